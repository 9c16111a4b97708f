package unnamed;

import android.os.AsyncTask;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;

/**
 * Stores a new item locally (status 3 until the server has it), then uploads its pictures, or the
 * item itself when it has none.
 */
public class UploadFavoriteTask extends AsyncTask<FavoriteData, Void, FavoriteData> {
    final FavoriteService service;

    public UploadFavoriteTask(FavoriteService service) {
        this.service = service;
    }

    @Override
    protected FavoriteData doInBackground(FavoriteData... data) {
        FavoriteData d = data[0];
        long now = System.currentTimeMillis();
        if (d.mCollectTime == 0) d.mCollectTime = now;
        d.mModifyTime = now;
        service.favoriteList.update(d, null);
        return d;
    }

    @Override
    protected void onPostExecute(FavoriteData d) {
        service.dataChanged = true;
        service.progressMap.put(d.getId(), 1);
        if (!service.uploadPics(d) && !service.transfer.requestUpload(d)) service.onUploadFavoriteResult(false, d);
    }
}
