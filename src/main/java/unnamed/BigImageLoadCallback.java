package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqlite.activity.photo.BaseImageInfo;
import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.util.ImageWorker;

/** A full-size photo came in: the row's progress is hidden; none could be made falls back to its thumbnail. */
public class BigImageLoadCallback implements ImageWorker.LoadCallback {
    private final FriendProfileImageAdapter a;
    private final BaseImageInfo info;
    private final ImageView view;
    private final View row;

    public BigImageLoadCallback(FriendProfileImageAdapter a, BaseImageInfo info, ImageView view, View row) {
        this.a = a;
        this.info = info;
        this.view = view;
        this.row = row;
    }

    public void onImageLoaded(ImageView iv, Bitmap bitmap) {
        a.resetItemView(view, row);
        if (bitmap == null) {
            info.hasBigImage = false;
            a.loadThumbnail(info, view);
        }
    }
}
