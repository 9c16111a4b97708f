/*
 * Receives a gallery search's request id, collections, next cursor and gallery data.
 */
package com.tencent.mobileqq.favorites;

import java.util.List;

public abstract interface FavoriteService$SearchGalleryCallback
{
  public abstract void onGallerySearchResult(long requestId, List collections, long cursor, List galleryData);
}
