package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.util.SkinUtils;

/** Decodes a photo's thumbnail at the adapter's thumbnail size. */
public class ThumbDecoder implements ImageWorker.ImageDecoder {
    private final FriendProfileImageAdapter a;
    private final String path;
    private final Context context;

    public ThumbDecoder(FriendProfileImageAdapter a, String path, Context context) {
        this.a = a;
        this.path = path;
        this.context = context;
    }

    public Bitmap decodeImage(String key) {
        int size = a.getThumbMinSize();
        return SkinUtils.getDrawableBitmap(FriendProfileImageAdapter.decodeImage(path, size, size, context, a.densityDpi));
    }
}
