package unnamed;

import android.view.View;

import com.tencent.mobileqq.ocr.view.OCRCameraActivity;
import com.tencent.qqlite.modules.ocr.R;

/** The OCR camera closed: no picture is being taken any more, the shutter and focus frame come back. */
public class CameraStopRunnable implements Runnable {
    private final OCRCameraActivity activity;

    public CameraStopRunnable(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OCRCameraActivity.setCapturing(activity, false);
        activity.shutterButton.setEnabled(true);
        OCRCameraActivity.getFocusView(activity).setVisibility(View.VISIBLE);
        activity.hintView.setText(R.string.ocr_hint);
    }
}
