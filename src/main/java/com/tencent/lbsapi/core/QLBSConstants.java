/*
 * Holds fixed names as public constants so that callers share one spelling: a servant object name,
 * header, device-data, auth and error key names, a charset name and a request-id key.
 */
package com.tencent.lbsapi.core;

public class QLBSConstants {
	public static final String SERVANT_NAME = "LBS.AddressServer.AddressServantObj";
	public static final String REQUEST_HEADER = "ReqHeader";
	public static final String DEVICE_DATA = "DeviceData";
	public static final String DEVICE_DATA_BUF = "DeviceDataStr";
	public static final String AUTH_NAME = "AuthName";
	public static final String ERROR_INFO = "ErrorInfo";
	public static final String ERROR_CODE = "ErrorCode";
	public static final String UTF_ENCODE = "utf-8";
	public static final String REQUEST_ID = "requestId";
}
