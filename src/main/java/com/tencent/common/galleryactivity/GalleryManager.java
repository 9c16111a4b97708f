package com.tencent.common.galleryactivity;

import android.app.Activity;

/**
 * Puts a gallery together for an activity (attach): its list model, its scene and its open/close
 * animation, which starts once the screen has its size (the first onWindowFocused).
 */
public abstract class GalleryManager {
	protected AbstractImageListModel imageListModel;
	protected AbstractGalleryScene galleryScene;
	protected AbstractAnimationManager animationManager;
	private boolean opened;

	/** A gallery makes its scene and its list model under one of the two names of each. */
	public AbstractGalleryScene createGalleryScene(Activity activity, AbstractImageListModel model) {
		return createScene(activity, model);
	}

	public AbstractGalleryScene createScene(Activity activity, AbstractImageListModel model) {
		return createGalleryScene(activity, model);
	}

	public AbstractImageListModel createImageListModel(Activity activity) {
		return createListModel(activity);
	}

	public AbstractImageListModel createListModel(Activity activity) {
		return createImageListModel(activity);
	}

	public abstract AbstractAnimationManager createAnimationManager(Activity activity, AbstractImageListModel model);

	public void attach(Activity activity) {
		imageListModel = createImageListModel(activity);
		galleryScene = createGalleryScene(activity, imageListModel);
		animationManager = createAnimationManager(activity, imageListModel);
		galleryScene.attach(this);
		galleryScene.onStart();
	}

	public void onWindowFocused() {
		if (!opened && animationManager != null) {
			opened = true;
			animationManager.startOpenAnimation();
		}
	}

	/** Zooms the image back out; the animation's listeners close the screen at its end. */
	public boolean close() {
		return animationManager != null && animationManager.startCloseAnimation();
	}

	public AbstractAnimationManager getAnimationManager() {
		return animationManager;
	}

	public AbstractGalleryScene getGalleryScene() {
		return galleryScene;
	}

	public void destroy() {
		if (galleryScene != null) {
			galleryScene.onStop();
		}
	}
}
