// Stand-in for the wearable support library's WatchViewStub: inflates its rectLayout or roundLayout attribute by the screen's shape.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {
    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private int rectLayout, roundLayout;
    private boolean inflated;
    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("rectLayout".equals(attrs.getAttributeName(i))) rectLayout = attrs.getAttributeResourceValue(i, 0);
            else if ("roundLayout".equals(attrs.getAttributeName(i))) roundLayout = attrs.getAttributeResourceValue(i, 0);
        }
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (inflated) return;
        inflated = true;
        boolean round = getResources().getConfiguration().isScreenRound();
        int layout = round && roundLayout != 0 ? roundLayout : rectLayout != 0 ? rectLayout : roundLayout;
        if (layout != 0) LayoutInflater.from(getContext()).inflate(layout, this, true);
        if (listener != null) listener.onLayoutInflated(this);
    }
}
