package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Downloads and crops a picture of the options screen; the view then knows its file (tag). */
public class ImageDownloadTask implements Runnable {
    private final ChatOptionActivity activity;
    private final ImageLoadRequest request;

    public ImageDownloadTask(ChatOptionActivity activity, ImageLoadRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void run() {
        final String path = request.getLocalPath();
        activity.downloadAndCrop(request.url, path, request.imageView);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                request.imageView.setTag(path);
            }
        });
    }
}
