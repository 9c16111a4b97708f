/*
 * Implements IFeedResources by translating numeric feed keys into this app's resource ids and
 * reading the values through the Resources of FeedGlobalEnv's context. Keys with no mapping
 * resolve to id 0.
 */
package com.syteria.proxy.feedcomponent;

import com.syteria.adapter.feedcomponent.IFeedResources;
import com.tencent.qqlite.R.dimen;
import com.tencent.qqlite.R.integer;
import com.tencent.qqlite.modules.qzone.R.id;
import com.tencent.qqlite.modules.qzone.R.layout;

public class FeedResourcesImpl
  implements IFeedResources
{
  @Override
  public int getColor2(int key)
  {
    return FeedGlobalEnv.getContext().getResources().getColor(mapColorId(key));
  }

  @Override
  public float getDimension2(int key)
  {
    return FeedGlobalEnv.getContext().getResources().getDimension(mapDimenId(key));
  }

  @Override
  public int getDimensionPixelSize2(int key)
  {
    return FeedGlobalEnv.getContext().getResources().getDimensionPixelSize(mapDimenId(key));
  }

  @Override
  public int getIntegerRes(int key)
  {
    // Only key 820 maps to a resource; any other key passes id 0 to getInteger.
    int resId = key != 820 ? 0 : integer.feed_integer_820;
    return FeedGlobalEnv.getContext().getResources().getInteger(resId);
  }

  @Override
  public int getLayoutResId(int key)
  {
    // Case 1694 here, like 2578 and 288 below, breaks out of the switch and reaches the return
    // after it, while default returns 0 first.
    switch (key)
    {
    default:
      return 0;
    case 1693:
      return layout.feed_layout_1693;
    case 1694:
    }
    return layout.feed_layout_1694;
  }

  @Override
  public int getViewResId(int key)
  {
    switch (key)
    {
    default:
      return 0;
    case 2576:
      return id.feed_view_2576;
    case 2575:
      return id.feed_view_2575;
    case 2578:
    }
    return id.feed_view_2578;
  }

  /**
   * Returns 0 for every key, so getColor2 always asks Resources for id 0.
   */
  public int mapColorId(int key)
  {
    return 0;
  }

  private int mapDimenId(int key)
  {
    switch (key)
    {
    default:
      return 0;
    case 274:
      return dimen.feed_dimen_274;
    case 275:
      return dimen.feed_dimen_275;
    case 277:
      return dimen.feed_dimen_277;
    case 288:
    }
    return dimen.feed_dimen_288;
  }

  @Override
  public float getTextSizeForType(String type)
  {
    // "feed_left_thumb" does not end in "feed", so it reaches the second test and gets 14; any
    // other type gets 15, and a null type throws NullPointerException.
    if (type.endsWith("feed"))
      return 15.0F;
    if (type.endsWith("feed_left_thumb"))
      return 14.0F;
    return 15.0F;
  }
}
