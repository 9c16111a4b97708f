package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.FrameActivity$TabInfo;

/** A click on a tab of the main screen shows its page and marks it selected. */
public class TabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.tabInfos == null) {
            return;
        }
        for (int i = 0; i < activity.tabInfos.size(); i++) {
            FrameActivity$TabInfo tab = (FrameActivity$TabInfo) activity.tabInfos.get(i);
            tab.tabView.setSelected(tab.tabView == v);
            if (tab.tabView == v && activity.viewPager.getCurrentItem() != i) {
                activity.viewPager.setCurrentItem(i);
            }
        }
    }
}
