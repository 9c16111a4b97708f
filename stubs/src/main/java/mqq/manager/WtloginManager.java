// Stand-in for the messaging framework's sign-in SDK manager; the in-process sign-in keeps no SDK
// state. The device-lock check of the SDK is not rebuilt: it always refuses, on the main thread.
package mqq.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import mqq.observer.WtloginObserver;

public class WtloginManager implements Manager {
    public static final int TYPE_VERIFY_DEV_LOCK = 1;

    /** Verifies the device of uin; the refusal goes to observer. 0: the request is under way. */
    public int verifyDevLock(String uin, byte[] appSign, byte[] sppKey, final WtloginObserver observer) {
        final Bundle b = new Bundle();
        b.putString("uin", uin);
        b.putString("errMsg", "device lock verification is not available");
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onReceive(TYPE_VERIFY_DEV_LOCK, false, b));
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // holds nothing to release
    }
}
