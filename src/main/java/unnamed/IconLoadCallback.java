package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.DiscussionListAdapter2;
import com.tencent.qqlite.util.ImageWorker;

/** A discussion face that could not be made leaves the row with the default face. */
public class IconLoadCallback implements ImageWorker.LoadCallback {
    final DiscussionListAdapter2 adapter;

    public IconLoadCallback(DiscussionListAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            view.setImageResource(R.drawable.default_avatar);
        }
    }
}
