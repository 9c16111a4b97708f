package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ActionSheetHelper {
    /** A new ActionSheet, with the view (if any) above its buttons. */
    public static Dialog createDialog(Context context, View view) {
        ActionSheet sheet = ActionSheet.create(context);
        if (view != null) {
            sheet.addView(view);
        }
        return sheet;
    }
}
