package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.QQServiceEntry;

/** Loads, off the UI thread, the icon of a service row; it is shown if the row still shows that service. */
public class ServiceIconRunnable implements Runnable {
    private final Conversation conversation;
    private final String serviceUin;
    private final ImageView imageView;

    public ServiceIconRunnable(Conversation conversation, String serviceUin, ImageView imageView) {
        this.conversation = conversation;
        this.serviceUin = serviceUin;
        this.imageView = imageView;
    }

    public void run() {
        final Drawable icon = conversation.app.getUinFaceDrawable(0, serviceUin, false);
        conversation.runOnUiThread(new Runnable() {
            public void run() {
                Object tag = imageView.getTag();
                if (icon != null && tag instanceof QQServiceEntry.Tag && serviceUin.equals(((QQServiceEntry.Tag) tag).uin)) {
                    imageView.setImageDrawable(icon);
                }
            }
        });
    }
}
