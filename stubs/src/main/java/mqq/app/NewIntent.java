// Stand-in for the messaging framework's servlet request: an Intent naming the servlet that serves it and the observer of its reply.
package mqq.app;

import android.content.Context;
import android.content.Intent;
import mqq.observer.BusinessObserver;

public class NewIntent extends Intent {
    final Class<? extends Servlet> servlet;
    private volatile BusinessObserver observer;

    public NewIntent(Context context, Class<? extends Servlet> servlet) {
        super(context, servlet);
        this.servlet = servlet;
    }

    public void setObserver(BusinessObserver observer) {
        this.observer = observer;
    }

    public BusinessObserver getObserver() {
        return observer;
    }
}
