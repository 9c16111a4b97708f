package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.adapter.ForwardTroopListAdapter;
import com.tencent.qqlite.app.QQServiceEntry;

/** A troop's face opens the troop's chat. */
public class TroopAvatarClickListener implements View.OnClickListener {
	private final ForwardTroopListAdapter adapter;

	public TroopAvatarClickListener(ForwardTroopListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		if (v.getTag() instanceof QQServiceEntry.Tag) {
			QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
			adapter.context.startActivity(new Intent(adapter.context, ChatActivity.class).putExtra("uin", tag.uin)
					.putExtra("uintype", 1).putExtra("uinname", tag.name));
		}
	}
}
