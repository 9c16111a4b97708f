package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.aio.MediaPlayerManager;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.aio.audiopanel.AudioPanelWear;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A voice recorded on the chat's voice panel goes to the friend, who plays it; slid onto the voice icon it becomes text that is sent. */
@RunWith(RobolectricTestRunner.class)
public class WatchVoiceJobTest {
    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a tone; the device's AMR-NB encoder makes a 12.2 kbit/s frame (32 bytes) of each 20 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i + 1 < len; i += 2, t++) {
                    short s = (short) (8000 * Math.sin(t * 0.3));
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                return len;
            }
        });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            for (int n = in.remaining() / 320; n > 0; n--) {
                out.put((byte) 0x3c);
                out.put(new byte[31]);
            }
            // and, now and then, a frame of a reserved type: its header byte alone
            out.put((byte) 0x4c);
            in.position(in.limit());
        }));
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static float[] center(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
    }

    /** Holds the record button for ms, moving the finger to (x, y) when given, and lets go. */
    static void record(AudioPanelWear panel, long ms, float[] at) throws Exception {
        View button = panel.getContainer().findViewById(R.id.bF);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        Thread.sleep(ms);
        if (at != null) touch(button, MotionEvent.ACTION_MOVE, at[0], at[1]);
        touch(button, MotionEvent.ACTION_UP, at == null ? 1 : at[0], at == null ? 1 : at[1]);
    }

    static ChatMessage voice(BaseChatPie pie) {
        for (ChatMessage m : pie.getMessages()) if (m.msgtype == -2002) return m;
        return null;
    }

    @Test
    public void voiceIsSentPlayedAndTurnedIntoText() throws Exception {
        // the friend takes in what earlier tests left for it, so that only this test's messages wait
        login("10003");
        login("10001");
        ActivityController<ChatActivity> c = WatchChatJobTest.open("10003", 0);
        BaseChatPie pie = c.get().getChatPie();
        c.get().getFrame(0).findViewById(R.id.chat_voice).performClick();
        AudioPanelWear panel = pie.getAudioPanel();
        record(panel, 1200, null);
        await(() -> voice(pie) != null);
        // slid onto the voice icon the next one is turned into text, which the send button sends
        c.get().getFrame(0).findViewById(R.id.chat_voice).performClick();
        ShadowLooper.idleMainLooper();
        record(panel, 1200, center(panel.getContainer().findViewById(R.id.br)));
        await(() -> panel.getContainer().findViewById(R.id.aP) != null
                && ((String) ReflectionHelpers.getField(panel, "transText")).length() > 0);
        String text = ReflectionHelpers.getField(panel, "transText");
        assertTrue(text, text.matches("\\[\\d+\" voice\\]"));
        panel.getContainer().findViewById(R.id.aP).performClick();
        assertTrue(WatchChatJobTest.shows(c.get(), text));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        c.pause().stop().destroy();

        QQAppInterface carol = login("10003");
        await(() -> {
            for (Object o : carol.getMsgProxy().getMessageList("10001", 0)) if (((MessageRecord) o).msgtype == -2002) return true;
            return false;
        });
        c = WatchChatJobTest.open("10001", 0);
        ChatMessage got = voice(c.get().getChatPie());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaPlayerManager.getInstance(carol).getVoiceFile(got).getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerManager.getInstance(carol).play(got);
        await(() -> MediaPlayerManager.getInstance(carol).isPlaying(got));
        assertTrue(MediaPlayerManager.getInstance(carol).getVoiceFile(got).length() > 6);
        // stopped while its file still downloads, the voice stays silent when the file comes
        MediaPlayerManager.getInstance(carol).stop(true);
        MediaPlayerManager.getInstance(carol).getVoiceFile(got).delete();
        MediaPlayerManager.getInstance(carol).play(got);
        MediaPlayerManager.getInstance(carol).stop(true);
        await(() -> MediaPlayerManager.getInstance(carol).getVoiceFile(got).length() > 6);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(MediaPlayerManager.getInstance(carol).isPlaying(got));
        c.pause().stop().destroy();
    }

    @Test
    public void voiceTheServerRefusesIsMarkedFailed() throws Exception {
        QQAppInterface app = login("10001");
        // a recording that holds nothing: the server refuses its upload
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec_" + System.nanoTime() + ".amr");
        empty.createNewFile();
        long id = ChatActivityFacade.sendVoice(app, new SessionInfo("10003", 0, null), empty.getPath(), 1000);
        await(() -> app.getMessageFacade().getMessageById("10003", 0, id).extraflag == 32768);
    }
}
