package com.tencent.mobileqq.troop.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;

/** The "more" footer of the troop's file list. */
public class TroopFileViewMoreRelativeLayout extends RelativeLayout {
    public TroopFileViewMoreRelativeLayout(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.troop_file_more);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density)));
    }
}
