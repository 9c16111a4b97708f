package unnamed;

import com.tencent.mobileqq.ocr.OCRObserver;
import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.mobileqq.ocr.presenter.OCRResultPresenter;

/**
 * The OCR result presenter's observer of a picture's recognition: keeps the recognised text and
 * its languages and shows the result, or the failure (which closes the screen).
 */
public class PresenterOcrObserver extends OCRObserver {
    private final OCRResultPresenter presenter;

    public PresenterOcrObserver(OCRResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onImageTranslate(boolean isSuccess, TranslateResult result) {
        OCRResultPresenter.setRequesting(presenter, false);
        if (!isSuccess || result.hasError()) {
            OCRResultPresenter.getResultView(presenter).showError(result.errorCode, result.errorMsg);
            return;
        }
        OCRResultPresenter.setResultText(presenter, result.getSourceText());
        OCRResultPresenter.setSourceText(presenter, result.srcLang);
        OCRResultPresenter.setTranslatedText(presenter, result.dstLang);
        OCRResultPresenter.getResultView(presenter).showTranslateResult(result);
    }
}
