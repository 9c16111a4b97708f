package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.util.SkinUtils;

/** Decodes a photo's thumbnail at the adapter's thumbnail size. */
public class ThumbDecoder implements ImageWorker.ImageDecoder {
    private final FriendProfileImageAdapter adapter;
    private final String path;
    private final Context context;

    public ThumbDecoder(FriendProfileImageAdapter adapter, String path, Context context) {
        this.adapter = adapter;
        this.path = path;
        this.context = context;
    }

    public Bitmap decodeImage(String key) {
        int size = adapter.getThumbMinSize();
        return SkinUtils.getDrawableBitmap(FriendProfileImageAdapter.decodeImage(path, size, size, context, adapter.densityDpi));
    }
}
