package com.syteria.proxy.feedcomponent.model;

import android.text.SpannableString;
import android.widget.TextView;

import com.syteria.proxy.feedcomponent.util.StringUtil;

/** The text of a feed. */
public class CellSummary {
    public String text = "";

    /** The text with its emoticons drawn for textView, after "name" when a name is given. */
    public SpannableString getDisplayText(String name, TextView textView) {
        return StringUtil.toEmojiSpannable(name == null ? text : name + text, textView);
    }
}
