/*
 * Drives a hold-to-record voice panel for the chat screen. A touch down starts recording and sets
 * state to 3, meaning send. Moves in layout mode go to the presenter, whose AreaSelectedCallback
 * switches state among 2 (cancel), 1 (voice) and 3 (send); lifting the finger calls
 * finishRecording. When the recorder reports a file, onRecordFinished acts on state: 3 sends it
 * and 2 cancels it, each then posting a finisher that resets the panel. State 1 instead posts a
 * translator start that sets state 4 until onTranslateFinished sets 3, after which click handlers
 * either drop the translation or send its text.
 */
package com.tencent.mobileqq.activity.aio.audiopanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.BaseChatPie;
import com.tencent.mobileqq.activity.aio.audiopanel.presenter.AudioPanelWearPresenter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.QQRecorder$RecorderParam;
import com.tencent.mobileqq.utils.RecordParams;
import com.tencent.mobileqq.voice.translate.SpeechToTextTranslater;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.Timer;

public class AudioPanelWear extends BaseRecordView
  implements View.OnClickListener, View.OnTouchListener, SpeechToTextTranslater.TranslaterListener
{
  private AudioPanelWearPresenter presenter;
  public Button sendButton;
  private Timer timer;
  /**
   * The current TimerTicker, kept so that reset and the next onRecordStarted can remove it and
   * stop its 200 ms loop.
   */
  private Runnable tickRunnable;
  ImageView voiceIcon;
  private VoiceVolumeView voiceVolumeView;
  ImageView textIcon;
  TextView timerView;
  private final String tag = "AudioPanelWear";
  public BaseChatPie chatPie;
  private TextView hintView;
  /**
   * Names for the values state takes: 0 idle, 1 voice, 2 cancel, 3 send, 4 translating.
   */
  private final int modeCancel = 2;
  private final int modeNone = 0;
  private final int modeSend = 3;
  private final int modeTranslate = 4;
  public final int modeVoice = 1;
  private View normalLayout;
  private View lockedLayout;
  private View recordLayout;
  private View translateLayout;
  private Button translateOffButton;
  private Button translateOnButton;
  private TextView resultView;
  private SpeechToTextTranslater translater;
  private View translaterView;
  /**
   * Written by touch down, presenter callbacks, translation and focus loss. onRecordFinished and
   * finishRecording read it to decide what happens to the recorded file and the layout.
   */
  public int state = 0;
  /**
   * The latest translation text. It is cleared when translation starts, and the send click sends
   * it only when it is non-empty.
   */
  protected String transText = "";

  /**
   * Lets AudioPanelWear$AreaSelectedCallback call the private showHint.
   */
  static void accessShowHint(AudioPanelWear panel, int resId)
  {
    panel.showHint(resId);
  }

  public AudioPanelWear(BaseActivity activity, BaseChatPie chatPie)
  {
    super(activity, 0);
    this.chatPie = chatPie;
  }

  @Override
  protected void onRecordError(String first, String second)
  {
  }

  @Override
  protected void startRecorder()
  {
    // Parameters must be applied before start so the recorder uses them for this recording.
    QQRecorder$RecorderParam recorderParam = RecordParams.getRecorderParam(this.context, false);
    this.recorder.setRecorderParam(recorderParam);
    this.recorder.start();
  }

  /**
   * Shows the locked layout with state 1 and schedules the tick message. scheduleTick sends
   * nothing unless recording has started.
   */
  public void enterVoiceMode()
  {
    this.state = 1;
    this.normalLayout.setVisibility(View.GONE);
    this.lockedLayout.setVisibility(View.VISIBLE);
    scheduleTick();
  }

  private void showHint(int resId)
  {
    this.timerView.setVisibility(View.GONE);
    this.hintView.setVisibility(View.VISIBLE);
    this.hintView.setText(resId);
  }

  final void showTimer()
  {
    this.timerView.setVisibility(View.VISIBLE);
    this.hintView.setVisibility(View.GONE);
  }

  /**
   * Sends handler message 1 after 200 ms, but only while recording. onPause and onBackEvent remove
   * a pending message 1.
   */
  public void scheduleTick()
  {
    if (!this.isRecordStart)
      return;
    this.handler.sendEmptyMessageDelayed(1, 200L);
  }

  @Override
  protected void initView(Context context)
  {
    // The presenter receives both icons, the record layout and the area callback it reports to. It
    // must exist before the first move event reaches onTouch.
    this.rootLayout = ((RelativeLayout)View.inflate(context, R.layout.bm, null));
    this.voiceVolumeView = ((VoiceVolumeView)this.rootLayout.findViewById(R.id.u));
    this.recordButton = ((Button)this.rootLayout.findViewById(R.id.bF));
    this.recordButton.setOnTouchListener(this);
    this.tipView = ((TextView)this.rootLayout.findViewById(R.id.lg));
    this.timerView = ((TextView)this.rootLayout.findViewById(R.id.t));
    this.timerView.setVisibility(View.GONE);
    this.hintView = ((TextView)this.rootLayout.findViewById(R.id.s));
    this.hintView.setVisibility(View.GONE);
    this.textIcon = ((ImageView)this.rootLayout.findViewById(R.id.aY));
    this.voiceIcon = ((ImageView)this.rootLayout.findViewById(R.id.br));
    this.recordLayout = this.rootLayout.findViewById(R.id.gn);
    this.translateLayout = this.rootLayout.findViewById(R.id.go);
    this.resultView = ((TextView)this.rootLayout.findViewById(R.id.lo));
    this.normalLayout = this.rootLayout.findViewById(R.id.gm);
    this.lockedLayout = this.rootLayout.findViewById(R.id.gp);
    this.normalLayout.setVisibility(View.VISIBLE);
    this.translateOffButton = ((Button)this.rootLayout.findViewById(R.id.aM));
    this.translateOffButton.setOnClickListener(this);
    this.translateOnButton = ((Button)this.rootLayout.findViewById(R.id.bb));
    this.translateOnButton.setOnClickListener(this);
    this.presenter = new AudioPanelWearPresenter(this);
    this.presenter.setInLayoutClickCallback(new AudioPanelWear$AreaSelectedCallback(this));
    this.presenter.setTextIcon(this.textIcon);
    this.presenter.setVoiceIcon(this.voiceIcon);
    this.presenter.setRecordLayout(this.recordLayout);
  }

  @Override
  protected void onRecordStarted()
  {
    this.timerView.setVisibility(View.VISIBLE);
    this.timerView.setText(AudioPanel.formatTime(0.0D));
    this.voiceVolumeView.start();
    if (this.timer == null)
      this.timer = new Timer();
    // refreshes the elapsed time every 200 ms
    if (this.tickRunnable != null)
      this.handler.removeCallbacks(this.tickRunnable);
    // Removing the previous ticker before posting a new one keeps a single 200 ms loop alive per
    // recording.
    this.tickRunnable = new AudioPanelWear$TimerTicker(this);
    this.handler.postDelayed(this.tickRunnable, 200L);
  }

  @Override
  protected void onRecordStopped()
  {
    reset();
  }

  @Override
  protected void onRecordCanceled()
  {
    // Returns the chat's audio panel and this panel's layouts to their idle arrangement and clears
    // both icon selections. state is not changed here.
    this.chatPie.resetAudioPanel();
    this.recordLayout.setVisibility(View.VISIBLE);
    this.translateLayout.setVisibility(View.GONE);
    this.normalLayout.setVisibility(View.VISIBLE);
    this.lockedLayout.setVisibility(View.GONE);
    this.textIcon.setSelected(false);
    this.voiceIcon.setSelected(false);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Without the record-audio permission, every touch is ignored and not consumed.
    if (!BaseActivity.checkPermission(new String[] { "android.permission.RECORD_AUDIO" }, null))
      return false;
    // Actions 0, 1 and 2 are MotionEvent down, up and move; any other action returns false.
    switch (event.getAction())
    {
    default:
      return false;
    case 0:
      // A down while already recording skips starting again but still notifies the chat pie. If
      // the record checker refuses, the event is consumed and nothing starts.
      if (!this.isRecordStart)
        if (this.handler != null)
        {
          if ((this.chatPie != null) && (this.chatPie.recordChecker != null) && (!this.chatPie.recordChecker.canRecord()))
            return true;
          this.chatPie.prepareRecord();
          // startRecord sets state to 3, so a recording left untouched until release is sent.
          startRecord();
        }
      this.chatPie.onRecordButtonDown();
      return false;
    case 1:
      // Release ends the recording and consumes the event.
      finishRecording();
      return true;
    case 2:
    }
    // On move, layout mode passes raw screen coordinates to the presenter, which picks the area.
    // Otherwise the plain recording look is restored.
    if (this.isInLayoutMode)
    {
      this.presenter.onMove(event.getRawX(), event.getRawY());
      return false;
    }
    resetLayout();
    return false;
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // Clicks that the activity's canClick rejects for this id are dropped before any action.
    if (!this.activity.canClick(id))
      return;
    // Ends recording without sending the translation, then reports the off action.
    if (id == R.id.aL)
    {
      finishRecording();
      DataReportUtils.submitReport(this.context, DataReportUtils.buildPubTransReport().setAction("clk_pubtran_off").build(this.context));
      return;
    }
    if (id == R.id.aP)
    {
      // An empty translation shows a toast and keeps the panel open. Otherwise the text is sent
      // before recording is finished.
      if (TextUtils.isEmpty(this.transText))
      {
        QQToast.showToast(this.activity, R.string.oK, 0);
        return;
      }
      this.chatPie.sendText(this.transText);
      finishRecording();
      DataReportUtils.submitReport(this.context, DataReportUtils.buildPubTransReport().setAction("clk_pubtran_on").build(this.context));
      return;
    }
  }

  /**
   * Restores the recording look: volume and timer visible, hint and translation hidden, result
   * text cleared.
   */
  private void resetLayout()
  {
    this.voiceVolumeView.setVisibility(View.VISIBLE);
    this.hintView.setVisibility(View.GONE);
    this.timerView.setVisibility(View.VISIBLE);
    this.translateLayout.setVisibility(View.GONE);
    this.resultView.setText("");
  }

  @Override
  public void startRecord()
  {
    super.startRecord();
    // Send is the default outcome; area callbacks may change it while the finger moves.
    this.state = 3;
  }

  public void reset()
  {
    if (QLog.isColorLevel())
      QLog.d("AIOAudioPanel", 2, "AudioPanelWear.reset() is called");
    // Nothing is reset while the activity is finishing, so the ticker is not removed here then;
    // onDestroy clears all handler callbacks.
    if (this.chatPie.getActivity().isFinishing())
      return;
    if (this.tickRunnable != null)
      this.handler.removeCallbacks(this.tickRunnable);
    this.timerView.setText(AudioPanel.formatTime(0.0D));
    this.timerView.setVisibility(View.GONE);
    resetLayout();
    this.voiceVolumeView.stop();
    // Clearing isRecordStart lets the next touch down start a new recording and makes scheduleTick
    // send nothing.
    this.isRecordStart = false;
  }

  public void onPause()
  {
    // While recording, this stops the recording through the chat pie and resets the panel;
    // otherwise it only drops pending message 1.
    boolean recording = this.chatPie.isRecording();
    if (QLog.isColorLevel())
      QLog.d("AIOAudioPanel", 2, "PressToSpeakPanel.onPause() is called,isRecording is:" + recording);
    if (recording)
    {
      this.chatPie.stopAudioRecord(1);
      reset();
      return;
    }
    this.handler.removeMessages(1);
  }

  public boolean onBackEvent()
  {
    // Returns true, consuming the back press, only when a recording was stopped. finishRecording
    // also calls it right after stopRecord.
    boolean recording = this.chatPie.isRecording();
    if (QLog.isColorLevel())
      QLog.d("AIOAudioPanel", 2, "PressToSpeakPanel.onBackEvent() is called,isRecording is:" + recording);
    if (recording)
    {
      this.chatPie.stopAudioRecord(1);
      reset();
      return true;
    }
    this.handler.removeMessages(1);
    return false;
  }

  @Override
  public void onDestroy()
  {
    // While recording, this stops and releases the recorder through the chat pie and resets. Then
    // every handler callback and message, including the ticker, is removed and the timer is
    // cancelled.
    super.onDestroy();
    boolean recording = this.chatPie.isRecording();
    if (QLog.isColorLevel())
      QLog.d("AIOAudioPanel", 2, "PressToSpeakPanel.onDestroy() is called,isRecording is:" + recording);
    if (recording)
    {
      this.chatPie.stopAudioRecord(1);
      this.chatPie.releaseAudioRecord(1);
      reset();
    }
    this.handler.removeCallbacksAndMessages(null);
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
  }

  public void refreshLayout()
  {
    resetLayout();
  }

  private void finishRecording()
  {
    // Stops the recorder and runs onBackEvent's stop-and-reset. Then, unless state is 1, it
    // returns every layout to idle and removes the translator view.
    stopRecord();
    onBackEvent();
    // in voice mode the panel stays until the translation is shown
    if (this.state == 1)
      return;
    this.chatPie.resetAudioPanel();
    this.isRecordStart = false;
    this.recordLayout.setVisibility(View.VISIBLE);
    this.translateLayout.setVisibility(View.GONE);
    this.normalLayout.setVisibility(View.VISIBLE);
    this.lockedLayout.setVisibility(View.GONE);
    this.textIcon.setSelected(false);
    this.voiceIcon.setSelected(false);
    this.timerView.setText(AudioPanel.formatTime(0.0D));
    // Removing and clearing the translator view lets startTranslate add a fresh one next time.
    if (this.translaterView != null)
    {
      this.rootLayout.removeView(this.translaterView);
      this.translaterView = null;
    }
  }

  @Override
  public void onRecordFinished(String path)
  {
    // Dispatches on state. In states 3 and 2 the finishers are posted, so the panel resets after
    // sendVoice or cancelVoice returns, and state goes back to 0. In state 1, state is left for
    // startTranslate to set to 4. States 0 and 4 do nothing here.
    super.onRecordFinished(path);
    if (this.state == 3)
    {
      this.chatPie.sendVoice(path, 1, getRecordDuration(), getVoiceType(), 0, true, 0);
      this.handler.post(new AudioPanelWear$SentVoiceFinisher(this, path));
      this.state = 0;
      return;
    }
    if (this.state == 2)
    {
      this.chatPie.cancelVoice(path, 1, getVoiceType());
      this.handler.post(new AudioPanelWear$CancelledVoiceFinisher(this, path));
      this.state = 0;
      return;
    }
    if (this.state == 1)
    {
      this.handler.post(new AudioPanelWear$VoiceTranslateStarter(this));
      return;
    }
  }

  protected void startTranslate(String path)
  {
    // The translator is created once and reused. State 4 marks translation in progress until
    // onTranslateFinished sets it to 3.
    if (this.translater == null)
      this.translater = new SpeechToTextTranslater(this.context, this, true);
    // Clearing transText first means the send click refuses until onTranslateUpdate or
    // onTranslateFinished delivers text.
    this.transText = "";
    this.translater.setTitle(R.string.gM);
    this.translaterView = this.translater.getView();
    this.rootLayout.addView(this.translaterView);
    this.translater.translate(path);
    this.translater.setListener(this);
    this.state = 4;
  }

  @Override
  public void onTranslateFinished(String text)
  {
    this.state = 3;
    this.transText = text;
  }

  @Override
  public void onTranslateUpdate(String text)
  {
    this.transText = text;
  }

  public void handleFocusChange(boolean focused)
  {
    // Losing focus mid-recording forces state 2. When the recorder then reports the file,
    // onRecordFinished cancels it rather than sending it.
    if ((this.isRecordStart) && (!focused))
    {
      QLog.d("AudioPanelWear", 1, "Need cancel record, isRecordStart:" + this.isRecordStart + ", isFocused:" + focused);
      this.state = 2;
      finishRecording();
    }
  }
}
