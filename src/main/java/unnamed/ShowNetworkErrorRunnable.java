package unnamed;

import android.view.View;

import com.tencent.mobileqq.ocr.view.OCRResultActivity;

/** No network on the OCR result screen: the result panel shows the empty view. */
public class ShowNetworkErrorRunnable implements Runnable {
    private final OCRResultActivity activity;

    public ShowNetworkErrorRunnable(OCRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OCRResultActivity.showResult(activity);
        OCRResultActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
    }
}
