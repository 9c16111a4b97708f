/*
 * Keeps a plain-text diagnostic log file on the device, uploads it to a server, and serves as the
 * uncaught exception handler. setLogOn enables the two-argument appendLog and fills the device
 * fields used in the file header. setUserUin and setSig supply the identity sent with an upload.
 * upload reads the whole file, deletes it, and posts encrypted metadata together with the raw
 * bytes. uncaughtException writes the crash trace into the same log before closing every activity
 * and killing the process; all state lives in static fields shared by every caller.
 */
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
  /**
   * Captured by the first constructor call only, so later instances keep the handler that was in
   * place at that time.
   */
  private static Thread.UncaughtExceptionHandler defaultHandler = null;
  public static ProgressDialog progressDialog = null;
  private static boolean isLogOn = false;
  /**
   * Key Cryptor uses to encrypt the serialized UploadInfo in upload.
   */
  private static final byte[] cryptKey = "YOUR_CRYPT_KEY16".getBytes();
  /**
   * Set while upload runs, so the two-argument appendLog does not write to the file that is being
   * read.
   */
  public static boolean isUploading = false;
  private static byte[] sig = null;
  private static String uin;
  private static String verName = "";
  private static String model = "";
  private static String androidVer = "";
  /**
   * Rewritten by setLogOn and upload to the storage path plus a trailing "/".
   */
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
  
  public static void setLogOn(Context context, boolean on)
  {
    // Setting the same value again returns at once, so the device fields are only refreshed when
    // logging is switched on from off.
    if (isLogOn == on) {
      return;
    }
    isLogOn = on;
    if (on) {
      try
      {
        // path is assigned before the package lookup, so a NameNotFoundException still leaves the
        // new path but keeps the older version name, model and Android version.
        path = getStorePath(context, "/Tencent/QQLite/log/") + "/";
        verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        model = Build.MODEL;
        androidVer = Build.VERSION.RELEASE;
      }
      catch (PackageManager.NameNotFoundException e) {}
    }
  }
  
  public static void setUserUin(String userUin)
  {
    uin = userUin;
  }
  
  public static void setSig(byte[] signature)
  {
    sig = signature;
  }
  
  public static void upload(HttpCommunicator communicator, Context context, ProgressDialog dialog)
  {
    QLog.doReportLogSelf(AppSetting.APP_ID, "CrashReport", "");
    // Without a communicator nothing is read, changed or deleted.
    if (communicator == null) {
      return;
    }
    progressDialog = dialog;
    // Recomputed here, so the upload also works when setLogOn was never called.
    path = getStorePath(context, "/Tencent/QQLite/log/") + "/";
    File logFile = new File(path + "log1.txt");
    if (!logFile.exists()) {
      return;
    }
    // The three-argument form writes even when logging is off, closing the log with a marker line
    // before it is read.
    appendLog(null, "End Log.Start Upload Log..", true);
    BufferedInputStream in = null;
    try
    {
      isUploading = true;
      long l = logFile.length();
      // The whole file is held in memory; the buffer size comes from the length cast to int, and a
      // short read throws so that the upload is abandoned.
      byte[] arrayOfByte1 = new byte[(int)l];
      in = new BufferedInputStream(new FileInputStream(logFile));
      if (in.read(arrayOfByte1, 0, (int)l) != l) {
        throw new Exception("read log file error");
      }
      in.close();
      in = null;
      // The file is deleted once its bytes are in memory and before sending, so the next appendLog
      // starts a new file with a header.
      logFile.delete();
      // Defaults used when setSig or setUserUin were never called or were given null.
      if (sig == null) {
        sig = "00".getBytes();
      }
      if (uin == null) {
        uin = "0";
      }
      UploadInfo uploadInfo = new UploadInfo();
      uploadInfo.lAppID = AppSetting.APP_ID;
      // A uin that is not a number throws NumberFormatException here, which the catch below only
      // prints.
      uploadInfo.lFromMID = Long.parseLong(uin);
      uploadInfo.lToMID = 0L;
      uploadInfo.shType = 1;
      uploadInfo.vSignature = sig;
      byte[] arrayOfByte2 = uploadInfo.toByteArray();
      // Only the upload metadata is encrypted; vFileData below carries the log bytes as read.
      byte[] arrayOfByte3 = new Cryptor().encrypt(arrayOfByte2, cryptKey);
      HttpUploadReq uploadReq = new HttpUploadReq();
      uploadReq.vEncryptUploadInfo = arrayOfByte3;
      uploadReq.vFileData = arrayOfByte1;
      // The request is posted to URL_LOG_UPLOAD, and iProcessor is handed the HTTP exchange.
      HttpMsg httpMsg = new HttpMsg(URL_LOG_UPLOAD, uploadReq.toByteArray(), iProcessor);
      httpMsg.setRequestMethod("POST");
      communicator.sendMsg(httpMsg);
      isUploading = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Cleared on every path, including failures, so appendLog is blocked only while this method
      // runs.
      isUploading = false;
      if (in != null) {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  public static void appendLog(String tag, String msg)
  {
    // Entries written while logging is off or while an upload runs are dropped, not queued.
    if ((isLogOn) && (!isUploading)) {
      appendLog(tag, msg, true);
    }
  }
  
  public static void appendLog(String tag, String msg, boolean flag)
  {
    FileWriter writer = null;
    try
    {
      File logDir = new File(AppConstants.LOG_PATH_SDCARD);
      if (!logDir.exists()) {
        logDir.mkdirs();
      }
      File logFile = new File(AppConstants.LOG_PATH_SDCARD + "log1.txt");
      // Checked before the writer is opened, because opening in append mode creates the file.
      boolean isNewFile = !logFile.exists();
      writer = new FileWriter(logFile, true);
      // a new log file starts with a header line
      if (isNewFile)
      {
        // Header line written only into a new file, using the fields that setLogOn or
        // uncaughtException filled in; they are empty strings if neither has run.
        writer.write("App Version:" + verName + ",Model:" + model + ",AndroidVer" + androidVer);
        writer.write("\r\n");
        Time now = new Time();
        now.setToNow();
        writer.write(now.format("[%Y-%m-%d %H:%M:%S]") + " ");
        writer.write("Start Log...");
        writer.write("\r\n");
      }
      Time now = new Time();
      now.setToNow();
      // Each entry has the form "[time] <tag> message" followed by CRLF, and the tag part is left
      // out when tag is null.
      writer.write(now.format("[%Y-%m-%d %H:%M:%S]") + " ");
      if (tag != null) {
        writer.write("<" + tag + "> ");
      }
      writer.write(msg);
      writer.write("\r\n");
      // Set to null after a successful close, so finally closes the writer only when an exception
      // happened.
      writer.close();
      writer = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (writer != null) {
        try
        {
          writer.close();
        }
        catch (Exception e)
        {
          QLog.e(TAG, 1, "Error Append fail" + e.getMessage());
        }
      }
    }
  }
  
  public static String getStorePath(Context context, String subDir)
  {
    // External storage is used only when it is mounted and its root is writable; otherwise subDir
    // is ignored and the app's internal files directory is returned.
    if (("mounted".equals(Environment.getExternalStorageState())) && (Environment.getExternalStorageDirectory().canWrite()))
    {
      File dir = new File(Environment.getExternalStorageDirectory().getPath() + subDir);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // getAbsolutePath drops the trailing separator, so "/Tencent/QQLite/log/" under an external
      // root R gives "R/Tencent/QQLite/log", and callers append "/" themselves.
      return dir.getAbsolutePath();
    }
    return context.getFilesDir().getAbsolutePath();
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable ex)
  {
    // The parent handler runs first; the logging and shutdown below happen after it returns.
    super.uncaughtException(thread, ex);
    MobileQQ app = (MobileQQ)BaseApplication.getContext();
    try
    {
      // Refreshed here so the header of a new log file shows device data even if setLogOn never
      // ran; a failure leaves the earlier values.
      verName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
      model = Build.MODEL;
      androidVer = Build.VERSION.RELEASE;
    }
    catch (Exception e) {}
    ByteArrayOutputStream traceBytes = new ByteArrayOutputStream();
    PrintStream traceStream = new PrintStream(traceBytes);
    ex.printStackTrace(traceStream);
    StringBuilder report = new StringBuilder(new String(traceBytes.toByteArray()));
    // For out-of-memory crashes a collection is requested first, then the bitmap memory report and
    // the list of open activities are added to the trace.
    if ((ex instanceof OutOfMemoryError))
    {
      System.gc();
      
      report.append("\n");
      report.append(BitmapManager.showMemoryLog());
      report.append("\n");
      report.append("activitys:");
      report.append(BaseActivity.getActivitys());
    }
    String reportText = report.toString();
    QLog.e("crash", reportText);
    // The three-argument form writes the crash even when logging is off.
    appendLog("crash", reportText, true);
    
    // NotificationActivity is started with type 3 before activities are closed and the process is
    // killed.
    app.startActivity(new Intent(app, NotificationActivity.class).addFlags(268435456).putExtra("type", 3));
    app.closeAllActivities();
    app.killProcess();
  }
}
