/*
 * Runs a GameRender on its own HandlerThread with its own EGL context. That thread starts with a
 * dummy surface current; holder callbacks swap in a window surface, pass on its size, and fall
 * back to a dummy when it is destroyed. Frames start from a Choreographer callback after surface
 * creation, then queue themselves again on the GL handler, spaced by 1000 / TTTicker fps minus the
 * draw time. The paused flag stops both the frame loop and presenting, and resume restarts the
 * loop.
 */
package com.tencent.mobileqq.triton.render.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.opengl.EGL14;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Choreographer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.mobileqq.triton.render.GameRender;
import com.tencent.mobileqq.triton.ticker.TTTicker;
import com.tencent.mobileqq.triton.utils.HandlerWrapper;

import javax.microedition.khronos.egl.EGLSurface;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CustomGameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Choreographer.FrameCallback {

    private String TAG = "CustomGameSurfaceView-" + Integer.toHexString(hashCode());

    private Activity context;
    private GameRender render;
    private EGL10ContextCore glCore;
    private HandlerThread glThread;
    private HandlerWrapper glHandler;
    private EGLSurface eglSurface;
    private float screenScale = 1.0f;

    private int screenWidth;
    private int screenHeight;

    /**
     * Volatile so the GL thread sees changes made on other threads.
     */
    private volatile boolean paused = false;
    private boolean surfaceCreated = false;

    public CustomGameSurfaceView(Activity context, int screenWidth, int screenHeight, float scale) {
        super(context);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screenScale = scale;
        init();
    }

    /**
     * getLooper blocks until the thread's looper is ready. The EGL context and a dummy surface are
     * made current on the GL thread, so GL work queued later has a current context even before a
     * window surface exists.
     */
    private void assureGlThread() {
        if (glThread == null) {
            glThread = new HandlerThread(TAG);
            glThread.start();
            while (!glThread.isAlive()) {
                // wait until glThread started.
            }

            glHandler = new HandlerWrapper(glThread.getLooper());
            glHandler.call(new Runnable() {
                @Override
                public void run() {
                    glCore = new EGL10ContextCore();
                    eglSurface = glCore.createDummySurface();
                    glCore.makeCurrent(eglSurface);
                }
            });
        }
    }

    /**
     * The GL thread drops its pending messages and quits its looper. With glHandler null, later
     * queueEvent calls do nothing.
     */
    private void destroyGlThread() {
        if (glHandler != null) {
            glHandler.call(new Runnable() {
                @Override
                public void run() {
                    glHandler.removeCallbacksAndMessages(null);
                    glThread.getLooper().quit();
                }
            });
            glHandler = null;
            glThread = null;
        }
    }

    private void init() {
        // The GL thread must exist before the holder callbacks are added, because each callback
        // posts to glHandler.
        assureGlThread();
        render = new GameRender(context, screenWidth, screenHeight, screenScale);
        getHolder().setFixedSize(screenWidth, screenHeight);
        getHolder().addCallback(this);

    }

    /**
     * holder会销毁surface， 然后销毁GL资源
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The render releases its resources first, then the window EGL surface is replaced by a
        // dummy so the context stays current. Clearing surfaceCreated stops doFrame and
        // presentRenderbuffer from using the surface.
        Log.d(TAG, "surfaceDestroyed");
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (render != null) {
                    render.onSurfaceDestroy(null);
                }
                glCore.destroyEGLSurface(eglSurface);
                eglSurface = glCore.createDummySurface();
                glCore.makeCurrent(eglSurface);
                surfaceCreated = false;
            }
        });
    }

    /**
     * 在GL线程创建EGL surface并设为当前
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Any previous EGL surface, dummy or not, is destroyed before the window surface is made
        // current. onSurfaceCreated is queued after that switch on the same handler. getInstance
        // there returns the GL thread's Choreographer, so the first doFrame runs on the GL thread
        // and starts the loop.
        Log.d(TAG, "surfaceCreated");
        glHandler.call(new Runnable() {
            @Override
            public void run() {
                if (glCore == null) {
                    glCore = new EGL10ContextCore();
                }
                if (eglSurface != null) {
                    glCore.destroyEGLSurface(eglSurface);
                }
                eglSurface = glCore.createSurface(holder.getSurface());
                glCore.makeCurrent(eglSurface);
                surfaceCreated = true;
            }
        });
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                render.onSurfaceCreated(null, null);
                Choreographer.getInstance().postFrameCallback(CustomGameSurfaceView.this);
            }
        });
    }

    /**
     * 在GL线程告知surface大小
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        // The holder's pixel size is passed to the render on the GL thread.
        Log.d(TAG, "surfaceChanged: " + width + ", " + height);
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (render != null) {
                    render.onSurfaceChanged(null, width, height);
                }
            }
        });
    }

    /**
     * Draws only when GL exists, the surface is ready and the view is not paused; only that branch
     * queues the next frame, so otherwise the loop stops. With 60 fps the interval is 1000 / 60 =
     * 16 ms, so a 5 ms draw waits 11 ms, while a 20 ms draw gives -4, which queueEvent runs at
     * once.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (glCore == null) {
            Log.w(TAG, "doFrame: gl not init yet");
        } else if (!surfaceCreated) {
            Log.w(TAG, "doFrame: surface not created yet");
        } else if (!paused) {
            long startTimeMillis = System.currentTimeMillis();
            render.onDrawFrame(null);
            long consumeTime = System.currentTimeMillis() - startTimeMillis;
            queueEvent(mDoFrameRunnable, 1000 / TTTicker.getsFps() - consumeTime);
        }
    }

    private void onSurfaceViewPause() {
        // Pausing is skipped until GL exists; while paused, doFrame stops queueing itself.
        if (!paused && glCore != null) {
            Log.d(TAG, "run: pause runnable");
            paused = true;
        }
    }

    private void onSurfaceViewResume() {
        if (paused) {
            Log.d(TAG, "run: resume runnable");
            paused = false;
            // The paused loop queued no further frames, so a frame is queued at once to restart
            // it.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    doFrame(0);
                }
            }, 0);
        }
    }

    private void queueEvent(Runnable r, long delay) {
        if (glHandler != null) {
            // Negative delays are clamped to 0; the event is dropped once the GL thread is gone.
            glHandler.postDelayed(r, delay <= 0 ? 0 : delay);
        }
    }

    public void exitMiniProgram() {
        // Finishes the Activity that hosts this view.
        context.finish();
    }

    public GameRender getRender() {
        return render;
    }

    /**
     * Swaps buffers only when not paused and a surface and context exist. Returns the EGL error
     * after the swap, or EGL_SUCCESS when the swap is skipped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int presentRenderbuffer() {
        int error = EGL14.EGL_SUCCESS;
        if (!paused && surfaceCreated && glCore != null && eglSurface != null) {
            glCore.swapBuffer(eglSurface);
            error = EGL14.eglGetError();
        }

        return error;
    }

    /**
     * The same runnable is reused for every queued frame of the loop.
     */
    private Runnable mDoFrameRunnable = new Runnable() {
        @Override
        public void run() {
            doFrame(0);
        }
    };
}
