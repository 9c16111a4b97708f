package com.tencent.mobileqq.activity.camera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.mobileqq.activity.camera.camera.base.AspectRatio;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The camera's preview in a surface, with the device's camera (android.hardware.Camera) of the
 * chosen facing behind it: opens it (openCamera / start), shows the preview, takes a picture and
 * tells its callbacks, records video (startRecord / stopRecord). Mode 0 takes pictures, 1 records
 * video; camera state 2 asks for the camera to be opened again (after a failed picture).
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
	public static final int FACING_BACK = 0, FACING_FRONT = 1;
	public static final int MODE_PICTURE = 0, MODE_VIDEO = 1;
	public static final int STATE_REOPEN = 2;

	/** Told what the camera does. */
	public abstract static class Callback {
		public void onCameraOpened(CameraView view) {
		}

		public void onCameraClosed(CameraView view) {
		}

		public void onPictureTaken(CameraView view, byte[] data) {
		}

		/** A video recording started. */
		public void onRecordStart() {
		}
	}

	private final SurfaceView surface;
	private final List<Callback> callbacks = new ArrayList<Callback>();
	private Camera camera;
	private int facing = FACING_BACK;
	private int mode = MODE_PICTURE;
	private int cameraState;
	private AspectRatio aspectRatio = AspectRatio.of(4, 3);
	private boolean surfaceReady;
	private MediaRecorder recorder;
	private RandomAccessFile recordFile;

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surface = new SurfaceView(context);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		surface.getHolder().addCallback(this);
	}

	public void addCallback(Callback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	public int getFacing() {
		return facing;
	}

	/** Whether the device has a camera of that facing. */
	public boolean hasFacing(int facing) {
		return cameraId(facing) >= 0;
	}

	/** Switches to the camera of that facing; an open camera is opened again on it. */
	public void setFacing(int facing) {
		if (this.facing == facing) {
			return;
		}
		this.facing = facing;
		if (camera != null) {
			closeCamera();
			openCamera(facing);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setCameraState(int state) {
		cameraState = state;
		if (state == STATE_REOPEN) {
			closeCamera();
			openCamera(facing);
		}
	}

	public int getCameraState() {
		return cameraState;
	}

	/** The width:height ratios of the preview sizes of the open camera. */
	public Set<AspectRatio> getSupportedAspectRatios() {
		Set<AspectRatio> set = new TreeSet<AspectRatio>();
		if (camera != null) {
			for (Camera.Size s : camera.getParameters().getSupportedPreviewSizes()) {
				set.add(AspectRatio.of(s.width, s.height));
			}
		}
		return set;
	}

	public void setAspectRatio(AspectRatio ratio) {
		if (ratio != null) {
			aspectRatio = ratio;
			requestLayout();
		}
	}

	public AspectRatio getAspectRatio() {
		return aspectRatio;
	}

	public boolean isCameraOpened() {
		return camera != null;
	}

	public void start() {
		openCamera(facing);
	}

	public void stop() {
		closeCamera();
	}

	/** Opens the camera of that facing and shows its preview; the callbacks hear it opened. */
	public void openCamera(int facing) {
		if (camera != null) {
			return;
		}
		this.facing = facing;
		int id = cameraId(facing);
		try {
			camera = Camera.open(id >= 0 ? id : 0);
		} catch (RuntimeException e) {
			QLog.e("CameraView", 1, "open camera failed: " + e);
			camera = null;
			return;
		}
		startPreview();
		for (Callback c : new ArrayList<Callback>(callbacks)) {
			c.onCameraOpened(this);
		}
	}

	public void closeCamera() {
		if (camera == null) {
			return;
		}
		stopRecord();
		camera.stopPreview();
		camera.release();
		camera = null;
		for (Callback c : new ArrayList<Callback>(callbacks)) {
			c.onCameraClosed(this);
		}
	}

	/** Shows the preview again (after a picture stopped it). */
	public void restartPreview() {
		if (camera == null) {
			openCamera(facing);
		} else {
			startPreview();
		}
	}

	/** Takes a picture; the callbacks get its JPEG. Throws when no camera is open. */
	public void takePicture() {
		if (camera == null) {
			throw new IllegalStateException("camera is not open");
		}
		camera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera cam) {
				for (Callback c : new ArrayList<Callback>(callbacks)) {
					c.onPictureTaken(CameraView.this, data);
				}
			}
		});
	}

	/** A video recording starts: the callbacks hear it. */
	public void startRecord() {
		mode = MODE_VIDEO;
		for (Callback c : new ArrayList<Callback>(callbacks)) {
			c.onRecordStart();
		}
	}

	/**
	 * Records video and sound of the open camera into file (created here) and tells the callbacks;
	 * false when no camera is open or the recorder can't start.
	 */
	public boolean startRecord(File file) {
		if (camera == null || recorder != null) {
			return false;
		}
		try {
			recordFile = new RandomAccessFile(file, "rw");
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(recordFile.getFD());
			recorder.setPreviewDisplay(surface.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			QLog.e("CameraView", 1, "record failed: " + e);
			releaseRecorder();
			return false;
		}
		startRecord();
		return true;
	}

	/** Ends the recording; false when none ran or nothing was recorded. */
	public boolean stopRecord() {
		if (recorder == null) {
			return false;
		}
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		releaseRecorder();
		return ok;
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		try {
			if (recordFile != null) {
				recordFile.close();
			}
		} catch (IOException ignored) {
		}
		recordFile = null;
		if (camera != null) {
			camera.lock();
		}
	}

	private void startPreview() {
		try {
			if (surfaceReady) {
				camera.setPreviewDisplay(surface.getHolder());
			}
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			QLog.e("CameraView", 1, "preview failed: " + e);
		}
	}

	private static int cameraId(int facing) {
		int want = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == want) {
				return i;
			}
		}
		return -1;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
