package com.tencent.qqlite.emoticonview;

/** Told when a picture was added to the favorite (custom) emoticons at pos: result 0 added, 2 already there, else failed. */
public interface FavoriteEmoticonInfo$FavoriteEmoticonChangedListener {
	void onFavoriteEmoticonChanged(int pos, int result);
}
