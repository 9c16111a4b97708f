/*
 * Abstract base for a camera backend. Subclasses implement opening, configuration, preview
 * start/stop and capture to a file. This class holds a callback and the PreviewImpl the camera
 * draws into. getView forwards to that preview, so the preview passed to the constructor must not
 * be null.
 */
package com.tencent.mobileqq.activity.camera.camera.base;

import android.view.View;

import java.io.File;
import java.util.Set;

public abstract class CameraViewImpl
{

    /**
     * Public and final, so subclasses and outside code share the one instance passed to the
     * constructor.
     */
    public final CameraViewImpl$Callback callback;
    protected final PreviewImpl preview;

    public CameraViewImpl(CameraViewImpl$Callback callback, PreviewImpl previewimpl)
    {
        this.callback = callback;
        preview = previewimpl;
    }

    public abstract AspectRatio getAspectRatio();

    public abstract boolean getAutoFocus();

    public abstract int getFacing();

    public abstract int getFlash();

    public View getView()
    {
        return preview.getView();
    }

    public abstract boolean isCameraOpened();

    public abstract void release();

    /**
     * Returns a boolean result that each subclass defines.
     */
    public abstract boolean setAspectRatio(AspectRatio aspectratio);

    public abstract void setAutoFocus(boolean flag);

    public abstract void setDisplayOrientation(int i);

    public abstract void setExposure(int i);

    public abstract void setFacing(int i);

    public abstract void setFlash(int i);

    /**
     * Returns a boolean result that each subclass defines.
     */
    public abstract boolean setZoom(int i);

    public abstract Set getSupportedAspectRatios();

    public abstract void start();

    public abstract void stop();

    public abstract void takePicture(File file);
}
