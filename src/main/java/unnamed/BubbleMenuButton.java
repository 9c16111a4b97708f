package unnamed;

import android.content.Context;
import android.widget.Button;

import com.tencent.widget.BubblePopupWindow;

/** A button of BubbleContextMenu: a click does the item's work and closes the popup that hosts it. */
public class BubbleMenuButton extends Button {
    final BubblePopupWindow popup;

    public BubbleMenuButton(Context context, BubblePopupWindow popup) {
        super(context);
        this.popup = popup;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return handled;
    }
}
