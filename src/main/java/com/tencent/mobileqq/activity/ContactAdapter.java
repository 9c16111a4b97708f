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

/**
 * Presents a SparseArray of per-group lists as one flat list. qqMode 1 is the normal list and 2 is
 * search results.
 */
public class ContactAdapter extends BaseAdapter
  implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
  private QQAppInterface app;
  private Context context;
  private FaceDecoder faceDecoder = null;
  private ArrayList groupList;
  /**
   * These hold 1 and 2, but the code compares qqMode with the literals directly.
   */
  public final int modeNormal;
  public final int modeSearch;
  private View.OnClickListener onClickListener;
  private int qqMode;
  private String searchKeyword;
  private SparseArray sortedGroups;
  private FPSSwipListView swipListView;

  public ContactAdapter(Context paramContext, QQAppInterface paramQQAppInterface, FPSSwipListView paramFPSSwipListView, View.OnClickListener paramOnClickListener)
  {
    this.modeNormal = 1;
    this.modeSearch = 2;
    this.qqMode = 1;
    this.context = paramContext;
    this.app = paramQQAppInterface;
    this.faceDecoder = new FaceDecoder(this.context, this.app);
    this.faceDecoder.setDecodeTaskCompletionListener(this);
    this.swipListView = paramFPSSwipListView;
    this.onClickListener = paramOnClickListener;
  }

  /**
   * In mode 1 the troop header goes first in group 1, but only if the array has more than one
   * entry. In mode 2, search headers go first in groups 0 and 1. Each header gets the group size
   * before insertion, so a group of 3 friends gets a header built with 3.
   */
  protected void addHeaderNodes(Context paramContext, SparseArray paramSparseArray, int paramInt)
  {
    if (paramInt == 1)
    {
      if ((paramSparseArray.size() > 1) && (paramSparseArray.get(1) != null))
        ((List)paramSparseArray.get(1)).add(0, ContactNode.getContactTroopNode(paramContext));
    }
    else if ((paramInt == 2) && (paramSparseArray.size() > 0))
    {
      if (paramSparseArray.get(0) != null)
      {
        int i = ((List)paramSparseArray.get(0)).size();
        ((List)paramSparseArray.get(0)).add(0, ContactNode.getSearchFriendNode(this.context, i));
      }
      if (paramSparseArray.get(1) != null)
      {
        int j = ((List)paramSparseArray.get(1)).size();
        ((List)paramSparseArray.get(1)).add(0, ContactNode.getSearchTroopNode(this.context, j));
      }
    }
  }

  /**
   * Clearing uin and itemType means a recycled row keeps nothing of the friend or group it showed
   * before.
   */
  protected void bindContactNode(ContactNode paramContactNode, ContactAdapter$ViewHolder paramViewHolder)
  {
    paramViewHolder.titleView.setVisibility(0);
    paramViewHolder.friendRow.setVisibility(8);
    paramViewHolder.uin = "";
    paramViewHolder.itemType = -1;
    paramViewHolder.titleView.setText(paramContactNode.title);
  }

  /**
   * Item type and face type pairs: 3 with 104 for phone contacts, 4 with 105 for new friend, and 0
   * with 1 for ordinary friends. Only ordinary friends get an online status.
   */
  private void bindFriends(Friends paramFriends, ContactAdapter$ViewHolder paramViewHolder)
  {
    paramViewHolder.titleView.setVisibility(8);
    paramViewHolder.friendRow.setVisibility(0);
    String str = paramFriends.uin;
    setFriendText(paramViewHolder.nameView, paramFriends, this.qqMode);
    paramViewHolder.uin = str;
    PhoneContactManagerImp localPhoneContactManagerImp = (PhoneContactManagerImp)this.app.getManager(10);
    if (str.equals(AppConstants.PHONE_CONTACT_UIN))
    {
      paramViewHolder.itemType = 3;
      int i = localPhoneContactManagerImp.getBadgeCount();
      // The badge appears only for a positive count. getView hides it first, so a recycled row
      // never keeps an old count.
      if (i > 0)
      {
        paramViewHolder.dragBadge.setVisibility(0);
        paramViewHolder.dragBadge.setText(String.valueOf(i));
      }
      loadAvatar(paramViewHolder.avatarView, 104, str);
      return;
    }
    if (str.equals(AppConstants.NEW_FRIEND_UIN))
    {
      paramViewHolder.itemType = 4;
      loadAvatar(paramViewHolder.avatarView, 105, str);
      return;
    }
    paramViewHolder.itemType = 0;
    loadAvatar(paramViewHolder.avatarView, 1, str);
    bindOnlineStatus(paramViewHolder, paramFriends);
  }

  /**
   * A troop gets item type 1 and face type 4. A discussion gets item type 2 and face type 101.
   */
  protected void bindGroupInfo(Object paramObject, ContactAdapter$ViewHolder paramViewHolder)
  {
    paramViewHolder.titleView.setVisibility(8);
    paramViewHolder.friendRow.setVisibility(0);
    String str1 = "";
    String str2 = "";
    if (paramObject != null)
    {
      int i = 4;
      if ((paramObject instanceof TroopInfo))
      {
        TroopInfo localTroopInfo = (TroopInfo)paramObject;
        str1 = localTroopInfo.troopname;
        str2 = localTroopInfo.troopuin;
        paramViewHolder.itemType = 1;
      }
      else if ((paramObject instanceof DiscussionInfo))
      {
        str1 = ContactUtils.getDiscussionName(this.context, (DiscussionInfo)paramObject);
        str2 = ((DiscussionInfo)paramObject).uin;
        i = 101;
        paramViewHolder.itemType = 2;
      }
      setHighlightText(paramViewHolder.nameView, str1, this.searchKeyword, this.qqMode);
      loadAvatar(paramViewHolder.avatarView, i, str2);
      paramViewHolder.uin = str2;
    }
  }

  private void bindOnlineStatus(ContactAdapter$ViewHolder paramViewHolder, Friends paramFriends)
  {
    int i = ContactUtils.getFriendStatus(paramFriends.detalStatusFlag, paramFriends.iTermType);
    paramViewHolder.statusView.setVisibility(0);
    // Status 0 halves the avatar alpha. getView resets alpha to 1 before binding.
    if (i == 0)
      paramViewHolder.avatarView.setAlpha(0.5F);
    paramViewHolder.statusView.setOnlineStatus(paramFriends);
  }

  /**
   * A null uin reloads the avatar of every visible row. A non-null uin sets the bitmap on the
   * first visible row with that uin and then stops.
   */
  private void refreshVisibleAvatars(String paramString, Bitmap paramBitmap)
  {
    int i = this.swipListView.getChildCount();
    for (int j = 0; j < i; j++)
    {
      Object localObject = this.swipListView.getChildAt(j).getTag();
      if ((localObject != null) && ((localObject instanceof ContactAdapter$ViewHolder)))
      {
        ContactAdapter$ViewHolder localViewHolder = (ContactAdapter$ViewHolder)localObject;
        if (paramString == null)
        {
          // Map the row's item type back to its face type
          int k = 4;
          // Reverses the pairs set when binding: 2 to 101, 1 to 4, 3 to 104, 4 to 105, and
          // anything else to 1.
          if (localViewHolder.itemType == 2)
            k = 101;
          else if (localViewHolder.itemType != 1)
            k = localViewHolder.itemType == 3 ? 104 : localViewHolder.itemType == 4 ? 105 : 1;
          loadAvatar(localViewHolder.avatarView, k, localViewHolder.uin);
        }
        else if (paramString.equals(localViewHolder.uin))
        {
          localViewHolder.avatarView.setImageDrawable(new BitmapDrawable(this.context.getResources(), paramBitmap));
          return;
        }
      }
    }
  }

  @Override
  public void onDecodeTaskCompleted(int paramInt1, int paramInt2, String paramString, Bitmap paramBitmap)
  {
    // Results that arrive while paused are dropped; the full refresh on resume reloads those rows.
    if ((!this.faceDecoder.isPausing()) && (paramBitmap != null))
      refreshVisibleAvatars(paramString, paramBitmap);
  }

  /**
   * Any non-idle state cancels pending decodes and pauses. Returning to idle (0) resumes only if
   * paused, then reloads all visible rows.
   */
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if (paramInt != 0)
    {
      this.faceDecoder.cancelPendingRequests();
      this.faceDecoder.pause();
      return;
    }
    if (this.faceDecoder.isPausing())
    {
      this.faceDecoder.cancelPendingRequests();
      this.faceDecoder.resume();
      refreshVisibleAvatars((String)null, (Bitmap)null);
    }
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Empties the caller's own collections, not just this adapter's references.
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
    // Null group entries add nothing, matching how getItem skips them.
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
   * Walks the groups in ascending key order, subtracting each size. With sizes 2 and 3, position 3
   * gives item 1 of the second group. Past the end it returns null.
   */
  @Override
  public Object getItem(int paramInt)
  {
    int i = this.sortedGroups.size();
    for (int j = 0; j < i; j++)
    {
      int k = this.sortedGroups.keyAt(j);
      // Missing groups are not counted by getCount either
      if (this.sortedGroups.get(k) == null)
        continue;
      int m = ((List)this.sortedGroups.get(k)).size();
      if (paramInt < m)
        return ((List)this.sortedGroups.get(k)).get(paramInt);
      paramInt -= m;
    }
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    // Ids are positions, so an item's id changes whenever items before it are added or removed.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ContactAdapter$ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = View.inflate(this.context, R.layout.contact_list_item, null);
      localViewHolder = new ContactAdapter$ViewHolder(this);
      localViewHolder.titleView = ((TextView)paramView.findViewById(R.id.contact_title));
      localViewHolder.friendRow = ((RelativeLayout)paramView.findViewById(R.id.contact_row));
      localViewHolder.avatarView = ((ImageView)paramView.findViewById(R.id.contact_avatar));
      localViewHolder.nameView = ((TextView)paramView.findViewById(R.id.contact_name));
      localViewHolder.dragBadge = ((DragTextView)paramView.findViewById(R.id.unread_badge));
      localViewHolder.statusView = ((OnlineStatusView)paramView.findViewById(R.id.online_status));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ContactAdapter$ViewHolder)paramView.getTag();
    }
    // Recycled rows need this reset, because the bind steps set the badge, alpha and status only
    // in some cases.
    localViewHolder.dragBadge.setVisibility(8);
    localViewHolder.avatarView.setAlpha(1.0F);
    localViewHolder.statusView.setVisibility(8);
    Object localObject = getItem(paramInt);
    // Anything that is neither a ContactNode nor Friends, including null, is bound as a group.
    if ((localObject instanceof ContactNode))
      bindContactNode((ContactNode)localObject, localViewHolder);
    else if ((localObject instanceof Friends))
      bindFriends((Friends)localObject, localViewHolder);
    else
      bindGroupInfo(localObject, localViewHolder);
    // Every row shares one listener; the tag's uin and itemType are what tell rows apart.
    paramView.setOnClickListener(this.onClickListener);
    return paramView;
  }

  /**
   * Puts a pseudo-friend with this uin at the front of group 0. Nothing happens if the array is
   * null or empty, or group 0 is missing. setData calls it twice, so the later call ends up first.
   */
  public void insertHeaderItem(SparseArray paramSparseArray, String paramString, int paramInt)
  {
    if ((paramSparseArray != null) && (paramSparseArray.size() > 0))
    {
      Friends localFriends = new Friends();
      localFriends.uin = paramString;
      if (this.context != null)
        localFriends.name = this.context.getResources().getString(paramInt);
      if (paramSparseArray.get(0) != null)
        ((List)paramSparseArray.get(0)).add(0, localFriends);
    }
  }

  /**
   * Face types 104 and 105 use fixed icons, and 101 always uses the discussion drawable. Other
   * types show the cached bitmap, or the default face while a decode is requested.
   */
  protected void loadAvatar(ImageView paramImageView, int paramInt, String paramString)
  {
    if (paramImageView == null)
      return;
    if (paramInt == 104)
    {
      paramImageView.setImageResource(R.drawable.phone_contact_icon);
      return;
    }
    if (paramInt == 105)
    {
      paramImageView.setImageResource(R.drawable.new_friend_icon);
      return;
    }
    Bitmap localBitmap = this.faceDecoder.getBitmapFromCache(paramInt, paramString);
    if (localBitmap == null)
    {
      localBitmap = ImageUtil.getDefaultFaceBitmap();
      // No request is made while paused; the refresh after scrolling stops calls this again.
      if ((!this.faceDecoder.isPausing()) && (paramInt != 101))
        if (paramInt == 4)
          this.faceDecoder.requestDecodeFace(paramString, paramInt, true, (byte)0);
        else
          this.faceDecoder.requestDecodeFace(paramString, paramInt, false);
    }
    if (paramInt == 101)
      paramImageView.setImageDrawable(ImageUtil.getDiscussionFaceDrawable(this.app, paramString));
    else
      paramImageView.setImageDrawable(new BitmapDrawable(this.context.getResources(), localBitmap));
  }

  /**
   * Mode 1 shows the plain display name and mode 2 the highlighted text. Other modes leave the
   * text unchanged.
   */
  protected void setFriendText(TextView paramTextView, Friends paramFriends, int paramInt)
  {
    if (paramInt == 1)
      paramTextView.setText(ContactUtils.getFriendDisplayName(paramFriends));
    while (paramInt != 2)
      return;
    highlightFriendText(paramTextView, paramFriends, this.searchKeyword);
  }

  /**
   * Modifies the passed array. Calling setData again with the same array inserts the header items
   * again.
   */
  public void setData(SparseArray paramSparseArray, ArrayList paramArrayList)
  {
    insertHeaderItem(paramSparseArray, AppConstants.NEW_FRIEND_UIN, R.string.new_friend_entry);
    insertHeaderItem(paramSparseArray, AppConstants.PHONE_CONTACT_UIN, R.string.phone_contact_entry);
    this.sortedGroups = paramSparseArray;
    this.groupList = paramArrayList;
    this.qqMode = 1;
    addHeaderNodes(this.context, paramSparseArray, this.qqMode);
    notifyDataSetChanged();
  }

  /**
   * The group list from the last setData is kept.
   */
  public void setSearchData(SparseArray paramSparseArray, String paramString)
  {
    this.sortedGroups = paramSparseArray;
    this.searchKeyword = paramString;
    this.qqMode = 2;
    addHeaderNodes(this.context, paramSparseArray, this.qqMode);
    notifyDataSetChanged();
  }

  /**
   * A remark is appended in parentheses, so name "Ann" with remark "A" shows "Ann(A)". Only the
   * first match is highlighted. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. An empty keyword shows the
   * name without the remark.
   */
  protected void highlightFriendText(TextView paramTextView, Friends paramFriends, String paramString)
  {
    String str1 = paramFriends.name;
    String str2 = paramFriends.remark;
    if (!TextUtils.isEmpty(paramString))
    {
      if (!TextUtils.isEmpty(str2))
        str1 = str1 + "(" + str2 + ")";
      int i = str1.indexOf(paramString);
      SpannableString localSpannableString = new SpannableString(str1);
      if (i >= 0)
        localSpannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.search_highlight)), i, i + paramString.length(), 33);
      paramTextView.setText(localSpannableString);
      return;
    }
    paramTextView.setText(str1);
  }

  protected void setHighlightText(TextView paramTextView, String paramString1, String paramString2, int paramInt)
  {
    if (paramInt == 1)
      paramTextView.setText(paramString1);
    while (paramInt != 2)
      return;
    // An empty keyword matches at 0, giving a zero-length span.
    int i = paramString1.indexOf(paramString2);
    SpannableString localSpannableString = new SpannableString(paramString1);
    if (i >= 0)
      localSpannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.search_highlight)), i, i + paramString2.length(), 33);
    paramTextView.setText(localSpannableString);
  }
}
