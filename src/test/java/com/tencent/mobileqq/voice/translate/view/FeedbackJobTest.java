package com.tencent.mobileqq.voice.translate.view;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a tone; the device's AMR-NB encoder makes a 12.2 kbit/s frame (32 bytes) of each 20 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i + 1 < len; i += 2, t++) {
                    short v = (short) (8000 * Math.sin(t * 0.3));
                    b[off + i] = (byte) v;
                    b[off + i + 1] = (byte) (v >> 8);
                }
                return len;
            }
        });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            for (int n = in.remaining() / 320; n > 0; n--) {
                out.put((byte) 0x3c);
                out.put(new byte[31]);
            }
            in.position(in.limit());
        }));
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
