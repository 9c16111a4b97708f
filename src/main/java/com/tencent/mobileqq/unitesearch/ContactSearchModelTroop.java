package com.tencent.mobileqq.unitesearch;

import com.tencent.mobileqq.unitesearch.util.SearchUtils;

public class ContactSearchModelTroop
  extends IContactSearchModel
{
  private long matchScore;
  protected String troopName;
  public String troopUin;
  
  public ContactSearchModelTroop(String paramString1, String paramString2)
  {
    this.troopUin = paramString1;
    this.troopName = paramString2;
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
  
  /**
   * Only the troop name is compared. A score of Long.MIN_VALUE means no match, and the engine then
   * drops this model.
   */
  @Override
  protected long score(String paramString)
  {
    this.matchScore = -9223372036854775808L;
    long l = SearchUtils.getMatchScore(paramString, this.troopName, ISearchable.NAME_FLAG);
    if (l > this.matchScore) {
      this.matchScore = l;
    }
    return this.matchScore;
  }
}
