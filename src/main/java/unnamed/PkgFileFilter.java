package unnamed;

import java.io.File;
import java.io.FileFilter;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;

/** The packages of older versions of a theme: "md5_version.zip" files of its md5 other than the latest. */
public class PkgFileFilter implements FileFilter {
	final ThemeDownloadAndSetActivity activity;
	final String md5, latestName;

	public PkgFileFilter(ThemeDownloadAndSetActivity activity, String md5, String latestName) {
		this.activity = activity;
		this.md5 = md5;
		this.latestName = latestName;
	}

	public boolean accept(File f) {
		String n = f.getName();
		return f.isFile() && n.startsWith(md5 + "_") && n.endsWith(".zip") && !n.equals(latestName);
	}
}
