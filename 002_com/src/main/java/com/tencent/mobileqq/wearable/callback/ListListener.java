package com.tencent.mobileqq.wearable.callback;

import java.util.List;

/**
 * Delivers an untyped list tagged with an int type, so callers must know the element type.
 */
public abstract class ListListener extends BaseListener {
	public abstract void onListResult(int type, List list);
}
