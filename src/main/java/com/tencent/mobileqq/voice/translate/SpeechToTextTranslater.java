package com.tencent.mobileqq.voice.translate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Turns a recorded voice into text through the server (SpeechToTextHandler) and shows it in its
 * view: a title, the text (or the hint while there is none) and the buttons that the owner's click
 * listener handles (send, cancel, analyse again, switch language). The listener hears the text.
 */
public class SpeechToTextTranslater {
	/**
	 * Hears the text. The screens name the moments differently (finished, complete, final
	 * result, result; update, partial result); each overrides its own.
	 */
	public interface TranslaterListener {
		default void onTranslateFinished(String text) {
			onTranslateComplete(text);
		}

		default void onTranslateComplete(String text) {
			onFinalResult(text);
		}

		default void onFinalResult(String text) {
			onTranslateResult(text);
		}

		default void onTranslateResult(String text) {
		}

		default void onTranslateUpdate(String text) {
			onPartialResult(text);
		}

		default void onPartialResult(String text) {
		}

		default void onTranslateError(String error) {
		}
	}

	private static final String TAG = "SpeechToTextTranslater";
	private final Context context;
	private final View.OnClickListener clickListener;
	private final boolean autoTranslate;
	private TranslaterListener listener;
	private View view;
	private TextView titleView, textView, hintView;
	private String resultText = "";

	public SpeechToTextTranslater(Context context, View.OnClickListener clickListener, boolean autoTranslate) {
		this.context = context;
		this.clickListener = clickListener;
		this.autoTranslate = autoTranslate;
	}

	public SpeechToTextTranslater(QQAppInterface app, View.OnClickListener clickListener, boolean autoTranslate) {
		this(app.getApp(), clickListener, autoTranslate);
	}

	public void setListener(TranslaterListener listener) {
		this.listener = listener;
	}

	public void setTranslaterListener(TranslaterListener listener) {
		setListener(listener);
	}

	/** The view that shows the text; made on first use. */
	public View getView() {
		if (view == null) {
			view = View.inflate(context, R.layout.speech_translater, null);
			titleView = (TextView) view.findViewById(R.id.translater_title);
			textView = (TextView) view.findViewById(R.id.translater_text);
			hintView = (TextView) view.findViewById(R.id.translater_hint);
			for (int id : new int[] { R.id.aL, R.id.aP, R.id.analyse_again, R.id.language_switcher }) {
				view.findViewById(id).setOnClickListener(clickListener);
			}
			show();
		}
		return view;
	}

	public void setTitle(int resId) {
		getView();
		titleView.setText(resId);
	}

	public void setHintText(int resId) {
		getView();
		hintView.setText(resId);
	}

	public String getResultText() {
		return resultText;
	}

	/** Text that is already known (heard by a record view): shown, and handed on when translating on its own. */
	public void setText(String text) {
		resultText = text == null ? "" : text;
		show();
		if (autoTranslate && listener != null) {
			listener.onTranslateFinished(resultText);
		}
	}

	/** Sends the voice file at path to the server; the text comes to the listener on the main thread. */
	public void translate(String path) {
		Object rt = BaseApplicationImpl.getApplication() == null ? null : BaseApplicationImpl.getApplication().getRuntime();
		byte[] voice;
		try {
			voice = Files.readAllBytes(new File(path).toPath());
		} catch (IOException | RuntimeException e) {
			fail("cannot read " + path + ": " + e);
			return;
		}
		if (!(rt instanceof QQAppInterface)) {
			fail("not signed in");
			return;
		}
		SpeechToTextHandler handler = (SpeechToTextHandler) ((QQAppInterface) rt).getBusinessHandler(SpeechToTextHandler.SPEECH_TO_TEXT_HANDLER);
		handler.requestText(voice, new BusinessObserver() {
			public void onUpdate(int type, boolean isSuccess, Object data) {
				if (!isSuccess) {
					fail((String) data);
					return;
				}
				resultText = data == null ? "" : (String) data;
				show();
				if (listener != null) {
					listener.onTranslateUpdate(resultText);
					listener.onTranslateFinished(resultText);
				}
			}
		});
	}

	private void fail(String error) {
		QLog.e(TAG, 1, "translate failed: " + error);
		if (listener != null) {
			listener.onTranslateError(error);
		}
	}

	private void show() {
		if (view != null) {
			textView.setText(resultText);
			textView.setVisibility(resultText.length() > 0 ? View.VISIBLE : View.GONE);
			hintView.setVisibility(resultText.length() > 0 ? View.GONE : View.VISIBLE);
		}
	}
}
