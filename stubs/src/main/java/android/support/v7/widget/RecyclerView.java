// Stand-in for the support library's RecyclerView: the platform's own RecyclerView (com.android.internal.widget) does the work,
// and its nested types (ViewHolder, Adapter) stand for the support library's.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends com.android.internal.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
