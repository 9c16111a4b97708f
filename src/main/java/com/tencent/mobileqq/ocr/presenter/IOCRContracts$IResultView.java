/*
 * Is the screen side of the OCR result flow. The presenter pulls the app interface, a context and
 * the image path through it. Progress, errors and finished translations are pushed back to the
 * screen through its other methods.
 */
package com.tencent.mobileqq.ocr.presenter;

import android.content.Context;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.ocr.data.TranslateResult;

public abstract interface IOCRContracts$IResultView
{
  public abstract QQAppInterface getAppInterface();

  public abstract Context getContext();

  public abstract String getImagePath();

  public abstract void showError(int errorCode, String errorMsg);

  public abstract void showNetworkError();

  public abstract void showProgress(int state, int textRes, int progress);

  public abstract void showTranslateError(int errorCode, String errorMsg, int type);

  public abstract void showTranslateResult(TranslateResult result);
}
