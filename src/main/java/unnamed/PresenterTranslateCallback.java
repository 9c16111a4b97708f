package unnamed;

import com.tencent.mobileqq.ocr.TranslateController$Callback;
import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.mobileqq.ocr.presenter.OCRResultPresenter;

/** The OCR result presenter's callback of a text translation: the new language and result, or the error. */
public class PresenterTranslateCallback implements TranslateController$Callback {
    private final OCRResultPresenter presenter;

    public PresenterTranslateCallback(OCRResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTranslateResult(TranslateResult result) {
        OCRResultPresenter.setRequesting(presenter, false);
        OCRResultPresenter.setTranslatedText(presenter, result.dstLang);
        OCRResultPresenter.getResultView(presenter).showTranslateResult(result);
    }

    @Override
    public void onTranslateError(int errorCode, String errorMsg) {
        OCRResultPresenter.setRequesting(presenter, false);
        OCRResultPresenter.getResultView(presenter).showTranslateError(errorCode, errorMsg, TranslateResult.TYPE_TEXT);
    }
}
