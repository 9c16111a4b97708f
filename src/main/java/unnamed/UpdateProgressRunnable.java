package unnamed;

import com.tencent.mobileqq.ocr.view.OCRResultActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * The course of an OCR request on its result screen (state, text resource, percent): state 1 (it
 * could not go) tells the text; any other state shows the loading panel.
 */
public class UpdateProgressRunnable implements Runnable {
    private final OCRResultActivity activity;
    private final int state, textRes, progress;

    public UpdateProgressRunnable(OCRResultActivity activity, int state, int textRes, int progress) {
        this.activity = activity;
        this.state = state;
        this.textRes = textRes;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (state == 1) {
            QQToast.makeText(activity, 1, textRes, 0).show();
        } else {
            OCRResultActivity.showLoading(activity);
        }
    }
}
