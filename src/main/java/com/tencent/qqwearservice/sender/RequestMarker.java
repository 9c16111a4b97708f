/*
 * Empty marker interface that declares no methods.
 */
package com.tencent.qqwearservice.sender;

public interface RequestMarker {
}
