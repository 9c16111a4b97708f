package com.tencent.mobileqq.favorites.activity;

import android.os.Bundle;

import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.widget.ListView;

import unnamed.CategoryItemClickListener;

/** Lists the favorite categories; the one picked goes back as the result (extra "category"). */
public class FavoriteCategoryActivity extends IphoneTitleBarActivity {
    public FavoriteCategoryActivity$CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        categoryAdapter = new FavoriteCategoryActivity$CategoryAdapter(this);
        list.setAdapter(categoryAdapter);
        list.setOnItemClickListener(new CategoryItemClickListener(this));
    }
}
