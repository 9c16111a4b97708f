package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.HexUtil;

import java.io.File;

/**
 * The album viewer's delete button (the account's own album): the shown picture leaves the
 * account's card and its files go; the viewer then shows the next one, or closes after the last.
 */
public class DeleteClickListener implements View.OnClickListener {
	private static final int PORTRAIT_DELETE_OK = 0x110003, PORTRAIT_DELETE_FAIL = 0x110004;
	private final PhotoPreview activity;

	public DeleteClickListener(PhotoPreview activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.card == null || activity.fileKeysList == null || activity.currFileKey == null) {
			activity.uiHandler.sendEmptyMessage(PORTRAIT_DELETE_FAIL);
			return;
		}
		activity.deletingProgressDlg = DialogUtil.showProgressDialog(activity, 2131493050);
		String key = activity.currFileKey;
		activity.fileKeysList.remove(key);
		StringBuilder joined = new StringBuilder();
		for (Object k : activity.fileKeysList) {
			joined.append(joined.length() > 0 ? Card.FILE_KEY_SEPARATOR : "").append(k);
		}
		activity.card.strJoinHexAlbumFileKey = joined.toString();
		activity.photosInAlbumCount = activity.fileKeysList.size();
		EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
		try {
			em.persistOrReplace(activity.card);
		} finally {
			em.close();
		}
		String name = HexUtil.hexString2String(key);
		new File(CardHandler.getPortrailPath(name, CardHandler.getAlbumBigImgScale(activity))).delete();
		new File(CardHandler.getPortrailPath(name, CardHandler.getAlbumThumbScale(activity))).delete();
		activity.uiHandler.sendEmptyMessage(PORTRAIT_DELETE_OK);
	}
}
