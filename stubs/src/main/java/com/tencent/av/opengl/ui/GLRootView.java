// Stand-in for the AV renderer's GL surface (the renderer is not rebuilt): the Android view that
// holds the GL content pane, hands it the touches and draws it while resumed.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.av.opengl.glrender.GLCanvas;

public class GLRootView extends View {
    private GLView contentPane;
    private boolean resumed;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView pane) {
        contentPane = pane;
    }

    public GLView getContentPane() {
        return contentPane;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return contentPane != null && contentPane.dispatchTouchEvent(event) || super.onTouchEvent(event);
    }

    /** One frame of the pane. */
    public void renderFrame(GLCanvas canvas) {
        if (resumed && contentPane != null) contentPane.render(canvas);
    }
}
