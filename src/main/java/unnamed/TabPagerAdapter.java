package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.MainActivity;

import java.util.List;

/** The pages of the main screen's pager: the view of each tab's frame, made on first use. */
public class TabPagerAdapter extends PagerAdapter {
    private final MainActivity activity;
    /** The tabs to page; null for all the tabs of the activity. */
    private final List tabs;

    public TabPagerAdapter(MainActivity activity, List tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : activity.getFrameCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getFrame(position).getContentView();
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
