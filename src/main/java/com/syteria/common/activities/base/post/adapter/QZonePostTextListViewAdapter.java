package com.syteria.common.activities.base.post.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteria.proxy.feedcomponent.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** The texts a post can be picked from, one a row, with their emoticons drawn. */
public class QZonePostTextListViewAdapter extends BaseAdapter {
    public static class TextItem {
        private final String text;

        public TextItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final Context context;
    private final ArrayList items = new ArrayList();

    public QZonePostTextListViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List list) {
        items.clear();
        items.addAll(list);
    }

    public TextItem getTextItem(int position) {
        return (TextItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(StringUtil.parseEmotion(getTextItem(position).getText(), row));
        return row;
    }
}
