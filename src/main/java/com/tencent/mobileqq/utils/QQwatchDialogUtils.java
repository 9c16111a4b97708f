/*
 * Builds and shows the app's watch dialogs. createDialog makes a full-screen QQwatchDialog from a
 * layout and wires an optional TouchExitLayout to dismiss it. The other methods all start from
 * createDialog, fill views from their layout and call show(). showFinishDialog finishes its
 * activity on any dismissal, and showLogoutDialog runs the logout steps on confirm and cancels
 * itself after either button.
 */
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
  public static Dialog createDialog(Context context, int layoutResId)
  {
    final QQwatchDialog dialog = new QQwatchDialog(context, R.style.watch_dialog_theme);
    dialog.setContentView(layoutResId);
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.height = -1;
    layoutParams.width = -1;
    // Unlike QQWearCustomDialog, this replaces all window flags with FLAG_FULLSCREEN (1024)
    // instead of adding it.
    if (WatchQQCustomizedController.productType == 112) {
      layoutParams.flags = 1024;
    }
    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    dialog.getWindow().setAttributes(layoutParams);
    TouchExitLayout exitLayout = (TouchExitLayout)dialog.findViewById(R.id.touch_exit_layout);
    // A layout without a TouchExitLayout simply has no tap-to-dismiss area.
    if (exitLayout != null) {
      exitLayout.setOnClickInvalidAreaListener(new TouchExitLayout$OnClickInvalidAreaListener()
      {
        public void onClickInvalidArea()
        {
          dialog.dismiss();
        }
      });
    }
    return dialog;
  }
  
  public static QQwatchDialog createTouchDialog(Context context, int layoutResId, boolean touchEnabled)
  {
    // The cast holds because createDialog always builds a QQwatchDialog.
    QQwatchDialog dialog = (QQwatchDialog)createDialog(context, layoutResId);
    dialog.setTouchEnabled(touchEnabled);
    return dialog;
  }
  
  public static void showFinishDialog(final BaseActivity activity)
  {
    QQwatchDialog dialog = (QQwatchDialog)createDialog(activity, R.layout.watch_finish_dialog);
    ImageView iconView = (ImageView)dialog.findViewById(R.id.finish_dialog_icon);
    TextView messageView = (TextView)dialog.findViewById(R.id.finish_dialog_text);
    iconView.setImageResource(R.drawable.finish_dialog_image);
    messageView.setText(R.string.finish_dialog_message);
    // Fires on every dismissal, whether by swipe, back key or dismiss(), so closing the dialog
    // always finishes the activity.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface dismissed)
      {
        activity.finish();
      }
    });
    dialog.show();
  }
  
  public static void showLogoutDialog(final BaseActivity activity)
  {
    final QQAppInterface app = activity.app;
    final QQwatchDialog dialog = (QQwatchDialog)createDialog(activity, R.layout.watch_logout_dialog);
    // The buttons are looked up through the window, which searches the same view tree as
    // dialog.findViewById.
    Button cancelButton = (Button)dialog.getWindow().findViewById(R.id.logout_cancel_button);
    Button confirmButton = (Button)dialog.getWindow().findViewById(R.id.logout_confirm_button);
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      public void onClick(View view)
      {
        int id = view.getId();
        if (id == R.id.logout_cancel_button)
        {
          DataReportUtils.report(app, DataReportUtils.newBuilder().setAction("clk_logoutask_no").build(app));
        }
        else if (id == R.id.logout_confirm_button)
        {
          // Confirm runs in this order: click report, PC-active polling if the per-account
          // "pcactive_config" setting is true, activity.onLogout, account data clearing, then the
          // "yes" report.
          ReportController.reportClickEvent(app, "CliOper", "", "", "Quit", "Setting_Quit", 0, 0, "2", "", "", "");
          if (SettingCloneUtil.readValue(app.getApplication(), app.getAccount(), null, "pcactive_config", false)) {
            app.startPCActivePolling(app.getAccount(), "logout");
          }
          activity.onLogout(app);
          ThreadManager.postOnSubThread(new Runnable()
          {
            public void run()
            {
              // Runs on a sub thread, so clearing may still be going on after the click handler
              // returns.
              ClearUtil.clearAccountData(app);
            }
          });
          DataReportUtils.report(app, DataReportUtils.newBuilder().setAction("clk_logoutask_yes").build(app));
        }
        // Both buttons end by cancelling the dialog.
        dialog.cancel();
      }
    };
    cancelButton.setOnClickListener(clickListener);
    confirmButton.setOnClickListener(clickListener);
    dialog.show();
    // The exposure report is sent once, right after the dialog is shown.
    DataReportUtils.report(app, DataReportUtils.newBuilder().setAction("exp_logoutask").build(app));
  }

  /** Tells that the friend request went out; either button closes it. */
  public static void showRequestSentDialog(BaseActivity activity)
  {
    // Layout ao must contain views cj, av and aw. A missing one makes findViewById return null,
    // and the following call throws.
    final QQwatchDialog dialog = (QQwatchDialog)createDialog(activity, R.layout.ao);
    ((TextView)dialog.findViewById(R.id.cj)).setText(R.string.friend_request_sent);
    View.OnClickListener clickListener = new View.OnClickListener()
    {
      public void onClick(View view)
      {
        dialog.dismiss();
      }
    };
    dialog.findViewById(R.id.av).setOnClickListener(clickListener);
    dialog.findViewById(R.id.aw).setOnClickListener(clickListener);
    dialog.show();
  }
}
