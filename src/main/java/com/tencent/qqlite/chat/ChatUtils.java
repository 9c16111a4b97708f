/*
 * Builds clickable spans for chat message text and handles taps on shared app and game links.
 * getherHyperLink marks digit runs with NumberSpan, lets detected web URLs take over any number
 * spans they overlap as TextURLSpan, and can append a ReplyURLSpan holding a fixed string. Tapping
 * a number calls back into showDialog, which keeps one static ActionSheet. recognizeHyperlink
 * turns inline <a ...>title</a> markup into URLSpans over the bare title. gameShareOnClick starts
 * the shared app when it is installed and otherwise falls through to appShareOnClick, which opens
 * a browser activity unless the share id equals the QZONE_APPSHARE_ID value, then reports a
 * statistic.
 */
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
  /**
   * Read once at class load from the application context and shared by NumberSpan, ReplyURLSpan
   * and TextURLSpan when they paint.
   */
  static int linkColor = BaseApplicationImpl.getContext().getResources().getColor(2131361833);
  private static String noAutoReply = BaseApplicationImpl.getContext().getString(2131493715);

  /**
   * Numbers are marked first so the URL pass can strip any number span that lies inside a link.
   * replyFlag 0 appends nothing; 1 appends the reply text highlighted; any other non-zero value
   * appends it in the unhighlighted colour.
   */
  public static final CharSequence getherHyperLink(CharSequence text, int replyFlag, int chatType, String uin, String pubUin)
  {
    SpannableString spannable = new SpannableString(text);
    Matcher numberMatcher = Pattern.compile("\\d{5,}").matcher(text);
    while (numberMatcher.find())
    {
      int numberStart = numberMatcher.start();
      int numberEnd = numberMatcher.end();
      // Runs longer than 16 digits get no span, so "123456789012345678" (18 digits) stays plain
      // while "12345" becomes a NumberSpan.
      if (numberEnd - numberStart <= 16)
      {
        String number = text.toString().substring(numberStart, numberEnd);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the
        // span.
        spannable.setSpan(new NumberSpan(number), numberStart, numberEnd, 33);
      }
    }
    Matcher urlMatcher = Patterns.WEB_URL.matcher(text.toString().toLowerCase());
    while (urlMatcher.find())
    {
      int urlStart = urlMatcher.start();
      int urlEnd = urlMatcher.end();
      // Digits inside a URL, such as an id in a query string, would otherwise carry two clickable
      // spans.
      for (Object span : spannable.getSpans(urlStart, urlEnd, NumberSpan.class))
        spannable.removeSpan(span);
      String url = text.toString().substring(urlStart, urlEnd);
      String fragment = null;
      int hashIndex = url.lastIndexOf("#");
      // Requiring an index above 0 skips a match that is only a leading "#".
      if (hashIndex > 0)
        fragment = url.substring(hashIndex);
      url = URLUtil.guessUrl(url);
      // re-append the fragment if guessUrl dropped it
      if ((fragment != null) && (!url.endsWith(fragment)))
        url = url + fragment;
      TextURLSpan urlSpan = new TextURLSpan(url, chatType, uin, pubUin);
      spannable.setSpan(urlSpan, urlStart, urlEnd, 33);
    }
    boolean highlight = false;
    if (replyFlag == 1)
      highlight = true;
    if (replyFlag != 0)
    {
      int i = spannable.length();
      // The reply span starts at the old length i and ends at the new length j, so it covers
      // exactly the appended text.
      SpannableString withReply = new SpannableString(new SpannableStringBuilder(spannable).append(noAutoReply));
      ReplyURLSpan replySpan = new ReplyURLSpan(noAutoReply, highlight);
      int j = withReply.length();
      withReply.setSpan(replySpan, i, j, 33);
      spannable = withReply;
    }
    return spannable;
  }

  /**
   * Each match is replaced in place by its title, so the text shrinks, and the matcher is rebuilt
   * on the edited builder and resumed at the end of the inserted title. Tags lacking a title or
   * href are left as written and the search resumes after them.
   */
  public static CharSequence recognizeHyperlink(CharSequence text)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    int i = 0;
    // The reluctant ".*?" stops at the first "/a>", so two links in one message match separately.
    Pattern linkPattern = Pattern.compile("<a.*?/a>");
    Matcher linkMatcher = linkPattern.matcher(builder);
    while (linkMatcher.find(i))
    {
      Pattern titlePattern = Pattern.compile(">.*?</a>");
      Matcher titleMatcher = titlePattern.matcher(linkMatcher.group());
      String title = null;
      // If several ">...</a>" pieces are found, the last one wins.
      while (titleMatcher.find())
      {
        title = titleMatcher.group().replaceAll(">|</a>", "");
        QLog.d("ChatUtils", "标题：" + title);
      }
      Pattern hrefPattern = Pattern.compile("href=.*?>");
      Matcher hrefMatcher = hrefPattern.matcher(linkMatcher.group());
      String href = null;
      while (hrefMatcher.find())
      {
        href = hrefMatcher.group().replaceAll("href=|>", "");
        QLog.d("ChatUtils", "网址：" + href);
      }
      if ((title != null) && (href != null))
      {
        // start() is still read from the old matcher after the replace; the replaced range began
        // at that same index, so the span lands on the inserted title.
        builder.replace(linkMatcher.start(), linkMatcher.end(), title);
        builder.setSpan(new URLSpan(href), linkMatcher.start(), title.length() + linkMatcher.start(), 33);
        i = title.length() + linkMatcher.start();
        Matcher restartedMatcher = linkPattern.matcher(builder);
        restartedMatcher.reset();
        linkMatcher = restartedMatcher;
      }
      else
      {
        // skip a tag without title or address
        i = linkMatcher.end();
      }
    }
    return builder;
  }

  /**
   * The sheet is cached statically and rebuilt only when none exists or it belongs to another
   * Context. Otherwise the existing sheet is reused, with its title and listener set for this number.
   */
  static void showDialog(Context context, String number)
  {
    if ((actionSheet == null) || (!actionSheet.getContext().equals(context)))
    {
      actionSheet = ActionSheet.create(context, 0);
      actionSheet.addButton(2131493702, 1);
      actionSheet.addButton(2131493703, 1);
      actionSheet.addButton(2131493052, 1);
      actionSheet.addButton(2131493054, 1);
      actionSheet.addCancelButton(2131493042);
    }
    actionSheet.setMainTitle(String.format(context.getString(2131493704), new Object[] { number }));
    actionSheet.setOnButtonClickListener(new ChatShareDialogListener(number, context));
    // Skipping show() when already visible keeps a second tap from showing the reused sheet again.
    if (!actionSheet.isShowing())
      actionSheet.show();
  }

  public static String getCurrentTextSizeTitle(Context context){
    String title = context.getString(2131493225);
    SharedPreferences prefs = context.getSharedPreferences("setting_text_size", 0);
    // Any stored value other than 1, 2 or 3, including a missing key, keeps the default title.
    switch (prefs.getInt("chat_text_size_type", 0)) {
	    case 1:
	      title = context.getString(2131493226);
	      break;
	    case 2:
	      title = context.getString(2131493227);
	      break;
	    case 3:
	      title = context.getString(2131493228);
	      break;
    }
    return title;
  }

  private static boolean hasUrlPrefix(String url, String prefix)
  {
    if (!url.startsWith(prefix))
      return false;
    return (url.length() == prefix.length()) || ("/?#".indexOf(url.charAt(prefix.length())) >= 0);
  }

  public static void appShareOnClick(Activity activity, QQAppInterface app, String action, long appShareId, int mixType)
  {
    if (action == null)
      return;
    QLog.d("ChatUtils", "appShareOnClick action:" + action + ",appShareId:" + appShareId + "mixType:" + mixType);
    String url = action.trim();
    int i;
    // i marks a game-center link, chosen by either of two message types or by URL; it later forces
    // the internal browser, adds platformId and picks the game statistic.
    if ((mixType == -3005) || (mixType == -3004) || (hasUrlPrefix(url, GAMECENTER_PREFIX)))
      i = 1;
    else
      i = 0;
    // For the QZone share id no browser is opened, but the statistic below is still reported.
    if (55901189L != appShareId)
    {
      int j;
      if ((hasUrlPrefix(url, QZONE_PREFIX_1)) || (hasUrlPrefix(url, QZONE_PREFIX_2)))
        j = 1;
      else
        j = 0;
      // The sid is appended for game-center and QZone links only.
      boolean withSid = (i != 0) || (j != 0);
      Intent intent = new Intent(activity, QQBrowserDelegationActivity.class);
      StringBuilder urlBuilder = new StringBuilder(url);
      String querySeparator = url.indexOf("?") > 0 ? "" : "?";
      urlBuilder.append(querySeparator).append("&from=androidqq").append(withSid ? "&sid=" + app.getSid() : "");
      if (i != 0)
      {
        intent.putExtra("param_force_internal_browser", true);
        urlBuilder.append("&platformId=qq_m");
      }
      intent.putExtra("injectrecommend", false).putExtra("url", urlBuilder.toString().trim());
      activity.startActivity(intent);
    }
    if (i != 0)
      StatisticCollector.getInstance(BaseApplication.getContext()).reportEvent(app, app.getAccount(), "Game_center", "Clk_game_in", 0, 1, null, String.valueOf(AppShareIDUtil.shareID2sdkID(appShareId)), null, null, null);
    else
      StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(app, "sha_click", 1, "", "", String.valueOf(AppShareIDUtil.shareID2sdkID(appShareId)));
  }

  /**
   * Looks up the share record by the package name derived from appShareId; when it names a bundle
   * that is installed, the app is started with the stored OpenID, or null if none.
   */
  public static void gameShareOnClick(Activity activity, QQAppInterface app, String action, long appShareId, int mixType)
  {
    AppShareID appShare = app.getAppShareManager().findAppShareID(AppShareIDUtil.toPkgName(appShareId));
    if (appShare != null)
      QLog.d("gameShareOnClick", "<--gameShareOnClick appShareID.bundleid" + appShare.bundleid);
    if ((appShare != null) && (appShare.bundleid != null) && (PackageUtil.isAppInstalled(activity, appShare.bundleid)))
    {
      String sdkId = String.valueOf(AppShareIDUtil.shareID2sdkID(appShareId));
      OpenID openID = app.getAppShareManager().findOpenID(sdkId);
      PackageUtil.startAppWithPkgName(activity, appShare.bundleid, openID == null ? null : openID.openID);
      // This test uses a plain startsWith on the untrimmed action, unlike the boundary-checked
      // prefix test in appShareOnClick.
      if ((mixType == -3005) || (mixType == -3004) || ((action != null) && (action.startsWith("http://gamecenter.qq.com"))))
        StatisticCollector.getInstance(BaseApplication.getContext()).reportEvent(app, app.getAccount(), "Game_center", "Launch_game", 0, 1, null, String.valueOf(AppShareIDUtil.shareID2sdkID(appShareId)), null, null, null);
    }
    else
    {
      appShareOnClick(activity, app, action, appShareId, mixType);
    }
  }
}
