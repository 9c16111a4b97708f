package com.tencent.mobileqq.util;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlite.activity.ProfileActivity.AllInOne;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.StringUtil;

import java.io.File;

/** Avatars and chat types of the profile card. */
public class ProfileCardUtil {

    /** The big avatar of the uin as it is kept after download. */
    public static String getHdAvatarPath(String uin) {
        return AppConstants.PATH_HEAD_HD + "hd_" + uin + ".jpg";
    }

    /** The avatar last chosen on this device for the own card. */
    public static String getCustomAvatarPath() {
        return AppConstants.SDCARD_PATH + "avatar/custom_avatar.jpg";
    }

    public static boolean hasCustomAvatar() {
        return new File(getCustomAvatarPath()).exists();
    }

    /** The phone number a card without account shows its avatar by, or null. */
    public static String getAvatarKey(AllInOne allInOne) {
        return StringUtil.isValideMobileNum(allInOne.alternateUin) ? allInOne.alternateUin : null;
    }

    /** The chat type of the card's person: friend 0, discussion member 1004, troop member 1000, else stranger 1001. */
    public static int getUinType(AllInOne allInOne) {
        if (AllInOne.isFriend(allInOne)) return 0;
        if (!TextUtils.isEmpty(allInOne.discussUin)) return 1004;
        return TextUtils.isEmpty(allInOne.troopUin) ? 1001 : 1000;
    }

    /** Starts the upload of the picture as the own avatar; the intent then names the file and whether it was taken. */
    public static boolean uploadAvatar(QQAppInterface app, String path, Intent result, boolean changed) {
        boolean started = AvatarUtil.onAvatarChanged(app, path);
        if (started) FileUtils.copyFile(path, getCustomAvatarPath());
        result.putExtra("avatar_filepath", path);
        result.putExtra("avatar_changed", changed && started);
        return started;
    }
}
