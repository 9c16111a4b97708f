/*
 * Pairs a search keyword with the list of models it matched. The engine keeps these pairs in
 * per-type queues so that a longer keyword can rescan only that list.
 */
package com.tencent.mobileqq.unitesearch.searchengine;

import com.tencent.mobileqq.unitesearch.IContactSearchModel;

import java.util.List;

class ContactSearchEngine$SearchResultCache
{
  final ContactSearchEngine engine;
  String keyword;
  List<IContactSearchModel> results;
  
  public ContactSearchEngine$SearchResultCache(ContactSearchEngine ownerEngine, String searchKeyword, List<IContactSearchModel> matchedModels)
  {
    this.engine = ownerEngine;
    this.keyword = searchKeyword;
    this.results = matchedModels;
  }
}
