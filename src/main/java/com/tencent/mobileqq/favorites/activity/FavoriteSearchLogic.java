/*
 * Turns the search box in the favorites list header into a button that opens FavoriteSearchDialog.
 * showSearchDialog creates the dialog only while none exists and stops any audio. It then slides
 * the content container up by the title bar height over 200 ms. The listeners it attaches get the
 * height and the return animation for when the slide ends and the dialog is dismissed. The
 * category is handed over only at creation, so setCategory affects only dialogs created
 * afterwards.
 */
package com.tencent.mobileqq.favorites.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import unnamed.SearchDismissListener;
import unnamed.SearchLogicClickListener;
import unnamed.SlideAnimationListener;
import unnamed.SlideOutListener;

public class FavoriteSearchLogic {

    public FavoriteSearchDialog searchDialog;
    public FavoritesListActivity activity;
    View anchorView;
    public ViewGroup contentContainer;
    EditText searchEntry;
    private int category = 0;
    public ViewGroup toolbar;

    public FavoriteSearchLogic(FavoritesListActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.contentContainer = (ViewGroup) this.activity.findViewById(2131297312);
        this.toolbar = (ViewGroup) this.activity.findViewById(2131296686);
        this.searchEntry = (EditText) anchorView.findViewById(2131297333);
        // With touch focus and cursor off, a tap fires the click listener instead of starting text
        // entry.
        this.searchEntry.setFocusableInTouchMode(false);
        this.searchEntry.setCursorVisible(false);
        this.searchEntry.setOnClickListener(new SearchLogicClickListener(this));
    }

    public void showSearchDialog() {
        if (this.searchDialog == null) {
            AudioMsgPlayer.getInstance(this.activity.app).stop();
            int height = this.activity.getTitleBarHeight();
            this.searchDialog = new FavoriteSearchDialog(this.activity, this.activity.app, this.category);
            this.searchDialog.setCanceledOnTouchOutside(true);
            // slide the list up by the title height before the dialog appears, and back down on dismiss
            TranslateAnimation animDown = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-height));
            animDown.setDuration(200);
            // fillAfter holds the container at its raised offset after the slide; animUp needs
            // none because it ends at the original position.
            animDown.setFillAfter(true);
            TranslateAnimation animUp = new TranslateAnimation(0.0f, 0.0f, (float) (-height), 0.0f);
            animUp.setDuration(200);
            animDown.setAnimationListener(new SlideOutListener(this));
            animUp.setAnimationListener(new SlideAnimationListener(this, height));
            this.searchDialog.setOnDismissListener(new SearchDismissListener(this, height, animUp));
            this.contentContainer.startAnimation(animDown);
        }
    }

    public void dismissSearchDialog() {
        if (this.searchDialog != null) {
            this.searchDialog.cancelAndDismiss();
        }
    }

    public void setCategory(int categoryid) {
        this.category = categoryid;
    }
}
