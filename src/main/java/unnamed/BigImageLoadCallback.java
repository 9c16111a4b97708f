package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqlite.activity.photo.BaseImageInfo;
import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.util.ImageWorker;

/** A full-size photo came in: the row's progress is hidden; none could be made falls back to its thumbnail. */
public class BigImageLoadCallback implements ImageWorker.LoadCallback {
    private final FriendProfileImageAdapter adapter;
    private final BaseImageInfo info;
    private final ImageView view;
    private final View row;

    public BigImageLoadCallback(FriendProfileImageAdapter adapter, BaseImageInfo info, ImageView view, View row) {
        this.adapter = adapter;
        this.info = info;
        this.view = view;
        this.row = row;
    }

    public void onImageLoaded(ImageView iv, Bitmap bitmap) {
        adapter.resetItemView(view, row);
        if (bitmap == null) {
            info.hasBigImage = false;
            adapter.loadThumbnail(info, view);
        }
    }
}
