package unnamed;

import com.tencent.mobileqq.ocr.OcrControl$OcrCallback;
import com.tencent.mobileqq.ocr.presenter.OCRResultPresenter;

/** The OCR result presenter's recognition callback; the presenter hands it to nothing. */
public class PresenterOcrCallback implements OcrControl$OcrCallback {
    final OCRResultPresenter presenter;

    public PresenterOcrCallback(OCRResultPresenter presenter) {
        this.presenter = presenter;
    }
}
