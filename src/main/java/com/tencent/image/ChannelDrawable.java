/*
 * Masks a wrapped drawable with an alpha "channel" image. After setChannel supplies a bitmap, draw
 * renders the wrapped drawable into an offscreen layer the size of the bounds, then paints the
 * channel over it with DST_IN, so the source survives only where the channel is opaque. A bitmap
 * that carries a nine-patch chunk is stretched as a NinePatch; any other bitmap is scaled to the
 * bounds. Until setChannel succeeds, the type stays CHANNEL_TYPE_NULL and draw passes straight
 * through.
 */
package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 
 * @Description:  通道Drawable
 *
 */
public class ChannelDrawable extends ProxyDrawable {

	public static final int CHANNEL_TYPE_BITMAP = 0; // Bitmap 类型的通道
	public static final int CHANNEL_NINE_PATH   = 1; // NinePath 类型的通道
	public static final int CHANNEL_TYPE_NULL   = -1;// 没有设置通道

	private Bitmap mChannelBitmap; 			         // Bitmap 类型的通道
	private NinePatch mChannelNinePath; 	         // NinePatch 类型的通道

	private Paint mPaint;  							 // 画笔
	private int mChannelType = CHANNEL_TYPE_NULL;

	private static PorterDuffXfermode sXferMode;
	static {
		// DST_IN keeps the destination pixels scaled by the source's alpha, so only the channel's
		// alpha reaches the result, not its colours.
		sXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	}

	public ChannelDrawable(final Drawable drawable) {
		super(drawable);

		// 画笔 
		mPaint = new Paint();
		mPaint.setXfermode(sXferMode);
		mPaint.setColor(Color.RED);

	}

	public void setChannel(final Bitmap bitmap) {
		if (bitmap != null) {
			// 不为空，设置通道类型
			byte[] chunk = bitmap.getNinePatchChunk();
			// Only a bitmap with a valid chunk becomes a NinePatch; a plain bitmap is stretched
			// whole to the bounds instead.
			if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
				this.mChannelType    = CHANNEL_NINE_PATH;
				this.mChannelBitmap  = null;
				this.mChannelNinePath = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "XML 9-patch");
			} else {
				this.mChannelType   = CHANNEL_TYPE_BITMAP;
				this.mChannelBitmap = bitmap;
				this.mChannelNinePath = null;
			}
		} else {
			// A null channel throws and leaves the current type and channel unchanged.
			throw new IllegalArgumentException("null argument");
		}

	}

	// 绘制通道
	@Override
	public void draw(final Canvas canvas) {
		// 没有设置通道时直接绘制源
		if (this.mChannelType == CHANNEL_TYPE_NULL) {
			this.mCurrDrawable.draw(canvas);
			return;
		}

		final Rect bound = this.getBounds();
		// The layer keeps DST_IN compositing against the freshly drawn source only; without it the
		// mask would also cut into whatever the canvas already held.
		final int saveState = canvas.saveLayer(bound.left, bound.top, bound.right, bound.bottom, 
				null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		this.mCurrDrawable.draw(canvas);  // 先绘制源
		drawChannel(canvas, bound);       // 再绘制通道
		// Restoring merges the masked layer back onto the canvas.
		canvas.restoreToCount(saveState);
	}

	// 绘制通道 
	private void drawChannel (final Canvas canvas, final Rect bound) {
		switch (mChannelType) {
		case CHANNEL_TYPE_BITMAP: 
			canvas.drawBitmap(mChannelBitmap, null, bound, mPaint);
			break;

		case CHANNEL_NINE_PATH: 
			mChannelNinePath.draw(canvas, bound, mPaint);
			break;

		case CHANNEL_TYPE_NULL: // 不支持
		default: break;
		}
	}


}
