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
        Object[] args = (Object[]) msg.obj;
        boolean ok = args[0] instanceof Boolean && (Boolean) args[0];
        switch (msg.what) {
        case EVENT_LIST:
            service.onRefreshListDone(ok, ((Integer) args[2]) == 1, (List) args[1]);
            break;
        case EVENT_CONTENT:
            service.onContentQueried(ok, (String) args[1], (WeiyunCommonMessage$CollectionContent) args[2]);
            break;
        case EVENT_REMOVED:
            service.onItemRemoved(ok, (String) args[1]);
            break;
        case EVENT_UPLOADED:
            service.onUploadFavoriteResult(ok, (FavoriteData) args[1]);
            break;
        case EVENT_FAST_UPLOADED:
            service.onFastUploadResult(ok, (Long) args[1], (List) args[2]);
            break;
        case EVENT_PICS_UPLOADED: {
            // The pictures now stand on the server: the item itself follows, as after a fast upload.
            long id = (Long) args[1];
            FavoriteData data = service.getFavorite(id, false);
            if (ok && data != null) {
                service.favoriteList.update(data, null);
                if (service.transfer.requestUpload(data)) break;
            }
            service.onUploadFavoriteResult(false, data);
            break;
        }
        case EVENT_DOWNLOADED:
            service.onFileDownloaded((Integer) args[0], (FavoriteData) args[1], (Long) args[2], (String) args[3], (String) args[4]);
            break;
        }
    }
}
