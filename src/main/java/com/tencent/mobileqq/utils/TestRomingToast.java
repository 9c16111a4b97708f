/*
 * Holds a debug toast helper that is switched off. ISDEBUG is false, both getters always return
 * false, and the setters and showTestToast do nothing. The only live part is the static handler
 * bound to the main looper, which is created when the class loads.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlite.app.QQAppInterface;

import unnamed.MainThreadHandler;

public class TestRomingToast
{
  public static final boolean ISDEBUG = false;
  static Handler mHandler = new MainThreadHandler(Looper.getMainLooper());

  public static boolean getCloseGetErrorSharePre(Context context, String paramString)
  {
    return false;
  }

  public static boolean getCloseSetErrorSharePre(Context context, String paramString)
  {
    return false;
  }

  public static void setCloseGetErrorSharePre(Context context, String paramString, boolean close)
  {
  }

  public static void setCloseSetErrorSharePre(Context context, String paramString, boolean close)
  {
  }

  public static void showTestToast(QQAppInterface app, String message)
  {
  }
}
