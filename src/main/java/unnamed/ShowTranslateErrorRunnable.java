package unnamed;

import com.tencent.mobileqq.ocr.view.OCRResultActivity;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.ocr.R;

/** A translation failed on the OCR result screen: it says so and shows the last result again. */
public class ShowTranslateErrorRunnable implements Runnable {
    private final OCRResultActivity activity;
    private final int errorCode, type;
    private final String errorMsg;

    public ShowTranslateErrorRunnable(OCRResultActivity activity, int errorCode, String errorMsg, int type) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.type = type;
    }

    @Override
    public void run() {
        QLog.i("OCRResultActivity", 1, "translate failed, type " + type + ", code " + errorCode + ": " + errorMsg);
        QQToast.makeText(activity, 1, R.string.ocr_translate_failed, 0).show();
        OCRResultActivity.showResult(activity);
    }
}
