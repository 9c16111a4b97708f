package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.widget.AdapterView;

/** A troop or discussion was chosen: the dialog that confirms the forward to it. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ForwardSelectionActivity activity;

	public ItemClickListener(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.showTargetDialog(parent, view, position, id);
	}
}
