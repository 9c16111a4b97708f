// Stand-in for the wearable support library's WearableListView: a vertical platform RecyclerView (com.android.internal.widget)
// that tells its items whether they stand at its centre. Its Adapter's members are handed on to the platform RecyclerView's adapter.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.android.internal.widget.LinearLayoutManager;

public class WearableListView extends RecyclerView {
    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public abstract static class Adapter {
        RecyclerView.Adapter<RecyclerView.ViewHolder> bridge;

        public abstract int getItemCount();

        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        /** A hook for subclasses; the base keeps nothing per holder. */
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
        }

        public final void notifyDataSetChanged() {
            if (bridge != null) bridge.notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private View centre;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        adapter.bridge = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                adapter.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount();
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                adapter.onViewRecycled(holder);
            }
        };
        super.setAdapter(adapter.bridge);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyCentre(false);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        notifyCentre(true);
    }

    /** Finds the child nearest the vertical centre and tells every listening child whether it is that one. */
    private void notifyCentre(boolean animate) {
        int mid = getHeight() / 2, best = Integer.MAX_VALUE;
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int d = Math.abs((c.getTop() + c.getBottom()) / 2 - mid);
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        if (nearest == centre) return;
        centre = nearest;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof OnCenterProximityListener) {
                if (c == nearest) ((OnCenterProximityListener) c).onCenterPosition(animate);
                else ((OnCenterProximityListener) c).onNonCenterPosition(animate);
            }
        }
    }
}
