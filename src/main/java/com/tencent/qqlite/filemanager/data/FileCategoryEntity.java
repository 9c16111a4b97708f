package com.tencent.qqlite.filemanager.data;

/**
 * One row of a category list of the file manager (FileCategoryAdapter): a title row (imageType 1)
 * or a category (imageType 0) with its icon, name and count. categoryFileType is the category
 * (FileCategoryEntity.CATEGORY_*), categoryType its id at the server (FMConstants.ID_*), and
 * groupPosition the row's place in its group, which picks its background.
 */
public class FileCategoryEntity {
	/** The categories: music, video, document, other (cloud), the received files, the phone, the
	 * memory card, the offline files and the pictures. */
	public static final int CATEGORY_MUSIC = 1, CATEGORY_VIDEO = 2, CATEGORY_DOCUMENT = 3, CATEGORY_OTHER = 5,
			CATEGORY_RECEIVED = 6, CATEGORY_PHONE = 7, CATEGORY_SDCARD = 8, CATEGORY_OFFLINE = 9, CATEGORY_PICTURE = 10;

	public int layoutId;
	public int iconResId;
	public int imageType;
	public String text;
	public int count;
	public boolean arrowVisible;
	public int categoryFileType;
	public String categoryType;
	public int groupPosition;

	/** The string resource that names the category. */
	public static int getCategoryName(int category) {
		switch (category) {
		case CATEGORY_MUSIC: return 2131492968;
		case CATEGORY_VIDEO: return 2131492969;
		case CATEGORY_DOCUMENT: return 2131492970;
		case CATEGORY_OTHER: return 2131492972;
		case CATEGORY_RECEIVED: return 2131492975;
		case CATEGORY_PHONE: return 2131492973;
		case CATEGORY_SDCARD: return 2131492974;
		case CATEGORY_OFFLINE: return 2131492958;
		default: return 2131492976;
		}
	}
}
