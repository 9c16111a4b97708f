package unnamed;

import android.view.View;

import com.tencent.mobileqq.ocr.view.OCRCameraActivity;
import com.tencent.qqlite.modules.ocr.R;

/** A picture is being taken on the OCR camera: the shutter and the focus frame rest, the hint says so. */
public class CaptureStartRunnable implements Runnable {
    private final OCRCameraActivity activity;

    public CaptureStartRunnable(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shutterButton.setEnabled(false);
        OCRCameraActivity.getFocusView(activity).setVisibility(View.INVISIBLE);
        activity.hintView.setText(R.string.ocr_capturing);
    }
}
