package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mobileqq.ocr.data.LanguagesListItem;
import com.tencent.mobileqq.ocr.presenter.OCRResultPresenter;
import com.tencent.mobileqq.ocr.view.OCRResultActivity;

/** A language picked in the OCR result's language list: the recognised text is translated into it. */
public class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    private final OCRResultActivity activity;

    public LanguageItemClickListener(OCRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - OCRResultActivity.getLanguageListView(activity).getHeaderViewsCount();
        LanguagesListItem item = OCRResultActivity.getLanguagesAdapter(activity).getListItem(index);
        if (item == null) {
            return;
        }
        OCRResultPresenter presenter = OCRResultActivity.getPresenter(activity);
        OCRResultActivity.showLoading(activity);
        presenter.requestTranslate(presenter.getResultText(), presenter.getSourceText(), item.getCode());
    }
}
