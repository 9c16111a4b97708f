package com.tencent.mobileqq.ocr;

import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.qqlite.app.BusinessObserver;

/** Observer of OCRHandler (added with the screen's addObserver): told a picture's recognition and translation. */
public class OCRObserver implements BusinessObserver {
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data) {
        if (type == OCRHandler.TYPE_IMAGE_TRANSLATE) {
            onImageTranslate(isSuccess, (TranslateResult) data);
        }
    }

    /** The picture's text and translation; on failure the result holds only the error. */
    protected void onImageTranslate(boolean isSuccess, TranslateResult result) {
    }
}
