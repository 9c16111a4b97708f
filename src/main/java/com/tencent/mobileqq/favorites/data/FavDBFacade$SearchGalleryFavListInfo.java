package com.tencent.mobileqq.favorites.data;

import com.tencent.mobileqq.favorites.FavoriteService$SearchGalleryCallback;

import java.util.List;

/** A gallery search: the pictures found around two anchor items, delivered to callback. */
public class FavDBFacade$SearchGalleryFavListInfo {
    public long requestId, cursor, firstId = -1, secondId = -1;
    public FavoriteService$SearchGalleryCallback callback;
    public List collections, galleryData, firstList, secondList;
}
