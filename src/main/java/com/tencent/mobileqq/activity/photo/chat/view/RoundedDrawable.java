package com.tencent.mobileqq.activity.photo.chat.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A picture drawn with rounded corners (each corner its own radius), scaled into its bounds the way
 * an ImageView scale type says.
 */
public class RoundedDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final BitmapShader shader;
	private final float[] radii = new float[8];
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	/**
	 * The drawable as a RoundedDrawable when it is a picture (a BitmapDrawable, or any drawable with
	 * a size that can be drawn into one); else the drawable itself.
	 */
	public static Drawable fromDrawable(Drawable drawable) {
		if (drawable == null || drawable instanceof RoundedDrawable) {
			return drawable;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
		}
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return drawable;
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		Rect old = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		drawable.setBounds(old);
		return new RoundedDrawable(bmp);
	}

	public RoundedDrawable setCornerRadius(float radius) {
		return setCornerRadius(radius, radius, radius, radius);
	}

	/** Top left, top right, bottom right, bottom left. */
	public RoundedDrawable setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		float[] r = { topLeft, topRight, bottomRight, bottomLeft };
		for (int i = 0; i < 4; i++) {
			radii[2 * i] = radii[2 * i + 1] = r[i];
		}
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setScaleType(ImageView.ScaleType type) {
		scaleType = type == null ? ImageView.ScaleType.FIT_XY : type;
		updateMatrix();
		invalidateSelf();
		return this;
	}

	/** The picture as drawn at its own size, corners included. */
	public Bitmap toBitmap() {
		int w = Math.max(1, getBounds().width() > 0 ? getBounds().width() : bitmap.getWidth());
		int h = Math.max(1, getBounds().height() > 0 ? getBounds().height() : bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Rect old = new Rect(getBounds());
		setBounds(0, 0, w, h);
		draw(new Canvas(out));
		setBounds(old);
		return out;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateMatrix();
	}

	private void updateMatrix() {
		Rect b = getBounds();
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		Matrix m = new Matrix();
		if (b.width() > 0 && b.height() > 0 && bw > 0 && bh > 0) {
			float sx = b.width() / bw, sy = b.height() / bh;
			if (scaleType == ImageView.ScaleType.CENTER_CROP) {
				float s = Math.max(sx, sy);
				m.setScale(s, s);
				m.postTranslate(b.left + (b.width() - bw * s) / 2, b.top + (b.height() - bh * s) / 2);
			} else if (scaleType == ImageView.ScaleType.FIT_CENTER || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
				float s = Math.min(sx, sy);
				m.setScale(s, s);
				m.postTranslate(b.left + (b.width() - bw * s) / 2, b.top + (b.height() - bh * s) / 2);
			} else {
				m.setScale(sx, sy);
				m.postTranslate(b.left, b.top);
			}
		}
		shader.setLocalMatrix(m);
	}

	@Override
	public void draw(Canvas canvas) {
		Path path = new Path();
		path.addRoundRect(new RectF(getBounds()), radii, Path.Direction.CW);
		canvas.drawPath(path, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
