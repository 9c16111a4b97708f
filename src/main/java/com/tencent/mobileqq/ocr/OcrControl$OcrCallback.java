package com.tencent.mobileqq.ocr;

/** Told of a recognition by OcrControl; the result screen's presenter keeps one, which nothing calls yet. */
public interface OcrControl$OcrCallback {
}
