package com.tencent.mobileqq.activity.addfriend;

import android.graphics.Bitmap;

class AddFriendPage$2$1
  implements Runnable
{
  final AddFriendPage$2 loader;
  final Bitmap bitmap;

  AddFriendPage$2$1(AddFriendPage$2 loader, Bitmap bitmap)
  {
    this.loader = loader;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    // Runs on the UI thread. Storing the bitmap lets later updateAvatar calls reuse it without
    // another load.
    this.loader.page.avatarBitmap = this.bitmap;
    if (this.loader.page.avatarView != null)
      this.loader.page.avatarView.setImageBitmap(this.bitmap);
  }
}
