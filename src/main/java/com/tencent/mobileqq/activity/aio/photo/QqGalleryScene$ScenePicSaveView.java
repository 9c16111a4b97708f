/*
 * Adapts the gallery scene to the picture-save presenter, giving it the scene's activity through
 * the weak reference factory and the app field of that activity. The activity must be a
 * BaseActivity, or getAppInterface throws a ClassCastException.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.content.Context;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.WeakReferenceFactory;
import com.tencent.mobileqq.utils.file.PicSaveView;

class QqGalleryScene$ScenePicSaveView extends PicSaveView
{
  final QqGalleryScene scene;

  QqGalleryScene$ScenePicSaveView(QqGalleryScene scene)
  {
    this.scene = scene;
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
