package unnamed;

import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emoticon.EmoticonPackageDownloadListener;
import com.tencent.qqlite.emoticonview.EmoticonPanel;

/** The download of the package of the panel shown: its progress on the bar, and, at its end, the panel again. */
public class PanelDownloadListener implements EmoticonPackageDownloadListener {
	private final EmoticonPanel panel;

	public PanelDownloadListener(EmoticonPanel panel) {
		this.panel = panel;
	}

	private boolean shown(EmoticonPackage pkg) {
		return panel.selectedPicInfo != null && pkg.epId.equals(panel.selectedPicInfo.emoticonPackage.epId);
	}

	public void onPackageProgress(final EmoticonPackage pkg, final float progress) {
		panel.handler.post(new Runnable() {
			public void run() {
				if (shown(pkg)) {
					panel.progressBar.setProgress((int) (progress * 100));
				}
			}
		});
	}

	public void onPackageEnd(final EmoticonPackage pkg, boolean success) {
		panel.handler.post(new Runnable() {
			public void run() {
				if (shown(pkg)) {
					panel.selectPanel(panel.getSelectedIndex(), 0, 0);
				}
			}
		});
	}
}
