// Stand-in for the mini-game engine's queue of work for the render thread (not rebuilt): what is
// posted runs on the next frame.
package com.tencent.mobileqq.triton.sdk.manager;

import java.util.ArrayList;
import java.util.List;

public class RenderTaskManager {
	private static final List<Runnable> tasks = new ArrayList<Runnable>();

	public static void post(Runnable r) {
		synchronized (tasks) {
			tasks.add(r);
		}
	}

	public static void execute() {
		List<Runnable> run;
		synchronized (tasks) {
			run = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable r : run) {
			r.run();
		}
	}
}
