package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;

/** More file keys of the shown album came: the album viewer pages through all of them. */
public class CardObserverImpl extends CardObserver {
	private final PhotoPreview activity;

	public CardObserverImpl(PhotoPreview activity) {
		this.activity = activity;
	}

	@Override
	protected void onGetAlbumFileKeys(boolean isSuccess, String uin, Card card) {
		if (!isSuccess || card == null || uin == null || !uin.equals(activity.touin) || activity.isFinishing()) {
			return;
		}
		activity.card = card;
		activity.photosInAlbumCount = card.getPicCountInAlbum();
		activity.fileKeysList = CardHandler.getFileKeysHexStr(card.getStrJoinHexAlbumFileKey());
		activity.albumWorkspace.setFileKeyList(activity.fileKeysList, activity.indexInAlbum);
		activity.updateImageInfo(activity.indexInAlbum);
	}
}
