// Stand-in for the mini-game engine's touch point (not rebuilt): a pointer and where it is on the
// canvas.
package com.tencent.mobileqq.triton.touch;

public class Touch {
	public int identifier;
	public float screenX, screenY;

	public Touch(int identifier, float x, float y) {
		this.identifier = identifier;
		setLocation(x, y);
	}

	public void setLocation(float x, float y) {
		screenX = x;
		screenY = y;
	}
}
