package com.tencent.qqlite.transfile;

/** The step a picture download is at: before anything, getting the picture's address, fetching the file. */
public enum Step {
	INIT, CONVERT_URL, DOWNLOAD_FILE
}
