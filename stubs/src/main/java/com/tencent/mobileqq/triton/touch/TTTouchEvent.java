// Stand-in for the mini-game engine's touch event (not rebuilt): the action, the pointers down and
// those this event changed, and when it came.
package com.tencent.mobileqq.triton.touch;

import java.util.ArrayList;

public class TTTouchEvent {
	public int action;
	public long timeStamp;
	public ArrayList<Touch> touches = new ArrayList<Touch>();
	public ArrayList<Touch> changedTouches = new ArrayList<Touch>();

	/** A copy whose lists and points later events don't change. */
	public TTTouchEvent copy() {
		TTTouchEvent e = new TTTouchEvent();
		e.action = action;
		e.timeStamp = timeStamp;
		for (Touch t : touches) {
			e.touches.add(new Touch(t.identifier, t.screenX, t.screenY));
		}
		for (Touch t : changedTouches) {
			e.changedTouches.add(new Touch(t.identifier, t.screenX, t.screenY));
		}
		return e;
	}
}
