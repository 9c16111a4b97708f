package com.syteria.proxy.feedcomponent.model;

import android.text.SpannableString;
import android.widget.TextView;

import com.syteria.proxy.feedcomponent.util.StringUtil;

/** The first line of a feed in the messages list: who did what to the account's feed. */
public class CellTitleInfo {
    public String title = "";

    public SpannableString getDisplayTitle(TextView textView) {
        return StringUtil.toEmojiSpannable(title, textView);
    }
}
