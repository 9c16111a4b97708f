/*
 * Hands out main-looper handlers that forward messages to a weakly held callback.
 */
package com.tencent.mobileqq.util;

import android.os.Handler;

public class HandlerFactory {

  public Handler createHandler(HandlerFactory$HandlerCallback callback) {
    return new HandlerFactory$UIHandler(callback);
  }
}
