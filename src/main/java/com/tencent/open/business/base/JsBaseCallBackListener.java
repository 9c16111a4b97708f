package com.tencent.open.business.base;

/** A page's callback: the script function that an event is handed to. */
public class JsBaseCallBackListener {
	public String jsFunctionName;

	public JsBaseCallBackListener(String jsFunctionName) {
		this.jsFunctionName = jsFunctionName;
	}
}
