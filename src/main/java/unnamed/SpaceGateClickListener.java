package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SpaceGateActivity;
import com.tencent.qqlite.activity.ProfileActivity;

/** The delete button of a row of the same-state box: the person's conversation leaves the box. */
public class SpaceGateClickListener implements View.OnClickListener {
    private final SpaceGateActivity activity;

    public SpaceGateClickListener(SpaceGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProfileActivity.AllInOne person = (ProfileActivity.AllInOne) view.getTag(RecentCursorAdapter.TAG_PERSON);
        activity.currentUin = person.uin;
        activity.nickname = person.nickname;
        activity.clearRecentUser();
        activity.refresh(0);
    }
}
