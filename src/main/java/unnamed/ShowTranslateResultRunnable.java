package unnamed;

import android.view.View;

import com.tencent.mobileqq.ocr.OcrControl;
import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.mobileqq.ocr.view.OCRResultActivity;

import java.util.ArrayList;

/**
 * Shows a translation on the OCR result screen: its rows, the languages it is from and in (the
 * swap bar), and the result panel, or the empty view when nothing was recognised.
 */
public class ShowTranslateResultRunnable implements Runnable {
    private final OCRResultActivity activity;
    private final ArrayList rows;
    private final TranslateResult result;

    public ShowTranslateResultRunnable(OCRResultActivity activity, ArrayList rows, TranslateResult result) {
        this.activity = activity;
        this.rows = rows;
        this.result = result;
    }

    private static String name(String code) {
        String name = code == null ? null : OcrControl.languageNames.get(code);
        return name != null ? name : code;
    }

    @Override
    public void run() {
        OCRResultActivity.getTranslationAdapter(activity).setItems(rows);
        OCRResultActivity.getTranslationAdapter(activity).notifyDataSetChanged();
        OCRResultActivity.getSourceTextView(activity).setText(name(result.srcLang));
        OCRResultActivity.getTranslatedTextView(activity).setText(name(result.dstLang));
        OCRResultActivity.refreshLanguageSwap(activity, result.srcLang);
        OCRResultActivity.showResult(activity);
        if (rows.isEmpty()) {
            OCRResultActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
        }
    }
}
