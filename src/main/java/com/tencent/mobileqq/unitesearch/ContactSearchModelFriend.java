/*
 * Wraps one friend record for contact search and scores it against a keyword by matching the
 * remark and then the name through SearchUtils. It keeps the higher score and which field produced
 * it. The score stays Long.MIN_VALUE unless a match call returns something higher, and
 * ContactSearchEngine treats that value as no match.
 */
package com.tencent.mobileqq.unitesearch;

import com.tencent.qqlite.data.Friends;
import com.tencent.mobileqq.unitesearch.util.SearchUtils;

public class ContactSearchModelFriend
  extends IContactSearchModel
{
  private Friends friend;
  private String keyword;
  private long matchScore;
  // 2 when the remark matched best, 1 when the name matched best
  private int matchField;
  
  public ContactSearchModelFriend(Friends friendInfo)
  {
    this.friend = friendInfo;
  }
  
  @Override
  public long getScore()
  {
    return this.matchScore;
  }
  
  @Override
  public String getUin()
  {
    return this.friend.uin;
  }
  
  @Override
  protected long score(String searchKeyword)
  {
    // Reset on every call so that a score or field from an earlier keyword never carries over.
    this.keyword = searchKeyword;
    this.matchScore = Long.MIN_VALUE;
    long l = SearchUtils.getMatchScore(searchKeyword, this.friend.remark, ISearchable.REMARK_FLAG);
    if (l > this.matchScore)
    {
      this.matchScore = l;
      this.matchField = 2;
    }
    // The name is compared with a strict greater-than, so on a tie the remark wins and matchField
    // stays 2.
    l = SearchUtils.getMatchScore(searchKeyword, this.friend.name, ISearchable.NAME_FLAG);
    if (l > this.matchScore)
    {
      this.matchScore = l;
      this.matchField = 1;
    }
    return this.matchScore;
  }
}
