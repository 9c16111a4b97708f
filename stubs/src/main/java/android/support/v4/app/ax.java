// Stand-in for the support library's obfuscated NotificationCompat.InboxStyle (android.support.v4.app.ax): Notification.InboxStyle does the work.
package android.support.v4.app;

import android.app.Notification;

public class ax {
    final Notification.InboxStyle style = new Notification.InboxStyle();

    /** setBigContentTitle */
    public ax a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    /** addLine */
    public ax b(CharSequence line) {
        style.addLine(line);
        return this;
    }
}
