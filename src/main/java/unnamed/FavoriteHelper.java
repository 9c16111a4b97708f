package unnamed;

import com.tencent.mobileqq.favorites.FavoriteService;

/** Names the favorites of the service's account (in logs and the helper threads). */
public class FavoriteHelper {
    final FavoriteService service;

    public FavoriteHelper(FavoriteService service) {
        this.service = service;
    }

    public String getName() {
        return "Favorites:" + service.app.getAccount();
    }
}
