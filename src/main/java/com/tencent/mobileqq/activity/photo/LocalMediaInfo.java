package com.tencent.mobileqq.activity.photo;

/** A picture or a video of the device's albums, as the album screens list and post it. */
public class LocalMediaInfo {
	/** Its row in the media store. */
	public long id;
	public String path;
	public String mimeType;
	public long fileSize;
	/** Milliseconds, for a video. */
	public long duration;
	public boolean isVideo;
	/** 0 a picture, 1 a video (AlbumUtil.getMediaType). */
	public int mediaType;
	/** When it was last changed, ms. */
	public long time;
	public int thumbWidth, thumbHeight;
	/** Chosen in the list. */
	public boolean selected;
	/** Left out of a post. */
	public boolean isSkipped;
	/** Seen by everyone when posted. */
	public boolean isPublic = true;
	/** Width, height and rotation (AlbumUtil.readMediaAttr). */
	public int[] mediaAttr;
	/** Duration (ms), width and height of a video (ShortVideoUtils.readVideoAttr). */
	public long[] videoAttr;

	@Override
	public String toString() {
		return (isVideo ? "video:" : "image:") + path;
	}
}
