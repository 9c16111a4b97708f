package com.syteria.module.feedcomponent.ui.textlayout;

import com.tencent.qqlite.service.message.EmoWindow;

/**
 * The emoticon codes of feed text: "[em]e" + (10000 + n) + "[/em]" for the app's system face n
 * (BASE_EMOS); the watch has no further set (EXTRA_EMOS).
 */
public class QzoneEmoticonConstants {
    public static final String CODE_START = "[em]e", CODE_END = "[/em]";
    public static final String[] BASE_EMOS = new String[EmoWindow.FACE_COUNT];
    public static final String[] EXTRA_EMOS = new String[0];

    static {
        for (int i = 0; i < BASE_EMOS.length; i++) {
            BASE_EMOS[i] = CODE_START + (10000 + i) + CODE_END;
        }
    }
}
