package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity.ThemeInfo;
import com.tencent.qqlite.transfile.HttpContinueDownloadFileProcessor;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.theme.SkinEngine;

/**
 * A tap on a theme of ThemeDownloadAndSetActivity: a downloaded one (7) is unpacked into its own
 * folder and becomes the skin, with the fade from a screenshot; one downloading (3, 4) pauses; any
 * other starts (or goes on with) its package's download.
 */
public class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final ThemeDownloadAndSetActivity activity;

	public ThemeItemClickListener(ThemeDownloadAndSetActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof ThemeInfo)) {
			return;
		}
		ThemeInfo t = (ThemeInfo) item;
		if (t.status == 7) {
			apply(t);
		} else if (t.status == 3 || t.status == 4) {
			HttpContinueDownloadFileProcessor p = (HttpContinueDownloadFileProcessor) activity.app.getTransFileController().findProcessor(t.pkgUrl);
			if (p != null) {
				p.cancel();
			}
			t.status = 5;
			activity.saveThemeStatus(t.pkgMd5, 5);
		} else if (!NetworkUtil.isNetSupport(activity)) {
			Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
		} else {
			activity.saveThemeStatus(t.pkgMd5, 3);
			t.status = 4;
			activity.app.getTransFileController().downloadFile(t.pkgUrl, ThemeDownloadAndSetActivity.getCompressPkgPath(t.pkgMd5, t.version), t.pkgSize);
		}
		activity.themeAdapter.notifyDataSetChanged();
	}

	private void apply(ThemeInfo t) {
		String dir = null;
		if (t.pkgMd5 != null) {
			if (ThemeDownloadAndSetActivity.internalSpecialVerThemePath == null) {
				ThemeDownloadAndSetActivity.internalSpecialVerThemePath = activity.getDir("theme", 0).getAbsolutePath();
			}
			dir = ThemeDownloadAndSetActivity.getInternalThemePath(t.pkgMd5);
			if (!new File(dir).isDirectory() && !unzip(ThemeDownloadAndSetActivity.getCompressPkgPath(t.pkgMd5, t.version), dir)) {
				t.status = 6;
				activity.saveThemeStatus(t.pkgMd5, 6);
				return;
			}
			activity.deleteOtherFiles(ThemeDownloadAndSetActivity.internalSpecialVerThemePath, new File(dir).getAbsolutePath());
		}
		String current = ThemeDownloadAndSetActivity.getCurrThemeName();
		if (t.pkgMd5 == null ? "default_theme".equals(current) : t.pkgMd5.equals(current)) {
			return;
		}
		activity.takeScreenshot();
		activity.clearImageCache();
		activity.resetChatBackground();
		activity.increaseThemeSwitchTimes();
		SkinEngine.getInstances().setSkinRootPath(activity, dir);
	}

	/** The package's files into dir; false (and no dir) when it can't be read. */
	private static boolean unzip(String zip, String dir) {
		File root = new File(dir);
		try (ZipFile z = new ZipFile(zip)) {
			for (ZipEntry e : Collections.list(z.entries())) {
				File f = new File(root, e.getName());
				if (!f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
					continue;
				}
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				try (InputStream in = z.getInputStream(e); FileOutputStream out = new FileOutputStream(f)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				}
			}
			return true;
		} catch (IOException e) {
			FileUtils.deleteDirectory(dir);
			return false;
		}
	}
}
