/*
 * Describes one emoticon category row by its title and icon resources, and launches
 * EmoListActivity for that category with the chat details as extras.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.activity.EmoListActivity;

public class CategoryItem {
    public int titleResId = 0;
    public int iconResId = 0;
    public EmoticonCategory category;

    public CategoryItem(int titleResId, int iconId, EmoticonCategory category) {
        this.titleResId = titleResId;
        this.iconResId = iconId;
        this.category = category;
    }

    public void launch(Activity prevActivity, int requestCode, String selfUin, String peerUin, int peerUinType, boolean showSuccessPrompt) {
        Intent intent = new Intent( prevActivity, EmoListActivity.class );
        Bundle bundle = new Bundle();
        bundle.putString( "selfUin", selfUin );
        bundle.putString( "peerUin", peerUin );
        // The enum name travels as a string, so Sys3 becomes "Sys3"; a null category throws
        // NullPointerException here.
        bundle.putString( "emoCategory", this.category.name() );
        bundle.putInt( "peerUinType", peerUinType );
        bundle.putBoolean( "showSuccessPrompt", showSuccessPrompt );
        intent.putExtras( bundle );
        // The caller's activity receives the result under requestCode.
        prevActivity.startActivityForResult( intent, requestCode );
    }
}
