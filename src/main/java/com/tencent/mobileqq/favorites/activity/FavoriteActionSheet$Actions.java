package com.tencent.mobileqq.favorites.activity;

/** What the buttons of a FavoriteActionSheet do. */
public interface FavoriteActionSheet$Actions {
    void forward();

    void saveToAlbum();
}
