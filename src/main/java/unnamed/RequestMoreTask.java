package unnamed;

import android.os.AsyncTask;

import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.mobileqq.favorites.FavoriteService$ListIterator;

import java.util.List;

/** Reads the next page after an iterator and hands it to the listeners (more: a full page of 30). */
public class RequestMoreTask extends AsyncTask<FavoriteService$ListIterator, Void, List> {
    final FavoriteService service;
    FavoriteService$ListIterator iterator;

    public RequestMoreTask(FavoriteService service) {
        this.service = service;
    }

    @Override
    protected List doInBackground(FavoriteService$ListIterator... its) {
        iterator = its[0];
        return service.getDataList2(iterator);
    }

    @Override
    protected void onPostExecute(List list) {
        service.onListUpdate(list, iterator, list != null && list.size() == 30 ? 1 : 0);
    }
}
