package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.EmosmActivity;

/** "Manage" of EmosmActivity: edit mode (the packages can be moved and removed) goes on or off; leaving it keeps the order. */
public class EmosmManageClickListener implements View.OnClickListener {
	final EmosmActivity activity;

	public EmosmManageClickListener(EmosmActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.editMode && activity.dirty) {
			activity.saveEmoticonOrder();
			activity.dirty = false;
		}
		activity.editMode = !activity.editMode;
		activity.listView.setDragEnabled(activity.editMode);
		activity.adapter.setEditMode(activity.editMode);
	}
}
