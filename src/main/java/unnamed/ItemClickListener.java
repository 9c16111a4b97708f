package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.widget.AdapterView;

/** A troop or discussion was chosen: the dialog that confirms the forward to it. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ForwardSelectionActivity a;

	public ItemClickListener(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		a.showTargetDialog(parent, view, position, id);
	}
}
