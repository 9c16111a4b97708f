package com.tencent.qqlite.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.MessageRecord;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stored messages of the chat "uin" / "uintype" ("FriendNick" names the friend), a page of
 * PAGE_SIZE at a time, newest page first and oldest first within a page. A keyword keeps only the
 * messages that hold it. Clearing them, after a confirmation, gives RESULT_OK.
 */
public class ChatHistory extends IphoneTitleBarActivity implements View.OnClickListener, TextWatcher {
    public static final int PAGE_SIZE = 20;
    public ArrayAdapter<String> adapter;
    private String uin;
    private int type;
    /** The messages that match the keyword, oldest first. */
    private final List<String> lines = new ArrayList<String>();
    /** 0 is the newest page. */
    public int page;
    private TextView pageView;
    private Button olderButton, newerButton;
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_history);
        setTitle(R.string.chat_history_title);
        uin = getIntent().getStringExtra("uin");
        type = getIntent().getIntExtra("uintype", 0);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.history_list)).setAdapter(adapter);
        pageView = (TextView) findViewById(R.id.history_page);
        olderButton = (Button) findViewById(R.id.history_older);
        newerButton = (Button) findViewById(R.id.history_newer);
        searchInput = (EditText) findViewById(R.id.history_search);
        olderButton.setOnClickListener(this);
        newerButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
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

    /** Reads the chat's messages again, keeps those holding the keyword and shows the newest page. */
    private void load() {
        lines.clear();
        String keyword = searchInput.getText().toString().trim();
        String friendNick = getIntent().getStringExtra("FriendNick");
        List records = app.getMessageFacade().getMessageList(uin, type);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        for (int i = 0; records != null && i < records.size(); i++) {
            MessageRecord r = (MessageRecord) records.get(i);
            if (keyword.length() > 0 && (r.msg == null || !r.msg.contains(keyword))) {
                continue;
            }
            String sender = app.getCurrentAccountUin().equals(r.senderuin) ? app.getUserName()
                    : type == 0 && friendNick != null ? friendNick : r.senderuin;
            lines.add(sender + "  " + format.format(new Date(r.time * 1000)) + "\n" + r.msg);
        }
        showPage(0);
    }

    private int pageCount() {
        return Math.max(1, (lines.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void showPage(int p) {
        page = p;
        int end = lines.size() - p * PAGE_SIZE;
        adapter.clear();
        adapter.addAll(lines.subList(Math.max(0, end - PAGE_SIZE), end));
        pageView.setText((pageCount() - p) + "/" + pageCount());
        olderButton.setEnabled(p + 1 < pageCount());
        newerButton.setEnabled(p > 0);
    }

    public void onClick(View v) {
        showPage(v.getId() == R.id.history_older ? page + 1 : page - 1);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        load();
    }
}
