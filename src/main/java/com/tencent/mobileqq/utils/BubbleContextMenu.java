/*
 * Builds and shows a bubble-style popup menu. Each item of a QQCustomMenu becomes a white button
 * with no background, and the buttons sit in one row with an image divider between neighbours. All
 * three public entry points build the same content, make the popup wrap its content, and make it
 * outside-touchable and focusable. They then show it below an anchor or at given coordinates, and
 * return the popup so the caller keeps hold of it.
 */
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
  private static View createContent(BubblePopupWindow popup, Context context, QQCustomMenu menu, View.OnClickListener clickListener)
  {
    LinearLayout content = new LinearLayout(context);
    // 17 is Gravity.CENTER, so the buttons are centred in the row.
    content.setGravity(17);
    int i = menu.size();
    for (int j = 0; j < i; j++)
    {
      QQCustomMenuItem item = menu.getItem(j);
      Button button = new BubbleMenuButton(context, popup);
      button.setText(item.getTitle());
      // Accessibility readers hear the item title followed by a fixed suffix.
      button.setContentDescription(item.getTitle() + "操作");
      // The item's id becomes the view id, which is how the one shared clickListener tells which
      // item was tapped.
      button.setId(item.getId());
      button.setTextColor(-1);
      button.setBackgroundDrawable(null);
      button.setIncludeFontPadding(true);
      button.setOnClickListener(clickListener);
      button.setGravity(17);
      // -2 is WRAP_CONTENT, and a weight of 1.0 on every button shares any leftover width equally
      // among them.
      content.addView(button, new LinearLayout.LayoutParams(-2, -2, 1.0F));
      // separator between neighbouring items
      if (j != i - 1)
      {
        ImageView divider = new ImageView(context);
        divider.setBackgroundResource(2130838027);
        // Dividers wrap their background's size and get no weight, so only the buttons stretch.
        content.addView(divider, -2, -2);
      }
    }
    return content;
  }

  public static BubblePopupWindow showAsDropDown(View anchor, QQCustomMenu menu, View.OnClickListener clickListener)
  {
    // -2 by -2 makes the popup wrap its content.
    BubblePopupWindow popup = new BubblePopupWindow(-2, -2);
    popup.setContentView(createContent(popup, anchor.getContext(), menu, clickListener));
    // A fully transparent drawable, so only the buttons and dividers are visible.
    popup.setBackgroundDrawable(new ColorDrawable(0));
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    popup.showAsDropDown(anchor);
    return popup;
  }

  public static BubblePopupWindow showAsDropDown(View anchor, QQCustomMenu menu, View.OnClickListener clickListener, BubblePopupWindow.OnDismissListener dismissListener)
  {
    BubblePopupWindow popup = new BubblePopupWindow(-2, -2);
    popup.setContentView(createContent(popup, anchor.getContext(), menu, clickListener));
    // Same as the first overload, except the dismiss listener is attached before the popup is
    // shown.
    popup.setOnDismissListener(dismissListener);
    popup.setBackgroundDrawable(new ColorDrawable(0));
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    popup.showAsDropDown(anchor);
    return popup;
  }

  public static BubblePopupWindow showAtLocation(View anchor, int x, int y, QQCustomMenu menu, View.OnClickListener clickListener)
  {
    BubblePopupWindow popup = new BubblePopupWindow(-2, -2);
    popup.setContentView(createContent(popup, anchor.getContext(), menu, clickListener));
    popup.setBackgroundDrawable(new ColorDrawable(0));
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    popup.showAtLocation(anchor, x, y);
    return popup;
  }
}
