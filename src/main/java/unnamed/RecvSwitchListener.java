package unnamed;

import android.widget.CompoundButton;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The troop screen's switch that turns the receiving of messages on or off. */
public class RecvSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ChatOptionActivity a;

    public RecvSwitchListener(ChatOptionActivity a) {
        this.a = a;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        a.app.setMessageSwitch(isChecked);
    }
}
