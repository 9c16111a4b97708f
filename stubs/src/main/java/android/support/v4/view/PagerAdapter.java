// Stand-in for the support library's PagerAdapter: the platform's own pager adapter (com.android.internal.widget) does the work.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
