// Stand-in for the AV renderer's video view: shows the stream of one user (its uin and type) and
// takes its frames from the engine (blank frames from the engine stand-in) while it renders video.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.av.core.VcControllerImpl;
import com.tencent.av.opengl.GraphicRenderMgr;
import com.tencent.av.opengl.glrender.GLCanvas;

public class GLVideoView extends GLView implements VcControllerImpl.FrameSink {
    protected String mSelfUin;
    private String uin;
    private int videoSrcType;
    private boolean needRenderVideo;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int frames, frameWidth, frameHeight;

    public GLVideoView(Context context) {
        super(context);
    }

    public void setSelfUin(String selfUin) {
        mSelfUin = selfUin;
    }

    public void setInfo(String uin, int videoSrcType) {
        this.uin = uin;
        this.videoSrcType = videoSrcType;
    }

    public String getUin() {
        return uin;
    }

    public int getVideoSrcType() {
        return videoSrcType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setNeedRenderVideo(boolean need) {
        needRenderVideo = need;
        if (!need) frames = 0;
    }

    public boolean isNeedRenderVideo() {
        return needRenderVideo;
    }

    @Override
    public void onFrame(byte[] yuv, int width, int height) {
        if (!needRenderVideo) return;
        frames++;
        frameWidth = width;
        frameHeight = height;
        GraphicRenderMgr.getInstance().onFrameRendered();
    }

    /** The frames shown since the view began to render video. */
    public int getFrameCount() {
        return frames;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    @Override
    protected void onRender(GLCanvas canvas) {
        renderTexture(canvas);
    }

    /** Draws the last frame. */
    protected void renderTexture(GLCanvas canvas) {
        if (frames > 0) canvas.drawn++;
    }
}
