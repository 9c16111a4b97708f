/*
 * An action sheet entry for the rich media screen whose action forwards the activity's current
 * content by calling its forwardContent method.
 */
package unnamed;

import com.tencent.mobileqq.favorites.activity.FavoriteActionSheet$DefaultActions;
import com.tencent.mobileqq.favorites.activity.RichMediaActivity;

public class RichMediaActionSheetAction extends FavoriteActionSheet$DefaultActions {
    final RichMediaActivity activity;

    public RichMediaActionSheetAction(RichMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void performAction() {
        activity.forwardContent();
    }
}
