package com.tencent.mobileqq.favorites.activity;

/**
 * Notified when any item is clicked; no item details are passed.
 */
public abstract interface ItemViewFactory$ItemClickCallback
{
  /** On one of item clicked */
  public abstract void onItemClick();
}
