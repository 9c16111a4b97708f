package com.tencent.extension.qrcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The scanner's camera: opened onto the preview surface while the scanner is in front, it runs the
 * preview, hands one preview frame at a time to the decode thread and switches the torch.
 */
public class CameraManager {
	/** A preview frame for the decode thread: arg1 width, arg2 height, obj the NV21 bytes. */
	public static final int MSG_PREVIEW_FRAME = 101;
	private final Context context;
	private Camera camera;
	private Handler frameHandler;
	private boolean previewing;
	private int activityState;

	public CameraManager(Context context) {
		this.context = context;
	}

	/** 1 while the scanner is in front, 0 once it paused: a camera is then not opened any more. */
	public synchronized void setActivityState(int state) {
		activityState = state;
	}

	public synchronized boolean openDriver(SurfaceHolder holder, Handler frameHandler) {
		if (activityState != 1 || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			return false;
		}
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			closeDriver();
			return false;
		}
		this.frameHandler = frameHandler;
		return true;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewing = false;
	}

	/** Starts the preview if it is not running and asks for the next frame. */
	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
		requestPreviewFrame();
	}

	public synchronized void requestPreviewFrame() {
		if (camera == null || !previewing) {
			return;
		}
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			public void onPreviewFrame(byte[] data, Camera c) {
				Camera.Size previewSize = c.getParameters().getPreviewSize();
				Message.obtain(frameHandler, MSG_PREVIEW_FRAME, previewSize.width, previewSize.height, data).sendToTarget();
			}
		});
	}

	public boolean isTorchSupported(PackageManager pm) {
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/** Switches the torch; returns whether it is on now. */
	public synchronized boolean setTorch(boolean on) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters p = camera.getParameters();
		List<String> modes = p.getSupportedFlashModes();
		if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			return false;
		}
		p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(p);
		return on;
	}
}
