package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sheet of buttons that rises from the bottom of the screen: optional titles, buttons (plain,
 * warning or checkable) and a cancel button. A click on a button tells the OnButtonClickListener
 * its index; the cancel button cancels the sheet.
 */
public class ActionSheet extends Dialog {
    public static final int BUTTON_NORMAL = 1;
    public static final int BUTTON_BLUE = 2;
    public static final int BUTTON_RED = 3;
    public static final int BUTTON_GRAY = 4;

    private final LinearLayout mRoot;
    private final LinearLayout mButtons;
    private TextView mMainTitle;
    private TextView mSecondaryTitle;
    private final ArrayList<View> mButtonViews = new ArrayList<View>();
    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onClick(View view, int which);
    }

    protected ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mButtons = new LinearLayout(context);
        mButtons.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mButtons);
        mRoot.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public static ActionSheet create(Context context) {
        return new ActionSheet(context);
    }

    /** The second argument is the sheet's style; there is one. */
    public static ActionSheet create(Context context, int style) {
        return new ActionSheet(context);
    }

    private int dpToPx(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }

    private TextView title(TextView view, CharSequence text, int index) {
        if (view == null) {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
            mRoot.addView(view, index);
        }
        view.setText(text);
        return view;
    }

    public void setMainTitle(CharSequence title) {
        mMainTitle = title(mMainTitle, title, 0);
    }

    public void setMainTitle(int resId) {
        setMainTitle(getContext().getText(resId));
    }

    public void setSecondaryTitle(CharSequence title) {
        mSecondaryTitle = title(mSecondaryTitle, title, mMainTitle == null ? 0 : 1);
        mSecondaryTitle.setTextColor(Color.GRAY);
    }

    private void add(final TextView button) {
        final int index = mButtonViews.size();
        button.setMinHeight(dpToPx(48));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckedTextView) {
                    setCheckedIndex(index);
                }
                if (mListener != null) {
                    mListener.onClick(v, index);
                }
            }
        });
        mButtonViews.add(button);
        mButtons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A button of the given type: BUTTON_NORMAL, BUTTON_BLUE, BUTTON_RED or BUTTON_GRAY. */
    public void addButton(CharSequence text, int type) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(type == BUTTON_RED ? Color.RED : type == BUTTON_BLUE ? Color.BLUE
                : type == BUTTON_GRAY ? Color.GRAY : Color.BLACK);
        add(button);
    }

    public void addButton(int resId, int type) {
        addButton(getContext().getText(resId), type);
    }

    public void addButton(CharSequence text) {
        addButton(text, BUTTON_NORMAL);
    }

    public void addButton(int resId) {
        addButton(resId, BUTTON_NORMAL);
    }

    /** A checkable button; setCheckedIndex checks one of them. */
    public void addButton(CharSequence text, boolean checked) {
        addRadioButton(text, BUTTON_NORMAL, checked);
    }

    public void addRadioButton(CharSequence text, boolean checked) {
        addRadioButton(text, BUTTON_NORMAL, checked);
    }

    public void addRadioButton(CharSequence text, int type, boolean checked) {
        CheckedTextView button = new CheckedTextView(getContext());
        button.setText(text);
        button.setTextColor(type == BUTTON_RED ? Color.RED : Color.BLACK);
        button.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
        button.setChecked(checked);
        add(button);
    }

    /** Checks the checkable button at the index and unchecks the others. */
    public void setCheckedIndex(int index) {
        for (int i = 0; i < mButtonViews.size(); i++) {
            View v = mButtonViews.get(i);
            if (v instanceof CheckedTextView) {
                ((CheckedTextView) v).setChecked(i == index);
            }
        }
    }

    public void addCancelButton(CharSequence text) {
        TextView cancel = new TextView(getContext());
        cancel.setText(text);
        cancel.setGravity(Gravity.CENTER);
        cancel.setMinHeight(dpToPx(48));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mRoot.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addCancelButton(int resId) {
        addCancelButton(getContext().getText(resId));
    }

    /** Adds a view of the caller's above the buttons. */
    public void addView(View view) {
        mRoot.addView(view, mMainTitle == null ? 0 : 1);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

}
