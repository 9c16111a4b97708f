package com.tencent.qqlite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/**
 * Sends, with a note, the request to add "uin" as a friend (type 3 or 4: a phone contact named
 * "friend_mobile_name") or, with type 1, to join the troop "uin" ("troop_code", "name"). The answer
 * is shown; a request that went through closes the screen with 100 (a troop's with RESULT_OK).
 */
public class AddFriendLogicActivity extends IphoneTitleBarActivity {
    private String uin;
    private boolean troop;
    private EditText note;
    private final FriendListObserver observer = new FriendListObserver() {
        protected void onAddFriend(boolean isSuccess, String u) {
            if (!troop && uin.equals(u)) {
                done(isSuccess);
            }
        }

        protected void onJoinTroop(boolean isSuccess, String troopUin) {
            if (troop && uin.equals(troopUin)) {
                done(isSuccess);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uin = getIntent().getStringExtra("uin");
        troop = getIntent().getIntExtra("type", 0) == 1;
        setTitle(troop ? R.string.btn_button_join_troop : R.string.add_contacts);
        String name = getIntent().getStringExtra(troop ? "name" : "friend_mobile_name");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView target = new TextView(this);
        target.setText(name != null && name.length() > 0 ? name + " (" + uin + ")" : uin);
        form.addView(target);
        note = new EditText(this);
        note.setHint(R.string.add_friend_note_hint);
        form.addView(note);
        setContentView(form);
        addObserver(observer);
        setRightButton(R.string.send, new View.OnClickListener() {
            public void onClick(View v) {
                FriendListHandler h = (FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER);
                String code = getIntent().getStringExtra("troop_code");
                if (troop) {
                    h.joinTroop(uin, code != null ? code : uin, note.getText().toString());
                } else {
                    h.addFriend(uin, note.getText().toString());
                }
            }
        });
    }

    /**
     * The screen that asks to add uin (type 1: join the troop uin of troopCode; else add the
     * friend), shown with name. The source ids, the account's nick, the screen that asked and its
     * note are the caller's; the request needs none of them.
     */
    public static Intent buildAddFriendIntent(Context context, int type, String uin, String troopCode, int sourceId, int subSourceId, String name,
            String selfNick, String fromClass, String message) {
        return new Intent(context, AddFriendLogicActivity.class).putExtra("uin", uin).putExtra("type", type).putExtra("troop_code", troopCode)
                .putExtra(type == 1 ? "name" : "friend_mobile_name", name);
    }

    /**
     * The screen that asks to add the person uin as a friend, from a profile page: addType tells
     * how the person was found (1 by number, 2 otherwise), not a troop; extras go along.
     */
    public static Intent createAddFriendIntent(Context context, int addType, String uin, String troopUin, int sourceId, int subSourceId,
            String name, String selfNick, String fromClass, Bundle extras) {
        Intent intent = buildAddFriendIntent(context, 2, uin, troopUin, sourceId, subSourceId, name, selfNick, fromClass, null);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    private void done(boolean isSuccess) {
        Toast.makeText(this, isSuccess ? R.string.add_friend_done : R.string.add_friend_failed, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
            // a friend request that went answers 100 (the stranger's page finishes the user task on it)
            setResult(troop ? RESULT_OK : 100);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        removeObserver(observer);
        super.onDestroy();
    }
}
