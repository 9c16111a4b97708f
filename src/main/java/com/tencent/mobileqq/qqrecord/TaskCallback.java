/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.tencent.mobileqq.qqrecord;

public interface TaskCallback {
}
