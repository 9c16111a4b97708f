package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.widget.Switch;

/**
 * A settings row: a label (android:text of the item) and a switch at its end.
 */
public class FormSwitchItem extends LinearLayout {
    private final TextView mText;
    private final Switch mSwitch;

    public FormSwitchItem(Context context) {
        this(context, null);
    }

    public FormSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        mText = new TextView(context);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            mText.setText(textRes != 0 ? context.getText(textRes) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mSwitch = new Switch(context);
        addView(mSwitch);
        setOnClickListener(v -> mSwitch.toggle());
    }

    public Switch getSwitch() {
        return mSwitch;
    }




    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
