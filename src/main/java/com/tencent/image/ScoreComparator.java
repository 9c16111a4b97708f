package com.tencent.image;

import android.util.Pair;

public class ScoreComparator
  extends BaseComparator
{
  public ScoreComparator(int paramInt)
  {
    super(paramInt);
  }
  
  @Override
  protected int compare(Object paramObject1, Object paramObject2)
  {
    return extractScore((String)paramObject1, (Pair<String, Integer>)paramObject2);
  }
  
  /**
   * The score is the pair's Integer and the string is not read here. A null second throws on
   * unboxing.
   */
  protected int extractScore(String paramString, Pair<String, Integer> paramPair)
  {
    return ((Integer)paramPair.second).intValue();
  }
}
