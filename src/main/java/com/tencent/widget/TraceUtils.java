package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class TraceUtils {}
