package com.syteria.proxy.feedcomponent.model;

import android.text.SpannableString;
import android.widget.TextView;

import com.syteria.proxy.feedcomponent.util.StringUtil;

/** A feed shown as a picture with a title and summary beside it: the own feed that a message is about. */
public class CellLeftThumb {
    private final String title, summary;
    private final PictureItem picture;

    public CellLeftThumb(String title, String summary, PictureItem picture) {
        this.title = title;
        this.summary = summary;
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public PictureItem getPicture() {
        return picture;
    }

    public SpannableString getDisplayTitle(TextView textView) {
        return StringUtil.toEmojiSpannable(title, textView);
    }

    public SpannableString getDisplaySummary(TextView textView) {
        return StringUtil.toEmojiSpannable(summary, textView);
    }
}
