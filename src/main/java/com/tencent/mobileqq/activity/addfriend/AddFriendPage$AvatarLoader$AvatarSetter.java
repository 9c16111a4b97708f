/*
 * Runnable posted to the UI thread by the avatar loader. It stores the bitmap on the page, so
 * later avatar requests reuse it, and shows it if the avatar view exists.
 */
package com.tencent.mobileqq.activity.addfriend;

import android.graphics.Bitmap;

class AddFriendPage$AvatarLoader$AvatarSetter
  implements Runnable
{
  final AddFriendPage$AvatarLoader loader;
  final Bitmap bitmap;

  AddFriendPage$AvatarLoader$AvatarSetter(AddFriendPage$AvatarLoader loader, Bitmap bitmap)
  {
    this.loader = loader;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    this.loader.page.avatarBitmap = this.bitmap;
    if (this.loader.page.avatarView != null)
      this.loader.page.avatarView.setImageBitmap(this.bitmap);
  }
}
