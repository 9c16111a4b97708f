package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.RecommendContactActivity;

/** The title's right button opens the more-actions sheet. */
public class RecommendContactRightClickListener implements View.OnClickListener {
    private final RecommendContactActivity a;

    public RecommendContactRightClickListener(RecommendContactActivity a) {
        this.a = a;
    }

    public void onClick(View v) {
        a.showMoreSheet();
    }
}
