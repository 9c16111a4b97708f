package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** A long press on the troop's name or number copies it. */
public class NameLongClickListener implements View.OnLongClickListener {
    private final ChatOptionActivity a;

    public NameLongClickListener(ChatOptionActivity a) {
        this.a = a;
    }

    public boolean onLongClick(View v) {
        CharSequence text = ((TextView) v).getText();
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        a.showToast(0, a.getString(com.tencent.qqlite.R.string.copied));
        return true;
    }
}
