package unnamed;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.activity.ChatAdapter;

/** Loads the picture of an image message now; its listener shows the receive state. */
public class ImageActionTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public ImageActionTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        final URLDrawable d = adapter.createImageDrawable(holder, false, true, "ImageActionTask");
        holder.contentView.post(new Runnable() {
            public void run() {
                d.downloadImediatly();
            }
        });
    }
}
