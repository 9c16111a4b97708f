package unnamed;

import java.io.File;
import java.io.FileFilter;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;

/** The covers of older versions of a theme: "name_version.png" files of its name other than the latest. */
public class CoverFileFilter implements FileFilter {
	final ThemeDownloadAndSetActivity activity;
	final String shortName, latestName;

	public CoverFileFilter(ThemeDownloadAndSetActivity activity, String shortName, String latestName) {
		this.activity = activity;
		this.shortName = shortName;
		this.latestName = latestName;
	}

	public boolean accept(File f) {
		String n = f.getName();
		return f.isFile() && n.startsWith(shortName + "_") && n.endsWith(".png") && !n.equals(latestName);
	}
}
