// Stand-in for the support library's obfuscated NotificationCompat.Action.Builder (android.support.v4.app.as): Notification.Action.Builder does the work.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;

public class as {
    private final Notification.Action.Builder builder;

    public as(int icon, CharSequence title, PendingIntent intent) {
        builder = new Notification.Action.Builder(icon, title, intent);
    }

    /** build */
    public Notification.Action a() {
        return builder.build();
    }
}
