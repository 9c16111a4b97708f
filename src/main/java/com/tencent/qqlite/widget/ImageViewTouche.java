package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a preview that the user zooms (in steps, 1x to 4x) and turns (by quarter turns);
 * with the shadow set it draws on a dark backdrop.
 */
public class ImageViewTouche extends ImageView {
	private static final float MIN_SCALE = 1f, MAX_SCALE = 4f, STEP = 1.25f;
	private final RotateBitmap rotateBitmap = new RotateBitmap();
	private float scale = MIN_SCALE;

	/** The shown bitmap with the turn it is shown at. */
	public static class RotateBitmap {
		private Bitmap bitmap;
		private int rotation;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public int getRotation() {
			return rotation;
		}

		public void setRotation(int rotation) {
			this.rotation = rotation;
		}
	}

	public ImageViewTouche(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouche(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setShadow(boolean shadow) {
		setBackgroundColor(shadow ? 0xff000000 : 0);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		rotateBitmap.bitmap = bm;
		rotateBitmap.rotation = 0;
		scale = MIN_SCALE;
		super.setImageBitmap(bm);
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Bitmap bm = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		if (rotateBitmap != null && (bm == null || bm != rotateBitmap.bitmap)) {
			rotateBitmap.bitmap = bm;
			rotateBitmap.rotation = 0;
		}
		super.setImageDrawable(drawable);
		applyMatrix();
	}

	public RotateBitmap getRotateBitmap() {
		return rotateBitmap;
	}

	/** Shows the bitmap at its turn, back at the base zoom. */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean reset) {
		rotateBitmap.bitmap = bitmap.bitmap;
		rotateBitmap.rotation = bitmap.rotation;
		if (reset) {
			scale = MIN_SCALE;
		}
		super.setImageBitmap(bitmap.bitmap);
		applyMatrix();
	}

	public float getScale() {
		return scale;
	}

	public void zoomIn() {
		scale = Math.min(MAX_SCALE, scale * STEP);
		applyMatrix();
	}

	public void zoomOut() {
		scale = Math.max(MIN_SCALE, scale / STEP);
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	/** Fits the picture (turned) into the view, then zooms it about the view's centre. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		boolean quarter = rotateBitmap.rotation % 180 != 0;
		float fit = Math.min(getWidth() / (float) (quarter ? dh : dw), getHeight() / (float) (quarter ? dw : dh));
		Matrix m = new Matrix();
		m.postTranslate(-dw / 2f, -dh / 2f);
		m.postRotate(rotateBitmap.rotation);
		m.postScale(fit * scale, fit * scale);
		m.postTranslate(getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(m);
	}
}
