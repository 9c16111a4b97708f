package com.tencent.mobileqq.voice.translate.view;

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
import com.tencent.mobileqq.feedback.view.FeedbackActivity;
import com.tencent.mobileqq.feedback.view.FeedbackRecordFragment;
import com.tencent.qqlite.R;

import java.util.ArrayList;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback said on the record panel: the server's text of the recording goes to the feedback board; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private static FeedbackRecordFragment open() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        screen.getFragmentManager().executePendingTransactions();
        return (FeedbackRecordFragment) screen.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static boolean toastSays(int text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(found, RuntimeEnvironment.getApplication().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Before
    public void microphone() {
        // the microphone and AMR encoder of the watch chat's voice test
        new WatchVoiceJobTest().device();
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void saidFeedbackReachesTheBoard() throws Exception {
        login("10002");
        FeedbackRecordFragment feedback = open();
        // held for a second and a bit: the server hears the recording and its text is shown
        View button = feedback.recordContainer.findViewById(R.id.record_button);
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(1200);
        touch(button, MotionEvent.ACTION_UP);
        await(() -> feedback.translateView != null && feedback.translater.getResultText().length() > 0);
        String said = feedback.translater.getResultText();
        assertTrue(said, said.contains("voice"));
        // the translater hands its text on again: the feedback is posted and the screen closes
        feedback.recordContainer.findViewById(R.id.analyse_again).performClick();
        await(() -> feedback.getActivity().isFinishing());
        assertEquals(java.util.Collections.singletonList(said), LocalServer.get().feedbackServer.textsOf("10002"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        login("10003");
        FeedbackRecordFragment feedback = open();
        // the record panel heard nothing: its text is empty
        feedback.onText("");
        ShadowLooper.idleMainLooper();
        feedback.recordContainer.findViewById(R.id.aP).performClick();
        assertTrue(toastSays(R.string.feedback_empty));
        assertFalse(feedback.getActivity().isFinishing());
        assertTrue(LocalServer.get().feedbackServer.textsOf("10003").isEmpty());
    }
}
