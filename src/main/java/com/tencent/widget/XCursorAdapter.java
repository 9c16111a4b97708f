package com.tencent.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * A CursorAdapter for the app's lists, refreshed when the cursor's data change.
 */
public abstract class XCursorAdapter extends CursorAdapter {
    public XCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
    }
}
