package com.tencent.qqlite.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;

/**
 * The troops whose messages the troop assistant holds, newest first; one opens its chat. Its
 * handler (app.getHandler(TroopAssistantActivity.class)) reloads the list on message 1.
 */
public class TroopAssistantActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<TroopInfo> troops = new ArrayList<TroopInfo>();
    private ArrayAdapter<String> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                load();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.troop_assistant_title);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        app.setHandler(TroopAssistantActivity.class, handler);
        load();
    }

    private void load() {
        troops.clear();
        adapter.clear();
        FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
        Cursor c = TroopAssistantManager.getInstance().queryTroopList(app);
        try {
            while (c != null && c.moveToNext()) {
                TroopInfo t = fm.findTroopInfo(c.getString(c.getColumnIndex("troopUin")));
                if (t != null) {
                    troops.add(t);
                    adapter.add(t.troopname != null ? t.troopname : t.troopuin);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TroopInfo t = troops.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("uin", t.troopuin);
        intent.putExtra("troop_uin", t.troopcode);
        intent.putExtra("uintype", 1);
        intent.putExtra("uinname", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        app.removeHandler(TroopAssistantActivity.class);
        super.onDestroy();
    }
}
