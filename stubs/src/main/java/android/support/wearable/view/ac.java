// Stand-in for the wearable support library's obfuscated WearableListView.Adapter (android.support.wearable.view.ac); WearableListView
// hands its members on to the platform RecyclerView's adapter.
package android.support.wearable.view;

import android.support.v7.widget.be;
import android.view.ViewGroup;

public abstract class ac {
    com.android.internal.widget.RecyclerView.Adapter<be> bridge;

    /** getItemCount */
    public abstract int a();

    /** onCreateViewHolder */
    public abstract be a(ViewGroup parent, int viewType);

    /** onBindViewHolder */
    public abstract void a(be holder, int position);

    /** onViewRecycled: a hook for subclasses; the base keeps nothing per holder. */
    public void a(be holder) {
    }

    /** notifyDataSetChanged */
    public final void c() {
        if (bridge != null) bridge.notifyDataSetChanged();
    }
}
