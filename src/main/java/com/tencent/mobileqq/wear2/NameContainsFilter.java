/*
 * File name filter that accepts a file whose name is in the given list, compared with equals. It
 * leaves the list unchanged and ignores the directory.
 */
package com.tencent.mobileqq.wear2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

class NameContainsFilter implements FilenameFilter {
	final PhoneResourceManager manager;
	private final ArrayList names;

	NameContainsFilter(PhoneResourceManager manager, ArrayList nameList) {
		this.manager = manager;
		this.names = nameList;
	}

	@Override
	public boolean accept(File dir, String name) {
		return this.names.contains(name);
	}
}
