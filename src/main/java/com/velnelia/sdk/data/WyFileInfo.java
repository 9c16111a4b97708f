package com.velnelia.sdk.data;

/** One file of the cloud: its id, name, change time (ms), size, source and the address it is fetched from. */
public class WyFileInfo {
	public final int id;
	public final String fileId;
	public final String fileName;
	public final long modifyTime;
	public final long fileSize;
	public final int fileSource;
	public final String encodeUrl;
	public final String cookieName;
	public final String cookieValue;
	public final String hostName;
	public final int serverPort;

	public WyFileInfo(int id, String fileId, String fileName, long modifyTime, long fileSize, int fileSource, String encodeUrl, String cookieName,
			String cookieValue, String hostName, int serverPort) {
		this.id = id;
		this.fileId = fileId;
		this.fileName = fileName;
		this.modifyTime = modifyTime;
		this.fileSize = fileSize;
		this.fileSource = fileSource;
		this.encodeUrl = encodeUrl;
		this.cookieName = cookieName;
		this.cookieValue = cookieValue;
		this.hostName = hostName;
		this.serverPort = serverPort;
	}
}
