package com.tencent.qqlite.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.MessageRecord;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The stored messages of the chat "uin" / "uintype" ("FriendNick" names the friend), oldest first.
 * Clearing them, after a confirmation, gives RESULT_OK.
 */
public class ChatHistory extends IphoneTitleBarActivity {
    private ArrayAdapter<String> adapter;
    private String uin;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chat_history_title);
        uin = getIntent().getStringExtra("uin");
        type = getIntent().getIntExtra("uintype", 0);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        load();
        setRightButton(R.string.clear_history_action, new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(ChatHistory.this).setMessage(R.string.clear_history_confirm)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                app.getMessageFacade().clearHistory(uin, type);
                                load();
                                setResult(RESULT_OK);
                                Toast.makeText(ChatHistory.this, R.string.clear_history_done, Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });
    }

    private void load() {
        adapter.clear();
        String friendNick = getIntent().getStringExtra("FriendNick");
        List records = app.getMessageFacade().getMessageList(uin, type);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        for (int i = 0; records != null && i < records.size(); i++) {
            MessageRecord r = (MessageRecord) records.get(i);
            String sender = app.getCurrentAccountUin().equals(r.senderuin) ? app.getUserName()
                    : type == 0 && friendNick != null ? friendNick : r.senderuin;
            adapter.add(sender + "  " + format.format(new Date(r.time * 1000)) + "\n" + r.msg);
        }
    }
}
