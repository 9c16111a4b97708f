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
  private static boolean s_isSplashShowed = false;
  private static String sLauncherAuthority = null;
  public List allDB;
  public QQAppInterface app;
  private long nowTime;
  public QQCustomDialog upgradeAlertDilog;
  public ProgressDialog upgradeProgressDilog;
  boolean needUserTips = false;
  public boolean notipagain = false;
  public Dialog tipsDlg = null;
  Button btOk = null;
  CustomTextView tvTitle = null;
  public Button btCancel = null;
  public String PREFS_NAME = "MOBILEQQ";
  public Handler handler = new SplashHandler(this);
  public BaseActivity mWrapperActivity;

  public SplashActivityCore(BaseActivity paramBaseActivity)
  {
    this.mWrapperActivity = paramBaseActivity;
    this.app = (QQAppInterface) paramBaseActivity.getAppRuntime();
  }

  public void onCreate(Bundle paramBundle)
  {
    if (s_isSplashShowed)
    {
      this.mWrapperActivity.finish();
      return;
    }
    s_isSplashShowed = true;
    this.mWrapperActivity.requestWindowFeature(1);
    this.mWrapperActivity.getWindow().addFlags(1024);
    this.mWrapperActivity.setContentView(2130903365);
    initConfigLogo();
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
    this.handler.sendEmptyMessageDelayed(3, 1300L);
  }

  public final void openTipsDialog()
  {
    if (this.mWrapperActivity.getSharedPreferences(this.PREFS_NAME, 0).getBoolean("notipagain", false))
    {
      goRun();
      return;
    }
    View view = LayoutInflater.from(this.mWrapperActivity).inflate(2130903368, null);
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
      long l = new File(localApplicationInfo.sourceDir).lastModified();
      if (System.currentTimeMillis() - l >= 259200000L)
      {
        QQCustomDialog localQQCustomDialog = DialogUtil.createCustomDialog(this.mWrapperActivity, 0);
        localQQCustomDialog.setMessage("debug版过期了不能用，请下最新版本");
        localQQCustomDialog.setButton("ok", new DebugExpiredOkListener(this));
        localQQCustomDialog.setOnDismissListener(new DebugExpiredDismissListener(this));
        localQQCustomDialog.show();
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
    if ((this.app.isLoggedIn()) && (this.app.isAccountReady()))
    {
      this.app.prepareLogout();
      unRegistQQMsgPush();
      this.app.changeStatus(AppRuntime.Status.offline, false);
      // the runtime's login flag is private, so it is cleared by reflection
      try
      {
        Field field = Class.forName("mqq.app.AppRuntime").getDeclaredField("isLogin");
        field.setAccessible(true);
        AppRuntime localAppRuntime = this.mWrapperActivity.getAppRuntime();
        field.setBoolean(localAppRuntime, false);
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        localClassNotFoundException.printStackTrace();
      }
      catch (NoSuchFieldException localNoSuchFieldException)
      {
        localNoSuchFieldException.printStackTrace();
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        localIllegalArgumentException.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localIllegalAccessException.printStackTrace();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if (BaseApplicationImpl.sImageCache != null)
        BaseApplicationImpl.sImageCache.clear();
      if (this.app.getFaceCache() != null)
        this.app.getFaceCache().evictAll();
      SharedPreUtils.setAutoLoginSharePre(this.app.getBaseApplication().getApplicationContext(), this.app.getAccount(), false);
      SharedPreUtils.setSavePswSharePre(this.app.getApplication(), this.app.getAccount(), false);
    }
  }

  public void unRegistQQMsgPush()
  {
    PushManager localPushManager = (PushManager)this.app.getManager("push.manager");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(PushManager.MessageType.text);
    localArrayList.add(PushManager.MessageType.video);
    localArrayList.add(PushManager.MessageType.A9);
    localArrayList.add(PushManager.MessageType.discuss);
    localArrayList.add(PushManager.MessageType.qzone);
    localPushManager.unregisterPush(localArrayList);
  }

  public final int getRAM()
  {
    String str = DeviceInfoUtil.getInstance(this.mWrapperActivity).getMemInfo();
    int i = 0;
    if (str != null)
      try
      {
        int j = (int)(Integer.valueOf(str.split("\\s+")[1]).intValue());
        i = j >> 10;
      }
      catch (NumberFormatException localNumberFormatException)
      {
      }
      catch (Exception localException)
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
    return ("1D1D8413045012A4BC5B7F4285C6D4D7".equals(MD5Utils.encodeFileHexStr(AppConstants.SDCARD_PATH + "7CA338D8696381828667A428D0D93A36"))) && (isEXP());
  }

  public void onDestroy()
  {
    if (this.handler.hasMessages(3))
      s_isSplashShowed = false;
    this.handler.removeMessages(3);
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
  }

  void initConfigLogo()
  {
    long l = System.currentTimeMillis();
    int i = 0;
    long l1 = this.mWrapperActivity.getSharedPreferences("QQLite", 0).getLong("logoStartTime", 0L);
    ImageView localImageView = (ImageView)this.mWrapperActivity.findViewById(2131297502);
	Object localObject = null;
    if (l1 <= System.currentTimeMillis())
	{
      localObject = this.mWrapperActivity.getFilesDir().getAbsolutePath() + "/flashlogo.png";
	  if (new File((String)localObject).exists())//configlogo
	  {
		localObject = BitmapManager.decodeFile((String)localObject);
		if (localObject != null)
			localImageView.setImageDrawable(new BitmapDrawable(this.mWrapperActivity.getResources(), (Bitmap)localObject));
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
      if (i != 0)
        localImageView.setImageResource(2130838681);
      Drawable localDrawable = localImageView.getDrawable();
      if ((localDrawable != null) && ((localDrawable instanceof BitmapDrawable) || ((localDrawable instanceof SkinnableBitmapDrawable))))
      {
        int j = this.mWrapperActivity.getResources().getDisplayMetrics().widthPixels;
        int k = this.mWrapperActivity.getResources().getDisplayMetrics().heightPixels;
        int m = j * localDrawable.getIntrinsicHeight() / localDrawable.getIntrinsicWidth();
        localImageView.setLayoutParams(new RelativeLayout.LayoutParams(j, m));
        if (m <= k)
          localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        else if (m > k)
          localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      return;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    finally
    {
      QLog.d("splash", "initConfigLogo costTime=" + (System.currentTimeMillis() - l));
    }
  }

  public void onResume()
  {
    this.mWrapperActivity.setRequestedOrientation(1);
  }

  public void startNextActivity()
  {
    if ((NotificationActivity.instance == null) && (!this.app.isSwitchingAccount))
    {
      ReportLog.setUserUin(this.app.getCurrentUin());
      String str1 = ((ServerConfigManager)this.app.getManager("serverconfig.manager")).getServerConfig("0", ServerConfigManager.ConfigType.common);
      int i = str1.indexOf("<QQIniUrl>");
      int j = str1.indexOf("</QQIniUrl>");
      if ((i >= 0) && (j > i))
        ReportLog.URL_LOG_UPLOAD = str1.substring(i + "<QQIniUrl>".length(), j).trim();
      ReportLog.appendLog(null, "SplashActivity onCreate()");
      String str2 = this.app.getAccount();
      if ((str2 == null) || (str2.length() == 0))
        str2 = "0";
      ((ServerConfigManager)this.app.getManager("serverconfig.manager")).reportChannel((byte)4, "", AppSetting.getUploadChannel(this.mWrapperActivity, str2));
      SharedPreferences localSharedPreferences = this.mWrapperActivity.getSharedPreferences("QQLite", 0);
      if (localSharedPreferences.getLong("firstTimeRun", 0L) == 0L)
      {
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putLong("firstTimeRun", 1L);
        localEditor.commit();
        createShortcut();
      }
      String str3 = "";
      reportDeviceStat(localSharedPreferences, str3);
      this.mWrapperActivity.finish();
      boolean bool = this.mWrapperActivity.getAppRuntime().isLoggedIn();
      Intent localIntent;
      if (bool)
        localIntent = getMainIntent();
      else
        localIntent = new Intent(this.mWrapperActivity, LoginActivity.class);
      this.mWrapperActivity.startActivity(localIntent);
      this.mWrapperActivity.overridePendingTransition(2130968605, 0);
    }
  }

  public final boolean showTipTime()
  {
    return !DateUtils.isToday(this.mWrapperActivity.getSharedPreferences("QQLite", 0).getLong("update_suggest_tip_time", 0L));
  }

  public final void sendGetUpdateUrl()
  {
    new Thread(new UpdateUrlRequestTask(this)).start();
  }

  public final void showDialogRAMCompare()
  {
    QQCustomDialog localQQCustomDialog1 = DialogUtil.createCustomDialogNotCanceledOnTouchOutside(this.mWrapperActivity, 230);
    String str = this.mWrapperActivity.getString(2131494117);
    localQQCustomDialog1.setTitle(str);
    Dialog localDialog = localQQCustomDialog1.setMessage(2131494121).setPositiveButton(2131494123, new RamCompareConfirmListener(this));
    ((QQCustomDialog)localDialog).setNegativeButton(2131494122, new RamCompareCancelListener(this));
    localDialog.setOnKeyListener(new RamCompareKeyListener(this));
    if (!this.mWrapperActivity.isFinishing())
      localDialog.show();
  }

  Intent getMainIntent()
  {
    Intent localIntent = new Intent(this.mWrapperActivity, MainActivity.class);
    String str = this.mWrapperActivity.getIntent().getStringExtra("selfuin");
    if (!TextUtils.isEmpty(str))
      localIntent.putExtras(this.mWrapperActivity.getIntent());
    return localIntent;
  }

  void reportDeviceStat(SharedPreferences paramSharedPreferences, String paramString)
  {
    if (paramSharedPreferences.getInt("needDoReportAppDeviceStat", 0) == 1)
      try
      {
        StatisticCollector.getInstance(BaseApplication.getContext()).reportDevice(paramString);
        SharedPreferences.Editor localEditor2 = paramSharedPreferences.edit();
        localEditor2.putInt("needDoReportAppDeviceStat", 0);
        localEditor2.commit();
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
    int j;
    int i = paramSharedPreferences.getInt("firstTimeCollectpdInt", 0);
    try
    {
      j = this.mWrapperActivity.getPackageManager().getPackageInfo(this.mWrapperActivity.getPackageName(), 0).versionCode;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      j = 0;
    }
    if ((i == 0) || (j != i))
    {
      SharedPreferences.Editor localEditor1 = paramSharedPreferences.edit();
      localEditor1.putInt("firstTimeCollectpdInt", j);
      localEditor1.putInt("needDoReportAppDeviceStat", 1);
      localEditor1.commit();
    }
  }

  void createShortcut()
  {
    boolean bool = Build.MODEL.contains("Coolpad 7019");
    if (hasShortCut(this.mWrapperActivity, new String[] { this.mWrapperActivity.getString(2131493036) }))
    {
      if (!bool)
        return;
      delShortcut();
    }
    Intent localIntent1 = new Intent("android.intent.action.MAIN");
    localIntent1.setClassName(this.mWrapperActivity, SplashActivity.class.getName());
    localIntent1.addCategory("android.intent.category.LAUNCHER");
    if (bool)
      localIntent1.addFlags(2097152);
    else
    {
      localIntent1.addFlags(268435456);
      localIntent1.addFlags(2097152);
    }
    Intent localIntent2 = new Intent();
    localIntent2.putExtra("android.intent.extra.shortcut.INTENT", localIntent1);
    localIntent2.putExtra("android.intent.extra.shortcut.NAME", this.mWrapperActivity.getResources().getString(2131493036));
    localIntent2.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.mWrapperActivity.getApplicationContext(), 2130838152));
    localIntent2.putExtra("duplicate", false);
    localIntent2.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    this.mWrapperActivity.sendOrderedBroadcast(localIntent2, null);
  }

  private static String getAuthorityFromPermission(Context paramContext, String paramString)
  {
    if (paramString == null)
      return null;
    List localList = paramContext.getPackageManager().getInstalledPackages(8);
    if (localList != null)
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        PackageInfo localPackageInfo = (PackageInfo)localIterator.next();
        ProviderInfo[] arrayOfProviderInfo = localPackageInfo.providers;
        if (arrayOfProviderInfo == null)
          continue;
        int i = arrayOfProviderInfo.length;
        for (int j = 0; j < i; j++)
        {
          ProviderInfo localProviderInfo = arrayOfProviderInfo[j];
          if (!paramString.equals(localProviderInfo.readPermission))
            continue;
          return localProviderInfo.authority;
        }
      }
    }
    return null;
  }

  public static boolean hasShortCut(Context paramContext, String[] paramArrayOfString)
  {
    Cursor localObject = null;
    if (sLauncherAuthority == null)
    {
      sLauncherAuthority = getAuthorityFromPermission(paramContext, "com.android.launcher.permission.READ_SETTINGS");
      if (sLauncherAuthority == null)
        return false;
    }
    Uri localUri1 = Uri.parse("content://" + sLauncherAuthority + "/favorites?notify=true");
    ContentResolver localContentResolver = paramContext.getContentResolver();
    try
    {
      Cursor localCursor = localContentResolver.query(localUri1, null, "title=?", paramArrayOfString, null);
      localObject = localCursor;
      boolean bool2 = false;
      if (localObject != null)
        bool2 = localObject.moveToFirst();
      return bool2;
    }
    catch (Exception localException)
    {
      return false;
    }
    finally
    {
      if (localObject != null)
        localObject.close();
    }
  }

  void cancelUpgrade()
  {
    this.upgradeAlertDilog.dismiss();
    doDBTransfer(true);
  }

  void confirmUpgrad()
  {
    Context localContext = this.mWrapperActivity;
    ProgressDialog localProgressDialog = new ProgressDialog(localContext);
    this.upgradeProgressDilog = localProgressDialog;
    String str1 = this.mWrapperActivity.getString(2131493645);
    localProgressDialog.setTitle(str1);
    String str2 = this.mWrapperActivity.getString(2131493695);
    localProgressDialog.setMessage(str2);
    String str3 = this.mWrapperActivity.getString(2131493351);
    UpgradeProgressCancelListener localUpgradeProgressCancelListener = new UpgradeProgressCancelListener(this);
    localProgressDialog.setButton(str3, localUpgradeProgressCancelListener);
    localProgressDialog.setProgressStyle(1);
    localProgressDialog.setProgress(0);
    localProgressDialog.setMax(100);
    localProgressDialog.setIndeterminate(false);
    localProgressDialog.setCancelable(false);
    localProgressDialog.show();
    doDBTransfer(false);
  }

  private void doDBTransfer(boolean paramBoolean)
  {
    this.app.executeTask(new DbTransferTask(this, paramBoolean));
  }

  private void delShortcut()
  {
    Intent localIntent1 = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
    String str1 = this.mWrapperActivity.getString(2131493036);
    localIntent1.putExtra("android.intent.extra.shortcut.NAME", str1);
    StringBuilder localStringBuilder = new StringBuilder(this.mWrapperActivity.getPackageName()).append(".");
    String str2 = this.mWrapperActivity.getLocalClassName();
    String str3 = localStringBuilder.append(str2).toString();
    String str4 = this.mWrapperActivity.getPackageName();
    ComponentName localComponentName = new ComponentName(str4, str3);
    Intent localIntent2 = new Intent("android.intent.action.MAIN").setComponent(localComponentName);
    localIntent1.putExtra("android.intent.extra.shortcut.INTENT", localIntent2);
    this.mWrapperActivity.sendBroadcast(localIntent1);
  }

}
