/*
 * Base fragment that builds its view in a fixed order: the subclass creates the content view,
 * initView receives it, then setupViews runs, and the view goes back to the framework.
 */
package com.tencent.mobileqq.voice.translate.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class QQRecordBaseFragment
  extends Fragment
{
  /**
   * Defaults to false, and subclasses may override it.
   */
  public boolean allowsBackPress()
  {
    return false;
  }
  
  public abstract View createContentView(LayoutInflater inflater, ViewGroup container);
  
  public abstract void initView(View contentView);
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
  {
    View view = createContentView(inflater, container);
    initView(view);
    setupViews();
    return view;
  }
  
  public abstract void setupViews();
}
