package com.tencent.mobileqq.ocr;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The languages that recognition and translation know, by code, with the names the screens show. */
public class OcrControl {
    public static final Map<String, String> languageNames;

    static {
        Map<String, String> names = new LinkedHashMap<String, String>();
        names.put("zh", "Chinese");
        names.put("en", "English");
        names.put("ja", "Japanese");
        names.put("ko", "Korean");
        names.put("fr", "French");
        names.put("de", "German");
        names.put("es", "Spanish");
        names.put("ru", "Russian");
        languageNames = Collections.unmodifiableMap(names);
    }
}
