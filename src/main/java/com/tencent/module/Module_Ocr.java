/*
 * OCR module entry: getInstance returns the shared instance held in ModuleHolder, getActivityClass
 * names the OCR camera activity, and createIntent returns null.
 */
package com.tencent.module;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.ocr.view.OCRCameraActivity;
import com.tencent.module.compiler.WatchEvent;

import unnamed.ModuleHolder;

@WatchEvent
public class Module_Ocr
  extends IModule
{
  public static Module_Ocr getInstance()
  {
    return ModuleHolder.instance;
  }
  
  @Override
  public Intent createIntent(Activity context, Object[] params)
  {
    return null;
  }
  
  @Override
  public Class getActivityClass()
  {
    return OCRCameraActivity.class;
  }
}
