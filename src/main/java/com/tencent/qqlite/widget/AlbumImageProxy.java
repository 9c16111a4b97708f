package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class AlbumImageProxy {}
