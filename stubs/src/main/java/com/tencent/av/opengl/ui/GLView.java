// Stand-in for the AV renderer's GL view (the renderer is not rebuilt): a rectangle of the GL root
// view with its visibility (0 shown, 1 hidden), z-order, paddings and background, that takes touches.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tencent.av.opengl.glrender.GLCanvas;
import com.tencent.av.opengl.ui.animation.GLAnimation;

public class GLView {
    public static final int VISIBLE = 0, INVISIBLE = 1;

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    protected final Context mContext;
    private final Rect bounds = new Rect();
    private final Rect paddings = new Rect();
    private int visibility = VISIBLE;
    private int zOrder;
    private int backgroundColor;
    private OnTouchListener touchListener;
    GLViewGroup parent;

    public GLView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void layout(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getWidth() {
        return bounds.width();
    }

    public int getHeight() {
        return bounds.height();
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        paddings.set(left, top, right, bottom);
    }

    public Rect getPaddings() {
        return paddings;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    /** A touch at the root view: the listener takes it. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return touchListener != null && touchListener.onTouch(this, event);
    }

    public void startAnimation(GLAnimation animation) {
        animation.start();
    }

    public void invalidate() {
    }

    /** Draws the view, when shown. */
    public void render(GLCanvas canvas) {
        if (visibility == VISIBLE) onRender(canvas);
    }

    protected void onRender(GLCanvas canvas) {
    }
}
