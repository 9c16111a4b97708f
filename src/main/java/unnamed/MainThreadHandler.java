package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A handler of the main looper for the roaming test toasts. */
public class MainThreadHandler extends Handler {
	public MainThreadHandler(Looper looper) {
		super(looper);
	}
}
