/*
 * Full-screen dialog whose title, close, icon and action views are looked up in setContentView.
 * setIcon, setTitleText and both listener setters use those fields, so setContentView must be
 * called first.
 */
package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.qqlite.R;

public class QQWearCustomDialog
  extends Dialog
{
  public ImageView closeView;
  public Button actionButton;
  public ImageView iconView;
  public TextView titleView;
  
  public QQWearCustomDialog(Context context, int themeResId)
  {
    super(context, themeResId);
  }
  
  /**
   * Only delegates to Dialog.findViewById.
   */
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }
  
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Product type 112 gets FLAG_FULLSCREEN (1024), added to the window's existing flags.
    if (WatchQQCustomizedController.productType == 112) {
      getWindow().addFlags(1024);
    }
    // The layout must contain these ids. A missing one leaves its field null, and the matching
    // setter then throws NullPointerException.
    this.titleView = ((TextView)findViewById(R.id.wear_dialog_title));
    this.closeView = ((ImageView)findViewById(R.id.wear_dialog_close));
    this.iconView = ((ImageView)findViewById(R.id.wear_dialog_icon));
    this.actionButton = ((Button)findViewById(R.id.wear_dialog_action));
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // -1 is MATCH_PARENT, and with zero decor padding the dialog fills the whole window.
    layoutParams.width = -1;
    layoutParams.height = -1;
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    getWindow().setAttributes(layoutParams);
  }
  
  public void setIcon(int resId)
  {
    this.iconView.setImageResource(resId);
  }
  
  public void setOnActionListener(final DialogInterface.OnClickListener listener)
  {
    this.actionButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // The action and close listeners both report which = 0, so one listener shared by both
        // cannot tell them apart by that argument.
        listener.onClick(QQWearCustomDialog.this, 0);
      }
    });
  }
  
  public void setOnCloseListener(final DialogInterface.OnClickListener listener)
  {
    this.closeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        listener.onClick(QQWearCustomDialog.this, 0);
      }
    });
  }
  
  public void setTitleText(int resId)
  {
    this.titleView.setText(resId);
  }
}
