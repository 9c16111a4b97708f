/*
 * Callback that DotsTimerTask invokes after it changes the animator's current dots text.
 */
package com.tencent.mobileqq.voice.translate.view;

/**
 * 显示内容改变后监听的
 *
 */
public interface VoiceTextShowAnimator$LoadingTextListner {

    void onLoadingTextChanged();
}
