// Stand-in for the support library's obfuscated RecyclerView.ViewHolder (android.support.v7.widget.be): the platform's own
// RecyclerView (com.android.internal.widget) does the work.
package android.support.v7.widget;

import android.view.View;

public class be extends com.android.internal.widget.RecyclerView.ViewHolder {
    public be(View itemView) {
        super(itemView);
    }
}
