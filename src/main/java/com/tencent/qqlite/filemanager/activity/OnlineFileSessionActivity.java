/*
 * Shows the pending online file sessions from one contact, identified by the "uin" and "nick"
 * extras, and lets the user accept or ignore each one. onCreate takes the MessageHandler from app
 * and reads the extras in initViews. It then gets this uin's session list from the session manager
 * center, binds it to the adapter, marks the uin as current, starts a one-second refresh timer and
 * registers a message observer. Accept and ignore look up a session by id in that same list and
 * call the manager. showSessionStatus shows a status line that is hidden 3 s later.
 */
package com.tencent.qqlite.filemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionAdapter;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionInfo;
import com.tencent.widget.XListView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unnamed.RefreshTimerTask;
import unnamed.SessionTitleBackListener;
import unnamed.SessionActionClickListener;
import unnamed.SessionSecondaryClickListener;
import unnamed.HideStatusTask;
import unnamed.SessionMessageObserver;

public class OnlineFileSessionActivity extends IphoneTitleBarActivity {

    public static String TAG = "OnlineFileRequestActivity";

    /**
     * 选中要下载
     */
    public static final int STATE_RECV_WAIT = 0x01;
    /**
     * 下载成功
     */
    public static final int STATE_RECV_SUCC = 0x02;
    /**
     * showSessionStatus has a message for states 0x01 to 0x05 only; 0x06, 0x07 and any other value
     * use the default text.
     */
    public static final int STATE_RECV_FAILED = 0x03;
    public static final int STATE_IGNORE_SUCC = 0x04;
    public static final int STATE_IGNORE_FAILED = 0x05;

    public static final int STATE_PC_RECVED = 0x06;
    public static final int STATE_PC_CANCELED = 0x07;
    
    public String uin;

    /**
     * The list object returned by the manager for this uin. Both lookups by session id walk it,
     * and it stays null if the manager returned null.
     */
    private List sessions = null;
    private XListView sessionListView;

    public OnlineFileSessionAdapter sessionAdapter = null;
    public MessageHandler messageHandler = null;

    /**
     * Created with the activity. A cancelled Timer cannot be scheduled again.
     */
    private Timer refreshTimer = new Timer();
    private TextView titleText;
    private TextView titleLeftView;
    
    public TextView statusText;
    
    public OnClickListener actionClickListener = new SessionActionClickListener(this);
    public OnClickListener secondaryClickListener = new SessionSecondaryClickListener(this);
    
    /**
     * A single instance, so removeCallbacks in showSessionStatus can cancel a hide that is still
     * pending.
     */
    private Runnable hideStatusTask = new HideStatusTask(this);
    
    private MessageObserver messageObserver = new SessionMessageObserver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_file_session);

        // MessageHandler
        messageHandler = (MessageHandler) app
                .getBusinessHandler(QQAppInterface.MESSAGE_HANDLER);

        // Must run before getSessionList, because it is what sets uin from the extras.
        this.initViews();
        sessionListView = (XListView) this.findViewById(R.id.session_list);

        // The adapter is created only when a list comes back.
        sessions = messageHandler.getOnlineFileSessionMgrCenter().getSessionList(uin);
        if (sessions != null) {
            sessionAdapter = new OnlineFileSessionAdapter(this, sessions, this);
            sessionListView.setAdapter(sessionAdapter);
        }

        messageHandler.getOnlineFileSessionMgrCenter().setCurrentUin(uin);

        // The first run is after 1 s, then every 1 s, on the Timer's own thread rather than the UI
        // thread. The timer is cancelled in finish and in onDestroy.
        refreshTimer.schedule(new RefreshTimerTask(this), 1000, 1000);
        // The observer is added last and removed again in both finish and onDestroy.
        addObserver(messageObserver);
    }

    private void initViews() {
        this.setTitle(R.string.online_file_session_title);
        if (titleText == null) {
            titleText = (TextView) this.findViewById(R.id.ivTitleName);
        }
        titleLeftView = leftView;

        // getExtras must be non-null and should hold "nick" and "uin". The nick becomes the left
        // title text.
        Bundle extras = this.getIntent().getExtras();
        String nick = extras.getString("nick");
        uin = extras.getString("uin");

        titleLeftView.setText(nick);
        titleLeftView.setOnClickListener(new SessionTitleBackListener(this));
        
        statusText = (TextView) this.findViewById(R.id.status_txt);
        
        // Clears the decor view background, then sets a solid light grey window background.
        this.getWindow().getDecorView().setBackgroundDrawable(null);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFE6E6E6));
    }

    /**
     * Lets code outside this class call the base class's onBackEvent.
     */
    public final boolean superOnBackEvent() {
        return super.onBackEvent();
    }

    /**
     * Most cleanup lives here rather than in onDestroy. It runs only through finish(): the timer stops,
     * this uin's sessions are set to state 2, the list is closed and the observer is removed.
     */
    @Override
    public void finish() {
        super.finish();

        refreshTimer.cancel();
        this.messageHandler.getOnlineFileSessionMgrCenter().setSessionsState(uin, 2);
        messageHandler.getOnlineFileSessionMgrCenter().clearCurrentUin();
        this.removeObserver(messageObserver);
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel has no effect on later calls, so cancelling here after finish has already
        // done so causes no harm.
        refreshTimer.cancel();
        this.removeObserver(messageObserver);
        super.onDestroy();
    }

    /**
     * A linear search by id; an unknown id changes nothing. A failed acceptFile shows the
     * receive-failed status, success shows no message here, and the adapter is redrawn in both
     * cases.
     */
    public void startSessionRecv(long sessionId) {
        Iterator<OnlineFileSessionInfo> iter = sessions.iterator();
        OnlineFileSessionInfo sessionInfo = null;
        while (iter.hasNext()) {
            OnlineFileSessionInfo tmp = iter.next();
            if (tmp.sessionId == sessionId) {
                sessionInfo = tmp;
                break;
            }
        }
        if (sessionInfo != null) {
            if (!this.messageHandler.getOnlineFileSessionMgrCenter()
                    .acceptFile(uin, sessionId)) {
                showSessionStatus(sessionInfo.fileName, STATE_RECV_FAILED);
            }
            sessionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing changes unless ignoreSession succeeds. When this uin's session count then drops to
     * 0, the activity returns RESULT_OK with an empty Intent, and finish runs its cleanup.
     */
    public void onSessionIgnored(long sessionId) {
        Iterator<OnlineFileSessionInfo> iter = sessions.iterator();
        OnlineFileSessionInfo sessionInfo = null;
        while (iter.hasNext()) {
            OnlineFileSessionInfo tmp = iter.next();
            if (tmp.sessionId == sessionId) {
                sessionInfo = tmp;
                break;
            }
        }
        if (sessionInfo != null) {
            if (this.messageHandler.getOnlineFileSessionMgrCenter().ignoreSession(uin,
                    sessionId)) {
                sessionAdapter.notifyDataSetChanged();
                if (this.messageHandler.getOnlineFileSessionMgrCenter()
                        .getSessionCount(uin) == 0) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        }
    }

    /**
     * Nothing is shown for a null fileName. Each call restarts the 3000 ms hide, so two calls 1 s
     * apart keep the text visible for 3 s after the second one. With no handler, the view is not
     * attached and the text stays visible.
     */
    public void showSessionStatus(String fileName, int status) {
        if (fileName != null) {
            String message = new String();

            switch (status) {
                case STATE_RECV_WAIT:
                    // Each status picks a template with one %s, which is replaced by fileName.
                    message = String.format("已选择云端接收%s，正等待对方上传", fileName);
                    break;
                case STATE_RECV_SUCC:
                    message = String.format("云端接收%s成功", fileName);
                    break;
                case STATE_RECV_FAILED:
                    message = String.format("云端接收%s失败", fileName);
                    break;
                case STATE_IGNORE_SUCC:
                    message = String.format("已忽略%s，仍可在电脑等设备接收该文件", fileName);
                    break;
                case STATE_IGNORE_FAILED:
                    message = String.format("忽略%s失败", fileName);
                    break;
                default:
                    message = String.format("unkonw：%s", fileName);
            }
            
            TextView statusText = this.statusText;
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(message);
            Handler handler = statusText.getHandler();
            if (handler != null) {
                handler.removeCallbacks(hideStatusTask);
                handler.postDelayed(hideStatusTask, 3000);
            }
        }
    }
}
