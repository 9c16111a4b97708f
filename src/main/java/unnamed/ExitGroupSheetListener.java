package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.widget.ActionSheet;

/** Quits the discussion, showing the progress until the discussion list has changed. */
public class ExitGroupSheetListener implements ActionSheet.OnButtonClickListener {
    private final ChatOptionActivity a;
    private final ActionSheet sheet;

    public ExitGroupSheetListener(ChatOptionActivity a, ActionSheet sheet) {
        this.a = a;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        sheet.dismiss();
        if (which == 0) {
            a.showProgress(null);
            a.progressDialog.show();
            a.discussionHandler.quitDiscussion(Long.parseLong(a.chatUin));
        }
    }
}
