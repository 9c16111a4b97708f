package com.tencent.mobileqq.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.app.BaseActivity;

/**
 * A screen that lists contacts, either to open them or, when its intent carries "forward_type"
 * (as the forward screens start their pickers), to pick where a forwarded message goes:
 * isForwardMode then holds and forwardInfo sends to the pick.
 */
public class BaseForwardSelectionActivity extends BaseActivity {
    public boolean isForwardMode;
    public ForwardOperations forwardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isForwardMode = getIntent().hasExtra("forward_type");
        if (isForwardMode) {
            forwardInfo = new ForwardOperations(this, getIntent().getExtras());
        }
        super.onCreate(savedInstanceState);
    }

    public Context getContext() {
        return this;
    }

    /** The width of the screen, in pixels. */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The pull of the list was released fully shown (the troop list's name for it, see
     * com.tencent.widget.XListView); true keeps the header open. It stands here, not in
     * OverScrollViewListener, which can't also hold the other screens' void onOverScrollEnd.
     */
    public boolean onOverScrollEnd(int position, View header, com.tencent.widget.ListView listView) {
        return false;
    }
}
