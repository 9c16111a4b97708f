/*
 * Supplies the WearComponent; WearListenerService casts its application context to this type.
 */
package com.tencent.qqwearservice.app;

/**
 * 手表APP组件持有者。
 */
public interface ComponentHolder {
	WearComponent getComponent();
}
