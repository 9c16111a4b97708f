package com.velnelia.sdk;

import java.util.List;

/** The cloud's file system as the cloud SDK describes it: a page of a file list. */
public interface IWyFileSystem {
	/** A page of files of the cloud (WyFileInfo). */
	class ListFiles {
		public List fileList;
	}
}
