/*
 * Hosts a GL ES 2 game surface backed by a GameRender, with the drawing buffer set to the screen
 * size divided by the scale and the view stretched in onMeasure to keep the canvas aspect ratio.
 * Touch input builds up in one shared TTTouchEvent: its touches list lasts across events, its
 * changedTouches list is rebuilt for each event, and a copy in canvas coordinates goes to the
 * render. Each presented frame is counted so an FPSCallback gets a rate about every 500 ms. Pause
 * and resume only flip the render's paused flag.
 */
package com.tencent.mobileqq.triton.render;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.tencent.mobileqq.triton.engine.TTLog;
import com.tencent.mobileqq.triton.sdk.FPSCallback;
import com.tencent.mobileqq.triton.sdk.utils.ThreadUtil;
import com.tencent.mobileqq.triton.touch.TTTouchEvent;
import com.tencent.mobileqq.triton.touch.Touch;

public class GameSurfaceView extends TTGLSurfaceView implements ITTGameSurfaceView {

    private final static String TAG = "GameSurfaceView";

    private int canvasWidth;
    private int canvasHeight;
    private int screenWidth;
    private int screenHeight;
    private Activity context;
    private GameRender render;
    private TTTouchEvent mTTTouchEvent = new TTTouchEvent();
    private float screenScale = 1.0f;
    private FPSCallback fpsCallback;


    /**
     * fps统计
     */
    private int fpsCount = 0;
    private long lastTime = 0;

    /**
     * Runs once per presented frame and reports frames times 1000 divided by elapsed ms, e.g. 31
     * frames in 520 ms gives (int)(31 * 1.923) = 59. On the first call lastTime is 0, so the
     * elapsed time is the whole epoch time and the reported rate is 0; that call only opens the
     * first window.
     */
    private void calculateFPS() {
        fpsCount++;
        long now = System.currentTimeMillis();
        long deltaTime = now - lastTime;
        if (deltaTime >= 500) { // 500ms获取一次新值
            if (fpsCallback != null) {
                int fps = (int) (fpsCount * (1000.0f / deltaTime));
                fpsCallback.onFPSChange(fps);
            }

            // The count and window start reset only after a report, so frames add up across calls
            // until 500 ms have passed.
            fpsCount = 0;
            lastTime = now;
        }
    }

    public native void nativeSetSurfaceView(GameSurfaceView surfaceView);

    private native void nativeDestroySurfaceView();


    /**
     * Fields must be set before init, because init reads the screen size and scale to build the
     * render and the buffer size.
     */
    public GameSurfaceView(Activity context, int screenWidth, int screenHeight, float scale) {
        super(context);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        screenScale = scale;
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        render = new GameRender(context, screenWidth, screenHeight, screenScale);
        render.setRenderView(this);
        setRenderer(render);
        // Buffer size is screen size divided by scale, e.g. 1080x1920 at scale 2 gives 540x960. It
        // goes through the overridden setFixedSize, which also records it as the canvas size.
        setFixedSize((int) ((float) screenWidth / screenScale), (int) ((float) screenHeight / screenScale));
        setRenderMode(1);
    }

    @Override
    public int getCanvasWidth() {
        return canvasWidth;
    }

    @Override
    public int getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Keeps the default measure while no canvas size is known or the canvas equals the screen.
     * Otherwise it grows one side so the view has the canvas ratio and still covers the screen.
     * Example: screen 1080x1920 (ratio 0.5625) and canvas 540x1080 (ratio 0.5) take the else
     * branch, giving 1080x2160.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (canvasHeight == 0 || canvasWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (canvasWidth == screenWidth && screenHeight == canvasHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        float screenRatio = 1.0f * screenWidth / screenHeight;
        float canvasRatio = 1.0f * canvasWidth / canvasHeight;

        int newWidth;
        int newHeight;

        if (canvasRatio > screenRatio) {
            // 宽增加, 高不变
            newHeight = screenHeight;
            newWidth = (int) (newHeight * canvasRatio);
        } else {
            // 高增加, 宽不变
            newWidth = screenWidth;
            newHeight = (int) (newWidth / canvasRatio);
        }
        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * Keeps the EGL context across the pause so GL resources survive; stopping drawing is left to
     * the render's paused flag.
     */
    @Override
    public void onPause() {
        TTLog.i(TAG,"============onPause==============");
        setPreserveEGLContextOnPause(true);
        render.setPaused(true);
    }

    @Override
    public void onResume() {
        TTLog.i(TAG,"============onResume==============");
        render.setPaused(false);
    }

    @Override
    public void onDestroy() {
        TTLog.i(TAG,"============onDestroy==============");
    }

    /**
     * Stamps the action on the shared event and sends a copy in which pointer down/up become plain
     * DOWN/UP, so the render gets only down, up, move and cancel codes while the shared event
     * keeps the original action.
     */
    private void onTouch(int action) {
        mTTTouchEvent.action = action;
        TTTouchEvent touch = mTTTouchEvent.copy();
        if (touch.action == MotionEvent.ACTION_POINTER_DOWN) {//进行解析，conver action type
            touch.action = MotionEvent.ACTION_DOWN;
        } else if (touch.action == MotionEvent.ACTION_POINTER_UP) {
            touch.action = MotionEvent.ACTION_UP;
        }
        render.handleTouchEvent(touch);
    }

    /**
     * Always consumes the event. Coordinates are divided by screenScale to turn screen pixels into
     * canvas pixels, e.g. x = 800 at scale 2 becomes 400.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While paused, events are taken and not sent; only lifted pointers leave the touch list.
        if (render.isPaused()) {
            int pausedAction = event.getAction() & MotionEvent.ACTION_MASK;
            if (pausedAction == MotionEvent.ACTION_UP || pausedAction == MotionEvent.ACTION_CANCEL) {
                mTTTouchEvent.touches.clear();
            } else if (pausedAction == MotionEvent.ACTION_POINTER_UP) {
                int upId = event.getPointerId(event.getActionIndex());
                // Walks backwards so removing an entry does not skip the next one; every touch
                // with the lifted id is removed.
                for (int i = mTTTouchEvent.touches.size() - 1; i >= 0; i--) {
                    if (mTTTouchEvent.touches.get(i).identifier == upId) {
                        mTTTouchEvent.touches.remove(i);
                    }
                }
            }
            return true;
        }
        // screen point to canvas point
        int index = event.getActionIndex();
        int pointerId = event.getPointerId(index);
        float x = event.getX(index) / screenScale;
        float y = event.getY(index) / screenScale;

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Only changedTouches is reset here; touches keeps the pointers still down from earlier
        // events.
        mTTTouchEvent.changedTouches.clear();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Touch touch0 = new Touch(pointerId, x, y);
                mTTTouchEvent.touches.add(touch0);
                mTTTouchEvent.changedTouches.add(touch0);
                onTouch(action);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                Touch touch1 = new Touch(pointerId, x, y);
                mTTTouchEvent.touches.add(touch1);
                mTTTouchEvent.changedTouches.add(touch1);
                onTouch(action);
                break;

            case MotionEvent.ACTION_MOVE:
                // Checks every pointer in the event against the tracked touches and reports those
                // that moved 0.01 canvas pixels or more on either axis. If none moved, nothing is
                // sent.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int E_pointerId = event.getPointerId(i);
                    for (int j = 0; j < mTTTouchEvent.touches.size(); j++) {
                        Touch touchE = mTTTouchEvent.touches.get(j);
                        if (touchE.identifier == E_pointerId) {
                            index = i;
                            x = event.getX(index) / screenScale;
                            y = event.getY(index) / screenScale;
                            if (Math.abs(touchE.screenX - x) < 0.01f && Math.abs(touchE.screenY - y) < 0.01f) {
                                continue;
                            }
                            touchE.setLocation(x, y);
                            mTTTouchEvent.changedTouches.add(touchE);
                        }
                    }
                }
                if (mTTTouchEvent.changedTouches.size() > 0) {
                    onTouch(action);
                }
                break;

            // The last pointer has lifted: its touch is reported as changed and the whole list is
            // cleared, which also drops any entries left over from earlier events.
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < mTTTouchEvent.touches.size(); i++) {
                    Touch touchE = mTTTouchEvent.touches.get(i);
                    if (touchE.identifier == pointerId) {
                        mTTTouchEvent.changedTouches.add(touchE);
                    }
                }
                mTTTouchEvent.touches.clear();
                onTouch(action);
                break;

            case MotionEvent.ACTION_CANCEL:
                // Every tracked touch is reported as changed, then all are dropped.
                mTTTouchEvent.changedTouches.addAll(mTTTouchEvent.touches);
                mTTTouchEvent.touches.clear();
                onTouch(action);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // If several tracked touches share the lifted id, all are reported but only the
                // last match is removed. The event is sent even when none match.
                index = -1;
                for (int i = 0; i < mTTTouchEvent.touches.size(); i++) {
                    Touch touchE = mTTTouchEvent.touches.get(i);
                    if (touchE.identifier == pointerId) {
                        mTTTouchEvent.changedTouches.add(touchE);
                        index = i;
                    }
                }
                if (index >= 0) {
                    mTTTouchEvent.touches.remove(index);
                }
                onTouch(action);
                break;
        }

        return true;
    }

    /**
     * Format requests are ignored; the surface keeps whatever format it already has.
     */
    @Override
    public void setFormat(int format) {

    }

    @Override
    public int presentRenderbuffer() {
        // The frame is counted before it is presented.
        calculateFPS();
        return super.presentRenderbuffer();
    }

    /**
     * Canvas fields and the holder size change only on the main thread. Calls from other threads
     * post themselves to the main looper and run again there, so onMeasure reads the size set by
     * the latest call that has reached the main thread.
     */
    @Override
    public void setFixedSize(final int width, final int height) {
        if(ThreadUtil.isMainThread()) {
            canvasWidth = width;
            canvasHeight = height;
            getHolder().setFixedSize(width, height);
        } else {
            if(mUIHandler != null) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setFixedSize(width, height);
                    }
                });
            }
        }


    }

    public GameRender getRender() {
        return render;
    }

    /**
     * Passing null stops FPS reports while counting goes on.
     */
    public void setFpsCallback(FPSCallback fpsCallback) {
        this.fpsCallback = fpsCallback;
    }

    /**
     * Bound to the main looper so setFixedSize can move its work onto the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
}
