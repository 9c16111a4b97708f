package com.tencent.qqlite.log;

import KQQ.HttpUploadReq;
import KQQ.UploadInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.NotificationActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.utils.httputils.HttpCommunicator;
import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.IProcessor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import mqq.app.CrashHandler;
import mqq.app.MobileQQ;

import unnamed.UploadHandler;
import unnamed.UploadProcessor;

public class ReportLog
  extends CrashHandler
{
  public static final String LOG_FILE_NAME1 = "log1.txt";
  public static final String LOG_PATH_SDCARD = "/Tencent/QQLite/log/";
  private static final String MEMORY_HPROF = "dump.hprof";
  static final int MSG_CLOSE = 10000002;
  static final int MSG_SEND_FIN = 10000001;
  private static final String TAG = "ReportLog";
  public static final String TAG_LBS = "LBS";
  public static final String TAG_NETWORK_CHANGED = "Network";
  public static final String TAG_VIDEO = "Video";
  private static Thread.UncaughtExceptionHandler defaultHandler = null;
  public static ProgressDialog progressDialog = null;
  private static boolean isLogOn = false;
  private static final byte[] cryptKey = "YOUR_CRYPT_KEY16".getBytes();
  public static boolean isUploading = false;
  private static byte[] sig = null;
  private static String uin;
  private static String verName = "";
  private static String model = "";
  private static String androidVer = "";
  public static String path = "/Tencent/QQLite/log/";
  public static Handler handler = new UploadHandler();
  private static IProcessor iProcessor = new UploadProcessor();
  public static String URL_LOG_UPLOAD;
  
  static
  {
    uin = "0";
    URL_LOG_UPLOAD = "http://bugtrace.3g.portal.example/upload/1/0";
  }
  
  public ReportLog()
  {
    if (defaultHandler == null) {
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
  }
  
  public static void setLogOn(Context paramContext, boolean paramBoolean)
  {
    if (isLogOn == paramBoolean) {
      return;
    }
    isLogOn = paramBoolean;
    if (paramBoolean) {
      try
      {
        path = getStorePath(paramContext, "/Tencent/QQLite/log/") + "/";
        verName = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
        model = Build.MODEL;
        androidVer = Build.VERSION.RELEASE;
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    }
  }
  
  public static void setUserUin(String paramString)
  {
    uin = paramString;
  }
  
  public static void setSig(byte[] paramArrayOfByte)
  {
    sig = paramArrayOfByte;
  }
  
  public static void upload(HttpCommunicator paramHttpCommunicator, Context paramContext, ProgressDialog paramProgressDialog)
  {
    QLog.doReportLogSelf(AppSetting.APP_ID, "CrashReport", "");
    if (paramHttpCommunicator == null) {
      return;
    }
    progressDialog = paramProgressDialog;
    path = getStorePath(paramContext, "/Tencent/QQLite/log/") + "/";
    File localFile = new File(path + "log1.txt");
    if (!localFile.exists()) {
      return;
    }
    appendLog(null, "End Log.Start Upload Log..", true);
    BufferedInputStream localBufferedInputStream = null;
    try
    {
      isUploading = true;
      long l = localFile.length();
      byte[] arrayOfByte1 = new byte[(int)l];
      localBufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
      if (localBufferedInputStream.read(arrayOfByte1, 0, (int)l) != l) {
        throw new Exception("read log file error");
      }
      localBufferedInputStream.close();
      localBufferedInputStream = null;
      localFile.delete();
      if (sig == null) {
        sig = "00".getBytes();
      }
      if (uin == null) {
        uin = "0";
      }
      UploadInfo localUploadInfo = new UploadInfo();
      localUploadInfo.lAppID = AppSetting.APP_ID;
      localUploadInfo.lFromMID = Long.parseLong(uin);
      localUploadInfo.lToMID = 0L;
      localUploadInfo.shType = 1;
      localUploadInfo.vSignature = sig;
      byte[] arrayOfByte2 = localUploadInfo.toByteArray();
      byte[] arrayOfByte3 = new Cryptor().encrypt(arrayOfByte2, cryptKey);
      HttpUploadReq localHttpUploadReq = new HttpUploadReq();
      localHttpUploadReq.vEncryptUploadInfo = arrayOfByte3;
      localHttpUploadReq.vFileData = arrayOfByte1;
      HttpMsg localHttpMsg = new HttpMsg(URL_LOG_UPLOAD, localHttpUploadReq.toByteArray(), iProcessor);
      localHttpMsg.setRequestMethod("POST");
      paramHttpCommunicator.sendMsg(localHttpMsg);
      isUploading = false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      isUploading = false;
      if (localBufferedInputStream != null) {
        try
        {
          localBufferedInputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
  }
  
  public static void appendLog(String paramString1, String paramString2)
  {
    if ((isLogOn) && (!isUploading)) {
      appendLog(paramString1, paramString2, true);
    }
  }
  
  public static void appendLog(String paramString1, String paramString2, boolean paramBoolean)
  {
    FileWriter localFileWriter = null;
    try
    {
      File localFile1 = new File(AppConstants.LOG_PATH_SDCARD);
      if (!localFile1.exists()) {
        localFile1.mkdirs();
      }
      File localFile2 = new File(AppConstants.LOG_PATH_SDCARD + "log1.txt");
      boolean isNewFile = !localFile2.exists();
      localFileWriter = new FileWriter(localFile2, true);
      // a new log file starts with a header line
      if (isNewFile)
      {
        localFileWriter.write("App Version:" + verName + ",Model:" + model + ",AndroidVer" + androidVer);
        localFileWriter.write("\r\n");
        Time localTime = new Time();
        localTime.setToNow();
        localFileWriter.write(localTime.format("[%Y-%m-%d %H:%M:%S]") + " ");
        localFileWriter.write("Start Log...");
        localFileWriter.write("\r\n");
      }
      Time localTime = new Time();
      localTime.setToNow();
      localFileWriter.write(localTime.format("[%Y-%m-%d %H:%M:%S]") + " ");
      if (paramString1 != null) {
        localFileWriter.write("<" + paramString1 + "> ");
      }
      localFileWriter.write(paramString2);
      localFileWriter.write("\r\n");
      localFileWriter.close();
      localFileWriter = null;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localFileWriter != null) {
        try
        {
          localFileWriter.close();
        }
        catch (Exception localException1)
        {
          QLog.e(TAG, 1, "Error Append fail" + localException1.getMessage());
        }
      }
    }
  }
  
  public static String getStorePath(Context paramContext, String paramString)
  {
    if (("mounted".equals(Environment.getExternalStorageState())) && (Environment.getExternalStorageDirectory().canWrite()))
    {
      File localFile = new File(Environment.getExternalStorageDirectory().getPath() + paramString);
      if (!localFile.exists()) {
        localFile.mkdirs();
      }
      return localFile.getAbsolutePath();
    }
    return paramContext.getFilesDir().getAbsolutePath();
  }
  
  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    super.uncaughtException(paramThread, paramThrowable);
    MobileQQ localMobileQQ = (MobileQQ)BaseApplication.getContext();
    try
    {
      verName = localMobileQQ.getPackageManager().getPackageInfo(localMobileQQ.getPackageName(), 0).versionName;
      model = Build.MODEL;
      androidVer = Build.VERSION.RELEASE;
    }
    catch (Exception localException1) {}
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    PrintStream localPrintStream = new PrintStream(localByteArrayOutputStream);
    paramThrowable.printStackTrace(localPrintStream);
    StringBuilder localStringBuilder = new StringBuilder(new String(localByteArrayOutputStream.toByteArray()));
    if ((paramThrowable instanceof OutOfMemoryError))
    {
      System.gc();
      
      localStringBuilder.append("\n");
      localStringBuilder.append(BitmapManager.showMemoryLog());
      localStringBuilder.append("\n");
      localStringBuilder.append("activitys:");
      localStringBuilder.append(BaseActivity.getActivitys());
    }
    String str = localStringBuilder.toString();
    QLog.e("crash", str);
    appendLog("crash", str, true);
    
    localMobileQQ.startActivity(new Intent(localMobileQQ, NotificationActivity.class).addFlags(268435456).putExtra("type", 3));
    localMobileQQ.closeAllActivities();
    localMobileQQ.killProcess();
  }
}
