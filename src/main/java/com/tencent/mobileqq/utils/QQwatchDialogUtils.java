package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.TouchExitLayout;
import com.tencent.mobileqq.activity.TouchExitLayout$OnClickInvalidAreaListener;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.util.SettingCloneUtil;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.R;

public class QQwatchDialogUtils
{
  public static Dialog createDialog(Context paramContext, int paramInt)
  {
    // Always a QQwatchDialog, so the casts in the callers below hold.
    final QQwatchDialog localQQwatchDialog = new QQwatchDialog(paramContext, R.style.watch_dialog_theme);
    // The content must be set before the window attributes are read and changed.
    localQQwatchDialog.setContentView(paramInt);
    WindowManager.LayoutParams localLayoutParams = localQQwatchDialog.getWindow().getAttributes();
    localLayoutParams.height = -1;
    localLayoutParams.width = -1;
    if (WatchQQCustomizedController.productType == 112) {
      // Unlike addFlags, this assignment replaces any existing window flags with fullscreen only.
      localLayoutParams.flags = 1024;
    }
    localQQwatchDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    localQQwatchDialog.getWindow().setAttributes(localLayoutParams);
    TouchExitLayout localTouchExitLayout = (TouchExitLayout)localQQwatchDialog.findViewById(R.id.touch_exit_layout);
    // Layouts without a TouchExitLayout get no tap-outside dismissal.
    if (localTouchExitLayout != null) {
      localTouchExitLayout.setOnClickInvalidAreaListener(new TouchExitLayout$OnClickInvalidAreaListener()
      {
        public void onClickInvalidArea()
        {
          localQQwatchDialog.dismiss();
        }
      });
    }
    return localQQwatchDialog;
  }
  
  public static QQwatchDialog createTouchDialog(Context paramContext, int paramInt, boolean paramBoolean)
  {
    QQwatchDialog localQQwatchDialog = (QQwatchDialog)createDialog(paramContext, paramInt);
    // Touch tracking defaults to enabled, so false turns off swipe dismissal.
    localQQwatchDialog.setTouchEnabled(paramBoolean);
    return localQQwatchDialog;
  }
  
  public static void showFinishDialog(final BaseActivity paramBaseActivity)
  {
    QQwatchDialog localQQwatchDialog = (QQwatchDialog)createDialog(paramBaseActivity, R.layout.watch_finish_dialog);
    ImageView localImageView = (ImageView)localQQwatchDialog.findViewById(R.id.finish_dialog_icon);
    TextView localTextView = (TextView)localQQwatchDialog.findViewById(R.id.finish_dialog_text);
    localImageView.setImageResource(R.drawable.finish_dialog_image);
    localTextView.setText(R.string.finish_dialog_message);
    // Every way of dismissing, including swipe, back or tapping outside, finishes the activity.
    localQQwatchDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface paramAnonymousDialogInterface)
      {
        paramBaseActivity.finish();
      }
    });
    localQQwatchDialog.show();
  }
  
  public static void showLogoutDialog(final BaseActivity paramBaseActivity)
  {
    final QQAppInterface localQQAppInterface = paramBaseActivity.app;
    final QQwatchDialog localQQwatchDialog = (QQwatchDialog)createDialog(paramBaseActivity, R.layout.watch_logout_dialog);
    Button localButton1 = (Button)localQQwatchDialog.getWindow().findViewById(R.id.logout_cancel_button);
    Button localButton2 = (Button)localQQwatchDialog.getWindow().findViewById(R.id.logout_confirm_button);
    View.OnClickListener localOnClickListener = new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // One listener serves both buttons, and both end by cancelling the dialog.
        int id = paramAnonymousView.getId();
        if (id == R.id.logout_cancel_button)
        {
          DataReportUtils.report(localQQAppInterface, DataReportUtils.newBuilder().setAction("clk_logoutask_no").build(localQQAppInterface));
        }
        else if (id == R.id.logout_confirm_button)
        {
          ReportController.reportClickEvent(localQQAppInterface, "CliOper", "", "", "Quit", "Setting_Quit", 0, 0, "2", "", "", "");
          // PC-active polling starts only if the account has the pcactive_config setting.
          if (SettingCloneUtil.readValue(localQQAppInterface.getApplication(), localQQAppInterface.getAccount(), null, "pcactive_config", false)) {
            localQQAppInterface.startPCActivePolling(localQQAppInterface.getAccount(), "logout");
          }
          // Logout runs on the calling thread; account data is then cleared on a background
          // thread, so it may still be in progress when the dialog closes.
          paramBaseActivity.onLogout(localQQAppInterface);
          ThreadManager.postOnSubThread(new Runnable()
          {
            public void run()
            {
              ClearUtil.clearAccountData(localQQAppInterface);
            }
          });
          DataReportUtils.report(localQQAppInterface, DataReportUtils.newBuilder().setAction("clk_logoutask_yes").build(localQQAppInterface));
        }
        localQQwatchDialog.cancel();
      }
    };
    localButton1.setOnClickListener(localOnClickListener);
    localButton2.setOnClickListener(localOnClickListener);
    localQQwatchDialog.show();
    // Reported after show(), once per display of the dialog.
    DataReportUtils.report(localQQAppInterface, DataReportUtils.newBuilder().setAction("exp_logoutask").build(localQQAppInterface));
  }

  /** Tells that the friend request went out; either button closes it. */
  public static void showRequestSentDialog(BaseActivity paramBaseActivity)
  {
    final QQwatchDialog localQQwatchDialog = (QQwatchDialog)createDialog(paramBaseActivity, R.layout.ao);
    ((TextView)localQQwatchDialog.findViewById(R.id.cj)).setText(R.string.friend_request_sent);
    View.OnClickListener localOnClickListener = new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        localQQwatchDialog.dismiss();
      }
    };
    localQQwatchDialog.findViewById(R.id.av).setOnClickListener(localOnClickListener);
    localQQwatchDialog.findViewById(R.id.aw).setOnClickListener(localOnClickListener);
    localQQwatchDialog.show();
  }
}
