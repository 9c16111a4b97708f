package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;

/** More file keys of the shown album came: the album viewer pages through all of them. */
public class CardObserverImpl extends CardObserver {
	private final PhotoPreview a;

	public CardObserverImpl(PhotoPreview a) {
		this.a = a;
	}

	@Override
	protected void onGetAlbumFileKeys(boolean isSuccess, String uin, Card card) {
		if (!isSuccess || card == null || uin == null || !uin.equals(a.touin) || a.isFinishing()) {
			return;
		}
		a.card = card;
		a.photosInAlbumCount = card.getPicCountInAlbum();
		a.fileKeysList = CardHandler.getFileKeysHexStr(card.getStrJoinHexAlbumFileKey());
		a.albumWorkspace.setFileKeyList(a.fileKeysList, a.indexInAlbum);
		a.updateImageInfo(a.indexInAlbum);
	}
}
