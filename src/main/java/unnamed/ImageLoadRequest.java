package unnamed;

import android.widget.ImageView;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qphone.base.util.MD5;

/** A picture of the options screen to load: its id and url, the view to show it, and the file it is kept in. */
public class ImageLoadRequest {
    final ChatOptionActivity activity;
    public ImageView imageView;
    public String url, id;
    private String localPath;

    /** localPath null: the file is named after the id and the url. */
    public ImageLoadRequest(ChatOptionActivity activity, String localPath) {
        this.activity = activity;
        this.localPath = localPath;
    }

    public String getLocalPath() {
        if (localPath == null) {
            localPath = AppConstants.PATH_CARD_QZONE + id + "_" + MD5.toMD5(url);
        }
        return localPath;
    }
}
