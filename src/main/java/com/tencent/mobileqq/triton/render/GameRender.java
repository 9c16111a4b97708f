/*
 * Drives a game's GL frame loop and serves the native engine's callbacks for image decoding, file
 * paths and buffer presentation. The GL surface view calls onSurfaceCreated, which registers this
 * instance in a static weak reference and starts the TTEngine director and JS runtime once. After
 * that, onDrawFrame runs each frame: queued render tasks, the native looper, the ticker, buffered
 * touch events, canvas present and a short sleep. Native code calls back into the static
 * TTNativeCall methods, and presentRenderbuffer handles a pending screenshot, samples the screen
 * centre for a single colour and reports the first render before presenting. onSurfaceDestroy
 * tears the native side down and clears the init flag, so the next surface creation starts the
 * engine again.
 */
package com.tencent.mobileqq.triton.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.mobileqq.triton.engine.JsRuntimeLoader;
import com.tencent.mobileqq.triton.engine.TTEngine;
import com.tencent.mobileqq.triton.engine.TTLog;
import com.tencent.mobileqq.triton.font.FontBitmapManager;
import com.tencent.mobileqq.triton.game.GameLauncher;
import com.tencent.mobileqq.triton.jni.TTNativeCall;
import com.tencent.mobileqq.triton.jni.TTNativeModule;
import com.tencent.mobileqq.triton.sdk.callback.ScreenShotCallback;
import com.tencent.mobileqq.triton.sdk.game.MiniGameInfo;
import com.tencent.mobileqq.triton.sdk.manager.RenderTaskManager;
import com.tencent.mobileqq.triton.ticker.TTTicker;
import com.tencent.mobileqq.triton.touch.TTTouchEvent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the game surface, exposed to native code under NAME. Most state is static, so the
 * static callbacks reach the live renderer and view only through weak references and return null
 * or do nothing once those are unset or cleared.
 */
@TTNativeModule(name = GameRender.NAME)
public class GameRender implements TTGLSurfaceView.Renderer {
    private static final long CHECK_BLACK_INTERVAL = 2000;
    static final String NAME = "GameRender";
    private static final String TAG = "GameRender";
    /**
     * Half of the decode cap: decodeJpgBuffer without explicit limits doubles these, giving a
     * 2048x2048 default.
     */
    static int max_image_width = 1024;
    static int max_image_height = 1024;
    /**
     * Cleared after the first onFirstRender report; nothing in this class sets it back to true.
     */
    private static boolean isFirstScreen = true;
    /**
     * Refreshed after every executed frame from the native draw-call counter and read through
     * getCurrentDrawCallCount.
     */
    private static long currentDrawCallCount = 0L;
    private static boolean screenShotFlag = false;
    /**
     * Set by setRenderView; every view access first checks that the referent is still alive.
     */
    private static WeakReference<ITTGameSurfaceView> mGameViewRef;
    /**
     * Time of the last centre sample, used to run checkBlackScreen at most once per 2000 ms.
     */
    private static long lastCheckBlackTime = 0;
    /**
     * Start time of the current run of single-colour samples, or -1 while the latest sample had
     * more than one colour.
     */
    private static long lastBlackTime = -1;
    static int onDrawFrameCaculate = 0;
    /**
     * Set in onSurfaceCreated only when empty or cleared, so a renderer that is still alive keeps
     * the slot.
     */
    private static WeakReference<GameRender> mGameRenderRef;
    /**
     * Only the latest registered callback is kept; a later request replaces an earlier one before
     * it is served.
     */
    private static ScreenShotCallback screenShotCallback;
    /**
     * Written by setPaused and the surface callbacks on other threads; volatile so onDrawFrame
     * sees the change on its next frame.
     */
    private volatile boolean paused;
    private volatile boolean stopGame;
    /**
     * Shared by getResPath (keys "path_type") and getTmpFilePath (keys are the raw path); only
     * non-empty results are stored.
     */
    private Map<String, String> resPathCache;
    /**
     * Filled by handleTouchEvent and drained each frame by getCurTouchListCopy; both are
     * synchronized on this instance.
     */
    private ArrayList<TTTouchEvent> mCurTouchList;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private float scale;
    /**
     * Set in onSurfaceCreated; touch timestamps are measured from it.
     */
    private long mGameBeginTime;
    private long mLastDrawTimeMs;
    private int fpsCount ;
    private long lastTime;

    /**
     * Width and height are kept in device pixels; initTTEngine divides them by scale for the
     * director size.
     */
    public GameRender(Context context, int width, int height, float scale) {
        this.stopGame = false;
        this.paused = false;
        this.resPathCache = new HashMap();
        this.mCurTouchList = new ArrayList();
        this.fpsCount = 0;
        this.lastTime = 0;
        this.screenWidth = width;
        this.screenHeight = height;
        this.scale = scale;
        this.context = context;
    }

    private void callbackTouchEvents() {
        // The copy is null when nothing arrived since the last frame, so native code is called
        // only with a non-empty batch.
        ArrayList touchList = this.getCurTouchListCopy();
        if (touchList != null && !touchList.isEmpty()) {
            this.nativeOnTouch(touchList);
        }
    }

    @TTNativeCall
    public static String canvasToTempFilePathSync(byte[] buffer, int width, int height, int destWidth, int destHeight, String fileType, int quality) {
        String sfPath = null;
        Bitmap bmp = null;
        if (buffer != null) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
            // Scaling happens only when both target sizes are positive; if createScaledBitmap
            // rejects them, the unscaled bitmap is saved instead.
            if (destWidth > 0 && destHeight > 0) {
                try {
                    Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, false);
                    // The source is recycled only after the scaled copy exists, so on failure bmp
                    // still points to a usable bitmap.
                    bmp.recycle();
                    bmp = scaledBmp;
                } catch (IllegalArgumentException e) {
                    TTLog.e("GameRender", "canvasToTempFilePathSync: ", e);
                }
            }
        } else {
            TTLog.e("GameRender", "canvasToTempFilePathSync: invalid parameter originalWidth = " + width + " originalHeight = " + height);
        }

        if (bmp != null) {
            String filePath = TTEngine.getInstance().getQQEnv().getTmpFilePath(GameLauncher.getInstance().getCurrentGame(), fileType);

            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // Only "jpg" in any case selects JPEG and every other fileType gives PNG; PNG
                // compression ignores the quality value.
                if (bmp.compress("jpg".equalsIgnoreCase(fileType) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out)) {
                    TTLog.d("GameRender", "canvasToTempFilePathSync: save to file " + filePath);
                    sfPath = TTEngine.getInstance().getQQEnv().getWxFilePath(filePath);
                } else {
                    TTLog.e("GameRender", "canvasToTempFilePathSync: save to file fail");
                }
            } catch (IOException e) {
                TTLog.e("GameRender", "canvasToTempFilePathSync: ", e);
            }
        }

        return sfPath;
    }

    // Samples a 128x128 block at the canvas centre; if it is a single color, remembers when that started.
    private static void checkBlackScreen() {
        long now = System.currentTimeMillis();
        // lastCheckBlackTime is updated before the view check, so a missing view still waits the
        // full interval before the next try.
        if (now - lastCheckBlackTime >= 2000L) {
            lastCheckBlackTime = now;
            if (mGameViewRef != null) {
                if (mGameViewRef.get() == null) {
                    return;
                }

                ITTGameSurfaceView gameView = mGameViewRef.get();
                // Offsets the 128x128 block so it is centred. For example, a 1080x1920 canvas
                // gives x=476 and y=896; a canvas narrower or shorter than 128 makes x or y
                // negative and only logs an error.
                int x = gameView.getCanvasWidth() / 2 - 64;
                int y = gameView.getCanvasHeight() / 2 - 64;
                int pixelCount = 16384;

                try {
                    if (x >= 0 && y >= 0) {
                        final int[] pixels = new int[pixelCount];
                        IntBuffer target = IntBuffer.wrap(pixels);
                        ((Buffer) target).position(0);
                        // Reads on the calling thread, then hands the pixel array to postRunable
                        // so the 16384 comparisons run elsewhere; the array is not written again
                        // after this read.
                        GLES20.glReadPixels(x, y, 128, 128, 6408, 5121, target);
                        TTEngine.getInstance().getQQEnv().postRunable(new Runnable() {
                            @Override
                            public void run() {
                                boolean allBlackPixels = true;
                                int blackColor = 0;
                                if (pixelCount > 0) {
                                    blackColor = pixels[0];
                                }

                                for (int i = 1; i < pixelCount; ++i) {
                                    if (pixels[i] != blackColor) {
                                        allBlackPixels = false;
                                        break;
                                    }
                                }

                                if (allBlackPixels) {
                                    // Only the first single-colour sample of a run records the
                                    // time, so getLastBlackTime reports when the uniform screen
                                    // began rather than when it was last seen.
                                    if (GameRender.lastBlackTime <= 0L) {
                                        GameRender.lastBlackTime = System.currentTimeMillis();
                                    }
                                } else {
                                    GameRender.lastBlackTime = -1L;
                                }

                            }
                        });
                        return;
                    }

                    TTLog.e("GameRender", "checkBlackScreen params error x=" + x + " y=" + y + " w=" + 128 + " h=" + 128);
                } catch (Exception e) {
                    TTLog.e("GameRender", "checkBlackScreen exception ", e);
                    return;
                }
            }

        }
    }

    private static void checkIsFirstScreen() {
        // Reports onFirstRender once, as soon as the native side says drawing has started.
        if (isFirstScreen && TTEngine.nativeStartDrawCall()) {
            if (TTEngine.sListener != null) {
                TTEngine.sListener.onFirstRender();
            }

            isFirstScreen = false;
        }

    }

    private static void checkScreenShoot() {
        if (screenShotFlag) {
            // The flag is cleared before capturing, so one request yields at most one capture, and
            // it is dropped if the view is gone.
            screenShotFlag = false;
            if (mGameViewRef != null) {
                if (mGameViewRef.get() == null) {
                    return;
                }

                ITTGameSurfaceView gameView = mGameViewRef.get();
                int w = gameView.getCanvasWidth();
                int h = gameView.getCanvasHeight();
                createScreenShot(0, 0, w, h);
            }

        }
    }

    private static void createScreenShot(int x, int y, int w, int h) {
        try {
            // With x and y at 0, this requires w and h to be greater than 0, so a zero-size canvas
            // only logs an error.
            if (x >= 0 && y >= 0 && w >= 0 && h >= 0 && x < w && y < h) {
                // Captures w*h ints, one per pixel, on the calling thread; conversion and bitmap
                // creation run in the posted Runnable.
                final int[] arr = new int[w * h];
                IntBuffer ib = IntBuffer.wrap(arr);
                ((Buffer) ib).position(0);
                GLES20.glReadPixels(x, y, w, h, 6408, 5121, ib);
                TTEngine.getInstance().getQQEnv().postRunable(new Runnable() {
                    @Override
                    public void run() {
                        int[] pix = new int[w * h];

                        // Flip rows vertically and swap red/blue to turn GL RGBA into ARGB.
                        for (int offset1 = 0; offset1 < h; ++offset1) {
                            int offset2 = offset1 * w;
                            // Row r of the GL buffer lands in row h-1-r, since GL rows start at
                            // the bottom while bitmap rows start at the top.
                            int offset3 = (h - offset1 - 1) * w;

                            for (int i = 0; i < w; ++i) {
                                int texturePixel = arr[offset2 + i];
                                int blue = texturePixel >> 16 & 255;
                                int red = texturePixel << 16 & 16711680;
                                // The mask -16711936 keeps bits 24-31 and 8-15, and the other two
                                // bytes trade places. For example, 0x11223344 becomes 0x11443322.
                                pix[offset3 + i] = texturePixel & -16711936 | red | blue;
                            }
                        }

                        Bitmap bitmap = Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
                        if (GameRender.screenShotCallback != null) {
                            GameRender.screenShotCallback.onScreenShotCallback(bitmap);
                        }

                    }
                });
            } else {
                TTLog.e("GameRender", "createScreenShot params error x=" + x + " y=" + y + " w=" + w + " h=" + h);
            }
        } catch (Exception e) {
            TTLog.e("GameRender", "createScreenShot exception ", e);
        }

    }

    @TTNativeCall
    public static Bitmap decodeGifBuffer(byte[] buffer, int cnt) {
        Bitmap bitmap = decodeJpgBuffer(buffer, cnt);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                // Tries a mutable ARGB_8888 copy first; if copy returns null, it falls back to
                // drawing the bitmap onto a new ARGB_8888 bitmap of the same size.
                Bitmap tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (tmp == null) {
                    tmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(tmp);
                    c.drawBitmap(bitmap, 0.0F, 0.0F, null);
                }
                bitmap = tmp;
            }

            return bitmap;
        } else {
            return null;
        }
    }

    @TTNativeCall
    public static Bitmap decodeJpgBuffer(byte[] buffer, int cnt) {
        return decodeJpgBuffer(buffer, cnt, max_image_width * 2, max_image_height * 2);
    }

    /**
     * Two-pass decode: the first pass reads only the bounds to choose a sample size, and the
     * second decodes the pixels. It returns null if decoding fails, throws or runs out of memory.
     */
    public static Bitmap decodeJpgBuffer(byte[] buffer, int cnt, int maxWidth, int maxHeight) {
        Bitmap bmp = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // When the data cannot be decoded, outWidth and outHeight are not positive, no
            // sampling is chosen, and the second pass returns null.
            BitmapFactory.decodeByteArray(buffer, 0, cnt, options);
            int raw_w = options.outWidth;
            int raw_h = options.outHeight;
            options.inSampleSize = 1;
            if (raw_w > maxWidth || raw_h > maxHeight) {
                int samplew = Math.round((float) raw_w / (float) maxWidth);
                int sampleh = Math.round((float) raw_h / (float) maxHeight);
                // Takes the larger ratio, so the axis furthest over the cap decides. For
                // example, 5000x3000 against 2048x2048 gives round(2.44)=2 and round(1.46)=1, so
                // the image is subsampled by 2 and decoded at 2500x1500. BitmapFactory also
                // rounds sample sizes down to a power of two.
                options.inSampleSize = Math.max(samplew, sampleh);
            }

            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeByteArray(buffer, 0, cnt, options);
        } catch (OutOfMemoryError e) {
            TTLog.e("GameRender", "decodeJpgBuffer oom:" + e.getMessage());
        } catch (Exception e) {
            TTLog.e("GameRender", "decodeJpgBuffer failed:" + e.getMessage());
            bmp = null;
        }

        return bmp;
    }

    /**
     * Hands over the queued events and empties the queue in one synchronized step, so no event
     * added by handleTouchEvent is lost or delivered twice. Returns null when the queue is empty.
     */
    private synchronized ArrayList<TTTouchEvent> getCurTouchListCopy() {
        ArrayList ret = null;
        if (!this.mCurTouchList.isEmpty()) {
            ret = new ArrayList(this.mCurTouchList);
            this.mCurTouchList.clear();
        }

        return ret;
    }

    public static long getCurrentDrawCallCount() {
        return currentDrawCallCount;
    }

    @TTNativeCall
    public static String getGameConfig(String name) {
        // A null renderer means no surface is currently registered, and the config lookup is
        // skipped.
        if (getGameRender() == null) {
            TTLog.w("getGameConfig", "thread error for configName:" + name);
            return null;
        } else {
            return TTEngine.getInstance().getQQEnv().getGameConfig(GameLauncher.getInstance().getCurrentGame(), name);
        }
    }

    @TTNativeCall
    public static String getGameDebugPath(String path) {
        if (getGameRender() == null) {
            return null;
        } else {
            String sandboxPath = TTEngine.getInstance().getQQEnv().getMiniGamePath(GameLauncher.getInstance().getCurrentGame());
            String respath = path;
            // Rewrites paths inside the game's sandbox to start with "/game". For example, with
            // sandbox "/data/g1", "/data/g1/js/a.js" becomes "/game/js/a.js". Any other path is
            // returned unchanged.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(sandboxPath) && path.startsWith(sandboxPath)) {
                respath = "/game" + path.substring(sandboxPath.length());
            }

            return respath;
        }
    }

    public static GameRender getGameRender() {
        GameRender gameRender = null;
        if (mGameRenderRef == null) {
            TTLog.i("GameRender", "[getGameRender], errInfo->mGameRenderRef is null");
        } else {
            gameRender = mGameRenderRef.get();
            if (gameRender == null) {
                TTLog.i("GameRender", "[getGameRender], errInfo->mGameRenderRef.get() is null");
            }
        }

        return gameRender;
    }

    /**
     * Only records the request; the capture happens on the next presentRenderbuffer through
     * checkScreenShoot. A null callback is ignored.
     */
    public static void getGameScreenShot(ScreenShotCallback callback) {
        if (callback != null) {
            screenShotCallback = callback;
            screenShotFlag = true;
        }

    }

    public static long getLastBlackTime() {
        return lastBlackTime;
    }

    public static ITTGameSurfaceView getRenderView() {
        try {
            // Returns the view only while both the renderer and the view are still alive.
            return getGameRender() != null ? (mGameViewRef == null ? null : mGameViewRef.get()) : null;
        } catch (OutOfMemoryError e) {
            TTLog.e("GameRender", "[getRenderView], errInfo->", e);
            return null;
        }
    }

    @TTNativeCall
    public static String getResPath(String path, String type) {
        GameRender gameRender = getGameRender();
        if (gameRender == null) {
            return null;
        } else {
            // For example, path "img.png" and type "image" give the key "img.png_image". An empty
            // lookup result is not cached, so the next call asks the environment again.
            String key = path + "_" + type;
            String resPath;
            if (!gameRender.resPathCache.containsKey(key)) {
                resPath = TTEngine.getInstance().getQQEnv().getResPath(path, type, GameLauncher.getInstance().getCurrentGame());
                if (!TextUtils.isEmpty(resPath)) {
                    gameRender.resPathCache.put(key, resPath);
                    TTLog.d("GameRender", "getResPath() name:" + path + ",type:" + type + ",resPath:" + resPath);
                }
            } else {
                resPath = (String) gameRender.resPathCache.get(key);
            }

            return resPath;
        }
    }

    @TTNativeCall
    public static String getTmpFilePath(String path) {
        GameRender gameRender = getGameRender();
        if (gameRender == null) {
            TTLog.w("getSandBoxPath", "thread error for path:" + path);
            return null;
        } else if (!gameRender.resPathCache.containsKey(path)) {
            // Cached under the raw path in the same map as getResPath, and only when the result is
            // non-empty.
            String sandboxpath = TTEngine.getInstance().getQQEnv().getTmpFilePath(GameLauncher.getInstance().getCurrentGame(), path);
            if (!TextUtils.isEmpty(sandboxpath)) {
                gameRender.resPathCache.put(path, sandboxpath);
                TTLog.d("GameRender", "getTmpFilePath() path:" + path + ", resPath:" + sandboxpath);
            }

            return sandboxpath;
        } else {
            return (String) gameRender.resPathCache.get(path);
        }
    }

    private void initTTEngine() {
        // Default debug port, replaced only when the current game asks for a debug socket.
        int debugPort = 2507;
        MiniGameInfo gameInfo = GameLauncher.getInstance().getCurrentGame();
        // hasInit is static and cleared in onSurfaceDestroy, so the director and JS runtime are
        // set up once per surface lifetime, not on every onSurfaceCreated.
        if (!TTEngine.hasInit) {
            if (gameInfo != null && gameInfo.needOpenDebugSocket()) {
                debugPort = gameInfo.debugInfo.debugPort;
            }

            // Director size is in logical units. For example, 1080x1920 at scale 3 gives 360x640.
            TTEngine.createDirector((int) ((float) this.screenWidth / this.scale), (int) ((float) this.screenHeight / this.scale), this.scale, debugPort);
            long time = System.currentTimeMillis();
            // One report is sent before JS runtime setup and a second only when initJsRuntime
            // returns true.
            TTEngine.getInstance().getQQEnv().reportDC04266(1018, null);
            boolean ret = JsRuntimeLoader.getInstance().initJsRuntime();
            if (ret) {
                TTEngine.getInstance().getQQEnv().reportDC04266(1019, null);
            }

            TTLog.i("V8EngineTest:", "injectJS cost time" + (System.currentTimeMillis() - time));

            FontBitmapManager.init(this.context);
            TTEngine.hasInit = true;
        }

    }

    private static void presentRenderBufferImpl() {
        if (mGameViewRef != null) {
            if (mGameViewRef.get() == null) {
                return;
            }

            ITTGameSurfaceView gameView = mGameViewRef.get();
            int error = gameView.presentRenderbuffer();
            // 12288 is EGL_SUCCESS
            if (error != 12288) {
                TTLog.e("GameRender", "presentRenderbuffer error, errcode:" + error);
            }
        }

    }

    @TTNativeCall
    public static void presentRenderbuffer() {
        // Screenshot and colour sampling read the frame before it is presented, then the
        // first-render check runs and the buffer is swapped.
        checkScreenShoot();
        checkBlackScreen();
        checkIsFirstScreen();
        presentRenderBufferImpl();
    }

    @TTNativeCall
    public static void setFixedSize(int fw, int fh) {
        if (mGameViewRef != null) {
            if (mGameViewRef.get() == null) {
                return;
            }

            ITTGameSurfaceView gameView = mGameViewRef.get();
            gameView.setFixedSize(fw, fh);
        }

    }

    private void sleepRestFrameTime(long beginTime) {
        long timeCost = System.currentTimeMillis() - beginTime;
        // Frame budget in milliseconds after the cast. At 60 fps it is 16 ms; a 10 ms frame leaves
        // 6 ms, but at most 4 ms is slept.
        long frameTime = (long) (1000 / TTTicker.getsFps());
        long restTime = frameTime - timeCost;
        if (restTime > 0L) {
            try {
                Thread.sleep(restTime > 4L ? 4L : restTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the live map itself, so changes made through it affect the static path lookups.
     */
    public Map<String, String> getResPathCache() {
        return this.resPathCache;
    }

    public synchronized void handleTouchEvent(TTTouchEvent event) {
        // Timestamp is relative to the last onSurfaceCreated; the event is queued until the next
        // frame drains it.
        event.timeStamp = System.currentTimeMillis() - this.mGameBeginTime;
        this.mCurTouchList.add(event);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public native void nativeOnTouch(ArrayList<TTTouchEvent> events);

    @Override
    public void onDrawFrame(GL10 gl10) {
        // While paused, one more frame still runs and sets stopGame; later frames are skipped
        // until paused is cleared, which also clears stopGame.
        if (!this.paused) {
            this.stopGame = false;
        }

        if (!this.stopGame) {
            if (this.paused) {
                this.stopGame = true;
            }

            long frameBeginTime = System.currentTimeMillis();
            // Order within a frame: queued tasks, native looper, ticker at the current time, touch
            // batch, canvas present, then the draw-call count for this frame.
            RenderTaskManager.execute();
            TTEngine.nativeLooperCall();
            TTTicker.nativeCallbackTicker(System.currentTimeMillis());

            this.callbackTouchEvents();
            TTEngine.nativeCanvasPresent();
            currentDrawCallCount = TTEngine.nativeGetCurrentFrameDrawCallCount();

            // Sleeps only on frames that ran, using the time measured from before the tasks.
            this.sleepRestFrameTime(frameBeginTime);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Passes the new surface size straight to the native side.
        TTEngine.nativeSurfaceChanged(width, height);
        TTLog.i("GameRender", "onSurfaceChanged: width=" + width + ",height=" + height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        if (mGameRenderRef == null || mGameRenderRef.get() == null) {
            mGameRenderRef = new WeakReference(this);
        }

        // The engine is set up before the begin time is taken and before native code is told the
        // surface exists; paused is cleared only at the end so frames start after setup.
        this.initTTEngine();
        this.mGameBeginTime = System.currentTimeMillis();
        TTEngine.nativeSurfaceCreated();
        TTLog.i("GameRender", "onSurfaceCreated");
        if (TTEngine.sListener != null) {
            TTEngine.sListener.onInitFinish();
        }

        this.paused = false;
    }

    @Override
    public void onSurfaceDestroy(GL10 gl10) {
        TTLog.e("GameRender", "GameRender onSurfaceDestroy!!");
        // Pausing first makes onDrawFrame stop, and clearing hasInit makes the next
        // onSurfaceCreated create the director and JS runtime again after the native teardown
        // below.
        this.paused = true;
        // Resets the shared frame counter when the surface goes away.
        onDrawFrameCaculate = 0;
        TTEngine.hasInit = false;
        TTEngine.nativeDiposeDirector();
        TTEngine.nativeFinalize();
        JsRuntimeLoader.getInstance().reset();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setRenderView(ITTGameSurfaceView gameView) {
        // A null view is ignored, and the previously registered view stays in place.
        if (gameView != null) {
            mGameViewRef = new WeakReference(gameView);
        }
    }
}
