package com.tencent.widget;
import android.content.Context;
import android.util.AttributeSet;
public abstract class XCursorAdapter extends android.widget.CursorAdapter { public XCursorAdapter(android.content.Context c, android.database.Cursor cu){super(c,cu,false);} }
