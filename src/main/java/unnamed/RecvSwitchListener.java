package unnamed;

import android.widget.CompoundButton;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The troop screen's switch that turns the receiving of messages on or off. */
public class RecvSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ChatOptionActivity activity;

    public RecvSwitchListener(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.app.setMessageSwitch(isChecked);
    }
}
