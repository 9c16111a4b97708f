/*
 * Feeds an expandable list with up to two groups: friends under group id 0, and troops plus
 * discussions under group id 1. A call to notifyDataSetChanged does not redraw directly. It posts
 * a rebuild to a Handler, and the rebuild reads the friend, troop and discussion managers into
 * fresh containers under lock. The rebuild then hands them to loadFinishCallback, which swaps in
 * the new groups and children and triggers the real redraw. getChildView picks a row builder from
 * the group id, and each row caches its widgets in a tag object that loadFace reads. Scroll events
 * go to the superclass and then on to whatever listener the list had before this adapter replaced
 * it.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.activity.Contacts;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.ContactFacade;
import com.tencent.qqlite.app.ContactSorter;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;
import com.tencent.widget.ExpandableListView;
import com.tencent.widget.TraceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.tencent.qqlite.adapter.BaseFacePreloadExpandableListAdapter;

public class WatchBuddyListAdapter extends BaseFacePreloadExpandableListAdapter {
    /**
     * MyComparator keeps no state of its own, since keys are cached in the holders, so one shared
     * instance serves every sort.
     */
    private static final Comparator holderComparator = new WatchBuddyListAdapter$MyComparator();
    Context context;
    /**
     * Created in the constructor; it receives each rebuilt data set and swaps it into groups and
     * children.
     */
    Contacts.onLoadFinishCallback loadFinishCallback;
    private QQAppInterface app;
    private ContactFacade contactFacade;
    /**
     * Maps a group's group_id to the list of child entities shown under it; it is replaced as a
     * whole on each load, never edited in place.
     */
    private SparseArray children;
    /**
     * Text colors of the first inflated name view, used to restore recycled rows that were
     * recolored for the special friend.
     */
    private ColorStateList defaultNameColors;
    private Comparator friendComparator = new Comparator() {
        private String getSortName(Entity entity) {
            Friends friend = (Friends) entity;
            // Appending the uin gives two friends with the same display name a fixed relative
            // order, for example "Tom123" before "Tom456" if ContactSorter orders them that way.
            return ContactUtils.getFriendDisplayName(friend) + friend.uin;
        }

        public int compare(Object o1, Object o2) {
            return compareEntities((Entity) o1, (Entity) o2);
        }

        public int compareEntities(Entity entity1, Entity entity2) {
            String name1 = getSortName(entity1);
            String name2 = getSortName(entity2);
            return ContactSorter.compareNameStr(name1, name2);
        }
    };

    private FriendsManager friendsManager;
    private Handler handler;
    /**
     * Held by the posted rebuild while it fills and hands over the new lists.
     */
    Object lock;
    private View.OnClickListener clickListener;
    private ArrayList groups;
    /**
     * Last value passed to onScrollStateChanged, or 0 when no list was supplied.
     */
    private int scrollState;
    private AbsListView.OnScrollListener scrollListener;
    private TroopManager troopManager;
    private Comparator troopComparator = new Comparator() {
        private String getSortName(Entity entity) {
            String sortName = "";
            if (entity instanceof TroopInfo) {
                TroopInfo troop = (TroopInfo) entity;
                // Falls back to the troop code when the troop has no name, matching what
                // buildTroopChildView displays.
                sortName = troop.troopname == null ? troop.troopcode : troop.troopname;
            } else if (entity instanceof DiscussionInfo) {
                DiscussionInfo discussion = (DiscussionInfo) entity;
                sortName = ContactUtils.getDiscussionDisplayName(context, discussion);
            }
            return sortName;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareEntities((Entity) o1, (Entity) o2);
        }

        public int compareEntities(Entity entity1, Entity entity2) {
            String name1 = getSortName(entity1);
            String name2 = getSortName(entity2);
            return ContactSorter.compareNameStr(name1, name2);
        }
    };


    public WatchBuddyListAdapter(QQAppInterface qqAppInterface, Context hostContext, AbsListView absListView, View.OnClickListener onClickListener) {
        // The superclass only gets the list when it is an ExpandableListView; any other list type
        // passes null.
        super(hostContext, qqAppInterface, absListView instanceof ExpandableListView ? (ExpandableListView) absListView : null);
        lock = new Object();
        groups = new ArrayList();
        children = new SparseArray();
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // every posted rebuild runs on that thread.
        handler = new Handler();
        loadFinishCallback = new Contacts.onLoadFinishCallback() {

            // Calls the superclass refresh rather than notifyDataSetChanged, because the override
            // would post another rebuild and refresh forever.
            public void onLoadFinish(List loadedGroups, SparseArray loadedChildren) {
                groups = new ArrayList(loadedGroups);
                children = loadedChildren;
                notifyDataSetChangedSuper();
            }
        };

        app = qqAppInterface;
        context = hostContext;
        clickListener = onClickListener;
        if (absListView == null) {
            scrollState = 0;
        } else {
            // The old listener must be read before this adapter installs itself, otherwise
            // forwarding would call back into this adapter.
            scrollListener = absListView.getSCrollListener();
            absListView.setOnScrollListener(this);
        }
        friendsManager = (FriendsManager) app.getManager(43);
        troopManager = (TroopManager) app.getManager(44);
    }

    /**
     * Two kinds, 0 for friend rows and 1 for troop and discussion rows, matching getChildKind so
     * the list recycles views within one kind.
     */
    public int getChildTypeCount() {
        return 2;
    }

    public boolean hasStableIds() {
        // Child ids are not unique: non-friend children and friends with a non-numeric uin all
        // report 0.
        return false;
    }

    public boolean isChildSelectable(int i, int j) {
        return true;
    }

    /**
     * Every refresh request becomes a posted rebuild that reloads data from the managers.
     */
    public void notifyDataSetChanged() {
        notifyDataSetChangedAsync();
    }

    /**
     * Redraws with the current groups and children without reloading them; used by
     * loadFinishCallback.
     */
    public void notifyDataSetChangedSuper() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupHeaderLayoutId() {
        return R.layout.cV;
    }

    @Override
    public void bindGroupHeader(View view, int groupPosition) {
        // The tag is created on the first bind of a header view and reused on later binds.
        WatchBuddyListAdapter$GroupTag groupTag = (WatchBuddyListAdapter$GroupTag) view.getTag();
        if (groupTag == null) {
            groupTag = new WatchBuddyListAdapter$GroupTag();
            groupTag.titleView = ((TextView) view.findViewById(R.id.dY));
            view.setTag(groupTag);
        }
        Groups group = (Groups) getGroup(groupPosition);
        groupTag.titleView.setText(group.group_name);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k) {
        super.onScroll(absListView, i, j, k);
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, i, j, k);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The state is stored before anything else reacts; state 0 (idle) also runs onScrollIdle
        // before the event is forwarded.
        scrollState = i;
        super.onScrollStateChanged(absListView, i);
        if (i == 0) {
            onScrollIdle();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, i);
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Looks the list up by the group's group_id, not by position. A group is only added
        // together with a non-empty list for its id, so each listed group has children.
        List childList = (List) children.get(((Groups) groups.get(groupPosition)).group_id);
        return childList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        Object child = getChild(groupPosition, childPosition);
        if ((child instanceof Friends)) {
            Friends friend = (Friends) child;
            try {
                // A uin that does not parse as a long is logged at color level and the method
                // falls through to 0.
                return Long.parseLong(friend.uin);
            } catch (Throwable t) {
                if (QLog.isColorLevel()) {
                    QLog.i("BuddyListAdapter", 2, Log.getStackTraceString(t));
                }
            }
        }
        return 0;
    }

    public int getChildType(int i, int j) {
        return getChildKind(i, j);
    }

    private int getChildKind(int groupPosition, int childPosition) {
        Groups group = (Groups) groups.get(groupPosition);
        // Only childPosition's group matters: group id 0 means friend rows, any other id means
        // troop or discussion rows.
        if (group.group_id == 0) {
            return 0;
        }
        return 1;
    }

    public int getChildrenCount(int groupPosition) {
        // Returns 0 before the first load delivers a non-empty map.
        if ((children == null) || (children.size() == 0)) {
            return 0;
        }
        Groups group = (Groups) groups.get(groupPosition);
        List childList = (List) children.get(group.group_id);
        return childList.size();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TraceUtils.traceBegin("getChildView");
        int kind = getChildKind(groupPosition, childPosition);
        View childView;
        if (kind == 0) {
            childView = buildBuddyChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        } else {
            childView = buildTroopChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
        TraceUtils.traceEnd();
        return childView;
    }

    private View buildBuddyChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WatchBuddyListAdapter$BuddyChildTag childTag;
        // A recycled view tagged for a public account row is dropped so a friend row is inflated
        // in its place.
        if ((convertView != null) && ((convertView.getTag() instanceof WatchBuddyListAdapter$PublicAccountChildTag))) {
            convertView = null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.X, parent, false);
            childTag = new WatchBuddyListAdapter$BuddyChildTag();
            childTag.faceView = ((ImageView) convertView.findViewById(R.id.en));
            childTag.nameView = ((TextView) convertView.findViewById(R.id.jJ));
            // Captured once, from a freshly inflated row, before any row has been recolored.
            if (defaultNameColors == null) {
                defaultNameColors = childTag.nameView.getTextColors();
            }
            if (clickListener != null) {
                convertView.setOnClickListener(clickListener);
            }
            convertView.setTag(childTag);
        } else {
            childTag = (WatchBuddyListAdapter$BuddyChildTag) convertView.getTag();
            // A recycled row may still show compound drawables from its previous use, so they are
            // cleared.
            childTag.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        Object child = getChild(groupPosition, childPosition);
        childTag.data = child;
        Friends friend = (Friends) child;
        childTag.uin = friend.uin;
        childTag.uinType = 1;
        // With a null bitmap, loadFace looks up the avatar for the Friends object stored in data
        // just above.
        loadFace(childTag, null);
        // The special friend gets its own color; every other friend gets the default colors back,
        // since a recycled row may still carry the special color.
        if (AppConstants.SPECIAL_FRIEND_UIN.equals(friend.uin)) {
            childTag.nameView.setTextColor(context.getResources().getColorStateList(R.color.E));
        } else {
            if (defaultNameColors != null) {
                childTag.nameView.setTextColor(defaultNameColors);
            }
            String presenceText;
            int statusId = ContactUtils.getFriendStatus(friend.detalStatusFlag, friend.iTermType);
            FriendListHandler friendlisthandler = (FriendListHandler) this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
            switch (statusId) {
                default:
                    if (friendlisthandler.getLoginTypeInfo(friend.getLastLoginType()) == null) {
                        presenceText = context.getString(R.string.ri);
                    }
                    break;
                case 2:
                case 7:
                    presenceText = context.getString(R.string.rh);
                    break;
                case 1:
                    presenceText = context.getString(R.string.rg);
                    break;
                case 3:
                case 4:
                case 8:
                    presenceText = context.getString(R.string.rj);
                    break;
            }
        }
        String name = ContactUtils.getFriendDisplayName(friend);
        childTag.nameView.setText(name);
        return convertView;
    }

    private View buildTroopChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WatchBuddyListAdapter$TroopChildTag troopChildTag;
        // A recycled friend row is dropped here, because its tag cannot be cast to TroopChildTag.
        if ((convertView != null) && ((convertView.getTag() instanceof WatchBuddyListAdapter$BuddyChildTag))) {
            convertView = null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.X, parent, false);
            troopChildTag = new WatchBuddyListAdapter$TroopChildTag();
            troopChildTag.faceView = ((ImageView) convertView.findViewById(R.id.en));
            troopChildTag.nameView = ((TextView) convertView.findViewById(R.id.jJ));
            convertView.setTag(troopChildTag);
            if (clickListener != null) {
                convertView.setOnClickListener(clickListener);
            }
        } else {
            troopChildTag = (WatchBuddyListAdapter$TroopChildTag) convertView.getTag();
            troopChildTag.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        Object child = getChild(groupPosition, childPosition);

        if ((child instanceof TroopInfo)) {
            TroopInfo troopInfo = (TroopInfo) child;
            // Same name fallback as troopComparator, so the displayed name is the one the list was
            // sorted by.
            String troopName = troopInfo.troopname != null ? troopInfo.troopname : troopInfo.troopcode;
            troopChildTag.nameView.setText(troopName);
            troopChildTag.uin = troopInfo.troopuin;
            troopChildTag.uinType = 4;
            troopChildTag.data = troopInfo;
        } else if ((child instanceof DiscussionInfo)) {
            DiscussionInfo discussionInfo = (DiscussionInfo) child;
            String discussionUin = discussionInfo.uin;
            String displayName = ContactUtils.getDiscussionDisplayName(context, discussionInfo);
            troopChildTag.nameView.setText(displayName);
            troopChildTag.uin = discussionUin;
            troopChildTag.uinType = 101;
            troopChildTag.data = discussionInfo;
        }
        // The tag's data is not a Friends object, so loadFace shows the troop face drawable for
        // the uin set above.
        loadFace(troopChildTag, null);
        return convertView;
    }

    /**
     * Shows the row's face: the given bitmap, else the friend's avatar (decoded on demand) or the
     * troop's or discussion's face.
     */
    private void loadFace(WatchBuddyListAdapter$ViewTag tag, Bitmap face) {
        if (face == null) {
            if (tag.data instanceof Friends) {
                face = getAvatar((Friends) tag.data);
            } else {
                tag.faceView.setImageDrawable(app.getTroopFaceDrawable(tag.uin));
                return;
            }
        }
        tag.faceView.setImageBitmap(face);
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        Groups group = (Groups) getGroup(groupPosition);
        // 0 for the friend group, 1 for the troop and discussion group.
        return group.group_id;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WatchBuddyListAdapter$GroupTag groupTag;
        if (convertView == null) {
            // Uses the same layout and title view as bindGroupHeader, and additionally records the
            // position the row shows.
            convertView = LayoutInflater.from(context).inflate(R.layout.cV, parent, false);
            groupTag = new WatchBuddyListAdapter$GroupTag();
            groupTag.titleView = ((TextView) convertView.findViewById(R.id.dY));
            convertView.setTag(groupTag);
        } else {
            groupTag = (WatchBuddyListAdapter$GroupTag) convertView.getTag();
        }
        Groups group = (Groups) getGroup(groupPosition);
        groupTag.position = groupPosition;
        groupTag.titleView.setText(group.group_name);
        return convertView;
    }

    private void onScrollIdle() {

    }

    /**
     * Wraps each friend in a holder with key -1, meaning not yet computed, sorts by status key,
     * then copies the friends back into the same list in that order. An empty friend list adds no
     * group at all.
     */
    private void fillFriendGroup(ArrayList groupList, SparseArray childrenByGroup) {
        Groups group = new Groups();
        group.group_id = 0;
        group.group_name = "好友";
        group.seqid = 0;
        group.sqqOnLine_count = 0;
        ArrayList holders = new ArrayList();

        if (friendsManager != null) {
            // Without a FriendsManager the group stays empty and is left out.
            holders = friendsManager.getFriendList();
        }
        ArrayList holders2 = new ArrayList();

        for (int i = 0; i < holders.size(); i++) {
            Entity entity = (Entity) holders.get(i);
            WatchBuddyListAdapter$FriendHolder holder = new WatchBuddyListAdapter$FriendHolder((Friends) entity, -1);
            holders2.add(holder);
        }

        sortHolders(holders2);

        // 把处理好的FriendHolder重新转回Friends
        holders.clear();
        for (int i = 0; i < holders2.size(); i++) {
            holders.add(((WatchBuddyListAdapter$FriendHolder) holders2.get(i)).friend);
        }
        if (holders.size() > 0) {
            groupList.add(group);
            // Collections.sort is stable, so friends whose names compare equal keep the order
            // sortHolders gave them.
            Collections.sort(holders, friendComparator);
            childrenByGroup.put(group.group_id, holders);
        }
    }

    /**
     * Discussions and troops share one group; discussions are added first, which only matters for
     * entries whose names compare equal, since the sort is stable.
     */
    final void fillTroopGroup(ArrayList groupList, SparseArray childrenByGroup) {
        Groups group = new Groups();
        group.group_id = 1;
        group.group_name = "群";
        group.seqid = 0;
        group.sqqOnLine_count = 0;
        ArrayList<Object> entries = new ArrayList<>();
        entries.addAll(getDiscussions());
        entries.addAll(getTroops());
        if (entries.size() > 0) {
            groupList.add(group);
            Collections.sort(entries, troopComparator);
            childrenByGroup.put(group.group_id, entries);
        }
    }

    private List getTroops() {
        if (troopManager == null) {
            // Fetches the manager again if it was not available earlier.
            troopManager = ((TroopManager) app.getManager(44));
        }
        ArrayList troops = troopManager.getTroopList();
        // A null troop list is treated as empty.
        if (troops == null) {
            troops = new ArrayList();
        }
        return troops;
    }

    private List getDiscussions() {
        if (contactFacade == null) {
            // Fetched lazily; if it is still unavailable, the discussions list stays empty.
            contactFacade = (ContactFacade) app.getManager(46);
        }
        Object discussions = null;
        if (contactFacade != null) {
            discussions = contactFacade.getContactList("-1004");
        }
        if (discussions == null) {
            discussions = new ArrayList();
        }
        return (List) discussions;
    }

    private void notifyDataSetChangedAsync() {
        // Each call posts its own rebuild, so several calls in a row rebuild several times on the
        // handler's thread.
        handler.post(new Runnable() {
                         public void run() {
                             synchronized (lock) {
                                 // Filled in fresh containers so the live groups and children
                                 // change only once, inside the callback.
                                 ArrayList<Groups> groupList = new ArrayList<Groups>();
                                 SparseArray<List<Object>> childrenByGroup = new SparseArray<List<Object>>();
                                 // The friend group is filled first, so when both groups exist
                                 // friends are at position 0. Example: no friends and three troops
                                 // gives a single group at position 0 with group_id 1, which
                                 // getChildKind renders as troop rows.
                                 fillFriendGroup(groupList, childrenByGroup);
                                 fillTroopGroup(groupList, childrenByGroup);
                                 loadFinishCallback.onLoadFinish(groupList, childrenByGroup);
                                 // Reports empty when neither group got any entries, because each
                                 // fill adds a map entry only for a non-empty list.
                                 loadFinishCallback.setEmpty(childrenByGroup.size() == 0);
                                 return;
                             }
                         }
                     }
        );
    }

    private void sortHolders(List holders) {
        // Each holder's key is computed on its first comparison and cached for the rest of the
        // sort.
        Collections.sort(holders, holderComparator);
    }
}
