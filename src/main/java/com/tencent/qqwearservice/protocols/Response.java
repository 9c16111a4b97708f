/*
 * Base class for reply messages. resultCode starts at 0, and some subclasses carry it in the map
 * under the key ret.
 */
package com.tencent.qqwearservice.protocols;

public abstract class Response extends
Protocol {

	public int resultCode = 0;
}
