package unnamed;

import android.widget.CompoundButton;

import com.tencent.mobileqq.activity.MainActivity;

/** The exit dialog's "receive messages after exit" box. */
public class ReceiveMsgCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    public ReceiveMsgCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.receiveMsgWhenExit = isChecked;
    }
}
