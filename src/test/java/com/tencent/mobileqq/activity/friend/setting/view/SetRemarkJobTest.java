package com.tencent.mobileqq.activity.friend.setting.view;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.WatchVoiceJobTest;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A friend's remark said on the set remark screen: the server's text of the recording becomes the remark, stored and told. */
@RunWith(RobolectricTestRunner.class)
public class SetRemarkJobTest {
    private static SetRemarkActivity open(String friend, String oldRemark) {
        // the extras the friend settings put for the remark screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRemarkActivity.class)
                .putExtra("old_remark", oldRemark).putExtra("friend_uin", friend);
        SetRemarkActivity screen = Robolectric.buildActivity(SetRemarkActivity.class, intent).setup().get();
        screen.getFragmentManager().executePendingTransactions();
        return screen;
    }

    private static boolean toastSays(int text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(found, RuntimeEnvironment.getApplication().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Before
    public void microphone() {
        new WatchVoiceJobTest().device();
    }

    @Test
    public void saidRemarkIsStoredAndTold() throws Exception {
        QQAppInterface app = login("10001");
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
        // the remark stored so far (the server's answer comes after the screen closed)
        String before = friends.findFriend("10002").remark;
        SetRemarkActivity screen = open("10002", "Bob");
        View button = screen.findViewById(R.id.record_button);
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(1200);
        touch(button, MotionEvent.ACTION_UP);
        await(() -> screen.findViewById(R.id.analyse_again) != null);
        // the text heard is taken: it goes to the server, the screen closes, the friend gets it
        screen.findViewById(R.id.analyse_again).performClick();
        await(() -> screen.isFinishing());
        await(() -> !java.util.Objects.equals(before, friends.findFriend("10002").remark));
        String remark = friends.findFriend("10002").remark;
        assertTrue(remark, remark.contains("voice"));
    }

    @Test
    public void emptyRemarkChangesNothing() throws Exception {
        QQAppInterface app = login("10001");
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
        String before = friends.findFriend("10003").remark;
        SetRemarkActivity screen = open("10003", "Carol");
        SetRemarkRecordFragment fragment = (SetRemarkRecordFragment) screen.getFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.onTextConfirmed("");
        assertTrue(toastSays(R.string.label_rename_nnochange));
        assertFalse(screen.isFinishing());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(before, friends.findFriend("10003").remark);
    }
}
