// Stand-in for the mini-game engine's EGL helper (part of the renderer, which is not rebuilt): it
// keeps which surface is current and how often it was swapped, and makes no GL context.
package com.tencent.mobileqq.triton.render.core;

import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class EGL10ContextCore {
	private EGLSurface current;
	private int swaps;

	public EGLSurface createDummySurface() {
		return EGL10.EGL_NO_SURFACE;
	}

	public EGLSurface createSurface(Surface surface) {
		return EGL10.EGL_NO_SURFACE;
	}

	public void makeCurrent(EGLSurface surface) {
		current = surface;
	}

	public void destroyEGLSurface(EGLSurface surface) {
		if (current == surface) {
			current = null;
		}
	}

	public void swapBuffer(EGLSurface surface) {
		swaps++;
	}
}
