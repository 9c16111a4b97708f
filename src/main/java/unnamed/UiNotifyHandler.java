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
	private final PhotoPreview activity;

	public UiNotifyHandler(PhotoPreview activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.requestProgressDlg != null) {
				activity.requestProgressDlg.dismiss();
			}
			activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("filePath", activity.filePath));
			activity.finish();
			break;
		case 1:
			if (activity.requestProgressDlg != null && activity.tipsDialogText != null) {
				activity.tipsDialogPb.setVisibility(View.INVISIBLE);
				activity.tipsFlagImage.setVisibility(View.VISIBLE);
				activity.tipsDialogText.setText(R.string.album_load_failed);
			}
			break;
		case 2:
			if (activity.requestProgressDlg != null) {
				activity.requestProgressDlg.dismiss();
			}
			break;
		}
	}
}
