package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.adapter.ForwardDiscussionListAdapter;
import com.tencent.qqlite.app.QQServiceEntry;

/** A discussion's face opens the discussion's chat. */
public class ForwardAvatarClickListener implements View.OnClickListener {
	private final ForwardDiscussionListAdapter adapter;

	public ForwardAvatarClickListener(ForwardDiscussionListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		if (v.getTag() instanceof QQServiceEntry.Tag) {
			QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
			adapter.context.startActivity(new Intent(adapter.context, ChatActivity.class).putExtra("uin", tag.uin)
					.putExtra("uintype", 3000).putExtra("uinname", tag.name));
		}
	}
}
