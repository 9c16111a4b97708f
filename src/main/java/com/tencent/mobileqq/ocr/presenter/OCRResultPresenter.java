/*
 * Starts text and image translation requests for a result view and lets only one run at a time.
 * Both request methods check, in order, network availability through the view's context, then the
 * requesting flag, then their input. Only after those checks do they set the flag and pass the
 * work to a TranslateController, which is built with this presenter's translate callback. The
 * observer, OCR callback and translate callback each receive this presenter, and the static
 * setters let them store the source, result and translated texts and change the flag. Nothing in
 * this class sets the flag back to false.
 */
package com.tencent.mobileqq.ocr.presenter;

import android.text.TextUtils;

import com.tencent.mobileqq.ocr.OCRObserver;
import com.tencent.mobileqq.ocr.OcrControl$OcrCallback;
import com.tencent.mobileqq.ocr.TranslateController;
import com.tencent.mobileqq.ocr.TranslateController$Callback;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.ocr.R;

import unnamed.PresenterOcrObserver;
import unnamed.PresenterOcrCallback;
import unnamed.PresenterTranslateCallback;

public class OCRResultPresenter
  implements IOCRContracts$IResultPresenter
{
  /**
   * Built once in the constructor from the view's app interface, so the view must supply that
   * interface when the presenter is created.
   */
  private TranslateController controller;
  private String imagePath;
  private OCRObserver observer = new PresenterOcrObserver(this);
  private OcrControl$OcrCallback ocrCallback = new PresenterOcrCallback(this);
  /**
   * Becomes true when a request goes to the controller. While it is true, later requests are
   * dropped with only a log line.
   */
  private boolean requesting;
  private String resultText;
  private String sourceText;
  private final String TAG = "OCRResultPresenter";
  private TranslateController$Callback translateCallback = new PresenterTranslateCallback(this);
  private String translatedText;
  private IOCRContracts$IResultView view;

  // Accessors used by the observer and callback classes
  public static IOCRContracts$IResultView getResultView(OCRResultPresenter presenter)
  {
    return presenter.view;
  }

  public static String setSourceText(OCRResultPresenter presenter, String text)
  {
    presenter.sourceText = text;
    return text;
  }

  public static boolean setRequesting(OCRResultPresenter presenter, boolean value)
  {
    presenter.requesting = value;
    return value;
  }

  public static String setTranslatedText(OCRResultPresenter presenter, String text)
  {
    presenter.translatedText = text;
    return text;
  }

  public static String setResultText(OCRResultPresenter presenter, String text)
  {
    presenter.resultText = text;
    return text;
  }

  /**
   * Field initializers, including the one for translateCallback, run before this body, so the
   * controller receives a non-null callback.
   */
  public OCRResultPresenter(IOCRContracts$IResultView resultView)
  {
    this.view = resultView;
    this.controller = new TranslateController(resultView.getAppInterface(), this.translateCallback);
  }

  public String getResultText()
  {
    return this.resultText;
  }

  public void setImagePath(String path)
  {
    this.imagePath = path;
  }

  public String getSourceText()
  {
    return this.sourceText;
  }

  public String getTranslatedText()
  {
    return this.translatedText;
  }

  /**
   * A missing network reports progress state 1 with the network-unavailable text plus a network
   * error. This happens even while a request is already running, because the network check comes
   * first.
   */
  public void requestTranslate(String text, String srcLang, String dstLang)
  {
    if (!NetworkUtil.isNetworkAvailable(this.view.getContext()))
    {
      this.view.showProgress(1, R.string.network_unavailable, 0);
      this.view.showNetworkError();
      return;
    }
    if (this.requesting)
    {
      QLog.d("OCRResultPresenter", 1, "requestTranslate, in translate request,");
      return;
    }
    // trim is called on text, so a null text throws here. Whitespace-only text such as "  " is
    // logged and ignored, and the flag stays false.
    if (TextUtils.isEmpty(text.trim()))
    {
      QLog.i("OCRResultPresenter", 1, "requestTranslate,content is empty");
      return;
    }
    this.requesting = true;
    if (QLog.isColorLevel())
      QLog.d("OCRResultPresenter", 2, String.format("requestTranslate, srcLang: %s, dstLang: %s", new Object[] { srcLang, dstLang }));
    if (!TextUtils.isEmpty(text))
      this.controller.translateText(text, srcLang, dstLang);
  }

  /**
   * Synchronized on the presenter, so for concurrent image calls the busy check and the flag
   * update happen together. A null or empty path is only logged and leaves the flag false.
   */
  public synchronized void translateImage(String path, String srcLang, String dstLang, boolean withLanguages)
  {
    if (!NetworkUtil.isNetworkAvailable(this.view.getContext()))
    {
      this.view.showProgress(1, R.string.network_unavailable, 0);
      this.view.showNetworkError();
      return;
    }
    if (this.requesting)
    {
      QLog.d("OCRResultPresenter", 1, "imageTranslate, in translate request,");
      return;
    }
    if (TextUtils.isEmpty(path))
    {
      QLog.i("OCRResultPresenter", 1, "imageTranslate,content is empty");
      return;
    }
    this.requesting = true;
    if (QLog.isColorLevel())
      QLog.d("OCRResultPresenter", 2, String.format("imageTranslate, srcLang: %s, dstLang: %s", new Object[] { srcLang, dstLang }));
    // Null languages are accepted here; the result screen passes null for both on its first call.
    this.controller.translateImage(path, srcLang, dstLang, withLanguages);
  }

  /**
   * The result screen registers this observer in initData and removes it in doOnDestroy.
   */
  public OCRObserver getObserver()
  {
    return this.observer;
  }
}
