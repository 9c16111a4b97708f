package com.tencent.mobileqq.ocr.presenter;

import android.content.Context;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.ocr.data.TranslateResult;

/**
 * Implemented by OCRResultActivity, which posts every show method except showError to the UI
 * thread.
 */
public abstract interface IOCRContracts$IResultView
{
  public abstract QQAppInterface getAppInterface();

  public abstract Context getContext();

  public abstract String getImagePath();

  /**
   * The implementation shows a toast and finishes on the calling thread.
   */
  public abstract void showError(int paramInt, String paramString);

  public abstract void showNetworkError();

  public abstract void showProgress(int paramInt1, int paramInt2, int paramInt3);

  public abstract void showTranslateError(int paramInt1, String paramString, int paramInt2);

  public abstract void showTranslateResult(TranslateResult paramTranslateResult);
}
