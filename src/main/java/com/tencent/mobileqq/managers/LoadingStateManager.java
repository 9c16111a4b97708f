package com.tencent.mobileqq.managers;

/** The loading state of the account's data that the screens show (1: to load again, after a logout). */
public class LoadingStateManager {
	private static final LoadingStateManager instance = new LoadingStateManager();
	private int state;

	public static LoadingStateManager getInstance() {
		return instance;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
