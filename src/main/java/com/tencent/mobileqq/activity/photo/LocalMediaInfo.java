package com.tencent.mobileqq.activity.photo;

/**
 * A picture or a video of the device's albums, as the album screens list and post it; ordered
 * newest first (changed, then added).
 */
public class LocalMediaInfo implements Comparable<LocalMediaInfo> {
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
	/** When it was added, seconds. */
	public long addedDate;
	/** Its size in pixels and its rotation (degrees) as the media store has them. */
	public int mediaWidth, mediaHeight, orientation;
	/** Where a picture was taken, as the media store has it. */
	public int latitude, longitude;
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

	/** When it was last changed, seconds (time). */
	public long getModifiedDate() {
		return time;
	}

	public void setModifiedDate(long modifiedDate) {
		time = modifiedDate;
	}

	@Override
	public int compareTo(LocalMediaInfo other) {
		int c = Long.compare(other.time, time);
		return c != 0 ? c : Long.compare(other.addedDate, addedDate);
	}

	@Override
	public String toString() {
		return (isVideo ? "video:" : "image:") + path;
	}
}
