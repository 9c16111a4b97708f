package com.tencent.mobileqq.text;

import android.text.SpannableStringBuilder;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.service.message.EmoWindow;

/**
 * Text of the feeds with the app's faces (char 20 and the face's char) drawn as pictures of
 * iconSize; toPlainText gives the text back without its pictures.
 */
public class QzoneTextBuilder extends SpannableStringBuilder {
    private final String text;

    /** type: what the text is for (3: a post or comment of the feeds). */
    public QzoneTextBuilder(String text, int type, int iconSize) {
        super(EmoWindow.getEmoText(text, iconSize / 20f, BaseApplication.getContext(), null));
        this.text = text == null ? "" : text;
    }

    public String toPlainText() {
        return text;
    }
}
