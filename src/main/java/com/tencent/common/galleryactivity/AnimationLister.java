package com.tencent.common.galleryactivity;

/**
 * Hears the zoom of a gallery's image: in from the place it was shown at (enter), and back out (exit).
 * The animation manager tells them as the gallery opening and closing (onOpenStarted ... onCloseFinished).
 */
public interface AnimationLister {
	void onEnterAnimationStart();

	void onEnterAnimationEnd();

	void onExitAnimationStart();

	void onExitAnimationEnd();

	default void onOpenStarted() {
		onEnterAnimationStart();
	}

	default void onOpenFinished() {
		onEnterAnimationEnd();
	}

	default void onCloseStarted() {
		onExitAnimationStart();
	}

	default void onCloseFinished() {
		onExitAnimationEnd();
	}
}
