package com.tencent.qqlite.widget;
import android.content.Context;
import android.util.AttributeSet;
public class QQProgressDialog extends android.app.Dialog { public QQProgressDialog(android.content.Context c){super(c);} }
