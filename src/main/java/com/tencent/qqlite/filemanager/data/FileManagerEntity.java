package com.tencent.qqlite.filemanager.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/**
 * One file of the file manager (a session): sent to or received from a peer, or kept in the
 * cloud. status is FMConstants.FILE_STATUS_*, nOpType OPERATION_TYPE_*, cloudType CLOUD_TYPE_*.
 */
public class FileManagerEntity extends Entity {
	@unique
	public long nSessionId;
	/** The message that carries the file in the chat with peerUin. */
	public long uniseq;
	public String selfUin;
	public String peerUin;
	public String peerNick;
	public int peerType;
	public boolean bSend;
	public String fileName;
	public long fileSize;
	public int nFileType = FMConstants.FILE_TYPE_UNKONW;
	public String strFilePath;
	public String strThumbPath;
	public String strServerPath;
	/** The file's id at the server. */
	public String Uuid;
	public int status = FMConstants.FILE_STATUS_UNKNOW;
	public float fProgress;
	public int cloudType = FMConstants.CLOUD_TYPE_UNKNOW;
	public int nOpType = FMConstants.OPERATION_TYPE_UNKNOW;
	/** When the server got the file, ms. */
	public long srvTime;
	/** When the server drops the offline file, ms; 0 when it did not say. */
	public long lastTime;

	/** A copy under a new session id, for another peer or operation. */
	public FileManagerEntity copyAs(long sessionId) {
		FileManagerEntity e = new FileManagerEntity();
		e.nSessionId = sessionId;
		e.uniseq = uniseq;
		e.selfUin = selfUin;
		e.peerUin = peerUin;
		e.peerNick = peerNick;
		e.peerType = peerType;
		e.bSend = bSend;
		e.fileName = fileName;
		e.fileSize = fileSize;
		e.nFileType = nFileType;
		e.strFilePath = strFilePath;
		e.strThumbPath = strThumbPath;
		e.strServerPath = strServerPath;
		e.Uuid = Uuid;
		e.cloudType = cloudType;
		e.srvTime = srvTime;
		e.lastTime = lastTime;
		return e;
	}
}
