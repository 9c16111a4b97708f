/*
 * Shows a list of recent conversations, with one row per sender, taken from the app's recent-user
 * manager as a Cursor and given to a list adapter. onCreate registers the activity with the
 * message facade and a friend-list observer, and onDestroy removes both and closes the current
 * cursor. The cursor is rebuilt on resume, on a new intent and in onExecuteRefresh, and incoming
 * MessageRecord notifications trigger refreshes. A row click opens either a profile card or a
 * chat, depending on which view was hit and whether the sender is a friend; a long click offers a
 * delete dialog.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.HeaderClickListener2;
import unnamed.LongClickDialogListener;
import unnamed.FriendListChangeObserver;
import unnamed.RefreshUiRunnable;
import unnamed.RecentListAdapter2;

public class HelloListActivity extends IphoneTitleBarActivity implements View.OnClickListener, View.OnLongClickListener, Observer {

    /**
     * Single worker thread, created in onCreate and shut down in onDestroy.
     */
    private ExecutorService executor;

    public static final String PARAM_SOURCE = "source";
    private ListView listView;
    public RecentListAdapter2 adapter;
    public Map pendingTags;
    private FriendListObserver friendListObserver = new FriendListChangeObserver(this);
    public FriendListHandler friendListHandler;
    public ImageWorker imageWorker;
    /**
     * Read from the "source" extra. A missing extra gives 0, which equals SOURCE_RECENT_LIST, and
     * that is the only value for which updateLeftView changes the back button.
     */
    public int sourceType;
    /**
     * The cursor currently backing the adapter. It is replaced on every reload and closed in
     * onDestroy if it is still open.
     */
    public Cursor cursor;
    public static int SOURCE_RECENT_LIST = 0;
    public static int SOURCE_NEARBY_LIST = 1;
    public static int SOURCE_CHAT_LIST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.sourceType = intent.getIntExtra(PARAM_SOURCE, 0);
        this.friendListHandler = (FriendListHandler) this.app.getHandler(2);
        addObserver(this.friendListObserver);
        this.executor = Executors.newSingleThreadExecutor();
        setContentView(R.layout.recent);
        this.imageWorker = new ImageWorker(this);
        // The cursor must exist before the adapter is built around it further down.
        this.cursor = loadRecentCursor();
        this.pendingTags = new HashMap();
        setTitle(R.string.title_recent_list);
        updateLeftView();
        findViewById(R.id.ivTitleName).setOnClickListener(new HeaderClickListener2(this));
        ListView recentList = (ListView) findViewById(R.id.recent_chat_list);
        this.adapter = new RecentListAdapter2(this, this.cursor);
        this.listView = recentList;
        this.listView.setAdapter(this.adapter);
        QQMessageFacade messageFacade = this.app.getMessageFacade();
        // Registering with the message facade makes update() run on facade notifications;
        // onDestroy undoes this.
        messageFacade.addObserver(this);
    }

    /**
     * Applies only to the recent-list source. The back button shows the back label with the unread
     * count in parentheses, capped so 150 unread shows "(99+)" and 7 shows "(7)". With no unread,
     * the plain back label is passed through the intent's "leftViewText" extra.
     */
    public void updateLeftView() {
        if (this.sourceType == SOURCE_RECENT_LIST) {
            QQMessageFacade messageFacade = this.app.getMessageFacade();
            if (messageFacade != null) {
                int unreadCount = messageFacade.getUnreadCount();
                if (unreadCount > 0) {
                    StringBuilder append = new StringBuilder().append(getString(R.string.button_back)).append("(");
                    if (unreadCount > 99) {
                        leftView.setText(append.append("99+").append(")").toString());
                    } else {
                        leftView.setText(append.append(unreadCount).append(")").toString());
                    }
                } else {
                    Intent intent = getIntent();
                    setLeftViewName(intent.putExtra("leftViewText", getString(R.string.button_back)));
                }
            }
        }
    }

    /**
     * Fetches the recent list for the fixed key and type, keeps one record per sender through
     * dedupeBySender, and wraps the result as a cursor.
     */
    public Cursor loadRecentCursor() {
        List dedupeBySender = this.dedupeBySender(this.app.getRecentUserManager().getRecentUserList(String.valueOf(9999L), 1001));
        List sortedList = dedupeBySender;
        Cursor cursor = this.app.getRecentUserManager().toCursor(sortedList);
        return cursor;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.cursor = this.loadRecentCursor();
        this.adapter.changeCursor(this.cursor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.updateLeftView();
        this.cursor = this.loadRecentCursor();
        this.adapter.changeCursor(this.cursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.executor.shutdown();
        boolean closed = this.cursor.isClosed();
        if ( !closed ) {
            this.cursor.close();
        }
        // Unregisters both observers added in onCreate, so neither keeps calling into the
        // destroyed activity.
        QQMessageFacade messageFacade = this.app.getMessageFacade();
        messageFacade.deleteObserver(this);
        removeObserver(this.friendListObserver);
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry an AllInOne under tag_allInOne. Friendship is looked up once
        // and used by both branches below.
        Object tag = view.getTag(R.id.tag_allInOne);
        ProfileActivity.AllInOne allInOne = (ProfileActivity.AllInOne) tag;
        String uin = allInOne.uin;
        Object manager = this.app.getManager("FRIEND_MANAGER");
        FriendManager friendMgr = (FriendManager) manager;
        boolean flag = friendMgr.isFriend(uin);
        // Profile branch: card data, when present, fills in the face URL and location. Friends are
        // also marked as read for type 1001 and get a different AllInOne type than non-friends.
        if ( 2131296690 == view.getId() ) {
            ProfileActivity.AllInOne param = null;
            Card card = friendMgr.findCard(uin);
            if (card != null) {
                allInOne.faceUrl = card.pyFaceUrl;
                allInOne.location = card.location;
            }
            if (flag) {
                QQMessageFacade qqMessageFacade = this.app.getMessageFacade();
                int istroop = 1001;
                qqMessageFacade.markAsRead(uin, istroop);
                param = new ProfileActivity.AllInOne(uin, 34);
            }
            else {
                param = new ProfileActivity.AllInOne(uin, 36);
            }
            param.uinName = allInOne.uinName;
            // The card's nick and remark are used only when the tag carried no name.
            if ( (card != null) && (param.uinName == null || param.uinName.length() == 0) ) {
                param.uinName = card.strNick;
                param.remark = card.strReMark;
            }
            ProfileActivity.openProfileCard(this, param);
        }
        else {
            // Chat branch: non-friends open the chat with uintype 1001, and friends open it with
            // 0.
            if ( 2131296689 == view.getId() ) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("uin", uin);
                if ( !flag ) {
                    int uinType = 1001;
                    intent.putExtra("uintype", uinType);
                }
                else {
                    int uinType = 0;
                    intent.putExtra("uintype", uinType);
                }
                intent.putExtra("uinname", allInOne.uinName);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {

        Object tag = view.getTag(R.id.tag_allInOne);
        ProfileActivity.AllInOne allInOne = (ProfileActivity.AllInOne) tag;

        // The view must also hold a Boolean under tag_uinType, which is unboxed here, and a String
        // under tag_email. All three values go to the delete listener together with the AllInOne.
        Object tag2 = view.getTag(R.id.tag_uinType);
        boolean booleanValue = (Boolean) tag2;

        Object tag3 = view.getTag(R.id.tag_email);

        String email = (String) tag3;

        DialogUtil.createCustomDialog(this, 230).setTitle(allInOne.uinName).setPositiveButton(R.string.dialog_button_delete, new LongClickDialogListener(this,email,booleanValue, allInOne) ).show();

        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    @Override
    protected void onExecuteRefresh(int what) {
        // Builds the new cursor and a new adapter first. The old cursor is closed only after the
        // list points at the new adapter, so the list never reads a closed cursor.
        List sortedList = dedupeBySender(this.app.getRecentUserManager().getRecentUserList(String.valueOf(9999L), 1001));
        Cursor oldCursor = this.cursor;
        this.cursor = this.app.getRecentUserManager().toCursor(sortedList);
        this.adapter = new RecentListAdapter2(this, this.cursor);
        this.listView.setAdapter(this.adapter);
        if (oldCursor != null && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Only MessageRecord notifications matter. A record of type 1001 also requests refresh(0),
        // and every record posts RefreshUiRunnable through runOnUiThread, so the UI work runs on
        // the main thread whichever thread notified.
        if ((data instanceof MessageRecord)) {
            if (((MessageRecord)data).istroop == 1001) {
                refresh(0);
            }
            runOnUiThread(new RefreshUiRunnable(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds no items of its own; it only reports the menu as shown.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // Clears the stored history for the fixed key and type. It then walks the current cursor,
        // marks as read the sender of each row whose issend column is not 1, and closes the
        // activity.
        if (item.getItemId() == R.id.ChatSetting_ClearHistory) {
            this.app.getMessageFacade().clearHistory(String.valueOf(9999L), 1001);
            if ((this.cursor != null) && (this.cursor.moveToFirst())) {
                do {
                    int i = this.cursor.getInt(this.cursor.getColumnIndex("issend"));
                    boolean isSend = false;
                    if (i == 1) {
                        isSend = true;
                    }
                    if (!isSend)
                    {
                        String senderUin = this.cursor.getString(this.cursor.getColumnIndex("senderuin"));
                        this.app.getMessageFacade().markAsRead(senderUin, 1001);
                    }
                } while (this.cursor.moveToNext());
            }
            finish();
        }
        return true;
    }

    // Keeps one record per sender (the last one in the list), then reverses the order.
    private List dedupeBySender(List list) {
        // Works on a copy, so the caller's list is not modified.
        List result = new ArrayList(list);
        Set seenSenders = new HashSet();
        // Walking backward means that removing index i never shifts entries not yet visited.
        // Example: [A1, B1, A2] keeps A2 and B1 and drops A1, giving [B1, A2], which is reversed
        // to [A2, B1].
        for (int i = result.size() - 1; i >= 0; i--) {
            MessageRecord record = (MessageRecord) result.get(i);
            if (seenSenders.contains(record.senderuin)) {
                result.remove(i);
            } else {
                seenSenders.add(record.senderuin);
            }
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Builds "sequence: ", then a one-character "-" placeholder for the lock when flag is set,
     * another placeholder for drawable when it is non-null, and then sequence2. ImageSpans then
     * cover the placeholders.
     */
    public SpannableString buildTitleSpan(CharSequence sequence, Drawable drawable, CharSequence sequence2, boolean flag) {
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        if (sequence != null) {
            CharSequence s = sequence + ": ";
            stringbuffer.append(s);
            i = s.length();
        }
        if (flag) {
            stringbuffer.append("-");
        }
        if (drawable != null) {
            stringbuffer.append("-");
        }
        if (sequence2 != null) {
            stringbuffer.append(sequence2);
        }
        SpannableString spannablestring = new SpannableString(stringbuffer
                .toString());

        if (flag) {
            Drawable drawable1 = getResources().getDrawable(
                    R.drawable.chat_recent_msgbox_lock);

            Drawable drawable2 = getResources().getDrawable(
                    R.drawable.chat_recent_msgbox_lock_icon);

            // The lock icon is sized to the intrinsic bounds of the other lock drawable, not to
            // its own.
            drawable2.setBounds(0, 0,
                    drawable1.getIntrinsicWidth(),
                    drawable1.getIntrinsicHeight());
            // i is the prefix length, so the lock covers the first placeholder. Example: sequence
            // "Tom" with flag true and a drawable gives "Tom: --text" with i = 5, and the lock
            // covers [5,6).
            spannablestring.setSpan(new ImageSpan(drawable2), i,
                    i + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (drawable != null) {
            // When both images exist, the drawable's placeholder follows the lock's, so j = 6 in
            // the example above; otherwise j = i.
            int j = i + ((flag) ? 1 : 0);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            spannablestring.setSpan(new ImageSpan(drawable), j,
                    j + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannablestring;
    }

}
