package com.tencent.mobileqq.favorites.data;

import com.tencent.mobileqq.favorites.FavoriteService$QfavListIterator;
import com.tencent.mobileqq.favorites.FavoriteService$SearchCallback;

import java.util.List;

/** One search and its delivery: results so far, whether it ended and whether more matches exist. */
public class FavDBFacade$SearchInfo {
    final FavDBFacade facade;
    public String keyword;
    public int category, limit, pageCount;
    public FavoriteService$QfavListIterator iterator;
    public FavoriteService$SearchCallback callback;
    public List results;
    public boolean end, limitReached;

    public FavDBFacade$SearchInfo(FavDBFacade facade) {
        this.facade = facade;
    }
}
