package com.syteria.proxy.feedcomponent.util;

import android.text.SpannableString;
import android.widget.TextView;

import com.syteria.module.feedcomponent.ui.textlayout.EmoObjectPool;
import com.syteria.module.feedcomponent.ui.textlayout.QzoneEmoticonConstants;
import com.syteria.module.feedcomponent.ui.textlayout.QzoneEmotionUtils;

/** Feed text as it is shown: each emoticon code drawn as its picture, sized to the view's text. */
public class StringUtil {
    public static SpannableString toEmojiSpannable(String text, TextView view) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        String s = ss.toString();
        for (int start = s.indexOf(QzoneEmoticonConstants.CODE_START); start >= 0;
                start = s.indexOf(QzoneEmoticonConstants.CODE_START, start + 1)) {
            int end = s.indexOf(QzoneEmoticonConstants.CODE_END, start);
            if (end < 0) {
                break;
            }
            end += QzoneEmoticonConstants.CODE_END.length();
            String code = s.substring(start, end);
            if (QzoneEmotionUtils.getEmoIndex(code) >= 0) {
                EmoObjectPool.getInstance().applySpan(ss, code, end, view);
            }
        }
        return ss;
    }

    /** Text with the app's faces in it, shown with the feeds' emoticons. */
    public static SpannableString parseEmotion(String text, TextView view) {
        return toEmojiSpannable(QzoneEmotionUtils.convertEmotion(text), view);
    }

    /** A text that lost its pictures on the way (a parcelled summary), drawn again. */
    public static SpannableString toSpannableString(CharSequence text, TextView view) {
        return toEmojiSpannable(text == null ? "" : text.toString(), view);
    }
}
