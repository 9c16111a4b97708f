// Stand-in for the support library's obfuscated NotificationCompat.Builder (android.support.v4.app.av): Notification.Builder does the work.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class av {
    private final Notification.Builder builder;

    public av(Context context) {
        builder = new Notification.Builder(context);
    }

    /** setSmallIcon */
    public av a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** addAction */
    public av a(Notification.Action action) {
        builder.addAction(action);
        return this;
    }

    /** setDeleteIntent */
    public av a(PendingIntent intent) {
        builder.setDeleteIntent(intent);
        return this;
    }

    /** extend with the wearable options */
    public av a(bi extender) {
        builder.extend(extender.extender);
        return this;
    }

    /** setContentTitle */
    public av a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setStyle */
    public av a(ax style) {
        builder.setStyle(style.style);
        return this;
    }

    /** setGroup */
    public av a(String groupKey) {
        builder.setGroup(groupKey);
        return this;
    }

    /** setGroupSummary */
    public av a(boolean summary) {
        builder.setGroupSummary(summary);
        return this;
    }

    /** build */
    public Notification b() {
        return builder.build();
    }
}
