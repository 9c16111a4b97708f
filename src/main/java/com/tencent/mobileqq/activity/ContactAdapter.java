/*
 * Adapter for the contact list that flattens a SparseArray of per-key lists into one row sequence
 * in ascending key order. setData (normal mode) and setSearchData (search mode) install the groups
 * and prepend header entries before notifying the list. getView binds each item as a section
 * title, a friend, or a troop or discussion. Avatars come from a FaceDecoder cache, and a miss
 * shows a default face and queues a decode whose completion is pushed into the visible row with
 * that uin. Scrolling pauses the decoder, and returning to idle resumes it and reloads every
 * visible avatar.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.recent.cur.DragTextView;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.PhoneContactManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.data.ContactNode;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.onlinestatus.OnlineStatusView;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AbsListView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter
  implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
  private QQAppInterface app;
  private Context context;
  private FaceDecoder faceDecoder = null;
  private ArrayList groupList;
  public final int modeNormal;
  public final int modeSearch;
  private View.OnClickListener onClickListener;
  /**
   * 1 for normal listing, 2 for search; picks plain or highlighted name text and which header
   * nodes are added.
   */
  private int qqMode;
  private String searchKeyword;
  /**
   * Key to List of rows; getCount and getItem walk it in SparseArray key order, skipping null
   * lists.
   */
  private SparseArray sortedGroups;
  private FPSSwipListView swipListView;

  public ContactAdapter(Context hostContext, QQAppInterface appInterface, FPSSwipListView listView, View.OnClickListener rowClickListener)
  {
    this.modeNormal = 1;
    this.modeSearch = 2;
    this.qqMode = 1;
    this.context = hostContext;
    this.app = appInterface;
    this.faceDecoder = new FaceDecoder(this.context, this.app);
    this.faceDecoder.setDecodeTaskCompletionListener(this);
    this.swipListView = listView;
    this.onClickListener = rowClickListener;
  }

  /**
   * Prepends section-title nodes. In normal mode only list key 1 gets a troop title, and only when
   * more than one list exists. In search mode lists 0 and 1 each get a title built from their size
   * before the insert; e.g. three matching friends give a friend title made with 3.
   */
  protected void addHeaderNodes(Context nodeContext, SparseArray groups, int mode)
  {
    if (mode == 1)
    {
      if ((groups.size() > 1) && (groups.get(1) != null))
        ((List)groups.get(1)).add(0, ContactNode.getContactTroopNode(nodeContext));
    }
    else if ((mode == 2) && (groups.size() > 0))
    {
      if (groups.get(0) != null)
      {
        int i = ((List)groups.get(0)).size();
        ((List)groups.get(0)).add(0, ContactNode.getSearchFriendNode(this.context, i));
      }
      if (groups.get(1) != null)
      {
        int j = ((List)groups.get(1)).size();
        ((List)groups.get(1)).add(0, ContactNode.getSearchTroopNode(this.context, j));
      }
    }
  }

  /**
   * Clears uin and sets itemType to -1 so a face decoded for the row's previous contact no longer
   * matches this recycled row.
   */
  protected void bindContactNode(ContactNode node, ContactAdapter$ViewHolder holder)
  {
    holder.titleView.setVisibility(View.VISIBLE);
    holder.friendRow.setVisibility(View.GONE);
    holder.uin = "";
    holder.itemType = -1;
    holder.titleView.setText(node.title);
  }

  /**
   * The two pseudo-friends inserted by setData get fixed icons: phone contacts (itemType 3, with
   * an unread badge only when its count is positive) and new friends (itemType 4). Every other
   * friend uses face type 1 and shows online status.
   */
  private void bindFriends(Friends friend, ContactAdapter$ViewHolder holder)
  {
    holder.titleView.setVisibility(View.GONE);
    holder.friendRow.setVisibility(View.VISIBLE);
    String friendUin = friend.uin;
    setFriendText(holder.nameView, friend, this.qqMode);
    holder.uin = friendUin;
    PhoneContactManagerImp phoneContactManager = (PhoneContactManagerImp)this.app.getManager(10);
    if (friendUin.equals(AppConstants.PHONE_CONTACT_UIN))
    {
      holder.itemType = 3;
      int badgeCount = phoneContactManager.getBadgeCount();
      if (badgeCount > 0)
      {
        holder.dragBadge.setVisibility(View.VISIBLE);
        holder.dragBadge.setText(String.valueOf(badgeCount));
      }
      loadAvatar(holder.avatarView, 104, friendUin);
      return;
    }
    if (friendUin.equals(AppConstants.NEW_FRIEND_UIN))
    {
      holder.itemType = 4;
      loadAvatar(holder.avatarView, 105, friendUin);
      return;
    }
    holder.itemType = 0;
    loadAvatar(holder.avatarView, 1, friendUin);
    bindOnlineStatus(holder, friend);
  }

  /**
   * Troops keep face type 4 and itemType 1. Discussions use face type 101 and itemType 2, with a
   * name built by ContactUtils.
   */
  protected void bindGroupInfo(Object group, ContactAdapter$ViewHolder holder)
  {
    holder.titleView.setVisibility(View.GONE);
    holder.friendRow.setVisibility(View.VISIBLE);
    String groupName = "";
    String groupUin = "";
    if (group != null)
    {
      int faceType = 4;
      if ((group instanceof TroopInfo))
      {
        TroopInfo troopInfo = (TroopInfo)group;
        groupName = troopInfo.troopname;
        groupUin = troopInfo.troopuin;
        holder.itemType = 1;
      }
      else if ((group instanceof DiscussionInfo))
      {
        groupName = ContactUtils.getDiscussionName(this.context, (DiscussionInfo)group);
        groupUin = ((DiscussionInfo)group).uin;
        faceType = 101;
        holder.itemType = 2;
      }
      setHighlightText(holder.nameView, groupName, this.searchKeyword, this.qqMode);
      loadAvatar(holder.avatarView, faceType, groupUin);
      holder.uin = groupUin;
    }
  }

  private void bindOnlineStatus(ContactAdapter$ViewHolder holder, Friends friend)
  {
    int i = ContactUtils.getFriendStatus(friend.detalStatusFlag, friend.iTermType);
    holder.statusView.setVisibility(View.VISIBLE);
    // getView resets alpha to 1.0 before each bind, so this half-alpha dimming does not carry over
    // to the next friend shown in a recycled row.
    if (i == 0)
      holder.avatarView.setAlpha(0.5F);
    holder.statusView.setOnlineStatus(friend);
  }

  /**
   * With a null uin, reloads the avatar of every visible row from its stored item type and uin.
   * Otherwise it sets the bitmap on the first visible row whose uin matches and stops.
   */
  private void refreshVisibleAvatars(String uin, Bitmap bitmap)
  {
    int i = this.swipListView.getChildCount();
    for (int j = 0; j < i; j++)
    {
      Object tag = this.swipListView.getChildAt(j).getTag();
      if ((tag != null) && ((tag instanceof ContactAdapter$ViewHolder)))
      {
        ContactAdapter$ViewHolder holder = (ContactAdapter$ViewHolder)tag;
        if (uin == null)
        {
          // Map the row's item type back to its face type
          int k = 4;
          if (holder.itemType == 2)
            k = 101;
          else if (holder.itemType != 1)
            k = holder.itemType == 3 ? 104 : holder.itemType == 4 ? 105 : 1;
          loadAvatar(holder.avatarView, k, holder.uin);
        }
        else if (uin.equals(holder.uin))
        {
          holder.avatarView.setImageDrawable(new BitmapDrawable(this.context.getResources(), bitmap));
          return;
        }
      }
    }
  }

  @Override
  public void onDecodeTaskCompleted(int type, int remaining, String uin, Bitmap face)
  {
    // Results that arrive while scrolling are dropped; the refresh on returning to idle reloads
    // the visible rows instead.
    if ((!this.faceDecoder.isPausing()) && (face != null))
      refreshVisibleAvatars(uin, face);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Any non-idle state drops queued decodes and pauses, so loadAvatar shows only cached or
    // default faces during a drag or fling.
    if (scrollState != 0)
    {
      this.faceDecoder.cancelPendingRequests();
      this.faceDecoder.pause();
      return;
    }
    // On reaching idle after a pause, stale requests are discarded, decoding resumes, and a
    // null-uin refresh queues decodes for the visible cache misses.
    if (this.faceDecoder.isPausing())
    {
      this.faceDecoder.cancelPendingRequests();
      this.faceDecoder.resume();
      refreshVisibleAvatars(null, null);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  /**
   * Afterwards getCount reports 0 until setData or setSearchData installs new groups.
   */
  public void clearData()
  {
    if (this.sortedGroups != null)
    {
      this.sortedGroups.clear();
      this.sortedGroups = null;
    }
    if (this.groupList != null)
    {
      this.groupList.clear();
      this.groupList = null;
    }
  }

  @Override
  public int getCount()
  {
    // Sums the sizes of all non-null lists; e.g. lists of 3 and 5 rows plus a null entry give 8.
    if ((this.sortedGroups == null) || (this.sortedGroups.size() == 0))
      return 0;
    int i = this.sortedGroups.size();
    int j = 0;
    for (int k = 0; k < i; k++)
    {
      int m = this.sortedGroups.keyAt(k);
      if (this.sortedGroups.get(m) != null)
        j += ((List)this.sortedGroups.get(m)).size();
    }
    return j;
  }

  /**
   * Maps a flat position onto the lists by subtracting each list's size until the position fits.
   * With sizes 3 and 5, position 4 skips the first list (4-3=1) and returns item 1 of the second.
   * Positions past the end give null.
   */
  @Override
  public Object getItem(int position)
  {
    int i = this.sortedGroups.size();
    for (int j = 0; j < i; j++)
    {
      int k = this.sortedGroups.keyAt(j);
      // Missing groups are not counted by getCount either
      if (this.sortedGroups.get(k) == null)
        continue;
      int m = ((List)this.sortedGroups.get(k)).size();
      if (position < m)
        return ((List)this.sortedGroups.get(k)).get(position);
      position -= m;
    }
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ContactAdapter$ViewHolder holder;
    // A new row is inflated once, and its child views are cached in a holder stored as the view's
    // tag; a recycled row reuses that holder.
    if (convertView == null)
    {
      convertView = View.inflate(this.context, R.layout.contact_list_item, null);
      holder = new ContactAdapter$ViewHolder(this);
      holder.titleView = ((TextView)convertView.findViewById(R.id.contact_title));
      holder.friendRow = ((RelativeLayout)convertView.findViewById(R.id.contact_row));
      holder.avatarView = ((ImageView)convertView.findViewById(R.id.contact_avatar));
      holder.nameView = ((TextView)convertView.findViewById(R.id.contact_name));
      holder.dragBadge = ((DragTextView)convertView.findViewById(R.id.unread_badge));
      holder.statusView = ((OnlineStatusView)convertView.findViewById(R.id.online_status));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ContactAdapter$ViewHolder)convertView.getTag();
    }
    // Resets the state a previous binding may have changed (badge, dimmed avatar, status view)
    // before the recycled row is rebound.
    holder.dragBadge.setVisibility(View.GONE);
    holder.avatarView.setAlpha(1.0F);
    holder.statusView.setVisibility(View.GONE);
    Object item = getItem(position);
    // Anything that is neither a ContactNode nor a Friends, including null, goes to bindGroupInfo.
    if ((item instanceof ContactNode))
      bindContactNode((ContactNode)item, holder);
    else if ((item instanceof Friends))
      bindFriends((Friends)item, holder);
    else
      bindGroupInfo(item, holder);
    convertView.setOnClickListener(this.onClickListener);
    return convertView;
  }

  /**
   * Puts a synthetic Friends with the given uin, and a name from nameResId, at the head of list 0.
   * It does nothing if groups is null or empty or if list 0 is absent.
   */
  public void insertHeaderItem(SparseArray groups, String uin, int nameResId)
  {
    if ((groups != null) && (groups.size() > 0))
    {
      Friends friend = new Friends();
      friend.uin = uin;
      if (this.context != null)
        friend.name = this.context.getResources().getString(nameResId);
      if (groups.get(0) != null)
        ((List)groups.get(0)).add(0, friend);
    }
  }

  /**
   * Phone contacts (104) and new friends (105) use fixed drawables. For other types, a cache miss
   * shows the default face and requests a decode unless the decoder is paused; type 4 uses the
   * overload with the extra flag and byte. Discussions (101) never request a decode and always
   * take their drawable from ImageUtil.
   */
  protected void loadAvatar(ImageView avatarView, int faceType, String uin)
  {
    if (avatarView == null)
      return;
    if (faceType == 104)
    {
      avatarView.setImageResource(R.drawable.phone_contact_icon);
      return;
    }
    if (faceType == 105)
    {
      avatarView.setImageResource(R.drawable.new_friend_icon);
      return;
    }
    Bitmap bitmap = this.faceDecoder.getBitmapFromCache(faceType, uin);
    if (bitmap == null)
    {
      bitmap = ImageUtil.getDefaultFaceBitmap();
      if ((!this.faceDecoder.isPausing()) && (faceType != 101))
        if (faceType == 4)
          this.faceDecoder.requestDecodeFace(uin, faceType, true, (byte)0);
        else
          this.faceDecoder.requestDecodeFace(uin, faceType, false);
    }
    if (faceType == 101)
      avatarView.setImageDrawable(ImageUtil.getDiscussionFaceDrawable(this.app, uin));
    else
      avatarView.setImageDrawable(new BitmapDrawable(this.context.getResources(), bitmap));
  }

  /**
   * Normal mode shows the plain display name and search mode builds highlighted text; any other
   * mode leaves the text untouched.
   */
  protected void setFriendText(TextView textView, Friends friend, int mode)
  {
    if (mode == 1)
      textView.setText(ContactUtils.getFriendDisplayName(friend));
    while (mode != 2)
      return;
    highlightFriendText(textView, friend, this.searchKeyword);
  }

  /**
   * New-friend is inserted first and phone-contacts second, both at index 0, so phone contacts end
   * up above new friends at the head of list 0.
   */
  public void setData(SparseArray groups, ArrayList groupInfoList)
  {
    insertHeaderItem(groups, AppConstants.NEW_FRIEND_UIN, R.string.new_friend_entry);
    insertHeaderItem(groups, AppConstants.PHONE_CONTACT_UIN, R.string.phone_contact_entry);
    this.sortedGroups = groups;
    this.groupList = groupInfoList;
    this.qqMode = 1;
    addHeaderNodes(this.context, groups, this.qqMode);
    notifyDataSetChanged();
  }

  /**
   * Unlike setData, this adds no new-friend or phone-contact rows; the keyword is kept for
   * highlighting names.
   */
  public void setSearchData(SparseArray groups, String keyword)
  {
    this.sortedGroups = groups;
    this.searchKeyword = keyword;
    this.qqMode = 2;
    addHeaderNodes(this.context, groups, this.qqMode);
    notifyDataSetChanged();
  }

  /**
   * With a keyword, the remark is appended in parentheses and the first occurrence of the keyword
   * is colored. Example: name "Alice", remark "Al" and keyword "ic" give "Alice(Al)" with a span
   * from index 2 to 4. Without a keyword only the name is shown.
   */
  protected void highlightFriendText(TextView textView, Friends friend, String keyword)
  {
    String displayText = friend.name;
    String remark = friend.remark;
    if (!TextUtils.isEmpty(keyword))
    {
      if (!TextUtils.isEmpty(remark))
        displayText = displayText + "(" + remark + ")";
      int matchStart = displayText.indexOf(keyword);
      SpannableString highlighted = new SpannableString(displayText);
      if (matchStart >= 0)
        highlighted.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.search_highlight)), matchStart, matchStart + keyword.length(), 33);
      textView.setText(highlighted);
      return;
    }
    textView.setText(displayText);
  }

  /**
   * Applies the same keyword coloring as highlightFriendText to a troop or discussion name,
   * without remark handling.
   */
  protected void setHighlightText(TextView textView, String text, String keyword, int mode)
  {
    if (mode == 1)
      textView.setText(text);
    while (mode != 2)
      return;
    int i = text.indexOf(keyword);
    SpannableString highlighted = new SpannableString(text);
    if (i >= 0)
      highlighted.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.search_highlight)), i, i + keyword.length(), 33);
    textView.setText(highlighted);
  }
}
