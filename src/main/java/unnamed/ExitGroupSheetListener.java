package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.widget.ActionSheet;

/** Quits the discussion, showing the progress until the discussion list has changed. */
public class ExitGroupSheetListener implements ActionSheet.OnButtonClickListener {
    private final ChatOptionActivity activity;
    private final ActionSheet sheet;

    public ExitGroupSheetListener(ChatOptionActivity activity, ActionSheet sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    public void onClick(View view, int which) {
        sheet.dismiss();
        if (which == 0) {
            activity.showProgress(null);
            activity.progressDialog.show();
            activity.discussionHandler.quitDiscussion(Long.parseLong(activity.chatUin));
        }
    }
}
