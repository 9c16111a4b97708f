/*
 * Entry activity that routes on the static inject result held in BaseApplicationImpl. On "Success"
 * the root instance opens MainActivity and other instances just finish; any other non-null result
 * shows a different layout; a null result leaves onResume to queue a SplashIdleHandler. Lifecycle
 * calls reach SplashActivityCore only when injection succeeded and a core exists, and onNewIntent
 * is the only shown caller of initCore. Static helpers lay out a splash logo, preferring a
 * downloaded file, and upload a pipe-separated device report when a resource is missing.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.SplashActivityCore;
import com.tencent.mobileqq.app.InjectUtils;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.StartupTracker;
import com.tencent.mobileqq.utils.SystemInfoHelper;
import com.tencent.qphone.base.util.QLog;
import com.tencent.theme.SkinnableBitmapDrawable;

import java.io.File;
import java.io.InputStream;

import mqq.app.BaseActivity;

import unnamed.SplashIdleHandler;

public class SplashActivity extends BaseActivity
{
  private static final String TAG = "SplashActivity";
  /**
   * Stays null until initCore runs, so every forward to it is null-checked.
   */
  private SplashActivityCore activityCore = null;
  public boolean splashShown;

  /** Whether the launcher holds a shortcut of one of the names; the core does the query. */
  public static boolean hasShortCut(Context context, String[] shortcutNames)
  {
    return SplashActivityCore.hasShortCut(context, shortcutNames);
  }

  public static void initConfigLogo(Activity activity)
  {
    if (QLog.isColorLevel()) {
      QLog.d("SplashActivity", 2, "SplashActivity initConfigLogo ");
    }
    try
    {
      // A missing layout is reported and the activity finishes, so no logo lookup runs against an
      // empty view tree.
      activity.setContentView(2130903431);
    }
    catch (Resources.NotFoundException e)
    {
      reportResourcesNotFoundException(e, activity);
      activity.finish();
      return;
    }
    // With no stored value the default 0 is never later than now, so a downloaded logo on disk is
    // eligible at once.
    long l = activity.getSharedPreferences("QQLite", 0).getLong("logoStartTime", 0L);
    ImageView logoView = (ImageView)activity.findViewById(2131297717);
    BitmapDrawable logo = null;
    // A downloaded logo is used once its start time has passed; otherwise the bundled splash image is used.
    if ((l <= System.currentTimeMillis()) && (activity.getFilesDir() != null))
    {
      String logoPath = activity.getFilesDir().getAbsolutePath() + "/flashlogo.png";
      if (new File(logoPath).exists()) {
        try
        {
          logo = new BitmapDrawable(activity.getResources(), BitmapManager.decodeFile(logoPath));
          // A decode that yields no bitmap counts as a failure, so the bundled asset is tried
          // next.
          if (logo.getBitmap() == null) {
            logo = null;
          }
        }
        catch (Throwable e)
        {
          e.printStackTrace();
          logo = null;
        }
      }
    }
    if (logo == null) {
      InputStream in = null;
      try
      {
        in = activity.getAssets().open("splash.png");
        logo = new BitmapDrawable(activity.getResources(), in);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
      finally
      {
        // The stream is closed even when decoding throws; a failure to close is ignored.
        if (in != null) {
          try
          {
            in.close();
          }
          catch (Throwable e) {}
        }
      }
    }
    if (logo != null) {
      logoView.setImageDrawable(logo);
    }
    try
    {
      Drawable drawable = logoView.getDrawable();
      if ((drawable != null) && ((drawable instanceof BitmapDrawable) || ((drawable instanceof SkinnableBitmapDrawable))))
      {
        // The view takes the full screen width, and its height keeps the image's aspect ratio. For
        // a 1080x1920 screen and a 720x1280 image, k = 1280*1080/720 = 1920, which fits, so
        // FIT_XY. A 720x1440 image gives k = 2160 > 1920, so CENTER_CROP trims the overflow. A
        // zero intrinsic width throws, and the catch below swallows it.
        int i = activity.getResources().getDisplayMetrics().widthPixels;
        int j = activity.getResources().getDisplayMetrics().heightPixels;
        int k = drawable.getIntrinsicHeight() * i / drawable.getIntrinsicWidth();
        logoView.setLayoutParams(new RelativeLayout.LayoutParams(i, k));
        if (k <= j) {
          logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (k > j) {
          logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  public static void reportResourcesNotFoundException(Resources.NotFoundException exception, Context context)
  {
    String stackTrace = Log.getStackTraceString(exception);
    QLog.e("ResourcesLoad", 4, stackTrace);
    // Builds a report of fields joined by "|": tag, device, maker, model, SDK level, the two
    // memory values, the device ID when telephony exists, then the stack trace. It is uploaded
    // together with the key bytes.
    byte[] key = "PLACEHOLDER_KEY!".getBytes();
    StringBuilder report = new StringBuilder();
    report.append("ResourcesNotFound");
    report.append("|");
    report.append(Build.DEVICE);
    report.append("|");
    report.append(Build.MANUFACTURER);
    report.append("|");
    report.append(Build.MODEL);
    report.append("|");
    report.append(Build.VERSION.SDK_INT);
    report.append("|");
    long[] internalMemorySize = InjectUtils.getTotalInternalMemorySize();
    report.append(internalMemorySize[0]);
    report.append("|");
    report.append(internalMemorySize[1]);
    report.append("|");
    // Without a telephony service the device ID and its separator are left out, so the field count
    // varies.
    TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
    if (telephony != null)
    {
      String deviceId = telephony.getDeviceId();
      report.append(deviceId);
      report.append("|");
    }
    report.append(stackTrace);
    report.append("|");
    String reportText = report.toString();
    InjectUtils.uploadInjectFailure("http://bugtrace.example/upload/1/0", reportText, key);
  }

  public void initCore(Bundle savedInstanceState)
  {
    this.activityCore = new SplashActivityCore(this);
    this.activityCore.onCreate(savedInstanceState);
  }

  private void openMainActivity()
  {
    Intent intent = new Intent(this, MainActivity.class).putExtra("initFromSplash", true);
    // Finishing right after starting MainActivity keeps the splash out of the back stack.
    startActivity(intent.addFlags(67108864 | 0x20000000));
    finish();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    if (QLog.isColorLevel())
    {
      QLog.d("SplashActivity", 2, "onCreate");
      if (BaseApplicationImpl.sLaunchTime > 0L) {
        StartupTracker.track("SplashCreate");
      }
    }
    onCreateNoRuntime(savedInstanceState);
    SystemInfoHelper.initDispalyParams(this);
    // Set before routing. The success path clears it again before handing off to MainActivity.
    BaseApplicationImpl.sActivityOnCreated = true;
    if ("Success".equals(BaseApplicationImpl.sInjectResult))
    {
      // A non-root splash instance has nothing to start, so it just closes.
      if (!SplashActivityCore.isRootActivity(this)) {
        finish();
      }
      else
      {
        BaseApplicationImpl.sActivityOnCreated = false;
        openMainActivity();
      }
      return;
    }
    // A null result means injection has not finished. Nothing is shown here, and onResume takes
    // over.
    if (BaseApplicationImpl.sInjectResult != null) {
      setContentView(2130903186);
    }
  }

  protected void onDestroy()
  {
    if (QLog.isColorLevel()) {
      QLog.d("SplashActivity", 2, "onDestroy");
    }
    super.onDestroy();
    // The core is only told to destroy on the success path, matching where it is created.
    if ("Success".equals(BaseApplicationImpl.sInjectResult))
    {
      if (this.activityCore != null) {
        this.activityCore.onDestroy();
      }
    }
    try
    {
      // Swaps in an empty layout to detach the old view tree. Any exception this raises after
      // destruction is ignored.
      setContentView(new LinearLayout(this));
      return;
    }
    catch (Exception e) {}
  }

  protected void onNewIntent(Intent intent)
  {
    if (QLog.isColorLevel()) {
      QLog.d("SplashActivity", 2, "onNewIntent");
    }
    super.onNewIntent(intent);
    if ("Success".equals(BaseApplicationImpl.sInjectResult)) {
      // Creates the core lazily with no saved state, the first time a new intent arrives after
      // success.
      if (this.activityCore == null) {
        initCore(null);
      }
    }
  }

  protected void onResume()
  {
    if (QLog.isColorLevel())
    {
      QLog.d("SplashActivity", 2, "onResume");
      if (BaseApplicationImpl.sLaunchTime > 0L) {
        StartupTracker.track("SplashResume");
      }
    }
    super.onResume();
    if (BaseApplicationImpl.sInjectResult == null) {
      // While the result is still pending, work is deferred until the main looper goes idle. Each
      // resume in this state adds another handler.
      Looper.myQueue().addIdleHandler(new SplashIdleHandler(this));
    }
    else if (("Success".equals(BaseApplicationImpl.sInjectResult)) && (this.activityCore != null)) {
      this.activityCore.onResume();
    }
  }
}
