package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gallery of selectable items (a picker wheel): when it comes to rest on an item it tells the
 * item-selected listener, the data-update listener (with the selected view) and the
 * end-of-movement listener.
 */
public class VerticalGallery extends Gallery {
    private OnEndMovementListener mEndMovementListener;
    private OnSelectViewDataUpdateListener mDataUpdateListener;
    private AdapterView.OnItemSelectedListener mItemSelectedListener;

    public interface OnEndMovementListener {
        void onEndMovement(VerticalGallery gallery);
    }

    public interface OnSelectViewDataUpdateListener {
        void onSelectViewDataUpdate(View view, int position);
    }

    public VerticalGallery(Context context) {
        super(context);
        init();
    }

    public VerticalGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setCallbackDuringFling(false);
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                if (mDataUpdateListener != null) {
                    mDataUpdateListener.onSelectViewDataUpdate(view, position);
                }
                if (mEndMovementListener != null) {
                    mEndMovementListener.onEndMovement(VerticalGallery.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.onNothingSelected(parent);
                }
            }
        });
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public void setOnEndMovementListener(OnEndMovementListener listener) {
        mEndMovementListener = listener;
    }

    public void setOnSelectViewDataUpdateListener(OnSelectViewDataUpdateListener listener) {
        mDataUpdateListener = listener;
    }

    public int getSelectedPosition() {
        return getSelectedItemPosition();
    }
}
