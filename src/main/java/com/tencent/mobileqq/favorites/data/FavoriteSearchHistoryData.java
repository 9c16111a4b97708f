package com.tencent.mobileqq.favorites.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A keyword of the favorites search history; a repeated keyword replaces its row. */
public class FavoriteSearchHistoryData extends Entity {
    @unique
    public String mData;
}
