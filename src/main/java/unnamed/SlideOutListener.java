package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchLogic;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;

/** Once the favorites list has slid up under the title, the search dialog opens over it. */
public class SlideOutListener implements Animation.AnimationListener {
    final FavoriteSearchLogic logic;

    public SlideOutListener(FavoriteSearchLogic logic) {
        this.logic = logic;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        FavoritesListActivity.isSearchMode = true;
        logic.toolbar.setVisibility(View.GONE);
        if (logic.searchDialog != null) logic.searchDialog.show();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
