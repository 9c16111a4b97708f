package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: a rounded dark box with an optional icon and the text, shown near the top of
 * the screen (below an offset, e.g. the title bar). Type -1 or 0 shows no icon, 1 an error icon,
 * 2 a success icon.
 */
public class QQToast {
    public static final int ICON_NONE = 0, ICON_ERROR = 1, ICON_SUCCESS = 2;
    private final Context mContext;
    private final int mType;
    private final CharSequence mText;
    private final int mDuration;
    private int mYOffset;
    private Toast mToast;

    public QQToast(Context context, int type, CharSequence text, int duration) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mType = type;
        mText = text;
        mDuration = duration;
    }

    public static QQToast makeText(Context context, CharSequence text, int duration) {
        return new QQToast(context, ICON_NONE, text, duration);
    }

    public static QQToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public static QQToast makeText(Context context, int type, CharSequence text, int duration) {
        return new QQToast(context, type, text, duration);
    }

    public static QQToast makeText(Context context, int type, int resId, int duration) {
        return makeText(context, type, context.getText(resId), duration);
    }

    public static QQToast makeIconText(Context context, int type, CharSequence text, int duration) {
        return makeText(context, type, text, duration);
    }

    public static QQToast makeIconText(Context context, int type, int resId, int duration) {
        return makeText(context, type, resId, duration);
    }

    public static QQToast makeTypedText(Context context, int type, int resId, int duration) {
        return makeText(context, type, resId, duration);
    }

    public static QQToast makeTextWithType(Context context, int type, int resId, int duration) {
        return makeText(context, type, resId, duration);
    }

    public static QQToast makeSimpleText(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static QQToast makeTextById(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }

    public static void showText(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }

    public CharSequence getText() {
        return mText;
    }

    /** How far below the top of the screen the toast shows. */
    public QQToast setYOffset(int yOffset) {
        mYOffset = yOffset;
        return this;
    }

    public Toast show() {
        cancel();
        LinearLayout box = new LinearLayout(mContext);
        box.setGravity(Gravity.CENTER_VERTICAL);
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        box.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        TextView text = new TextView(mContext);
        text.setTextColor(Color.WHITE);
        text.setText(mText);
        if (mType == ICON_ERROR || mType == ICON_SUCCESS) {
            text.setCompoundDrawablesWithIntrinsicBounds(mType == ICON_ERROR
                    ? android.R.drawable.ic_dialog_alert : android.R.drawable.checkbox_on_background, 0, 0, 0);
            text.setCompoundDrawablePadding(pad / 2);
        }
        box.addView(text);
        mToast = new Toast(mContext);
        mToast.setView(box);
        mToast.setDuration(mDuration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mYOffset);
        mToast.show();
        return mToast;
    }

    public Toast show(int yOffset) {
        mYOffset = yOffset;
        return show();
    }

    public Toast showAtOffset(int yOffset) {
        return show(yOffset);
    }

    public Toast showWithOffset(int yOffset) {
        return show(yOffset);
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
