package com.tencent.mobileqq.troop.utils;

import android.content.Context;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

/** Shows the troop file failures of one troop (TroopFileError) as toasts. */
public class TroopFileError$TroopFileErrorObserver {
    private final Context context;
    private final long troopUin;

    public TroopFileError$TroopFileErrorObserver(Context context, long troopUin, QQAppInterface app) {
        this.context = context;
        this.troopUin = troopUin;
    }

    public void onError(long troopUin, int error, String fileName) {
        if (troopUin != this.troopUin) {
            return;
        }
        String what = context.getString(error == TroopFileError.ERROR_NO_NETWORK ? R.string.troop_file_no_network
                : error == TroopFileError.ERROR_UPLOAD ? R.string.troop_file_upload_failed
                : error == TroopFileError.ERROR_DOWNLOAD ? R.string.troop_file_download_failed : R.string.troop_file_list_failed);
        TroopFileError.showTipsToast(context, fileName == null ? what : what + " " + fileName);
    }
}
