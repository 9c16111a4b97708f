/*
 * Feeds an expandable contact list in which each group row is a Groups entry and its children are
 * Friends, or PublicAccountInfo entries for group -1006. rebuildGroups runs from the constructor
 * and from every notifyDataSetChanged. It fills three stores keyed the same way: the ordered group
 * list, one child list per group_id, and one count per group. It also reads the display-status
 * setting that decides friend sorting and status text. The count and getter methods then read
 * those stores by position, and getChildView dispatches on getChildType to one of two row
 * builders, each of which rebinds a recycled row only when its tag holds the matching holder
 * class. Group rows and the pinned group header share one count rule.
 */
package com.tencent.qqlite.adapter;

import QQService.EVIPSPEC;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.mobileqq.util.GlobalConfig;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqlite.utils.DisplayUtils;
import com.tencent.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.FriendSortEntry;
import unnamed.FriendViewHolder;
import unnamed.GroupViewHolder;
import unnamed.PublicAccountViewHolder;
import unnamed.StatusComparator;

public class BuddyListAdapter extends BaseFacePreloadExpandableListAdapter {
    private static final String TAG = "BuddyListAdapter";

    /**
     * Child row kinds returned by getChildType, 0 for friends and 1 for public accounts; the type
     * count must cover both values.
     */
    private static final int CHILD_VIEW_TYPE_COUNT = 2;
    private static final int CHILD_VIEW_TYPE_BUDDY = 0;
    private static final int CHILD_VIEW_TYPE_PUBLIC_ACCOUNT = 1;

    /**
     * One comparator instance shared by every adapter and used only by sortByStatus.
     */
    private static final StatusComparator sStatusComparator = new StatusComparator(null);

    private Context context2;
    private QQAppInterface appInterface2;
    /**
     * Listed groups in source order, minus the ids rebuildGroups skips; every position passed to
     * the getters indexes this list.
     */
    private ArrayList groupList = new ArrayList();
    /**
     * Maps group_id to that group's child list; rebuildGroups puts an entry for every group it
     * adds to groupList, so a lookup for a listed group never returns null.
     */
    private SparseArray childrenByGroup = new SparseArray();
    /**
     * Maps group_id to the number shown before the slash in a group header; group -1006 never gets
     * an entry.
     */
    private SparseArray onlineCounts = new SparseArray();
    /**
     * Config flag reread on each rebuild; when true, friends are sorted by status and their
     * signatures get a status prefix and a term icon.
     */
    private boolean displayStatus;

    public BuddyListAdapter(Context context, QQAppInterface app, ExpandableListView listView) {
        super(context, app, listView);
        this.context2 = context;
        this.appInterface2 = app;
        // Data is loaded here, so the adapter is already populated the first time the list queries
        // it.
        rebuildGroups();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions outside the rebuilt lists throw IndexOutOfBoundsException; callers pass
        // positions bounded by getGroupCount and getChildrenCount.
        List children = (List) childrenByGroup.get(((Groups) groupList
                .get(groupPosition)).group_id);
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof Friends) {
            // Friend uins are strings and must parse as a long, or NumberFormatException is
            // thrown; a child that is neither a friend nor a public account maps to 0.
            return Long.parseLong(((Friends) child).uin);
        } else if (child instanceof PublicAccountInfo) {
            return ((PublicAccountInfo) child).uin;
        } else {
            return 0;
        }
    }

    @Override
    public int getChildTypeCount() {
        return CHILD_VIEW_TYPE_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Group -1006 holds public accounts, every other group holds friends.
        return (((Groups) groupList.get(groupPosition)).group_id != -1006)
                ? CHILD_VIEW_TYPE_BUDDY : CHILD_VIEW_TYPE_PUBLIC_ACCOUNT;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        int viewType = getChildType(groupPosition, childPosition);

        View view;
        if (viewType == CHILD_VIEW_TYPE_BUDDY) {
            view = buildFriendView(groupPosition, childPosition, isLastChild, convertView, parent);
        } else {
            view = buildPublicAccountView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        return view;
    }

    private View buildFriendView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        View view = convertView;

        // A recycled row built for a public account has another layout, so it is replaced by a
        // freshly inflated friend row instead of being rebound.
        if (view == null || view.getTag() instanceof PublicAccountViewHolder) {
            view = LayoutInflater.from(context2).inflate(
                    2130903119, parent, false);
            holder = new FriendViewHolder(null);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.signatureView = (TextView) view.findViewById(R.id.signature);
            holder.termIconView = (ImageView) view.findViewById(R.id.termIcon);
            holder.statusView = view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
            // Clears the VIP badge left from the friend this row last showed; it is set again
            // below only if the current friend has one.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        Friends friend = (Friends) getChild(groupPosition, childPosition);
        // The friend whose uin parses to 9993 skips all status logic: fixed avatar, raw signature,
        // no term icon, default name color and a hidden status dot.
        if (Long.parseLong(friend.uin) == 9993) {
            holder.avatarView.setImageResource(2130838338);
            holder.signatureView.setText(friend.signature);
            holder.termIconView.setVisibility(View.GONE);
            holder.nameView.setTextColor(context2.getResources().getColorStateList(2131361854));
            holder.statusView.setVisibility(View.INVISIBLE);
        } else {
            // Folds the raw presence fields into one status code; the switch maps codes 1, 2 or 7,
            // and 3 or 4 to fixed strings, and any other code to the last-login-type text, or to a
            // fallback string when the handler returns null.
            int fstatus = ContactUtils
                    .getFriendStatus(friend.status,
                            friend.detalStatusFlag, friend.isMqqOnLine,
                            friend.sqqOnLineState, friend.iTermType);
            FriendListHandler handler = ((FriendListHandler) this.appInterface2
                    .getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER));

            String statusDesc;
            switch (fstatus) {
            case 1:
                statusDesc = this.context2.getString(2131494026);
                break;
            case 2:
            case 7:
                statusDesc = this.context2.getString(2131494027);
                break;
            case 3:
            case 4:
                statusDesc = this.context2.getString(2131494028);
                break;
            default:
                statusDesc = handler.getLoginTypeDesc(friend.getLastLoginType());
                if (statusDesc == null) {
                    statusDesc = this.context2.getString(2131494029);
                }
            }
            // Codes 0 and 6 count as online here: they show the status dot, choose the term icon
            // from showLoginClient instead of the term type, and keep the default name color.
            boolean online = (fstatus == 0)
                    || (fstatus == 6);

            holder.statusView.setVisibility(online ? View.VISIBLE : View.INVISIBLE);

            String signature = friend.signature != null ? friend.signature : "";

            if (displayStatus) {
                // For example, status text S with signature "hi" becomes "[S] hi"; a null
                // signature gives "[S] ".
                String text = String.format("[%s] %s", statusDesc, signature);
                holder.signatureView.setText(text);
            } else {
                holder.signatureView.setText(signature);
            }

            // Sets the final visibility after the block. It starts false when status display is
            // off; otherwise only the displayStatus branches can clear it.
            boolean iconWillShow = displayStatus;

            if (displayStatus) {
                holder.termIconView.setVisibility(View.VISIBLE);
                if (!online) {
                    // When offline, the icon comes from the term type: a PC term shows its icon
                    // only if the handler reports an online term, mobile and iOS always show
                    // theirs, and any other type falls back to the PC icon under the same
                    // online-term condition.
                    if (Friends.isTermTypePC(friend.iTermType)) {
                        if (handler.hasOnlineTerm()) {
                            holder.termIconView.setBackgroundResource(2130838738);
                        } else {
                            iconWillShow = false;
                        }
                    } else if (Friends.isTermTypeNormalMobile(friend.iTermType)) {
                        holder.termIconView.setBackgroundResource(2130838735);
                    } else if (Friends.isTermTypeIOS(friend.iTermType)) {
                        holder.termIconView.setBackgroundResource(2130838732);
                    } else if (handler.hasOnlineTerm()) {
                        holder.termIconView.setBackgroundResource(2130838738);
                    } else {
                        iconWillShow = false;
                    }
                } else
                {
                    // When online, showLoginClient values 1, 3 and 2 reuse the drawables of the
                    // PC, iOS and mobile cases above; any other value hides the icon.
                    if (friend.showLoginClient == 1L) {
                        holder.termIconView.setBackgroundResource(2130838738);
                    } else if (friend.showLoginClient == 3L) {
                        holder.termIconView.setBackgroundResource(2130838732);
                    } else if (friend.showLoginClient == 2L) {
                        holder.termIconView.setBackgroundResource(2130838735);
                    } else {
                        iconWillShow = false;
                    }
                }
            }

            holder.termIconView.setVisibility(iconWillShow ? View.VISIBLE : View.GONE);

            Bitmap avatar = getAvatar(friend);
            holder.avatarView.setImageBitmap(avatar);

            // Offline friends with any of the three VIP services get the alternate name color; all
            // others, online VIPs included, get the default color used elsewhere in this adapter.
            if (!online
                    && (friend.isServiceEnabled(EVIPSPEC.E_SP_SUPERQQ)
                            || friend.isServiceEnabled(EVIPSPEC.E_SP_SUPERVIP)
                            || friend.isServiceEnabled(EVIPSPEC.E_SP_QQVIP))) {
                holder.nameView.setTextColor(context2.getResources().getColorStateList(
                        2131361877));
            } else {
                holder.nameView.setTextColor(context2.getResources().getColorStateList(
                        2131361854));
            }

            // SUPERVIP is checked first, so a friend with both services shows only its badge; the
            // 9dp gap is converted to pixels for the screen density before being used as drawable
            // padding.
            if (friend.isServiceEnabled(EVIPSPEC.E_SP_SUPERVIP)) {
                int vipIconWidth = (int) DisplayUtils.convertDpToPixel(context2, 9f);
                holder.nameView.setCompoundDrawablePadding(vipIconWidth);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838698, 0);
            } else if (friend.isServiceEnabled(EVIPSPEC.E_SP_QQVIP)) {
                int vipIconWidth = (int) DisplayUtils.convertDpToPixel(context2, 9f);
                holder.nameView.setCompoundDrawablePadding(vipIconWidth);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838807, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // Both branches end here, so every friend row, 9993 included, shows its signature and the
        // name from ContactUtils.getFriendName.
        holder.signatureView.setVisibility(View.VISIBLE);
        holder.nameView.setText(ContactUtils.getFriendName(friend));

        return view;
    }

    private View buildPublicAccountView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        PublicAccountViewHolder holder;
        View view = convertView;

        // Mirrors the friend-row check: a recycled friend row is discarded and a public-account
        // row is inflated.
        if (view == null || view.getTag() instanceof FriendViewHolder) {
            view = LayoutInflater.from(context2).inflate(
                    2130903121, parent, false);
            holder = new PublicAccountViewHolder(null);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.certIconView = (ImageView) view.findViewById(R.id.cert_icon);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
            holder.lookerView = (TextView) view.findViewById(R.id.looker);
            holder.extraView = (TextView) view.findViewById(R.id.extra);
            holder.summaryView = (TextView) view.findViewById(R.id.signature);
            view.setTag(holder);
        } else {
            holder = (PublicAccountViewHolder) view.getTag();
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        PublicAccountInfo info = (PublicAccountInfo) getChild(groupPosition, childPosition);

        // Name color is reset on every bind because the row may have been recycled from any
        // account.
        holder.nameView.setTextColor(context2.getResources().getColorStateList(
                2131361854));

        // The looker placeholder that rebuildGroups adds to an empty -1006 group shows only the
        // looker text; every other field is hidden and the avatar is cleared.
        if (PublicAccountInfo.isLooker(info)) {
            holder.lookerView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.certIconView.setVisibility(View.GONE);
            holder.avatarView.setImageDrawable(null);
            holder.subtitleView.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.lookerView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.summaryView.setVisibility(View.VISIBLE);

            holder.nameView.setText(info.name);

            // Any positive certifiedGrade shows the same certification icon; zero or less hides
            // it.
            if (info.certifiedGrade > 0) {
                holder.certIconView.setVisibility(View.VISIBLE);
                holder.certIconView.setBackgroundResource(2130838443);
            } else {
                holder.certIconView.setVisibility(View.GONE);
            }

            holder.summaryView.setText(info.summary);

            Bitmap avatar = getAvatar(info);
            holder.avatarView.setImageBitmap(avatar);

            // Subtitle and extra are hidden in both branches, so a recycled row never keeps them
            // visible.
            holder.subtitleView.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same lookup as getChild; the size includes the looker placeholder, which
        // getDisplayedChildCount discounts.
        List children = (List) this.childrenByGroup.get(((Groups) this.groupList
                .get(groupPosition)).group_id);
        return children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // group_id also keys childrenByGroup and onlineCounts, so two listed groups with one id
        // would both read the later group's children.
        return ((Groups) getGroup(groupPosition)).group_id;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // A non-null convertView is taken to carry a GroupViewHolder from an earlier inflation in
        // this method.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context2).inflate(
                    2130903117, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        }

        Groups group = (Groups) getGroup(groupPosition);
        holder.titleView.setText(group.group_name);
        // Ordinary groups show "counted/total"; for example, a stored count of 3 with 10 children
        // gives "3/10". Group -1006 shows its count with the looker discounted, and group -1007
        // shows only the total.
        if (group.group_id != -1007 && group.group_id != -1006) {
            int childrenCount = getChildrenCount(groupPosition);
            holder.countView.setText(String.format("%d/%d", this.onlineCounts.get(group.group_id), childrenCount));
        } else if (group.group_id == -1006) {
            int publicAccountCount = getDisplayedChildCount(group, groupPosition);
            holder.countView.setText(publicAccountCount + "");
        } else {
            int childrenCount = getChildrenCount(groupPosition);
            holder.countView.setText(String.valueOf(childrenCount));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before the base notify lets the list re-query fresh groups, children and
        // counts; without it the redraw would show the previous data.
        rebuildGroups();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupHeaderLayoutId() {
        // The pinned header reuses the group row layout and binder, so headers and group rows
        // display the same title and count.
        return getGroupLayoutId();
    }

    @Override
    public void bindGroupHeader(View view, int groupPosition) {
        bindGroupView(view, groupPosition);
    }

    @Override
    public int getGroupLayoutId() {
        return 2130903117;
    }

    @Override
    public void bindGroupView(View view, int groupPosition) {
        // The holder is created lazily because a view handed in here may arrive without a tag; on
        // that first bind the group indicator is also made visible.
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        if (holder == null) {
            holder = new GroupViewHolder();
            View indicatorView = view.findViewById(R.id.group_indicator);
            indicatorView.setVisibility(View.VISIBLE);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.countView = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        }

        Groups group = (Groups) getGroup(groupPosition);
        holder.titleView.setText(group.group_name);

        // Same three-way count as getGroupView with the branches reordered; each group id gets the
        // same text.
        if (group.group_id == -1006) {
            int publicAccountCount = getDisplayedChildCount(group, groupPosition);
            holder.countView.setText(publicAccountCount + "");
        } else if (group.group_id != -1007) {
            int childrenCount = getChildrenCount(groupPosition);
            holder.countView.setText(String.format("%d/%d", this.onlineCounts.get(group.group_id), childrenCount));
        } else {
            int childrenCount = getChildrenCount(groupPosition);
            holder.countView.setText(String.valueOf(childrenCount));
        }
    }

    // A group holding only the placeholder looker entry counts as empty.
    private int getDisplayedChildCount(Groups group, int groupPosition) {
        int childCount = getChildrenCount(groupPosition);
        if (childCount == 1) {
            // Called only for group -1006, whose children are PublicAccountInfo, so the cast of
            // index 0 holds.
            PublicAccountInfo info = (PublicAccountInfo) getChild(groupPosition, 0);
            if (PublicAccountInfo.isLooker(info)) {
                return 0;
            }
        }
        return childCount;
    }

    private void rebuildGroups() {
        // All three stores are cleared together, so positions, child lists and counts always come
        // from one rebuild.
        this.groupList.clear();
        this.childrenByGroup.clear();
        this.onlineCounts.clear();

        // Boolean.parseBoolean returns false for null or any text other than "true" (case
        // ignored), so status display stays off unless the config says "true".
        this.displayStatus = Boolean.parseBoolean(GlobalConfig.getConfig(this.context2, this.appInterface2.getAccount(), "CONFIG_ITEM_DISPLAY_STATUS"));

        FriendManager friendMgr = (FriendManager) this.appInterface2.getManager("FRIEND_MANAGER");
        List source = null;
        if (friendMgr != null) 
        {
            source = friendMgr.getGroupList();
        } else {
            QLog.d(TAG, "FriendManager is null");
        }
        // A missing manager, or a null or empty group list, is logged and leaves the adapter with
        // zero groups instead of failing.
        if (source == null
                || source.size() == 0) {
            QLog.d(TAG, "group list is " + (source == null ? "null" : "empty"));
            source = new ArrayList();
        }
        Iterator it = source.iterator();
        while (it.hasNext()) {
            Entity entity = (Entity) it.next();
            Groups group = (Groups) entity;
            int groupId = group.group_id;
            // These four group ids are never listed; every other group is kept in source order.
            if (groupId != -1005 
                    && groupId != -1003
                    && groupId != -1004 
                    && groupId != -1000) 
            {
                this.groupList.add(group);

                List children = null;
                if (friendMgr != null) {
                    children = friendMgr.getFriendsInGroup(String.valueOf(groupId));
                }
                // A null child list becomes an empty one, so every listed group has a list in
                // childrenByGroup.
                if (children == null) {
                    children = new ArrayList();
                }

                // An empty -1006 group gets one looker placeholder so it still has a child row;
                // getDisplayedChildCount then reports it as 0.
                if (children.size() == 0 &&
                        group.group_id == -1006) {
                    children.add(PublicAccountInfo.createLooker(context2));
                }

                // Children of every group except -1006 are cast to Friends below, so those groups
                // must hold only Friends entries.
                if (groupId != -1006) {
                    if (displayStatus) {
                        // Each friend is wrapped with -1 as the second argument, sorted by
                        // sStatusComparator, and written back into the same list in sorted order,
                        // replacing its contents.
                        ArrayList<FriendSortEntry> entries = new ArrayList();
                        for (Entity item : (List<Entity>) children) {
                            entries.add(new FriendSortEntry((Friends) item, -1));
                        }
                        sortByStatus(entries);
                        children.clear();
                        for (FriendSortEntry entry : entries) {
                            Friends friend = (Friends) entry.friend;
                            children.add(friend);
                        }
                    }

                    // Counts the friends whose status code is neither 0 nor 6; this is the number
                    // headers show before the slash.
                    int onlineCount = 0;
                    for (Entity item : (List<Entity>) children) {
                        Friends friend = (Friends) item;
                        int status = ContactUtils.getFriendStatus(friend.status,
                                friend.detalStatusFlag, friend.isMqqOnLine,
                                friend.sqqOnLineState, friend.iTermType);
                        if (status != 0 &&
                                status != 6) {
                            onlineCount++;
                        }
                    }
                    this.onlineCounts.put(group.group_id, onlineCount);
                }

                this.childrenByGroup.put(group.group_id, children);
            }
        }
    }

    @Override
    public void updateRefreshTime() {
        // Calls the base notify directly, bypassing this class's override, so rows are redrawn
        // without rebuilding groups or rereading the config.
        super.updateRefreshTime();
        super.notifyDataSetChanged();
    }

    private void sortByStatus(List<FriendSortEntry> entries) {
        // Collections.sort is stable, so entries the comparator ranks as equal keep their group
        // order.
        Collections.sort(entries, sStatusComparator);
    }

}
