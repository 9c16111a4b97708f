/*
 * Comparator whose compare value is the Integer in the second slot of a Pair value; the String key
 * is ignored.
 */
package com.tencent.image;

import android.util.Pair;

public class ScoreComparator
  extends BaseComparator
{
  public ScoreComparator(int maxEntries)
  {
    super(maxEntries);
  }
  
  @Override
  protected int compare(Object key, Object value)
  {
    return extractScore((String)key, (Pair<String, Integer>)value);
  }
  
  protected int extractScore(String key, Pair<String, Integer> entry)
  {
    // A null second slot throws NullPointerException on unboxing, and a value that is not a Pair
    // throws ClassCastException in compare.
    return entry.second.intValue();
  }
}
