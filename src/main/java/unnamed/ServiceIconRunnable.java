package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.QQServiceEntry;

/** Loads, off the UI thread, the icon of a service row; it is shown if the row still shows that service. */
public class ServiceIconRunnable implements Runnable {
    private final Conversation c;
    private final String serviceUin;
    private final ImageView imageView;

    public ServiceIconRunnable(Conversation c, String serviceUin, ImageView imageView) {
        this.c = c;
        this.serviceUin = serviceUin;
        this.imageView = imageView;
    }

    public void run() {
        final Drawable icon = c.app.getUinFaceDrawable(0, serviceUin, false);
        c.runOnUiThread(new Runnable() {
            public void run() {
                Object tag = imageView.getTag();
                if (icon != null && tag instanceof QQServiceEntry.Tag && serviceUin.equals(((QQServiceEntry.Tag) tag).uin)) {
                    imageView.setImageDrawable(icon);
                }
            }
        });
    }
}
