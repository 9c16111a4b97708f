/*
 * Shows an image fitted inside the view under a blurred, semi-opaque steam layer that the user
 * wipes away by dragging, leaving soft cleared strokes and, at random, drops that run down and cut
 * thin trails. Touch events erase paths on steamLayer through steamCanvas, and updateDrops moves
 * the drops and cuts their trails on that same canvas. Once showTime has passed after the first
 * in-bounds stroke, updateFillState drives a white band down over the image during fadeTime and
 * reports each phase to the listener. The drops list is read by onDraw while adds and removals
 * happen under a lock on expiredDrops; being copy-on-write, each iteration sees a fixed snapshot.
 * Size changes and setSrcBitmap rebuild the bitmaps, and detaching recycles them.
 */
package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.StackBlur;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AnimationThread;
import unnamed.Drop;
import unnamed.RefreshTask;

public class SteamyView extends View {

    private static final String tag = "SteamyView";

    protected static final long DROP_DELAY = 50;
    
    /**
     * Random per-update speed steps in pixels per second. Index 0 of the Y table (-15) is also the
     * floor for vertical speed.
     */
    private static final float[] DROP_SPEED_Y = {-15.0f, 100.0f, -60.0f, 30.0f};
    private static final float[] DROP_SPEED_X = {-25.0f, 10.0f, 25.0f, -10.0f};

    /**
     * Reference view size; onSizeChanged divides the real size by it to scale the stroke width.
     */
    private static float balanceW = 480.0f;
    private static float balanceH = 800.0f;
    
    /**
     * Pointer moves under 4 px on both axes do not extend the stroke path.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Mask bitmap cache shared by all instances. The soft reference lets the VM reclaim it, and
     * buildSteamLayer decodes it again when it is cleared.
     */
    private static SoftReference maskBitmapRef;
    
    private int strokeWidth = 40;

    boolean dirty = false;
    private Bitmap[] dropBitmaps = new Bitmap[10];

    private Path touchPath = new Path();
    private Paint steamPaint = new Paint(Paint.DITHER_FLAG);
    private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Paint fillPaint = new Paint(Paint.DITHER_FLAG);

    private int[] dropResIds = new int[10];
    /**
     * Live drops. Copy-on-write lets onDraw iterate while updateDrops removes expired ones.
     */
    private CopyOnWriteArrayList drops = new CopyOnWriteArrayList();
    /**
     * Volatile, so a change made on one thread is seen by another. It is set on detach and cleared
     * by startAnimation.
     */
    public volatile boolean stopped = false;

    public Handler handler = new Handler();
    public boolean drawing = false;
    
    
    private Bitmap scaledBitmap;
    /**
     * View-sized layer drawn over the image. Strokes and drop trails erase it in CLEAR mode, and
     * its cleared pixels let the image show through.
     */
    private Bitmap steamLayer;
    private Bitmap srcBitmap;
    private Canvas steamCanvas;
    private Thread animThread;

    private int viewWidth, viewHeight;

    private int bitmapWidth, bitmapHeight;
    private int offsetX, offsetY;

    /**
     * Uptime in ms of the first in-bounds stroke; showTime counts from here.
     */
    private long strokeStartTime = 0;
    private int fadeTime = 500;
    
    /**
     * Y position, in view pixels, of the fill band's leading edge.
     */
    private int fillLevel;
    private int showTime;
    
    private SteamyView$SteamyViewListener listener = null;
    
    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        // Converts seconds to ms: setShowTime(3) stores 3000, which getShowTime returns as is.
        this.showTime = showTime * 1000;
    } 


    public SteamyView$SteamyViewListener getListener() {
        return listener;
    }

    public void setListener(SteamyView$SteamyViewListener listener) {
        this.listener = listener;
    }
    
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    public Runnable refreshTask = new RefreshTask(this); 
    /**
     * Uptime of the previous updateDrops call, seeded by startAnimation.
     */
    private long lastFrameTime;

    private boolean filling = false;

    public boolean running = true;

    private float lastX;

    private float lastY;

    /**
     * Horizontal drop speed, in pixels per second, beyond which random steps push back toward
     * zero.
     */
    private float speedLimit = 100.0f;

    /**
     * Also the lock for every change to drops. It holds drops found off screen until the end of a
     * pass.
     */
    private ArrayList expiredDrops = new ArrayList();
    private Paint dropPaint = new Paint();
    private Path dropPath = new Path();


    public SteamyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SteamyView(Context context, AttributeSet attrs, int style){
        super(context, attrs, style);
        initPaints();
    }
    
    private void initPaints(){
        steamPaint.setAntiAlias(true);
        steamPaint.setDither(true);
        // A transparent color in CLEAR mode makes the stroke remove steamLayer pixels. The 16 px
        // blur feathers its edges.
        steamPaint.setColor(0x00000000);
        steamPaint.setStyle(Paint.Style.STROKE);
        steamPaint.setStrokeJoin(Paint.Join.ROUND);
        steamPaint.setStrokeCap(Paint.Cap.ROUND);
        steamPaint.setStrokeWidth(strokeWidth);
        
        BlurMaskFilter maskFilter = new BlurMaskFilter(16.0f, BlurMaskFilter.Blur.NORMAL);
        steamPaint.setMaskFilter(maskFilter);
        steamPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        dropPaint.setAntiAlias(true);
        dropPaint.setDither(true);
        // The color is ignored in CLEAR mode. Drop trails erase the steam with a 2 px soft edge.
        dropPaint.setColor(0xff000000);
        dropPaint.setStyle(Paint.Style.STROKE);
        dropPaint.setStrokeJoin(Paint.Join.ROUND);
        dropPaint.setStrokeCap(Paint.Cap.ROUND);
        BlurMaskFilter dropMaskFilter = new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL);
        dropPaint.setMaskFilter(dropMaskFilter);
        dropPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        fillPaint.setStrokeWidth(2.0f);
        fillPaint.setStyle(Paint.Style.FILL);
        dropPaint.setMaskFilter(dropMaskFilter);
        
        // 水滴图片资源
        dropResIds[0] = 2130837846;
        dropResIds[1] = 2130837847;
        dropResIds[2] = 2130837848;
        dropResIds[3] = 2130837849;
        dropResIds[4] = 2130837850;
        dropResIds[5] = 2130837851;
        dropResIds[6] = 2130837852;
        dropResIds[7] = 2130837853;
        dropResIds[8] = 2130837854;
        dropResIds[9] = 2130837855;
        
        // Drop bitmaps are decoded once per instance; recycleBitmaps frees them on detach.
        for(int i = 0; i < 10; i++){
            dropBitmaps[i] = BitmapFactory.decodeResource(getResources(), dropResIds[i]);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        recycleBitmaps();
        if(listener != null){
            listener.onDetached();
        }
    }
    
    private void recycleBitmaps(){
        if(scaledBitmap != null && ! scaledBitmap.isRecycled()){
            scaledBitmap.recycle();
        }
        if(steamLayer != null && ! steamLayer.isRecycled()){
            steamLayer.recycle();
        }
        if(srcBitmap != null && ! srcBitmap.isRecycled()){
            srcBitmap.recycle();
        }
        for(int i = 0; i < 10; i++){
            if(dropBitmaps[i] != null && ! dropBitmaps[i].isRecycled()){
                dropBitmaps[i].recycle();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    private void startStroke(float x, float y) {
        touchPath.reset();
        touchPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void continueStroke(float x, float y) {
        float dx = Math.abs(lastX - x);
        float dy = Math.abs(lastY - y);
        // A move counts only when it travels at least TOUCH_TOLERANCE on some axis. Smaller moves
        // just redraw the current path.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The first counted move inside the image plus margin starts the show timer and fires
            // onStrokeStart. endStroke does not clear drawing, so later strokes do not restart the
            // timer.
            if(!drawing && ! isOutOfBounds(x, y)){
                strokeStartTime = SystemClock.uptimeMillis();
                drawing = true;
                if(listener != null){
                    listener.onStrokeStart();
                }
            }
            // A quadratic segment with the previous point as control smooths the path between
            // samples.
            touchPath.quadTo(lastX, lastY, x, y);
            lastX = x;
            lastY = y;

            // A bound of 80 gives each counted move a 10 in 80 (1 in 8) chance of a drop.
            addDrop(x, y, 80);
        }
        // Redraws the whole path since ACTION_DOWN onto steamLayer, even when the move was too
        // small to extend it.
        steamCanvas.drawPath(touchPath, steamPaint);
    }

    private void endStroke(float x, float y) {
        // Ends the path at the last counted point, not the lift point, then erases it and empties
        // the path for the next stroke.
        touchPath.lineTo(lastX, lastY);
        steamCanvas.drawPath(touchPath, steamPaint);
        touchPath.reset();
        // A bound of 30 gives a lift a 1 in 3 chance of a drop.
        addDrop(x, y, 30);
    }

    private boolean isOutOfBounds(float x, float y) {
        // The margin is half the stroke plus the 16 px blur, so a stroke whose soft edge can reach
        // the image counts. With strokeWidth 40 the margin is 36 px.
        int offset = strokeWidth / 2 + 16;
        return x > offsetX + bitmapWidth + offset|| x < offsetX - offset
                || y < offsetY - offset|| y > offsetY + bitmapHeight + offset;
    }

    private void addDrop(float x, float y, int e) {
        try{
            // steamLayer is view-sized, so touch coordinates index it directly. A point outside it
            // makes getPixel throw IllegalArgumentException, which is caught below, and no drop is
            // added.
            int pixel = steamLayer.getPixel((int)x, (int)y);
            // Only a pixel whose packed ARGB int is positive can start a drop. A pixel erased by a
            // stroke reads 0 and never does.
            if(pixel > 0){
                Random rand = new Random();
                int random = rand.nextInt(e);
                // nextInt(e) lies in 0..e-1, so the chance of a drop is 10/e. The value also picks
                // one of the 10 drop bitmaps.
                if (random < 10) {
                    Drop drop = new Drop(null);
                    drop.resIndex = random;
                    drop.strokeWidth = dropBitmaps[random].getWidth() - 4;
                    // lastX/lastY were just set to this point by continueStroke; after endStroke
                    // they hold the last counted point.
                    drop.x = lastX;
                    drop.y = lastY;
                    drop.lastX = lastX;
                    drop.lastY = lastY;
                    // Locking keeps the add from interleaving with an updateDrops pass and its
                    // removals.
                    synchronized(expiredDrops){
                        drops.add(drop);
                    }
                }
            }
        }catch (IllegalArgumentException ex){
            QLog.d(tag, "addDrop", ex);
        }
    }

    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        float x = event.getX();  
        float y = event.getY();  
          
        switch (event.getAction()) {  
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;  
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;  
            case MotionEvent.ACTION_UP:
                endStroke(x, y);
                invalidate();
                break;  
        }  
        // Every event is consumed. Actions other than down, move and up leave the path in place
        // until the next ACTION_DOWN resets it.
        return true;  
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        scaleX = viewWidth / balanceW;
        scaleY = viewHeight / balanceH;

        // This scales the base width of 40 by the area ratio. For example, a 720x1280 view gives
        // 1.5 * 1.6 = 2.4, so 40 becomes 96.
        strokeWidth = (int) (40 * scaleX * scaleY);

        if(steamPaint != null){
            steamPaint.setStrokeWidth(strokeWidth);
        }
        
        // Rebuilds the fitted image and steam layer for the new size. setSrcBitmap relies on this
        // call when the size is not yet known.
        initBitmap();
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        // Compares references, so passing the same bitmap again does nothing.
        if(this.srcBitmap != srcBitmap){
            this.srcBitmap = srcBitmap;
            if(viewWidth > 0 && viewHeight > 0){
                initBitmap();
            }
        }
    }

    /**
     * Fits the source inside the view keeping its aspect ratio and centres it on the other axis,
     * then builds the scaled image and steam layer. It does nothing without a usable source.
     */
    private void initBitmap() {
        if(srcBitmap != null && !srcBitmap.isRecycled()){
            bitmapWidth = srcBitmap.getWidth();
            bitmapHeight = srcBitmap.getHeight();
            
            // Example: a 1000x500 source in a 480x800 view has ratio 2 > 0.6, so it becomes
            // 480x240 (the compound assignment truncates to int) with offsetY (800-240)/2 = 280.
            if((float)bitmapWidth / (float)bitmapHeight > (float)viewWidth / (float)viewHeight){
                bitmapHeight *= ((float)viewWidth / (float)bitmapWidth);
                bitmapWidth = viewWidth;
                offsetX = 0;
                offsetY = (viewHeight - bitmapHeight) / 2;
            }else if((float)bitmapWidth / (float)bitmapHeight < (float)viewWidth / (float)viewHeight){
                bitmapWidth *= ((float)viewHeight / (float)bitmapHeight);
                bitmapHeight = viewHeight;
                offsetY = 0;
                offsetX = (viewWidth - bitmapWidth) / 2;
            }else{
                bitmapWidth = viewWidth;
                bitmapHeight = viewHeight;
                offsetX = 0;
                offsetY = 0;
            }
            try{
                scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, bitmapWidth, bitmapHeight, false);
                buildSteamLayer(bitmapWidth, bitmapHeight);
            }catch (Throwable t){
                QLog.d(tag, "initBitmap error!", t);
                maskBitmapRef = null;
                if(listener != null){
                    listener.onEnd(t);
                }
            }
        }
    }

    private void buildSteamLayer(int w, int h) {
        // The blur runs on a quarter-size copy and is drawn back at 4x scale. Dividing the offsets
        // by 4 puts it at offsetX, offsetY in view coordinates.
        Bitmap blurBitmap = Bitmap.createScaledBitmap(scaledBitmap, w / 4, h / 4, false);
        StackBlur.fastblur(blurBitmap, 10);
        QLog.d(tag, "blurBitmap OK");
        
        steamLayer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        steamCanvas = new Canvas(steamLayer);
        steamCanvas.save();
        steamCanvas.scale(4.0f, 4.0f);        
        steamCanvas.drawBitmap(blurBitmap, offsetX / 4f, offsetY / 4f, bitmapPaint);
        steamCanvas.restore();
        
        blurBitmap.recycle();
        QLog.d(tag, "steamyCanvas OK");
        
        Bitmap maskBitmap = null;
        try {
            if(maskBitmapRef == null || maskBitmapRef.get() == null){
                maskBitmap = BitmapFactory.decodeResource(getResources(), 2130837845);
                maskBitmapRef = new SoftReference(maskBitmap);
            }else{
                maskBitmap = (Bitmap) maskBitmapRef.get();
                QLog.d(tag, "maskBitmap get OK");
            }
            QLog.d(tag, "maskBitmap de1 OK");
        }catch (OutOfMemoryError oom){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            maskBitmap = BitmapFactory.decodeResource(getResources(), 2130837845, options);
            maskBitmapRef = new SoftReference(maskBitmap);
            QLog.d(tag, "maskBitmap de2 OK");
        }
        
        // Stretches the mask to the fitted image size. The offsets are divided by the scale
        // because they apply inside the scaled canvas.
        float scaleMaskX = (float)w / (float)maskBitmap.getWidth();
        float scaleMaskY = (float)h / (float)maskBitmap.getHeight();
        // Blends the mask at alpha 180 of 255. The alpha is restored afterwards because onDraw
        // uses the same paint.
        bitmapPaint.setAlpha(180);
        
        steamCanvas.save();
        steamCanvas.scale(scaleMaskX, scaleMaskY);
        steamCanvas.drawBitmap(maskBitmap, offsetX / scaleMaskX, offsetY / scaleMaskY, bitmapPaint);
        steamCanvas.restore();
        
        bitmapPaint.setAlpha(255);
        QLog.d(tag, "maskBitmap draw OK");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers, back to front: black background, fitted image, fill band, steam layer, drop
        // bitmaps.
        canvas.drawColor(0xFF000000);

        if(scaledBitmap != null && ! scaledBitmap.isRecycled()){
            canvas.drawBitmap(scaledBitmap, offsetX, offsetY, bitmapPaint);
        }

        if(filling){
            int top = fillLevel;
            // Behind the band, from the image top down to 64 px above the edge, a solid near-white
            // rect is drawn.
            if (top > 64){
                fillPaint.setAlpha(0xff);
                fillPaint.setColor(0xFFFAFAFA);
                canvas.drawRect(offsetX, offsetY, offsetX + bitmapWidth, top - 64, fillPaint);
            }
            
            fillPaint.setColor(0xffffffff);
            // 2 px-spaced lines fade in over the 82 px above the edge, kept inside the image and
            // 20 px clear of its bottom. Example: top 300 draws y 300, 298, ... 218 with alpha 0,
            // 8, ..., reaching 255 at 64 px up.
            for(int i = top; i > offsetY && i > top - 84 && i < offsetY + bitmapHeight - 20; i= i - 2){
                int alpha  = ((top - i) * 4);
                fillPaint.setAlpha(alpha > 255 ? 255 : alpha);
                canvas.drawLine(offsetX, i, offsetX + bitmapWidth, i, fillPaint);
            }
        }
        
        if(steamLayer != null && !steamLayer.isRecycled()){
            canvas.drawBitmap(steamLayer, 0, 0, bitmapPaint);

            Iterator itr = drops.iterator();
            while (itr.hasNext()) {
                Drop drop = (Drop) itr.next();
                canvas.drawBitmap(dropBitmaps[drop.resIndex], drop.x, drop.y, bitmapPaint);
            }
        }
    }
    
    /**
     * Resets stopped, seeds lastFrameTime and starts a new AnimationThread on each attach.
     */
    private void startAnimation() {
        stopped = false;
        animThread = new AnimationThread(this, null);
        lastFrameTime = SystemClock.uptimeMillis();
        animThread.start();        
    }

    /**
     * @return true if need to draw
     */ 
    public final boolean updateFillState() {
        boolean needUpdateFill = true;
        long currentTime = SystemClock.uptimeMillis();
        // The fill waits until showTime ms after strokeStartTime. Before any counted stroke,
        // strokeStartTime is 0, so uptime alone is tested.
        if (strokeStartTime + showTime < currentTime) {
            if(fadeTime > 0){
                if(!filling){
                    filling = true;
                    if(listener != null){
                        listener.onFillStart();
                    }
                }
                // The fill's edge runs down the image over fadeTime, until the solid part (64px
                // above the edge) covers it.
                fillLevel = offsetY + (int) ((bitmapHeight + 64) * Math.min(currentTime - strokeStartTime - showTime, fadeTime) / fadeTime);
                // Example: bitmapHeight 800, offsetY 0, 250 ms into a 500 ms fade gives fillLevel
                // 864*250/500 = 432. After the full fade, onEnd(null) reports normal completion
                // and running is cleared.
                if(strokeStartTime + showTime + fadeTime < currentTime){
                    if(listener != null){
                        listener.onEnd(null);
                    }
                    running = false;
                }
            }else{
                if(listener != null){
                    listener.onEnd(null);
                }
                running = false;
            }
        }else{
            needUpdateFill = false;
        }
        // True on every call once the fill phase has begun, including after it ends. False before
        // showTime has elapsed.
        return needUpdateFill;
    }
    
    /**
     * @return true if need to draw
     */
    public final boolean updateDrops() {
        long currentTime = SystemClock.uptimeMillis();
        boolean needUpdateDrops = false;
        // Seconds since the previous call, e.g. 0.05 for a 50 ms gap, so speeds are in pixels per
        // second.
        float deltaTime = (currentTime - lastFrameTime) / 1000.0f;
        lastFrameTime = currentTime;
        
        Random random = new Random(currentTime);
        synchronized(expiredDrops){
            Iterator dropItr = drops.iterator();
            while (dropItr.hasNext()) {
                Drop drop = (Drop) dropItr.next();
                
                // A drop leaving the sides or the bottom expires; one moving above the top is
                // kept.
                if (drop.x < 0 || drop.x > viewWidth || drop.y > viewHeight) {
                    expiredDrops.add(drop);
                    continue;
                }
                needUpdateDrops = true;
                
                drop.lastX = drop.x;
                drop.lastY = drop.y;
                
                int randomDiff = random.nextInt(4);
                // When speedX is past ±speedLimit and the step would push it further, the step is
                // subtracted instead. Example: 110 with step +25 becomes 85.
                if((drop.speedX > speedLimit && DROP_SPEED_X[randomDiff] > 0) ||
                        (drop.speedX < -speedLimit && DROP_SPEED_X[randomDiff] < 0)){
                    drop.speedX -= DROP_SPEED_X[randomDiff];
                }else{
                    drop.speedX +=  DROP_SPEED_X[randomDiff];
                }
                
                randomDiff = random.nextInt(4);
                // A step that would make speedY negative sets it to -15, so after each update it
                // is -15 or at least 0. Example: 20 + (-60) becomes -15.
                if(drop.speedY + DROP_SPEED_Y[randomDiff] < 0){
                    drop.speedY =  DROP_SPEED_Y[0];
                }else{
                    drop.speedY += DROP_SPEED_Y[randomDiff];
                }
                
                // Example: speedY 100 over 0.05 s moves the drop 5 px.
                drop.x += drop.speedX * deltaTime;
                drop.y += drop.speedY * deltaTime;
                
                drawDropTrail(drop);
            }
            
            // Expired drops leave the list after the pass, and the holding list is emptied for the
            // next call.
            if(expiredDrops.size() > 0){
                Iterator expiredItr = expiredDrops.iterator();
                while(expiredItr.hasNext()){
                    drops.remove(expiredItr.next());
                }
                expiredDrops.clear();
            }
        }
        
        return needUpdateDrops;
    }

    /**
     * Erases a line as wide as the drop bitmap less 4 px, from the drop's previous to its current
     * position.
     */
    private void drawDropTrail(Drop drop) {
        dropPath.moveTo(drop.lastX, drop.lastY);
        dropPath.lineTo(drop.x, drop.y);
        dropPaint.setStrokeWidth(drop.strokeWidth);
        steamCanvas.drawPath(dropPath, dropPaint);
        dropPath.reset();
    }

}
