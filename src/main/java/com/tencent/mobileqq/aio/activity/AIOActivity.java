/*
 * Shows one conversation on a watch, identified by the friend uin, self uin and uin type taken
 * from the launching intent. onCreate reads those values and builds a ChatPresenter and a
 * ChatAdapter that share the messages list. It also registers message, send and push listeners
 * with the runtime managers, and onDestroy removes them again. Each resume installs a face
 * callback and a blurred background, and cancels the conversation's notification. onPause removes
 * the face callback again.
 */
package com.tencent.mobileqq.aio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.activity.BaseActivity;
import com.tencent.mobileqq.aio.ChatPresenter;
import com.tencent.mobileqq.aio.widget.ChatListView;
import com.tencent.mobileqq.wear2.FaceCallback;
import com.tencent.mobileqq.wearable.callback.ListListener;
import com.tencent.mobileqq.wearable.callback.MediaListener;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.mobileqq.utils.BitmapUtils;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AIOActivity extends BaseActivity {
    private final int preloadCount = 2;
    /**
     * onCreate hands this same list object to ChatAdapter, so changes made through either are seen
     * by both. onDestroy clears it.
     */
    List messages = new ArrayList(16);
    ChatListView listView;
    ChatAdapter adapter;
    private int limit = 15;
    String friendUin = "";
    private String selfUin = "";
    int uinType = 0;
    private WatchViewStub viewStub;
    private ListListener messageListener = null;
    /**
     * Installed on the background manager only between onResume and onPause.
     */
    private FaceCallback resumeListener = new BitmapLoadCallback(this);
    private WatchViewStub.OnLayoutInflatedListener layoutListener = new WatchStubListener(this);
    private MediaListener eventListener = new EventObserver(this);
    ChatPresenter presenter;

    RelativeLayout rootLayout;

    MyHandler messageHandler = new MyHandler(this);
    /**
     * Created on the main looper in onCreate; it stays null before that.
     */
    Handler handler = null;

    ReplyListener sendListener = new SendMessageObserver(this);

    private void postRefresh() {
        messageHandler.post(new RefreshRunnable(this));
    }

    private void clearUnread() {
        //没有选中联系人在校验参数
        if (!TextUtils.isEmpty(friendUin)) {
            getAppRuntime().getNotifyManager().cancelMessageNotification(this.friendUin);
        }
    }

    private void initData() {
        // uintype falls back to 0 when absent. friendUin and selfUin are null if their extras are
        // missing.
        friendUin = getIntent().getStringExtra("friendUin");
        selfUin = getIntent().getStringExtra("selfUin");
        uinType = getIntent().getIntExtra("uintype", 0);
        LogHelper.debug("spooner", 4, "AIOActivity init selfUin=" + selfUin + " friendUin=" + friendUin + " type=" + uinType);
        getAppRuntime().getMessageManager().loadMessages(friendUin, uinType, true, null);

        // The listener object is kept in a field so onDestroy can remove the same instance.
        messageListener = new MessageListObserver(this);
        getAppRuntime().getMessageManager().addMessageListener(messageListener);
        // This runs before onCreate builds the adapter, so the adapter always receives the empty
        // list that exists after this step.
        if (messages != null)
            messages.clear();
        else
            messages = new ArrayList(16);
    }

    /**
     * 返回时关闭Activity
     */
    @Override
    protected void onBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.debug("spooner", 4, "onActivityResult code=" + requestCode + " result code=" + resultCode);
        //有任务已经启动，清空
        adapter.audioLaunched = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_aio);
        viewStub = ((WatchViewStub)findViewById(R.id.aio_root_layout));
        viewStub.setOnLayoutInflatedListener(layoutListener);
        presenter = new ChatPresenter(getAppRuntime());
        // initData has to come before the ChatAdapter constructor, because it fills selfUin,
        // friendUin and uinType and prepares the messages list that the adapter takes.
        initData();
        adapter = new ChatAdapter(presenter, this, messages, selfUin, friendUin, uinType);
        presenter.setAdapter(adapter);
        handler = new Handler(getMainLooper());
        clearUnread();
        // Each listener registered here is removed in onDestroy, together with the message
        // listener from initData.
        getAppRuntime().getMessageManager().addSendListener(sendListener);
        getAppRuntime().getEventManager().registerPushCallback(eventListener);
    }

    @Override
    protected void onDestroy() {
        LogHelper.debug("spooner", 4, "AIOActivity onDestory()");
        // The listeners are removed before the list is cleared and the adapter is dropped.
        getAppRuntime().getMessageManager().removeMessageListener(messageListener);
        getAppRuntime().getMessageManager().removeListener(sendListener);
        getAppRuntime().getEventManager().unregister(eventListener);
        postRefresh();
        messages.clear();
        adapter = null;
        listView = null;
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is the counterpart of setFaceCallback in onResume, so no callback is installed
        // while the activity is paused.
        getAppRuntime().getBackgroundManager().clearFaceCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getAppRuntime().getBackgroundManager().setFaceCallback(resumeListener);
        // The background is the cached head bitmap if there is one. Otherwise it is the default
        // background for this uin and type. Either one goes through createBackground with the same
        // arguments, and if neither exists the R.drawable.icon resource is used. Nothing is set
        // while rootLayout is null.
        Bitmap cacheBitmap = getAppRuntime().getBackgroundManager().getHeadBitmap(friendUin, uinType);
        if (cacheBitmap != null) {
            if (rootLayout != null) {
                Bitmap bitmap = BitmapUtils.createBackground(cacheBitmap, 3, false, 0.7f);
                BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
                rootLayout.findViewById(R.id.aio_bg).setBackground(bmpDraw);
            }
        } else {
            if (rootLayout != null) {
                Bitmap bitmap = getAppRuntime().getBackgroundManager().getDefaultBackground
                        (friendUin, uinType);
                if (bitmap != null) {
                    bitmap = BitmapUtils.createBackground(bitmap, 3, false, 0.7f);
                    BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
                    rootLayout.findViewById(R.id.aio_bg).setBackground(bmpDraw);
                } else {
                    rootLayout.findViewById(R.id.aio_bg).setBackgroundResource(R.drawable.icon);
                }
            }
        }
        //刷新过以后去掉该联系人的未读的值
        getAppRuntime().getNotifyManager().cancelMessageNotification(friendUin);
    }
}
