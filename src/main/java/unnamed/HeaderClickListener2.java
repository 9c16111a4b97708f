package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.HelloListActivity;

/** The title of the greetings list reads the list again. */
public class HeaderClickListener2 implements View.OnClickListener {
    private final HelloListActivity activity;

    public HeaderClickListener2(HelloListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refresh(0);
    }
}
