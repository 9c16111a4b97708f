package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.widget.Button;

import unnamed.LogicClickListener;

/** The category button of the favorites list: opens the chooser and applies its choice. */
public class FavoriteCategoryLogic {
    static final int REQUEST_CATEGORY = 104;
    final FavoritesListActivity activity;

    public FavoriteCategoryLogic(FavoritesListActivity activity, Button button) {
        this.activity = activity;
        button.setOnClickListener(new LogicClickListener(this));
    }

    public void show() {
        activity.startActivityForResult(new Intent(activity, FavoriteCategoryActivity.class), REQUEST_CATEGORY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CATEGORY && resultCode == -1 && data != null) {
            activity.onCategorySelected(data.getIntExtra("category", 0));
        }
    }
}
