package com.tencent.common.galleryactivity;

/** Hears the zoom of a gallery's image: in from the place it was shown at (enter), and back out (exit). */
public interface AnimationLister {
	void onEnterAnimationStart();

	void onEnterAnimationEnd();

	void onExitAnimationStart();

	void onExitAnimationEnd();
}
