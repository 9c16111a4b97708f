package com.tencent.mobileqq.widget;
import android.content.Context;
import android.util.AttributeSet;
public class AudioMediaPlayer { public interface OnProgressListener{} }
