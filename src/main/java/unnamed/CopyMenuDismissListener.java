package unnamed;

import android.widget.PopupWindow;

import com.tencent.qqlite.activity.TroopInfoActivity;

/** The copy menu closed: the troop's name and number lose the pressed color. */
public class CopyMenuDismissListener implements PopupWindow.OnDismissListener {
    private static final int NORMAL_COLOR = 0xFF000000;
    private final TroopInfoActivity a;

    public CopyMenuDismissListener(TroopInfoActivity a) {
        this.a = a;
    }

    public void onDismiss() {
        a.troopNameView.setTextColor(NORMAL_COLOR);
        a.troopUinView.setTextColor(NORMAL_COLOR);
    }
}
