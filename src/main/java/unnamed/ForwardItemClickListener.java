package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.widget.AdapterView;

/** A row chosen: the dialog that confirms the forward to it. */
public class ForwardItemClickListener implements AdapterView.OnItemClickListener {
	private final ForwardFileSelectionActivity activity;

	public ForwardItemClickListener(ForwardFileSelectionActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.onItemClick(parent, view, position, id);
	}
}
