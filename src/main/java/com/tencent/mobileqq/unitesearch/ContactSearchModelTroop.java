/*
 * Holds one troop's uin and name for contact search and scores it against a keyword by matching
 * only the name through SearchUtils with NAME_FLAG. The score stays Long.MIN_VALUE when the match
 * returns nothing higher.
 */
package com.tencent.mobileqq.unitesearch;

import com.tencent.mobileqq.unitesearch.util.SearchUtils;

public class ContactSearchModelTroop
  extends IContactSearchModel
{
  private long matchScore;
  protected String troopName;
  public String troopUin;
  
  public ContactSearchModelTroop(String uin, String name)
  {
    this.troopUin = uin;
    this.troopName = name;
  }
  
  @Override
  public long getScore()
  {
    return this.matchScore;
  }
  
  @Override
  public String getUin()
  {
    return this.troopUin;
  }
  
  @Override
  protected long score(String keyword)
  {
    // Reset on every call so a previous keyword's score is not reused.
    this.matchScore = Long.MIN_VALUE;
    long l = SearchUtils.getMatchScore(keyword, this.troopName, ISearchable.NAME_FLAG);
    if (l > this.matchScore) {
      this.matchScore = l;
    }
    return this.matchScore;
  }
}
