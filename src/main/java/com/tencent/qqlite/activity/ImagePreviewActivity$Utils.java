/*
 * Computes where views and images sit on screen and picks a display scale for previewed images.
 * getViewRect turns a view's padded content area into coordinates relative to its topmost
 * ViewGroup ancestor: it centres the rect in the view, then getChildVisibleRect climbs the parent
 * chain adding each level's offset. fetchImageViewBound reproduces how an ImageView places its
 * drawable for each ScaleType and returns the drawable's rectangle in view coordinates. getScale
 * is a separate pure calculation, and the class keeps no state between calls.
 */
package com.tencent.qqlite.activity;

import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class ImagePreviewActivity$Utils
{

	/**
	 * The padded rect is pulled back by half the total padding so that the centring step in the
	 * two-argument overload, which adds (width - rect width)/2, returns it to the padding offset.
	 * For a 100x50 view with 10px padding, (10,10,90,40) becomes (0,0,80,30), then (10,10,90,40)
	 * again before ancestor offsets are added.
	 */
	public static Rect getViewRect(View view)
	{
		Rect outRect = new Rect(view.getPaddingLeft(), view.getPaddingTop(),
				view.getWidth() - view.getPaddingRight(), view.getHeight()
								- view.getPaddingBottom());
		outRect.offset(-(view.getPaddingLeft() + view.getPaddingRight()) / 2,
				-(view.getPaddingTop() + view.getPaddingBottom()) / 2);

		getViewRect(view, outRect);

		return outRect;
	}

	// return whether the view is on screen;
	public static boolean getViewRect(View view, Rect outRect1)
	{

		int width = view.getWidth();
		int height = view.getHeight();

		ViewGroup parent = (ViewGroup) view.getParent();

		Rect outRect = outRect1;

		Point outPos = new Point();

		boolean isVisible = false;

		// A view that has not been laid out (zero width or height) skips all work, returns false
		// and leaves the caller's rect untouched.
		if (width > 0 && height > 0)
		{

			if (outRect == null)
			{
				outRect = new Rect();
				outRect.set(0, 0, width, height);
			}

			if (outPos != null)
			{

				// outPos starts at minus the view's own scroll and collects the same offsets as
				// the rect during the climb. It is local, so only the rect reaches the caller.
				outPos.set(-view.getScrollX(), -view.getScrollY());
			}

			// 将rect移动到中心点
			outRect.offset((width - outRect.width()) / 2,
					(height - outRect.height()) / 2);

			if (parent == null)
			{
				// 没有parent
				isVisible = true;
			}
			else
				isVisible = getChildVisibleRect(parent, view, outRect, outPos);
		}

		return isVisible;
	}

	// return whether the view is on screen;
	private static boolean getChildVisibleRect(ViewGroup parent, View child,
			Rect outRect, Point outPos)
	{

		// Each level converts child coordinates into parent coordinates by adding the child's
		// left/top and subtracting the parent's scroll. A child at left 30 inside a parent
		// scrolled by 10 shifts the rect 20px right.
		final int dx = child.getLeft() - parent.getScrollX();

		final int dy = child.getTop() - parent.getScrollY();

		if (outPos != null)
		{

			outPos.x += dx;

			outPos.y += dy;
		}

		outRect.offset(dx, dy);

		ViewParent vp = parent.getParent();
		// The walk continues while the parent is itself a ViewGroup, so offsets accumulate up to
		// the top of the hierarchy. Reaching a non-ViewGroup parent ends it with true, and no
		// clipping is tested.
		if (vp instanceof ViewGroup)
		{
			return vp == null
					|| getChildVisibleRect((ViewGroup) vp, parent, outRect,
							outPos);
		}
		else
		{
			// 有可绘制区域，但是也有可能view的位置在屏幕以外
			return true;
		}
	}

	public static Rect fetchImageViewBound(ImageView imageView)
	{

		// The drawable is read without a check, so the ImageView must already hold one.
		Drawable drawable = imageView.getDrawable();
		int imageW = drawable.getIntrinsicWidth();
		int imageH = drawable.getIntrinsicHeight();
		int width = imageView.getWidth() - imageView.getPaddingLeft()
				- imageView.getPaddingRight();
		int height = imageView.getHeight() - imageView.getPaddingTop()
				- imageView.getPaddingBottom();

		// The drawable already fills the content area when each intrinsic dimension equals the
		// padded size or is unknown (negative); a 200x100 image in a 200x100 content area then
		// skips the scale-type maths.
		boolean fits = (imageW < 0 || width == imageW)
				&& (imageH < 0 || height == imageH);
		ScaleType scaleType = imageView.getScaleType();

		// In the CENTER_CROP, CENTER_INSIDE and fit branches below, setScale, postTranslate or
		// setRectToRect is applied to this matrix object before it maps the rect.
		Matrix m = imageView.getImageMatrix();
		if (m == null)
		{
			m = new Matrix();
		}

		Rect frame = new Rect();
		// FIT_XY, or a drawable without a positive intrinsic size, is treated as stretched over
		// the whole padded content area.
		if (imageW > 0 && imageH > 0 && ScaleType.FIT_XY != scaleType)
		{

			RectF dstF = new RectF(0, 0, imageW, imageH);
			if (ScaleType.MATRIX == scaleType)
			{
				m.mapRect(dstF);
				dstF.round(frame);
			}
			else
			{
				if (fits)
				{
					frame.set(0, 0, width, height);
				}
				else
				{

					// Generate the required transform.
					RectF srcF = dstF;
					if (ScaleType.CENTER == scaleType)
					{
						// CENTER keeps the natural size and rounds the half-difference: a 100-wide
						// image in a 200-wide area gets dx = (int)(0.5 + 50) = 50.
						float dx = (int) (0.5f + (width - imageW) * 0.5f);
						float dy = (int) (0.5f + (height - imageH) * 0.5f);
						dstF.offset(dx, dy);
						dstF.round(frame);
					}
					else if (ScaleType.CENTER_CROP == scaleType)
					{
						float scale;
						float dx = 0, dy = 0;
						// The wider-aspect side decides the crop. A 100x50 image in a 200x200 area
						// has 100*200 > 200*50, so scale = 200/50 = 4, dx = (200-400)*0.5 = -100,
						// and the frame is (-100,0,300,200).
						if (imageW * height > width * imageH)
						{
							scale = (float) height / (float) imageH;
							dx = (width - imageW * scale) * 0.5f;
						}
						else
						{
							scale = (float) width / (float) imageW;
							dy = (height - imageH * scale) * 0.5f;
						}

						m.setScale(scale, scale);
						m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
						m.mapRect(dstF);
						dstF.round(frame);
					}
					else if (ScaleType.CENTER_INSIDE == scaleType)
					{
						final float scale;

						// An image already inside the area stays at scale 1; otherwise it shrinks
						// by the smaller ratio. A 400x100 image in 200x200 gets scale 0.5, dx 0,
						// dy (int)(0.5+75) = 75, so the frame is (0,75,200,125).
						if (imageW <= width && imageH <= height)
						{
							scale = 1.0f;
						}
						else
						{
							scale = Math.min((float) width / (float) imageW,
									(float) height / (float) imageH);
						}

						float dx = (int) (0.5f + (width - imageW * scale)
								* 0.5f);
						float dy = (int) (0.5f + (height - imageH * scale)
								* 0.5f);
						m.setScale(scale, scale);
						m.postTranslate(dx, dy);
						m.mapRect(dstF);
						dstF.round(frame);
					}
					else
					{

						// Remaining scale types go through setRectToRect with the ScaleToFit
						// chosen by scaleTypeToScaleToFit, mapping the image rect onto the full
						// content area.
						ScaleToFit stf = scaleTypeToScaleToFit(scaleType);
						RectF dstDst = new RectF(0, 0, width, height);

						Matrix tempMatrix = m;
						tempMatrix.setRectToRect(srcF, dstDst, stf);

						tempMatrix.mapRect(dstF);
						dstF.round(frame);

					}
				}
			}
		}
		else
		{

			frame.set(0, 0, width, height);
		}

		// The frame was computed inside the padded content area, so padding is added to express it
		// in the ImageView's own coordinates.
		frame.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());

		return frame;

	}

	/**
	 * FIT_XY, FIT_START and FIT_END map to FILL, START and END; every other type, FIT_CENTER
	 * included, falls through to CENTER.
	 */
	private static ScaleToFit scaleTypeToScaleToFit(ScaleType scaleType)
	{
		ScaleToFit sTypeToSFit = ScaleToFit.CENTER;
		switch (scaleType)
		{
		case FIT_XY:
			sTypeToSFit = ScaleToFit.FILL;
			break;
		case FIT_START:
			sTypeToSFit = ScaleToFit.START;
			break;
		case FIT_END:
			sTypeToSFit = ScaleToFit.END;
			break;

		}
		return sTypeToSFit;
	}

	/**
	 * Any image at least as wide as the parent is scaled to the parent width, and the comparisons
	 * use integer division. Example: 1080x3000 in a 1080x1920 parent gives 1080/1080 = 1.
	 */
	public static float getScale(int imageW, int imageH, int parentW,
			int parentH)
	{
		float scale;
		if (imageW >= parentW && imageH >= parentH * imageW / parentW)
		{
			scale = (float) parentW / imageW;
		}
		else if (imageW < parentW && imageH >= parentH)
		{
			// if the image is high scale is 1f;
			scale = 1f;
		}
		else if (imageW >= parentW && imageH < parentH * imageW / parentW)
		{
			scale = (float) parentW / imageW;
		}
		else if (imageW <= parentW && imageH <= parentH)
		{
			// A narrower, shorter image wider than half the parent is stretched to full width
			// while its height, scaled by the integer ratio parentW/imageW, stays under parentH.
			// 600x400 in 1080x1920 gives 1080/600 = 1.8; a 400-wide image keeps scale 1.
			if (imageW < parentW && imageW > parentW / 2
					&& parentH > parentW / imageW * imageH)
			{
				scale = (float) parentW / imageW;
			}
			else
			{
				scale = 1f;
			}
		}
		else
		{
			scale = Math.min((float) parentH / imageH, (float) parentW
					/ imageW);
		}

		return scale;
	}
	
}
