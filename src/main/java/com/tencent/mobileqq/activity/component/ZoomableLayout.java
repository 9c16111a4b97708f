/*
 * Acts as a WearableListView item that enlarges a target image while the item sits in the centre
 * of the list and dims itself elsewhere. setTarget must be called first: it stores the image and
 * scale and builds two 150 ms animators for ScaleX and ScaleY, and until then centring only
 * changes alpha and touches are not consumed. onCenterPosition plays the animators forward and
 * onNonCenterPosition reverses them, with zoomedIn and zoomedOut preventing repeated starts. While
 * centred, a held press shrinks the image back to scale 1, and release restores the zoom and fires
 * performClick, both through resetHandler delays.
 */
package com.tencent.mobileqq.activity.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqwearservice.log.LogHelper;

public class ZoomableLayout extends RelativeLayout implements WearableListView.OnCenterProximityListener {
    private static final String logTag = ZoomableLayout.class.getSimpleName();
    private ObjectAnimator scaleYAnimator;

    /**
     * Paired with zoomedOut and kept opposite to it by both proximity callbacks; starting zoomed
     * out lets the first centring animate.
     */
    private boolean zoomedIn = false;

    private boolean zoomedOut = true;

    /**
     * Set by the proximity callbacks; onTouchEvent reacts only while this is true.
     */
    private boolean centered = false;

    private ObjectAnimator scaleXAnimator;

    ImageView targetImage;

    /**
     * Default scale used until setTarget replaces it.
     */
    float zoomScale = 1.3f;

    public ZoomableLayout(Context context) {
        this(context, null);
    }

    public ZoomableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    // 0: shrink the image while pressed, 1: restore the zoom and perform the click
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both messages arrive 200 ms after the touch event that posted them;
            // cancelPendingScale removes either kind.
            switch (msg.what) {
                case 0:
                    targetImage.setScaleX(1);
                    targetImage.setScaleY(1);
                    break;
                case 1:
                    targetImage.setScaleX(zoomScale);
                    targetImage.setScaleY(zoomScale);
                    // The click fires only through this message, 200 ms after ACTION_UP, not
                    // directly from the touch event.
                    ZoomableLayout.this.performClick();
                    break;
            }
        }
    };

    private void cancelPendingScale() {
        resetHandler.removeMessages(0);
        resetHandler.removeMessages(1);
    }

    public void setTarget(ImageView target, float zoomScale) {
        this.targetImage = target;
        this.zoomScale = zoomScale;

        AccelerateInterpolator interpolator = new AccelerateInterpolator(1);

        // With a single value, ofFloat animates from the property's value at start to zoomScale,
        // and reverse runs back toward that start value.
        scaleXAnimator = ObjectAnimator.ofFloat(target, "ScaleX", this.zoomScale).setDuration(150);
        scaleXAnimator.setInterpolator(interpolator);

        scaleYAnimator = ObjectAnimator.ofFloat(target, "ScaleY", this.zoomScale).setDuration(150);
        scaleYAnimator.setInterpolator(interpolator);

    }

    @Override
    public void onCenterPosition(boolean animated) {
        centered = true;
        setAlpha(1);

        if (targetImage == null) {
            return;
        }

        // zoomedOut guards against restarting the zoom when the item is reported centred again.
        if (zoomedOut) {
            LogHelper.debug(logTag, 4, "onCenterPosition animate:" + animated);
            scaleXAnimator.start();
            scaleYAnimator.start();
            // Without animation the animators are moved straight to their 150 ms end, so the image
            // is fully zoomed at once.
            if (!animated) {
                scaleXAnimator.setCurrentPlayTime(150);
                scaleYAnimator.setCurrentPlayTime(150);
            }
        }

        zoomedOut = false;
        zoomedIn = true;

    }

    @Override
    public void onNonCenterPosition(boolean animated) {
        centered = false;
        setAlpha(0.7f);

        // Without a target only alpha changes and the zoom flags keep their values.
        if (targetImage != null) {
            if (zoomedIn) {
                LogHelper.debug(logTag, 4, "onNonCenterPosition animate:" + animated);
                scaleXAnimator.reverse();
                scaleYAnimator.reverse();
            }

            zoomedOut = true;
            zoomedIn = false;
        }

        // Pending shrink or click messages are dropped once the item leaves the centre, so an item
        // that scrolled away is not clicked.
        cancelPendingScale();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        LogHelper.debug(logTag, 4, "onTouchEvent getAction:" + event.getAction() + " result:false");

        if (centered && targetImage != null) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Shrinks to scale 1 only if the press lasts 200 ms; returning true claims the
                    // gesture so the following UP or CANCEL comes here.
                    resetHandler.sendEmptyMessageDelayed(0, 200);
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // On a quick tap the earlier shrink message still runs first, then 200 ms
                    // after release the zoom is restored and the click performed.
                    resetHandler.sendEmptyMessageDelayed(1, 200);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture restores the zoom at once and drops both pending
                    // messages, so no click is performed.
                    targetImage.setScaleX(zoomScale);
                    targetImage.setScaleY(zoomScale);
                    cancelPendingScale();
                    break;
                }
        }

        return result;
    }
}
