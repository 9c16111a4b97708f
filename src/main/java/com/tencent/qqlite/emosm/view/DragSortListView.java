package com.tencent.qqlite.emosm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place (the DropListener moves the item) and removed
 * (the RemoveListener), as its DragSortController starts it from the touches on a row. While a row
 * is dragged a picture of it floats under the finger.
 */
public class DragSortListView extends ListView {
	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	/** Gives the view whose picture floats while the row at position is dragged. */
	public interface FloatViewManager {
		View onCreateFloatView(int position);
	}

	private final Paint floatPaint = new Paint();
	private FloatViewManager floatViewManager;
	private DropListener dropListener;
	private RemoveListener removeListener;
	private boolean dragEnabled = true;
	private int dragFrom = -1, floatTop, touchOffset;
	private Bitmap floatBitmap;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		floatPaint.setAlpha(0xB0);
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public boolean isDragging() {
		return dragFrom >= 0;
	}

	/** Starts dragging the row at position, held at the height y. */
	public boolean startDrag(int position, int y) {
		View row = floatViewManager != null ? floatViewManager.onCreateFloatView(position) : getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || dropListener == null || row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return false;
		}
		floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(floatBitmap));
		dragFrom = position;
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		invalidate();
		return true;
	}

	/** The touches while a row is dragged: it follows the finger and is dropped where the finger is lifted. */
	public boolean onDragTouch(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			floatTop = y - touchOffset;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = dragFrom, to = pointToPosition(getWidth() / 2, y);
			if (to == INVALID_POSITION) {
				to = y < 0 ? 0 : getCount() - 1;
			}
			dragFrom = -1;
			floatBitmap = null;
			invalidate();
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && to != from) {
				dropListener.drop(from, to);
			}
			return true;
		default:
			return true;
		}
	}

	/** The row at position is to go. */
	public void removeItem(int position) {
		if (removeListener != null) {
			removeListener.remove(position);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
		}
	}
}
