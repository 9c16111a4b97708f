package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.RecommendContactActivity;

/** The title's right button opens the more-actions sheet. */
public class RecommendContactRightClickListener implements View.OnClickListener {
    private final RecommendContactActivity activity;

    public RecommendContactRightClickListener(RecommendContactActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showMoreSheet();
    }
}
