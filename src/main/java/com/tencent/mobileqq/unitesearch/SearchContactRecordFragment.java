/*
 * Records speech, takes the translated text as a search keyword, and swaps in a fragment listing
 * the matching contacts. Text from onTranslateComplete, onTranslateResult or onTextTranslated goes
 * to searchWith, which lazily creates one ContactSearchEngine for this fragment and searches on
 * the engine's sub thread. If the result arrives while the fragment is not resumed, it is kept in
 * the pending fields, and onResume shows it and clears them.
 */
package com.tencent.mobileqq.unitesearch;

import android.os.Bundle;

import com.tencent.mobileqq.qqrecord.PublicRecordActivity;
import com.tencent.mobileqq.unitesearch.searchengine.ContactSearchEngine;
import com.tencent.mobileqq.unitesearch.searchengine.ISearchListener;
import com.tencent.mobileqq.voice.translate.SpeechToTextTranslater;
import com.tencent.mobileqq.voice.translate.view.RecordAndTranslateFragment;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

public class SearchContactRecordFragment
  extends RecordAndTranslateFragment
  implements SpeechToTextTranslater.TranslaterListener
{
  private ContactSearchEngine searchEngine;
  protected String pendingKeyword = "";
  protected List pendingResults;
  protected boolean hasPendingResult;
  
  /**
   * Returns the title resource id, so the record mode always follows getTitleResId.
   */
  @Override
  protected int getRecordMode()
  {
    return getTitleResId();
  }

  @Override
  protected int getTitleResId()
  {
    return R.string.rN;
  }
  
  @Override
  public void onTranslateResult(String text)
  {
    onTextTranslated(text);
  }
  
  /**
   * Runs after super.initTranslater, then points the translater's callbacks at this fragment.
   */
  @Override
  protected void initTranslater()
  {
    super.initTranslater();
    this.translater.setListener(this);
  }
  
  /**
   * Errors are ignored, so no search runs and no result is shown.
   */
  @Override
  public void onTranslateError(String error) {}
  
  @Override
  public void onTranslateComplete(String text)
  {
    if (this.searchEngine == null) {
      this.searchEngine = new ContactSearchEngine(this.app);
    }
    searchWith(this.searchEngine, text);
  }
  
  @Override
  protected boolean isAutoTranslate()
  {
    return false;
  }
  
  @Override
  protected void onTextTranslated(String text)
  {
    if (this.searchEngine == null) {
      this.searchEngine = new ContactSearchEngine(this.app);
    }
    searchWith(this.searchEngine, text);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Shows a copy of a result that arrived while paused, then resets the pending fields so it is
    // shown only once.
    if (this.hasPendingResult)
    {
      showResult(this.pendingKeyword, new ArrayList(this.pendingResults));
      this.hasPendingResult = false;
      this.pendingKeyword = "";
      this.pendingResults = null;
    }
  }
  
  protected void searchWith(ContactSearchEngine engine, final String keyword)
  {
    engine.search(keyword, new ISearchListener()
    {
      @Override
      public void onResult(List<IContactSearchModel> results)
      {
        // The resumed check happens when the callback runs, which is on the engine's sub thread.
        if (SearchContactRecordFragment.this.isResumed()) {
          SearchContactRecordFragment.this.showResult(keyword, new ArrayList(results));
        } else {
          // kept so that onResume can show the result
          SearchContactRecordFragment.this.hasPendingResult = true;
          SearchContactRecordFragment.this.pendingKeyword = keyword;
          SearchContactRecordFragment.this.pendingResults = results;
        }
      }
    });
  }
  
  protected void showResult(String keyword, ArrayList results)
  {
    // The host activity must be a PublicRecordActivity, because the result fragment replaces this
    // one through its replaceFragment.
    SearchContactResultFragment resultFragment = new SearchContactResultFragment(results);
    Bundle args = new Bundle();
    // The result fragment reads this key in loadResults and passes the keyword to its adapter.
    args.putString("transfer_string", keyword);
    resultFragment.setArguments(args);
    ((PublicRecordActivity)this.activity).replaceFragment(resultFragment);
  }
}
