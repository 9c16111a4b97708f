package com.tencent.extension.util;

/** Told how a share to the feeds went: result 0 is success, info the server's message. */
public interface ShareToQZoneBack {
	void onShareResult(int result, String info);
}
