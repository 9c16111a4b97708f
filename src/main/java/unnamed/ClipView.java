package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tencent.qqlite.activity.PhotoPreview;

/**
 * The preview's clip window for a chat background or cover: a frame of clipWidth by clipHeight in
 * the middle of the picture, the rest dimmed; the clip is the part of the shown picture inside
 * the frame, scaled to outWidth by outHeight.
 */
public class ClipView extends View {
	private final PhotoPreview activity;
	private final int outWidth, outHeight, clipWidth, clipHeight;
	private final Paint dim = new Paint();
	private final Paint frame = new Paint();

	public ClipView(Context context, PhotoPreview activity, int outWidth, int outHeight, int clipWidth, int clipHeight) {
		super(context);
		this.activity = activity;
		this.outWidth = outWidth;
		this.outHeight = outHeight;
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
		dim.setColor(0x99000000);
		frame.setColor(Color.WHITE);
		frame.setStyle(Paint.Style.STROKE);
	}

	/** The frame's place on this view. */
	public Rect getClipRect() {
		int left = (getWidth() - clipWidth) / 2, top = (getHeight() - clipHeight) / 2;
		return new Rect(left, top, left + clipWidth, top + clipHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect r = getClipRect();
		canvas.drawRect(0, 0, getWidth(), r.top, dim);
		canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
		canvas.drawRect(0, r.top, r.left, r.bottom, dim);
		canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
		canvas.drawRect(r, frame);
	}

	/** The clipped picture, null when no picture is shown. */
	public Bitmap getClipBitmap() {
		Bitmap shown = activity.getZoomee().getRotateBitmap().getBitmap();
		if (shown == null) {
			return null;
		}
		Rect r = getClipRect();
		float sx = shown.getWidth() / (float) Math.max(1, getWidth()), sy = shown.getHeight() / (float) Math.max(1, getHeight());
		Rect src = new Rect((int) (r.left * sx), (int) (r.top * sy), (int) (r.right * sx), (int) (r.bottom * sy));
		if (src.width() <= 0 || src.height() <= 0) {
			src = new Rect(0, 0, shown.getWidth(), shown.getHeight());
		}
		Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(shown, src, new Rect(0, 0, outWidth, outHeight), null);
		return out;
	}
}
