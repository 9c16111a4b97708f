package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoPreview;

/**
 * The end of a picture saved by the preview (chat background, cover): 0 done, the preview closes
 * with its result; 1 failed, the tips dialog tells it; 2 the tips dialog goes.
 */
public class UiNotifyHandler extends Handler {
	private final PhotoPreview a;

	public UiNotifyHandler(PhotoPreview a) {
		super(Looper.getMainLooper());
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (a.requestProgressDlg != null) {
				a.requestProgressDlg.dismiss();
			}
			a.setResult(Activity.RESULT_OK, a.getIntent().putExtra("filePath", a.filePath));
			a.finish();
			break;
		case 1:
			if (a.requestProgressDlg != null && a.tipsDialogText != null) {
				a.tipsDialogPb.setVisibility(View.INVISIBLE);
				a.tipsFlagImage.setVisibility(View.VISIBLE);
				a.tipsDialogText.setText(R.string.album_load_failed);
			}
			break;
		case 2:
			if (a.requestProgressDlg != null) {
				a.requestProgressDlg.dismiss();
			}
			break;
		}
	}
}
