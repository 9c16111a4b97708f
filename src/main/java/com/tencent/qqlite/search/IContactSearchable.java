package com.tencent.qqlite.search;

import android.graphics.drawable.Drawable;

/** A contact (friend, troop, discussion) that a search can find, with what its result row shows and the chat it opens. */
public interface IContactSearchable extends ISearchable {
	CharSequence getTitle();

	CharSequence getSubtitle();

	CharSequence getStatusText();

	/** The small icon of the row, 0 for none. */
	int getIconResId();

	Drawable getAvatar();

	/** A second icon of the row, null for none. */
	Drawable getExtraIcon();

	String getUin();

	/** The chat type of the contact (0 friend, 1 troop, 3000 discussion). */
	int getUinType();
}
