package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.extension.ShareActivity;

/** The result dialog's back button: the share is over, its caller is told it went (key_error_code 0). */
public class ResultBackListener implements View.OnClickListener {
	private final ShareActivity activity;

	public ResultBackListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent data = new Intent().putExtra("key_error_code", 0).putExtra("key_error_msg", "").putExtra("key_error_detail", "")
				.putExtra("key_response", "");
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
