/*
 * Runs a countdown photo capture screen on top of BaseTakePictureActivity. The shutter starts a
 * timer whose ticks run on the UI thread, the picture is taken when the count reaches one, and
 * onPictureSaved then swaps the shutter for a preview and a confirm bar. Cancel, a failed capture,
 * or a pause during the countdown all go through getBackgroundHandler to restore the layout shown
 * before capture. The isCounting and isPaused flags are shared by the click listener, the camera
 * callbacks and the timer ticks; they decide whether the switch button may reappear and whether a
 * tick may go on.
 */
package com.tencent.mobileqq.activity.camera.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.qqlite.activity.photo.PhotoUtils;
import com.tencent.mobileqq.activity.photo.SendPhotoActivity;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用的拍照功能：倒计时拍照、前后摄像头切换和图片发送，
 * 会话信息通过Intent的KEY_SESSION传递。
 */
public class TakePictureActivity extends BaseTakePictureActivity {
	
	View shutterButton;
	View processingView;
	ImageView switchCameraButton;
	
	Timer countDownTimer;
	/**
	 * Holds the seconds left before capture. Only getBackgroundHandler resets it to 3, so after a
	 * finished countdown it stays at 0 until that method runs.
	 */
	int countdown = 3;
	/**
	 * Set by the shutter click and cleared by onPictureStart or getBackgroundHandler; while it is
	 * true, initCameraId keeps the switch button hidden.
	 */
	boolean isCounting = false;
	
	TextView countdownText;
	
	View confirmBar;
	ImageView photoPreview;
	SessionInfo sessionInfo;
	
	@Override
	public boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.take_picture_activity);
		cameraView = (CameraView) findViewById(R.id.camera_view);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		confirmBar = findViewById(R.id.confirm_bar);
		photoPreview = (ImageView) findViewById(R.id.photo_preview);
		processingView = findViewById(R.id.processing_view);


		shutterButton = findViewById(R.id.shutter_button);
		AlphaHelper.setPressDimming(shutterButton);
		shutterButton.setOnClickListener(clickListener);
		
		View cancel = findViewById(R.id.cancel_button);
		cancel.setOnClickListener(clickListener);
		
		switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
		switchCameraButton.setOnClickListener(clickListener);
		
		if (getIntent()!=null) {
			// Stays null if the launch intent carries no KEY_SESSION extra; the default send
			// listener reads its uin fields.
			sessionInfo = getIntent().getParcelableExtra("KEY_SESSION");
		}
		DataReportUtils.submitReport(this.app,DataReportUtils.buildAioMorePhotoReport().setOperation("exp_takephoto").build(app));
		return true;
	}

	@Override
	public void onCameraStopped(CameraView cameraView) {
		
	}

	@Override
	public boolean interceptPicture(byte[] pictureData) {
		return false;
	}

	@Override
	public void onPreviewStarted(CameraView cameraView) {
		// View changes are posted with runOnUiThread so they run on the UI thread whichever thread
		// invokes this callback.
		runOnUiThread(new Runnable() {
			public void run() {
				processingView.setVisibility(View.GONE);
				shutterButton.setVisibility(View.VISIBLE);
				initCameraId();
			}
		});
	}

	@Override
	public void onPictureStart(CameraView cameraView) {
		isCounting = false;
	}

	@Override
	public void onPictureSaved(Bitmap bitmap, final File file) {
			
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				photoPreview.setImageBitmap(currentBitmap);
				photoPreview.setVisibility(View.VISIBLE);
				shutterButton.setVisibility(View.GONE);
				// Hides and disables the camera switch button while the preview is shown.
				keepScreenOn();
				
				confirmBar.setVisibility(View.VISIBLE);
				
				// When an override returns a listener, that listener handles sending; the fallback
				// below is used only when it returns null.
				if (createSendListener(file)!=null) {
					findViewById(R.id.send_button).setOnClickListener(createSendListener(file));
				}
				else{
					findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							DoSomethingAfterSendTakenPicture.prepare();
							ArrayList<String> paths = new ArrayList<String>();
							paths.add(file.getPath());
							
							String pkn = app.getApp().getPackageName();
							// 设置 intent 
							Intent intent = getIntent();
							// These extras are written into this activity's own launch intent,
							// which is passed to PhotoUtils.sendPhoto below together with the
							// single saved path.
							intent.putExtra("PhotoConst.SEND_BUSINESS_TYPE", 1008);
							intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", ChatActivity.class.getName());
							intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", pkn);
							intent.putExtra("PhotoConst.DEST_ACTIVITY_CLASS_NAME", SendPhotoActivity.class.getName());
							intent.putExtra("PhotoConst.DEST_ACTIVITY_PACKAGE_NAME", pkn);
							intent.putExtra("PhotoConst.HANDLE_DEST_RESULT", true);
							
							intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
							
							// 设置 intent 的 SessionInfo 信息
							intent.putExtra("uin", sessionInfo.uin);
							intent.putExtra("uintype", sessionInfo.uinType);
							intent.putExtra("troop_uin", sessionInfo.troopUin);
							
							finish();
							PhotoUtils.sendPhoto(TakePictureActivity.this, getIntent(), paths, 0,true);
							DataReportUtils.submitReport(app,DataReportUtils.buildAioMorePhotoReport().setOperation("clk_sendphoto").build(app));
						}
					});
				}
			};
		});
		
	}

	
	/**
	 * 默认返回null，点击发送按钮后通过SendPhotoActivity发送；
	 * 返回非null时使用该监听处理发送。
	 */
	public View.OnClickListener createSendListener(File file) {
		return null;
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.shutter_button) {
				// 拍照按钮
				isCounting = true;
				keepScreenOn();
				shutterButton.setEnabled(false);
				countDownTimer = new Timer("takePictureCountDownTimer",true);
				countdownText.setText(String.valueOf(countdown));
				// The first tick comes after 800 ms and then one every 1000 ms. Starting from 3:
				// at 800 ms it shows 2; at 1800 ms it shows 1 and calls resetPreview to capture;
				// at 2800 ms it shows 0, cancels the timer and re-enables the shutter.
				countDownTimer.schedule(new TimerTask(){
					@Override
					public void run() {
						// TimerTask runs on a background thread, so each tick is posted to the UI
						// thread before it touches countdown or any view.
						countdownText.post(new Runnable() {
							@Override
							public void run() {
								if(!isPaused){
									countdown--;
									// Clamps the count so a tick that arrives after 0 never shows
									// a negative number.
									if (countdown < 0) {
										countdown = 0;
									}
									countdownText.setText(String.valueOf(countdown));
									if (countdown == 1) {
										resetPreview();
									}
									if (countdown<=0) {
										countDownTimer.cancel();
										shutterButton.setEnabled(true);
									}
								}else{
									// A tick that arrives while the activity is paused abandons
									// the countdown: it restores the layout and cancels the timer.
									getBackgroundHandler();
									countDownTimer.cancel();
								}
							}
						});
					}
				},800,1000);
				
			} else if (id == R.id.cancel_button) {
				// 取消按钮
				getBackgroundHandler();
				cameraView.setCameraState(2);
				DataReportUtils.submitReport(app,DataReportUtils.buildAioMorePhotoReport().setOperation("clk_cancel").build(app));
				
			} else if (id == R.id.switch_camera_button) {
				// 前后摄像头切换按钮
				if (cameraView != null) {
					// Ignores taps during the one-second lockout set below, until the delayed
					// re-enable runs.
					if(!switchCameraButton.isEnabled()) return; 
					switchCameraButton.setEnabled(false);
					// Facing value 1 flips to 0 with the back icon; any other value flips to 1
					// with the front icon.
					if (cameraView.getFacing() == 1) {
						cameraView.setFacing(0);
						switchCameraButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_facing_back));
					} else {
						cameraView.setFacing(1);
						switchCameraButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_facing_front));
					}
					switchCameraButton.postDelayed(new Runnable(){
						@Override
						public void run() {
							switchCameraButton.setEnabled(true);
						}
					}, 1000);
				}
			}
		}
	};
	
	/**
	 * 恢复到拍照前的界面状态
	 */
	final void getBackgroundHandler(){
		// isCounting is cleared before initCameraId runs further down, so that method can show the
		// switch button again.
		isCounting = false;
		confirmBar.setVisibility(View.GONE);
		countdown = 3;
		countdownText.setText("");
		shutterButton.setVisibility(View.VISIBLE);
		shutterButton.setEnabled(true);
		initCameraId();
		photoPreview.setImageBitmap(null);
		photoPreview.setVisibility(View.GONE);
	}
	
	/**
	 * 有多个摄像头且不在倒计时中时显示摄像头切换按钮
	 */
	final void initCameraId(){
		// If cameraId is 1 or less, or a countdown is running, the button's current visibility is
		// left as it is.
		if(cameraId>1&&!isCounting){
			switchCameraButton.setVisibility(View.VISIBLE);
			switchCameraButton.setEnabled(true);
		}
	}
	
	/**
	 * 隐藏摄像头切换按钮
	 */
	final void keepScreenOn() {
		switchCameraButton.setVisibility(View.GONE);
		switchCameraButton.setEnabled(false);
	}

	/**
	 * Set in doOnPause and cleared in doOnResume; countdown ticks check it and stop instead of
	 * capturing.
	 */
	boolean isPaused=false;
	@Override
	protected void doOnResume() {
		isPaused=false;
		super.doOnResume();
	}
	
	@Override
	protected void doOnPause() {
		isPaused=true;
		super.doOnPause();
	}
	
	@Override
	protected void doOnDestroy() {
		super.doOnDestroy();
		DoSomethingAfterSendTakenPicture.clear();
	}
	
	@Override
	public void resetPreview() {
		// Starts the actual capture; the countdown calls this when the count reaches 1.
		if (this.cameraView!=null) {
			try {
				cameraView.takePicture();
			} catch (Exception e) {
				// If the capture throws, the user sees a toast, the timer is cancelled so no later
				// tick runs, the layout is restored and the camera view is given state 2, as the
				// cancel button does.
				QLog.i("CameraActivity", 1, "takePicture error:" + e);
				QQToast.makeText(this, R.string.take_picture_failed, Toast.LENGTH_LONG).show();
				countDownTimer.cancel();
				getBackgroundHandler();
				cameraView.setCameraState(2);
			}
		}
	}
}
