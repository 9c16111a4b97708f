package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.qqlite.activity.photo.BaseImageInfo;
import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.util.ImageWorker;

/** A thumbnail came in: its pending progress circle is cancelled; none could be made marks the photo invalid. */
public class ThumbLoadCallback implements ImageWorker.LoadCallback {
    private final FriendProfileImageAdapter adapter;
    private final ImageView view;
    private final BaseImageInfo info;

    public ThumbLoadCallback(FriendProfileImageAdapter adapter, ImageView view, BaseImageInfo info) {
        this.adapter = adapter;
        this.view = view;
        this.info = info;
    }

    public void onImageLoaded(ImageView iv, Bitmap bitmap) {
        adapter.resetItemView(view, (android.view.View) view.getParent());
        if (bitmap == null) {
            info.valid = false;
        }
    }
}
