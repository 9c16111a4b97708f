package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public class ActionSheet extends android.app.Dialog { public ActionSheet(android.content.Context c){super(c);} }
