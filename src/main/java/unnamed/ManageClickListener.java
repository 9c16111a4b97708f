package unnamed;

import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.activity.TroopMemberListActivity;

/**
 * The owner's or admin's manage button: turns the remove buttons of the member rows on or off.
 * "Manage" of EmosmActivity: edit mode (the packages can be moved and removed) goes on or off;
 * leaving it keeps the order.
 */
public class ManageClickListener implements View.OnClickListener {
    private final TroopMemberListActivity activity;
    private final EmosmActivity emosm;

    public ManageClickListener(TroopMemberListActivity activity) {
        this.activity = activity;
        this.emosm = null;
    }

    public ManageClickListener(EmosmActivity emosm) {
        this.activity = null;
        this.emosm = emosm;
    }

    public void onClick(View v) {
        if (emosm != null) {
            if (emosm.editMode && emosm.dirty) {
                emosm.saveEmoticonOrder();
                emosm.dirty = false;
            }
            emosm.editMode = !emosm.editMode;
            emosm.listView.setDragEnabled(emosm.editMode);
            emosm.adapter.setEditMode(emosm.editMode);
            return;
        }
        activity.showManage = !activity.showManage;
        activity.manageButton.setText(activity.showManage ? R.string.cancel : R.string.remove_member_text);
        if (activity.indexAdapter != null) {
            activity.indexAdapter.notifyDataSetChanged();
        }
    }
}
