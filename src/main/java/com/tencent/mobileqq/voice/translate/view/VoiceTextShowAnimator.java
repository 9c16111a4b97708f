/*
 * Holds the state that DotsTimerTask reads and updates: the tick count, the current dots text and
 * the listener.
 */
package com.tencent.mobileqq.voice.translate.view;

/**
 * 负责在语音转换过程中动态显示加载小圆点的
 *
 */
public class VoiceTextShowAnimator {

    static final String[] DOTS = {".", "..", "..."};
    // 动画计数
    int tick = 0;
    // 当前显示的点点文字
    String currentDots = "";
    VoiceTextShowAnimator$LoadingTextListner listener;
}
