// Stand-in for the support library's ViewPager.OnPageChangeListener as its callers name it (binary name): the platform pager's listener.
package android.support.v4.view;

public interface ViewPager$OnPageChangeListener extends com.android.internal.widget.ViewPager.OnPageChangeListener {
}
