package com.tencent.qqlite.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ChnToSpell;

/**
 * The matching that the contact searchables share: a keyword matches one of the contact's names,
 * their spelling or initials, or its number, exactly (best), at the start, or inside. The sort key
 * is the match degree above the contact kind's weight.
 */
public abstract class ContactSearchable implements IContactSearchable {
	protected final Context context;
	protected final QQAppInterface app;
	private final long weight;
	private long sortKey = NO_MATCH;
	/** The small icon and the second icon of the row, when the kind has them. */
	protected int iconResId;
	protected Drawable extraIcon;

	protected ContactSearchable(Context context, QQAppInterface app, long weight) {
		this.context = context;
		this.app = app;
		this.weight = weight;
	}

	/** The names the keyword is tried against. */
	protected abstract String[] getNames();

	public void matchKeyword(String keyword) {
		int degree = 0;
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		if (k.length() > 0) {
			degree = degree(getUin(), k);
			for (String name : getNames()) {
				if (name == null || name.length() == 0) {
					continue;
				}
				degree = Math.max(degree, degree(name.toLowerCase(), k));
				degree = Math.max(degree, degree(ChnToSpell.MakeSpellCode(name, 1), k));
				degree = Math.max(degree, degree(ChnToSpell.MakeSpellCode(name, 2), k));
			}
		}
		sortKey = degree == 0 ? NO_MATCH : ((long) degree << 20) | weight;
	}

	private static int degree(String text, String keyword) {
		if (text == null) {
			return 0;
		}
		text = text.toLowerCase();
		return text.equals(keyword) ? 3 : text.startsWith(keyword) ? 2 : text.contains(keyword) ? 1 : 0;
	}

	public long getSortKey() {
		return sortKey;
	}

	public int getIconResId() {
		return iconResId;
	}

	public Drawable getExtraIcon() {
		return extraIcon;
	}
}
