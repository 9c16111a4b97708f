/*
 * Shows a chooser for calling a friend whose uin and nickname come from the launch intent. A click
 * on the audio or video button passes a click guard and a network check, records callType (1
 * audio, 3 video) and checks the needed permissions. If they are already held the call starts at
 * once; otherwise onAllGranted starts it later with the stored callType. startCall opens the AV
 * chat through QCallUtils, files reports and task progress, and finishes the chooser. Creation
 * also starts QCallForegroundService, closes on taps outside the content, and offers only the
 * audio button outside the watch's normal mode.
 */
package com.tencent.mobileqq.activity.qcall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.activity.TouchExitLayout;
import com.tencent.mobileqq.activity.TouchExitLayout$OnClickInvalidAreaListener;
import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskAfterExtraLogic;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QCallUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

public class QCallStartActivity extends BaseActivity
  implements View.OnClickListener, IPermisstionContract$IPermissionRequestCallback
{
  private static final String TAG = "qqcall_" + QCallStartActivity.class.getSimpleName();
  private Button audioButton;
  /**
   * Stays -1 until a button is handled; afterwards it is 1 or 3 and is what startCall passes on.
   */
  private int callType = -1;
  private String friendNickname;
  private String friendUin;
  private Button videoButton;

  @Override
  protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
  {
  }

  @Override
  protected boolean doOnCreate(Bundle bundle)
  {
    super.doOnCreate(bundle);
    Intent intent = getIntent();
    // getStringExtra yields null for a missing extra; both values are only used later by
    // startCall.
    this.friendUin = intent.getStringExtra("friend_uin");
    this.friendNickname = intent.getStringExtra("friend_nickname");
    setContentView(R.layout.bk);
    this.audioButton = ((Button)findViewById(R.id.jp));
    this.videoButton = ((Button)findViewById(R.id.jq));
    ((TouchExitLayout)findViewById(R.id.iI)).setOnClickInvalidAreaListener(new TouchExitLayout$OnClickInvalidAreaListener()
    {
      @Override
      public void onClickInvalidArea()
      {
        QCallStartActivity.this.finish();
      }
    });
    if (!WatchSpecificSettings.getInstance().isNormalMode())
    {
      // Only the audio button is offered; center it vertically
      this.videoButton.setVisibility(View.GONE);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.audioButton.getLayoutParams();
      layoutParams.addRule(15, -1);
      layoutParams.removeRule(10);
      this.audioButton.setLayoutParams(layoutParams);
    }
    this.audioButton.setOnClickListener(this);
    this.videoButton.setOnClickListener(this);
    DataReportUtils.submitReport(this.app, DataReportUtils.callSelectReport().setAction("exp_avselect").build(this.app));
    startForegroundService();
    return true;
  }

  @Override
  protected void doOnDestroy()
  {
    super.doOnDestroy();
  }

  @Override
  public void onAllGranted()
  {
    startCall();
  }

  @Override
  public void onClick(View view)
  {
    // The close button is handled before the click guard and the network check, so closing works
    // even offline.
    if (view.getId() == R.id.kh)
    {
      finish();
      return;
    }
    if (!canClick())
      return;
    if (!NetworkUtil.isNetworkAvailable(this))
    {
      QQToast.makeSimpleText(this, R.string.gV, 0).showAtOffset(super.getTitleBarHeight());
      return;
    }
    if (view.getId() == R.id.jp)
    {
      // Stored before the permission check so that onAllGranted, which may run after this method
      // returns, starts the right kind of call.
      this.callType = 1;
      if (!BaseActivity.checkPermission(new String[] { "android.permission.RECORD_AUDIO" }, this))
        return;
      // The clk_audio and clk_video reports are sent only when permission was already held; the
      // onAllGranted path skips them.
      DataReportUtils.submitReport(this.app, DataReportUtils.callSelectReport().setAction("clk_audio").build(this.app));
    }
    else if (view.getId() == R.id.jq)
    {
      this.callType = 3;
      if (!BaseActivity.checkPermission(new String[] { "android.permission.RECORD_AUDIO", "android.permission.CAMERA" }, this))
        return;
      DataReportUtils.submitReport(this.app, DataReportUtils.callSelectReport().setAction("clk_video").build(this.app));
    }
    if (this.callType != -1)
      startCall();
  }

  @Override
  public void onDenied(String permission)
  {
  }

  @Override
  public void onGranted(String permission)
  {
  }

  @Override
  protected void requestWindowFeature(Intent intent)
  {
    super.requestWindowFeature(intent);
    getWindow().requestFeature(1);
  }

  protected void startCall()
  {
    Bitmap faceBitmap = AIOUtils.getFriendFaceBitmap(this.app, this.friendUin);
    ApolloTaskManager.triggerTask(this.app, 2);
    ((UserTaskManager)this.app.getManager(QQAppInterface.USER_TASK_MANAGER_ID)).finishTask(UserTaskConstants$UserTaskEnum.CHAT_WITH_FRIENDS.getSubTaskName(), (IUserCommonTask$IFinishTaskAfterExtraLogic)null);
    // The call starts with the stored uin, nickname and face bitmap, and the chooser finishes
    // right after the report.
    QCallUtils.startAVChatting(this, this.friendUin, this.friendNickname, faceBitmap, this.callType);
    // The boolean is true for audio (callType 1) and false for video.
    DataReportUtils.reportAudioVideoSend(this.app, this.callType == 1, "1");
    finish();
  }

  private void startForegroundService()
  {
    Intent intent = new Intent(this, QCallForegroundService.class);
    startService(intent);
  }
}
