package com.tencent.qqlite.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlite.R;

/**
 * The app's confirm dialog: a title, a message, an optional preview (image and caption) and a
 * positive and a negative button, laid out by R.layout.qq_custom_dialog. A button click hands the
 * dialog to its listener and then closes it.
 */
public class QQCustomDialog extends Dialog {
    public static final int MODE_PREVIEW = 2;

    public interface OnMessageStyleCallback { void onMessageStyle(TextView message); }

    public interface OnButtonStyleCallback { void onButtonStyle(TextView positive, TextView negative); }

    protected TextView title, message, preview, positive, negative;
    protected ViewGroup content;

    public QQCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_text);
        content = (ViewGroup) findViewById(R.id.dialog_content);
        positive = (TextView) findViewById(R.id.dialog_confirm);
        negative = (TextView) findViewById(R.id.dialog_cancel);
        preview = new TextView(getContext());
        preview.setVisibility(View.GONE);
        content.addView(preview);
        title.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        negative.setVisibility(View.GONE);
    }

    private static void show(TextView v, CharSequence text) {
        v.setText(text);
        v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private QQCustomDialog button(TextView v, final int which, CharSequence text, final DialogInterface.OnClickListener l) {
        show(v, text);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (l != null) l.onClick(QQCustomDialog.this, which);
                if (isShowing()) dismiss();
            }
        });
        return this;
    }

    @Override
    public void setTitle(CharSequence text) { show(title, text); }

    @Override
    public void setTitle(int resId) { show(title, getContext().getString(resId)); }

    public QQCustomDialog setTitle(String text) { show(title, text); return this; }

    public QQCustomDialog setTitleText(String text) { return setTitle(text); }

    public QQCustomDialog setTitleId(int resId) { return setTitle(getContext().getString(resId)); }

    public QQCustomDialog setMessage(String text) { show(message, text); return this; }

    public QQCustomDialog setMessage(int resId) { return setMessage(getContext().getString(resId)); }

    public QQCustomDialog setMessageText(String text) { return setMessage(text); }

    /** The message scaled to the screen density: the text size is given in dp. */
    public QQCustomDialog setMessageWithDensity(String text, float density) {
        message.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, message.getTextSize() / getContext().getResources().getDisplayMetrics().density * density);
        return setMessage(text);
    }

    public QQCustomDialog setMessageWithScale(String text, float density) { return setMessageWithDensity(text, density); }

    public QQCustomDialog setMessageWithEmoticons(String text, float density) { return setMessageWithDensity(text, density); }

    public QQCustomDialog setMessageMaxLines(int lines) {
        message.setMaxLines(lines);
        message.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    /** MODE_PREVIEW shows the message as the one-line caption of a preview, cut in the middle. */
    public QQCustomDialog setMessageMode(int mode) {
        message.setSingleLine(mode == MODE_PREVIEW);
        message.setEllipsize(mode == MODE_PREVIEW ? TextUtils.TruncateAt.MIDDLE : null);
        return this;
    }

    public QQCustomDialog setPreviewType(int type) { return setMessageMode(type); }

    public QQCustomDialog setPreviewMessage(String text, float density) { return setMessageWithDensity(text, density); }

    public QQCustomDialog setPreviewText(String text) {
        preview.setText(text);
        preview.setVisibility(TextUtils.isEmpty(text) && preview.getCompoundDrawables()[1] == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public QQCustomDialog setLocationMessage(String text) { return setPreviewText(text); }

    /** The preview image is drawn with the bounds that the caller gave it. */
    public QQCustomDialog setPreviewImage(Drawable d) {
        preview.setCompoundDrawables(null, d, null, null);
        preview.setVisibility(d == null && TextUtils.isEmpty(preview.getText()) ? View.GONE : View.VISIBLE);
        return this;
    }

    public QQCustomDialog setView(View v) {
        content.addView(v);
        return this;
    }

    public QQCustomDialog setPositiveButton(String text, DialogInterface.OnClickListener l) { return button(positive, BUTTON_POSITIVE, text, l); }

    public QQCustomDialog setPositiveButton(int resId, DialogInterface.OnClickListener l) { return setPositiveButton(getContext().getString(resId), l); }

    public QQCustomDialog setNegativeButton(String text, DialogInterface.OnClickListener l) { return button(negative, BUTTON_NEGATIVE, text, l); }

    public QQCustomDialog setNegativeButton(int resId, DialogInterface.OnClickListener l) { return setNegativeButton(getContext().getString(resId), l); }

    public QQCustomDialog setConfirmButton(String text, DialogInterface.OnClickListener l) { return setPositiveButton(text, l); }

    public QQCustomDialog setCancelButton(String text, DialogInterface.OnClickListener l) { return setNegativeButton(text, l); }

    /** A dialog with one button. */
    public QQCustomDialog setButton(String text, DialogInterface.OnClickListener l) {
        negative.setVisibility(View.GONE);
        return setPositiveButton(text, l);
    }

    public void setConfirmButtonDescription(String d) { positive.setContentDescription(d); }

    public void setCancelButtonDescription(String d) { negative.setContentDescription(d); }

    public void setMessageStyleCallback(OnMessageStyleCallback cb) { cb.onMessageStyle(message); }

    public void setButtonStyleCallback(OnButtonStyleCallback cb) { cb.onButtonStyle(positive, negative); }
}
