package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The message setting of the troop chosen in the sheet: 1 masked, 2 notified, 3 received. */
public class TroopFilterSheetListener implements com.tencent.widget.ActionSheet.OnButtonClickListener {
    private final ChatOptionActivity a;

    public TroopFilterSheetListener(ChatOptionActivity a) {
        this.a = a;
    }

    public void onClick(View view, int which) {
        if (which >= 0 && which <= 2) {
            a.app.addTroopFilterItem(a.chatUin, which + 1);
        }
        a.actionSheet.dismiss();
    }
}
