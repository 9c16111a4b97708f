/*
 * A top bar that inflates its own layout and shows a title plus a right-side slot. That slot holds
 * either an icon button or a text button. The setters keep the icon and the text from showing
 * together: showing the icon hides the text, and setting the text hides the icon and shows the
 * text. Each setter checks its view for null, so a layout that lacks an id leaves that setter
 * doing nothing.
 */
package com.tencent.mobileqq.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.widget.FadeIconImageView;

public class WatchTopbar extends LinearLayout {

    private TextView titleView;// 标题
    private FadeIconImageView rightIconView;// 右侧的按钮
    private TextView rightTextView;// 右侧的文字

    public WatchTopbar(Context context) {
        super(context);
        initView(null, 0);
    }

    public WatchTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public WatchTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the inflated layout to the bar and returns the bar
        // itself, so the lookups below search the bar's children.
        View view = View.inflate(getContext(), R.layout.watch_topbar, this);
        titleView = (TextView) view.findViewById(R.id.watch_title);
        rightIconView = (FadeIconImageView) view.findViewById(R.id.watch_main_icon);
        rightTextView = (TextView) view.findViewById(R.id.watch_text_bottom);
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setTitle(String title, OnClickListener listener) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setOnClickListener(listener);
        }
    }

    /**
     * 右侧是否显示按钮
     */
    public void setRightIconVisible(boolean show) {
        if (rightIconView != null) rightIconView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the icon does not bring the text back; to show the text, callers use
        // setRightText.
        if (show) setRightTextVisible(false);// 显示按钮则隐藏文字
    }

    /**
     * 设置右侧按钮图标和点击监听
     */
    public void setRightBtn(int rightBtnDrawableRes, OnClickListener listener) {
        // Sets only the image and the listener; visibility is left to setRightIconVisible.
        if (rightIconView != null) {
            rightIconView.setImageResource(rightBtnDrawableRes);
            rightIconView.setOnClickListener(listener);
        }
    }

    /**
     * 是否显示右侧的文字按钮
     */
    public void setRightTextVisible(boolean show) {
        if (rightTextView != null) rightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 右侧文字按钮是否可点击
     */
    public void setRightTextEnabled(boolean enabled) {
        if (rightTextView != null) rightTextView.setEnabled(enabled);
    }

    /**
     * 设置右侧文字和点击监听
     */
    public void setRightText(int rightTextRes, OnClickListener listener) {
        // Hiding the icon leaves the text as it was, so the text is made visible explicitly
        // afterward.
        setRightIconVisible(false);// 显示文字则隐藏图标
        setRightTextVisible(true);
        if (rightTextView != null) {
            rightTextView.setText(rightTextRes);
            rightTextView.setOnClickListener(listener);
        }
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getTitleView() {
        return titleView;
    }

}
