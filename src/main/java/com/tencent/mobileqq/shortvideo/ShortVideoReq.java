package com.tencent.mobileqq.shortvideo;

/** One send of a short video: its kind (busiType 0: to a chat) and what it sends where (its upload info). */
public class ShortVideoReq {
	public final int busiType;
	public final int type;
	public ShortVideoUploadInfo uploadInfo;

	public ShortVideoReq(int busiType, int type) {
		this.busiType = busiType;
		this.type = type;
	}

	public void setUploadInfo(ShortVideoUploadInfo uploadInfo) {
		this.uploadInfo = uploadInfo;
	}
}
