package com.tencent.mobileqq.favorites.activity;

/** Actions that a screen overrides for the buttons it offers; the others do nothing. */
public abstract class FavoriteActionSheet$DefaultActions implements FavoriteActionSheet$Actions {
    public void forward() {
        performAction();
    }

    /** The forward of the screens that name it so. */
    public void performAction() {
    }

    public void saveToAlbum() {
    }
}
