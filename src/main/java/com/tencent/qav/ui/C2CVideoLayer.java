package com.tencent.qav.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.utils.UITools;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The video of a call with a friend: the peer's stream fills the screen, this account's camera
 * shows in an inset at the top right; a tap on the video tells callback (onClickListener).
 */
public class C2CVideoLayer extends GLViewGroup implements GLView.OnTouchListener {
    private final CustomGLVideoView localView;
    private final CustomGLVideoView peerView;
    private final GestureDetector gestureDetector;
    private Function0<Unit> callback;
    private boolean localVideo, peerVideo;

    public C2CVideoLayer(Context context) {
        super(context);
        peerView = new CustomGLVideoView(context);
        peerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        localView = new CustomGLVideoView(context);
        localView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(peerView);
        addView(localView);
        int width = UITools.getScreenWidth(context);
        int height = UITools.getScreenHeight(context);
        peerView.layout(0, 0, width, height);
        peerView.setZOrder(0);
        localView.layout(width - width / 3, 0, width, height / 3);
        localView.setZOrder(1);
        localView.setVisibility(INVISIBLE);
        peerView.setVisibility(INVISIBLE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.invoke();
                }
                return true;
            }
        });
        setOnTouchListener(this);
    }

    /** The local view shows selfUin's camera, the other peerUin's stream. */
    public void setUins(String selfUin, String peerUin) {
        localView.setSelfUin(selfUin);
        localView.setInfo(selfUin, 1);
        peerView.setSelfUin(selfUin);
        peerView.setInfo(peerUin, 1);
    }

    /**
     * The camera shows (hasVideo) or not; with onlyPreview it is not sent to the peer yet. When the
     * call closed (closed), the peer's stream stops too.
     */
    public void updateVideo(boolean hasVideo, boolean onlyPreview, boolean closed) {
        if (hasVideo) {
            localView.setNeedRenderVideo(true);
            localView.openVideoWithPreview(onlyPreview, true);
        } else if (localVideo) {
            localView.closeVideo();
            localView.setNeedRenderVideo(false);
        }
        localVideo = hasVideo;
        localView.setVisibility(hasVideo ? VISIBLE : INVISIBLE);
        if (closed) {
            setPeerVideo(false);
        }
    }

    /** As updateVideo, under the name the watch call screen uses. */
    public void setLocalVideo(boolean hasVideo, boolean onlyPreview, boolean closed) {
        updateVideo(hasVideo, onlyPreview, closed);
    }

    /** As setPeerVideo, under the name the watch call screen uses. */
    public void setRemoteVideo(boolean hasVideo) {
        setPeerVideo(hasVideo);
    }

    /** The peer's stream shows or not. */
    public void setPeerVideo(boolean hasVideo) {
        if (hasVideo) {
            peerView.setNeedRenderVideo(true);
            peerView.openVideo();
        } else if (peerVideo) {
            peerView.closeVideo();
            peerView.setNeedRenderVideo(false);
        }
        peerVideo = hasVideo;
        peerView.setVisibility(hasVideo ? VISIBLE : INVISIBLE);
    }

    public boolean isPeerVideoShown() {
        return peerVideo;
    }

    public boolean isLocalVideoShown() {
        return localVideo;
    }

    public Function0<Unit> getCallback() {
        return callback;
    }

    public void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    public Function0<Unit> getOnClickListener() {
        return callback;
    }

    public void setOnClickListener(Function0<Unit> listener) {
        this.callback = listener;
    }

    @Override
    public boolean onTouch(GLView view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
