package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;

import java.util.List;

/** Hands the replies of FavoriteTransfer (what: the event, obj: its arguments) to the service on its looper. */
public class FavoriteEventHandler extends Handler {
    static final int EVENT_LIST = 1, EVENT_CONTENT = 2, EVENT_REMOVED = 3, EVENT_UPLOADED = 4, EVENT_FAST_UPLOADED = 5,
            EVENT_PICS_UPLOADED = 6, EVENT_DOWNLOADED = 7;
    final FavoriteService service;

    public FavoriteEventHandler(Looper looper, FavoriteService service, Handler.Callback callback) {
        super(looper, callback);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] a = (Object[]) msg.obj;
        boolean ok = a[0] instanceof Boolean && (Boolean) a[0];
        switch (msg.what) {
        case EVENT_LIST:
            service.onRefreshListDone(ok, ((Integer) a[2]) == 1, (List) a[1]);
            break;
        case EVENT_CONTENT:
            service.onContentQueried(ok, (String) a[1], (WeiyunCommonMessage$CollectionContent) a[2]);
            break;
        case EVENT_REMOVED:
            service.onItemRemoved(ok, (String) a[1]);
            break;
        case EVENT_UPLOADED:
            service.onUploadFavoriteResult(ok, (FavoriteData) a[1]);
            break;
        case EVENT_FAST_UPLOADED:
            service.onFastUploadResult(ok, (Long) a[1], (List) a[2]);
            break;
        case EVENT_PICS_UPLOADED: {
            // The pictures now stand on the server: the item itself follows, as after a fast upload.
            long id = (Long) a[1];
            FavoriteData data = service.getFavorite(id, false);
            if (ok && data != null) {
                service.favoriteList.update(data, null);
                if (service.transfer.requestUpload(data)) break;
            }
            service.onUploadFavoriteResult(false, data);
            break;
        }
        case EVENT_DOWNLOADED:
            service.onFileDownloaded((Integer) a[0], (FavoriteData) a[1], (Long) a[2], (String) a[3], (String) a[4]);
            break;
        }
    }
}
