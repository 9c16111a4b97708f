package com.tencent.common.galleryactivity;

import java.util.ArrayList;

/** Runs a gallery's open and close animations and tells its listeners; animating blocks overlapping ones. */
public abstract class AbstractAnimationManager {
	protected final ArrayList<AnimationLister> listeners = new ArrayList<AnimationLister>();
	protected boolean animating;

	public void setAnimationListener(AnimationLister listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	public abstract boolean startOpenAnimation();

	public abstract boolean startCloseAnimation();

	public abstract void onOpenStarted();

	public abstract void onOpenFinished();

	public abstract void onCloseStarted();

	public abstract void onCloseFinished();
}
