package unnamed;

import android.os.AsyncTask;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;

import java.util.List;

/**
 * Stores the items of a list reply (new ones added, known ones replaced, their content kept), then
 * ends the refresh. A full page asks for the next one.
 */
public class RefreshListTask extends AsyncTask<Void, Void, Boolean> {
    static final int MIN_PAGE = 20;
    final FavoriteService service;
    final List<FavoriteData> items;
    final boolean isUserClicked;

    public RefreshListTask(FavoriteService service, List items, boolean isUserClicked) {
        this.service = service;
        this.items = items;
        this.isUserClicked = isUserClicked;
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        for (FavoriteData item : items) {
            FavoriteData old = service.favoriteList.getFavorite(-1, item.mUuid);
            if (old != null && old.mModifyTime == item.mModifyTime) item.mCollectionContent = old.mCollectionContent;
            service.favoriteList.update(item, old);
        }
        return !items.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean hasUpdate) {
        service.refreshing = false;
        service.dataChanged |= hasUpdate;
        service.notifyListRefreshComplete(true, hasUpdate);
        if (items.size() >= MIN_PAGE) service.refreshList();
    }
}
