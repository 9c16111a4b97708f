package com.tencent.mobileqq.qqrecord;

/**
 * Takes the text that a record view got from its recording. The screens name it onText,
 * onRecordResult or onResult; each overrides one.
 */
public interface BaseRecordView$RecordListener {
	default void onResult(String text) {
		onRecordResult(text);
	}

	default void onRecordResult(String text) {
		onText(text);
	}

	default void onText(String text) {
	}
}
