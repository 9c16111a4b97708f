package com.tencent.qqlite.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.webkit.URLUtil;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.QQBrowserDelegationActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.OpenID;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.PackageUtil;
import com.tencent.qqlite.utils.Patterns;
import com.tencent.widget.ActionSheet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChatShareDialogListener;

public class ChatUtils
{
  private static final String GAMECENTER_PREFIX = "http://gamecenter.qq.com";
  public static final int FLAG_AUTO_REPLY = 1;
  public static final int FLAG_AUTO_REPLY_NO_CLICKABLE = 2;
  public static final int FLAG_NO_REPLY = 0;
  private static final long QZONE_APPSHARE_ID = 55901189L;
  private static final String QZONE_PREFIX_1 = "http://m.syteria.com";
  private static final String QZONE_PREFIX_2 = "http://mobile.qzone.qq.com";
  static final String TAG = "ChatUtils";
  public static ActionSheet actionSheet;
  static int linkColor = BaseApplicationImpl.getContext().getResources().getColor(2131361833);
  private static String noAutoReply = BaseApplicationImpl.getContext().getString(2131493715);

  /**
   * Digit runs of 5 to 16 characters get a NumberSpan. A 6-digit "123456" is linked; a 17-digit
   * run is left plain.
   */
  public static final CharSequence getherHyperLink(CharSequence paramCharSequence, int paramInt1, int paramInt2, String paramString1, String paramString2)
  {
    SpannableString localSpannableString1 = new SpannableString(paramCharSequence);
    Matcher localMatcher1 = Pattern.compile("\\d{5,}").matcher(paramCharSequence);
    while (localMatcher1.find())
    {
      int j = localMatcher1.start();
      int k = localMatcher1.end();
      // Longer runs are skipped, so very long digit strings never open the number dialog.
      if (k - j <= 16)
      {
        String str2 = paramCharSequence.toString().substring(j, k);
        localSpannableString1.setSpan(new NumberSpan(str2), j, k, 33);
      }
    }
    // Matching runs on a lowercased copy, but the URL text and span offsets are taken from the
    // original string at the same indices.
    Matcher localMatcher2 = Patterns.WEB_URL.matcher(paramCharSequence.toString().toLowerCase());
    while (localMatcher2.find())
    {
      int l = localMatcher2.start();
      int i1 = localMatcher2.end();
      // A URL takes precedence: any number span overlapping its range is removed first, so digits
      // inside a link open the link.
      for (Object localObject : (NumberSpan[]) localSpannableString1.getSpans(l, i1, NumberSpan.class))
        localSpannableString1.removeSpan(localObject);
      String str1 = paramCharSequence.toString().substring(l, i1);
      String str3 = null;
      // A '#' at index 0 is not treated as a fragment, since only a position greater than zero
      // counts.
      int i2 = str1.lastIndexOf("#");
      if (i2 > 0)
        str3 = str1.substring(i2);
      str1 = URLUtil.guessUrl(str1);
      // re-append the fragment if guessUrl dropped it
      if ((str3 != null) && (!str1.endsWith(str3)))
        str1 = str1 + str3;
      TextURLSpan localTextURLSpan = new TextURLSpan(str1, paramInt2, paramString1, paramString2);
      localSpannableString1.setSpan(localTextURLSpan, l, i1, 33);
    }
    boolean bool = false;
    // FLAG_AUTO_REPLY draws the suffix in the link color; FLAG_AUTO_REPLY_NO_CLICKABLE leaves it
    // unhighlighted. FLAG_NO_REPLY appends nothing.
    if (paramInt1 == 1)
      bool = true;
    if (paramInt1 != 0)
    {
      Object localObject = localSpannableString1;
      // The reply suffix starts at index i, the old length, so the reply span covers only the
      // appended text.
      int i = ((SpannableString)localObject).length();
      SpannableString localSpannableString2 = new SpannableString(new SpannableStringBuilder(localSpannableString1).append(noAutoReply));
      ReplyURLSpan localReplyURLSpan = new ReplyURLSpan(noAutoReply, bool);
      int j = localSpannableString2.length();
      localSpannableString2.setSpan(localReplyURLSpan, i, j, 33);
      localSpannableString1 = localSpannableString2;
    }
    return localSpannableString1;
  }

  /**
   * Replaces each "<a ...>title</a>" with its title and a URLSpan to its href. Tags lacking either
   * part stay as text.
   */
  public static CharSequence recognizeHyperlink(CharSequence paramCharSequence)
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(paramCharSequence);
    int i = 0;
    Pattern localPattern1 = Pattern.compile("<a.*?/a>");
    Matcher localMatcher1 = localPattern1.matcher(localSpannableStringBuilder);
    // find(i) resets the matcher and searches from i, so scanning resumes just after the last
    // replaced title or skipped tag.
    while (localMatcher1.find(i))
    {
      Pattern localPattern2 = Pattern.compile(">.*?</a>");
      Matcher localMatcher2 = localPattern2.matcher(localMatcher1.group());
      String str1 = null;
      while (localMatcher2.find())
      {
        str1 = localMatcher2.group().replaceAll(">|</a>", "");
        QLog.d("ChatUtils", "标题：" + str1);
      }
      Pattern localPattern3 = Pattern.compile("href=.*?>");
      Matcher localMatcher3 = localPattern3.matcher(localMatcher1.group());
      String str2 = null;
      while (localMatcher3.find())
      {
        str2 = localMatcher3.group().replaceAll("href=|>", "");
        QLog.d("ChatUtils", "网址：" + str2);
      }
      if ((str1 != null) && (str2 != null))
      {
        // The replacement changes the buffer length, so a new matcher is built over the edited
        // text before the next search.
        localSpannableStringBuilder.replace(localMatcher1.start(), localMatcher1.end(), str1);
        localSpannableStringBuilder.setSpan(new URLSpan(str2), localMatcher1.start(), str1.length() + localMatcher1.start(), 33);
        i = str1.length() + localMatcher1.start();
        Matcher localMatcher4 = localPattern1.matcher(localSpannableStringBuilder);
        localMatcher4.reset();
        localMatcher1 = localMatcher4;
      }
      else
      {
        // skip a tag without title or address
        i = localMatcher1.end();
      }
    }
    return localSpannableStringBuilder;
  }

  /**
   * The sheet is cached statically and rebuilt only when none exists or it belongs to another
   * Context. Otherwise the existing sheet is reused, with its title and listener set for this number.
   */
  static void showDialog(Context paramContext, String paramString)
  {
    if ((actionSheet == null) || (!actionSheet.getContext().equals(paramContext)))
    {
      actionSheet = ActionSheet.create(paramContext, 0);
      actionSheet.addButton(2131493702, 1);
      actionSheet.addButton(2131493703, 1);
      actionSheet.addButton(2131493052, 1);
      actionSheet.addButton(2131493054, 1);
      actionSheet.addCancelButton(2131493042);
    }
    actionSheet.setMainTitle(String.format(paramContext.getString(2131493704), new Object[] { paramString }));
    actionSheet.setOnButtonClickListener(new ChatShareDialogListener(paramString, paramContext));
    // Calling show() again on a visible sheet is avoided.
    if (!actionSheet.isShowing())
      actionSheet.show();
  }

  public static String getCurrentTextSizeTitle(Context context){
    String str = context.getString(2131493225);
    SharedPreferences localSharedPreferences = context.getSharedPreferences("setting_text_size", 0);
    // Type 0, or any stored value outside 1 to 3, keeps the default title.
    switch (localSharedPreferences.getInt("chat_text_size_type", 0)) {
	    case 1:
	      str = context.getString(2131493226);
	      break;
	    case 2:
	      str = context.getString(2131493227);
	      break;
	    case 3:
	      str = context.getString(2131493228);
	      break;
    }
    return str;
  }

  private static boolean hasUrlPrefix(String url, String prefix)
  {
    if (!url.startsWith(prefix))
      return false;
    return (url.length() == prefix.length()) || ("/?#".indexOf(url.charAt(prefix.length())) >= 0);
  }

  public static void appShareOnClick(Activity paramActivity, QQAppInterface paramQQAppInterface, String paramString, long paramLong, int paramInt)
  {
    // A null action does nothing, and no statistics are reported.
    if (paramString == null)
      return;
    QLog.d("ChatUtils", "appShareOnClick action:" + paramString + ",appShareId:" + paramLong + "mixType:" + paramInt);
    // Trimming first lets the prefix checks below match despite leading spaces.
    String str1 = paramString.trim();
    int i;
    // Mix types -3005 and -3004, or a URL with the GAMECENTER_PREFIX value, mark a game-center
    // share.
    if ((paramInt == -3005) || (paramInt == -3004) || (hasUrlPrefix(str1, GAMECENTER_PREFIX)))
      i = 1;
    else
      i = 0;
    // The QZONE_APPSHARE_ID share opens no page, but the click is still reported below.
    if (55901189L != paramLong)
    {
      int j;
      if ((hasUrlPrefix(str1, QZONE_PREFIX_1)) || (hasUrlPrefix(str1, QZONE_PREFIX_2)))
        j = 1;
      else
        j = 0;
      boolean localBoolean = (i != 0) || (j != 0);
      Intent localIntent = new Intent(paramActivity, QQBrowserDelegationActivity.class);
      StringBuilder localStringBuilder = new StringBuilder(str1);
      String str = str1.indexOf("?") > 0 ? "" : "?";
      // The session id is appended only for game-center or Qzone URLs.
      localStringBuilder.append(str).append("&from=androidqq").append(localBoolean ? "&sid=" + paramQQAppInterface.getSid() : "");
      if (i != 0)
      {
        // Game-center pages always open in the internal browser and carry platformId=qq_m.
        localIntent.putExtra("param_force_internal_browser", true);
        localStringBuilder.append("&platformId=qq_m");
      }
      localIntent.putExtra("injectrecommend", false).putExtra("url", localStringBuilder.toString().trim());
      paramActivity.startActivity(localIntent);
    }
    if (i != 0)
      StatisticCollector.getInstance(BaseApplication.getContext()).reportEvent(paramQQAppInterface, paramQQAppInterface.getAccount(), "Game_center", "Clk_game_in", 0, 1, null, String.valueOf(AppShareIDUtil.shareID2sdkID(paramLong)), null, null, null);
    else
      StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(paramQQAppInterface, "sha_click", 1, "", "", String.valueOf(AppShareIDUtil.shareID2sdkID(paramLong)));
  }

  /**
   * Starts the installed app for this share id, passing its openID or null. If no app is found, it
   * falls back to appShareOnClick.
   */
  public static void gameShareOnClick(Activity paramActivity, QQAppInterface paramQQAppInterface, String paramString, long paramLong, int paramInt)
  {
    AppShareID localAppShareID = paramQQAppInterface.getAppShareManager().findAppShareID(AppShareIDUtil.toPkgName(paramLong));
    if (localAppShareID != null)
      QLog.d("gameShareOnClick", "<--gameShareOnClick appShareID.bundleid" + localAppShareID.bundleid);
    if ((localAppShareID != null) && (localAppShareID.bundleid != null) && (PackageUtil.isAppInstalled(paramActivity, localAppShareID.bundleid)))
    {
      String str = String.valueOf(AppShareIDUtil.shareID2sdkID(paramLong));
      OpenID localOpenID = paramQQAppInterface.getAppShareManager().findOpenID(str);
      PackageUtil.startAppWithPkgName(paramActivity, localAppShareID.bundleid, localOpenID == null ? null : localOpenID.openID);
      // Only game-center shares report a launch. Unlike appShareOnClick, a null action is
      // tolerated here.
      if ((paramInt == -3005) || (paramInt == -3004) || ((paramString != null) && (paramString.startsWith("http://gamecenter.qq.com"))))
        StatisticCollector.getInstance(BaseApplication.getContext()).reportEvent(paramQQAppInterface, paramQQAppInterface.getAccount(), "Game_center", "Launch_game", 0, 1, null, String.valueOf(AppShareIDUtil.shareID2sdkID(paramLong)), null, null, null);
    }
    else
    {
      appShareOnClick(paramActivity, paramQQAppInterface, paramString, paramLong, paramInt);
    }
  }
}
