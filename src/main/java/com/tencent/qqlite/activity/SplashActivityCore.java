/*
 * Runs the splash screen for a wrapping BaseActivity: onCreate shows a full-screen logo, then
 * posts a delayed message (code 6 or 3, matching MSG_SHOW_TIPS and MSG_START_ACTIVITY) to a
 * SplashHandler built on this core. startNextActivity does the launch-time bookkeeping: report
 * URL, channel report, a one-time shortcut and the device-stat flags. It then opens the main or
 * login screen. The static s_isSplashShowed flag stops a second splash from running while one is
 * pending, and onDestroy clears it only if the start message had not fired yet. The handler, task
 * and listener classes are all given this core, so its public fields and methods are their shared
 * state and entry points.
 */
package com.tencent.qqlite.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.open.base.MD5Utils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.customviews.CustomTextView;
import com.tencent.qqlite.log.ReportLog;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.utils.DeviceInfoUtil;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.utils.SharedPreUtils;
import com.tencent.theme.SkinnableBitmapDrawable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mqq.app.AppRuntime;
import mqq.app.BaseActivity;
import mqq.manager.PushManager;
import mqq.manager.ServerConfigManager;

import unnamed.DebugExpiredDismissListener;
import unnamed.DebugExpiredOkListener;
import unnamed.DbTransferTask;
import unnamed.NoTipsCheckListener;
import unnamed.RamCompareCancelListener;
import unnamed.RamCompareConfirmListener;
import unnamed.RamCompareKeyListener;
import unnamed.SplashHandler;
import unnamed.TipsCancelListener;
import unnamed.TipsDialog;
import unnamed.TipsOkListener;
import unnamed.UpdateUrlRequestTask;
import unnamed.UpgradeProgressCancelListener;
import com.tencent.mobileqq.activity.MainActivity;

public class SplashActivityCore
{
  private static final int BACKDOOREXPOFDAY = 7;
  private static final String BACKDOORMD5CODE = "1D1D8413045012A4BC5B7F4285C6D4D7";
  /**
   * 259200000 ms is 3 days; checkDebugVersion compares it with the age of the installed package
   * file.
   */
  private static final long DEBUG_EXPIRED_TIME = 259200000L;
  private static final int DELAY = 1300;
  private static final boolean IS_ALPHA = false;
  private static final boolean IS_OPEN_RAM_COMPARE = true;
  static final int MSG_SHOW_NET_FAILD = 5, MSG_SHOW_TIPS = 6;
  static final int MSG_SHOW_UPDATE_DIALOG = 4, MSG_START_ACTIVITY = 3;
  static final int MSG_UPDATE_DB_PROMPT = 2;
  static final int MSG_UPDATE_PROGRESS = 1;
  public static final String UPDATE_SUGGEST_REQUEST_URL = "http://update.example/cgi-bin/lite_upgrade/upgrade";
  private static final int UPPER_LIMIT_RAM = 256;
  /**
   * Process-wide guard: set in onCreate, cleared only by onDestroy while the start message is
   * still queued.
   */
  private static boolean s_isSplashShowed = false;
  /**
   * Launcher provider authority cached for the life of the process once hasShortCut finds it; it
   * stays null and is looked up again while none is found.
   */
  private static String sLauncherAuthority = null;
  public List allDB;
  public QQAppInterface app;
  /**
   * Filled from MessageCache.getMessageCorrectTime at the end of onCreate.
   */
  private long nowTime;
  public QQCustomDialog upgradeAlertDilog;
  public ProgressDialog upgradeProgressDilog;
  boolean needUserTips = false;
  public boolean notipagain = false;
  public Dialog tipsDlg = null;
  Button btOk = null;
  CustomTextView tvTitle = null;
  public Button btCancel = null;
  /**
   * Holds only the "notipagain" choice; the other settings use the "QQLite" preferences.
   */
  public String PREFS_NAME = "MOBILEQQ";
  public Handler handler = new SplashHandler(this);
  public BaseActivity mWrapperActivity;

  public SplashActivityCore(BaseActivity activity)
  {
    this.mWrapperActivity = activity;
    // The activity's runtime must be a QQAppInterface, or this cast throws ClassCastException; the
    // static helpers below rely on the same rule.
    this.app = (QQAppInterface) activity.getAppRuntime();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // A splash is already showing or pending, so this extra instance closes at once.
    if (s_isSplashShowed)
    {
      this.mWrapperActivity.finish();
      return;
    }
    s_isSplashShowed = true;
    // Window.FEATURE_NO_TITLE and WindowManager FLAG_FULLSCREEN (1024) must be requested before
    // setContentView, or requestWindowFeature throws.
    this.mWrapperActivity.requestWindowFeature(1);
    this.mWrapperActivity.getWindow().addFlags(1024);
    this.mWrapperActivity.setContentView(2130903365);
    initConfigLogo();
    // Tips come first when requested, after 300 ms; otherwise the start message fires after DELAY
    // (1300 ms).
    if (this.needUserTips)
      this.handler.sendEmptyMessageDelayed(6, 300L);
    else
      this.handler.sendEmptyMessageDelayed(3, 1300L);
    this.nowTime = MessageCache.getMessageCorrectTime();
  }

  /** The debug check, the shortcut and the device report of the splash, for a screen that shows the splash itself. */
  public static boolean checkDebugVersion(BaseActivity activity, QQAppInterface app)
  {
    return new SplashActivityCore(activity).checkDebugVersion();
  }

  public static void createShortcut(BaseActivity activity)
  {
    new SplashActivityCore(activity).createShortcut();
  }

  public static void reportDeviceStat(SharedPreferences sp, String info, BaseActivity activity)
  {
    new SplashActivityCore(activity).reportDeviceStat(sp, info);
  }

  /** On a device with less memory than UPPER_LIMIT_RAM (MB) the warning shows; true when it does. */
  public boolean isShowRAMDialog()
  {
    int ram = getRAM();
    // A result of 0 means the memory size could not be read, so no warning is shown. For example,
    // 512 MB gives no warning and 200 MB shows it.
    if (!IS_OPEN_RAM_COMPARE || ram <= 0 || ram >= UPPER_LIMIT_RAM)
      return false;
    showDialogRAMCompare();
    return true;
  }

  /** Whether the screen is the first of its task, as the launcher starts it. */
  public static boolean isRootActivity(android.app.Activity activity)
  {
    return activity.isTaskRoot();
  }

  public final void goRun()
  {
    // The same delayed start as onCreate, used once the tips step is over.
    this.handler.sendEmptyMessageDelayed(3, 1300L);
  }

  public final void openTipsDialog()
  {
    // A stored "notipagain" of true skips the dialog and goes straight to the delayed start.
    if (this.mWrapperActivity.getSharedPreferences(this.PREFS_NAME, 0).getBoolean("notipagain", false))
    {
      goRun();
      return;
    }
    View view = LayoutInflater.from(this.mWrapperActivity).inflate(2130903368, null);
    // The dialog and its buttons are built only once; while tipsDlg is already set, this call
    // shows nothing new.
    if (this.tipsDlg == null)
    {
      this.tipsDlg = new TipsDialog(this, this.mWrapperActivity, 2131558550);
      this.tipsDlg.setContentView(view);
      this.tipsDlg.setCanceledOnTouchOutside(false);
      CheckBox checkBox = (CheckBox)view.findViewById(2131297518);
      this.tvTitle = ((CustomTextView)view.findViewById(2131297517));
      this.tvTitle.setText(this.mWrapperActivity.getString(2131494131), 0);
      this.btOk = ((Button)view.findViewById(2131297521));
      this.btCancel = ((Button)view.findViewById(2131297520));
      // The check box is passed to every listener so each can read its state when clicked.
      checkBox.setOnClickListener(new NoTipsCheckListener(this, checkBox));
      this.btOk.setOnClickListener(new TipsOkListener(this, checkBox));
      this.btCancel.setOnClickListener(new TipsCancelListener(this, checkBox));
      this.tipsDlg.show();
    }
  }

  public boolean checkDebugVersion()
  {
    boolean flag = false;
    PackageManager localPackageManager = this.mWrapperActivity.getPackageManager();
    try
    {
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(this.mWrapperActivity.getPackageName(), 0);
      // The age is measured from the last-modified time of the installed package file, not from
      // the build.
      long l = new File(localApplicationInfo.sourceDir).lastModified();
      if (System.currentTimeMillis() - l >= 259200000L)
      {
        QQCustomDialog localQQCustomDialog = DialogUtil.createCustomDialog(this.mWrapperActivity, 0);
        localQQCustomDialog.setMessage("debug版过期了不能用，请下最新版本");
        localQQCustomDialog.setButton("ok", new DebugExpiredOkListener(this));
        localQQCustomDialog.setOnDismissListener(new DebugExpiredDismissListener(this));
        localQQCustomDialog.show();
        // Returns true only when the expiry dialog was shown; a lookup failure counts as not
        // expired.
        flag = true;
      } 
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    } 
    return flag;
  }

  private void logout()
  {
    // Runs only for an account that is logged in and ready; otherwise nothing is changed.
    if ((this.app.isLoggedIn()) && (this.app.isAccountReady()))
    {
      this.app.prepareLogout();
      // Push is unregistered before the status goes offline.
      unRegistQQMsgPush();
      this.app.changeStatus(AppRuntime.Status.offline, false);
      // the runtime's login flag is private, so it is cleared by reflection
      try
      {
        Field field = Class.forName("mqq.app.AppRuntime").getDeclaredField("isLogin");
        field.setAccessible(true);
        AppRuntime runtime = this.mWrapperActivity.getAppRuntime();
        // Any failure here is only printed, and the logout steps below still run.
        field.setBoolean(runtime, false);
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchFieldException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (BaseApplicationImpl.sImageCache != null)
        BaseApplicationImpl.sImageCache.clear();
      if (this.app.getFaceCache() != null)
        this.app.getFaceCache().evictAll();
      // Turns off auto-login and saved password for this account, so the next launch asks for
      // credentials.
      SharedPreUtils.setAutoLoginSharePre(this.app.getBaseApplication().getApplicationContext(), this.app.getAccount(), false);
      SharedPreUtils.setSavePswSharePre(this.app.getApplication(), this.app.getAccount(), false);
    }
  }

  public void unRegistQQMsgPush()
  {
    PushManager pushManager = (PushManager)this.app.getManager("push.manager");
    ArrayList messageTypes = new ArrayList();
    messageTypes.add(PushManager.MessageType.text);
    messageTypes.add(PushManager.MessageType.video);
    messageTypes.add(PushManager.MessageType.A9);
    messageTypes.add(PushManager.MessageType.discuss);
    messageTypes.add(PushManager.MessageType.qzone);
    // Unregisters the five message types listed above.
    pushManager.unregisterPush(messageTypes);
  }

  public final int getRAM()
  {
    String memInfo = DeviceInfoUtil.getInstance(this.mWrapperActivity).getMemInfo();
    int i = 0;
    if (memInfo != null)
      try
      {
        // Reads the second whitespace-separated token as kilobytes. For example, "MemTotal: 524288
        // kB" gives 524288 >> 10 = 512 MB. A missing token or a token that is not a number leaves
        // 0.
        int memTotalKb = Integer.valueOf(memInfo.split("\\s+")[1]).intValue();
        i = memTotalKb >> 10;
      }
      catch (NumberFormatException e)
      {
      }
      catch (Exception e)
      {
      } 
    return i;
  }

  // true while the installed package is less than seven days old, or its age is unknown
  private boolean isEXP()
  {
    PackageManager localPackageManager = this.mWrapperActivity.getPackageManager();
    boolean bool = false;
    try
    {
      long l = new File(localPackageManager.getApplicationInfo(this.mWrapperActivity.getPackageName(), 0).sourceDir).lastModified();
      // 604800000 ms is 7 days, matching BACKDOOREXPOFDAY.
      if (System.currentTimeMillis() - l >= 604800000L)
        bool = true;
    }
    catch (Exception localException2)
    {
      bool = false;
    }
    return !bool;
  }

  public final boolean isSven()
  {
    // True only when the MD5 of the named file under SDCARD_PATH equals the fixed hash and isEXP
    // holds; a missing file cannot match.
    return ("1D1D8413045012A4BC5B7F4285C6D4D7".equals(MD5Utils.encodeFileHexStr(AppConstants.SDCARD_PATH + "7CA338D8696381828667A428D0D93A36"))) && (isEXP());
  }

  public void onDestroy()
  {
    // The start message still pending means the next launch never happened, so the guard is reset
    // to let a new splash run.
    if (this.handler.hasMessages(3))
      s_isSplashShowed = false;
    this.handler.removeMessages(3);
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
  }

  void initConfigLogo()
  {
    long l = System.currentTimeMillis();
    int i = 0;
    // With no stored start time (0) the custom logo is always eligible; a start time in the future
    // forces the default logo.
    long logoStartTime = this.mWrapperActivity.getSharedPreferences("QQLite", 0).getLong("logoStartTime", 0L);
    ImageView logoView = (ImageView)this.mWrapperActivity.findViewById(2131297502);
	// Holds the file path first and then the decoded Bitmap.
	Object logo = null;
    if (logoStartTime <= System.currentTimeMillis())
	{
      logo = this.mWrapperActivity.getFilesDir().getAbsolutePath() + "/flashlogo.png";
	  if (new File((String)logo).exists())//configlogo
	  {
		logo = BitmapManager.decodeFile((String)logo);
		if (logo != null)
			logoView.setImageDrawable(new BitmapDrawable(this.mWrapperActivity.getResources(), (Bitmap)logo));
		else
			i = 1;
	  }
	  else
		i = 1;//defaultlogo
    }
    else
      i = 1;
    try
    {
      // i is 1 whenever the custom logo is missing, can't be decoded or is not due yet.
      if (i != 0)
        logoView.setImageResource(2130838681);
      Drawable drawable = logoView.getDrawable();
      if ((drawable != null) && ((drawable instanceof BitmapDrawable) || ((drawable instanceof SkinnableBitmapDrawable))))
      {
        int j = this.mWrapperActivity.getResources().getDisplayMetrics().widthPixels;
        int k = this.mWrapperActivity.getResources().getDisplayMetrics().heightPixels;
        // Height that keeps the image's aspect ratio at full screen width. For example, on a
        // 480x800 screen a 720x1280 image gives 853, which is over 800, so it is cropped; a
        // 720x1080 image gives 720 and is stretched to fit.
        int m = j * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        logoView.setLayoutParams(new RelativeLayout.LayoutParams(j, m));
        if (m <= k)
          logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        else if (m > k)
          logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      // The finally block logs the time taken on every path, including this return and any error.
      return;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    finally
    {
      QLog.d("splash", "initConfigLogo costTime=" + (System.currentTimeMillis() - l));
    }
  }

  public void onResume()
  {
    // 1 is SCREEN_ORIENTATION_PORTRAIT, applied on every resume.
    this.mWrapperActivity.setRequestedOrientation(1);
  }

  public void startNextActivity()
  {
    // Nothing happens while a NotificationActivity instance exists or the account is being
    // switched.
    if ((NotificationActivity.instance == null) && (!this.app.isSwitchingAccount))
    {
      ReportLog.setUserUin(this.app.getCurrentUin());
      String serverConfig = ((ServerConfigManager)this.app.getManager("serverconfig.manager")).getServerConfig("0", ServerConfigManager.ConfigType.common);
      int i = serverConfig.indexOf("<QQIniUrl>");
      int j = serverConfig.indexOf("</QQIniUrl>");
      // Needs both tags, with the closing one after the opening one. For example, "<QQIniUrl> u
      // </QQIniUrl>" sets the upload URL to "u".
      if ((i >= 0) && (j > i))
        ReportLog.URL_LOG_UPLOAD = serverConfig.substring(i + "<QQIniUrl>".length(), j).trim();
      ReportLog.appendLog(null, "SplashActivity onCreate()");
      String account = this.app.getAccount();
      // A missing or empty account is reported as "0".
      if ((account == null) || (account.length() == 0))
        account = "0";
      ((ServerConfigManager)this.app.getManager("serverconfig.manager")).reportChannel((byte)4, "", AppSetting.getUploadChannel(this.mWrapperActivity, account));
      SharedPreferences prefs = this.mWrapperActivity.getSharedPreferences("QQLite", 0);
      // The shortcut is created only on the first run; the marker is committed before the
      // broadcast is sent.
      if (prefs.getLong("firstTimeRun", 0L) == 0L)
      {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("firstTimeRun", 1L);
        editor.commit();
        createShortcut();
      }
      reportDeviceStat(prefs, "");
      // The splash finishes before the next screen starts, so Back does not return to it.
      this.mWrapperActivity.finish();
      boolean loggedIn = this.mWrapperActivity.getAppRuntime().isLoggedIn();
      Intent intent;
      if (loggedIn)
        intent = getMainIntent();
      else
        intent = new Intent(this.mWrapperActivity, LoginActivity.class);
      this.mWrapperActivity.startActivity(intent);
      this.mWrapperActivity.overridePendingTransition(2130968605, 0);
    }
  }

  public final boolean showTipTime()
  {
    // True unless the stored tip time falls on today; the default of 0 is not today, so it is true
    // on first use.
    return !DateUtils.isToday(this.mWrapperActivity.getSharedPreferences("QQLite", 0).getLong("update_suggest_tip_time", 0L));
  }

  public final void sendGetUpdateUrl()
  {
    // The request runs on a new thread, keeping network work off the UI thread.
    new Thread(new UpdateUrlRequestTask(this)).start();
  }

  public final void showDialogRAMCompare()
  {
    QQCustomDialog ramDialog = DialogUtil.createCustomDialogNotCanceledOnTouchOutside(this.mWrapperActivity, 230);
    String title = this.mWrapperActivity.getString(2131494117);
    ramDialog.setTitle(title);
    Dialog dialog = ramDialog.setMessage(2131494121).setPositiveButton(2131494123, new RamCompareConfirmListener(this));
    ((QQCustomDialog)dialog).setNegativeButton(2131494122, new RamCompareCancelListener(this));
    dialog.setOnKeyListener(new RamCompareKeyListener(this));
    // The dialog is not shown on an activity that is already finishing, since its window is going
    // away.
    if (!this.mWrapperActivity.isFinishing())
      dialog.show();
  }

  Intent getMainIntent()
  {
    Intent intent = new Intent(this.mWrapperActivity, MainActivity.class);
    String selfUin = this.mWrapperActivity.getIntent().getStringExtra("selfuin");
    // Forwards every extra of the launching intent, but only when it carries a non-empty
    // "selfuin".
    if (!TextUtils.isEmpty(selfUin))
      intent.putExtras(this.mWrapperActivity.getIntent());
    return intent;
  }

  void reportDeviceStat(SharedPreferences prefs, String info)
  {
    // Works in two phases: a pending flag is reported and cleared here; otherwise a new version
    // only sets the flag, and the report waits for a later call.
    if (prefs.getInt("needDoReportAppDeviceStat", 0) == 1)
      try
      {
        StatisticCollector.getInstance(BaseApplication.getContext()).reportDevice(info);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("needDoReportAppDeviceStat", 0);
        editor.commit();
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    int j;
    int i = prefs.getInt("firstTimeCollectpdInt", 0);
    try
    {
      j = this.mWrapperActivity.getPackageManager().getPackageInfo(this.mWrapperActivity.getPackageName(), 0).versionCode;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      j = 0;
    }
    // For example, a stored 0 or 41 with versionCode 42 stores 42 and sets the flag; the next
    // launch then reports and clears it.
    if ((i == 0) || (j != i))
    {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("firstTimeCollectpdInt", j);
      editor.putInt("needDoReportAppDeviceStat", 1);
      editor.commit();
    }
  }

  void createShortcut()
  {
    boolean isCoolpad7019 = Build.MODEL.contains("Coolpad 7019");
    // An existing shortcut with this title stops the call, except on the one model checked above,
    // where the old shortcut is removed and added again.
    if (hasShortCut(this.mWrapperActivity, new String[] { this.mWrapperActivity.getString(2131493036) }))
    {
      if (!isCoolpad7019)
        return;
      delShortcut();
    }
    Intent launchIntent = new Intent("android.intent.action.MAIN");
    launchIntent.setClassName(this.mWrapperActivity, SplashActivity.class.getName());
    launchIntent.addCategory("android.intent.category.LAUNCHER");
    if (isCoolpad7019)
      launchIntent.addFlags(2097152);
    else
    {
      // 268435456 is FLAG_ACTIVITY_NEW_TASK and 2097152 is FLAG_ACTIVITY_RESET_TASK_IF_NEEDED; the
      // special model gets only the second.
      launchIntent.addFlags(268435456);
      launchIntent.addFlags(2097152);
    }
    Intent installIntent = new Intent();
    installIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
    installIntent.putExtra("android.intent.extra.shortcut.NAME", this.mWrapperActivity.getResources().getString(2131493036));
    installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.mWrapperActivity.getApplicationContext(), 2130838152));
    // Asks the launcher not to add a second copy.
    installIntent.putExtra("duplicate", false);
    installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    this.mWrapperActivity.sendOrderedBroadcast(installIntent, null);
  }

  private static String getAuthorityFromPermission(Context context, String permission)
  {
    if (permission == null)
      return null;
    // 8 is PackageManager.GET_PROVIDERS; without it the providers arrays would be empty. The first
    // provider whose read permission matches wins.
    List packages = context.getPackageManager().getInstalledPackages(8);
    if (packages != null)
    {
      Iterator iterator = packages.iterator();
      while (iterator.hasNext())
      {
        PackageInfo packageInfo = (PackageInfo)iterator.next();
        ProviderInfo[] providers = packageInfo.providers;
        if (providers == null)
          continue;
        int i = providers.length;
        for (int j = 0; j < i; j++)
        {
          ProviderInfo provider = providers[j];
          if (!permission.equals(provider.readPermission))
            continue;
          return provider.authority;
        }
      }
    }
    return null;
  }

  public static boolean hasShortCut(Context context, String[] shortcutNames)
  {
    Cursor cursor = null;
    if (sLauncherAuthority == null)
    {
      sLauncherAuthority = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
      if (sLauncherAuthority == null)
        return false;
    }
    // Queries the launcher's favorites table by title. The selection has one "?", so one name is
    // expected.
    Uri uri = Uri.parse("content://" + sLauncherAuthority + "/favorites?notify=true");
    ContentResolver resolver = context.getContentResolver();
    try
    {
      cursor = resolver.query(uri, null, "title=?", shortcutNames, null);
      boolean found = false;
      if (cursor != null)
        found = cursor.moveToFirst();
      return found;
    }
    catch (Exception e)
    {
      // A query error is treated as no shortcut, and the cursor is closed on every path.
      return false;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  void cancelUpgrade()
  {
    this.upgradeAlertDilog.dismiss();
    // skip=true runs the database transfer task with no progress dialog.
    doDBTransfer(true);
  }

  void confirmUpgrad()
  {
    Context context = this.mWrapperActivity;
    ProgressDialog progressDialog = new ProgressDialog(context);
    // Stored in upgradeProgressDilog before the transfer task is queued.
    this.upgradeProgressDilog = progressDialog;
    String title = this.mWrapperActivity.getString(2131493645);
    progressDialog.setTitle(title);
    String message = this.mWrapperActivity.getString(2131493695);
    progressDialog.setMessage(message);
    String cancelText = this.mWrapperActivity.getString(2131493351);
    UpgradeProgressCancelListener cancelListener = new UpgradeProgressCancelListener(this);
    progressDialog.setButton(cancelText, cancelListener);
    // 1 is STYLE_HORIZONTAL, a determinate 0..100 bar; it can be left only through its cancel
    // button.
    progressDialog.setProgressStyle(1);
    progressDialog.setProgress(0);
    progressDialog.setMax(100);
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(false);
    progressDialog.show();
    doDBTransfer(false);
  }

  private void doDBTransfer(boolean skip)
  {
    // The transfer runs as a task of the app runtime and gets this core and the skip choice.
    this.app.executeTask(new DbTransferTask(this, skip));
  }

  private void delShortcut()
  {
    Intent uninstallIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
    String shortcutName = this.mWrapperActivity.getString(2131493036);
    uninstallIntent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
    // Builds the target component as package name + "." + the activity's local class name, to
    // match the shortcut being removed.
    StringBuilder classNameBuilder = new StringBuilder(this.mWrapperActivity.getPackageName()).append(".");
    String localClassName = this.mWrapperActivity.getLocalClassName();
    String className = classNameBuilder.append(localClassName).toString();
    String packageName = this.mWrapperActivity.getPackageName();
    ComponentName component = new ComponentName(packageName, className);
    Intent launchIntent = new Intent("android.intent.action.MAIN").setComponent(component);
    uninstallIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
    this.mWrapperActivity.sendBroadcast(uninstallIntent);
  }

}
