package com.tencent.qqlite.app;

import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.function.BooleanSupplier;
import mqq.app.MobileQQ;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: signs an account of the server stand-in in and waits for the runtime's start steps. */
public final class ServerLogin {
    private ServerLogin() {
    }

    public static QQAppInterface login(String uin) throws Exception {
        MobileQQ mq = MobileQQ.getMobileQQ();
        mq.waitAppRuntime().login(uin, MessageDigest.getInstance("MD5").digest(uin.getBytes()), null, null);
        QQAppInterface app = (QQAppInterface) mq.waitAppRuntime();
        try {
            await(() -> app.initHandler.getStep() > QQInitHandler.STEP_GETMSG);
        } catch (AssertionError e) {
            throw new AssertionError("the sign-in of " + uin + " stopped at step " + app.initHandler.getStep(), e);
        }
        return app;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // up to a minute: the machine running the tests may be busy
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger scrolls the list to its top, drags it down past its pull header and lets go, as a pull to refresh does. */
    public static void pull(android.widget.ListView list) {
        list.setSelection(0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // it is laid out at the next frames
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = { 10, 60, 120, 200, 300, 400, 400 };
        int[] actions = { 0, 2, 2, 2, 2, 2, 1 }; // down, moves, up
        for (int i = 0; i < ys.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20, actions[i], 10, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Finishes the screens a test left open: the app's threads outlive the test and still post to their handlers,
     * which drop a finishing screen's messages instead of running them while the next test sets up.
     */
    public static void finishScreens() {
        MobileQQ.getMobileQQ().closeAllActivities();
    }
}
