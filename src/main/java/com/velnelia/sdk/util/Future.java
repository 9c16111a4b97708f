/*
 * Declares an asynchronous result handle with result, cancel, await and status checks.
 */
package com.velnelia.sdk.util;

public interface Future {

	public Object getResult();

	public void cancel();
	public void await();
	public boolean isDone();
	public boolean isCancelled();
}
