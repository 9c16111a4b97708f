/*
 * Draws a centred bitmap with a ripple bitmap over it, revealing the ripple from the bottom up in
 * proportion to the current volume level. setLevel turns a level in the 0..10000 range into
 * cropHeight, the number of pixels hidden at the top of the ripple, and invalidates; draw then
 * paints the centre bitmap and the clipped ripple. Both bitmaps are decoded once in the
 * constructor, and onMeasure sizes the view to the centre bitmap unless the parent fixes an exact
 * size.
 */
package com.tencent.mobileqq.activity.audiopanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

public class VolumeIndicateView extends View {
    private static final String logTag = VolumeIndicateView.class.getSimpleName();

    private Paint bitmapPaint = new Paint();

    private Paint strokePaint = new Paint();

    /**
     * Pixels hidden from the ripple's top edge; 0 shows the whole ripple. Only setLevel changes
     * it.
     */
    private int cropHeight = 0;

    private Bitmap centerBitmap;

    private Bitmap rippleBitmap;

    public VolumeIndicateView(Context context) {
        this(context, null, 0);
    }

    public VolumeIndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeIndicateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        strokePaint.setAlpha(125);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(Color.BLUE);

        // decodeResource returns null when a resource cannot be decoded, so the draw, measure and
        // setLevel paths each check their bitmap first.
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_volume_indicate_maike);
        rippleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_volume_indicate_ripple);
    }

    private void drawRipple(Canvas canvas) {
        if (rippleBitmap == null || centerBitmap == null) {
            return;
        }

        // Centred horizontally; the vertical origin uses the centre bitmap's height, so the
        // ripple's top lines up with the centre bitmap's top.
        int left = getWidth() / 2 - rippleBitmap.getWidth() / 2;
        int top = getHeight() / 2 - centerBitmap.getHeight() / 2;

        int right = left + rippleBitmap.getWidth();
        int bottom = top + rippleBitmap.getHeight();

        // save/restore keeps the clip from affecting later drawing on the same canvas.
        canvas.save();

        // The clip starts cropHeight pixels below the ripple's top, so only the lower part shows;
        // cropHeight 0 reveals it all.
        canvas.clipRect(left, cropHeight + top, right, bottom);
        canvas.drawBitmap(rippleBitmap, left, top, bitmapPaint);
        canvas.restore();
    }

    private void drawCenter(Canvas canvas) {
        if (centerBitmap == null) {
            return;
        }

        int left = getWidth() / 2 - centerBitmap.getWidth() / 2;
        int top = getHeight() / 2 - centerBitmap.getHeight() / 2;

        canvas.drawBitmap(centerBitmap, left, top, bitmapPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Centre first, ripple second, so the ripple is painted over the centre bitmap.
        drawCenter(canvas);
        drawRipple(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (centerBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            int width, height;

            // Any mode other than EXACTLY, that is AT_MOST or UNSPECIFIED, takes the centre
            // bitmap's own size as is.
            if (widthSpecMode != MeasureSpec.EXACTLY) {
                width = centerBitmap.getWidth();
            } else {
                width = parentWidth;
            }

            if (heightSpecMode != MeasureSpec.EXACTLY) {
                height = centerBitmap.getHeight();
            } else {
                height = parentHeight;
            }

            setMeasuredDimension(width, height);
        }
    }

    public void setLevel(int level) {

        if (rippleBitmap == null) {
            return;
        }

        // The level is read as parts of 10000 and capped at 1, so levels above 10000 all show the
        // full ripple.
        float percent = level / 10000f;
        percent = Math.min(percent, 1f);

        int height = rippleBitmap.getHeight();
        // The reveal range leaves out 20 dp of the ripple, so at level 0 the bottom 20 dp still
        // shows and at full level cropHeight is 0.
        int offset = DisplayUtils.dpToPx(20, getResources());
        // E.g. a 200 px ripple with 20 dp = 40 px leaves height 160; level 5000 gives percent 0.5
        // and cropHeight 80, and level 10000 gives 0.
        height = height - offset;
        // cropHeight will be height -> 0
        cropHeight = (int) (height - percent * height);
        LogHelper.debug(logTag, 4, "level:" + level + " CropHeight:" + cropHeight);
        // Schedules a redraw so draw picks up the new clip.
        invalidate();
    }
}
