/*
 * Abstract base for a preview surface. Subclasses supply the View, Surface, output class and
 * readiness. This class only stores the size given to setSize and one callback, which
 * notifySurfaceChanged forwards to. getPreviewTarget and getSurfaceHolder return null unless
 * overridden.
 */
package com.tencent.mobileqq.activity.camera.camera.base;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public abstract class PreviewImpl
{

    private PreviewImpl$Callback dirtyCallback;
    private int height;
    private int width;

    public PreviewImpl()
    {
    }

    public abstract View getView();

    public Object getPreviewTarget()
    {
        return null;
    }

    public abstract boolean isReady();

    public abstract Class getOutputClass();

    public void notifySurfaceChanged()
    {
        // setCallback must have been called first; otherwise dirtyCallback is null and this throws
        // NullPointerException.
        dirtyCallback.onSurfaceChanged();
    }

    /**
     * Empty hook for subclasses; it does not update the stored width and height.
     */
    public void onSizeChanged(int i, int j)
    {
    }

    public abstract void setDisplayOrientation(int i);

    public void setCallback(PreviewImpl$Callback callback)
    {
        dirtyCallback = callback;
    }

    public void setSize(int i, int j)
    {
        width = i;
        height = j;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public SurfaceHolder getSurfaceHolder()
    {
        return null;
    }

    public abstract Surface getSurface();
}
