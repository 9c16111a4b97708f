/*
 * Defines score flags by shifting SearchConfig match values left by an index shift or a field
 * shift. The models pass NAME_FLAG or REMARK_FLAG to SearchUtils to tell it which field is being
 * matched.
 */
package com.tencent.mobileqq.unitesearch;

import com.tencent.mobileqq.unitesearch.util.SearchConfig;

public abstract interface ISearchable
{
  public static final long FIRST_INDEX_FLAG = SearchConfig.FIRST_INDEX_MATCH << SearchConfig.INDEX_SHIFT;
  public static final long NAME_FLAG = SearchConfig.NAME_MATCH << SearchConfig.FIELD_SHIFT;
  public static final long REMARK_FLAG = SearchConfig.REMARK_MATCH << SearchConfig.FIELD_SHIFT;
  public static final long SECOND_INDEX_FLAG = SearchConfig.SECOND_INDEX_MATCH << SearchConfig.INDEX_SHIFT;
  public static final long THIRD_INDEX_FLAG = SearchConfig.THIRD_INDEX_MATCH << SearchConfig.INDEX_SHIFT;
}
