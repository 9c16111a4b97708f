package com.tencent.mobileqq.qqrecord;

/** Takes the text of a record view used as an input method: recognized, then confirmed by the user. */
public interface BaseRecordView$ImeListener {
	default void onTextRecognized(String text) {
	}

	default void onTextConfirmed(String text) {
	}
}
