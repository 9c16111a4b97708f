package unnamed;

import android.view.View;

import com.tencent.qqlite.emoticonview.EmoticonPanel;

/** Closes the package's status bar: the pager shows again. */
public class CloseClickListener implements View.OnClickListener {
	private final EmoticonPanel panel;

	public CloseClickListener(EmoticonPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel.showPager();
	}
}
