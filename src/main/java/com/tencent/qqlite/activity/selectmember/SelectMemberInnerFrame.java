package com.tencent.qqlite.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.qqlite.app.QQAppInterface;

import java.util.List;

/**
 * A page of the member picker (SelectMemberActivity) that lists people to pick from. The picker
 * creates it once (onCreate), shows it with the bundle that names what to list (onStart) and
 * passes its own lifecycle on while it shows.
 */
public abstract class SelectMemberInnerFrame extends FrameLayout {
    public final SelectMemberActivity activity;
    public final QQAppInterface app;

    public SelectMemberInnerFrame(Context context) {
        this(context, null);
    }

    public SelectMemberInnerFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMemberInnerFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (SelectMemberActivity) context;
        app = activity.app;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart(Bundle args) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setContentView(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
    }

    /** The picked state of the listed people changed: they are drawn again. */
    public abstract void notifyDataChanged();

    /** The troop whose members are listed, or null. */
    public abstract String getGroupUin();

    /** The listed people (SelectMemberActivity.Friend). */
    public abstract List getMemberList();
}
