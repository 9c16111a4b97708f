package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.widget.AdapterView;

/** A row chosen: the dialog that confirms the forward to it. */
public class ForwardItemClickListener implements AdapterView.OnItemClickListener {
	private final ForwardFileSelectionActivity a;

	public ForwardItemClickListener(ForwardFileSelectionActivity a) {
		this.a = a;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		a.onItemClick(parent, view, position, id);
	}
}
