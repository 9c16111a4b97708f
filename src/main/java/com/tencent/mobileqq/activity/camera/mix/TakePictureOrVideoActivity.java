/*
 * Runs a combined photo and video capture screen on top of BaseTakePictureActivity. A shutter tap
 * starts a three-second countdown: its timer ticks are posted to the UI thread, and one of them
 * takes the picture. A record tap toggles recording through TakePictureOrVideoPresenter, while
 * RecordCallback and its animator time it against a 10 second limit. Camera callbacks such as
 * onPictureSaved, onVideoRecorded and onCameraReady post Runnables with runOnUiThread. These show
 * results, discard short or failed videos, or reset the controls through scheduleCameraCheck. The
 * Runnables read shared state: cameraState (0 photo, 1 video, -1 after a recording),
 * takingPicture, recordingVideo and isPaused.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.mobileqq.activity.camera.mix.model.SendVideoModel;
import com.tencent.mobileqq.activity.camera.mix.presenter.SendVideoToAIOPresenter;
import com.tencent.mobileqq.activity.camera.mix.presenter.TakePictureOrVideoPresenter;
import com.tencent.mobileqq.activity.camera.mix.view.TakeVideoProgressDonutView;
import com.tencent.mobileqq.activity.camera.picture.BaseTakePictureActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.util.Timer;

public class TakePictureOrVideoActivity
  extends BaseTakePictureActivity
  implements View.OnClickListener, ITakePictureOrVideoContracts$IView
{
  private final String logTag = "TakePictureOrVideoActivity";
  private final int maxRecordSeconds = 10;
  /**
   * Created by RecordingUiStarter on the first recording and reused after that; keepScreenOn
   * cancels it.
   */
  ValueAnimator animator;
  View camCtrl;
  /**
   * RecordCallback that registerCallback adds to cameraView and unregisterCallback removes.
   */
  private CameraView.Callback cameraView2;
  /**
   * Digit shown during the photo countdown. CountdownStep decrements it and scheduleCameraCheck
   * resets it to 3.
   */
  int countdownSeconds = 3;
  /**
   * Null before the first shutter tap and after doOnPause cancels it; each shutter tap replaces it
   * with a new daemon Timer.
   */
  Timer countdownTimer;
  TextView countdowntext;
  /**
   * Together with recordingVideo, guards showCaptureControls. Each is set when a capture starts
   * and cleared only in scheduleCameraCheck.
   */
  private boolean takingPicture;
  private boolean recordingVideo;
  private View resultLayout;
  MediaPlayer.OnPreparedListener onPreparedListener;
  /**
   * Elapsed recording time in whole-second steps. ProgressUpdater writes it and onVideoRecorded
   * compares it with 1000 ms.
   */
  long mRecordedMillis = 0L;
  private final long minruntime = 1000L;
  View modeCtrl;
  View recordMask;
  SendVideoToAIOPresenter sendVideoPresenter;
  /**
   * Read by posted Runnables, so work that lands after doOnPause neither continues the countdown
   * nor starts playback.
   */
  boolean isPaused;
  TakePictureOrVideoPresenter presenter;
  SendVideoModel sendVideoModel;
  SessionInfo sessionInfo;
  ImageView photoPreview;
  View shootCtrl;
  View recordCtrl;
  TextView timeText;
  private ImageView tips;
  private ImageView countdownIcon;
  ImageView recordHint;
  VideoView videoView;
  View recordingLayout;
  TakeVideoProgressDonutView progressView;
  ImageView switchCameraButton;
  ImageView recordingDot;
  View videoResultLayout;
  /**
   * Non-null only while a recorded video is shown. doOnResume replays it and discardVideo clears
   * it.
   */
  String videoPath = null;
  
  /**
   * Shows the mode control and, where the camera and device checks pass, the switch-camera button.
   * It does nothing while a picture or recording is in progress, so callers must clear those flags
   * first, as scheduleCameraCheck does.
   */
  final void showCaptureControls()
  {
    if ((!this.takingPicture) && (!this.recordingVideo))
    {
      // the switch button is only offered when more than one camera is present
      if ((this.cameraId > 1) && (!WatchSpecificSettings.getInstance().isSw770Or771Device & !WatchSpecificSettings.getInstance().isSw763Device))
      {
        this.switchCameraButton.setVisibility(View.VISIBLE);
        this.switchCameraButton.setEnabled(true);
      }
      this.modeCtrl.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Also disables the button, so onClick ignores taps on it until something enables it again.
   */
  final void hideSwitchCameraButton()
  {
    this.switchCameraButton.setVisibility(View.GONE);
    this.switchCameraButton.setEnabled(false);
  }
  
  /**
   * recordCtrl stays disabled until RecordingUiStarter re-enables it once the camera reports that recording has
   * started. This blocks a second toggle before the first has taken effect.
   */
  protected void startRecording()
  {
    // Posted on every record tap, whether the tap starts or stops recording.
    this.recordCtrl.postDelayed(new TakePictureOrVideoActivity$ModeCtrlEnabler(this), 1000L);
    this.recordCtrl.setEnabled(false);
    // The mask setup runs only on the first tap. A later tap while recordingVideo is still true
    // only reaches toggleRecord again.
    if (!this.recordingVideo)
    {
      this.recordingVideo = true;
      this.recordMask.setBackgroundColor(getResources().getColor(R.color.c));
      this.recordMask.setVisibility(View.VISIBLE);
      this.recordCtrl.setEnabled(false);
    }
    // Mode 1 and cameraState 1 mark video; doOnPause relies on cameraState 1 to stop a live
    // recording.
    this.cameraView.setMode(1);
    this.cameraState = 1;
    this.presenter.toggleRecord();
    QLog.i("TakePictureOrVideoActivity", 1, "current type:" + this.cameraState);
  }
  
  /**
   * Switches from the capture controls to the result layout and is shared by both result showers.
   */
  final void getScreenSize()
  {
    this.modeCtrl.setVisibility(View.GONE);
    hideSwitchCameraButton();
    this.resultLayout.setVisibility(View.VISIBLE);
  }
  
  /**
   * The returned 10 is the recording limit in seconds. It sets the animator duration and the
   * elapsed-time mapping in RecordingUiStarter and its ProgressUpdater.
   */
  public int getBackgroundHandler()
  {
    return 10;
  }
  
  /**
   * Returning null makes PhotoResultShower install its default send-photo listener.
   */
  public View.OnClickListener createPhotoClickListener(File photoFile)
  {
    return null;
  }
  
  /**
   * Returning null makes VideoResultShower install its default send-video listener.
   */
  public View.OnClickListener createVideoClickListener(File videoFile)
  {
    return null;
  }
  
  /**
   * Returns to photo mode after a video is dropped. The camera is closed and reopened with its
   * current facing, and videoPath is cleared so doOnResume will not replay it.
   */
  final void discardVideo()
  {
    // Sets back to true the flag that onVideoRecorded sets to false.
    this.shouldOpenCamera = true;
    this.videoResultLayout.setVisibility(View.GONE);
    this.cameraState = 0;
    this.cameraView.setMode(this.cameraState);
    this.cameraView.closeCamera();
    this.cameraView.openCamera(this.cameraView.getFacing());
    this.videoPath = null;
  }
  
  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.l);
    this.cameraView = ((CameraView)findViewById(R.id.bz));
    this.resultLayout = findViewById(R.id.by);
    this.photoPreview = ((ImageView)findViewById(R.id.eU));
    this.camCtrl = findViewById(R.id.fT);
    // recordMask and camCtrl share R.id.fT, so showing or hiding one does the same to the other.
    this.recordMask = findViewById(R.id.fT);
    this.shootCtrl = findViewById(R.id.fx);
    AlphaHelper.setPressDimming(this.shootCtrl);
    this.shootCtrl.setOnClickListener(this);
    findViewById(R.id.aL).setOnClickListener(this);
    this.switchCameraButton = ((ImageView)findViewById(R.id.aK));
    AlphaHelper.setPressDimming(this.switchCameraButton);
    this.switchCameraButton.setOnClickListener(this);
    this.progressView = ((TakeVideoProgressDonutView)findViewById(R.id.hz));
    this.timeText = ((TextView)findViewById(R.id.cm));
    this.videoResultLayout = findViewById(R.id.fE);
    this.modeCtrl = findViewById(R.id.fw);
    this.recordingLayout = findViewById(R.id.fz);
    this.recordingDot = ((ImageView)findViewById(R.id.fa));
    this.videoView = ((VideoView)findViewById(R.id.lX));
    this.recordCtrl = findViewById(R.id.fy);
    this.recordCtrl.setOnClickListener(this);
    AlphaHelper.setPressDimming(this.recordCtrl);
    this.recordHint = ((ImageView)findViewById(R.id.eZ));
    this.countdowntext = ((TextView)findViewById(R.id.ll));
    this.countdownIcon = ((ImageView)findViewById(R.id.eY));
    this.tips = ((ImageView)findViewById(R.id.eX));
    // The presenter sends through SendVideoView, which hands it this activity and its app interface.
    this.sendVideoPresenter = new SendVideoToAIOPresenter(new TakePictureOrVideoActivity$SendVideoView(this));
    if (WatchSpecificSettings.getInstance().isSw767Device)
    {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
      this.videoView.setLayoutParams(layoutParams);
    }
    if (getIntent() != null)
    {
      Bundle extras = getIntent().getExtras();
      // Without extras, sendVideoModel stays null.
      if (extras != null)
      {
        this.sendVideoModel = new SendVideoModel();
        this.sendVideoModel.setUin(extras.getString("uin"));
        // -1 is the default when uintype is absent.
        this.sendVideoModel.setUinType(extras.getInt("uintype", -1));
        this.sendVideoModel.setFileSource(extras.getString("file_source"));
        this.sendVideoModel.setInitPackageName(extras.getString("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME"));
        this.sendVideoModel.setInitClassName(extras.getString("PhotoConst.INIT_ACTIVITY_CLASS_NAME"));
      }
      else
      {
        QLog.w("TakePictureOrVideoActivity", 1, "intent is null,can't send video");
      }
      this.sessionInfo = ((SessionInfo)getIntent().getParcelableExtra("KEY_SESSION"));
    }
    else
    {
      QLog.w("TakePictureOrVideoActivity", 1, "intent is null,can't send anything");
    }
    this.presenter = new TakePictureOrVideoPresenter(this);
    // Not registered here; registerCallback adds it to cameraView.
    this.cameraView2 = new TakePictureOrVideoActivity$RecordCallback(this);
    return true;
  }
  
  @Override
  protected void doOnPause()
  {
    // Set first, so that CountdownStep and VideoResultShower runs still queued during the pause
    // see it.
    this.isPaused = true;
    this.videoView.suspend();
    // A live recording is stopped, and in photo mode a running countdown is cancelled and the
    // timer dropped. With cameraState -1, after a recording, neither happens.
    if ((this.cameraState == 1) && (this.presenter != null))
    {
      this.presenter.stopRecord();
    }
    else if ((this.cameraState == 0) && (this.countdownTimer != null))
    {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
    super.doOnPause();
  }
  
  @Override
  protected void doOnResume()
  {
    this.isPaused = false;
    // Replays the recorded video that was shown before the pause. videoPath is null while no video
    // result is shown.
    if (!TextUtils.isEmpty(this.videoPath))
    {
      this.videoView.setVideoPath(this.videoPath);
      this.videoView.setOnPreparedListener(this.onPreparedListener);
      this.videoView.start();
    }
    super.doOnResume();
  }
  
  @Override
  public CameraView initCameraId()
  {
    return this.cameraView;
  }
  
  /**
   * Cancelling the animator stops ProgressUpdater, so it cannot call toggleRecord at 360°. The
   * recording UI is then hidden and the record button re-enabled.
   */
  @Override
  public void keepScreenOn()
  {
    if (this.animator != null) {
      this.animator.cancel();
    }
    this.recordingLayout.setVisibility(View.GONE);
    this.modeCtrl.setVisibility(View.GONE);
    this.photoPreview.setVisibility(View.GONE);
    this.recordingDot.setVisibility(View.GONE);
    this.recordCtrl.setEnabled(true);
  }
  
  @Override
  public void onCameraClosed(CameraView view) {}
  
  @Override
  public void onCameraReady(CameraView view)
  {
    // runOnUiThread lets this callback touch views whatever thread it arrives on.
    runOnUiThread(new TakePictureOrVideoActivity$CaptureControlsResetter(this));
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.fx)
    {
      // Photo path: photo mode is set, the other controls are locked, then the countdown starts
      // from countdownSeconds, which is 3.
      this.cameraView.setMode(0);
      this.cameraState = 0;
      this.takingPicture = true;
      hideSwitchCameraButton();
      this.recordCtrl.setVisibility(View.GONE);
      this.tips.setVisibility(View.GONE);
      this.shootCtrl.setEnabled(false);
      // Daemon timer. CountdownTick first fires after 800 ms and then every 1000 ms. The picture is taken on
      // the second tick, about 1.8 s after the tap.
      this.countdownTimer = new Timer("takePictureCountDownTimer", true);
      this.countdowntext.setText(String.valueOf(this.countdownSeconds));
      this.countdownIcon.setVisibility(View.VISIBLE);
      this.countdownTimer.schedule(new TakePictureOrVideoActivity$CountdownTick(this), 800L, 1000L);
    }
    else if (id == R.id.fy)
    {
      // Recording needs RECORD_AUDIO; without it the tap is ignored.
      if (!BaseActivity.checkPermission(new String[] { "android.permission.RECORD_AUDIO" }, null)) {
        return;
      }
      startRecording();
    }
    else if (id == R.id.aL)
    {
      discardVideo();
    }
    else if ((id == R.id.aK) && (this.cameraView != null) && (this.switchCameraButton.isEnabled()))
    {
      this.switchCameraButton.setEnabled(false);
      // Facing 1 becomes 0 and any other facing becomes 1, with the icon swapped to match.
      if (this.cameraView.getFacing() == 1)
      {
        this.cameraView.setFacing(0);
        this.switchCameraButton.setImageDrawable(getResources().getDrawable(R.drawable.ai));
      }
      else
      {
        this.cameraView.setFacing(1);
        this.switchCameraButton.setImageDrawable(getResources().getDrawable(R.drawable.aj));
      }
      this.switchCameraButton.postDelayed(new TakePictureOrVideoActivity$SwitchCameraEnabler(this), 1000L);
    }
  }
  
  @Override
  public void onPictureSaved(Bitmap bitmap, File pictureFile)
  {
    // super handles the saved picture first; the result is then shown on the UI thread.
    super.onPictureSaved(bitmap, pictureFile);
    runOnUiThread(new TakePictureOrVideoActivity$PhotoResultShower(this, pictureFile));
  }
  
  @Override
  public void onStatusChanged(int status, String detail) {}
  
  @Override
  public void onVideoRecorded(boolean recorded, File videoFile)
  {
    this.shouldOpenCamera = false;
    // cameraState -1 keeps doOnPause from stopping a recording or cancelling a countdown while the
    // result is up.
    this.cameraState = -1;
    // The length check comes first, so a short recording is discarded even when its file exists.
    // For example, if recording stops about 0.4 s into the 10.5 s animation, degrees ≈ 13.7 and
    // round(0.38) = 0, so mRecordedMillis is 0.
    if (this.mRecordedMillis < 1000L)
    {
      runOnUiThread(new TakePictureOrVideoActivity$ShortVideoDiscarder(this));
      return;
    }
    // Otherwise the file is shown only if it is reported recorded and exists on disk. Any other
    // outcome is handled as a failed recording.
    if ((recorded) && (videoFile != null) && (videoFile.exists()))
    {
      runOnUiThread(new TakePictureOrVideoActivity$VideoResultShower(this, videoFile));
      return;
    }
    runOnUiThread(new TakePictureOrVideoActivity$FailedVideoDiscarder(this));
  }
  
  @Override
  public void registerCallback()
  {
    super.registerCallback();
    // Needs doOnCreate to have set cameraView and cameraView2 first.
    this.cameraView.addCallback(this.cameraView2);
  }
  
  /**
   * Takes the picture for the countdown, and only in photo state (cameraState 0). In any other
   * state it just logs.
   */
  @Override
  public void resetPreview()
  {
    if (this.cameraState == 0)
    {
      if (this.cameraView != null)
      {
        try
        {
          this.cameraView.takePicture();
        }
        catch (Exception e)
        {
          // On failure the countdown is stopped, the UI is reset to idle, and the camera is
          // reopened with the same facing.
          QLog.i("TakePictureOrVideoActivity", 1, "takePicture error:" + e);
          QQToast.makeText(this, R.string.aL, 1).show();
          this.countdownTimer.cancel();
          scheduleCameraCheck();
          this.cameraView.openCamera(this.cameraView.getFacing());
        }
      }
    }
    else
    {
      QLog.w("TakePictureOrVideoActivity", 1, "takePicture() type is wrong,type:" + this.cameraState);
    }
  }
  
  /**
   * Resets every capture control to the idle state. It clears the flags, puts the countdown back
   * to 3, hides the result, preview, video and progress views, and shows the shutter and record
   * buttons.
   */
  final void scheduleCameraCheck()
  {
    // The flags are cleared before showCaptureControls runs below, because it returns early while
    // either is true.
    this.takingPicture = false;
    this.recordingVideo = false;
    this.resultLayout.setVisibility(View.GONE);
    this.countdownSeconds = 3;
    this.countdowntext.setText("");
    this.countdownIcon.setVisibility(View.GONE);
    this.tips.setVisibility(View.VISIBLE);
    this.shootCtrl.setVisibility(View.VISIBLE);
    this.shootCtrl.setEnabled(true);
    this.photoPreview.setImageBitmap(null);
    this.photoPreview.setVisibility(View.GONE);
    showCaptureControls();
    this.recordHint.setVisibility(View.VISIBLE);
    this.videoView.setBackgroundColor(getResources().getColor(R.color.b));
    this.progressView.setVisibility(View.GONE);
    this.videoResultLayout.setVisibility(View.GONE);
    this.videoView.setVisibility(View.GONE);
    this.recordCtrl.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void unregisterCallback()
  {
    super.unregisterCallback();
    // Pairs with registerCallback, removing the same RecordCallback.
    this.cameraView.removeCallback(this.cameraView2);
  }
}
