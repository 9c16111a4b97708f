/*
 * Startup step that checks a fixed list of runtime permissions. While any is missing, it shows the
 * privacy policy and a permission prompt; once it may proceed, it runs one-time cleanup and lets
 * startup continue. The constructor chooses the full or reduced permission list, wires a
 * PermissionHelper request to a result callback and seeds permissionStates from a self-check.
 * doStep hands the helper to the hosting activity, then either shows dialogs and returns false, or
 * runs cleanup and returns true. The static shouldRequest flag, changed by the dialog listeners
 * and the result callback, decides whether a missing permission still blocks the step.
 */
package com.tencent.mobileqq.startup.step;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Process;

import com.tencent.mobileqq.activity.InstallActivity;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.mobileqq.startup.step.permission.PermissionHelper$PermissionRequestEntity;
import com.tencent.mobileqq.util.SharePreferenceUtils;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.utils.SharedPreUtils;
import com.tencent.mobileqq.utils.SoLoadUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import mqq.app.AppActivity;
import mqq.app.MobileQQ;

/**
 * Startup step that holds up the sequence while permissions are missing. doStep returns false
 * while a dialog is pending, and onAllGranted in SetPermission$PermissionResultCallback resumes the director.
 */
@TargetApi(23)
public class SetPermission
  extends Step
  implements DialogInterface.OnClickListener
{
  // whether missing permissions should still be asked for
  static boolean shouldRequest = true;
  /**
   * Index-aligned with permissions. Being static, the reduced array that one constructor sets
   * stays in place for instances created later.
   */
  private static String[] permissionTips = { "请在设置中开启存储权限。", "请在设置中开启电话权限。", "请在设置中开启定位权限。", "请在设置中开启短信权限。", "请在设置中开启短信权限。", "请在设置中开启短信权限。", "请在设置中开启摄像头权限。", "请在设置中开启麦克风权限。", "请在设置中开启通讯录权限" };
  QQCustomDialog customDialog;
  QQwatchDialog permissionDialog = null;
  SetPermission$SetPermissionEntity permissionEntity = new SetPermission$SetPermissionEntity(this);
  String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS", "android.permission.SEND_SMS", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS" };
  /**
   * Passed by onClick when it re-runs the helper with nothing to request.
   */
  private final String[] emptyPermissions = new String[0];
  AppActivity activity;
  boolean showPrivacyPolicy = true;
  /**
   * Maps each permission name to its last known state. 0 means granted; the constructor fills it
   * and the result callback updates it.
   */
  HashMap permissionStates;
  PermissionHelper$PermissionRequestEntity requestEntity;
  
  public SetPermission()
  {
    if (WatchSpecificSettings.getInstance().useReducedPermissions)
    {
      // Reduced mode keeps four permissions, and the tips are replaced in the same order.
      this.permissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS" };
      permissionTips = new String[] { "请在设置中开启存储权限。", "请在设置中开启电话权限。", "请在设置中开启麦克风权限。", "请在设置中开启通讯录权限。" };
    }
    this.permissionStates = new HashMap(this.permissions.length);
    this.requestEntity = new PermissionHelper$PermissionRequestEntity();
    this.requestEntity.setPermissions(this.permissions);
    this.requestEntity.setCallback(new SetPermission$PermissionResultCallback(this));
    this.permissionEntity.getPermissionHelper().setRequest(this.requestEntity);
    // The loop takes states as index-aligned with permissions and no longer than them; states[i]
    // is recorded under permissions[i].
    int[] states = this.permissionEntity.getPermissionHelper().checkSelfPermissions();
    for (int i = 0; i < states.length; i++) {
      this.permissionStates.put(this.permissions[i], Integer.valueOf(states[i]));
    }
  }
  
  /**
   * Stops the MSF service through its SDK, then kills its process by name. An exception from the
   * stop call is only printed, so the kill still runs.
   */
  private void stopMsf()
  {
    try
    {
      MsfServiceSdk.get().stopMsfService();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    QLog.d("SetPermission", 1, "kill:" + MobileQQ.killProcess(this.activity, "com.tencent.qqlite:MSF"));
  }
  
  public void clearOldSo(Context context)
  {
    if (context == null)
    {
      // A null context is logged and nothing is deleted.
      QLog.i("SetPermission", 1, "clearOldSo context == null");
      return;
    }
    deleteOldSo(context, "codecwrapperV2");
    deleteOldSo(context, "msfbootV2");
  }
  
  private void deleteOldSo(Context context, String name)
  {
    // For the name codecwrapperV2, this builds <parent of files dir>/txlib/libcodecwrapperV2.so.
    File file = new File(getTxlibPath(context) + "lib" + name + ".so");
    boolean exists = file.exists();
    QLog.i("SetPermission", 1, name + " so txlib is exist:" + exists);
    if (exists) {
      QLog.i("SetPermission", 1, name + " so txlib is delete:" + FileUtil.deleteFile(file));
    }
  }
  
  private String getTxlibPath(Context context)
  {
    return context.getFilesDir().getParent() + "/txlib/";
  }
  
  @Override
  protected boolean doStep()
  {
    // Taken from the director on every run; the dialogs and cleanup below use this activity.
    this.activity = this.director.activity;
    // Both activity kinds receive the same helper that holds this step's request.
    if ((this.activity instanceof InstallActivity))
    {
      QLog.i("SetPermission", 1, "InstallActivity");
      ((InstallActivity)this.activity).setPermissionHelper(this.permissionEntity.getPermissionHelper());
    }
    else if ((this.activity instanceof BaseActivity))
    {
      QLog.i("SetPermission", 1, "BaseActivity");
      ((BaseActivity)this.activity).setPermissionHelper(this.permissionEntity.getPermissionHelper());
    }
    // A missing permission blocks only while shouldRequest holds. After a denial or cancel clears
    // it, the step proceeds with permissions still missing.
    if ((!hasAllPermissions()) && (shouldRequest))
    {
      showPermissionDialog();
      return false;
    }
    // This cleanup runs only on the pass where the step is allowed to complete.
    clearOldSo(this.activity);
    stopMsf();
    resetAnimatorDurationScale();
    SoLoadUtil.init(this.activity);
    deleteOldAvatarFolder();
    return true;
  }
  
  protected void showPermissionDialog()
  {
    // "isclick" is stored once confirm has been pressed; in that case neither dialog is shown
    // again and prompting stops.
    boolean clicked = SharePreferenceUtils.getString(this.activity, "click").equals("isclick");
    if (clicked)
    {
      this.showPrivacyPolicy = false;
      shouldRequest = false;
    }
    // Shown at most once per instance, because the flag is cleared right after.
    if (this.showPrivacyPolicy)
    {
      PrivacyPolicy.getInstance().showPolicy(this.activity);
      this.showPrivacyPolicy = false;
    }
    // Built only when no permission dialog exists yet, the policy dialog is not up and confirm was
    // never pressed. If the policy dialog is showing, the prompt waits for a later call.
    if ((this.permissionDialog == null) && (!PrivacyPolicy.getInstance().isDialogShowing()) && (!clicked))
    {
      this.permissionDialog = QQwatchDialogUtils.createTouchDialog(this.activity, R.layout.permission_dialog, false);
      this.permissionDialog.findViewById(R.id.btn_confirm).setOnClickListener(new SetPermission$ConfirmClickListener(this));
      this.permissionDialog.findViewById(R.id.btn_cancel).setOnClickListener(new SetPermission$CancelClickListener(this));
      this.permissionDialog.setOnKeyListener(new SetPermission$BackKeyExitListener(this));
      this.permissionDialog.setCancelable(false);
      this.permissionDialog.show();
    }
  }
  
  public boolean isPermissionDialogShowing()
  {
    return (this.permissionDialog != null) && (this.permissionDialog.isShowing());
  }
  
  public void dismissDialogs()
  {
    if (this.permissionDialog != null)
    {
      this.permissionDialog.dismiss();
      // Nulling the field lets a later showPermissionDialog build a new dialog.
      this.permissionDialog = null;
    }
    PrivacyPolicy.getInstance().dismissDialog();
  }
  
  void resetAnimatorDurationScale()
  {
    try
    {
      // sDurationScale is static, so setFloat gets a null target; 1.0 sets the normal animation
      // speed. Any failure is only logged.
      Field field = Class.forName("android.animation.ValueAnimator").getDeclaredField("sDurationScale");
      field.setAccessible(true);
      field.setFloat(null, 1.0F);
    }
    catch (Exception e)
    {
      QLog.d("SetPermission", 1, "resetAnimatorDurationScale fail : " + e);
    }
  }
  
  public boolean hasAllPermissions()
  {
    // Below API 23 this always returns false. doStep then prompts while shouldRequest holds, and
    // confirm clears the flag on those versions.
    if (Build.VERSION.SDK_INT >= 23)
    {
      String[] permissions = this.permissions;
      for (int i = 0; i < permissions.length; i++) {
        // A permission with no recorded state, or with any nonzero state such as -1 from onDenied,
        // fails the check.
        if ((!this.permissionStates.containsKey(permissions[i])) || (((Integer)this.permissionStates.get(permissions[i])).intValue() != 0)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  private void deleteOldAvatarFolder()
  {
    // Runs only when the stored flag asks for it; the flag is marked after deleting, so the
    // deletion happens once.
    if ((this.activity != null) && (SharedPreUtils.needDeleteOldAvatarFolder(this.activity)))
    {
      if (QLog.isColorLevel()) {
        QLog.i("SetPermission", 2, "delete old avatar folder");
      }
      FileUtils.deleteDirectory(AppConstants.OLD_AVATAR_PATH);
      SharedPreUtils.markOldAvatarFolderDeleted(this.activity);
    }
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which 1 re-runs the helper with an empty permission list and closes customDialog if present.
    // which 0 finishes the activity and kills the process. Other values do nothing.
    if (which == 1)
    {
      this.requestEntity.setPermissions(this.emptyPermissions);
      this.permissionEntity.getPermissionHelper().requestPermissions(this.activity);
      if (this.customDialog != null) {
        this.customDialog.dismiss();
      }
    }
    else if (which == 0)
    {
      this.activity.superFinish();
      Process.killProcess(Process.myPid());
    }
  }
}
