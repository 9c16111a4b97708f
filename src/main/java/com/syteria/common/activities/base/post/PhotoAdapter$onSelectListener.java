/*
 * Callback for selection changes and camera taps; the selection callbacks receive the new count
 * and the adapter's own selection list.
 */
package com.syteria.common.activities.base.post;

import java.util.ArrayList;

public abstract interface PhotoAdapter$onSelectListener
{
  public abstract void onSelected(int count, ArrayList selectedItems);

  public abstract void onUnselected(int count, ArrayList selectedItems);

  public abstract void onCameraClicked();
}
