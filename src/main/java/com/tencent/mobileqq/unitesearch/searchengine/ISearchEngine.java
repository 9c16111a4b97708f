/*
 * Interface with no methods; ContactSearchEngine implements it.
 */
package com.tencent.mobileqq.unitesearch.searchengine;

public abstract interface ISearchEngine {}
