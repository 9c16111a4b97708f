package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/** The troop search closed: the list slides back down (by height) and a next search makes a new dialog. */
public class TroopListDismissListener implements DialogInterface.OnDismissListener {
    private final TroopListActivity activity;
    private final Animation slideIn;

    public TroopListDismissListener(TroopListActivity activity, int height, Animation slideIn) {
        this.activity = activity;
        this.slideIn = slideIn;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.popupDialog = null;
        activity.listContainer.startAnimation(slideIn);
    }
}
