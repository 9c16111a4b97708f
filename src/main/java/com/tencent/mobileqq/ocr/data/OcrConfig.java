package com.tencent.mobileqq.ocr.data;

import com.tencent.mobileqq.ocr.OcrControl;

import java.util.ArrayList;
import java.util.List;

/** Which languages a text can be translated into. */
public class OcrConfig {
    /** The languages that a text in lang (a code of OcrControl.languageNames) can go into; none for an unknown one. */
    public static List<String> getDefaultSupportLanguages(String lang) {
        List<String> list = new ArrayList<String>();
        if (OcrControl.languageNames.containsKey(lang)) {
            for (String code : OcrControl.languageNames.keySet()) {
                if (!code.equals(lang)) {
                    list.add(code);
                }
            }
        }
        return list;
    }
}
