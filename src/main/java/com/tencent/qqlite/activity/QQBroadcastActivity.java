/*
 * Shows broadcast messages for one fixed facade uin as a cursor-backed list, and keeps the back
 * button label showing the unread count. onCreate marks that conversation read and sets the label,
 * refreshView updates the label, and onDestroy closes the cursor that createAdapter opened.
 */
package com.tencent.qqlite.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CursorAdapter;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQMessageFacade;

import java.util.Observer;

import unnamed.QQBroadcastAdapter;
import unnamed.RefreshHandler2;

public class QQBroadcastActivity extends BaseSystemActivity implements Observer {
    private Cursor cursor;
    
    static final int REFRESH_CURSOR = 1010;
    static final long REFRESH_DELAY = 1000;

    public QQBroadcastAdapter adapter;

    public Handler refreshHandler = new RefreshHandler2(this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        app.getMessageFacade().markAsRead(getFacadeUin(),0);
        updateLeftViewName();

        rightViewText.setVisibility(View.GONE);
	}

	@Override
	protected CharSequence getTitleText() {
		return getString(R.string.chat_broadcast_menu_mes);
	}

	@Override
	protected CursorAdapter createAdapter() {
        // The adapter and its cursor are made once; later calls return the same adapter.
        if (adapter == null) {
            cursor = app.getMsgProxy().getMsgCursor(getFacadeUin(), 0);
            adapter = new QQBroadcastAdapter(this, this, cursor);
        }
        return adapter;
	}

	@Override
	public String getFacadeUin() {
		return String.valueOf(10000L);
	}

	@Override
    protected void onResume() {
        super.onResume();
    }
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

	@Override
	public Cursor getCursor() {
		// Opens a new cursor on each call, separate from the one held in the cursor field.
		return app.getMsgProxy().getMsgCursor(getFacadeUin(), 0);
	}

    @Override
    protected void refreshView() {
        updateLeftViewName();
    }
    private void  updateLeftViewName(){
        QQMessageFacade fa = app.getMessageFacade();
        if(fa != null)
        {
            // Example: 1500 unread shows "(999)" after the button text, while zero shows the text
            // alone.
            int unreadCount = fa.getUnreadNotTaMessages();
            if(unreadCount > 0 ){
                if(unreadCount > 999)unreadCount = 999;
                // The label travels as the "leftViewText" extra on this activity's own intent,
                // which setLeftViewName receives.
                setLeftViewName(getIntent().putExtra("leftViewText", getString(R.string.recent_btn_txt) + "(" + unreadCount + ")"));
            }else{
                setLeftViewName(getIntent().putExtra("leftViewText", getString(R.string.recent_btn_txt))) ;
            }
        }
    }
}
