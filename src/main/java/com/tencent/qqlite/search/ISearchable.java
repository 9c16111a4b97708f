package com.tencent.qqlite.search;

/** An item that a search can match: it matches a keyword and then tells how well (its sort key). */
public interface ISearchable {
	/** The sort key of an item that the last keyword did not match. */
	long NO_MATCH = Long.MIN_VALUE;

	void matchKeyword(String keyword);

	/** Higher first; NO_MATCH when the last keyword did not match. */
	long getSortKey();
}
