/*
 * Shows the outcome of translating one photo and lets the user pick another target language. On
 * create it binds the views and builds the presenter with itself as the view. It then registers
 * the presenter's observer and starts an image translation with null languages. Results arrive
 * through the view methods, which build the display rows and language items and then post UI work
 * to runnables on the UI thread. The static accessors give those runnables and the language click
 * listener its views, adapters and presenter. The show methods switch between loading, result,
 * language and empty panels, and back closes the language panel before leaving the screen.
 */
package com.tencent.mobileqq.ocr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.ocr.OcrControl;
import com.tencent.mobileqq.ocr.data.LanguagesListItem;
import com.tencent.mobileqq.ocr.data.OcrConfig;
import com.tencent.mobileqq.ocr.data.TranslateResult;
import com.tencent.mobileqq.ocr.data.TranslateResult$Record;
import com.tencent.mobileqq.ocr.data.TranslatedResultListItem;
import com.tencent.mobileqq.ocr.presenter.IOCRContracts$IResultView;
import com.tencent.mobileqq.ocr.presenter.OCRResultPresenter;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.ocr.R;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageItemClickListener;
import unnamed.ShowTranslateResultRunnable;
import unnamed.ShowNetworkErrorRunnable;
import unnamed.UpdateProgressRunnable;
import unnamed.ShowTranslateErrorRunnable;

public class OCRResultActivity extends BaseActivity
  implements View.OnClickListener, IOCRContracts$IResultView
{
  public QQAppInterface appInterface;
  /**
   * initData reads this from the intent with a default of 0, so the -1 only lasts until that runs.
   */
  private int busiType = -1;
  private int fromType = -1;
  private String imagePath;
  /**
   * Rebuilt in showTranslateResult only for results of type 2. It reaches the adapter only when
   * updateLanguageSwap finds more than one default language.
   */
  private ArrayList languageItems;
  private View languagePanel;
  private LanguagesAdapter languagesAdapter;
  private View loadingView;
  private TextView translatedTextView;
  /**
   * Stays null until showTranslateResult runs. onClick reads its dstLang when the swap button is
   * pressed.
   */
  private TranslateResult translateResult;
  private TranslatedResultAdapter translationAdapter;
  private View emptyView;
  private View resultView;
  private TextView sourceTextView;
  private OCRResultPresenter presenter;
  private View swapButton;
  private TextView tipView;
  private XListView translatedListView;
  private XListView languageListView;

  // Accessors used by the listener and runnable classes
  public static XListView getLanguageListView(OCRResultActivity activity)
  {
    return activity.languageListView;
  }

  public static void refreshLanguageSwap(OCRResultActivity activity, String langCode)
  {
    activity.updateLanguageSwap(langCode);
  }

  public static LanguagesAdapter getLanguagesAdapter(OCRResultActivity activity)
  {
    return activity.languagesAdapter;
  }

  public static void showLoading(OCRResultActivity activity)
  {
    activity.showLoadingPanel();
  }

  public static OCRResultPresenter getPresenter(OCRResultActivity activity)
  {
    return activity.presenter;
  }

  public static TextView getSourceTextView(OCRResultActivity activity)
  {
    return activity.sourceTextView;
  }

  public static TranslatedResultAdapter getTranslationAdapter(OCRResultActivity activity)
  {
    return activity.translationAdapter;
  }

  public static TextView getTranslatedTextView(OCRResultActivity activity)
  {
    return activity.translatedTextView;
  }

  public static void showResult(OCRResultActivity activity)
  {
    activity.showResultPanel();
  }

  public static View getEmptyView(OCRResultActivity activity)
  {
    return activity.emptyView;
  }

  /**
   * Must run before initData, which sets adapters on the list views found here. The swap and back
   * buttons both use this activity as their click listener.
   */
  private void bindViews()
  {
    this.sourceTextView = ((TextView)findViewById(R.id.source_text));
    this.translatedTextView = ((TextView)findViewById(R.id.translated_text));
    this.swapButton = findViewById(R.id.swap_button);
    this.swapButton.setOnClickListener(this);
    this.tipView = ((TextView)findViewById(R.id.tip_text));
    this.loadingView = findViewById(R.id.loading_view);
    this.resultView = findViewById(R.id.result_view);
    this.emptyView = findViewById(R.id.empty_view);
    this.translatedListView = ((XListView)findViewById(R.id.translated_list));
    this.languageListView = ((XListView)findViewById(R.id.language_list));
    this.languageListView.setOnItemClickListener(new LanguageItemClickListener(this));
    findViewById(R.id.back_button).setOnClickListener(this);
  }

  private List getDefaultLanguages(String langCode)
  {
    return OcrConfig.getDefaultSupportLanguages(langCode);
  }

  /**
   * Missing extras fall back to busi 0, from -1 and a null path. The presenter is created after
   * appInterface is set because its constructor asks the view for the app interface.
   */
  private void initData()
  {
    this.busiType = getIntent().getIntExtra("PARAM_BUSI", 0);
    this.fromType = getIntent().getIntExtra("PARAM_FROM", -1);
    this.imagePath = getIntent().getStringExtra("param_ocr_path");
    this.appInterface = ((QQAppInterface)getAppRuntime());
    this.presenter = new OCRResultPresenter(this);
    this.presenter.setImagePath(this.imagePath);
    // Registered here and removed in doOnDestroy, so the presenter's observer stays active for the
    // whole life of the activity.
    addObserver(this.presenter.getObserver());
    this.translationAdapter = new TranslatedResultAdapter(this, this.appInterface);
    this.languagesAdapter = new LanguagesAdapter(this, this.appInterface);
    this.translatedListView.setAdapter(this.translationAdapter);
    this.languageListView.setAdapter(this.languagesAdapter);
    // languagePanel is found here, not in bindViews, so the show methods and doOnBackPressed
    // depend on initViews having finished.
    this.languagePanel = findViewById(R.id.language_panel);
  }

  private void initViews()
  {
    bindViews();
    initData();
  }

  /**
   * The three show methods each set the loading, result and language panels so that one is
   * visible, and each hides the empty view. The translate panel leaves tipView as it is, while the
   * other two hide it.
   */
  private void showLoadingPanel()
  {
    this.languagePanel.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.VISIBLE);
    this.resultView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.GONE);
    this.tipView.setVisibility(View.GONE);
  }

  private void showResultPanel()
  {
    this.languagePanel.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.GONE);
    this.resultView.setVisibility(View.VISIBLE);
    this.emptyView.setVisibility(View.GONE);
    this.tipView.setVisibility(View.GONE);
  }

  private void showTranslatePanel()
  {
    this.languagePanel.setVisibility(View.VISIBLE);
    this.loadingView.setVisibility(View.GONE);
    this.resultView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.GONE);
  }

  /**
   * Sends busi 0, the caller's from value and the path. The zero transition arguments make the
   * switch without animation.
   */
  public static final void start(Activity caller, String ocrPath, int from)
  {
    Intent intent = new Intent(caller, OCRResultActivity.class);
    intent.putExtra("PARAM_BUSI", 0);
    intent.putExtra("PARAM_FROM", from);
    intent.putExtra("param_ocr_path", ocrPath);
    intent.addFlags(67108864);
    caller.startActivity(intent);
    caller.overridePendingTransition(0, 0);
  }

  /**
   * Turns the swap button and switch arrow on only when OcrConfig returns more than one default
   * language for the lowercased code. For example, two entries enable both, while one entry or
   * none disables both. An empty code changes nothing.
   */
  private void updateLanguageSwap(String langCode)
  {
    if (TextUtils.isEmpty(langCode))
      return;
    List defaultLanguages = getDefaultLanguages(langCode.toLowerCase());
    View switchArrow = findViewById(R.id.language_switch_arrow);
    if ((defaultLanguages != null) && (defaultLanguages.size() > 1))
    {
      this.swapButton.setClickable(true);
      this.swapButton.setEnabled(true);
      // Only this branch hands the current language items to the adapter, so a disabled swap keeps
      // whatever list the adapter already had.
      this.languagesAdapter.setItems(this.languageItems);
      this.languagesAdapter.notifyDataSetChanged();
      switchArrow.setVisibility(View.VISIBLE);
    }
    else
    {
      this.swapButton.setClickable(false);
      this.swapButton.setEnabled(false);
      switchArrow.setVisibility(View.GONE);
    }
  }

  @Override
  public void doOnBackPressed()
  {
    // 0 is View.VISIBLE: an open language panel goes back to the result panel instead of leaving
    // the screen.
    if (this.languagePanel.getVisibility() == 0)
    {
      showResultPanel();
      return;
    }
    super.doOnBackPressed();
  }

  @Override
  protected void doOnDestroy()
  {
    super.doOnDestroy();
    removeObserver(this.presenter.getObserver());
  }

  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.ocr_result);
    initViews();
    // The first image request goes out with null source and target languages and a true flag,
    // right after the views and presenter exist.
    this.presenter.translateImage(this.imagePath, null, null, true);
    return true;
  }

  @Override
  public QQAppInterface getAppInterface()
  {
    return this.appInterface;
  }

  @Override
  public Context getContext()
  {
    return this;
  }

  @Override
  public String getImagePath()
  {
    return this.imagePath;
  }

  @Override
  public void onClick(View view)
  {
    // Swap refreshes the language choices and opens the picker; back closes the screen directly.
    int i = view.getId();
    if (i == R.id.swap_button)
    {
      ArrayList items = this.languagesAdapter.getItems();
      if (items == null)
        return;
      // Checks only the item whose code equals the current target language and clears every other
      // item. For example, with target en only the en row gets the check.
      for (int j = 0; j < items.size(); j++)
      {
        LanguagesListItem item = (LanguagesListItem)items.get(j);
        if (this.translateResult.dstLang.equals(item.getCode()))
          item.setSelected(true);
        else
          item.setSelected(false);
      }
      this.languagesAdapter.setItems(items);
      this.languagesAdapter.notifyDataSetChanged();
      // The picker opens after the adapter is refreshed, and one click event is reported for the
      // switch.
      showTranslatePanel();
      DataReportUtils.report(this.app, DataReportUtils.newClickItem().setOperation("clk_tran_swit").build(this.app));
    }
    else if (i == R.id.back_button)
    {
      finish();
    }
  }

  @Override
  protected void requestWindowFeature(Intent intent)
  {
    requestWindowFeature(1);
  }

  /**
   * Unlike the other view methods, this shows its failure toast and closes the screen on the
   * calling thread, without posting a runnable.
   */
  @Override
  public void showError(int errorCode, String errorMsg)
  {
    QLog.i("OCRResultActivity", 1, "fail code:" + errorCode + ";msg:" + errorMsg);
    QQToast.makeText(this, 1, R.string.ocr_failed, 1).show();
    finish();
  }

  @Override
  public void showNetworkError()
  {
    // Each of these view methods posts through runOnUiThread, so the runnable updates views on the
    // UI thread whichever thread calls it.
    runOnUiThread(new ShowNetworkErrorRunnable(this));
  }

  @Override
  public void showProgress(int state, int textRes, int progress)
  {
    runOnUiThread(new UpdateProgressRunnable(this, state, textRes, progress));
  }

  @Override
  public void showTranslateError(int errorCode, String errorMsg, int type)
  {
    runOnUiThread(new ShowTranslateErrorRunnable(this, errorCode, errorMsg, type));
  }

  @Override
  public void showTranslateResult(TranslateResult result)
  {
    // A null result, or one that reports an error, is dropped without any change on screen.
    if ((result == null) || (result.hasError()))
      return;
    // Builds one row per record in record order, copying the source and translated texts.
    ArrayList rows = new ArrayList();
    for (int i = 0; i < result.records.size(); i++)
    {
      TranslateResult$Record record = (TranslateResult$Record)result.records.get(i);
      TranslatedResultListItem row = new TranslatedResultListItem();
      row.setSource(record.srcText);
      row.setTranslation(record.dstText);
      rows.add(row);
    }
    // Only type 2 results rebuild languageItems; other types leave the earlier list in place.
    if (result.resultType == 2)
    {
      List languages = result.supportLanguages;
      this.languageItems = new ArrayList();
      if ((result.supportLanguages != null) && (result.supportLanguages.size() > 0))
      {
        for (int j = 0; j < languages.size(); j++)
        {
          String code = (String)languages.get(j);
          // The source language is left out of the choices, and codes with no name or an empty
          // name in languageNames are skipped.
          if (!result.srcLang.equals(code))
          {
            String name = (String)OcrControl.languageNames.get(code);
            if (!TextUtils.isEmpty(name))
            {
              LanguagesListItem item = new LanguagesListItem();
              item.setName(name);
              item.setCode(code);
              // A language starts selected when its code equals the presenter's translated text.
              if (this.presenter.getTranslatedText().equals(code))
                item.setSelected(true);
              // kr and ko are left out only when productType is 8; for any other product type
              // every named language is added.
              if ((!code.equals("kr") && !code.equals("ko")) || (WatchQQCustomizedController.productType != 8))
                this.languageItems.add(item);
            }
          }
        }
      }
    }
    // Stored before the runnable is posted, so the swap handler sees this result.
    this.translateResult = result;
    runOnUiThread(new ShowTranslateResultRunnable(this, rows, result));
  }
}
