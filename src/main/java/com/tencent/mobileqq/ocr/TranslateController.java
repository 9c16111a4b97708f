package com.tencent.mobileqq.ocr;

import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Recognises and translates for the OCR result screen through OCRHandler: a picture's answer goes
 * to the OCR observers, a text's to the callback given here.
 */
public class TranslateController {
    private final QQAppInterface app;
    private final TranslateController$Callback callback;

    public TranslateController(QQAppInterface app, TranslateController$Callback callback) {
        this.app = app;
        this.callback = callback;
    }

    private OCRHandler handler() {
        return (OCRHandler) app.getBusinessHandler(OCRHandler.OCR_HANDLER);
    }

    /** The picture at path; a file that can't be read goes up empty, which the server refuses. */
    public void translateImage(String path, String srcLang, String dstLang, boolean withLanguages) {
        byte[] image = null;
        try {
            image = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            QLog.e("TranslateController", 1, "cannot read " + path + ": " + e);
        }
        handler().requestImageTranslate(image, srcLang, dstLang, withLanguages);
    }

    public void translateText(String text, String srcLang, String dstLang) {
        handler().requestTextTranslate(text, srcLang, dstLang, new BusinessObserver() {
            public void onUpdate(int type, boolean isSuccess, Object data) {
                TranslateResult result = (TranslateResult) data;
                if (isSuccess) {
                    callback.onTranslateResult(result);
                } else {
                    callback.onTranslateError(result.errorCode, result.errorMsg);
                }
            }
        });
    }
}
