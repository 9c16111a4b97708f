/*
 * Shows the members of one group as a sectioned, letter-indexed list in which the user can tick
 * members to select. onStart reads the group uin and name from its arguments and registers a
 * friend-list observer. It resets the section data, then registers a MemberLoadCallback with the
 * app before asking the app to request the member list; onStop unregisters both. buildMemberData
 * reads the stored member rows and turns them into Friend entries grouped under A to Z or "#",
 * returning the list, the section map, each section's start row and its title. Row clicks hand
 * selection to the owning activity, and the letter index scrolls the list to a section.
 */
package com.tencent.qqlite.activity.selectmember;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.utils.ChnToSpell;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.widget.IndexView;
import com.tencent.qqlite.widget.PinnedDividerListView;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AdapterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.MemberHandler2;
import unnamed.MemberListAdapter;
import unnamed.MemberListObserver;
import unnamed.MemberLoadCallback;
import unnamed.MemberViewHolder2;

public class TroopMemberListInnerFrame
  extends SelectMemberInnerFrame
  implements View.OnTouchListener, IndexView.OnIndexChangedListener, PinnedDividerListView.OnLayoutListener, AdapterView.OnItemClickListener
{
  private IndexView indexView;
  public MemberListAdapter memberAdapter;
  public List memberList = new ArrayList();
  public PinnedDividerListView listView;
  public String groupUin;
  private String groupName;
  /**
   * Section key to the list of Friend entries filed under it; clearData swaps it for a new empty
   * map.
   */
  public LinkedHashMap sectionMap = new LinkedHashMap();
  /**
   * Row position at which each section starts, parallel to sectionTitles.
   */
  public int[] sectionPositions = new int[0];
  public String[] sectionTitles = new String[0];
  public boolean hasPendingUpdate = false;
  public boolean isDirty = false;
  private EditText searchEditText;
  public Handler uiHandler = new MemberHandler2(this);
  private FriendListObserver friendListObserver = new MemberListObserver(this);
  /**
   * Current registration with the app, kept so loadMembers and onStop can unregister it; null when
   * none is registered.
   */
  private MemberLoadCallback memberLoadCallback;

  public TroopMemberListInnerFrame(Context context)
  {
    super(context);
  }

  public TroopMemberListInnerFrame(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TroopMemberListInnerFrame(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(2130903342);
    initViews();
  }

  @Override
  public void onStart(Bundle args) {
    super.onStart(args);

    // A missing group_uin leaves groupUin null, and requestTroopMembers then sends nothing.
    this.groupUin = args.getString("group_uin");
    this.groupName = args.getString("group_name");
    this.activity.setTitleInfo(true, "群", this.groupName);

    this.activity.addObserver(this.friendListObserver);
    this.activity.refreshList();
    // clearData runs before loadMembers, so the frame starts each load from empty list and section
    // data.
    clearData();
    loadMembers();

    // notifyDataChanged forwards to this adapter, so it relies on onStart having reached this
    // point.
    this.memberAdapter = new MemberListAdapter(this);
    this.listView.setAdapter(this.memberAdapter);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // Undoes the registrations made in onStart and loadMembers; nulling memberLoadCallback lets a
    // later loadMembers start with nothing registered.
    this.activity.removeObserver(this.friendListObserver);
    if (this.memberLoadCallback != null) {
      this.app.removeObserver(this.memberLoadCallback);
      this.memberLoadCallback = null;
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void notifyDataChanged()
  {
    this.memberAdapter.notifyDataSetChanged();
  }

  @Override
  public String getGroupUin()
  {
    return this.groupUin;
  }

  @Override
  public List getMemberList()
  {
    return this.memberList;
  }

  private void initViews()
  {
    this.listView = ((PinnedDividerListView)findViewById(2131297438));
    this.indexView = ((IndexView)findViewById(2131297439));
    // Index labels are "$", then A to Z, then "#". The letters and "#" are the same keys
    // buildMemberData files members under, and onIndexChanged handles "$" on its own.
    String[] indexLetters = new String[28];
    indexLetters[0] = "$";
    indexLetters[1] = "A";
    indexLetters[2] = "B";
    indexLetters[3] = "C";
    indexLetters[4] = "D";
    indexLetters[5] = "E";
    indexLetters[6] = "F";
    indexLetters[7] = "G";
    indexLetters[8] = "H";
    indexLetters[9] = "I";
    indexLetters[10] = "J";
    indexLetters[11] = "K";
    indexLetters[12] = "L";
    indexLetters[13] = "M";
    indexLetters[14] = "N";
    indexLetters[15] = "O";
    indexLetters[16] = "P";
    indexLetters[17] = "Q";
    indexLetters[18] = "R";
    indexLetters[19] = "S";
    indexLetters[20] = "T";
    indexLetters[21] = "U";
    indexLetters[22] = "V";
    indexLetters[23] = "W";
    indexLetters[24] = "X";
    indexLetters[25] = "Y";
    indexLetters[26] = "Z";
    indexLetters[27] = "#";
    this.indexView.setIndex(indexLetters);
    this.indexView.setOnIndexChangedListener(this);

    this.listView.setSelector(2131361808);
    this.listView.setOnItemClickListener(this);
    this.listView.setOnLayoutListener(this);

    // The search header becomes the list's first header row, which is why item clicks and index
    // jumps offset positions by getHeaderCount.
    RelativeLayout searchHeader = (RelativeLayout)this.activity.getLayoutInflater().inflate(2130903333, null);

    searchHeader.setPadding(0, 0, 40, 0);

    this.searchEditText = ((EditText)searchHeader.findViewById(2131297408));

    // Touches on the search field go to onTouch, which hides the soft keyboard when the touch is
    // released.
    this.searchEditText.setOnTouchListener(this);

    ((Button)searchHeader.findViewById(2131296945)).setVisibility(View.GONE);

    this.listView.addHeaderView(searchHeader);
  }

  private void loadMembers()
  {
    // Removing the earlier callback first leaves only one MemberLoadCallback registered when
    // loading runs again.
    if (this.memberLoadCallback != null) {
      this.app.removeObserver(this.memberLoadCallback);
    }
    this.memberLoadCallback = new MemberLoadCallback(this);
    this.app.addObserver(this.memberLoadCallback);
    requestTroopMembers(this.groupUin);
  }

  /**
   * Synchronized on this frame, so concurrent calls build their results one at a time. It reads
   * every stored member row for troopUin, skips the current account and uin "0", and builds one
   * Friend per remaining row. It returns {friendList, sections, sectionStarts, titles}. When rows
   * exist but yield no sections it returns an empty array; when the query returns null, the four
   * values are all empty.
   */
  public synchronized Object[] buildMemberData(String troopUin)
  {
    EntityManager entityManager = this.app.getOrCreateEntityManagerFactory().createEntityManager();
    List memberInfoList = entityManager.query(TroopMemberInfo.class, false, "troopuin=? ", new String[] { troopUin }, null, null, null, null);
    // The manager is closed right after the query; the loops below only use the returned entities.
    entityManager.close();

    List friendList = new ArrayList();
    LinkedHashMap sections = new LinkedHashMap();
    int[] sectionStarts = new int[0];
    String[] titles = new String[0];

    String selfUin = this.app.getAccount();
    int j;
    int k;
    if (memberInfoList != null) {
      Iterator memberIterator = memberInfoList.iterator();
      while (memberIterator.hasNext()) {
        TroopMemberInfo memberInfo = (TroopMemberInfo)memberIterator.next();
        if ((selfUin.equalsIgnoreCase(memberInfo.memberuin)) || (memberInfo.memberuin.equals("0")))
          continue;
        SelectMemberActivity.Friend friend = new SelectMemberActivity.Friend();
        friend.uin = memberInfo.memberuin;
        friend.faceId = memberInfo.faceid;

        // The display name is resolved for this member within this group. Its spell codes, in
        // forms 1 and 2, are stored on the Friend, and the second form decides the section.
        friend.displayName = ContactUtils.getDisplayName(this.app, friend.uin, this.groupUin, 1, 0);

        friend.displayPinyin = ChnToSpell.MakeSpellCode(friend.displayName, 1);

        friend.displayInitials = ChnToSpell.MakeSpellCode(friend.displayName, 2);

        if ((memberInfo.friendnick != null) && (memberInfo.friendnick.length() > 0))
        {
          friend.nick = memberInfo.friendnick;

          friend.nickPinyin = ChnToSpell.MakeSpellCode(friend.nick, 1);

          friend.nickInitials = ChnToSpell.MakeSpellCode(friend.nick, 2);
        }

        // Remark precedence: the friend's own remark is used when the member is a friend with a
        // non-empty remark. Otherwise a non-empty autoremark from the member row is used, and with
        // neither the remark stays unset.
        Friends friendInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).getFriend(memberInfo.memberuin);
        if ((friendInfo != null) && (friendInfo.isFriend()) && (friendInfo.remark != null) && (friendInfo.remark.length() > 0))
        {
          friend.remark = friendInfo.remark;
          friend.remarkPinyin = ChnToSpell.MakeSpellCode(friend.remark, 1);
          friend.remarkInitials = ChnToSpell.MakeSpellCode(friend.remark, 2);
        }
        else if ((memberInfo.autoremark != null) && (memberInfo.autoremark.length() > 0))
        {
          friend.remark = memberInfo.autoremark;

          friend.remarkPinyin = ChnToSpell.MakeSpellCode(friend.remark, 1);

          friend.remarkInitials = ChnToSpell.MakeSpellCode(friend.remark, 2);
        }

        if ((memberInfo.troopnick != null) && (memberInfo.troopnick.length() > 0))
        {
          friend.troopNick = memberInfo.troopnick;

          friend.troopNickPinyin = ChnToSpell.MakeSpellCode(friend.troopNick, 1);

          friend.troopNickInitials = ChnToSpell.MakeSpellCode(friend.troopNick, 2);
        }

        // Members already in the activity's selection are listed but disabled, so onItemClick
        // ignores them; when there is no selection set, every member is enabled.
        if ((this.activity.selectedMembers == null) || (!this.activity.selectedMembers.contains(memberInfo.memberuin))) {
          friend.enabled = true;
        }
        else {
          friend.enabled = false;
        }

        friendList.add(friend);
      }

      Iterator friendIterator = friendList.iterator();
      while (friendIterator.hasNext()) {
        SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend)friendIterator.next();
        // The section key is the first character of displayInitials, upper-cased. A missing or
        // empty value, or anything that is not one letter A to Z, goes to "#"; for example "zs"
        // gives "Z" and "3x" gives "#".
        String sectionKey = null;
        if ((friend.displayInitials == null) || (friend.displayInitials.length() == 0)) {
          sectionKey = "#";
        }
        else {
          sectionKey = friend.displayInitials.substring(0, 1);
        }
        sectionKey = sectionKey.toUpperCase();
        if ((sectionKey.length() != 1) || (sectionKey.charAt(0) < 'A') || (sectionKey.charAt(0) > 'Z')) {
          sectionKey = "#";
        }
        if (sections.get(sectionKey) == null) {
          sections.put(sectionKey, new ArrayList());
        }
        ((List)sections.get(sectionKey)).add(friend);
      }

      // sections was filled in member order, so it is rebuilt here in A to Z order with "#" last.
      LinkedHashMap sortedMap = new LinkedHashMap();
      for (char c = 'A'; c <= 'Z'; c = (char)(c + 1)) {
        if (sections.get(String.valueOf(c)) == null)
          continue;
        sortedMap.put(String.valueOf(c), sections.get(String.valueOf(c)));
      }
      if (sections.get("#") != null) {
        sortedMap.put("#", sections.get("#"));
      }
      sections.clear();
      sections = sortedMap;

      sectionStarts = new int[sections.keySet().size()];
      titles = new String[sections.keySet().size()];

      Iterator keyIterator = sections.keySet().iterator();

      // Reached when every row was skipped or none were stored; the caller then gets an empty
      // array instead of the four values.
      if (sectionStarts.length == 0) {
        return new Object[0];
      }

      // each section starts after the previous section's items and its divider row
      sectionStarts[0] = 0;
      for (j = 1; j < sectionStarts.length; j++) {
        // keyIterator stays one key behind j, so start j adds the previous section's size plus one
        // divider row. Example: A with 3 members, B with 2 and # with 1 give starts 0, 4, 7.
        k = ((List)sections.get(keyIterator.next())).size() + sectionStarts[(j - 1)] + 1;
        sectionStarts[j] = k;
      }

      // A fresh iterator is needed because the loop above stopped one key short of the end.
      keyIterator = sections.keySet().iterator();
      j = 0;
      while (keyIterator.hasNext()) {
        titles[j] = ((String)keyIterator.next());
        j++;
      }
    }

    return new Object[] { friendList, sections, sectionStarts, titles };
  }

  private void requestTroopMembers(String troopUin)
  {
    // A null or empty uin sends no request and leaves the loading indicator as it is.
    if ((troopUin == null) || (troopUin.length() <= 0)) {
      return;
    }
    TroopInfo troopInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).getTroopInfo(troopUin);
    // Without stored TroopInfo the code "0" is used, so the request still goes out. A stored group
    // whose code is null or empty sends nothing.
    String troopCode = "0";
    if (troopInfo != null) {
      troopCode = troopInfo.troopcode;
    }
    if ((troopCode != null) && (troopCode.length() > 0)) {
      // When offline, no request is made: the loading indicator is hidden and a toast is built
      // from a string resource, offset by the content view's height.
      if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
        this.activity.hideLoading();
        QQToast.makeText(this.activity, this.activity.getString(2131493039), 0).setYOffset(this.activity.contentView.getHeight());
      }
      else {
        this.app.requestTroopMemberList(troopUin, troopCode);
      }
    }
  }

  /**
   * New instances are assigned rather than clear() being called, so references taken earlier, such
   * as through getMemberList, keep their old contents.
   */
  private void clearData() {
    this.memberList = new ArrayList();
    this.sectionMap = new LinkedHashMap();
    this.sectionPositions = new int[0];
    this.sectionTitles = new String[0];
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Action 1 is MotionEvent.ACTION_UP, so the keyboard is hidden on release. Returning true
    // consumes every touch event on the search field.
    if (1 == event.getAction()) {
      this.activity.hideSoftInput();
    }
    return true;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int rawPosition, long id)
  {
    MemberViewHolder2 holder = (MemberViewHolder2)view.getTag();
    // The holder comes from the row view's tag. Rows without one, disabled rows and rows without a
    // check box are ignored.
    if ((holder == null) || (holder.disabled)) {
      return;
    }
    if (holder.checkBox == null) {
      return;
    }
    // Raw positions count the search header; subtracting getHeaderCount gives the adapter index.
    // With one header, raw position 3 is adapter item 2.
    int position = rawPosition - this.listView.getHeaderCount();
    SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend)this.memberAdapter.getItem(position);
    if ((friend == null) || (!friend.enabled)) {
      return;
    }
    // The activity decides the new state, and the check box shows its return value instead of
    // flipping on its own.
    boolean selected = this.activity.toggleSelection(holder.memberUin, holder.memberName, holder.nameView.getText().toString(), 1, this.groupUin);

    holder.checkBox.setChecked(selected);
  }

  @Override
  public void onLayout(View view, int left, int top, int right, int bottom)
  {
    // The index appears once the list is scrolled, or at the top when fewer children are laid out
    // than adapter rows plus headers, that is, when the list overflows the screen. Example: 5
    // members, 1 header and 6 children at first position 0 keeps it hidden.
    if ((this.listView.getFirstVisiblePosition() > 0) || ((this.listView.getFirstVisiblePosition() == 0) && (this.listView.getChildCount() < this.memberAdapter.getCount() + this.listView.getHeaderCount())))
    {
      this.indexView.setVisibility(View.VISIBLE);
    }
    else this.indexView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onIndexChanged(String index)
  {
    // "$" jumps to row 0, the search header. Other labels go to the adapter's position for that
    // section, shifted by the header count, and a label with no section (-1) leaves the list where
    // it is.
    if ("$".equals(index)) {
      this.listView.setSelection(0);
      return;
    }
    int i = this.memberAdapter.findPosition(index);
    if (i != -1)
      this.listView.setSelection(i + this.listView.getHeaderCount());
  }
}
