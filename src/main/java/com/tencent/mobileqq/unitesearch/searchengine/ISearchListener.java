/*
 * Callback that receives the matched contact models after a search; ContactSearchEngine calls it
 * from its background thread.
 */
package com.tencent.mobileqq.unitesearch.searchengine;

import com.tencent.mobileqq.unitesearch.IContactSearchModel;

import java.util.List;

public abstract interface ISearchListener
{
  public abstract void onResult(List<IContactSearchModel> results);
}
