package com.tencent.qqlite.filemanager.util;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqlite.utils.DialogUtil;

/** The file manager's confirm dialogs. */
public class FMDialogUtil {
	/** Asks the question msgResId; listener hears which button was chosen (BUTTON_POSITIVE / BUTTON_NEGATIVE). */
	public static void dialog(Context context, int msgResId, DialogInterface.OnClickListener listener) {
		DialogUtil.createCustomDialog(context, 230, null, context.getString(msgResId), listener, listener).show();
	}
}
