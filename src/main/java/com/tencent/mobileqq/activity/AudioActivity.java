/*
 * Records a voice reply on the watch and passes it to the app's message sender, addressed to the
 * peer named in the launch extras. onCreate reads the extras and wires the WatchViewStub root.
 * startRecord2 drives a lazily created QQRecorder. The recorder callback, reply listener, click
 * and inflate listeners are helper objects holding this activity, and they call back into its
 * package-private fields and methods such as sendPtt2, showToast and notifyCancel. The reply
 * listener is registered in onResume and removed in onPause and onDestroy, which also stop any
 * recording in progress.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mobileqq.activity.audiopanel.SpeakPanel;
import com.tencent.mobileqq.utils.QQRecorder;
import com.tencent.mobileqq.utils.RecordCallback;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

public class AudioActivity extends BaseActivity {
   private static final String TAG = SpeakPanel.class.getSimpleName();
   private WatchViewStub rootView;
   SpeakPanel speakPanel;
   /**
    * Bound to the main looper in onCreate, so showToast can post UI work from any calling thread.
    */
   Handler mainHandler;
   /**
    * Stays empty unless readIntentExtras finds the key; while selfUin or peerUin is empty,
    * sendPtt2 only logs.
    */
   String selfUin = "";
   String peerUin = "";
   private int peerUinType;
   boolean showSuccessPrompt = true;
   /**
    * Cleared in startRecord2 and onPause; other code sets it.
    */
   boolean recording = false;
   private QQRecorder recorder;
   /**
    * Zeroed at every startRecord2, so each recording starts its duration from 0.
    */
   double recordDuration;
   /**
    * Each listener is built at field initialisation with a reference to this activity, so it can
    * reach the activity's state.
    */
   private WatchViewStub.OnLayoutInflatedListener layoutInflatedListener = new ViewStubInflateListener(this);
   private View.OnClickListener clickListener = new RootClickListener(this);
   private ReplyListener pttListener = new AudioReplyListener(this);
   private RecordCallback recordListener = new RecorderCallback(this);

   final void showConfirmation(int cMsgId, int type) {
      showToast(type, cMsgId);
   }

   final void showToast(int type, int cMsgId) {
      LogHelper.debug("spooner", 4, "AudioActivity showConfirmation");

      // Posting to mainHandler makes ToastRunnable run on the main thread whichever thread reports
      // the result.
      this.mainHandler.post(new ToastRunnable(this, cMsgId, type));
   }

   final void sendPtt2(String selfUin, String peerUin, byte[] buf, double duration) {
      // The check and the send use the activity's selfUin and peerUin fields, not the arguments of
      // the same names; buf and duration are passed through unchanged with peerUinType.
      if(!TextUtils.isEmpty(this.selfUin) && !TextUtils.isEmpty(this.peerUin)) {
         System.currentTimeMillis();
         this.getApp().getMessageSender().requestSendMessage(this.selfUin, this.peerUin, this.peerUinType, buf, duration);
      } else if(LogHelper.isDebug()) {
         LogHelper.info("Audio", 2, "sendPtt() arguments invalid.");
      }

   }

   /**
    * The voice reply went out: as EmoListActivity.sendEmo does after its send, the peer's message
    * notification is cancelled, since it has been answered.
    */
   final void sendMessage() {
      notifyCancel();
   }

   final void notifyCancel() {
      // Without a peer there is no notification to cancel, so the call is skipped.
      if(!TextUtils.isEmpty(this.peerUin)) {
         this.getApp().getNotifier().cancelMessageNotification(this.peerUin);
      }

   }

   private void readIntentExtras() {
      Bundle arguments = this.getIntent().getExtras();
      // getExtras is null when the intent carries no extras; every field then keeps its initial
      // value.
      if(arguments != null) {
         // Each key is tested with containsKey, so a missing key leaves that field's default
         // untouched.
         if(arguments.containsKey("selfUin")) {
            this.selfUin = arguments.getString("selfUin", "");
         }

         if(arguments.containsKey("peerUin")) {
            this.peerUin = arguments.getString("peerUin", "");
         }

         if(arguments.containsKey("peerUinType")) {
            this.peerUinType = arguments.getInt("peerUinType", 0);
         }

         if(arguments.containsKey("showSuccessPrompt")) {
            this.showSuccessPrompt = arguments.getBoolean("showSuccessPrompt", true);
         }
      }

   }

   private void initViews() {
      this.rootView = (WatchViewStub)this.findViewById(R.id.audio_root_layout);
      this.rootView.setOnClickListener(this.clickListener);
      // The listeners are attached to the stub in initViews, which onCreate calls right after
      // setContentView.
      this.rootView.setOnLayoutInflatedListener(this.layoutInflatedListener);
   }

   private void registerListener() {
      this.getApp().getMessageSender().addListener(this.pttListener);
   }

   private void unregisterListener() {
      // The recorder's callback is detached on pause and destroy, so it stops calling into this
      // activity.
      if(this.recorder != null) {
         this.recorder.setRecordListener((RecordCallback)null);
      }

      this.getApp().getMessageSender().removeListener(this.pttListener);
   }

   public void startRecord2() {
      this.speakPanel.setShowSpeakTime(true);
      this.speakPanel.addHint(R.string.audio_panel_hint_preparing);
      this.speakPanel.startHints();
      if(LogHelper.isDebug()) {
         LogHelper.info("Audio", 2, "startRecord() is called");
      }

      this.recordDuration = 0.0D;
      this.recording = false;
      // One recorder is created on first use and reused for later recordings.
      if(this.recorder == null) {
         this.recorder = new QQRecorder(this);
      }

      String fileName = "";
      if(LogHelper.isDebug()) {
         LogHelper.debug("Audio", 2, "path: " + fileName);
      }

      // The callback is set again at every start because unregisterListener clears it on pause.
      this.recorder.setRecordListener(this.recordListener);
      if(LogHelper.isDebug()) {
         LogHelper.info("Audio", 2, "QQRecorder start() is called,time is:" + System.currentTimeMillis());
      }

      this.recorder.start(fileName);
   }

   public void finishWithResult(int resultCode) {
      if(LogHelper.isDebug()) {
         LogHelper.info("Audio", 2, "AudioActivity.finish()");
      }

      this.setResult(resultCode);
      this.finish();
   }

   public boolean isRecording() {
      // False before any recording has started, because the recorder does not exist yet.
      return this.recorder != null && this.recorder.isRecording();
   }

   public void stopRecord() {
      // isStopped guards against stopping a recorder twice.
      if(this.recorder != null && !this.recorder.isStopped()) {
         this.recorder.stop();
      }

   }

   @Override
   protected void onDismiss() {
      this.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_stub_audio);
      // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the watch screen awake
      // while this activity is shown.
      this.getWindow().addFlags(128);
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.readIntentExtras();
      this.initViews();
   }

   @Override
   protected void onDestroy() {
      LogHelper.debug("spooner", 4, "AudioActivity onDestroy");
      // The state is read first, then the listener is detached before stopRecord, so nothing the
      // recorder reports while stopping reaches a destroyed activity.
      boolean isRecording = this.isRecording();
      if(LogHelper.isDebug()) {
         LogHelper.info("Audio", 2, "AudioActivity.onDestroy() is called,isRecording is:" + isRecording);
      }

      this.unregisterListener();
      if(isRecording) {
         this.stopRecord();
      }

      super.onDestroy();
   }

   @Override
   protected void onPause() {
      boolean isRecording = this.isRecording();
      if(LogHelper.isDebug()) {
         LogHelper.info("Audio", 2, "AudioActivity.onPause() is called,isRecording is:" + isRecording);
      }

      this.recording = false;
      this.unregisterListener();
      if(isRecording) {
         this.stopRecord();
      }

      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.registerListener();
      // speakPanel is not assigned in this class, so it may still be null here; when present, it
      // goes back to the tap-to-record hint without the timer.
      if(this.speakPanel != null) {
         this.speakPanel.reset();
         this.speakPanel.setShowSpeakTime(false);
         this.speakPanel.addHint(R.string.audio_panel_hint_click_to_recording);
         this.speakPanel.startHints();
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }
}
