package com.tencent.mobileqq.ocr.data;

/** One recognised line and its translation. */
public class TranslateResult$Record {
    public String srcText;
    public String dstText;
}
