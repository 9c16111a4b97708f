package com.tencent.mobileqq.favorites.activity;

import android.os.Bundle;

import unnamed.ImageDefaultActions;
import unnamed.ImagePreviewAdapter;

/**
 * The picture of a favorite row (PictureItemViewHolder.buildIntent: "sPicPath", "_id"), shown full
 * screen as the previewer shows it, with the row's own adapter and long-press actions on imagePath.
 */
public class FavoriteImageActivity extends ImagePreviewer
{
  public String imagePath = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    this.imagePath = getIntent().getStringExtra("sPicPath");
    // The previewer opens on the same file, as a favorite's picture.
    getIntent().putExtra("curType", 8000).putExtra("url", this.imagePath);
    super.onCreate(savedInstanceState);
    this.actions = new ImageDefaultActions(this);
    this.gallery.setAdapter(new ImagePreviewAdapter(this));
  }
}
