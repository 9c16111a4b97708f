package unnamed;

import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;

/** The card the photo wall asked for (its seq is the screen's hash) and the album keys of its uin. */
public class PhotoWallCardObserver extends CardObserver {
	private final PhotoWallActivity a;

	public PhotoWallCardObserver(PhotoWallActivity a) {
		this.a = a;
	}

	protected void onCardDownload(boolean isSuccess, Object data) {
		if (!isSuccess && a.uin != null && a.uin.equals(data) && a.cardLoadState == 0) {
			a.showLoadFailedHint();
		}
	}

	protected void onUpdateCard(boolean isSuccess, int seq, Card card) {
		if (isSuccess && seq == a.hashCode() && card != null && card.uin.equals(a.uin)) {
			if (card.iFaceNum == 0) {
				a.cardLoadState = 1;
				a.showEmptyAlbumHint();
			} else {
				a.onCardInitComplete2(card);
			}
		}
	}

	protected void onGetAlbumFileKeys(boolean isSuccess, String uin, Card card) {
		if (uin == null || !uin.equals(a.uin)) {
			return;
		}
		if (isSuccess && card != null && card.getLocalPicKeysCount() > 0) {
			a.showPhotoList(card);
		} else if (card == null || card.getLocalPicKeysCount() == 0) {
			a.showLoadFailedHint();
		}
	}
}
