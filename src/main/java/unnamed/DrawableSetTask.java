package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Sets a drawable on a view, on the UI thread. */
public class DrawableSetTask implements Runnable {
    private final ChatOptionActivity activity;
    private final Drawable drawable;
    private final ImageView view;

    public DrawableSetTask(ChatOptionActivity activity, Drawable drawable, ImageView view) {
        this.activity = activity;
        this.drawable = drawable;
        this.view = view;
    }

    public void run() {
        view.setImageDrawable(drawable);
    }
}
