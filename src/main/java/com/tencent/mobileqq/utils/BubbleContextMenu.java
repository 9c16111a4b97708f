package com.tencent.mobileqq.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenuItem;
import com.tencent.widget.BubblePopupWindow;

import unnamed.BubbleMenuButton;

public class BubbleContextMenu
{
  /**
   * Builds one horizontal row with one button per menu item, separated by images. An empty menu
   * gives an empty row.
   */
  private static View createContent(BubblePopupWindow paramBubblePopupWindow, Context paramContext, QQCustomMenu paramQQCustomMenu, View.OnClickListener paramOnClickListener)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    // 17 is Gravity.CENTER.
    localLinearLayout.setGravity(17);
    int i = paramQQCustomMenu.size();
    for (int j = 0; j < i; j++)
    {
      QQCustomMenuItem localQQCustomMenuItem = paramQQCustomMenu.getItem(j);
      // Each button gets the popup that will host it.
      Button localButton = new BubbleMenuButton(paramContext, paramBubblePopupWindow);
      localButton.setText(localQQCustomMenuItem.getTitle());
      localButton.setContentDescription(localQQCustomMenuItem.getTitle() + "操作");
      // Item id becomes the view id, so the single shared click listener tells items apart by view
      // id.
      localButton.setId(localQQCustomMenuItem.getId());
      // -1 is opaque white (0xFFFFFFFF).
      localButton.setTextColor(-1);
      localButton.setBackgroundDrawable(null);
      localButton.setIncludeFontPadding(true);
      localButton.setOnClickListener(paramOnClickListener);
      localButton.setGravity(17);
      // -2 is WRAP_CONTENT; weight 1.0 splits spare width equally among buttons.
      localLinearLayout.addView(localButton, new LinearLayout.LayoutParams(-2, -2, 1.0F));
      // separator between neighbouring items
      if (j != i - 1)
      {
        ImageView localImageView = new ImageView(paramContext);
        localImageView.setBackgroundResource(2130838027);
        localLinearLayout.addView(localImageView, -2, -2);
      }
    }
    return localLinearLayout;
  }

  public static BubblePopupWindow showAsDropDown(View paramView, QQCustomMenu paramQQCustomMenu, View.OnClickListener paramOnClickListener)
  {
    // Popup wraps its content; background colour 0 is fully transparent. Returns the window so the
    // caller can dismiss it.
    BubblePopupWindow localBubblePopupWindow = new BubblePopupWindow(-2, -2);
    localBubblePopupWindow.setContentView(createContent(localBubblePopupWindow, paramView.getContext(), paramQQCustomMenu, paramOnClickListener));
    localBubblePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    localBubblePopupWindow.setOutsideTouchable(true);
    localBubblePopupWindow.setFocusable(true);
    localBubblePopupWindow.showAsDropDown(paramView);
    return localBubblePopupWindow;
  }

  public static BubblePopupWindow showAsDropDown(View paramView, QQCustomMenu paramQQCustomMenu, View.OnClickListener paramOnClickListener, BubblePopupWindow.OnDismissListener paramOnDismissListener)
  {
    BubblePopupWindow localBubblePopupWindow = new BubblePopupWindow(-2, -2);
    localBubblePopupWindow.setContentView(createContent(localBubblePopupWindow, paramView.getContext(), paramQQCustomMenu, paramOnClickListener));
    // The dismiss listener is attached before showing, so no dismissal is missed.
    localBubblePopupWindow.setOnDismissListener(paramOnDismissListener);
    localBubblePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    localBubblePopupWindow.setOutsideTouchable(true);
    localBubblePopupWindow.setFocusable(true);
    localBubblePopupWindow.showAsDropDown(paramView);
    return localBubblePopupWindow;
  }

  public static BubblePopupWindow showAtLocation(View paramView, int paramInt1, int paramInt2, QQCustomMenu paramQQCustomMenu, View.OnClickListener paramOnClickListener)
  {
    BubblePopupWindow localBubblePopupWindow = new BubblePopupWindow(-2, -2);
    localBubblePopupWindow.setContentView(createContent(localBubblePopupWindow, paramView.getContext(), paramQQCustomMenu, paramOnClickListener));
    localBubblePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    localBubblePopupWindow.setOutsideTouchable(true);
    localBubblePopupWindow.setFocusable(true);
    // Position arguments pass straight through to BubblePopupWindow.showAtLocation.
    localBubblePopupWindow.showAtLocation(paramView, paramInt1, paramInt2);
    return localBubblePopupWindow;
  }
}
