package unnamed;

import android.view.View;

import com.tencent.mobileqq.ocr.view.OCRCameraActivity;
import com.tencent.qphone.base.util.QLog;

/** The OCR camera's shutter: takes one picture at a time. */
public class CameraClickListener implements View.OnClickListener {
    private final OCRCameraActivity activity;

    public CameraClickListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (OCRCameraActivity.isCapturing(activity)) {
            return;
        }
        OCRCameraActivity.setCapturing(activity, true);
        try {
            activity.cameraView.takePicture();
        } catch (RuntimeException e) {
            QLog.e("OCRCameraActivity", 1, "takePicture failed: " + e);
            OCRCameraActivity.setCapturing(activity, false);
        }
    }
}
