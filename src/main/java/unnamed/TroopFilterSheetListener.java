package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ChatOptionActivity;

/**
 * The message setting of the troop chosen in the sheet, whose buttons are mask, notify and receive: the filter
 * type that the runtime reads (1 received and notified, 2 received without notice into the troop assistant, 3 not
 * pulled at all).
 */
public class TroopFilterSheetListener implements com.tencent.widget.ActionSheet.OnButtonClickListener {
    private static final int[] FILTER_TYPES = { 3, 1, 2 };
    private final ChatOptionActivity activity;

    public TroopFilterSheetListener(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view, int which) {
        if (which >= 0 && which <= 2) {
            activity.app.addTroopFilterItem(activity.chatUin, FILTER_TYPES[which]);
        }
        activity.actionSheet.dismiss();
    }
}
