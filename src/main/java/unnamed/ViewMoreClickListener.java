package unnamed;

import android.view.View;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;

/** The "more" footer of the troop files: every file of each group shows. */
public class ViewMoreClickListener implements View.OnClickListener {
    private final TroopFileBroswerActivity activity;

    public ViewMoreClickListener(TroopFileBroswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.fileListAdapter.showMore();
    }
}
