/*
 * Describes one transfer by its file type, local path and id, direction, peer uins and uuid, and
 * renders it as a brace-delimited key:value summary.
 */
package com.tencent.qqlite.transfile;

//供传输的请求域，都是一些通用的信息
public class BuddyTransfileProcessor$Request {
	public int fileType;
	public String localPath;
	public long localId;

	public int uinType = 0;
	public boolean actionDown = true;	// 是否是下载
	public String groupUin = "";  
	public boolean isThumb = true; //default
	
	public String srcUin;
	public String dstUin;
	public byte[] uuidBytes;

	@Override
    public String toString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("{");
	        sb.append("fileType:" + fileType);
	        sb.append(",uinType:" + TransFileController$UinType.getDesc(uinType));
	        sb.append(",groupUin:" + groupUin);
	        sb.append(",actionDown:" + actionDown);
	        sb.append(",srcUin:" + srcUin);
	        sb.append(",dstUin:" + dstUin);
	        sb.append(",localPath:" + localPath);
	        sb.append(",localId:" + localId);
	        if (uuidBytes != null) {
	        	// The uuid bytes are decoded with the platform default charset, and a null array
	        	// prints as uuid:null.
	        	sb.append(",uuid:" + new String(uuidBytes));	
	        } else {
	        	sb.append(",uuid:null");
	        }
	        sb.append(",isThumb:" + isThumb);
        sb.append("}");
	    return sb.toString();
    }
}
