package unnamed;

import android.os.AsyncTask;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;

import java.util.ArrayList;
import java.util.List;

/** Finds the local-only items (status 3, listed first) and uploads each again as one batch (pendingIds). */
public class ReuploadAllTask extends AsyncTask<Void, Void, List<Long>> {
    final FavoriteService service;

    public ReuploadAllTask(FavoriteService service) {
        this.service = service;
    }

    @Override
    protected List<Long> doInBackground(Void... v) {
        List<Long> ids = new ArrayList<Long>();
        List<FavoriteData> page = service.favoriteList.getList(0, 0, 50);
        while (page != null) {
            for (FavoriteData d : page) {
                if (d.mStatus != 3) return ids;
                ids.add(d.getId());
            }
            FavoriteData last = page.get(page.size() - 1);
            page = service.favoriteList.getList(last.mStatus, last.mModifyTime, 50);
        }
        return ids;
    }

    @Override
    protected void onPostExecute(List<Long> ids) {
        service.pendingIds.addAll(ids);
        for (Long id : ids) {
            if (!service.reupload(id)) service.pendingIds.remove(id);
        }
    }
}
