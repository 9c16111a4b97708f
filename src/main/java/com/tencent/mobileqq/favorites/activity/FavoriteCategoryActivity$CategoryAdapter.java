package com.tencent.mobileqq.favorites.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tencent.mobileqq.favorites.util.Util;

/** The names of Util.CATEGORIES, in their order. */
public class FavoriteCategoryActivity$CategoryAdapter extends ArrayAdapter<String> {
    public FavoriteCategoryActivity$CategoryAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        for (int c : Util.CATEGORIES) add(context.getString(Util.getCategoryResId(c)));
    }

    public int getCategory(int position, long id) {
        return Util.CATEGORIES[position];
    }
}
