package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.widget.QQTabWidget;

/** A finger sliding over the main tabs shows the tab under it. */
public class TabWidgetTouchListener implements QQTabWidget.onTabWidgetTouchMoveListener {
    private final MainActivity activity;

    public TabWidgetTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onTabWidgetTouchMove(int tabIndex) {
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() != tabIndex) {
            activity.viewPager.setCurrentItem(tabIndex);
        }
    }
}
