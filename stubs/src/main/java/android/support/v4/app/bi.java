// Stand-in for the support library's obfuscated NotificationCompat.WearableExtender (android.support.v4.app.bi): Notification.WearableExtender does the work.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class bi {
    final Notification.WearableExtender extender = new Notification.WearableExtender();

    /** setBackground */
    public bi a(Bitmap background) {
        extender.setBackground(background);
        return this;
    }
}
