/*
 * Pairs a listener with the Protocol class that DataDispatcher instantiates for one command; the
 * private constructor leaves create as the only outside entry point.
 */
package com.tencent.qqwearservice.sender;

/**
 * 用于标识一个具体的<命令，监听器>对，
 *        同时标识传递给监听器的Response类型
 */
class DispatchEntry {
	/**
	 * 命令监听器
	 */
	RequestListener listener;
	/**
	 * 返回类型
	 */
	Class dataClass;

	private DispatchEntry(RequestListener l, Class klass) {
		listener = l;
		dataClass = klass;
	}

	static DispatchEntry create(RequestListener l, Class klass) {
		return new DispatchEntry(l, klass);
	}
}
