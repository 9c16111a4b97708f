package com.tencent.mobileqq.activity.camera.mix.model;

/**
 * A video to send to a chat: the chat (uin, uinType), the screen that gets it (packageName,
 * className), where it came from (fileSource), and what SendVideoToAIOPresenter works out of the
 * file: size, md5, length (ms) and its thumbnail.
 */
public class SendVideoModel {
	@ConstructRequire
	private String uin;
	@ConstructRequire
	private int uinType;
	@ConstructRequire
	private String packageName;
	@ConstructRequire
	private String className;
	private String fileSource;
	private String videoPath;
	private long videoSize;
	private long videoDuration;
	private String videoMd5;
	private String thumbPath;
	private String thumbMd5;
	private int thumbWidth;
	private int thumbHeight;

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public int getUinType() {
		return uinType;
	}

	public void setUinType(int uinType) {
		this.uinType = uinType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setInitPackageName(String packageName) {
		setPackageName(packageName);
	}

	public void setInitClassName(String className) {
		setClassName(className);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFileSource() {
		return fileSource;
	}

	public void setFileSource(String fileSource) {
		this.fileSource = fileSource;
	}

	/** The chat album's name for the file source ("album" when picked from it). */
	public void setAlbum(String fileSource) {
		setFileSource(fileSource);
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	public long getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getVideoMd5() {
		return videoMd5;
	}

	public void setVideoMd5(String videoMd5) {
		this.videoMd5 = videoMd5;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getThumbMd5() {
		return thumbMd5;
	}

	public void setThumbMd5(String thumbMd5) {
		this.thumbMd5 = thumbMd5;
	}

	public int getThumbWidth() {
		return thumbWidth;
	}

	public void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public int getThumbHeight() {
		return thumbHeight;
	}

	public void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
}
