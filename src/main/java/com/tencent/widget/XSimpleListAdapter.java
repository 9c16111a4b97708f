package com.tencent.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** An adapter of a single row: the view it is made with. */
public class XSimpleListAdapter extends BaseAdapter {
    private final View mView;

    public XSimpleListAdapter(View view) {
        mView = view;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mView;
    }
}
