/*
 * Runs the incoming audio or video call screen: it reads the call's mode, peer, avatar and
 * nickname from the intent, rings, and shows accept and reject buttons. Accepting tells QavSDK,
 * relaunches the same intent into QCallAVChatting and finishes. Rejecting, the back key, a denied
 * permission and destroying the screen all go through rejectCall. A QavSDK observer, registered in
 * doOnCreate and removed in doOnDestroy, reacts to onAnotherHaveAccept, onAnotherHaveReject and
 * the call closing. The callAccepted flag is the shared state: once it is set, rejectCall stops
 * sending a rejection and doOnStart stops restarting the ring.
 */
package com.tencent.mobileqq.activity.qcall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tencent.av.app.VideoAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.PhoneUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qav.QavSDK;
import com.tencent.qav.QavSDKObserver;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

public class QCallReceiver extends QCallAVChattingBase
  implements View.OnClickListener, IPermisstionContract$IPermissionRequestCallback
{
  /**
   * Debounce window in ms for onClick; being static, it is shared by every instance.
   */
  private static long clickInterval = 1000L;
  private boolean callAccepted;
  private ImageButton rejectButton;
  private ImageButton acceptButton;
  private AudioManager audioManager;
  public final String logTag = "QCallReceiver";
  private long lastClickTime = 0L;
  private QavSDKObserver observer = new QavSDKObserver()
  {
    @Override
    public void onAnotherHaveAccept(String fromUin)
    {
      super.onAnotherHaveAccept(fromUin);
      QLog.d("QCallReceiver", 2, "onAnotherHaveAccept fromUin = " + fromUin);
      QCallReceiver.this.onCallAcceptedElsewhere();
    }

    @Override
    public void onAnotherHaveReject(String fromUin)
    {
      super.onAnotherHaveReject(fromUin);
      QLog.d("QCallReceiver", 2, "onAnotherHaveReject fromUin = " + fromUin);
      QCallReceiver.this.rejectCall();
    }

    @Override
    public void onCloseVideo(String peer, int reason, long duration)
    {
      // Close reason 1 is recorded as 18 and any other reason as is, e.g. 5 stays 5; ringing then
      // stops and the app runtime is told the call ended.
      int endReason = reason == 1 ? 18 : reason;
      QCallReceiver.this.recordCallEnd(endReason, duration, 0L);
      QCallReceiver.this.stopRinging(QCallReceiver.this);
      ((VideoAppInterface)QCallReceiver.this.getAppRuntime()).notifyCallEnd("3", QCallReceiver.this.isAudioMode);
    }
  };

  private void acceptCall()
  {
    QavSDK.getInstance().acceptCall(this.peerUin, this.isAudioMode);
    // Set before finish() so that the rejectCall run by doOnDestroy only stops ringing instead of
    // rejecting the call just accepted.
    this.callAccepted = true;
    Intent intent = getIntent();
    // The outgoing intent is the one that started this screen, so its extras travel on; type
    // becomes 2 for audio, or 4 plus openCamera for video.
    if (this.isAudioMode)
    {
      intent.putExtra("type", 2);
    }
    else
    {
      intent.putExtra("openCamera", true);
      intent.putExtra("type", 4);
    }
    intent.setClass(this, QCallAVChatting.class);
    stopRinging(this);
    startActivity(intent);
    finish();
  }

  private void handleIntent(Intent intent)
  {
    this.isAudioMode = getIntent().getExtras().getBoolean("isAudioMode", false);
    this.peerUin = getIntent().getExtras().getString("peerUin");
    this.isIncomingCall = true;
    Bitmap icon = (Bitmap)intent.getExtras().get("icon");
    this.avatarView.setImageBitmap(icon);
    String nickname = intent.getExtras().getString("nickname");
    this.nicknameView.setText((CharSequence)nickname);
    this.firstControlView.setVisibility(View.GONE);
    this.secondControlView.setVisibility(View.GONE);
    this.thirdControlView.setVisibility(View.GONE);
    this.rejectButton = this.secondaryActionButton;
    this.acceptButton = this.primaryActionButton;
    this.acceptButton.setOnClickListener(this);
    this.rejectButton.setOnClickListener(this);
    this.acceptButton.setBackgroundResource(R.drawable.kE);
    if (this.isAudioMode)
    {
      this.acceptButton.setImageResource(com.tencent.qqlite.modules.qcallavchatting.R.drawable.d);
      this.statusView.setText(R.string.kI);
      DataReportUtils.submitReport(this.app, DataReportUtils.buildAudioReport().setAction("audio_push").build(this.app));
    }
    else
    {
      this.acceptButton.setImageResource(com.tencent.qqlite.modules.qcallavchatting.R.drawable.a);
      this.statusView.setText(R.string.kX);
      DataReportUtils.submitReport(this.app, DataReportUtils.buildVideoReport().setAction("video_push").build(this.app));
    }
    // While the device charges, the buttons are hidden and view i is shown instead; onCallPrepared
    // shows the buttons again.
    if (PhoneUtils.isCharging(this))
      hideCallButtons();
    else
      showCallButtons();
    startRinging(this, true);
  }

  private void hideCallButtons()
  {
    if (!isFinishing())
    {
      this.acceptButton.setVisibility(View.GONE);
      this.rejectButton.setVisibility(View.GONE);
      findViewById(com.tencent.qqlite.modules.qcallavchatting.R.id.i).setVisibility(View.VISIBLE);
    }
  }

  private void showCallButtons()
  {
    if (!isFinishing())
    {
      this.acceptButton.setVisibility(View.VISIBLE);
      this.rejectButton.setVisibility(View.VISIBLE);
      findViewById(com.tencent.qqlite.modules.qcallavchatting.R.id.i).setVisibility(View.GONE);
    }
  }

  @Override
  protected boolean doOnCreate(Bundle bundle)
  {
    super.doOnCreate(bundle);
    super.getWindow().addFlags(524288);
    super.getWindow().addFlags(128);
    super.getWindow().addFlags(1024);
    super.getWindow().addFlags(2097152);
    this.audioManager = ((AudioManager)getSystemService("audio"));
    // Registered before handleIntent starts ringing, so SDK events during ringing reach this
    // screen.
    QavSDK.getInstance().addObserver(this.observer);
    handleIntent(getIntent());
    return true;
  }

  @Override
  protected void doOnDestroy()
  {
    super.doOnDestroy();
    QLog.i("QCallReceiver", 1, "doOnDestroy");
    QavSDK.getInstance().removeObserver(this.observer);
    // Leaving the screen rejects a call that was never accepted; after acceptance it only stops
    // ringing.
    rejectCall();
  }

  @Override
  protected void doOnNewIntent(Intent intent)
  {
    super.doOnNewIntent(intent);
    handleIntent(intent);
  }

  @Override
  protected void doOnResume()
  {
    super.doOnResume();
    // Permissions are checked on every resume: audio only for audio calls, audio and camera for
    // video; a denial ends in rejectCall through onDenied.
    if (this.isAudioMode)
    {
      checkPermission(new String[] { "android.permission.RECORD_AUDIO" }, this);
      return;
    }
    checkPermission(new String[] { "android.permission.RECORD_AUDIO", "android.permission.CAMERA" }, this);
  }

  @Override
  protected void doOnStart()
  {
    super.doOnStart();
    QLog.i("QCallReceiver", 1, "doOnStart");
    // Ringing stops in doOnStop and resumes here when the screen comes back, unless the call was
    // accepted.
    if (!this.callAccepted)
      startRinging(this, true);
  }

  @Override
  protected void doOnStop()
  {
    super.doOnStop();
    QLog.i("QCallReceiver", 1, "doOnStop");
    stopRinging(this);
  }

  @Override
  protected boolean onBackEvent()
  {
    QLog.i("QCallReceiver", 1, "onBackEvent");
    rejectCall();
    return false;
  }

  @Override
  protected boolean handleBackPressed(boolean granted)
  {
    // Without the grant the call is rejected and a toast is shown; either way the method returns
    // true.
    if (!granted)
    {
      rejectCall();
      QQToast.makeSimpleText(this, R.string.kO, 1).show();
    }
    return true;
  }

  @Override
  public void onAllGranted()
  {
  }

  @Override
  public void onCallPrepared()
  {
    showCallButtons();
  }

  @Override
  public void onCallTerminated()
  {
    // For productType 8 a terminated call is rejected; for any other product the buttons are only
    // hidden.
    if (WatchQQCustomizedController.productType != 8)
    {
      hideCallButtons();
      return;
    }
    rejectCall();
  }

  @Override
  public void onClick(View view)
  {
    // Ignore clicks that come too quickly after the previous one
    if (System.currentTimeMillis() - this.lastClickTime < clickInterval)
      return;
    // The time is stored only for clicks that pass, so clicks at 5000, 5600 and 6100 ms run the
    // first and third: 600 is under the 1000 ms window, 1100 is not.
    this.lastClickTime = System.currentTimeMillis();
    int viewId = view.getId();
    // View c rejects and notifies the runtime of the call end; view d accepts.
    if (viewId == com.tencent.qqlite.modules.qcallavchatting.R.id.c)
    {
      rejectCall();
      ((VideoAppInterface)super.getAppRuntime()).notifyCallEnd("3", false);
      return;
    }
    if (viewId == com.tencent.qqlite.modules.qcallavchatting.R.id.d)
    {
      acceptCall();
    }
  }

  @Override
  public void onDenied(String permission)
  {
    // While finishing, doOnDestroy calls rejectCall anyway, so it is not run here.
    if (!isFinishing())
      rejectCall();
  }

  @Override
  public void onGranted(String permission)
  {
  }

  final void onCallAcceptedElsewhere()
  {
    // Set first so the rejectCall run by doOnDestroy after finish() does not also send a
    // rejection.
    this.callAccepted = true;
    stopRinging(this);
    recordCallState(7L, 0L);
    this.audioManager.abandonAudioFocus(this);
    finish();
  }

  final void rejectCall()
  {
    stopRinging(this);
    // The ring always stops; the SDK rejection, the end record with duration -1 and releasing
    // audio focus happen only while the call is unaccepted.
    if (!this.callAccepted)
    {
      QavSDK.getInstance().rejectCall(this.peerUin, 0);
      recordCallEnd(3, -1L, 0L);
      this.audioManager.abandonAudioFocus(this);
    }
  }
}
