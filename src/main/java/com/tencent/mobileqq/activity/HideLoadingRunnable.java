/*
 * Hides the footer loading indicator. ListScrollListener posts it one second after a load is
 * skipped for low memory.
 */
package com.tencent.mobileqq.activity;

import android.view.View;
import com.tencent.qqlite.R;

class HideLoadingRunnable
  implements Runnable
{
  final ListScrollListener scrollListener;

  HideLoadingRunnable(ListScrollListener listener)
  {
    this.scrollListener = listener;
  }

  @Override
  public void run()
  {
    this.scrollListener.controlTab.footerView.findViewById(R.id.fT).setVisibility(View.GONE);
  }
}
