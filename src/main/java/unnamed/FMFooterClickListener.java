package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMActivity;

/** The footer under a long list of recent files: the whole list is shown, so the footer goes. */
public class FMFooterClickListener implements View.OnClickListener {
	private final FMActivity activity;

	public FMFooterClickListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setFooterHidden(true);
		activity.adapter.notifyDataSetChanged();
	}
}
