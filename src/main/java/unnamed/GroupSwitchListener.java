package unnamed;

import android.widget.CompoundButton;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The switch of the options screen that turns the receiving of messages on or off. */
public class GroupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ChatOptionActivity a;

    public GroupSwitchListener(ChatOptionActivity a) {
        this.a = a;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        a.app.setMessageSwitch(isChecked);
    }
}
