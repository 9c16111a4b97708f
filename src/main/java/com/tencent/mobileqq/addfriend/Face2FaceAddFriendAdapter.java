/*
 * Backs the horizontal list of people added on the search page, keeping Face2FaceFriendInfo
 * entries in insertion order. setPickerView has to run before addFriend, because addFriend uses
 * the picker to post a scroll to the newest entry 50 ms later. getView binds avatars and plays a
 * progress animation at most once per uin, tracked in animatedUins. A friend-list observer
 * registered in the constructor swaps in updated avatars for visible cells, and a tap on the wheel
 * opens that person's profile. destroy unregisters the observer and drops the app and the context.
 */
package com.tencent.mobileqq.addfriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.widget.HorizontalPickerView;
import com.tencent.mobileqq.widget.HorizontalWheelView;
import com.tencent.mobileqq.widget.HorizontalWheelView.OnClickListener;
import com.tencent.qqlite.R;
import com.tencent.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Face2FaceAddFriendAdapter
  extends BaseAdapter
  implements HorizontalWheelView.OnClickListener
{
  HorizontalPickerView pickerView;
  HorizontalWheelView wheelView;
  private Runnable scrollToEndRunnable;
  /**
   * Updates only the visible children whose holder uin matches; off-screen cells get the new
   * avatar when getView binds them again.
   */
  private FriendListObserver friendListObserver = new FriendListObserver()
  {
    @Override
    protected void onUpdateCustomHead(boolean success, String uin)
    {
      if (uin == null) {
        return;
      }
      if ((success) && (Face2FaceAddFriendAdapter.this.pickerView != null))
      {
        int childCount = Face2FaceAddFriendAdapter.this.wheelView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
          Object tag = Face2FaceAddFriendAdapter.this.wheelView.getChildAt(i).getTag(R.id.view_holder_tag);
          if ((tag instanceof Face2FaceAddFriendAdapter$ViewHolder))
          {
            Face2FaceAddFriendAdapter$ViewHolder holder = (Face2FaceAddFriendAdapter$ViewHolder)tag;
            if (holder.uin.equals(uin)) {
              holder.avatarView.setImageDrawable(Face2FaceAddFriendAdapter.this.app.getFaceDrawable(uin));
            }
          }
        }
      }
    }
  };
  private Context context;
  QQAppInterface app;
  ArrayList friendList;
  /**
   * Uins whose progress animation has finished, so a recycled or rebound cell does not replay it.
   */
  Set animatedUins;
  
  public Face2FaceAddFriendAdapter(Context context, QQAppInterface app)
  {
    this.context = context;
    this.app = app;
    this.friendList = new ArrayList<>();
    this.animatedUins = new HashSet<>();
    // The observer stays registered until destroy removes it.
    this.app.addObserver(this.friendListObserver);
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.friendList.get(position);
  }
  
  public ArrayList getFriendList()
  {
    return this.friendList;
  }
  
  public void destroy()
  {
    if (this.friendListObserver != null)
    {
      this.app.removeObserver(this.friendListObserver);
      this.friendListObserver = null;
    }
    this.app = null;
    this.context = null;
  }
  
  public void addFriend(Face2FaceFriendInfo info)
  {
    this.friendList.add(info);
    // Removing the pending runnable first merges bursts: three friends added in a row lead to one
    // scroll, 50 ms after the last add.
    this.pickerView.removeCallbacks(this.scrollToEndRunnable);
    this.pickerView.postDelayed(this.scrollToEndRunnable, 50L);
    notifyDataSetChanged();
  }
  
  public void setPickerView(HorizontalPickerView pickerView)
  {
    this.pickerView = pickerView;
    // The picker's first child is taken as the HorizontalWheelView that receives clicks and holds
    // the cells the observer searches.
    this.wheelView = ((HorizontalWheelView)this.pickerView.getChildAt(0));
    this.wheelView.setOnClickListener(this);
    this.scrollToEndRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        // Selects the last index, for example 4 when there are five entries, so the newest person
        // is in view.
        if (!Face2FaceAddFriendAdapter.this.friendList.isEmpty()) {
          Face2FaceAddFriendAdapter.this.pickerView.setSelection(Face2FaceAddFriendAdapter.this.friendList.size() - 1);
        }
      }
    };
  }
  
  @Override
  public int getCount()
  {
    return this.friendList.size();
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Face2FaceAddFriendAdapter$ViewHolder holder;
    if (convertView == null)
    {
      convertView = View.inflate(this.context, R.layout.face2face_friend_item, null);
      holder = new Face2FaceAddFriendAdapter$ViewHolder(this);
      holder.avatarView = ((ImageView)convertView.findViewById(R.id.friend_avatar));
      holder.doneIcon = ((ImageView)convertView.findViewById(R.id.friend_done_icon));
      holder.progressBar = ((CircleProgressBar)convertView.findViewById(R.id.friend_progress));
      convertView.setTag(R.id.view_holder_tag, holder);
    }
    else
    {
      // Recycled views carry their holder under view_holder_tag, the same key that the observer
      // and onClick read.
      holder = (Face2FaceAddFriendAdapter$ViewHolder)convertView.getTag(R.id.view_holder_tag);
    }
    Face2FaceFriendInfo info = (Face2FaceFriendInfo)getItem(position);
    holder.avatarView.setImageDrawable(this.app.getFaceDrawable(info.uin));
    holder.uin = info.uin;
    holder.nickname = info.nickname;
    // The animation plays only when the entry asks for it and its uin has not finished one; the
    // holder becomes the listener so that onAnimationEnd can record the uin.
    if (info.needsAnimation() && !this.animatedUins.contains(info.uin))
    {
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.doneIcon.setVisibility(View.GONE);
      holder.avatarView.setAlpha(0.5F);
      holder.progressBar.setAnimationListener(holder);
      holder.progressBar.start();
    }
    else
    {
      // With the listener cleared, onAnimationEnd no longer records a uin for this cell.
      holder.progressBar.setAnimationListener(null);
      holder.progressBar.setVisibility(View.GONE);
      holder.doneIcon.setVisibility(View.VISIBLE);
      holder.avatarView.setAlpha(1.0F);
    }
    holder.avatarView.setTag(holder.uin);
    return convertView;
  }
  
  @Override
  public void onClick(View view)
  {
    // Reads the holder stored by getView, whose uin and nickname identify whose profile card to
    // open.
    Object tag = view.getTag(R.id.view_holder_tag);
    if ((tag != null) && ((tag instanceof Face2FaceAddFriendAdapter$ViewHolder)))
    {
      Face2FaceAddFriendAdapter$ViewHolder holder = (Face2FaceAddFriendAdapter$ViewHolder)tag;
      ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(holder.uin, 30);
      allInOne.nickname = holder.nickname;
      allInOne.profileEntryType = 126;
      ProfileActivity.openProfileCard(this.context, allInOne);
    }
  }
}
