package com.tencent.qqlite.filemanager.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Shows one row per file session. The list is kept by reference, not copied, so the caller's later
 * changes appear on the next redraw.
 */
public class OnlineFileSessionAdapter extends BaseAdapter
{
  private Context context;
  private OnlineFileSessionActivity activity;
  private LayoutInflater inflater;
  private List sessionList;
  /**
   * Maps a session id (boxed as Long) to its running animation, so redrawing a receiving row
   * reuses the same drawable. Entries are removed only by stopAnimation.
   */
  private HashMap drawableCache = new HashMap();

  public OnlineFileSessionAdapter(Context paramContext, List paramList, OnlineFileSessionActivity paramOnlineFileSessionActivity)
  {
    this.context = paramContext;
    this.sessionList = paramList;
    this.activity = paramOnlineFileSessionActivity;
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount()
  {
    return this.sessionList.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.sessionList.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids do not stay with a session when the list changes.
    return paramInt;
  }

  @Override
  @TargetApi(8)
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Every element must be an OnlineFileSessionInfo, or this cast throws.
    OnlineFileSessionInfo localOnlineFileSessionInfo = (OnlineFileSessionInfo)this.sessionList.get(paramInt);
    if (localOnlineFileSessionInfo == null)
      return null;
    OnlineFileSessionAdapter$ItemHolder localItemHolder;
    // A new row inflates the layout and stores its child views in a holder set as the tag. A
    // recycled row reuses that holder, so every field must be set again here or it keeps the
    // previous session's value.
    if (paramView == null)
    {
      localItemHolder = new OnlineFileSessionAdapter$ItemHolder(this);
      paramView = this.inflater.inflate(2130903272, paramViewGroup, false);
      localItemHolder.headerText = ((TextView)paramView.findViewById(2131297190));
      localItemHolder.itemLayout = ((RelativeLayout)paramView.findViewById(2131297173));
      localItemHolder.typeIcon = ((ImageView)paramView.findViewById(2131297174));
      localItemHolder.nameText = ((TextView)paramView.findViewById(2131297176));
      localItemHolder.sizeText = ((TextView)paramView.findViewById(2131297178));
      localItemHolder.normalLayout = ((LinearLayout)paramView.findViewById(2131297180));
      localItemHolder.clickArea = ((LinearLayout)paramView.findViewById(2131297182));
      localItemHolder.statusText = ((TextView)paramView.findViewById(2131297185));
      localItemHolder.statusIcon = ((ImageView)paramView.findViewById(2131297186));
      localItemHolder.actionButton = ((Button)paramView.findViewById(2131297181));
      localItemHolder.messageText = ((TextView)paramView.findViewById(2131297187));
      localItemHolder.progressIcon = ((ImageView)paramView.findViewById(2131297179));
      paramView.setTag(localItemHolder);
    }
    else
    {
      localItemHolder = (OnlineFileSessionAdapter$ItemHolder)paramView.getTag();
    }
    // only the first row shows the header
    if (paramInt == 0)
      localItemHolder.headerText.setVisibility(0);
    else
      localItemHolder.headerText.setVisibility(8);
    localItemHolder.nameText.setText(localOnlineFileSessionInfo.fileName);
    localItemHolder.sizeText.setText(OnlineFileSessionInfo.filesizeToString(localOnlineFileSessionInfo.fileSize));
    // icon by file type
    switch (localOnlineFileSessionInfo.fileType)
    {
    case 0:
      localItemHolder.typeIcon.setImageResource(2130838106);
      break;
    case 1:
      localItemHolder.typeIcon.setImageResource(2130838103);
      break;
    case 2:
      localItemHolder.typeIcon.setImageResource(2130838107);
      break;
    case 3:
      localItemHolder.typeIcon.setImageResource(2130838105);
      break;
    case 4:
      localItemHolder.typeIcon.setImageResource(2130838096);
      break;
    case 5:
      localItemHolder.typeIcon.setImageResource(2130838094);
      break;
    case 6:
      localItemHolder.typeIcon.setImageResource(2130838087);
      break;
    case 7:
      localItemHolder.typeIcon.setImageResource(2130838098);
      break;
    case 8:
      localItemHolder.typeIcon.setImageResource(2130838109);
      break;
    case 9:
      localItemHolder.typeIcon.setImageResource(2130838093);
      break;
    // Types outside 0 to 9 get the same icon as type 0.
    default:
      localItemHolder.typeIcon.setImageResource(2130838106);
      break;
    }
    // The click listeners get this holder through the view tag and use fileId to tell which
    // session was pressed.
    localItemHolder.fileId = localOnlineFileSessionInfo.sessionId;
    // Values follow the DO_STATE_* constants. A value not listed leaves the recycled row as it was
    // last drawn.
    switch (localOnlineFileSessionInfo.doState)
    {
    default:
      break;
    case 0:
      setHolderState(localItemHolder, false, null);
      localItemHolder.clickArea.setClickable(true);
      localItemHolder.statusIcon.setVisibility(8);
      localItemHolder.statusText.setVisibility(8);
      localItemHolder.clickArea.setBackgroundResource(2130838353);
      break;
    // setHolderState sets the click listeners again, and setting a listener makes a view
    // clickable. The setClickable(false) calls must therefore come after it.
    case 1:
      setHolderState(localItemHolder, false, null);
      localItemHolder.clickArea.setBackgroundResource(2130837633);
      localItemHolder.clickArea.setClickable(false);
      localItemHolder.actionButton.setClickable(false);
      localItemHolder.statusIcon.setVisibility(8);
      localItemHolder.statusText.setVisibility(0);
      startAnimation(localItemHolder.statusText, localOnlineFileSessionInfo.sessionId);
      break;
    case 2:
      setHolderState(localItemHolder, false, null);
      localItemHolder.clickArea.setBackgroundResource(2130837633);
      // This clears any animation left from the receiving state and frees its cache entry. It does
      // nothing if no animation was started.
      stopAnimation(localItemHolder.statusText, localOnlineFileSessionInfo.sessionId);
      localItemHolder.statusIcon.setVisibility(0);
      localItemHolder.statusText.setVisibility(8);
      localItemHolder.clickArea.setClickable(false);
      break;
    case 3:
      setHolderState(localItemHolder, false, null);
      localItemHolder.clickArea.setBackgroundResource(2130838353);
      stopAnimation(localItemHolder.statusText, localOnlineFileSessionInfo.sessionId);
      localItemHolder.statusIcon.setVisibility(8);
      localItemHolder.statusText.setVisibility(8);
      localItemHolder.clickArea.setClickable(true);
      break;
    // These states hide the normal layout and show the session's errorMessage instead.
    case 4:
    case 5:
    case 6:
    case 7:
      setHolderState(localItemHolder, true, localOnlineFileSessionInfo.errorMessage);
      stopAnimation(localItemHolder.statusText, localOnlineFileSessionInfo.sessionId);
      break;
    }
    return paramView;
  }

  /**
   * Loads the animation once per session id and caches it. Later calls reuse it and start it
   * again.
   */
  public void startAnimation(TextView paramTextView, long paramLong)
  {
    AnimationDrawable localAnimationDrawable = (AnimationDrawable)this.drawableCache.get(Long.valueOf(paramLong));
    if (localAnimationDrawable == null)
    {
      localAnimationDrawable = (AnimationDrawable)this.activity.getResources().getDrawable(2130837758);
      this.drawableCache.put(Long.valueOf(paramLong), localAnimationDrawable);
    }
    paramTextView.setCompoundDrawablesWithIntrinsicBounds(localAnimationDrawable, null, null, null);
    localAnimationDrawable.start();
  }

  /**
   * Does nothing if no animation is cached for the id. Otherwise it clears the text's left
   * drawable and drops the entry, so the next start loads a new one.
   */
  public void stopAnimation(TextView paramTextView, long paramLong)
  {
    AnimationDrawable localAnimationDrawable = (AnimationDrawable)this.drawableCache.get(Long.valueOf(paramLong));
    if (localAnimationDrawable != null)
    {
      localAnimationDrawable.stop();
      paramTextView.setCompoundDrawables(null, null, null, null);
      this.drawableCache.remove(Long.valueOf(paramLong));
    }
  }

  /**
   * With true, the normal layout is replaced by the message text, and the string is used only in
   * this case. With false, the click area and button are tagged with the holder, so the activity's
   * shared listeners know which row was pressed.
   */
  public void setHolderState(OnlineFileSessionAdapter$ItemHolder paramItemHolder, boolean paramBoolean, String paramString)
  {
    if (paramBoolean)
    {
      paramItemHolder.normalLayout.setVisibility(8);
      paramItemHolder.messageText.setVisibility(0);
      paramItemHolder.messageText.setText(paramString);
      paramItemHolder.progressIcon.setVisibility(0);
    }
    else
    {
      paramItemHolder.progressIcon.setVisibility(8);
      paramItemHolder.clickArea.setTag(paramItemHolder);
      paramItemHolder.clickArea.setOnClickListener(this.activity.actionClickListener);
      paramItemHolder.actionButton.setTag(paramItemHolder);
      paramItemHolder.actionButton.setOnClickListener(this.activity.secondaryClickListener);
      paramItemHolder.normalLayout.setVisibility(0);
      paramItemHolder.messageText.setVisibility(8);
    }
  }
}
