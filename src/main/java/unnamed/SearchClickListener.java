package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.SearchLocalFriendActivity;

/** The search icon of the main title bar opens the friend search. */
public class SearchClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchLocalFriendActivity.class));
    }
}
