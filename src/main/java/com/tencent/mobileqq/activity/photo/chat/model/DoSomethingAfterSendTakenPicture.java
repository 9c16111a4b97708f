package com.tencent.mobileqq.activity.photo.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens that led to a picture or action being sent want done once it is sent (close
 * the chat's panel, close the album): each registers a task, the screen that sends runs them all
 * once, a screen that goes away without sending drops them.
 */
public class DoSomethingAfterSendTakenPicture {
	private static final List<Runnable> tasks = new ArrayList<Runnable>();

	public static synchronized void setCallback(Runnable task) {
		if (task != null && !tasks.contains(task)) {
			tasks.add(task);
		}
	}

	public static void setTask(Runnable task) {
		setCallback(task);
	}

	public static void setAction(Runnable task) {
		setCallback(task);
	}

	/** Runs every registered task once, in the order they came, and forgets them. */
	public static void execute() {
		List<Runnable> run;
		synchronized (DoSomethingAfterSendTakenPicture.class) {
			run = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable r : run) {
			r.run();
		}
	}

	/** The send is handed on: the tasks run now. */
	public static void prepare() {
		execute();
	}

	public static void notifySent() {
		execute();
	}

	/** Nothing was sent: the tasks are dropped. */
	public static synchronized void clear() {
		tasks.clear();
	}

	public static void reset() {
		clear();
	}
}
