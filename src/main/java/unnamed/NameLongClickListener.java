package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** A long press on the troop's name or number copies it. */
public class NameLongClickListener implements View.OnLongClickListener {
    private final ChatOptionActivity activity;

    public NameLongClickListener(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        CharSequence text = ((TextView) v).getText();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        activity.showToast(0, activity.getString(com.tencent.qqlite.R.string.copied));
        return true;
    }
}
