package com.tencent.mobileqq.ocr.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What the OCR server answered: the recognised lines with their translations (records), the
 * languages they are in and were put into, and for a picture (resultType 2) the languages it can
 * be put into; a failed request keeps its error code and text.
 */
public class TranslateResult {
    /** A text translated on its own: the language list stays as it was. */
    public static final int TYPE_TEXT = 1;
    /** A picture recognised and translated: it brings its language list. */
    public static final int TYPE_IMAGE = 2;

    public int resultType;
    public String srcLang;
    public String dstLang;
    public List<TranslateResult$Record> records = new ArrayList<TranslateResult$Record>();
    public List<String> supportLanguages = new ArrayList<String>();
    public int errorCode;
    public String errorMsg;

    public boolean hasError() {
        return errorCode != 0;
    }

    /** The recognised text, a line a record. */
    public String getSourceText() {
        StringBuilder sb = new StringBuilder();
        for (TranslateResult$Record r : records) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(r.srcText);
        }
        return sb.toString();
    }
}
