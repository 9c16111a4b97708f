package com.tencent.mobileqq.activity.photo;

/**
 * What an album query returns: whether images and videos are wanted and which MIME types are left
 * out. The screens name the same three questions in three ways; each answers under its own names,
 * the others keep their neutral answer (AlbumUtil asks all of them).
 */
public interface IMediaFilter {
	/** True when media of that MIME type is left out. */
	default boolean isFiltered(String mimeType) {
		return false;
	}

	default boolean filter(String mimeType) {
		return false;
	}

	default boolean includeImages() {
		return true;
	}

	default boolean includeVideos() {
		return true;
	}

	default boolean isImageEnabled() {
		return true;
	}

	default boolean isVideoEnabled() {
		return true;
	}

	/** True when images are left out. */
	default boolean filterImage() {
		return false;
	}

	default boolean filterVideo() {
		return false;
	}
}
