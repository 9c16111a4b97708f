package com.tencent.mobileqq.ocr;

import com.tencent.mobileqq.ocr.data.TranslateResult;

/** Told the answer to TranslateController.translateText, on the main thread. */
public interface TranslateController$Callback {
    void onTranslateResult(TranslateResult result);

    void onTranslateError(int errorCode, String errorMsg);
}
