package com.tencent.qqlite.emosm.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts the drags and removals of a DragSortListView from the touches on its rows: a touch on a
 * row's drag handle (when sorting is on) picks the row up, a tap on its remove button (when removing
 * is on) removes it; other touches go to the list. Init mode 0 picks up at once; remove mode 0 is
 * the tap on the remove button.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
	private final DragSortListView list;
	private int dragHandleId, clickRemoveId, dragInitMode, removeMode;
	private boolean removeEnabled, sortEnabled;
	private int pendingRemove = AdapterView.INVALID_POSITION;

	public DragSortController(DragSortListView list) {
		this.list = list;
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setClickRemoveId(int id) {
		clickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	public View onCreateFloatView(int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public boolean onTouch(View v, MotionEvent ev) {
		if (list.isDragging()) {
			return list.onDragTouch(ev);
		}
		int x = (int) ev.getX(), y = (int) ev.getY();
		int position = list.pointToPosition(x, y);
		if (!list.isDragEnabled() || position == AdapterView.INVALID_POSITION) {
			pendingRemove = AdapterView.INVALID_POSITION;
			return false;
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (sortEnabled && hit(row, dragHandleId, x, y)) {
				return list.startDrag(position, y);
			}
			pendingRemove = removeEnabled && hit(row, clickRemoveId, x, y) ? position : AdapterView.INVALID_POSITION;
			return pendingRemove != AdapterView.INVALID_POSITION;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && pendingRemove == position && hit(row, clickRemoveId, x, y)) {
			pendingRemove = AdapterView.INVALID_POSITION;
			list.removeItem(position);
			return true;
		}
		return pendingRemove != AdapterView.INVALID_POSITION;
	}

	/** Whether (x, y) of the list falls on the shown child id of row. */
	private static boolean hit(View row, int id, int x, int y) {
		View child = row == null ? null : row.findViewById(id);
		if (child == null || child.getVisibility() != View.VISIBLE) {
			return false;
		}
		int left = 0, top = 0;
		for (View v = child; v != row && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			left += v.getLeft();
			top += v.getTop();
		}
		left += row.getLeft();
		top += row.getTop();
		return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
	}
}
