package com.tencent.mobileqq.apollo;

/**
 * What an avatar view tells on its way. Its users name the same moments differently (the surface
 * is ready, the roles are loaded, an action ended, a tap on the avatar); each is told under all of
 * its names and every user overrides its own.
 */
public interface OnApolloViewListener {
	default void onSurfaceReady() {
	}

	default void onSurfaceReady(int width) {
	}

	/** The first frame was drawn. */
	default void onRenderStart() {
	}

	/** The roles are loaded (errorCode 0) or could not be (errorCode and errorType tell why). */
	default void onLoadFinish(int errorCode, int errorType) {
	}

	default void onActionComplete(int actionId, int taskId) {
	}

	/** The avatar was tapped while it played actionId. */
	default void onApolloClick(int actionId) {
	}

	default void onNotifyEvent(String type) {
	}

	default void onMessage(String message) {
	}
}
