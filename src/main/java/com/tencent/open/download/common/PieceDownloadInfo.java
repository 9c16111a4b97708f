/*
 * Holds one piece of a download: the byte range from startPos to endPos of the file at downloadUrl
 * that one thread fetches, how many of those bytes are done, and the app and file details stored
 * with the piece. The constructor sets every field. Afterwards only the range, network type, file
 * names, state, key and send time can change, through setters.
 */
package com.tencent.open.download.common;

/** 
 * 此类功能 : 下载任务数据结构
 */
public class PieceDownloadInfo {
		
		/**
		 * Thread index within a split download; the migration treats 0 as the front piece and 1 as
		 * the back piece.
		 */
		private int threadId = 0;
		private long startPos = 0;
		private long endPos = 0;
		/**
		 * Bytes of this piece already downloaded; when two pieces are merged during migration,
		 * their values are added together.
		 */
		private long completeSize = 0;
		private String downloadUrl = "";
		private String appid = "";
		private String packageName = "";
		/**
		 * Kept as a string, exactly as it was read from the old database's phony_percent column.
		 */
		private String phonyPercent = "";
		/**
		 * Stays -1 until it is set; rows migrated from the old database get 1.
		 */
		private int networkType = -1;
		private String tempFileName = "";
		private String apkFileName = "";
		private int state = 0;
		/**
		 * Migrated rows get "_" followed by the appid.
		 */
		private String pieceKey = "";
		private String sendTime= "";
		
		/**
		 * Takes every field in declaration order; compeleteSize fills completeSize and key fills
		 * pieceKey.
		 */
		public PieceDownloadInfo ( int threadId,long startPos,long endPos,long compeleteSize,
				String downloadUrl,String appid,String packageName,String phonyPercent,int networkType
				,String tempFileName 
		        ,String apkFileName ,int state,String key ,String sendTime  ){
			this.threadId = threadId;
			this.startPos =  startPos;
			this.endPos = endPos;
			this.completeSize= compeleteSize;
			this.downloadUrl = downloadUrl;
			this.appid = appid;
			this.packageName = packageName;
			this.phonyPercent = phonyPercent;
			this.networkType = networkType;
			this.tempFileName = tempFileName;
			this.apkFileName = apkFileName;
			this.state = state;
			this.pieceKey = key;
			this.sendTime = sendTime;
		}

		/**
		 * @return Returns the threadId.
		 */
		public int getThreadId() {
			return threadId;
		}

		/**
		 * @return Returns the startPos.
		 */
		public long getStartPos() {
			return startPos;
		}

		/**
		 * @return Returns the endPos.
		 */
		public long getEndPos() {
			return endPos;
		}

		/**
		 * The file's length up to this piece's last byte (endPos is inclusive); for the last piece,
		 * the whole file's length.
		 */
		public long getTotalLength() {
			return endPos + 1;
		}

		/**
		 * @return Returns the compeleteSize.
		 */
		public long getCompleteSize() {
			return completeSize;
		}

		/**
		 * @return Returns the downloadUrl.
		 */
		public String getDownloadUrl() {
			return downloadUrl;
		}

		/**
		 * @return Returns the appid.
		 */
		public String getAppid() {
			return appid;
		}

		/**
		 * Builds a debug string from a subset of the fields, leaving out the URL, phony percent,
		 * file names, state and piece key.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("DownloadInfo [");
			builder.append("threadId=").append(threadId);
			builder.append(", startPos=").append(startPos);
			builder.append(", endPos=").append(endPos);
			builder.append(", compeleteSize=").append(completeSize);
			builder.append(", sendTime=").append(sendTime);
			builder.append(", packageName=").append(packageName);
			builder.append(", appid=").append(appid);
			builder.append(", networkType=").append(networkType);
			builder.append("]");
			return builder.toString();
		}

		/**
		 * @return Returns the packageName.
		 */
		public String getPackageName() {
			return packageName;
		}

		/**
		 * @return Returns the phonyPercent.
		 */
		public String getPhonyPercent() {
			return phonyPercent;
		}
		
		/**
		 * The range setters leave completeSize unchanged.
		 */
		public void setStartPos(long startPos) {
			this.startPos = startPos;
		}

		public void setEndPos(long endPos) {
			this.endPos = endPos;
		}  

        public void setNetworkType(int networkType) {
		this.networkType = networkType;
	    }

		public int getNetworkType() {
		return networkType;
	    }

		public String getTempFileName() {
			return tempFileName;
		}

		public void setTempFileName(String tempFileName) {
			this.tempFileName = tempFileName;
		}

		public String getApkFileName() {
			return apkFileName;
		}

		public void setApkFileName(String apkFileName) {
			this.apkFileName = apkFileName;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getPieceKey() {
			return pieceKey;
		}

		public void setPieceKey(String pieceKey) {
			this.pieceKey = pieceKey;
		}

		public String getSendTime() {
			return sendTime;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

}
