package unnamed;

import android.graphics.Bitmap;

import com.tencent.qqlite.adapter.DiscussionListAdapter2;

/** Makes, off the UI thread, the face of a discussion for its row. */
public class DiscussionIconCallback implements com.tencent.qqlite.util.ImageWorker.ImageDecoder {
    private final DiscussionListAdapter2 adapter;
    private final String discussionUin;

    public DiscussionIconCallback(DiscussionListAdapter2 adapter, String discussionUin) {
        this.adapter = adapter;
        this.discussionUin = discussionUin;
    }

    public Bitmap decodeImage(String key) {
        return adapter.app.getFaceBitmap(discussionUin, (short) 0, true, false, false);
    }
}
