package com.tencent.qqlite.emoticon;

import com.tencent.qqlite.data.EmoticonPackage;

/** Hears the download of an emoticon package (EmoticonController.pullPackage). */
public interface EmoticonPackageDownloadListener {
	/** progress: 0..1 of the package's bytes. */
	void onPackageProgress(EmoticonPackage pkg, float progress);

	/** The download ended: success, or the package stays as it was. */
	void onPackageEnd(EmoticonPackage pkg, boolean success);
}
