/*
 * Caches the child views of one session row, plus the id of the session it shows, so
 * OnlineFileSessionAdapter looks them up once at inflation and reuses them each time the row view
 * is recycled.
 */
package com.tencent.qqlite.filemanager.data;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OnlineFileSessionAdapter$ItemHolder
{
  public RelativeLayout itemLayout;
  public TextView nameText;
  public TextView sizeText;
  public TextView headerText;
  public TextView statusText;
  public TextView messageText;
  public ImageView statusIcon;
  public ImageView typeIcon;
  public ImageView progressIcon;
  public LinearLayout normalLayout;
  public LinearLayout clickArea;
  public Button actionButton;
  /**
   * Rewritten from sessionId on every bind. setHolderState tags the click area and action button
   * with this holder, so their click handlers can read the id from the view's tag.
   */
  public long fileId;
  public AnimationDrawable animDrawable;
  final OnlineFileSessionAdapter adapter;

  public OnlineFileSessionAdapter$ItemHolder(OnlineFileSessionAdapter sessionAdapter)
  {
    this.adapter = sessionAdapter;
  }
}
