package com.tencent.mobileqq.favorites.activity;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.widget.ActionSheet;

/** The action sheet of a favorite: the buttons of flags (FORWARD, SAVE_TO_ALBUM) run the actions. */
public class FavoriteActionSheet implements View.OnClickListener, ActionSheet.OnButtonClickListener {
    public static final int FORWARD = 1, SAVE_TO_ALBUM = 8;
    private static final int[] FLAGS = { FORWARD, SAVE_TO_ALBUM };
    private static final int[] NAMES = { R.string.favorite_forward, R.string.favorite_save_to_album };
    final Activity activity;
    final FavoriteActionSheet$Actions actions;
    final int flags;
    private ActionSheet sheet;
    private int[] shown;

    public FavoriteActionSheet(Activity activity, FavoriteActionSheet$Actions actions, int flags) {
        this.activity = activity;
        this.actions = actions;
        this.flags = flags;
    }

    /** Shows the sheet. */
    public void onClick(View v) {
        if (sheet == null) {
            sheet = ActionSheet.create(activity);
            shown = new int[FLAGS.length];
            int n = 0;
            for (int i = 0; i < FLAGS.length; i++) {
                if ((flags & FLAGS[i]) != 0) {
                    sheet.addButton(NAMES[i]);
                    shown[n++] = FLAGS[i];
                }
            }
            sheet.addCancelButton(R.string.cancel);
            sheet.setOnButtonClickListener(this);
        }
        sheet.show();
    }

    public void onClick(View view, int which) {
        sheet.dismiss();
        int action = which < shown.length ? shown[which] : 0;
        if (action == FORWARD) actions.forward();
        else if (action == SAVE_TO_ALBUM) actions.saveToAlbum();
    }
}
