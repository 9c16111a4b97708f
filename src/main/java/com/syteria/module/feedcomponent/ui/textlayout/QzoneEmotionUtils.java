package com.syteria.module.feedcomponent.ui.textlayout;

import android.graphics.drawable.Drawable;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.service.message.EmoWindow;

import java.util.Arrays;

/** Between the app's faces in text (char 20 and the face's char) and the feeds' emoticon codes, and their pictures. */
public class QzoneEmotionUtils {
    /** The code's place in BASE_EMOS then EXTRA_EMOS, or -1. */
    public static int getEmoIndex(String code) {
        int i = Arrays.asList(QzoneEmoticonConstants.BASE_EMOS).indexOf(code);
        if (i >= 0) {
            return i;
        }
        i = Arrays.asList(QzoneEmoticonConstants.EXTRA_EMOS).indexOf(code);
        return i < 0 ? -1 : QzoneEmoticonConstants.BASE_EMOS.length + i;
    }

    public static Drawable getBaseEmoDrawable(int index) {
        return BaseApplication.getContext().getResources().getDrawable(EmoWindow.faceResource(index));
    }

    /** The watch has no extra set; an extra code shows the face placeholder. */
    public static Drawable getExtraEmoDrawable(int index) {
        return getBaseEmoDrawable(EmoWindow.FACE_COUNT + index);
    }

    /** Text with each face of the app (char 20, then the face's char) written as its emoticon code. */
    public static String convertEmotion(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 20 && i + 1 < text.length() && text.charAt(i + 1) < EmoWindow.FACE_COUNT) {
                out.append(QzoneEmoticonConstants.BASE_EMOS[text.charAt(++i)]);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
