package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.tencent.qqlite.activity.QQBroadcastActivity;
import com.tencent.qqlite.utils.TimeFormatterUtils;

/** The broadcast messages: each with its text and its time. */
public class QQBroadcastAdapter extends CursorAdapter {
    final QQBroadcastActivity activity;

    public QQBroadcastAdapter(QQBroadcastActivity activity, Context context, Cursor cursor) {
        super(context, cursor, false);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex("msg")));
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(TimeFormatterUtils.formatDateTime(context, 3, time * 1000));
    }
}
