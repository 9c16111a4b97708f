package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.util.SkinUtils;

/** Decodes a photo at full size (halved for very large ones). */
public class BigImageDecoder implements ImageWorker.ImageDecoder {
    private final FriendProfileImageAdapter adapter;
    private final String path;
    private final Context context;

    public BigImageDecoder(FriendProfileImageAdapter adapter, String path, Context context) {
        this.adapter = adapter;
        this.path = path;
        this.context = context;
    }

    public Bitmap decodeImage(String key) {
        return SkinUtils.getDrawableBitmap(FriendProfileImageAdapter.decodeImage(path, context, adapter.densityDpi));
    }
}
