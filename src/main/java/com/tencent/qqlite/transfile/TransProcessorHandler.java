package com.tencent.qqlite.transfile;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

/**
 * A screen's listener of file transfers, registered with TransFileController (BaseActivity.addHandler).
 * It gets the status changes (what: the status 1001..1005 sending, 2001..2005 receiving; obj: the
 * processor) of the processor kinds given to addFilter, or of all when none is given.
 */
public class TransProcessorHandler extends Handler {
	private final List<Class> filters = new ArrayList<Class>();

	public TransProcessorHandler() {
		super(Looper.getMainLooper());
	}

	public void addFilter(Class... processorClasses) {
		for (Class c : processorClasses) {
			filters.add(c);
		}
	}

	/** Whether the transfers of that processor go to this handler. */
	public boolean accepts(Object processor) {
		for (Class c : filters) {
			if (c.isInstance(processor)) {
				return true;
			}
		}
		return filters.isEmpty();
	}
}
