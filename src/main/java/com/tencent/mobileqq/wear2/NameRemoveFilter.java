/*
 * File name filter that accepts a name found in the list and removes it from that caller-owned
 * list. After a directory listing, the list holds only the names that matched no file.
 */
package com.tencent.mobileqq.wear2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

class NameRemoveFilter implements FilenameFilter {
	final PhoneResourceManager manager;
	private final ArrayList names;

	NameRemoveFilter(PhoneResourceManager manager, ArrayList nameList) {
		this.manager = manager;
		names = nameList;
	}

	@Override
	public boolean accept(File dir, String name) {
		return this.names.remove(name);
	}
}
