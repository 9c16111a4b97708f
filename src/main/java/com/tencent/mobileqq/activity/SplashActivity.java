package com.tencent.mobileqq.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.addfriend.Face2FaceAddFriendActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.Contacts;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.app.FrameActivity;

/**
 * The watch home: the pages of messages, contacts, find and the own QR card in a pager. Watch
 * screens come back to it with CLEAR_TOP and "tab_index" (the page to show); without it the page
 * to come back to is shown (the find page after CmShow was opened from it). One instance lives at
 * a time (getInstance). Its handler (app.getHandler(SplashActivity.class)) takes
 * MSG_REFRESH_PROFILE when the own profile changed, and the pages then refresh. It is a launcher
 * of the app: with no account signed in it opens the sign-in, which comes back to it
 * ("source_activity").
 */
public class SplashActivity extends FrameActivity {
    public static final int TAB_MESSAGES = 0, TAB_CONTACTS = 1, TAB_FIND = 2, TAB_QR_CARD = 3;
    public static final int MSG_REFRESH_PROFILE = 1001;
    private static SplashActivity sInstance;
    private int returnTab = TAB_MESSAGES;
    private Dialog addFriendDialog;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_PROFILE) {
                for (int i = 0; i < getFrameCount(); i++) {
                    getFrame(i).refresh();
                }
            }
        }
    };

    public static SplashActivity getInstance() {
        return sInstance;
    }

    /** Find opened CmShow over the home: coming back without "tab_index" shows the find page again. */
    public static void onCmShowOpened(SplashActivity home) {
        if (home != null) {
            home.returnTab = TAB_FIND;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null || !app.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("source_activity", SplashActivity.class.getName()));
            finish();
            return;
        }
        sInstance = this;
        setContentView(R.layout.watch_home);
        addTab(TAB_MESSAGES, Conversation.class, null);
        addTab(TAB_CONTACTS, Contacts.class, null);
        addTab(TAB_FIND, Find.class, null);
        addTab(TAB_QR_CARD, QRProfileCard.class, null);
        tabManager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getFrameCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getFrame(position).getContentView();
                if (view.getParent() == null) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // a page shown resumes and the one left pauses: the QR card draws, the find page fetches the own card
        tabManager.setOnPageChangeListener(new com.android.internal.widget.ViewPager.SimpleOnPageChangeListener() {
            private int shown = TAB_MESSAGES;

            @Override
            public void onPageSelected(int position) {
                showFrame(getFrame(shown), getFrame(position));
                shown = position;
            }
        });
        app.setHandler(SplashActivity.class, handler);
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        int tab = intent == null ? returnTab : intent.getIntExtra("tab_index", returnTab);
        if (tab >= 0 && tab < getFrameCount()) {
            tabManager.setCurrentItem(tab);
        }
    }

    /** The home's messages and contacts pages open a chat in the watch's chat screen, not the phone's. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null && com.tencent.qqlite.activity.ChatActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.setClass(this, ChatActivity.class);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The ways to add a friend: by searching the number (the search screen in its find-account mode), by touch and
     * face to face.
     */
    public Dialog getAddFriendDialog() {
        if (addFriendDialog == null) {
            CharSequence[] ways = {getString(R.string.add_friend_by_number), getString(R.string.add_friend_by_touch),
                    getString(R.string.add_friend_face2face)};
            addFriendDialog = new AlertDialog.Builder(this)
                    .setItems(ways, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                startActivity(new Intent(SplashActivity.this, SearchAddFriendActivity.class).putExtra("type", 1504));
                            } else {
                                startActivity(new Intent(SplashActivity.this, which == 1 ? AddFriendByTouchActivity.class
                                        : Face2FaceAddFriendActivity.class));
                            }
                        }
                    }).create();
        }
        return addFriendDialog;
    }

    /** Back to the defaults: the messages page, no dialog open. */
    public void resetState() {
        returnTab = TAB_MESSAGES;
        prepareForChat();
    }

    /** A chat opens over the home: leaving it comes back to the messages page. */
    public void prepareForChat() {
        if (addFriendDialog != null && addFriendDialog.isShowing()) {
            addFriendDialog.dismiss();
        }
        if (tabManager != null) {
            tabManager.setCurrentItem(TAB_MESSAGES);
        }
    }

    public void closeChat() {
        prepareForChat();
    }

    @Override
    protected void onDestroy() {
        if (app != null && app.getHandler(SplashActivity.class) == handler) {
            app.removeHandler(SplashActivity.class);
        }
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
