package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.qqlite.activity.PlugDetailActivity;
import com.tencent.qqlite.data.Plug;
import com.tencent.qqlite.utils.HttpDownloadUtil;

import java.io.File;

/** Downloads the icon of a plug-in to its file and shows it. */
public class PlugIconLoader implements Runnable {
    private final PlugDetailActivity activity;
    private final Plug plug;
    private final File iconFile;
    private final ImageView view;

    public PlugIconLoader(PlugDetailActivity activity, Plug plug, File iconFile, ImageView view) {
        this.activity = activity;
        this.plug = plug;
        this.iconFile = iconFile;
        this.view = view;
    }

    public void run() {
        if (plug.iconUrl == null || !HttpDownloadUtil.download(activity.app, plug.iconUrl, iconFile)) {
            return;
        }
        final Bitmap bm = activity.decodeSampledBitmap(iconFile);
        if (bm != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    view.setImageBitmap(bm);
                }
            });
        }
    }
}
