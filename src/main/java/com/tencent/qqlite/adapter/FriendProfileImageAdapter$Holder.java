/*
 * View tag holding an image URL and a pending progress callback.
 */
package com.tencent.qqlite.adapter;

public class FriendProfileImageAdapter$Holder {
  public String url;
  public Runnable callback;
	}
