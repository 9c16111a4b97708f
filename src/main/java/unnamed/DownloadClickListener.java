package unnamed;

import android.view.View;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.emoticon.EmoticonController;
import com.tencent.qqlite.emoticonview.EmoticonPanel;

/** Downloads the package of the panel shown. */
public class DownloadClickListener implements View.OnClickListener {
	private final EmoticonPanel panel;

	public DownloadClickListener(EmoticonPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		if (panel.selectedPicInfo != null) {
			QQAppInterface app = (QQAppInterface) ((BaseActivity) panel.context).getAppRuntime();
			EmoticonController.getInstance(app).pullPackage(panel.selectedPicInfo.emoticonPackage);
			panel.showPackageStatus(panel.selectedPicInfo);
		}
	}
}
