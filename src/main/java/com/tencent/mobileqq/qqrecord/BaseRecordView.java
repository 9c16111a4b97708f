package com.tencent.mobileqq.qqrecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.statistics.dc.ReportDC04705DataModel;
import com.tencent.mobileqq.utils.QQRecorder;
import com.tencent.mobileqq.utils.RecordCallback;
import com.tencent.mobileqq.voice.translate.SpeechToTextTranslater;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

/**
 * A panel that records the voice while its button is held (down starts, up stops) and hands on
 * what was recorded: as a file (onRecordFinished) and, for every record mode but MODE_VOICE, as the
 * text the server heard in it (onResult, the listeners). The record mode of a panel that wants the
 * text is the string resource of its title (what the text is for). Subclasses make the views
 * (initView) and show the recording's course.
 */
public abstract class BaseRecordView implements View.OnTouchListener, Handler.Callback, RecordCallback {
	/** Record mode of a voice message: the file alone, no text. */
	public static final int MODE_VOICE = 0;
	/** Voice type of the files: AMR-NB. */
	public static final int VOICE_TYPE_AMR = 0;
	static final int MSG_TICK = 1, MAX_RECORD_MS = 60000;
	protected static final String TAG = "BaseRecordView";

	protected final BaseActivity activity;
	protected final Context context;
	protected final int recordMode;
	public final Handler handler;
	protected final Handler uiHandler;
	public QQRecorder recorder;
	protected RelativeLayout rootLayout;
	protected Button recordButton;
	protected TextView hintText;
	protected TextView tipView;
	protected String defaultTitle;
	protected String defaultText;
	protected BaseRecordView$RecordListener recordListener;
	/** The same listener, under the name some panels use. */
	protected BaseRecordView$RecordListener recordCallback;
	protected BaseRecordView$ImeListener imeListener;
	protected volatile boolean isRecordStart;
	/** While the finger moves over the panel's areas (send, cancel, voice) rather than the button. */
	protected boolean isInLayoutMode;
	private long recordStartTime;
	private int recordDuration;
	private String recordPath;
	private String recordText = "";
	private SpeechToTextTranslater recognizer;
	/** false: the listeners get the recording's file path, not its text (a voice post). */
	private boolean showTranslate = true;

	public BaseRecordView(BaseActivity activity, int recordMode) {
		this.activity = activity;
		this.context = activity;
		this.recordMode = recordMode;
		this.handler = new Handler(Looper.getMainLooper(), this);
		this.uiHandler = handler;
		this.recorder = new QQRecorder(activity);
		this.recorder.setRecordListener(this);
		this.defaultTitle = activity.getString(recordMode != MODE_VOICE ? recordMode : R.string.record_default_title);
		this.defaultText = activity.getString(R.string.record_default_text);
		initView(activity);
	}

	/** Makes rootLayout and the views in it. */
	protected abstract void initView(Context context);

	public ViewGroup getContainer() {
		return rootLayout;
	}

	/** The panel as a list header. */
	public View getRecordHeaderView() {
		return rootLayout;
	}

	public void setLayoutSize(int width, int height) {
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	public void setRecordListener(BaseRecordView$RecordListener listener) {
		recordListener = listener;
		recordCallback = listener;
	}

	public void setImeListener(BaseRecordView$ImeListener listener) {
		imeListener = listener;
	}

	protected void setClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	protected void bindClickListener(View view, View.OnClickListener listener) {
		setClickListener(view, listener);
	}

	/** A tap on one of the panel's own actions (close, feedback): told to the report and the panel's screen closes. */
	protected void handleAction(String action) {
		DataReportUtils.submitReport(activity.app, new ReportDC04705DataModel.Builder().setPage("record").setAction("clk_" + action).build(activity.app));
		onDismiss();
		activity.finish();
	}

	protected void performAction(String action) {
		handleAction(action);
	}

	/** Length of the last (or the running) recording, ms. */
	public int getRecordDuration() {
		return isRecordStart ? (int) (System.currentTimeMillis() - recordStartTime) : recordDuration;
	}

	public boolean isRecording() {
		return isRecordStart;
	}

	public int getVoiceType() {
		return VOICE_TYPE_AMR;
	}

	/** The text heard in the last recording ("" until the server answered). */
	public String getRecordText() {
		return recordText;
	}

	public String getRecordPath() {
		return recordPath;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isRecordStart) {
				startRecord();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isRecordStart) {
				stopRecord();
			}
			return true;
		default:
			return false;
		}
	}

	public void startRecord() {
		if (isRecordStart) {
			return;
		}
		isRecordStart = true;
		isInLayoutMode = true;
		recordStartTime = System.currentTimeMillis();
		recordText = "";
		startRecorder();
		onRecordStarted();
		startVolumeAnimation();
		startTimer();
		handler.sendEmptyMessageDelayed(MSG_TICK, MAX_RECORD_MS);
	}

	/** Starts the recorder; the file is told in onFinish. */
	protected void startRecorder() {
		recorder.start(null);
	}

	public void stopRecord() {
		if (!isRecordStart) {
			return;
		}
		recordDuration = (int) (System.currentTimeMillis() - recordStartTime);
		isRecordStart = false;
		isInLayoutMode = false;
		handler.removeMessages(MSG_TICK);
		recorder.stop();
		onRecordStopped();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_TICK && isRecordStart && getRecordDuration() >= MAX_RECORD_MS) {
			// a recording ends by itself at the longest length
			stopRecord();
		}
		return true;
	}

	// RecordCallback: the recorder's thread; the panel hears on the main thread.
	public void onStart(String path) {
	}

	public void onPrepared() {
	}

	public void onRecordReady() {
	}

	public void onData(String path, byte[] data, int level, double elapsed) {
	}

	public void onPause() {
		handler.post(new Runnable() {
			public void run() {
				onRecordPause();
			}
		});
	}

	public void onResume() {
		handler.post(new Runnable() {
			public void run() {
				onRecordResume();
			}
		});
	}

	public void onCancel(String path) {
		handler.post(new Runnable() {
			public void run() {
				onRecordCanceled();
			}
		});
	}

	public void onFinish(final String path, byte[] data) {
		handler.post(new Runnable() {
			public void run() {
				onRecordFinished(path);
			}
		});
	}

	public void onError(final String path, final String error) {
		handler.post(new Runnable() {
			public void run() {
				isRecordStart = false;
				QLog.e(TAG, 1, "record error " + path + ": " + error);
				onRecordError(path, error);
				reset();
			}
		});
	}

	public void setShowTranslate(boolean show) {
		showTranslate = show;
	}

	/** The recording is in path; for a mode that wants text the server is asked what it says. */
	public void onRecordFinished(String path) {
		recordPath = path;
		if (recordMode == MODE_VOICE || path == null) {
			return;
		}
		if (!showTranslate) {
			if (recordListener != null) {
				recordListener.onResult(path);
			}
			reset();
			return;
		}
		if (recognizer == null) {
			recognizer = new SpeechToTextTranslater(activity, null, true);
		}
		recognizer.setListener(new SpeechToTextTranslater.TranslaterListener() {
			public void onTranslateFinished(String text) {
				recordText = text == null ? "" : text;
				onResult(recordPath, recordText);
				if (imeListener != null) {
					imeListener.onTextRecognized(recordText);
				}
				stopVolumeAnimationAndTimer();
			}

			public void onTranslateError(String error) {
				onRecordError(recordPath, error);
				stopVolumeAnimationAndTimer();
			}
		});
		recognizer.translate(path);
	}

	private void stopVolumeAnimationAndTimer() {
		reset();
	}

	protected void onRecordStarted() {
	}

	protected void onRecordStopped() {
	}

	protected void onRecordCanceled() {
	}

	protected void onRecordError(String path, String error) {
	}

	/** The text heard in the recording at path: told to the listener (once; the panels that override this tell it themselves). */
	protected void onResult(String path, String result) {
		if (recordListener != null) {
			recordListener.onResult(result);
		}
	}

	protected void startVolumeAnimation() {
	}

	protected void startTimer() {
	}

	protected void resetView() {
	}

	protected void onRecordPause() {
	}

	protected void onRecordResume() {
	}

	protected void onDismiss() {
	}

	/** Back to the look before recording. */
	public void reset() {
		isRecordStart = false;
		resetView();
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		if (recorder.isRecording()) {
			recorder.stop();
		}
		isRecordStart = false;
	}

	public void onDestroy() {
		release();
	}
}
