package unnamed;

import android.widget.CompoundButton;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The switch of the options screen that turns the receiving of messages on or off. */
public class GroupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ChatOptionActivity activity;

    public GroupSwitchListener(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.app.setMessageSwitch(isChecked);
    }
}
