package com.tencent.mobileqq.apollo.task;

import android.view.View;

import com.tencent.mobileqq.apollo.ApolloSurfaceView;
import com.tencent.qqlite.app.QQAppInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mqq.app.AppRuntime;

/**
 * The avatar actions of the account (one manager for the app): which action each avatar plays and
 * its state, started and stopped with the avatar screens. While the chat page is out of view the
 * actions wait (pauseActions) and play when it comes back (resumeActions).
 */
public class ApolloActionManager {
	public static final int SCENE_DEFAULT = 0, SCENE_HOME = 1;
	private static ApolloActionManager instance;

	public String selfUin;
	/** The avatar whose actions play now. */
	public String currentUin;
	/** Where the own avatar stands in the avatar view. */
	public float roleX, roleY;
	/** The avatar view the actions play in, while there is one. */
	public WeakReference<View> viewRef;
	private boolean running;
	private int scene = SCENE_DEFAULT;
	private boolean paused;
	private final Map<String, Integer> actions = new HashMap<String, Integer>();
	private final Map<String, Integer> states = new HashMap<String, Integer>();
	private final List<Object[]> waiting = new ArrayList<Object[]>();

	public static synchronized ApolloActionManager getInstance() {
		if (instance == null) {
			instance = new ApolloActionManager();
		}
		return instance;
	}

	public void init(QQAppInterface app) {
		selfUin = app.getCurrentAccountUin();
		if (currentUin == null) {
			currentUin = selfUin;
		}
	}

	public synchronized void start() {
		running = true;
	}

	public synchronized void stop() {
		running = false;
		waiting.clear();
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	public synchronized void pauseActions() {
		paused = true;
	}

	/** The waiting actions play, in the order they came. */
	public void resumeActions() {
		List<Object[]> play;
		synchronized (this) {
			paused = false;
			play = new ArrayList<Object[]>(waiting);
			waiting.clear();
		}
		for (Object[] a : play) {
			playAction((View) a[0], (String) a[1], (Integer) a[2]);
		}
	}

	/** The state of the avatar of uin (0 idle, 1 its action played). */
	public synchronized void setActionState(View view, String uin, int state) {
		states.put(uin, state);
	}

	public synchronized int getActionState(String uin) {
		Integer s = states.get(uin);
		return s == null ? 0 : s;
	}

	/** The avatar of uin plays the action (in view, or the attached one); it waits while paused. */
	public synchronized void playAction(View view, String uin, int actionId) {
		if (!running) {
			return;
		}
		if (paused) {
			waiting.add(new Object[] { view, uin, actionId });
			return;
		}
		currentUin = uin;
		actions.put(uin, actionId);
		View v = view != null ? view : viewRef == null ? null : viewRef.get();
		if (v != null) {
			v.invalidate();
		}
	}

	/** The action the avatar of uin plays now; -1 when none. */
	public synchronized int getAction(String uin) {
		Integer a = actions.get(uin);
		return a == null ? -1 : a;
	}

	/** The account's avatar changed (its dress): its action plays again. */
	public void reloadAction(View view, AppRuntime runtime, int actionId) {
		playAction(view, runtime.getAccount(), actionId);
	}

	public void attachSurfaceView(View view, int scene) {
		attachView(view, scene);
	}

	/** The view the actions play in from now on, in scene (SCENE_DEFAULT, SCENE_HOME). */
	public synchronized void attachView(View view, int scene) {
		viewRef = new WeakReference<View>(view);
		this.scene = scene;
	}

	public synchronized int getScene() {
		return scene;
	}

	/** The attached avatar view loads the roles. */
	public void loadRoles(boolean friend, ApolloRoleLoadParam[] params, boolean replace) {
		View v = viewRef == null ? null : viewRef.get();
		if (v instanceof ApolloSurfaceView) {
			((ApolloSurfaceView) v).loadRoles(params);
		}
	}
}
