// Stand-in for the connection SDK's helpers: marks a download address with the kind of its use
// (the "mType" parameter that the servers count downloads by).
package com.tencent.mobileqq.msf.sdk;

public class MsfSdkUtils {
	public static String insertMtype(String mtype, String url) {
		return url == null ? null : url + (url.indexOf('?') < 0 ? "?" : "&") + "mType=" + mtype;
	}
}
