package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;

/** Cancels the exit. */
public class ExitCancelClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public ExitCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dismissExitDialog();
    }
}
