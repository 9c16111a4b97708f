/*
 * Binds a list of OnlineFileSessionInfo records to list rows, one per session. Each row shows the
 * name, the formatted size, an icon chosen by fileType and controls chosen by doState. Inflated
 * rows keep an ItemHolder in their tag, so a recycled view skips the view lookups. Each session id
 * can own one AnimationDrawable in drawableCache: it is created and started while the session is
 * in state 1, and stopped and dropped in states 2 to 7. setHolderState switches a row between the
 * normal layout, wired to the activity's click listeners, and a message layout that shows the
 * session's error text.
 */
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

public class OnlineFileSessionAdapter extends BaseAdapter
{
  private Context context;
  private OnlineFileSessionActivity activity;
  private LayoutInflater inflater;
  /**
   * Entries are cast to OnlineFileSessionInfo in getView. The caller's list object is kept as is,
   * so later edits to it change what the adapter reports.
   */
  private List sessionList;
  /**
   * Maps a Long session id to its running status animation. startAnimation adds entries and
   * stopAnimation removes them.
   */
  private HashMap drawableCache = new HashMap();

  public OnlineFileSessionAdapter(Context ctx, List sessions, OnlineFileSessionActivity sessionActivity)
  {
    this.context = ctx;
    this.sessionList = sessions;
    this.activity = sessionActivity;
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount()
  {
    return this.sessionList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.sessionList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so ids shift whenever the list order changes.
    return position;
  }

  @Override
  @TargetApi(8)
  public View getView(int position, View convertView, ViewGroup parent)
  {
    OnlineFileSessionInfo sessionInfo = (OnlineFileSessionInfo)this.sessionList.get(position);
    if (sessionInfo == null)
      return null;
    OnlineFileSessionAdapter$ItemHolder holder;
    // A fresh row is inflated and its child views are stored in a new holder kept in the view's
    // tag. A recycled row reads that holder back instead of calling findViewById again.
    if (convertView == null)
    {
      holder = new OnlineFileSessionAdapter$ItemHolder(this);
      // Passing the parent with false takes layout params from the list without attaching the row,
      // because the list attaches the returned view itself.
      convertView = this.inflater.inflate(2130903272, parent, false);
      holder.headerText = ((TextView)convertView.findViewById(2131297190));
      holder.itemLayout = ((RelativeLayout)convertView.findViewById(2131297173));
      holder.typeIcon = ((ImageView)convertView.findViewById(2131297174));
      holder.nameText = ((TextView)convertView.findViewById(2131297176));
      holder.sizeText = ((TextView)convertView.findViewById(2131297178));
      holder.normalLayout = ((LinearLayout)convertView.findViewById(2131297180));
      holder.clickArea = ((LinearLayout)convertView.findViewById(2131297182));
      holder.statusText = ((TextView)convertView.findViewById(2131297185));
      holder.statusIcon = ((ImageView)convertView.findViewById(2131297186));
      holder.actionButton = ((Button)convertView.findViewById(2131297181));
      holder.messageText = ((TextView)convertView.findViewById(2131297187));
      holder.progressIcon = ((ImageView)convertView.findViewById(2131297179));
      convertView.setTag(holder);
    }
    else
    {
      holder = (OnlineFileSessionAdapter$ItemHolder)convertView.getTag();
    }
    // only the first row shows the header
    if (position == 0)
      holder.headerText.setVisibility(View.VISIBLE);
    else
      holder.headerText.setVisibility(View.GONE);
    holder.nameText.setText(sessionInfo.fileName);
    holder.sizeText.setText(OnlineFileSessionInfo.filesizeToString(sessionInfo.fileSize));
    // icon by file type
    switch (sessionInfo.fileType)
    {
    // Codes follow the OL_FILE_TYPE constants produced by OnlineFileSessionInfo.getFileType. Any
    // value outside 0 to 9 falls to default and gets the same icon as 0 (unknown).
    case 0:
      holder.typeIcon.setImageResource(2130838106);
      break;
    case 1:
      holder.typeIcon.setImageResource(2130838103);
      break;
    case 2:
      holder.typeIcon.setImageResource(2130838107);
      break;
    case 3:
      holder.typeIcon.setImageResource(2130838105);
      break;
    case 4:
      holder.typeIcon.setImageResource(2130838096);
      break;
    case 5:
      holder.typeIcon.setImageResource(2130838094);
      break;
    case 6:
      holder.typeIcon.setImageResource(2130838087);
      break;
    case 7:
      holder.typeIcon.setImageResource(2130838098);
      break;
    case 8:
      holder.typeIcon.setImageResource(2130838109);
      break;
    case 9:
      holder.typeIcon.setImageResource(2130838093);
      break;
    default:
      holder.typeIcon.setImageResource(2130838106);
      break;
    }
    // Copied into the holder so a click handler that receives the holder through a view tag knows
    // which session the row is showing.
    holder.fileId = sessionInfo.sessionId;
    // States follow the DO_STATE constants. A value with no case changes none of the row's
    // controls.
    switch (sessionInfo.doState)
    {
    default:
      break;
    // State 0: normal layout, clickable area, and neither the status icon nor the status text.
    case 0:
      setHolderState(holder, false, null);
      holder.clickArea.setClickable(true);
      holder.statusIcon.setVisibility(View.GONE);
      holder.statusText.setVisibility(View.GONE);
      holder.clickArea.setBackgroundResource(2130838353);
      break;
    // State 1 (receiving): the area and the button stop taking clicks, and the status text shows
    // this session's animation.
    case 1:
      setHolderState(holder, false, null);
      holder.clickArea.setBackgroundResource(2130837633);
      holder.clickArea.setClickable(false);
      holder.actionButton.setClickable(false);
      holder.statusIcon.setVisibility(View.GONE);
      holder.statusText.setVisibility(View.VISIBLE);
      startAnimation(holder.statusText, sessionInfo.sessionId);
      break;
    // State 2 (success): this session's animation stops and the status icon replaces the status
    // text.
    case 2:
      setHolderState(holder, false, null);
      holder.clickArea.setBackgroundResource(2130837633);
      stopAnimation(holder.statusText, sessionInfo.sessionId);
      holder.statusIcon.setVisibility(View.VISIBLE);
      holder.statusText.setVisibility(View.GONE);
      holder.clickArea.setClickable(false);
      break;
    // State 3 (failed): the row looks as in state 0 again, and any animation left from state 1 is
    // stopped.
    case 3:
      setHolderState(holder, false, null);
      holder.clickArea.setBackgroundResource(2130838353);
      stopAnimation(holder.statusText, sessionInfo.sessionId);
      holder.statusIcon.setVisibility(View.GONE);
      holder.statusText.setVisibility(View.GONE);
      holder.clickArea.setClickable(true);
      break;
    // States 4 to 7 swap the normal layout for the session's errorMessage. The true branch of
    // setHolderState leaves listeners and clickability untouched.
    case 4:
    case 5:
    case 6:
    case 7:
      setHolderState(holder, true, sessionInfo.errorMessage);
      stopAnimation(holder.statusText, sessionInfo.sessionId);
      break;
    }
    return convertView;
  }

  /**
   * Reuses the drawable cached for this session, or loads one and caches it, so repeated binds
   * during state 1 keep the same drawable. It is set as the left compound drawable at its
   * intrinsic size and then started.
   */
  public void startAnimation(TextView textView, long sessionId)
  {
    AnimationDrawable animation = (AnimationDrawable)this.drawableCache.get(Long.valueOf(sessionId));
    if (animation == null)
    {
      animation = (AnimationDrawable)this.activity.getResources().getDrawable(2130837758);
      this.drawableCache.put(Long.valueOf(sessionId), animation);
    }
    textView.setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null);
    animation.start();
  }

  /**
   * Acts only if the session has a cached drawable. It stops it, clears all four compound
   * drawables of the given view and removes the cache entry, so a later startAnimation loads a new
   * one.
   */
  public void stopAnimation(TextView textView, long sessionId)
  {
    AnimationDrawable animation = (AnimationDrawable)this.drawableCache.get(Long.valueOf(sessionId));
    if (animation != null)
    {
      animation.stop();
      textView.setCompoundDrawables(null, null, null, null);
      this.drawableCache.remove(Long.valueOf(sessionId));
    }
  }

  /**
   * With showMessage true, hides the normal layout and shows message plus the progress icon. With
   * false, it re-registers the activity's listeners on every bind and restores the normal layout.
   */
  public void setHolderState(OnlineFileSessionAdapter$ItemHolder holder, boolean showMessage, String message)
  {
    if (showMessage)
    {
      holder.normalLayout.setVisibility(View.GONE);
      holder.messageText.setVisibility(View.VISIBLE);
      holder.messageText.setText(message);
      holder.progressIcon.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.progressIcon.setVisibility(View.GONE);
      // Tagging both clickable views with the holder gives the shared activity listeners the row's
      // fileId.
      holder.clickArea.setTag(holder);
      holder.clickArea.setOnClickListener(this.activity.actionClickListener);
      holder.actionButton.setTag(holder);
      holder.actionButton.setOnClickListener(this.activity.secondaryClickListener);
      holder.normalLayout.setVisibility(View.VISIBLE);
      holder.messageText.setVisibility(View.GONE);
    }
  }
}
