package com.tencent.mobileqq.favorites;

import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchInfo;

/**
 * Receives search results, which FavDBHandler delivers on the main looper.
 */
public abstract interface FavoriteService$SearchCallback
{
  public abstract void onSearchResult(FavDBFacade$SearchInfo searchInfo);

  /** A search began (the search dialog's adapter keeps the keyword then); nothing by default. */
  public default void onSearchStarted() {
  }
}
