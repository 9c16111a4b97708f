/*
 * Shows a two-party call as two CustomGLVideoView tiles, one full-screen and one small in the
 * top-right corner, and plays magic-face and sticker effects on them. mainViewIsLocal records
 * which tile is small: true means mainVideoView is small, and it is changed by initVideoViews,
 * setVideoVisibilityAndSwap and the swap animation's end listener. Taps reach TapSwapListener
 * through onTouch and the GestureDetector, and an accepted tap runs swapViews, whose animation
 * listener lays the views out again. UI events from an Observable arrive through MyDataObserver
 * and handleUiEvent. The render calls rely on bindUins having set the uins, since each view
 * chooses local or remote from them.
 */
package com.tencent.qav.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.av.app.VideoAppInterface;
import com.tencent.av.business.manager.magicface.EffectFaceManager;
import com.tencent.av.business.manager.magicface.FaceItem;
import com.tencent.av.business.manager.qqwatchsticker.QQWatchStickerManager;
import com.tencent.av.opengl.ui.GLVideoView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.ui.animation.GLAnimation;
import com.tencent.av.ui.ControlUIObserver;
import com.tencent.av.ui.funchat.magicface.MagicfaceViewProxy;
import com.tencent.av.utils.UITools;
import com.tencent.mobileqq.utils.AudioHelper;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.qcallavchatting.R;

import java.util.Observable;

public class CustomDoubleVideoLayer extends GLViewGroup implements GLView.OnTouchListener {
    /**
     * Created lazily by ensureMagicfaceProxy on the first event that needs it, and null until
     * then.
     */
    MagicfaceViewProxy magicfaceViewProxy;
    CustomGLVideoView mainVideoView;
    /**
     * True while mainVideoView holds the small top-right slot and subVideoView the full screen,
     * and false for the opposite. During a swap animation it keeps the old value until the
     * animation ends.
     */
    boolean mainViewIsLocal;
    /**
     * Created in the constructor. Events reach handleUiEvent only once something registers this
     * observer with an Observable.
     */
    public CustomDoubleVideoLayer$MyDataObserver dataObserver;
    private Context context;
    private GestureDetector gestureDetector;
    public VideoAppInterface videoAppInterface;
    private final String tag = "CustomDoubleVideoLayer";
    protected View mainContainer;
    protected View subContainer;
    CustomGLVideoView subVideoView;

    /**
     * Package-level bridges that let the listener classes call the private swapViews,
     * handleUiEvent and layoutViews.
     */
    static void accessSwapViews(CustomDoubleVideoLayer layer, GLVideoView first, GLVideoView second) {
        layer.swapViews(first, second);
    }

    static void accessHandleUiEvent(CustomDoubleVideoLayer layer, Observable observable, Object data) {
        layer.handleUiEvent(observable, data);
    }

    static void accessLayoutViews(CustomDoubleVideoLayer layer, GLVideoView first, GLVideoView second) {
        layer.layoutViews(first, second);
    }

    public CustomDoubleVideoLayer(VideoAppInterface videoAppInterface, Context context, ViewGroup mainContainer, ViewGroup subContainer) {
        super(context);
        this.videoAppInterface = null;
        this.magicfaceViewProxy = null;
        this.context = context;
        this.videoAppInterface = videoAppInterface;
        this.mainContainer = mainContainer;
        this.subContainer = subContainer;
        // The views are created here, so mainVideoView and subVideoView are non-null for every
        // later method. The starting state is mainVideoView small and mainViewIsLocal true.
        initVideoViews();
        initTouchListener();
        this.dataObserver = new CustomDoubleVideoLayer$MyDataObserver(this);
    }

    public void bindUins(String selfUin, String peerUin) {
        // Both views get selfUin. CustomGLVideoView.isLocalVideo is therefore true for
        // mainVideoView, whose info uin is selfUin, and false for subVideoView unless peerUin
        // equals selfUin. Both views get type 1.
        this.mainVideoView.setSelfUin(selfUin);
        this.mainVideoView.setInfo(selfUin, 1);
        this.subVideoView.setSelfUin(selfUin);
        this.subVideoView.setInfo(peerUin, 1);
    }

    public void setVideoVisibility(boolean localVisible, boolean remoteVisible) {
        setVideoVisibilityAndSwap(localVisible, remoteVisible, true);
    }

    public void setVideoVisibilityAndSwap(boolean localVisible, boolean remoteVisible, boolean swapWhenInit) {
        // With swapWhenInit set, the layout follows visibility without animation. When exactly one
        // stream is visible, mainVideoView goes to the small slot; when both or neither are
        // visible, subVideoView does. Example: local true, remote false, mainViewIsLocal false
        // gives layoutViews(main, sub) and the flag becomes true, and a second identical call
        // changes nothing.
        if (swapWhenInit) {
            if (localVisible != remoteVisible && !this.mainViewIsLocal) {
                layoutViews(this.mainVideoView, this.subVideoView);
                this.mainViewIsLocal = true ^ this.mainViewIsLocal;
            } else if (localVisible == remoteVisible && this.mainViewIsLocal) {
                layoutViews(this.subVideoView, this.mainVideoView);
                this.mainViewIsLocal = true ^ this.mainViewIsLocal;
            }
        }
        // Both views are updated per call: the main view from local, the sub view from remote.
        // The value is 1 when the stream is hidden and 0 when it is shown.
        int remoteGone = !remoteVisible ? 1 : 0;
        this.mainVideoView.setVisibility(!localVisible ? 1 : 0);
        this.subVideoView.setVisibility(remoteGone);
    }

    public void setMainVideoRender(boolean render, boolean isLocal, boolean camera) {
        // isLocal is forwarded as openVideoWithPreview's onlyPreview and camera as its
        // previewEnabled. The render flag is set before the video is opened or closed.
        this.mainVideoView.setNeedRenderVideo(render);
        if (render) {
            this.mainVideoView.openVideoWithPreview(isLocal, camera);
        } else {
            this.mainVideoView.closeVideo();
        }
    }

    public void switchMainCamera(boolean front) {
        this.mainVideoView.switchCamera(front);
    }

    public void setSubVideoRender(boolean render) {
        this.subVideoView.setNeedRenderVideo(render);
        if (render) {
            // Opens with onlyPreview false and previewEnabled true. For a local view this also
            // enables local video.
            this.subVideoView.openVideo();
        } else {
            this.subVideoView.closeVideo();
        }
    }

    @Override // com.tencent.av.opengl.ui.GLView.OnTouchListener
    public boolean onTouch(GLView glView, MotionEvent motionEvent) {
        // Always returns true, so this layer consumes every touch. The detector sees events
        // whenever it is non-null, which holds once the constructor has run.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return true;
    }

    private void initVideoViews() {
        this.mainVideoView = new CustomGLVideoView(this.context);
        this.mainVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.subVideoView = new CustomGLVideoView(this.context);
        this.subVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(this.mainVideoView);
        addView(this.subVideoView);
        layoutViews(this.mainVideoView, this.subVideoView);
        this.mainViewIsLocal = true;
    }

    private void initTouchListener() {
        setOnTouchListener(this);
        this.gestureDetector = new GestureDetector(this.context, new CustomDoubleVideoLayer$TapSwapListener(this));
    }

    private void layoutViews(GLVideoView smallView, GLVideoView fullView) {
        // smallView is placed top-right: left = width - e - a, right = width - a, top = b, bottom
        // = b + c, with padding d on each side and Z order 1 above the full view at 0. Example:
        // width 1080, e 300, a 24, b 96, c 400 gives a box from (756, 96) to (1056, 496). fullView
        // covers the whole screen with no padding.
        int screenWidth = UITools.getScreenWidth(this.context);
        int screenHeight = UITools.getScreenHeight(this.context);
        int dimensionSize = (int) this.context.getResources().getDimension(R.dimen.e);
        int dimensionSize2 = (int) this.context.getResources().getDimension(R.dimen.c);
        int dimensionSize3 = (int) this.context.getResources().getDimension(R.dimen.a);
        int dimensionSize4 = (int) this.context.getResources().getDimension(R.dimen.b);
        int dimensionSize5 = (int) this.context.getResources().getDimension(R.dimen.d);
        smallView.layout((screenWidth - dimensionSize) - dimensionSize3, dimensionSize4, screenWidth - dimensionSize3, dimensionSize4 + dimensionSize2);
        smallView.setPaddings(dimensionSize5, dimensionSize5, dimensionSize5, dimensionSize5);
        smallView.setBackgroundColor(-15197410);
        smallView.setZOrder(1);
        fullView.layout(0, 0, screenWidth, screenHeight);
        fullView.setPaddings(0, 0, 0, 0);
        fullView.setBackgroundColor(-15197410);
        fullView.setZOrder(0);
    }

    private void swapViews(GLVideoView src, GLVideoView dst) {
        // Only src animates. Over 300 ms it moves from its own top-left to dst's and scales from
        // its size to dst's, while dst keeps its place until the end listener lays out both views
        // and flips mainViewIsLocal. Null views, or a view swapped with itself, do nothing.
        if (src == null || dst == null || src == dst) {
            return;
        }
        Rect s = src.getBounds();
        Rect d = dst.getBounds();
        GLAnimation animation = new GLAnimation();
        animation.setDuration(300L);
        animation.setSpeedType(2);
        animation.setTranslate((float) s.left, (float) s.top, 0.0f, (float) d.left, (float) d.top, 0.0f);
        animation.setScale(s.width(), s.height(), d.width(), d.height());
        animation.setAnimationListener(new CustomDoubleVideoLayer$SwapAnimationListener(this, dst, src));
        src.startAnimation(animation);
        src.invalidate();
    }

    private void handleUiEvent(Observable observable, Object data) {
        int haveShowAvatarMagicface = 0;
        // data must be an Object[] whose element 0 is an Integer event type. The later elements
        // depend on the type, and types not listed go to onUnhandledEvent.
        int type = ((Integer) ((Object[]) data)[0]).intValue();
        int haveShowMagicfaceInteract = 0;
        switch (type) {
            case 6100:
                ControlUIObserver.RequestPlayMagicFace info = (ControlUIObserver.RequestPlayMagicFace) ControlUIObserver.getEventArg((Object[]) data);
                // The face is looked up in business manager 3 first. Manager 16 is asked when that
                // finds nothing or finds an item of type qq_watch_sticker, so sticker items are
                // resolved by the sticker manager.
                EffectFaceManager magicFaceMgr = (EffectFaceManager) this.videoAppInterface.getBusinessManager(3);
                QQWatchStickerManager stickerMgr = (QQWatchStickerManager) this.videoAppInterface.getBusinessManager(16);
                FaceItem showItem = (FaceItem) magicFaceMgr.getFaceItem(info.faceId);
                if (showItem == null || showItem.isSameType("qq_watch_sticker")) {
                    showItem = (FaceItem) stickerMgr.getFaceItem(info.faceId);
                }
                if (showItem != null && showItem.isInCreative()) {
                    haveShowAvatarMagicface = 1;
                }
                if (showItem != null && showItem.isInteract()) {
                    haveShowMagicfaceInteract = 1;
                }
                if (QLog.isColorLevel()) {
                    QLog.i("CustomDoubleVideoLayer", 1, "sender：" + info.isSender + ";show item:" + showItem);
                }
                // The stored sticker id is updated for self when this side sent the request and
                // for the peer otherwise, and only when it differs from the current value.
                if (showItem != null && showItem.isSameType("qq_watch_sticker")) {
                    String itemID = showItem.getId();
                    if (info.isSender) {
                        if (!stickerMgr.getSelfStickerId().equals(itemID)) {
                            stickerMgr.setSelfStickerId(itemID);
                        }
                    } else if (!stickerMgr.getPeerStickerId().equals(itemID)) {
                        stickerMgr.setPeerStickerId(itemID);
                    }
                }
                // interactive items not shown in creative mode are skipped
                if (haveShowMagicfaceInteract == 0 || haveShowAvatarMagicface != 0) {
                    // When the local side sends a sticker other than qq_watch_sticker_empty while
                    // mainVideoView is small, mainVideoView is animated to full screen before the
                    // effect starts. mainViewIsLocal flips only when that animation ends.
                    if (showItem != null && showItem.isSameType("qq_watch_sticker") && info.isSender && this.mainViewIsLocal && !showItem.getId().equals("qq_watch_sticker_empty")) {
                        swapViews(this.mainVideoView, this.subVideoView);
                    }
                    ensureMagicfaceProxy();
                    // The effect plays inside mainContainer, over mainVideoView for a sent request
                    // and over subVideoView for a received one.
                    this.magicfaceViewProxy.playMagicFace(info.getPlaySeq(), (ViewGroup) this.mainContainer, info.isSender ? this.mainVideoView : this.subVideoView, info);
                    break;
                }
                break;
            case 6101:
                // Skipped entirely when business manager 3 is absent. Otherwise element 1 is a
                // String and element 2 a Boolean sender flag.
                if (this.videoAppInterface.hasBusinessManager(3)) {
                    ensureMagicfaceProxy();
                    String b = (String) ((Object[]) data)[1];
                    Boolean isSender = (Boolean) ((Object[]) data)[2];
                    this.magicfaceViewProxy.showMagicFace((ViewGroup) this.mainContainer, b, isSender.booleanValue());
                    break;
                }
                break;
            case 6103:
                // Element 1 is an Integer and element 2 a String. Only a value of 1 posts a new
                // play request through videoAppInterface, built from a fresh
                // AudioHelper.generateSeq value, the String, false and 4.
                int callType = ((Integer) ((Object[]) data)[1]).intValue();
                String capFile = (String) ((Object[]) data)[2];
                if (callType == 1) {
                    long uin = AudioHelper.generateSeq();
                    ControlUIObserver.RequestPlayMagicFace playReq = new ControlUIObserver.RequestPlayMagicFace(uin, capFile, false, 4);
                    playReq.post(this.videoAppInterface);
                    break;
                }
                break;
            default:
                onUnhandledEvent(observable, data);
                break;
        }
    }

    /**
     * Creates the proxy once and reuses it. Each use of magicfaceViewProxy in this class calls
     * this method first.
     */
    void ensureMagicfaceProxy() {
        if (this.magicfaceViewProxy == null) {
            this.magicfaceViewProxy = new MagicfaceViewProxy(this.videoAppInterface, this.context);
        }
    }

    /**
     * Empty hook for event types that handleUiEvent does not handle. Subclasses can override it to
     * receive them.
     */
    protected void onUnhandledEvent(Observable observable, Object data) {
    }
}
