// Stand-in for the messaging framework's reply callback: a request's result with its data.
package mqq.observer;

import android.os.Bundle;

public interface BusinessObserver {
    void onReceive(int type, boolean isSuccess, Bundle b);
}
