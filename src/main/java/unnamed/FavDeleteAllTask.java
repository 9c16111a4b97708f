/*
 * Deletes every stored favorite through the list as a runnable task. A failed delete is only
 * logged, and only when color-level logging is on; no result is posted back.
 */
package unnamed;

import com.tencent.mobileqq.favorites.data.FavDBFacade;
import com.tencent.mobileqq.favorites.data.FavoriteList;
import com.tencent.qphone.base.util.QLog;

public class FavDeleteAllTask implements Runnable {
    final FavDBFacade facade;
    final FavoriteList list;

    public FavDeleteAllTask(FavDBFacade facade, FavoriteList list) {
        this.facade = facade;
        this.list = list;
    }

    @Override
    public void run() {
        if(!list.deleteAll() && QLog.isColorLevel())
        {
            QLog.e("Favorites", 2, "Favorites.FavDBFacade|AsyncDelAllDBData|fail");
        }
    }
}
