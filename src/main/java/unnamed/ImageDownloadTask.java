package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Downloads and crops a picture of the options screen; the view then knows its file (tag). */
public class ImageDownloadTask implements Runnable {
    private final ChatOptionActivity a;
    private final ImageLoadRequest request;

    public ImageDownloadTask(ChatOptionActivity a, ImageLoadRequest request) {
        this.a = a;
        this.request = request;
    }

    public void run() {
        final String path = request.getLocalPath();
        a.downloadAndCrop(request.url, path, request.imageView);
        a.runOnUiThread(new Runnable() {
            public void run() {
                request.imageView.setTag(path);
            }
        });
    }
}
