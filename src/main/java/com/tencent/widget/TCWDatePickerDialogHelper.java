package com.tencent.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public class TCWDatePickerDialogHelper {
    /** Shows a date picker at the date (month from 0) and returns it. */
    public static DatePickerDialog showTCWDatePickerDialog(Context context, int year, int month, int day,
            DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month, day);
        dialog.show();
        return dialog;
    }
}
