/*
 * Video tile that starts and stops one stream through the VideoOperatorInterface taken from
 * QavSDK. It is treated as local when the uin set by setInfo equals its self uin, and as remote
 * otherwise, with the remote stream keyed by the userKey derived in setInfo. An optional bitmap is
 * drawn over each rendered frame. Failures while opening or closing are logged and not rethrown.
 */
package com.tencent.qav.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.av.opengl.glrender.GLCanvas;
import com.tencent.av.opengl.texture.BitmapTexture;
import com.tencent.av.opengl.ui.GLVideoView;
import com.tencent.qav.QavSDK;
import com.tencent.qav.controller.VideoOperatorImpl;
import com.tencent.qav.controller.VideoOperatorInterface;
import com.tencent.qav.log.AVLog;

public class CustomGLVideoView extends GLVideoView {
    private BitmapTexture backgroundTexture;
    private String userKey;
    /**
     * Taken from the QavSDK singleton when the view is constructed and kept for the view's
     * lifetime.
     */
    private VideoOperatorInterface videoOperator = QavSDK.getInstance().getVideoOperator();

    public CustomGLVideoView(Context context) {
        super(context);
    }

    @Override
    public void setInfo(String uin, int type) {
        super.setInfo(uin, type);
        // userKey is recomputed on every setInfo. Remote open and close pass it to the operator,
        // so setInfo needs to run before them.
        this.userKey = VideoOperatorImpl.getUserKey(uin, type);
    }

    public void openVideo() {
        openVideoWithPreview(false, true);
    }

    /**
     * For a local view, onlyPreview true starts the camera preview but leaves local video
     * disabled, while false also enables it. For a remote view both flags are ignored and the
     * remote preview starts for userKey.
     */
    public void openVideoWithPreview(boolean onlyPreview, boolean previewEnabled) {
        try {
            boolean isLocal = isLocalVideo();
            AVLog.d("CustomGLVideoView", String.format("openVideo isLocalVideo=%s onlyPreview=%s", Boolean.valueOf(isLocal), Boolean.valueOf(onlyPreview)));
            if (isLocal) {
                this.videoOperator.startLocalPreview(previewEnabled, this);
                if (onlyPreview) {
                    return;
                }
                this.videoOperator.enableLocalVideo(true);
                return;
            }
            this.videoOperator.startRemotePreview(this.userKey, this);
            return;
        } catch (Exception e) {
            AVLog.e("CustomGLVideoView", "openVideo fail.", e);
        }
    }

    public void switchCamera(boolean front) {
        this.videoOperator.switchCamera(front);
    }

    public void closeVideo() {
        try {
            boolean isLocal = isLocalVideo();
            AVLog.d("CustomGLVideoView", String.format("closeVideo isLocalVideo=%s", Boolean.valueOf(isLocal)));
            if (isLocal) {
                // Local close stops the preview before disabling local video, the reverse of the
                // open order.
                this.videoOperator.stopLocalPreview();
                this.videoOperator.enableLocalVideo(false);
            } else {
                this.videoOperator.stopRemotePreview(this.userKey);
            }
        } catch (Exception e) {
            AVLog.e("CustomGLVideoView", "closeVideo fail.", e);
        }
    }

    private boolean isLocalVideo() {
        String selfUin = getUin();
        // False when mSelfUin is null or empty, so a view that never got a self uin counts as
        // remote.
        if (!TextUtils.isEmpty(this.mSelfUin) && this.mSelfUin.equals(selfUin)) {
            return true;
        }
        return false;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and any earlier texture stays; clearBackground removes it. The
        // texture is non-opaque so it blends with the frame beneath.
        if (bitmap == null) {
            return;
        }
        this.backgroundTexture = new BitmapTexture(bitmap);
        this.backgroundTexture.setOpaque(false);
    }

    public void clearBackground() {
        this.backgroundTexture = null;
    }

    @Override // com.tencent.av.opengl.ui.GLVideoView
    protected void renderTexture(GLCanvas canvas) {
        super.renderTexture(canvas);
        // The background is drawn after the video frame, so it lies on top of it and covers the
        // view's full width and height.
        drawBackground(canvas);
    }

    private void drawBackground(GLCanvas canvas) {
        if (this.backgroundTexture == null) {
            return;
        }
        canvas.save(3);
        this.backgroundTexture.draw(canvas, 0, 0, getWidth(), getHeight());
        canvas.restore();
    }
}
