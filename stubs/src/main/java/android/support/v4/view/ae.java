// Stand-in for the support library's obfuscated PagerAdapter (android.support.v4.view.ae): its obfuscated members hand on to the
// platform pager adapter's.
package android.support.v4.view;

import android.view.View;

public abstract class ae extends com.android.internal.widget.PagerAdapter {
    /** getCount */
    public abstract int a();

    /** instantiateItem */
    public abstract Object a(View container, int position);

    /** destroyItem */
    public abstract void a(View container, int position, Object object);

    /** isViewFromObject */
    public abstract boolean a(View view, Object object);

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }
}
