// Stand-in for the support library's obfuscated ViewPager.OnPageChangeListener (android.support.v4.view.bq).
package android.support.v4.view;

public interface bq extends com.android.internal.widget.ViewPager.OnPageChangeListener {
}
