/*
 * Holds one friend cell's views and identity, and listens for the end of that cell's progress
 * animation. When the animation ends, the cell switches to its done state and records its uin in
 * the adapter's animatedUins, so later binds do not play the animation again.
 */
package com.tencent.mobileqq.addfriend;

import android.view.View;
import android.widget.ImageView;

import com.tencent.widget.CircleProgressBar;
import com.tencent.widget.CircleProgressBar.OnAnimationListener;

class Face2FaceAddFriendAdapter$ViewHolder
  implements CircleProgressBar.OnAnimationListener
{
  ImageView avatarView;
  ImageView doneIcon;
  CircleProgressBar progressBar;
  String uin;
  String nickname;
  final Face2FaceAddFriendAdapter adapter;
  
  Face2FaceAddFriendAdapter$ViewHolder(Face2FaceAddFriendAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onAnimationEnd()
  {
    this.progressBar.setVisibility(View.GONE);
    this.avatarView.setAlpha(1.0F);
    this.adapter.animatedUins.add(this.uin);
    this.doneIcon.setVisibility(View.VISIBLE);
  }
}
