package unnamed;

import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.data.Card;

/** The card the photo wall asked for (its seq is the screen's hash) and the album keys of its uin. */
public class PhotoWallCardObserver extends CardObserver {
	private final PhotoWallActivity activity;

	public PhotoWallCardObserver(PhotoWallActivity activity) {
		this.activity = activity;
	}

	protected void onCardDownload(boolean isSuccess, Object data) {
		if (!isSuccess && activity.uin != null && activity.uin.equals(data) && activity.cardLoadState == 0) {
			activity.showLoadFailedHint();
		}
	}

	protected void onUpdateCard(boolean isSuccess, int seq, Card card) {
		if (isSuccess && seq == activity.hashCode() && card != null && card.uin.equals(activity.uin)) {
			if (card.iFaceNum == 0) {
				activity.cardLoadState = 1;
				activity.showEmptyAlbumHint();
			} else {
				activity.onCardInitComplete2(card);
			}
		}
	}

	protected void onGetAlbumFileKeys(boolean isSuccess, String uin, Card card) {
		if (uin == null || !uin.equals(activity.uin)) {
			return;
		}
		if (isSuccess && card != null && card.getLocalPicKeysCount() > 0) {
			activity.showPhotoList(card);
		} else if (card == null || card.getLocalPicKeysCount() == 0) {
			activity.showLoadFailedHint();
		}
	}
}
