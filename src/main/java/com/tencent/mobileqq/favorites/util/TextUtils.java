package com.tencent.mobileqq.favorites.util;

import com.tencent.qqlite.service.message.EmoWindow;

/** Text helpers of the favorites screens. */
public class TextUtils {
    /** The text without white space at either end; "" for null. */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * The text of a favorite as the chat writes it: a face of the favorite (20 and the face's code
     * at the server) becomes the chat's face (20 and the face's position char); an unknown face goes.
     */
    public static String FavoriteSymbol2Symbol(String s) {
        if (s == null || s.indexOf('\u0014') < 0) return s;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\u0014' || i + 1 >= s.length()) {
                b.append(c);
                continue;
            }
            int code = s.charAt(++i);
            for (int k = 0; k < EmoWindow.emoCodeToIndex.length && k < EmoWindow.EMOTION_POS_ARRAY.length; k++) {
                if (EmoWindow.emoCodeToIndex[k] == code) {
                    b.append('\u0014').append((char) EmoWindow.EMOTION_POS_ARRAY[k]);
                    break;
                }
            }
        }
        return b.toString();
    }
}
