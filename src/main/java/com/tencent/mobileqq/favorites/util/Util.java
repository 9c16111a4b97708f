package com.tencent.mobileqq.favorites.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaSummary;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the favorites screens: toasts, network and first-use checks, categories and names. */
public class Util {
    /** The categories of the favorites list; each but 0 (all) is a favorite type. */
    public static final int[] CATEGORIES = { 0, 1, 2, 4, 6, 8 };
    private static final int[] CATEGORY_NAMES = { R.string.favorite_category_all, R.string.favorite_category_text,
            R.string.favorite_category_picture, R.string.favorite_category_audio, R.string.favorite_category_link,
            R.string.favorite_category_richmedia };
    /** The longest piece of text that one forwarded message holds. */
    static final int MAX_TEXT = 3000;

    /** type: a QQToast icon (0 none, 1 error, 2 success). */
    public static void showToastMsg(Context context, int resId, int type) {
        QQToast.makeText(context, type, resId, 0).show();
    }

    /** True on the first use of favorites by the account; the use is recorded. */
    public static boolean checkFirstUse(QQAppInterface app, boolean record) {
        SharedPreferences sp = app.getApp().getSharedPreferences("favorites_" + app.getAccount(), 0);
        boolean first = sp.getBoolean("first_use", true);
        if (first && record) sp.edit().putBoolean("first_use", false).commit();
        return first;
    }

    public static int getNetworkType(QQAppInterface app) {
        return NetworkUtil.getNetworkType(app.getApp());
    }

    /** Local-only items are uploaded again by themselves only over wifi. */
    public static boolean canAutoTransData(QQAppInterface app) {
        return NetworkUtil.isWifiConnected(app.getApp());
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getCategoryResId(int category) {
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i] == category) return CATEGORY_NAMES[i];
        }
        return CATEGORY_NAMES[0];
    }

    public static boolean matchCategory(QQAppInterface app, int category, FavoriteData data) {
        return category == 0 || data.mType == category
                || (category == 2 && data.mType == 8 && isPictureCategory(data));
    }

    /** The troop or discussion an item was collected from (author type 2 or 3); "" otherwise. */
    public static String getSrcDisplayName(QQAppInterface app, int authorType, long groupId, String groupName) {
        if (authorType != 2 && authorType != 3) return "";
        return !TextUtils.isEmpty(groupName) ? groupName : app.getTroopName(String.valueOf(groupId), true);
    }

    /** The name of whoever wrote the item: the member name in a troop, else the friend's name. */
    public static String getAuthorDisplayName(QQAppInterface app, int authorType, long numId, String strId, long groupId, String groupName) {
        String uin = numId != 0 ? String.valueOf(numId) : strId;
        if (TextUtils.isEmpty(uin)) return "";
        return authorType == 2 ? app.getMemberDisplayName(String.valueOf(groupId), uin, null, false) : app.getUinDisplayName(uin);
    }

    /** The text in pieces of at most MAX_TEXT characters. */
    public static List<String> splitString(String text) {
        List<String> parts = new ArrayList<String>();
        for (int i = 0; text != null && i < text.length(); i += MAX_TEXT) {
            parts.add(text.substring(i, Math.min(text.length(), i + MAX_TEXT)));
        }
        return parts;
    }

    /** The text that stands for an article: its title, else its text, else its description. */
    public static String getSimpleTextSummaryFromRichMedia(WeiyunCommonMessage$RichMediaSummary summary) {
        if (summary == null) return "";
        if (!TextUtils.isEmpty(summary.title)) return summary.title;
        return summary.hasText && !TextUtils.isEmpty(summary.text) ? summary.text : summary.desc;
    }

    /** Whether an article (type 8) counts among the pictures: it has pictures and no text of its own. */
    public static boolean isPictureCategory(FavoriteData data) {
        WeiyunCommonMessage$RichMediaSummary s = data.mCollectionSummary != null && data.mCollectionSummary.hasRichMedia
                ? data.mCollectionSummary.richMediaSummary : null;
        return s != null && !s.picInfos.isEmpty() && !(s.hasText && !TextUtils.isEmpty(s.text));
    }
}
