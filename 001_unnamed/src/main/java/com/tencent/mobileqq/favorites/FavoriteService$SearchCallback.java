package com.tencent.mobileqq.favorites;

import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchInfo;

/**
 * Receives search results, which FavDBHandler delivers on the main looper.
 */
public abstract interface FavoriteService$SearchCallback
{
  public abstract void onSearchResult(FavDBFacade$SearchInfo searchInfo);
}
