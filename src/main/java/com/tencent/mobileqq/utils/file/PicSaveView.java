/*
 * Abstract view for picture saving. Subclasses supply the context and the app interface, and the
 * handler callback built here routes save results to SaveResultToaster.
 */
package com.tencent.mobileqq.utils.file;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.HandlerFactory$HandlerCallback;

public abstract class PicSaveView
  implements HandlerFactory$HandlerCallback
{
  @Override
  public Handler.Callback getHandlerCallback()
  {
    // Each call creates a new toaster bound to this view.
    return new PicSaveView$SaveResultToaster(this);
  }
  
  public abstract QQAppInterface getAppInterface();
  
  public abstract Context getContext();
}
