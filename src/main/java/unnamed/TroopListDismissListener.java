package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/** The troop search closed: the list slides back down (by height) and a next search makes a new dialog. */
public class TroopListDismissListener implements DialogInterface.OnDismissListener {
    private final TroopListActivity a;
    private final Animation slideIn;

    public TroopListDismissListener(TroopListActivity a, int height, Animation slideIn) {
        this.a = a;
        this.slideIn = slideIn;
    }

    public void onDismiss(DialogInterface dialog) {
        a.popupDialog = null;
        a.listContainer.startAnimation(slideIn);
    }
}
