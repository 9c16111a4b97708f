package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ChatAdapter;

/** A long press on a member's avatar in a troop or discussion puts "@name " into the input. */
public class AvatarNameLongClickListener implements View.OnLongClickListener {
    private final ChatAdapter adapter;
    private final String name;

    public AvatarNameLongClickListener(ChatAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    public boolean onLongClick(View v) {
        if (name == null || adapter.chatActivity.input == null) {
            return false;
        }
        adapter.chatActivity.input.getText().append("@" + name + " ");
        adapter.chatActivity.input.requestFocus();
        return true;
    }
}
