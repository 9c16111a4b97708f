/*
 * Runs a one-to-one audio or video call screen. doOnCreate refuses to start during an overheat
 * cooldown or a phone call. Otherwise it wires the buttons, builds the video layer on the GL root
 * view and registers the SDK observers, then handleIntent reads the integer "type" extra and
 * reshapes the screen for it. Types 3 and 1 start a call, play the call tone and arm a 20 s
 * timeout. Types 4 and 2 start the one-second timing task, and 7 finishes the call with reason 14.
 * callType, openCameraOnStart, isMicMuted and the handler's tasks are shared by every step.
 * endCallCleanup tears the call down from doOnDestroy, from the power key on product 8, and from
 * onCallTerminated on products 8 and 4.
 */
package com.tencent.mobileqq.activity.qcall;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.av.AVLog;
import com.tencent.av.app.VideoAppInterface;
import com.tencent.av.business.manager.qqwatchsticker.QQWatchStickerManager;
import com.tencent.av.camera.CameraObserver;
import com.tencent.av.opengl.GraphicRenderMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.mobileqq.activity.OverHeatProtector;
import com.tencent.mobileqq.activity.camera.CameraUtil;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.statistics.dc.WearReportManager;
import com.tencent.mobileqq.utils.PhoneUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qav.QavSDK;
import com.tencent.qav.QavSDKObserver;
import com.tencent.qav.controller.QavCtrl$IQavListener;
import com.tencent.qav.reporter.DebugInfoObserver;
import com.tencent.qav.ui.CustomDoubleVideoLayer;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import mqq.app.MobileQQ;

public class QCallAVChatting
  extends QCallAVChattingBase
  implements View.OnClickListener, QavCtrl$IQavListener
{
  /**
   * Minimum gap in milliseconds between two handled clicks. With the last handled click at 5000, a
   * click at 5600 is ignored and one at 6000 is handled.
   */
  private static long clickIntervalMs = 1000L;
  /**
   * Static, so a single flag is shared by every instance in the process. doOnCreate sets it, and
   * hangUpCall and endCallCleanup clear it.
   */
  public static boolean inCall;
  /**
   * Built in doOnCreate before handleIntent runs. handleIntent calls bindUins on it without a null
   * check.
   */
  CustomDoubleVideoLayer videoLayer;
  /**
   * Read in doOnResume: while it is true in call types 3 or 1, the timeout task is posted again.
   */
  boolean isWaitingAnswer;
  public final String tag = "TAG=QCallAVChatting";
  private final boolean mIsWrapContent = false;
  protected boolean isConnected;
  /**
   * The SDK always gets the negation of this flag, so the default false leaves local audio
   * enabled.
   */
  protected boolean isMicMuted;
  /**
   * Receivers read it from the "openCamera" extra. Type 3 forces it to true and type 1 to false.
   * It also decides whether hangUpCall and endCallCleanup close the camera.
   */
  protected boolean openCameraOnStart;
  protected boolean cameraOpened;
  boolean isDebugMode;
  protected boolean isCameraSwitched = false;
  /**
   * Time of the last click that got past the debounce. Clicks that are ignored do not update it.
   */
  private long lastClickTime = 0L;
  private QCallAVChatting$NetChangedReceiver netChangedReceiver = new QCallAVChatting$NetChangedReceiver(this);
  private GestureDetector gestureDetector = new GestureDetector(null, new QCallAVChatting$TapListener(this));
  long timestamp;
  long[] tickHistory = new long[5];
  VideoAppInterface appInterface;
  private GLRootView glRootView;
  private CameraObserver cameraObserver = new QCallAVChatting$CameraOpenObserver(this);
  /**
   * Both lists are emptied in endCallCleanup.
   */
  List pendingRequests = new ArrayList();
  List pendingEvents = new ArrayList();
  Runnable checkAudioTask = new QCallAVChatting$AudioRouteChecker(this);
  
  DebugInfoObserver debugInfoObserver = new QCallAVChatting$DebugInfoShower(this);
  
  protected QavSDKObserver qavSdkObserver = new QCallAVChatting$CallStateObserver(this);
  
  private Timer timer;
  private QCallAVChatting$TimingTask timingTask;
  private Runnable hideButtonTask = new QCallAVChatting$DebugButtonHider(this);
  
  private Runnable callTimeoutTask = new QCallAVChatting$CallTimeoutTask(this);
  
  /**
   * Package-level bridge that lets the separate listener classes reach the private
   * notifyCallState.
   */
  static void accessNotifyCallState(QCallAVChatting activity, Intent intent, String event)
  {
    activity.notifyCallState(intent, event);
  }
  
  /**
   * Package-level bridge that lets the listener classes reach the private log.
   */
  static void accessLog(QCallAVChatting activity, String message)
  {
    activity.log(message);
  }
  
  /**
   * Messages are dropped unless QLog color-level logging is enabled.
   */
  private void log(String message)
  {
    if (QLog.isColorLevel()) {
      QLog.d("TAG=QCallAVChatting", 2, message);
    }
  }
  
  /**
   * Registers for connectivity-change broadcasts. A failure is printed and ignored, which leaves
   * the receiver unregistered.
   */
  private void registerNetReceiver()
  {
    try
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      registerReceiver(this.netChangedReceiver, filter);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Called both before each registration and during cleanup. Unregistering a receiver that is not
   * registered throws on Android, and the catch absorbs that.
   */
  private void unregisterNetReceiver()
  {
    try
    {
      unregisterReceiver(this.netChangedReceiver);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns false after finish() when an overheat cooldown or an active phone call blocks the
   * start. isCreated then stays unset, so doOnDestroy skips endCallCleanup. Otherwise the order
   * matters: videoLayer is built before handleIntent binds uins to it, and the SDK observers and
   * listener are registered before handleIntent can start a call. isCreated is set only after
   * every step succeeds.
   */
  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    if (OverHeatProtector.isInDangerCooldown())
    {
      log("doOnCreate, still in ohp.");
      QQToast.makeText(this, R.string.overheat_tip, 1).show();
      finish();
      return false;
    }
    if (PhoneUtils.isInCall())
    {
      QQToast.makeText(this, R.string.phone_busy_tip, 1).show();
      finish();
      return false;
    }
    // On this product type a VPN or Bluetooth network only produces a warning toast, and creation
    // continues.
    if (WatchSpecificSettings.getInstance().isProductType115)
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService("connectivity");
      if (connectivityManager != null)
      {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
          int i = networkInfo.getType();
          // 17 = TYPE_VPN, 7 = TYPE_BLUETOOTH
          if ((i == 17) || (i == 7)) {
            QQToast.makeText(this, R.string.network_type_tip, 1).show();
          }
        }
      }
    }
    super.doOnCreate(savedInstanceState);
    keepScreenOn();
    inCall = true;
    this.isWaitingAnswer = false;
    this.audioHangUpButton.setOnClickListener(this);
    this.audioMuteButton.setOnClickListener(this);
    this.hangUpButton.setOnClickListener(this);
    this.videoMuteButton.setOnClickListener(this);
    this.switchCameraButton.setOnClickListener(this);
    this.debugButton.setOnClickListener(this);
    // Stays hidden until showControlsTemporarily shows it during a type-4 call with debugEnabled
    // set.
    this.debugButton.setVisibility(View.GONE);
    GraphicRenderMgr.getInstance();
    super.getAppRuntime();
    this.glRootView = ((GLRootView)findViewById(com.tencent.qqlite.modules.qcallavchatting.R.id.gl_root_view));
    this.appInterface = ((VideoAppInterface)getAppRuntime());
    this.videoLayer = new CustomDoubleVideoLayer(this.appInterface, this, this.videoContainer, this.videoOverlay);
    this.appInterface.addObserver(this.videoLayer.dataObserver);
    this.glRootView.setContentPane(this.videoLayer);
    QQWatchStickerManager stickerManager = (QQWatchStickerManager)this.appInterface.getBusinessManager(16);
    stickerManager.initialize();
    // Applies the initial mute state: isMicMuted is false on create, so true is passed and the
    // microphone starts on.
    QavSDK.getInstance().getAudioOperator().enableLocalAudio(this.isMicMuted ^ true);
    updateAudioRoute();
    QavSDK.getInstance().addObserver(this.qavSdkObserver);
    QavSDK.getInstance().setQavListener(this);
    QavSDK.getInstance().addObserver(this.cameraObserver);
    // Paired with stopForegroundService in endCallCleanup.
    startForegroundService();
    handleIntent(getIntent());
    // Event "2" is sent once on create. onClick sends "3" on hang-up.
    notifyCallState(getIntent(), "2");
    this.isCreated = true;
    return true;
  }
  
  /**
   * Chooses the route by priority: wired headset gives 0, then Bluetooth gives 2, otherwise 1.
   * With both a wired and a Bluetooth headset connected, route 0 wins because the wired check runs
   * first.
   */
  public void updateAudioRoute()
  {
    if (isWiredHeadsetOn()) {
      QavSDK.getInstance().getAudioOperator().setAudioRoute(0);
    } else if (isBluetoothHeadsetOn()) {
      QavSDK.getInstance().getAudioOperator().setAudioRoute(2);
    } else {
      QavSDK.getInstance().getAudioOperator().setAudioRoute(1);
    }
  }
  
  private boolean isWiredHeadsetOn()
  {
    return ((AudioManager)MobileQQ.getContext().getSystemService("audio")).isWiredHeadsetOn();
  }
  
  /**
   * j becomes the state of the first connected profile, checked in the order A2DP, headset,
   * health, or -1 when none is connected or the adapter is missing or off. The result is true if a
   * profile is connected or AudioManager reports A2DP on. For example, with the adapter off, j is
   * -1 and the answer rests on isBluetoothA2dpOn alone.
   */
  private boolean isBluetoothHeadsetOn()
  {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    int i = -1;
    int j;
    int k;
    if ((bluetoothAdapter != null) && (bluetoothAdapter.isEnabled()))
    {
      // profiles: 2 = A2DP, 1 = HEADSET, 3 = HEALTH; state 2 = connected
      j = bluetoothAdapter.getProfileConnectionState(2);
      k = bluetoothAdapter.getProfileConnectionState(1);
      int m = bluetoothAdapter.getProfileConnectionState(3);
      if (j == 2) {
        j = 2;
      } else if (k == 2) {
        j = k;
      } else if (m == 2) {
        j = m;
      } else {
        j = i;
      }
    }
    else
    {
      j = i;
    }
    boolean a2dpOn = ((AudioManager)MobileQQ.getContext().getSystemService("audio")).isBluetoothA2dpOn();
    return (j != -1) || (a2dpOn);
  }
  
  @Override
  protected void doOnNewIntent(Intent intent)
  {
    // Base handling runs first, then the screen is reconfigured for the new intent's type.
    super.doOnNewIntent(intent);
    handleIntent(intent);
  }
  
  @Override
  protected void doOnResume()
  {
    super.doOnResume();
    // The GL view is resumed and paused together with the activity.
    this.glRootView.onResume();
    refreshScreenState();
    // FLAG_SHOW_WHEN_LOCKED
    getWindow().getAttributes().flags |= 0x80000;
    // handler.post runs the timeout task as soon as possible, not after the original 20 s,
    // whenever the screen resumes while still waiting in types 3 or 1.
    if ((this.isWaitingAnswer) && ((this.callType == 3) || (this.callType == 1))) {
      this.handler.post(this.callTimeoutTask);
    }
  }
  
  @Override
  protected void doOnPause()
  {
    super.doOnPause();
    GLRootView rootView = this.glRootView;
    if (rootView != null) {
      rootView.onPause();
    }
    refreshScreenState();
  }

  @Override
  protected void doOnStart()
  {
    super.doOnStart();
    // Audio focus is requested on every product type except 4. doOnDestroy abandons it
    // unconditionally.
    if (WatchQQCustomizedController.productType != 4)
      this.requestAudioFocus();
  }
  
  @Override
  protected void doOnStop()
  {
    super.doOnStop();
    stopCallTone(this);
  }
  
  /**
   * Call cleanup runs only if doOnCreate finished. The data observer is removed separately, behind
   * null checks, because videoLayer and appInterface may not exist after an early refusal.
   */
  @Override
  protected void doOnDestroy()
  {
    super.doOnDestroy();
    if (this.isCreated) {
      endCallCleanup();
    }
    if ((this.videoLayer != null) && (this.videoLayer.dataObserver != null))
    {
      VideoAppInterface videoApp = this.appInterface;
      if (videoApp != null) {
        videoApp.removeObserver(this.videoLayer.dataObserver);
      }
    }
    AudioManager audioManager = (AudioManager)getSystemService("audio");
    audioManager.abandonAudioFocus(this);
    if (WatchQQCustomizedController.productType == 123) {
      // Resets AudioManager to mode 0, the normal mode, on product 123 only.
      audioManager.setMode(0);
    }
    WearReportManager.getInstance().report(this.appInterface);
    QLog.d("TAG=QCallAVChatting", 1, "onDestroy ");
    if (WatchQQCustomizedController.productType == 111)
    {
      QLog.d("TAG=QCallAVChatting", 1, "killProcess video");
      // On product 111 the whole process ends here, after all other teardown and reporting.
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
  
  @Override
  protected boolean isWrapContent()
  {
    return false;
  }
  
  /**
   * Every touch goes to the tap detector and, when present, to the magic-face touch handler, which
   * also queues a timer-color refresh. super still dispatches the event, so views receive it too.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    GestureDetector detector = this.gestureDetector;
    if (detector != null) {
      detector.onTouchEvent(ev);
    }
    if ((this.magicfaceManager != null) && (this.magicfaceManager.getTouchHandler() != null))
    {
      this.magicfaceManager.getTouchHandler().onTouchEvent(ev);
      runOnUiThread(new QCallAVChatting$TimeTextColorUpdater(this));
    }
    return super.dispatchTouchEvent(ev);
  }
  
  /**
   * On connection loss while waiting (types 3, 1) the call is hung up at once and finished with
   * reason 0 and value 65520. In progress (types 4, 2) the same pair is posted to run after 10000
   * ms. Any other type returns false. A regained connection returns true with no action.
   */
  @Override
  protected boolean onNetworkStateChanged(boolean connected)
  {
    if (connected) {
      return true;
    }
    QQToast.makeText(this, R.string.network_unavailable_tip, 1).show();
    int i = this.callType;
    if ((i != 3) && (i != 1))
    {
      if ((i == 4) || (i == 2))
      {
        postDelayedRequest(0, 65520L, 10000L);
        return true;
      }
      return false;
    }
    hangUpCall();
    finishCall(0, 65520L, getCallDuration());
    return true;
  }
  
  /**
   * Can run again from doOnNewIntent, so it first unregisters the network receiver and then either
   * arms or cancels the timeout, leaving a single receiver and timeout at most.
   */
  private void handleIntent(Intent intent)
  {
    unregisterNetReceiver();
    // Every read below uses getExtras(), so the intent must carry a Bundle.
    this.callType = intent.getExtras().getInt("type");
    this.isReceiver = intent.getExtras().getBoolean("isReceiver");
    if (this.isReceiver) {
      // Senders keep the previous value until a type branch overrides it.
      this.openCameraOnStart = intent.getExtras().getBoolean("openCamera", false);
    }
    if ((this.callType == 3) || (this.callType == 1))
    {
      // Armed for 20000 ms. hangUpCall or a later intent of another type removes it.
      this.handler.postDelayed(this.callTimeoutTask, 20000L);
      registerNetReceiver();
      if (this.callType == 3) {
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("exp_vidcall").build(this.app));
      } else {
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("exp_audcall").build(this.app));
      }
    }
    else
    {
      this.handler.removeCallbacks(this.callTimeoutTask);
    }
    // isAudioCall is true for types 1 and 2 and false for all others, including 3, 4 and 7.
    if ((this.callType != 1) && (this.callType != 2))
    {
      this.isAudioCall = false;
      this.videoContainer.setVisibility(View.VISIBLE);
    }
    else
    {
      this.isAudioCall = true;
    }
    if (this.callType != 3) {
      this.statusView.setTextColor(Color.parseColor("#7FFFFFFF"));
    }
    Bitmap avatar = (Bitmap)intent.getExtras().get("icon");
    this.avatarView.setImageBitmap(avatar);
    String nickname = intent.getExtras().getString("nickname");
    this.nicknameView.setText(nickname);
    this.peerUin = intent.getExtras().getString("peerUin");
    this.videoLayer.bindUins(getAppRuntime().getAccount(), this.peerUin);
    log("initView, uin=" + this.peerUin + ", icon=" + avatar + ", nickname=" + nickname + ", state=" + this.callType + ", mShouldOpenCamera=" + this.openCameraOnStart);
    if ((this.callType == 2) || (this.callType == 4)) {
      refreshScreenState();
    }
    // Reset on every intent. Any tone from the previous state is stopped before types 3 or 1 start
    // it again.
    this.isConnected = false;
    stopCallTone(this);
    // Video call still waiting: only the single hang-up button and nickname remain, moved to the
    // video margin. The SDK call starts with false, the main render opens with camera true, and
    // the call tone plays.
    if (this.callType == 3)
    {
      this.audioMuteButton.setVisibility(View.GONE);
      this.audioHangUpButton.setVisibility(View.GONE);
      this.videoMuteButton.setVisibility(View.GONE);
      this.switchCameraButton.setVisibility(View.GONE);
      this.switchCameraButton.setVisibility(View.GONE);
      this.avatarView.setVisibility(View.GONE);
      this.hangUpButton.setVisibility(View.VISIBLE);
      int i = (int)getResources().getDimension(R.dimen.nickname_margin_top_video);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.nicknameView.getLayoutParams();
      layoutParams.setMargins(0, i, 0, 0);
      this.nicknameView.setLayoutParams(layoutParams);
      this.statusView.setText(R.string.calling_tip);
      this.openCameraOnStart = true;
      QavSDK.getInstance().startCall(this.peerUin, false);
      this.videoLayer.setVideoVisibility(false, false);
      openCamera(false, true);
      playCallTone(this, false);
    }
    else if (this.callType == 4)
    {
      this.audioMuteButton.setVisibility(View.GONE);
      this.audioHangUpButton.setVisibility(View.GONE);
      this.hangUpButton.setVisibility(View.VISIBLE);
      this.videoMuteButton.setVisibility(View.VISIBLE);
      if (CameraUtil.getCameraCount() > 1) {
        this.switchCameraButton.setVisibility(View.VISIBLE);
      } else {
        this.switchCameraButton.setVisibility(View.GONE);
      }
      this.avatarView.setVisibility(View.INVISIBLE);
      this.nicknameView.setVisibility(View.INVISIBLE);
      this.statusView.setVisibility(View.INVISIBLE);
      this.videoTimeText.setVisibility(View.VISIBLE);
      this.videoContainer.setVisibility(View.VISIBLE);
      if (this.openCameraOnStart) {
        openCamera(false, true);
      }
      showControlsTemporarily();
      startTimingTask();
      QQToast.showText(this, com.tencent.qqlite.modules.qcallavchatting.R.string.video_connected_tip, 0);
      if (this.magicfaceManager != null) {
        this.magicfaceManager.isVideoMode = true;
      }
    }
    else if (this.callType == 1)
    {
      this.audioMuteButton.setVisibility(View.GONE);
      this.audioHangUpButton.setVisibility(View.GONE);
      this.videoMuteButton.setVisibility(View.GONE);
      this.hangUpButton.setVisibility(View.VISIBLE);
      this.switchCameraButton.setVisibility(View.GONE);
      this.statusView.setText(R.string.calling_tip);
      this.openCameraOnStart = false;
      QavSDK.getInstance().startCall(this.peerUin, true);
      playCallTone(this, false);
    }
    else if (this.callType == 2)
    {
      this.audioMuteButton.setVisibility(View.VISIBLE);
      this.audioHangUpButton.setVisibility(View.VISIBLE);
      this.videoContainer.setVisibility(View.GONE);
      this.videoMuteButton.setVisibility(View.GONE);
      this.switchCameraButton.setVisibility(View.GONE);
      this.avatarView.setVisibility(View.VISIBLE);
      this.nicknameView.setVisibility(View.VISIBLE);
      this.statusView.setVisibility(View.VISIBLE);
      this.videoTimeText.setVisibility(View.GONE);
      int i = (int)getResources().getDimension(R.dimen.nickname_margin_top_audio);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.nicknameView.getLayoutParams();
      layoutParams.setMargins(0, i, 0, 0);
      this.nicknameView.setLayoutParams(layoutParams);
      showControlsTemporarily();
      this.hangUpButton.setVisibility(View.GONE);
      this.videoLayer.setVideoVisibility(false, false);
      startTimingTask();
    }
    else if (this.callType == 7)
    {
      this.statusView.setText(R.string.call_failed_tip);
      finishCall(14, -1L, getCallDuration());
    }
  }

  @Override
  public void onClick(View view)
  {
    // Debounce against clickIntervalMs. Only clicks that pass it update lastClickTime.
    if (System.currentTimeMillis() - this.lastClickTime < clickIntervalMs) {
      return;
    }
    this.lastClickTime = System.currentTimeMillis();
    int i = view.getId();
    if (i == com.tencent.qqlite.modules.qcallavchatting.R.id.hangup_button)
    {
      hangUpCall();
      // Before an answer (types 3, 1) the call is finished with reason 18 and zero duration. In a
      // video call (type 4) it is finished with reason 0 and the elapsed duration. Type 2 never
      // shows this button.
      if (this.callType == 3)
      {
        finishCall(18, -1L, 0L);
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("clk_vidcall_quit").build(this.app));
      }
      else if (this.callType == 1)
      {
        finishCall(18, -1L, 0L);
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("clk_audcall_quit").build(this.app));
      }
      else if (this.callType == 4)
      {
        finishCall(0, -1L, getCallDuration());
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("clk_viddrop").build(this.app));
      }
      notifyCallState(getIntent(), "3");
    }
    else if (i == com.tencent.qqlite.modules.qcallavchatting.R.id.audio_hangup_button)
    {
      hangUpCall();
      finishCall(0, -1L, getCallDuration());
      if (this.callType == 2) {
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("clk_auddrop").build(this.app));
      }
      notifyCallState(getIntent(), "3");
    }
    else if (i == com.tencent.qqlite.modules.qcallavchatting.R.id.debug_button)
    {
      // Flips debug mode, and the button label and debugInfoView visibility follow the new value.
      this.isDebugMode ^= true;
      if (this.isDebugMode)
      {
        this.debugButton.setText("调试-开");
        this.debugInfoView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.debugButton.setText("调试-关");
        this.debugInfoView.setVisibility(View.GONE);
      }
    }
    else if ((i != com.tencent.qqlite.modules.qcallavchatting.R.id.mute_button) && (i != com.tencent.qqlite.modules.qcallavchatting.R.id.audio_mute_button))
    {
      if (i == com.tencent.qqlite.modules.qcallavchatting.R.id.video_area)
      {
        showControlsTemporarily();
      }
      else if (i == com.tencent.qqlite.modules.qcallavchatting.R.id.switch_camera_button)
      {
        // The layer is asked to switch only in type 4 with more than one camera, and product 8
        // passes false. The icon state below flips on every handled click regardless.
        if ((this.callType == 4) && (CameraUtil.getCameraCount() > 1)) {
          if (WatchQQCustomizedController.productType == 8) {
            videoLayer.switchMainCamera(false);
          } else {
            videoLayer.switchMainCamera(true);
          }
        }
        this.isCameraSwitched ^= true;
        if (this.isCameraSwitched) {
          this.switchCameraButton.setImageResource(com.tencent.qqlite.modules.qcallavchatting.R.drawable.switch_camera_on);
        } else {
          this.switchCameraButton.setImageResource(com.tencent.qqlite.modules.qcallavchatting.R.drawable.switch_camera_off);
        }
      }
    }
    else
    {
      // Toggles the mute flag and hands its negation to the SDK. The icon changes only for type 4
      // (video mute button) and type 2 (audio mute button, with alternate backgrounds on product
      // 108).
      this.isMicMuted ^= true;
      log("onClick, enableMic=" + this.isMicMuted);
      QavSDK.getInstance().getAudioOperator().enableLocalAudio(this.isMicMuted ^ true);
      if (this.callType == 4)
      {
        if (this.isMicMuted) {
          this.videoMuteButton.setImageResource(com.tencent.qqlite.modules.qcallavchatting.R.drawable.mute_on);
        } else {
          this.videoMuteButton.setImageResource(com.tencent.qqlite.modules.qcallavchatting.R.drawable.mute_off);
        }
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("clk_vidmute").build(this.app));
      }
      else if (this.callType == 2)
      {
        if (WatchQQCustomizedController.productType == 108)
        {
          if (this.isMicMuted)
          {
            this.audioMuteButton.setBackgroundResource(com.tencent.qqlite.R.drawable.mute_bg_on_alt);
            this.audioMuteButton.setImageResource(com.tencent.qqlite.R.drawable.mute_icon_on);
          }
          else
          {
            this.audioMuteButton.setBackgroundResource(com.tencent.qqlite.R.drawable.mute_bg_off_alt);
            this.audioMuteButton.setImageResource(com.tencent.qqlite.R.drawable.mute_icon_off);
          }
        }
        else if (this.isMicMuted)
        {
          this.audioMuteButton.setBackgroundResource(com.tencent.qqlite.R.drawable.mute_bg_on);
          this.audioMuteButton.setImageResource(com.tencent.qqlite.R.drawable.mute_icon_on);
        }
        else
        {
          this.audioMuteButton.setBackgroundResource(com.tencent.qqlite.R.drawable.mute_bg_off);
          this.audioMuteButton.setImageResource(com.tencent.qqlite.R.drawable.mute_icon_off);
        }
        DataReportUtils.submitReport(this.app, DataReportUtils.buildAvOpsReport().setAction("clk_audmute").build(this.app));
      }
    }
  }
  
  /**
   * Reads the first line of a sysfs thermal file, choosing the path by whether Build.MODEL
   * contains "TicWatch". Returns "0" if opening or reading throws IOException, and null if the
   * file is empty.
   */
  String readDeviceTemperature()
  {
    String temperature = "0";
    try
    {
      String path;
      if (Build.MODEL.indexOf("TicWatch") != -1) {
        path = "/sys/class/thermal/thermal_zone12/temp";
      } else {
        path = "/sys/class/thermal/thermal_zone9/subsystem/thermal_zone9/temp";
      }
      BufferedReader reader = new BufferedReader(new FileReader(path));
      temperature = reader.readLine();
      reader.close();
    }
    catch (IOException e)
    {
      // keep the default value "0"
    }
    return temperature;
  }
  
  /**
   * Passes the flag to the layer's sub-video render. Nothing happens when videoLayer is null.
   */
  final void setLocalVideoEnabled(boolean enabled)
  {
    if (enabled)
    {
      if (this.videoLayer != null) {
        this.videoLayer.setSubVideoRender(true);
      }
    }
    else if (this.videoLayer != null) {
      this.videoLayer.setSubVideoRender(false);
    }
  }
  
  /**
   * Closes the SDK call, closes the camera only if this screen opened it on start, and disables
   * sub-video render when the remote side had video. It then clears inCall and cancels the
   * timeout. It does not finish the call record, so every caller follows it with finishCall.
   */
  final void hangUpCall()
  {
    QavSDK.getInstance().closeCall(this.peerUin, 0);
    if (this.openCameraOnStart) {
      closeCamera();
    }
    if (QavSDK.getInstance().getSessionMgr().getMainSession().mRemoteHasVideo) {
      setLocalVideoEnabled(false);
    }
    inCall = false;
    this.handler.removeCallbacks(this.callTimeoutTask);
  }
  
  private void openCamera(boolean isLocal, boolean camera)
  {
    // Copied to a local so a null layer is skipped, and the log line still runs.
    CustomDoubleVideoLayer layer = this.videoLayer;
    if (layer != null) {
      layer.setMainVideoRender(true, isLocal, camera);
    }
    log("openCamera");
  }
  
  private void closeCamera()
  {
    CustomDoubleVideoLayer layer = this.videoLayer;
    if (layer != null) {
      layer.setMainVideoRender(false, false, true);
    }
    // Cleared even when videoLayer is null. CameraOpenObserver sets it back to true on a
    // successful open.
    this.cameraOpened = false;
    log("closeCamera");
  }
  
  /**
   * In type 4 this shows the debug button when debugEnabled is set, and restarts a 3000 ms
   * countdown to hideButtonTask. Removing the task first means repeated taps push the hide back
   * rather than stacking it. Other types only cancel a pending hide.
   */
  final void showControlsTemporarily()
  {
    if (this.callType == 4)
    {
      if (this.debugEnabled) {
        this.debugButton.setVisibility(View.VISIBLE);
      }
      this.handler.removeCallbacks(this.hideButtonTask);
      this.handler.postDelayed(this.hideButtonTask, 3000L);
    }
    else
    {
      this.handler.removeCallbacks(this.hideButtonTask);
    }
  }
  
  // FLAG_KEEP_SCREEN_ON
  private void keepScreenOn()
  {
    getWindow().addFlags(128);
  }
  
  private void allowScreenOff()
  {
    // Clears the same flag value 128 that keepScreenOn adds. endCallCleanup calls it.
    getWindow().clearFlags(128);
  }
  
  /**
   * Cancels any existing task and schedules a fresh one every 1000 ms, starting immediately. The
   * Timer is created lazily and reused, so a second start does not add a second Timer thread.
   */
  private void startTimingTask()
  {
    QCallAVChatting$TimingTask task = this.timingTask;
    if (task != null) {
      try
      {
        task.cancel();
        this.timingTask = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    this.timingTask = new QCallAVChatting$TimingTask(this);
    if (this.timer == null) {
      this.timer = new Timer();
    }
    this.timer.schedule(this.timingTask, 0L, 1000L);
  }
  
  final void stopTimingTask()
  {
    Timer currentTimer = this.timer;
    if (currentTimer != null) {
      // A cancelled java.util.Timer can never schedule again, so both fields are nulled and the
      // next start builds a new Timer.
      currentTimer.cancel();
    }
    this.timer = null;
    this.timingTask = null;
  }
  
  /**
   * Queues NetworkLossHangUp with the given reason and value. removeCallbacksAndMessages(null) in
   * endCallCleanup drops it if it has not yet run.
   */
  final void postDelayedRequest(int reason, long extra, long delayMillis)
  {
    this.handler.postDelayed(new QCallAVChatting$NetworkLossHangUp(this, reason, extra), delayMillis);
  }
  
  private void startForegroundService()
  {
    Intent intent = new Intent(this, QCallForegroundService.class);
    // The "foreground" extra is true when starting the service and false when stopping it.
    intent.putExtra("foreground", true);
    startService(intent);
  }
  
  private void stopForegroundService()
  {
    Intent intent = new Intent(this, QCallForegroundService.class);
    intent.putExtra("foreground", false);
    stopService(intent);
  }
  
  /**
   * Overwrites callType from the given intent before reporting. Types 1 and 2 report with true, 3
   * and 4 with false, and any other type reports nothing.
   */
  private void notifyCallState(Intent intent, String event)
  {
    this.callType = intent.getExtras().getInt("type");
    VideoAppInterface videoApp = (VideoAppInterface)super.getAppRuntime();
    if (this.callType == 3) {
      videoApp.reportCallEvent(event, false);
    } else if (this.callType == 1) {
      videoApp.reportCallEvent(event, true);
    } else if (this.callType == 4) {
      videoApp.reportCallEvent(event, false);
    } else if (this.callType == 2) {
      videoApp.reportCallEvent(event, true);
    }
  }
  
  /**
   * Finishes the call record, stops the tone and the foreground service, and empties the handler
   * queue so no timeout or delayed hang-up fires afterwards. It then drops pending lists, the
   * receiver, the timer, keep-screen-on and the camera, closes the SDK call and removes both SDK
   * observers. It can run more than once, for example from onKeyDown and then from doOnDestroy.
   */
  private void endCallCleanup()
  {
    stopForegroundService();
    finishCall(0, -1L, getCallDuration());
    stopCallTone(this);
    inCall = false;
    this.handler.removeCallbacksAndMessages(null);
    this.pendingRequests.clear();
    this.pendingEvents.clear();
    unregisterNetReceiver();
    stopTimingTask();
    allowScreenOff();
    if (this.openCameraOnStart) {
      closeCamera();
    }
    QavSDK.getInstance().closeCall(this.peerUin, 0);
    QavSDK.getInstance().removeObserver(this.qavSdkObserver);
    QavSDK.getInstance().removeObserver(this.cameraObserver);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only product type 8 is intercepted. Devices other than the two listed consume every key.
    // Listed devices consume Back, and power (26) tears the call down and finishes before the key
    // still reaches super.
    if (WatchQQCustomizedController.productType == 8)
    {
      if ((!WatchSpecificSettings.getInstance().isSw960OrMikidsDevice) && (!WatchSpecificSettings.getInstance().isSw761Device)) {
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
      }
      if (keyCode == 26)
      {
        endCallCleanup();
        finish();
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onCallTerminated()
  {
    super.onCallTerminated();
    // Cleanup on termination happens here only for products 8 and 4. Other products rely on
    // doOnDestroy.
    if ((WatchQQCustomizedController.productType == 8) || (WatchQQCustomizedController.productType == 4)) {
      endCallCleanup();
    }
  }
  
  @Override
  public void onCallPrepared()
  {
    super.onCallPrepared();
  }
  
  @Override
  public void onReceiveMagicface(int type, String id)
  {
    VideoAppInterface videoApp = (VideoAppInterface)super.getAppRuntime();
    AVLog.debug("TAG=QCallAVChatting", String.format("onReceiveMagicface|type=%d, id=%s", new Object[] { Integer.valueOf(type), id }));
    // Relays the event to app observers as the array [6103, type, id].
    videoApp.notifyObservers(new Object[] { Integer.valueOf(6103), Integer.valueOf(type), id });
  }
}
