// Stand-in for the messaging framework's servlet base: serves the NewIntents that its runtime starts.
package mqq.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import mqq.observer.BusinessObserver;

public abstract class Servlet {
    private AppRuntime app;

    void init(AppRuntime app) {
        this.app = app;
    }

    public AppRuntime getAppRuntime() {
        return app;
    }

    public abstract void service(Intent intent);

    /** Hands a reply to the observer that the request carries, on the main thread. */
    public void notifyObserver(Intent request, int type, boolean isSuccess, Bundle data) {
        if (!(request instanceof NewIntent)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            BusinessObserver o = ((NewIntent) request).getObserver();
            if (o != null) o.onReceive(type, isSuccess, data);
        });
    }
}
