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
	private final PhotoPreview a;

	public DeleteClickListener(PhotoPreview a) {
		this.a = a;
	}

	public void onClick(View v) {
		if (a.card == null || a.fileKeysList == null || a.currFileKey == null) {
			a.uiHandler.sendEmptyMessage(PORTRAIT_DELETE_FAIL);
			return;
		}
		a.deletingProgressDlg = DialogUtil.showProgressDialog(a, 2131493050);
		String key = a.currFileKey;
		a.fileKeysList.remove(key);
		StringBuilder joined = new StringBuilder();
		for (Object k : a.fileKeysList) {
			joined.append(joined.length() > 0 ? Card.FILE_KEY_SEPARATOR : "").append(k);
		}
		a.card.strJoinHexAlbumFileKey = joined.toString();
		a.photosInAlbumCount = a.fileKeysList.size();
		EntityManager em = a.app.getEntityManagerFactory().createEntityManager();
		try {
			em.persistOrReplace(a.card);
		} finally {
			em.close();
		}
		String name = HexUtil.hexString2String(key);
		new File(CardHandler.getPortrailPath(name, CardHandler.getAlbumBigImgScale(a))).delete();
		new File(CardHandler.getPortrailPath(name, CardHandler.getAlbumThumbScale(a))).delete();
		a.uiHandler.sendEmptyMessage(PORTRAIT_DELETE_OK);
	}
}
