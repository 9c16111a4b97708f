package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout$OnDragModeChangedListener;

/** Makes the rows of one kind of the recent list (cookie: the row's data) and binds their data. */
public abstract class RecentItemBaseBuilder {
    public abstract View getView(int position, Object cookie, Drawable grayDrawable, View view, ViewGroup parent, Context context,
            View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
            DragFrameLayout$OnDragModeChangedListener dragModeChangedListener);

    public abstract void bindView(View view, RecentBaseData data, Context context, Drawable grayDrawable);
}
