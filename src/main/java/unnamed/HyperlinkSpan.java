package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqlite.activity.ChatAdapter;

/** The link at the end of a tip message opens the options of the chat. */
public class HyperlinkSpan extends ClickableSpan {
    private final ChatAdapter adapter;

    public HyperlinkSpan(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View widget) {
        adapter.chatActivity.openOptions();
    }
}
