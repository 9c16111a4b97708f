package com.tencent.mobileqq.activity.aio.photo;

import android.content.Context;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.WeakReferenceFactory;
import com.tencent.mobileqq.utils.file.PicSaveView;

/**
 * Save view whose context and app come from the scene's activity. getAppInterface needs that
 * activity to be a BaseActivity, or the cast throws.
 */
class QqGalleryScene$1 extends PicSaveView
{
  final QqGalleryScene scene;

  QqGalleryScene$1(QqGalleryScene paramQqGalleryScene)
  {
    this.scene = paramQqGalleryScene;
  }
  
  @Override
  public Context getContext()
  {
    return (Context)WeakReferenceFactory.create(scene.activity);
  }
  
  @Override
  public QQAppInterface getAppInterface()
  {
    return ((BaseActivity)scene.activity).app;
  }
}
