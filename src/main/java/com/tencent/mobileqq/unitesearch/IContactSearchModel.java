/*
 * Base type for searchable contacts: search forwards to the subclass's score, and getScore
 * afterwards returns the value that call stored.
 */
package com.tencent.mobileqq.unitesearch;

public abstract class IContactSearchModel
{
  public final long search(String keyword)
  {
    return score(keyword);
  }
  
  protected abstract long score(String keyword);
  
  public abstract long getScore();
  
  public abstract String getUin();
}
