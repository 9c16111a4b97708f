/*
 * Keeps the account's contacts in concurrent in-memory maps backed by one EntityManager, and
 * writes each change through to the database. The contacts are friends, friend groups, troops,
 * discussions and their members, public accounts, cards and recent chats. Most mutators update a
 * cache, store the entity through saveEntity, and then replace friendsUIMaps with a map rebuilt
 * from all caches, so UI lists are string-keyed snapshots made anew after each change. The
 * constructor loads only groups, public accounts and recent users; friends, troops and discussions
 * stay null until their reload methods run or a save method creates the map. Bulk server updates
 * run inside entity transactions and can prune entries older than a given time.
 */
package com.tencent.qqlite.app;

import KQQ.ProfSmpInfoRes;

import MessageSvcPack.RequestPushFStatus;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.PhoneContact;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.persistence.EntityTransaction;
import com.tencent.qqlite.utils.ChnToSpell;
import com.tencent.qqlite.utils.ContactUtils;

import friendlist.LastLoginInfo;
import friendlist.SimpleOnlineFriendInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mqq.observer.AccountObserver;

import unnamed.FriendsAccountObserver;

/**
 * Callers must treat lists obtained from the UI map as snapshots, because every rebuild creates
 * new lists instead of editing the ones already handed out.
 */
public class FriendsManagerImp implements FriendManager {
  public static final String TAG = "FriendsManager";
  
  private static final int DISCUSSION_MEMBER_INFO_MAX_SIZE = 10;
  
  /**
   * Server friend groups, ordered by seqid when read from the database or placed by ContactSorter
   * when replaced by saveGroupList; groupMap indexes the same entries by id.
   */
  private ArrayList groupList;
  
  private QQAppInterface app;
  
  private EntityManager entityManager;
  
  /**
   * Lookup from the group id as a string to its Groups, e.g. group_id 3 under key "3"; recreated
   * whenever groupList is reloaded or replaced.
   */
  private volatile ConcurrentHashMap groupMap;
  
  /**
   * Friends keyed by uin; loadFriendCache and findFriend add only entries with groupid 0 or above,
   * while several setters add any friend. Null until first loaded or written.
   */
  private volatile ConcurrentHashMap friendCache;
  
  /**
   * Public accounts keyed by the uin as a string; loadPublicAccountCache takes only rows with
   * showFlag 1.
   */
  private volatile ConcurrentHashMap publicAccountCache;
  
  private volatile ConcurrentHashMap troopCache;
  
  /**
   * Memo from troop code to troop uin, filled lazily by getTroopUinByCode; only successful lookups
   * are stored.
   */
  private ConcurrentHashMap troopCodeToUin;
  
  private volatile ConcurrentHashMap discussionCache;
  
  private ArrayList uiGroupList;
  
  /**
   * UI lists keyed by string: "-1000" online friends, "-1003" troops, "-1004" discussions, "-1006"
   * public accounts, plus one key per friend groupid. Replaced as a whole by buildFriendsUIMaps.
   */
  private ConcurrentHashMap friendsUIMaps;
  
  /**
   * Number of online friends per groupid string, produced as a side result of fillFriendGroups and
   * read by getOnlineCount.
   */
  private ConcurrentHashMap onlineCountByGroup;
  
  /**
   * Holds member lists of up to ten discussions keyed by discussion uin; when full, the entry the
   * map's iterator yields first is dropped, which is not necessarily the oldest.
   */
  private ConcurrentHashMap discussionMemberCache = new ConcurrentHashMap();
  
  /**
   * Member count per discussion uin as a Long, set from the stored rows in loadDiscussionCache and
   * by setDiscussionMemberCount.
   */
  private ConcurrentHashMap discussionMemberCounts;
  
  /**
   * Index of recentUserList keyed by uin concatenated with type, e.g. uin "100" and type 3000 give
   * "1003000"; read and written only while holding the recentUserList monitor.
   */
  private final Map recentUserMap = new HashMap();
  
  /**
   * Recent users ordered by lastmsgtime, newest first; its monitor guards both this list and
   * recentUserMap.
   */
  private List recentUserList;
  
  /**
   * Rows read from the old RecentUser table; while non-null, the next saveRecentUser migrates them
   * and drops that table.
   */
  private List oldRecentUsers;
  
  private AccountObserver accountObserver = new FriendsAccountObserver(this);
  
  /**
   * Registers the account observer and opens the EntityManager this object owns until onDestroy;
   * initCaches then reads the database on the calling thread.
   */
  public FriendsManagerImp(QQAppInterface app) {
    this.app = app;
    this.app.addObserver(this.accountObserver);
    this.entityManager = this.app.getOrCreateEntityManagerFactory().createEntityManager();
    initCaches();
  }
  
  /**
   * Undoes the constructor: unregisters the observer and closes the EntityManager, so no database
   * method may run afterwards.
   */
  @Override
  public void onDestroy() {
    this.app.removeObserver(this.accountObserver);
    this.entityManager.close();
  }
  
  /**
   * Returns true when at least one friend row with groupid 0 or above exists; the UI maps are
   * rebuilt either way, so an empty result clears the friend lists.
   */
  public boolean reloadFriendCache() {
    boolean loaded = loadFriendCache();
    this.friendsUIMaps = buildFriendsUIMaps();
    return loaded;
  }
  
  /**
   * Troops are not loaded by the constructor, so this must run before the "-1003" list has entries
   * from the database.
   */
  public void refreshTroopCache() {
    loadTroopCache();
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Copies client and login type from each server entry onto the cached friend; uins not in the
   * cache are skipped, and a friend is stored only when one of the two fields changed. Returns
   * false only for a null cache or a null list.
   */
  boolean updateLastLoginInfo(List lastLoginInfos) {
    if (this.friendCache == null || lastLoginInfos == null)
      return false; 
    QLog.d("Hyim", ">>");
    QLog.d("Hyim", ">> GetLastLoginInfo");
    Iterator<LastLoginInfo> iterator = lastLoginInfos.iterator();
    while (iterator.hasNext()) {
      LastLoginInfo lastLoginInfo = iterator.next();
      Friends friends = (Friends)this.friendCache.get(String.valueOf(lastLoginInfo.dwFriendUin));
      if (friends != null) {
        int i = 0;
        if (friends.showLoginClient != lastLoginInfo.dwClient) {
          friends.showLoginClient = lastLoginInfo.dwClient;
          i = 1;
        } 
        if (friends.lastLoginType != lastLoginInfo.dwLastLoginType) {
          friends.lastLoginType = lastLoginInfo.dwLastLoginType;
          i = 1;
        } 
        if (i != 0)
          updateFriend(friends); 
        QLog.d("Hyim", friends.name + friends.uin + "--[" + friends.detalStatusFlag + "] [" + friends.iTermType + "] [" + friends.lastLoginType + "] [" + friends.showLoginClient + "]");
      } 
    } 
    QLog.d("Hyim", "<<");
    QLog.d("Hyim", "<<");
    return true;
  }
  
  public void reloadDiscussionCache() {
    loadDiscussionCache();
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Spelling data is set up first so it is ready before any list is built. Friends, troops and
   * discussions are not loaded here, so their fill steps see null caches at this point, and recent
   * users with type 7000 are excluded.
   */
  private void initCaches() {
    ChnToSpell.initChnToSpellDB(this.app.getPreferences());
    loadPublicAccountCache();
    loadGroupCache();
    buildUIResourceList();
    this.friendsUIMaps = buildFriendsUIMaps();
    this.recentUserList = this.entityManager.query(RecentUser.class, false, " type != 7000 ", null, null, null, "lastmsgtime desc", null);
    if (this.recentUserList == null) {
      // Fall back to the table of the old RecentUser layout
      String tableName = RecentUser.class.getSimpleName();
      this.oldRecentUsers = this.entityManager.query(RecentUser.class, tableName, false, null, null, null, null, "lastmsgtime desc", null);
      if (this.oldRecentUsers != null) {
        this.recentUserList = this.oldRecentUsers;
      } else {
        this.recentUserList = new ArrayList(20);
      } 
    } 
    // Builds the index from the list so both start with the same entries; for duplicate uin and
    // type rows the map keeps the last one while the list keeps all of them.
    for (RecentUser recentUser : (List<RecentUser>)this.recentUserList)
      this.recentUserMap.put(recentUser.uin + recentUser.type, recentUser); 
  }
  
  /**
   * Reads groups with group_id 0 or above ordered by seqid; a null query result leaves groupList
   * null and groupMap empty.
   */
  private void loadGroupCache() {
    this.groupList = (ArrayList)this.entityManager.query(Groups.class, false, "group_id>=?", new String[] { "0" }, null, null, "seqid asc", null);
    this.groupMap = new ConcurrentHashMap();
    if (this.groupList != null)
      for (int b = 0; b < this.groupList.size(); b++)
        this.groupMap.put("" + ((Groups)this.groupList.get(b)).group_id, this.groupList.get(b));  
  }
  
  /**
   * Always replaces friendCache with a fresh map, even when the query returns nothing, so stale
   * entries vanish.
   */
  private boolean loadFriendCache() {
    boolean hasFriends = false;
    QLog.d("FriendsManager", "init Friend Cache Start");
    ArrayList arrayList = (ArrayList)this.entityManager.query(Friends.class, false, "groupid>=?", new String[] { "0" }, null, null, null, null);
    this.friendCache = new ConcurrentHashMap();
    QLog.d("FriendsManager", "init Friend Cache End");
    if (arrayList != null && arrayList.size() != 0) {
      hasFriends = true;
      for (int b = 0; b < arrayList.size(); b++) {
        Friends friends = (Friends)arrayList.get(b);
        this.friendCache.put(friends.uin, friends);
      } 
    } 
    return hasFriends;
  }
  
  private void loadTroopCache() {
    QLog.d("FriendsManager", "init Troop Cache Start");
    // Reads every troop row without a filter; a null or empty result leaves an empty, non-null
    // cache.
    ArrayList arrayList = (ArrayList)this.entityManager.query(TroopInfo.class, false, null, null, null, null, null, null);
    this.troopCache = new ConcurrentHashMap();
    QLog.d("FriendsManager", "init Troop Cache End");
    if (arrayList != null)
      for (int b = 0; b < arrayList.size(); b++) {
        TroopInfo troopInfo = (TroopInfo)arrayList.get(b);
        this.troopCache.put(troopInfo.troopuin, troopInfo);
      }  
  }
  
  /**
   * For each discussion it also queries the member rows to record the count, recomputes
   * discussionName with ContactUtils and writes the row back. Loading therefore costs one member
   * query and one write per discussion.
   */
  private void loadDiscussionCache() {
    QLog.d("FriendsManager", "init Troop Cache Start");
    ArrayList<DiscussionInfo> arrayList = (ArrayList)this.entityManager.query(DiscussionInfo.class, false, null, null, null, null, null, null);
    this.discussionCache = new ConcurrentHashMap();
    this.discussionMemberCounts = new ConcurrentHashMap();
    QLog.d("FriendsManager", "init Troop Cache End");
    if (arrayList != null)
      for (int b = 0; b < arrayList.size(); b++) {
        DiscussionInfo discussionInfo = arrayList.get(b);
        this.discussionCache.put(discussionInfo.uin, discussionInfo);
        List list = this.entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=?", new String[] { discussionInfo.uin }, null, null, null, null);
        if (list != null) {
          this.discussionMemberCounts.put(discussionInfo.uin, Long.valueOf(list.size()));
        } else {
          this.discussionMemberCounts.put(discussionInfo.uin, Long.valueOf(0L));
        } 
        // The name is derived from the member list just read; when the query returned null,
        // ContactUtils receives null.
        discussionInfo.discussionName = ContactUtils.getDiscussionName(this.app, discussionInfo.uin, discussionInfo, list);
        saveEntity(discussionInfo);
      }  
  }
  
  private void loadPublicAccountCache() {
    // Only accounts stored with showFlag "1" are cached; hidden ones stay reachable through the
    // database fallback in getPublicAccount.
    List<PublicAccountInfo> list = this.entityManager.query(PublicAccountInfo.class, false, "showFlag=?", new String[] { String.valueOf(1) }, null, null, null, null);
    this.publicAccountCache = new ConcurrentHashMap();
    if (list != null)
      for (PublicAccountInfo publicAccountInfo : list)
        this.publicAccountCache.put(Long.toString(publicAccountInfo.uin), publicAccountInfo);  
  }
  
  /**
   * Resulting order: phone contacts (-1005), troops (-1003), discussions (-1004), then the server
   * groups, then the public account entry (-1006), whose label comes from a string resource.
   */
  private void buildUIResourceList() {
    ArrayList<Groups> arrayList = new ArrayList();
    Groups groups = new Groups();
    groups.group_id = -1005;
    groups.group_name = "手机联系人";
    arrayList.add(groups);
    groups = new Groups();
    groups.group_id = -1003;
    groups.group_name = "群";
    arrayList.add(groups);
    groups = new Groups();
    groups.group_id = -1004;
    groups.group_name = "讨论组";
    arrayList.add(groups);
    // Returns before assigning uiGroupList, so without loaded groups the previous list, null at
    // startup, stays in place.
    if (this.groupList == null) {
      QLog.d("FriendsManager", "buildUIResource groupCacheList is null");
      return;
    } 
    if (this.groupList.size() == 0)
      QLog.d("FriendsManager", "buildUIResource groupCacheList is empty"); 
    int b = 0;
    while (b < this.groupList.size()) {
      arrayList.add((Groups)this.groupList.get(b));
      b++;
    } 
    groups = new Groups();
    groups.group_id = -1006;
    groups.group_name = this.app.getPreferences().getString(2131493821);
    arrayList.add(groups);
    this.uiGroupList = arrayList;
  }
  
  /**
   * Creates a new map on each call, so the clear branches in the fill methods never touch lists
   * handed out earlier. Callers still holding an old list keep an unchanging snapshot.
   */
  private ConcurrentHashMap buildFriendsUIMaps() {
    ConcurrentHashMap<Object, Object> concurrentHashMap = new ConcurrentHashMap<Object, Object>();
    fillFriendGroups(concurrentHashMap);
    fillTroopGroup(concurrentHashMap);
    fillDiscussionGroup(concurrentHashMap);
    fillPublicAccountGroup(concurrentHashMap);
    return (ConcurrentHashMap)concurrentHashMap;
  }
  
  /**
   * Places each cached discussion into the "-1004" list through ContactSorter.insertEntity2Array;
   * a null cache leaves the key present with an empty list.
   */
  private void fillDiscussionGroup(ConcurrentHashMap uiMaps) {
    ArrayList<Entity> arrayList;
    if (uiMaps.containsKey("-1004")) {
      arrayList = (ArrayList)uiMaps.get("-1004");
      arrayList.clear();
    } else {
      arrayList = new ArrayList();
      uiMaps.put("-1004", arrayList);
    } 
    if (this.discussionCache != null) {
      Iterator<String> iterator = this.discussionCache.keySet().iterator();
      while (iterator.hasNext()) {
        String discussionUin = iterator.next();
        Entity entity = (Entity)this.discussionCache.get(discussionUin);
        ContactSorter.insertEntity2Array(arrayList, entity);
      } 
    } 
  }
  
  /**
   * Same pattern as fillDiscussionGroup under "-1006", the key that getPublicAccountList reads.
   */
  private void fillPublicAccountGroup(ConcurrentHashMap uiMaps) {
    ArrayList<Entity> arrayList = (ArrayList)uiMaps.get("-1006");
    if (arrayList == null) {
      arrayList = new ArrayList();
      uiMaps.put("-1006", arrayList);
    } else {
      arrayList.clear();
    } 
    if (this.publicAccountCache != null) {
      Iterator<String> iterator = this.publicAccountCache.keySet().iterator();
      while (iterator.hasNext()) {
        String publicAccountUin = iterator.next();
        Entity entity = (Entity)this.publicAccountCache.get(publicAccountUin);
        ContactSorter.insertEntity2Array(arrayList, entity);
      } 
    } 
  }
  
  /**
   * Fills "-1003" from troopCache; ContactSorter decides where each entry goes.
   */
  private void fillTroopGroup(ConcurrentHashMap uiMaps) {
    ArrayList<Entity> arrayList;
    if (!uiMaps.containsKey("-1003")) {
      arrayList = new ArrayList();
      uiMaps.put("-1003", arrayList);
    } else {
      arrayList = (ArrayList)uiMaps.get("-1003");
      arrayList.clear();
    } 
    if (this.troopCache != null) {
      Iterator<String> iterator = this.troopCache.keySet().iterator();
      while (iterator.hasNext()) {
        String troopUin = iterator.next();
        Entity entity = (Entity)this.troopCache.get(troopUin);
        ContactSorter.insertEntity2Array(arrayList, entity);
      } 
    } 
  }
  
  /**
   * With a null cache it returns before creating "-1000" and keeps the previous
   * onlineCountByGroup, so getUIList("-1000") yields null until friends are loaded.
   */
  private void fillFriendGroups(ConcurrentHashMap uiMaps) {
    if (this.friendCache == null) {
      QLog.d("FriendsManager", "buildFriendsUIMaps friendCache is null");
      return;
    } 
    ConcurrentHashMap<Object, Object> concurrentHashMap = new ConcurrentHashMap<Object, Object>();
    ArrayList<Friends> arrayList;
    if (!uiMaps.containsKey("-1000")) {
      arrayList = new ArrayList();
      uiMaps.put("-1000", arrayList);
    } else {
      arrayList = (ArrayList)uiMaps.get("-1000");
      arrayList.clear();
    } 
    Iterator<String> iterator = this.friendCache.keySet().iterator();
    while (iterator.hasNext()) {
      String friendUin = iterator.next();
      Friends friends = (Friends)this.friendCache.get(friendUin);
      if (friends != null) {
        // Lists are created on demand, so any groupid found on a friend gets a key even when no
        // Groups row exists for it.
        if (!uiMaps.containsKey("" + friends.groupid))
          uiMaps.put("" + friends.groupid, new ArrayList()); 
        ContactSorter.insertEntity2Array((ArrayList)uiMaps.get("" + friends.groupid), friends);
        // Online friends also go to the "-1000" list and are counted per group
        if (friends.status == 10 || friends.status == 11) {
          // Example: two friends in group 0 with status 10 and 20 put two entries under "0", one
          // under "-1000", and an online count of 1 under "0".
          ContactSorter.insertEntity2Array(arrayList, friends);
          if (!concurrentHashMap.containsKey("" + friends.groupid)) {
            concurrentHashMap.put("" + friends.groupid, Integer.valueOf(1));
            // Skips the increment below because the first online friend of a group already sets
            // its count to 1.
            continue;
          } 
          Integer integer = (Integer)concurrentHashMap.get("" + friends.groupid);
          concurrentHashMap.put("" + friends.groupid, Integer.valueOf((integer == null ? 0 : integer.intValue()) + 1));
        } 
      } 
    } 
    // Assigned after the loop, so getOnlineCount sees either the old counts or the complete new
    // ones.
    this.onlineCountByGroup = concurrentHashMap;
  }
  
  public void flushEntities() {
    this.entityManager.flush();
  }
  
  /**
   * Reads the cache only; no database access.
   */
  Friends getCachedFriend(String uin) {
    if (uin == null || this.friendCache == null)
      return null; 
    return (Friends)this.friendCache.get(uin);
  }
  
  /**
   * A Friends made here for an unknown uin is neither cached nor stored; the setters that call
   * this persist it through saveFriend.
   */
  public Friends getOrCreateFriend(String uin) {
    Friends friends = findFriend(uin);
    if (friends == null) {
      friends = new Friends();
      friends.uin = uin;
    } 
    return friends;
  }
  
  /**
   * A plain database find; null when no card row exists.
   */
  @Override
  public Card getCard(String uin) {
    return (Card)this.entityManager.find(Card.class, uin);
  }
  
  /**
   * A missing card is persisted at once with shGender -1, so later calls find the row.
   */
  public Card getOrCreateCard(String uin) {
    Card card = (Card)this.entityManager.find(Card.class, uin);
    if (card == null) {
      card = new Card();
      card.uin = uin;
      card.shGender = -1;
      this.entityManager.persist(card);
    } 
    return card;
  }
  
  public void saveCard(Card card) {
    saveEntity(card);
  }
  
  /**
   * Status 1000 entities are persisted, and the result is true only when persist leaves the status
   * at 1001. Status 1001 or 1002 entities are updated and the update's result is returned; any
   * other status writes nothing and returns false.
   */
  protected boolean saveFriend(Friends friends) {
    boolean saved = false;
    if (friends.getStatus() == 1000) {
      this.entityManager.persist(friends);
      if (friends.getStatus() == 1001)
        saved = true; 
    } else if (friends.getStatus() == 1001 || friends.getStatus() == 1002) {
      saved = this.entityManager.update(friends);
    } 
    return saved;
  }
  
  /**
   * Stores only the first count entries in one transaction, so count must not exceed the array
   * length. An exception is printed and the transaction ends without commit, yet the method still
   * returns true.
   */
  protected boolean saveFriends(Friends[] friendsArray, int count) {
    if (friendsArray == null || friendsArray.length == 0)
      return true; 
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      for (int b = 0; b < count; b++)
        saveEntity(friendsArray[b]); 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
    return true;
  }
  
  /**
   * Same decision as saveFriend, but it persists with persistOrReplace, so a row with the same key
   * is overwritten instead of rejected.
   */
  boolean saveEntity(Entity entity) {
    boolean saved = false;
    if (entity.getStatus() == 1000) {
      this.entityManager.persistOrReplace(entity);
      if (entity.getStatus() == 1001)
        saved = true; 
    } else if (entity.getStatus() == 1001 || entity.getStatus() == 1002) {
      saved = this.entityManager.update(entity);
    } 
    return saved;
  }
  
  /**
   * Replaces any member with the same memberUin by the given one, which moves it to the end of the
   * list. It then caches the list, renames the discussion from it and stores the discussion and
   * the member. When nothing was cached, the database query result becomes the cached list.
   */
  public void saveDiscussionMember(DiscussionMemberInfo memberInfo) {
    if (memberInfo == null)
      return; 
    ArrayList arrayList = (ArrayList)this.discussionMemberCache.get(memberInfo.discussionUin);
    if (arrayList == null)
      arrayList = (ArrayList)this.entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=?", new String[] { memberInfo.discussionUin }, null, null, null, null); 
    if (arrayList == null)
      arrayList = new ArrayList(); 
    Iterator<DiscussionMemberInfo> iterator = arrayList.iterator();
    DiscussionMemberInfo discussionMemberInfo = null;
    while (iterator.hasNext()) {
      DiscussionMemberInfo member = iterator.next();
      if (member.memberUin.equals(memberInfo.memberUin)) {
        discussionMemberInfo = member;
        break;
      } 
    } 
    if (discussionMemberInfo != null)
      arrayList.remove(discussionMemberInfo); 
    arrayList.add(memberInfo);
    putDiscussionMembers(memberInfo.discussionUin, arrayList);
    // Falls back to a database query by uin when the discussion is not in the cache.
    DiscussionInfo discussionInfo = (DiscussionInfo)this.discussionCache.get(memberInfo.discussionUin);
    if (discussionInfo == null) {
      List list = this.entityManager.query(DiscussionInfo.class, false, "uin=?", new String[] { memberInfo.discussionUin }, null, null, null, null);
      if (list != null && !list.isEmpty())
        discussionInfo = (DiscussionInfo)list.get(0); 
    } 
    if (discussionInfo != null) {
      discussionInfo.discussionName = ContactUtils.getDiscussionName(this.app, memberInfo.discussionUin, discussionInfo, arrayList);
      saveEntity(discussionInfo);
    } 
    saveEntity(memberInfo);
  }
  
  /**
   * Only friends with groupid 0 or above enter the cache, but every friend is stored. The type-0
   * recent chat is renamed only when its status is 1001, using the remark when non-null (even if
   * empty), otherwise the name.
   */
  public void updateFriend(Friends friends) {
    if (this.friendCache == null)
      this.friendCache = new ConcurrentHashMap(); 
    if (friends == null)
      return; 
    if (friends.groupid >= 0)
      this.friendCache.put(friends.uin, friends); 
    saveEntity(friends);
    RecentUser recentUser = getOrCreateRecentUser(friends.uin, 0);
    if (recentUser.getStatus() == 1001) {
      recentUser.displayName = (friends.remark != null) ? friends.remark : friends.name;
      saveRecentUser(recentUser);
    } 
  }
  
  /**
   * A null or empty remark is stored as "" with isRemark 0; a non-empty one sets isRemark 1.
   */
  protected void setRemark(String uin, String remark, byte flag) {
    Friends friends = getOrCreateFriend(uin);
    if (remark != null && remark.length() > 0) {
      friends.remark = remark;
      friends.isRemark = 1;
    } else {
      friends.remark = "";
      friends.isRemark = 0;
    } 
    saveFriend(friends);
  }
  
  protected void setSignature(String uin, String signature) {
    Friends friends = getOrCreateFriend(uin);
    if (signature != null && signature.length() > 0) {
      friends.signature = signature;
    } else {
      friends.signature = "";
    } 
    saveFriend(friends);
  }
  
  /**
   * Unlike updateFriendGroup, this creates the friend when unknown and does not rebuild the UI
   * lists.
   */
  protected void setFriendGroup(String uin, int groupid) {
    Friends friends = getOrCreateFriend(uin);
    friends.groupid = groupid;
    saveFriend(friends);
  }
  
  /**
   * Changes only friends found in the cache or database, then rebuilds the UI lists so the friend
   * appears under the new group key.
   */
  protected void updateFriendGroup(String uin, int groupid) {
    Friends friends = findFriend(uin);
    if (friends != null) {
      friends.groupid = groupid;
      saveFriend(friends);
      this.friendsUIMaps = buildFriendsUIMaps();
    } 
  }
  
  /**
   * Returns true only when the friend's previous groupid was -1. Stamps datetime with the current
   * time, which the complete pass of saveFriendList compares against its time argument.
   */
  protected boolean assignFriendGroup(String uin, int groupid) {
    boolean wasUngrouped = true;
    Friends friends = getOrCreateFriend(uin);
    if (friends.groupid == -1) {
      friends.groupid = groupid;
    } else {
      friends.groupid = groupid;
      wasUngrouped = false;
    } 
    friends.datetime = System.currentTimeMillis();
    saveEntity(friends);
    this.friendsUIMaps = buildFriendsUIMaps();
    return wasUngrouped;
  }
  
  /**
   * The long is narrowed to a byte, keeping only its low 8 bits; an unknown uin still triggers a
   * UI rebuild.
   */
  protected void setFriendStatus(String uin, long status) {
    Friends friends = findFriend(uin);
    if (friends != null)
      friends.status = (byte)(int)status;
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Ignores null arguments. For the logged-in account the alias is also stored in preferences
   * under the uinDisplayName key followed by the uin.
   */
  public void setAlias(String uin, String alias) {
    if (alias == null || uin == null)
      return; 
    Friends friends = getOrCreateFriend(uin);
    friends.alias = alias;
    friends.datetime = System.currentTimeMillis();
    if (uin.equals(this.app.getCurrentUin()))
      this.app.getPreferences().setProperty(AppConstants.PropertiesKey.uinDisplayName.toString() + uin, alias); 
    saveFriend(friends);
  }
  
  /**
   * Puts the friend in group -1002 and drops it from friendCache; because findFriend caches only
   * groupid 0 and above, it stays out later. UI lists are not rebuilt here.
   */
  protected void moveFriendToStrangers(String uin) {
    Friends friends = getOrCreateFriend(uin);
    friends.groupid = -1002;
    if (this.friendCache != null)
      this.friendCache.remove(friends.uin); 
    saveFriend(friends);
  }
  
  /**
   * Group -1 is outside the range loadFriendCache and findFriend cache, but a friend already in
   * friendCache remains there.
   */
  protected void moveFriendToDefault(String uin) {
    Friends friends = getOrCreateFriend(uin);
    friends.groupid = -1;
    saveFriend(friends);
  }
  
  /**
   * The name is set unconditionally and a null signature keeps the old one. The friend is added to
   * the cache if absent, whatever its group.
   */
  protected void updateFriendInfo(String uin, short faceid, String name, String signature) {
    Friends friends = getOrCreateFriend(uin);
    if (friends.isRemark == 0)
      friends.name = name; 
    friends.name = name;
    friends.faceid = faceid;
    if (signature != null)
      friends.signature = signature; 
    friends.datetime = System.currentTimeMillis();
    if (this.friendCache != null && !this.friendCache.containsKey(friends.uin))
      this.friendCache.put(friends.uin, friends); 
    saveFriend(friends);
  }
  
  /**
   * Added to the cache if absent regardless of groupid, then stored; UI lists are not rebuilt.
   */
  protected void setFriendName(String uin, String name) {
    Friends friends = getOrCreateFriend(uin);
    friends.name = name;
    friends.datetime = System.currentTimeMillis();
    if (this.friendCache != null && !this.friendCache.containsKey(friends.uin))
      this.friendCache.put(friends.uin, friends); 
    saveFriend(friends);
  }
  
  protected void setFriendFace(String uin, short faceid) {
    Friends friends = getOrCreateFriend(uin);
    friends.faceid = faceid;
    friends.datetime = System.currentTimeMillis();
    if (this.friendCache != null && !this.friendCache.containsKey(friends.uin))
      this.friendCache.put(friends.uin, friends); 
    saveFriend(friends);
  }
  
  /**
   * Creates and persists a card holding only uin and bSingle when none exists; otherwise it
   * updates the flag on the stored card.
   */
  protected void setCardSingleFlag(String uin, byte bSingle) {
    Card card = (Card)this.entityManager.find(Card.class, uin);
    if (card == null) {
      card = new Card();
      card.uin = uin;
      card.bSingle = bSingle;
      this.entityManager.persist(card);
    } else {
      card.bSingle = bSingle;
      this.entityManager.update(card);
    } 
  }
  
  /**
   * Create-or-update of vContent and shType on the stored card, found through getCard's database
   * lookup.
   */
  protected void setCardContent(String uin, byte[] vContent, short shType) {
    Card card = getCard(uin);
    if (card == null) {
      card = new Card();
      card.uin = uin;
      card.vContent = vContent;
      card.shType = shType;
      this.entityManager.persist(card);
    } else {
      card.vContent = vContent;
      card.shType = shType;
      this.entityManager.update(card);
    } 
  }
  
  /**
   * Uses its own short-lived EntityManager, closed before returning, and writes only when
   * iVoteIncrement is positive.
   */
  protected void clearVoteIncrement(String uin) {
    EntityManager entityManager = this.app.getOrCreateEntityManagerFactory().createEntityManager();
    Card card = (Card)entityManager.find(Card.class, uin);
    if (card != null && card.iVoteIncrement > 0) {
      card.iVoteIncrement = 0;
      entityManager.update(card);
    } 
    entityManager.close();
  }
  
  /**
   * Creates the current account's card when missing; vQQFaceID is stored as given.
   */
  public void setSelfFaceId(byte[] vQQFaceID) {
    Card card = getCard(this.app.getCurrentUin());
    if (card == null) {
      card = new Card();
      card.uin = this.app.getCurrentUin();
      card.vQQFaceID = vQQFaceID;
      this.entityManager.persist(card);
    } else {
      card.vQQFaceID = vQQFaceID;
      this.entityManager.update(card);
    } 
  }
  
  /**
   * An already cached troop object stays in the cache while the given object is written to the
   * database; updateTroopInfo is the path that replaces the cached object.
   */
  void saveTroop(TroopInfo troopInfo) {
    if (this.troopCache == null)
      this.troopCache = new ConcurrentHashMap(); 
    if (this.troopCache != null && !this.troopCache.containsKey(troopInfo.troopuin))
      this.troopCache.put(troopInfo.troopuin, troopInfo); 
    saveEntity(troopInfo);
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Looks in the cache, then the database; a database hit with groupid 0 or above is cached.
   * Returns null for a null uin or when neither source has the row.
   */
  @Override
  public Friends findFriend(String uin) {
    Friends friends;
    if (uin == null)
      return (Friends)null; 
    friends = getCachedFriend(uin);
    if (friends == null)
      friends = (Friends)this.entityManager.find(Friends.class, uin); 
    if (friends != null && this.friendCache != null && friends.groupid >= 0)
      this.friendCache.put(uin, friends); 
    return friends;
  }
  
  /**
   * Returns the result of Friends.isFriend for any stored row, so a row that exists can still
   * answer false.
   */
  @Override
  public boolean isFriend(String uin) {
    Friends friends = findFriend(uin);
    return (friends != null) ? friends.isFriend() : false;
  }
  
  /**
   * Falls back from the friend name to the card nick and then to the uin itself; an empty string
   * counts as missing at each step.
   */
  @Override
  public String getFriendNick(String uin) {
    Friends friends = findFriend(uin);
    if (friends != null && friends.name != null && friends.name.length() > 0) {
      uin = friends.name;
    } else {
      Card card = getCard(uin);
      if (card != null && card.strNick != null && card.strNick.length() > 0)
        uin = card.strNick; 
    } 
    return uin;
  }
  
  /**
   * ContactSorter.getFriendName chooses the text for a known friend; an unknown uin comes back
   * unchanged.
   */
  @Override
  public String getFriendName(String uin) {
    Friends friends = findFriend(uin);
    if (friends != null)
      uin = ContactSorter.getFriendName(friends); 
    return uin;
  }
  
  /**
   * The phone contact name is looked up even for an unknown friend, but it is used only when the
   * friend exists.
   */
  @Override
  public String getFriendNameWithContact(String uin) {
    Friends friends = findFriend(uin);
    PhoneContactManager phoneContactManager = (PhoneContactManager)this.app.getManager("CONTACT_MANAGER");
    String contactName = null;
    if (phoneContactManager != null) {
      PhoneContact phoneContact = phoneContactManager.getContact(uin);
      if (phoneContact != null)
        contactName = phoneContact.name; 
    } 
    if (friends != null)
      uin = ContactSorter.getFriendName(friends, contactName); 
    return uin;
  }
  
  /**
   * Order: a non-empty remark, then the friend name combined with the phone contact name, then the
   * friend name alone, else the uin. Example: name "Ann" and contact "Anna" give "Ann (Anna)",
   * equal names give "Ann", and a null name gives "(Anna)".
   */
  @Override
  public String getDisplayName(String uin) {
    Friends friends = findFriend(uin);
    if (friends != null) {
      if (friends.remark != null && friends.remark.length() > 0) {
        uin = friends.remark;
      } else {
        PhoneContactManager phoneContactManager = (PhoneContactManager)this.app.getManager("CONTACT_MANAGER");
        String contactName = null;
        if (phoneContactManager != null) {
          PhoneContact phoneContact = phoneContactManager.getContact(uin);
          if (phoneContact != null)
            contactName = phoneContact.name; 
        } 
        if (contactName != null && contactName.length() > 0) {
          if (friends.name != null) {
            if (friends.name.equals(contactName)) {
              uin = friends.name;
            } else {
              uin = friends.name + " (" + contactName + ")";
            } 
          } else {
            uin = "(" + contactName + ")";
          } 
        } else if (friends.name != null && friends.name.length() > 0) {
          uin = friends.name;
        } 
      } 
    } 
    return uin;
  }
  
  /**
   * The alias when non-empty, otherwise the uin.
   */
  @Override
  public String getFriendAlias(String uin) {
    String alias = uin;
    Friends friends = findFriend(uin);
    if (friends != null && friends.alias != null && friends.alias.length() > 0)
      alias = friends.alias; 
    return alias;
  }
  
  /**
   * An unknown uin reports 10, a status that fillFriendGroups counts as online.
   */
  @Override
  public int getFriendStatus(String uin) {
    int status = 10;
    Friends friends = findFriend(uin);
    if (friends != null)
      status = friends.status; 
    return status;
  }
  
  /**
   * Counts as online: status 10, 11, 30 or 31, or status 20 when sqqOnLineState is 1.
   */
  @Override
  public boolean isOnline(String uin) {
    boolean online = false;
    Friends friends = findFriend(uin);
    if (friends != null && (friends.status == 10 || friends.status == 11 || (friends.status == 20 && friends.sqqOnLineState == 1) || friends.status == 30 || friends.status == 31))
      online = true; 
    return online;
  }
  
  /**
   * Same as setFriendStatus but takes an int; the byte cast keeps the low 8 bits.
   */
  void setFriendStatusCode(String uin, int status) {
    Friends friends = findFriend(uin);
    if (friends != null)
      friends.status = (byte)status; 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Removes the friend from cache and database; the database find runs only when the cache had no
   * entry.
   */
  public void removeFriend(String uin) {
    Friends friends = null;
    if (this.friendCache != null) {
      friends = (Friends)this.friendCache.get(uin);
      this.friendCache.remove(uin);
    } 
    if (friends == null)
      friends = (Friends)this.entityManager.find(Friends.class, uin); 
    if (friends != null)
      this.entityManager.remove(friends); 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * getTroop falls back to the database, so a troop missing from the cache is still deleted; an
   * unknown uin changes nothing.
   */
  public void removeTroop(String troopUin) {
    TroopInfo troopInfo = getTroop(troopUin);
    if (troopInfo != null) {
      this.entityManager.remove(troopInfo);
      if (this.troopCache != null)
        this.troopCache.remove(troopUin); 
      this.friendsUIMaps = buildFriendsUIMaps();
    } 
  }
  
  /**
   * Returns the shared list, which buildUIResourceList replaces rather than edits.
   */
  @Override
  public ArrayList getUIGroupList() {
    return this.uiGroupList;
  }
  
  /**
   * Returns the live list of the current map, or null for an unknown key; the constructor has
   * already built the map.
   */
  @Override
  public ArrayList getUIList(String key) {
    return (ArrayList)this.friendsUIMaps.get(key);
  }
  
  /**
   * Shallow clone: the list may be changed freely, but its elements are the cached entities
   * themselves.
   */
  @Override
  public ArrayList getUIListCopy(String key) {
    ArrayList arrayList = (ArrayList)this.friendsUIMaps.get(key);
    return (arrayList != null) ? (ArrayList)arrayList.clone() : null;
  }
  
  public void checkUIMaps() {
    if (this.friendsUIMaps == null || this.uiGroupList == null);
  }
  
  @Override
  public Groups getGroup(String groupId) {
    if (this.groupMap == null)
      return null; 
    return (Groups)this.groupMap.get(groupId);
  }
  
  /**
   * Returns -1 for a null or empty id and 0 for a group with no online friends.
   */
  @Override
  public int getOnlineCount(String groupId) {
    if (groupId == null || groupId.length() == 0)
      return -1; 
    int i = 0;
    if (this.onlineCountByGroup != null)
      if (this.onlineCountByGroup.containsKey(groupId))
        i = ((Integer)this.onlineCountByGroup.get(groupId)).intValue();  
    return i;
  }
  
  /**
   * Counts server groups only, not the fixed UI entries.
   */
  @Override
  public int getGroupCount() {
    return (this.groupList == null) ? 0 : this.groupList.size();
  }
  
  /**
   * Reads the database only while the cache is null; once it exists, a missing uin returns null
   * without a query.
   */
  @Override
  public DiscussionInfo getDiscussion(String discussionUin) {
    if (this.discussionCache == null)
      return (DiscussionInfo)this.entityManager.find(DiscussionInfo.class, discussionUin); 
    return (DiscussionInfo)this.discussionCache.get(discussionUin);
  }
  
  /**
   * Cached when the cache exists, then stored; the type-3000 recent chat is renamed and saved only
   * when its status is 1001.
   */
  void saveDiscussion(DiscussionInfo discussionInfo) {
    if (discussionInfo == null)
      return; 
    if (this.discussionCache != null)
      this.discussionCache.put(discussionInfo.uin, discussionInfo); 
    saveEntity(discussionInfo);
    RecentUser recentUser = getOrCreateRecentUser(discussionInfo.uin, 3000);
    if (recentUser.getStatus() == 1001) {
      recentUser.displayName = discussionInfo.discussionName;
      saveRecentUser(recentUser);
      this.app.getProxyDisplayName(discussionInfo.uin);
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Removes the given object from cache and database, then rebuilds the UI lists.
   */
  void removeDiscussion(DiscussionInfo discussionInfo) {
    if (discussionInfo == null)
      return; 
    if (this.discussionCache != null)
      this.discussionCache.remove(discussionInfo.uin); 
    this.entityManager.remove(discussionInfo);
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Looks in the cache, then the database; a database hit is not added to the cache.
   */
  @Override
  public TroopInfo getTroop(String troopUin) {
    TroopInfo troopInfo = null;
    if (this.troopCache != null)
      troopInfo = (TroopInfo)this.troopCache.get(troopUin); 
    return (troopInfo == null) ? (TroopInfo)this.entityManager.find(TroopInfo.class, troopUin) : troopInfo;
  }
  
  /**
   * Always returns true, whether or not a row existed; UI lists are not rebuilt.
   */
  @Override
  public boolean removeDiscussionById(String discussionUin) {
    if (this.discussionCache != null)
      this.discussionCache.remove(discussionUin); 
    DiscussionInfo discussionInfo = (DiscussionInfo)this.entityManager.find(DiscussionInfo.class, discussionUin);
    if (discussionInfo != null)
      this.entityManager.remove(discussionInfo); 
    return true;
  }
  
  /**
   * Reloads from the database when groupList is null; the result is still null if the query
   * returns null.
   */
  @Override
  public ArrayList getGroupList() {
    if (this.groupList == null)
      loadGroupCache(); 
    return this.groupList;
  }
  
  /**
   * Returns a copy taken under the lock, so callers iterate it without holding the monitor.
   */
  @Override
  public List getRecentUsers() {
    synchronized (this.recentUserList) {
      ArrayList<RecentUser> arrayList = new ArrayList();
      arrayList.addAll(this.recentUserList);
      return arrayList;
    } 
  }
  
  /**
   * A new entry gets the uin as displayName and is not added to the map or list; it becomes
   * visible only after saveRecentUser.
   */
  @Override
  public RecentUser getOrCreateRecentUser(String uin, int type) {
    synchronized (this.recentUserList) {
      RecentUser recentUser = (RecentUser)this.recentUserMap.get(uin + type);
      if (recentUser == null) {
        recentUser = new RecentUser();
        recentUser.uin = uin;
        recentUser.type = type;
        recentUser.displayName = recentUser.uin;
      } 
      return recentUser;
    } 
  }
  
  /**
   * Returns null when absent and never creates an entry.
   */
  @Override
  public RecentUser getRecentUser(String uin, int type) {
    synchronized (this.recentUserList) {
      RecentUser recentUser = (RecentUser)this.recentUserMap.get(uin + type);
      return (recentUser == null) ? (RecentUser)null : recentUser;
    } 
  }
  
  /**
   * Copies uin, type, troopUin, lastmsgtime and displayName of each old row into fresh entities,
   * then drops the old table, all in one transaction. oldRecentUsers is cleared only after commit,
   * so a failure leaves it set and the migration runs again on the next save.
   */
  private void transferOldRecentUsers() {
    QLog.i("FriendsManager", "Start transfer old data from RecentUser...");
    String tableName = RecentUser.class.getSimpleName();
    long startTime = System.currentTimeMillis();
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    entityTransaction.begin();
    try {
      RecentUser recentUser;
      for (RecentUser oldUser : (List<RecentUser>)this.oldRecentUsers) {
        recentUser = new RecentUser();
        recentUser.uin = oldUser.uin;
        recentUser.type = oldUser.type;
        recentUser.troopUin = oldUser.troopUin;
        recentUser.lastmsgtime = oldUser.lastmsgtime;
        recentUser.displayName = oldUser.displayName;
        this.entityManager.persist(recentUser);
      } 
      this.app.getCurrentReadableDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
      entityTransaction.commit();
      this.oldRecentUsers = null;
    } finally {
      entityTransaction.end();
    } 
    QLog.i("FriendsManager", "Transfer RecentUser success,cost " + (System.currentTimeMillis() - startTime));
  }
  
  /**
   * Merges, indexes and positions the user under the lock, runs any pending migration, then writes
   * the entity after releasing the lock.
   */
  @Override
  public void saveRecentUser(RecentUser user) {
    String[] keysAfterPut;
    QLog.d("FriendsManager", "saveRecentUser:" + user.uin + " Type:" + user.type);
    synchronized (this.recentUserList) {
      // Troop (1) and discussion (3000) entries are never merged with other types.
      if (user.type != 1 && user.type != 3000) {
        // Entries of the same uin under the other person types are merged into this one
        ArrayList<RecentUser> arrayList = new ArrayList();
        for (int type : AppConstants.VALUE.UIN_TYPE_PERSON_ALL) {
          if (type != user.type) {
            RecentUser recentUser = (RecentUser)this.recentUserMap.remove(user.uin + type);
            if (recentUser != null)
              arrayList.add(recentUser); 
          } 
        } 
        // For a user with status 1000, the first found entry is reused: it leaves the list, takes
        // the new type, name, time and troopUin, and replaces user. Every other found entry is
        // removed from list and database. For any other status, all found entries are removed.
        int i = arrayList.size();
        if (i > 0) {
          int b1;
          if (user.getStatus() == 1000) {
            RecentUser recentUser = arrayList.get(0);
            this.recentUserList.remove(recentUser);
            recentUser.type = user.type;
            recentUser.displayName = user.displayName;
            recentUser.lastmsgtime = user.lastmsgtime;
            recentUser.troopUin = user.troopUin;
            user = recentUser;
            b1 = 1;
          } else {
            b1 = 0;
          } 
          while (b1 < i) {
            this.recentUserList.remove(arrayList.get(b1));
            this.entityManager.remove(arrayList.get(b1));
            b1++;
          } 
        } 
      } 
      // Removes an earlier occurrence so the insert below cannot duplicate it.
      this.recentUserList.remove(user);
      Set<String> set = this.recentUserMap.keySet();
      String[] keysBeforePut = new String[set.size()];
      set.toArray(keysBeforePut);
      QLog.d("FriendsManager", "saveRecentUser before put:" + Arrays.toString(keysBeforePut));
      this.recentUserMap.put(user.uin + user.type, user);
      set = this.recentUserMap.keySet();
      keysAfterPut = new String[set.size()];
      set.toArray(keysAfterPut);
      QLog.d("FriendsManager", "saveRecentUser afer put:" + Arrays.toString(keysAfterPut));
      // Keep the list ordered by lastmsgtime, newest first
      boolean inserted = false;
      // Example: list times 50, 30, 10 and a user time of 40 insert at index 1. An equal time goes
      // after existing entries because the test is strict.
      int i = this.recentUserList.size();
      int b = 0;
      while (true) {
        if (b < i) {
          RecentUser laterUser = (RecentUser)this.recentUserList.get(b);
          if (user.lastmsgtime > laterUser.lastmsgtime) {
            this.recentUserList.add(b, user);
            inserted = true;
            break;
          } 
          b++;
          continue;
        } 
        break;
      } 
      if (!inserted)
        this.recentUserList.add(this.recentUserList.size(), user); 
    } 
    // The one-time migration runs outside the list lock, holding the old list's monitor.
    if (this.oldRecentUsers != null) {
      synchronized (this.oldRecentUsers) {
        transferOldRecentUsers();
      } 
    } 
    // Persisted when the status is 1000, otherwise updated.
    if (user.getStatus() == 1000) {
      this.entityManager.persist(user);
    } else {
      this.entityManager.update(user);
    } 
  }
  
  /**
   * Removes from memory under the lock, then deletes the row outside it.
   */
  @Override
  public void removeRecentUser(RecentUser recentUser) {
    synchronized (this.recentUserList) {
      this.recentUserList.remove(recentUser);
      this.recentUserMap.remove(recentUser.uin + recentUser.type);
    } 
    this.entityManager.remove(recentUser);
  }
  
  /**
   * Clears memory only; the database rows remain and a new instance reads them again.
   */
  @Override
  public void clearRecentUsers() {
    synchronized (this.recentUserList) {
      this.recentUserList.clear();
      this.recentUserMap.clear();
      return;
    } 
  }
  
  /**
   * Face, gender and age are always overwritten; nick, province and city only when the response
   * carries them. The card is created when missing.
   */
  void updateCardFromProfile(String uin, ProfSmpInfoRes res) {
    if (res == null)
      return; 
    Card card = getOrCreateCard(uin);
    card.nFaceID = res.wFace;
    card.shGender = (short)res.cSex;
    card.age = res.wAge;
    if (res.strNick != null)
      card.strNick = res.strNick; 
    if (res.sProvince != null)
      card.strProvince = res.sProvince; 
    if (res.sCity != null)
      card.strCity = res.sCity; 
    saveCard(card);
  }
  
  /**
   * True when friendCache and groupList both exist and at least one is non-empty.
   */
  @Override
  public boolean hasCachedData() {
    return (this.friendCache != null && this.groupList != null && (this.friendCache.size() > 0 || this.groupList.size() > 0));
  }
  
  /**
   * Falls back to the troop uin when no name is known.
   */
  @Override
  public String getTroopName(String troopUin) {
    TroopInfo troopInfo = getTroop(troopUin);
    if (troopInfo != null && troopInfo.troopname != null)
      troopUin = troopInfo.troopname; 
    return troopUin;
  }
  
  /**
   * Replaces the cached object, stores it, and renames the type-1 recent chat; the rename is saved
   * only when that entry has status 1001.
   */
  void updateTroopInfo(TroopInfo troopInfo) {
    if (this.troopCache == null)
      this.troopCache = new ConcurrentHashMap(); 
    if (this.troopCache != null)
      this.troopCache.put(troopInfo.troopuin, troopInfo); 
    saveEntity(troopInfo);
    RecentUser recentUser = getOrCreateRecentUser(troopInfo.troopuin, 1);
    recentUser.displayName = troopInfo.troopname;
    if (recentUser.getStatus() == 1001)
      saveRecentUser(recentUser); 
  }
  
  /**
   * Also rebuilds the group resource list, which updateTroopInfo does not.
   */
  void refreshTroop(TroopInfo troopInfo) {
    updateTroopInfo(troopInfo);
    buildUIResourceList();
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Caches and stores every friend in one transaction, whatever its groupid. With isComplete, a
   * second transaction removes every friend whose datetime is below time, e.g. time 100 removes
   * datetime 90 and keeps 100. A null or empty array returns before any state changes.
   */
  void saveFriendList(Friends[] friendsArray, long time, boolean isComplete) {
    if (friendsArray != null) {
      QLog.d("Hyim", ">>");
      QLog.d("Hyim", ">> GetFriendList  [time]:" + time + ", [isComplete]:" + isComplete);
      for (Friends friends : friendsArray)
        QLog.d("Hyim", friends.name + friends.uin + "--[" + friends.detalStatusFlag + "] [" + friends.iTermType + "] [" + friends.getLastLoginType() + "] [" + friends.showLoginClient + "]"); 
      QLog.d("Hyim", "<<");
      QLog.d("Hyim", "<<");
    } 
    if (friendsArray == null || friendsArray.length == 0)
      return; 
    if (this.friendCache == null)
      this.friendCache = new ConcurrentHashMap(); 
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      for (int b = 0; b < friendsArray.length; b++) {
        this.friendCache.put(friendsArray[b].uin, friendsArray[b]);
        saveEntity(friendsArray[b]);
      } 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
    if (isComplete) {
      // A complete list drops friends not refreshed since the given time
      EntityTransaction deleteTransaction = this.entityManager.beginTransaction();
      try {
        deleteTransaction.begin();
        // ConcurrentHashMap iterators allow removal during iteration, so the cache is pruned in
        // place.
        Iterator<Map.Entry> iterator = this.friendCache.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = iterator.next();
          Friends friends = (Friends)entry.getValue();
          if (friends.datetime < time) {
            iterator.remove();
            this.entityManager.remove(friends);
          } 
        } 
        deleteTransaction.commit();
      } catch (Exception exception) {
        exception.printStackTrace();
      } finally {
        deleteTransaction.end();
      } 
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Replaces the groups with the given array: each is mapped, placed through ContactSorter and
   * stored, then every old group whose id is absent is deleted. Example: old ids 0, 1, 2 and new
   * ids 0, 2, 3 delete group 1. A null or empty array changes nothing.
   */
  void saveGroupList(Groups[] groupsArray) {
    QLog.d("FriendsManager", "saveFirendGroupList");
    if (groupsArray != null)
      for (Groups groups : groupsArray)
        QLog.d("FriendsManager", "Group:" + groups.group_id + " " + groups.group_name);  
    if (groupsArray == null || groupsArray.length == 0)
      return; 
    if (this.groupList == null) {
      this.groupList = new ArrayList();
      this.groupMap = new ConcurrentHashMap();
    } 
    ArrayList<Groups> arrayList = new ArrayList();
    ConcurrentHashMap<Object, Object> concurrentHashMap = new ConcurrentHashMap<Object, Object>();
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      Groups groups;
      int b2;
      for (int b1 = 0; b1 < groupsArray.length; b1++) {
        concurrentHashMap.put("" + groupsArray[b1].group_id, groupsArray[b1]);
        ContactSorter.insertEntity2Array(arrayList, groupsArray[b1]);
        saveEntity(groupsArray[b1]);
      } 
      // Groups missing from the new list are deleted
      for (b2 = 0; b2 < this.groupList.size(); b2++) {
        groups = (Groups)this.groupList.get(b2);
        int j = 0;
        for (int b = 0; b < arrayList.size(); b++) {
          if (((Groups)arrayList.get(b)).group_id == groups.group_id) {
            j = 1;
            break;
          } 
        } 
        if (j == 0)
          this.entityManager.remove(groups); 
      } 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
    // The new list and map are swapped in after the transaction whether or not it committed.
    this.groupList = arrayList;
    this.groupMap = (ConcurrentHashMap)concurrentHashMap;
    buildUIResourceList();
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Saves the fresh list first, then deletes troops whose timeSec is below time from cache and
   * database. It also removes their type-1 recent chats and tells TroopAssistantManager. An empty
   * list returns early, so nothing is pruned.
   */
  void removeExpiredTroops(ArrayList troopList, long time) {
    if (troopList == null || troopList.size() == 0)
      return; 
    saveTroopList(troopList);
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      Iterator<Map.Entry> iterator = this.troopCache.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = iterator.next();
        TroopInfo troopInfo = (TroopInfo)entry.getValue();
        if (((TroopInfo)entry.getValue()).timeSec < time) {
          iterator.remove();
          this.entityManager.remove(troopInfo);
          // getOrCreateRecentUser never returns null, so removeRecentUser runs for every expired
          // troop.
          RecentUser recentUser = getOrCreateRecentUser(troopInfo.troopuin, 1);
          if (recentUser != null)
            removeRecentUser(recentUser); 
          TroopAssistantManager.getInstance().onTroopRemoved(troopInfo.troopuin, this.app);
        } 
      } 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Saves and rebuilds the UI lists without pruning.
   */
  void updateTroopList(ArrayList troopList, long time) {
    if (troopList == null || troopList.size() == 0)
      return; 
    saveTroopList(troopList);
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Caches and stores each troop in one transaction; an exception is printed and the transaction
   * ends without commit.
   */
  private void saveTroopList(ArrayList troopList) {
    if (this.troopCache == null)
      this.troopCache = new ConcurrentHashMap(); 
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      for (int b = 0; b < troopList.size(); b++) {
        TroopInfo troopInfo = (TroopInfo)troopList.get(b);
        if (troopInfo == null || troopInfo.troopuin != null || troopInfo.troopcode != null) {
          // Keep a known troop code when the new one is missing
          if (troopInfo.troopcode == null || troopInfo.troopcode.length() <= 1) {
            Entity entity = (Entity)this.troopCache.get(troopInfo.troopuin);
            if (entity != null && entity instanceof TroopInfo) {
              TroopInfo cachedTroop = (TroopInfo)entity;
              if (cachedTroop.troopcode != null && cachedTroop.troopcode.length() > 1)
                troopInfo.troopcode = cachedTroop.troopcode; 
            } 
          } 
          this.troopCache.put(troopInfo.troopuin, troopInfo);
          saveEntity(troopInfo);
        } 
      } 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
  }
  
  /**
   * Writes the group and maps the given object. It copies the fields onto the listed group with
   * the same id, so list and map may hold different objects for one id; an unlisted group is
   * placed through ContactSorter. Both UI structures are then rebuilt.
   */
  void saveGroup(Groups group) {
    if (group == null)
      return; 
    if (this.groupMap == null)
      this.groupMap = new ConcurrentHashMap(); 
    if (this.groupList == null)
      this.groupList = new ArrayList(); 
    if (group.getStatus() == 1000) {
      this.entityManager.persist(group);
    } else {
      this.entityManager.update(group);
    } 
    this.groupMap.put("" + group.group_id, group);
    int b1 = 0;
    int b2 = 0;
    while (true) {
      if (b2 < this.groupList.size()) {
        Groups groups = (Groups)this.groupList.get(b2);
        if (groups.group_id == group.group_id) {
          groups.datetime = group.datetime;
          groups.group_friend_count = group.group_friend_count;
          groups.group_id = group.group_id;
          groups.group_name = group.group_name;
          groups.group_online_friend_count = group.group_online_friend_count;
          groups.seqid = group.seqid;
          groups.sqqOnLine_count = group.sqqOnLine_count;
          b1 = 1;
          break;
        } 
        b2++;
        continue;
      } 
      break;
    } 
    if (b1 == 0)
      ContactSorter.insertEntity2Array(this.groupList, group); 
    buildUIResourceList();
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * groupList must be non-null here; the entity deleted is the one groupMap held before removal.
   */
  void removeGroup(long groupId) {
    Groups groups = getGroup("" + groupId);
    if (this.groupMap != null)
      this.groupMap.remove("" + groupId); 
    for (int b = 0; b < this.groupList.size(); b++) {
      if (groupId == ((Groups)this.groupList.get(b)).group_id) {
        this.groupList.remove(b);
        break;
      } 
    } 
    this.entityManager.remove(groups);
    buildUIResourceList();
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Works in two passes. Listed friends found in the cache take the pushed fields; then every
   * cached friend not marked in the first pass is set offline, with status and detail flag 20 and
   * mobile flags cleared. Uins not in the cache are ignored.
   */
  void updateOnlineStatus(ArrayList onlineInfos) {
    if (this.friendCache == null || onlineInfos == null)
      return; 
    QLog.d("Hyim", ">>");
    QLog.d("Hyim", ">> updateOnlineStatus");
    HashMap<Object, Object> hashMap = new HashMap<Object, Object>(onlineInfos.size());
    Iterator<SimpleOnlineFriendInfo> iterator = onlineInfos.iterator();
    while (iterator.hasNext()) {
      SimpleOnlineFriendInfo simpleOnlineFriendInfo = iterator.next();
      String friendUin = String.valueOf(simpleOnlineFriendInfo.friendUin);
      Friends friends = (Friends)this.friendCache.get(friendUin);
      if (friends != null) {
        friends.isMqqOnLine = (simpleOnlineFriendInfo.isMqqOnLine != 0);
        friends.status = simpleOnlineFriendInfo.status;
        friends.detalStatusFlag = simpleOnlineFriendInfo.detalStatusFlag;
        friends.sqqOnLineState = simpleOnlineFriendInfo.sqqOnLineState;
        friends.isIphoneOnline = simpleOnlineFriendInfo.isIphoneOnline;
        friends.iTermType = simpleOnlineFriendInfo.iTermType;
        QLog.d("Hyim", friends.name + friends.uin + "--[" + friends.detalStatusFlag + "] [" + friends.iTermType + "] [" + friends.lastLoginType + "] [" + friends.showLoginClient + "]");
        hashMap.put(friendUin, Boolean.TRUE);
      } 
    } 
    QLog.d("Hyim", "<<");
    QLog.d("Hyim", "<<");
    // Friends absent from the online list are marked offline
    Iterator<String> uinIterator = this.friendCache.keySet().iterator();
    while (uinIterator.hasNext()) {
      String friendUin = uinIterator.next();
      if ((Boolean)hashMap.get(friendUin) == null) {
        Friends friends = (Friends)this.friendCache.get(friendUin);
        friends.status = 20;
        friends.isMqqOnLine = false;
        friends.sqqOnLineState = 0;
        friends.detalStatusFlag = 20;
        friends.isIphoneOnline = 0;
      } 
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Maps each push to status fields. Example: cStatus 10 with uClientType 110 gives statusFlag 11
   * and status 11, while cStatus 20 with uClientType 99 gives statusFlag 20 and status 20. UI
   * lists are rebuilt only when a cached friend changed.
   */
  void updateStatusFromPush(ArrayList statusList) {
    if (this.friendCache == null)
      return; 
    boolean changed = false;
    for (int b = 0; b < statusList.size(); b++) {
      RequestPushFStatus requestPushFStatus = (RequestPushFStatus)statusList.get(b);
      Friends friends = (Friends)this.friendCache.get("" + requestPushFStatus.lUin);
      // Any client type other than 99 counts as mobile online and adds 1 to the flag.
      boolean mqqOnline = (requestPushFStatus.uClientType != 99) ? true : false;
      int iphoneOnline = (requestPushFStatus.uClientType == 110) ? 1 : 0;
      int statusFlag = requestPushFStatus.cStatus + (mqqOnline ? 1 : 0);
      int status = (20 == statusFlag || 21 == statusFlag || 40 == statusFlag || 41 == statusFlag) ? 20 : ((iphoneOnline == 1) ? 11 : 10);
      if (friends == null) {
        QLog.d("FriendsManager", "update Friend status Fail:" + requestPushFStatus.lUin);
        continue;
      } 
      friends.status = (byte)status;
      friends.detalStatusFlag = (byte)statusFlag;
      friends.isMqqOnLine = mqqOnline;
      friends.isIphoneOnline = (byte)iphoneOnline;
      changed = true;
    } 
    if (changed)
      this.friendsUIMaps = buildFriendsUIMaps(); 
  }
  
  /**
   * Loads members ordered by memberUin into the cache when absent; a null query result stores
   * nothing.
   */
  @Override
  public void initDiscussionMembers(String discussionUin) {
    if (discussionUin == null) {
      QLog.d("FriendsManager", "init discuss memeber fail");
      return;
    } 
    ArrayList arrayList = (ArrayList)this.discussionMemberCache.get(discussionUin);
    if (arrayList == null) {
      arrayList = (ArrayList)this.entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=? ", new String[] { discussionUin }, null, null, "memberUin", null);
      if (arrayList != null) {
        // The cache holds at most ten discussions
        if (this.discussionMemberCache.size() >= 10) {
          Iterator<Map.Entry> iterator = this.discussionMemberCache.entrySet().iterator();
          String evictedUin = (String)iterator.next().getKey();
          this.discussionMemberCache.remove(evictedUin);
        } 
        this.discussionMemberCache.put(discussionUin, arrayList);
      } 
    } 
  }
  
  /**
   * Returns the cached list itself, so changes made by callers reach the cache; the lookups below
   * iterate a clone.
   */
  @Override
  public ArrayList getDiscussionMembers(String discussionUin) {
    ArrayList arrayList;
    if (this.discussionMemberCache.containsKey(discussionUin)) {
      arrayList = (ArrayList)this.discussionMemberCache.get(discussionUin);
    } else {
      arrayList = (ArrayList)this.entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=? ", new String[] { discussionUin }, null, null, "memberUin", null);
      if (arrayList == null)
        return null; 
      if (this.discussionMemberCache.size() >= 10) {
        Iterator<Map.Entry> iterator = this.discussionMemberCache.entrySet().iterator();
        String evictedUin = (String)iterator.next().getKey();
        this.discussionMemberCache.remove(evictedUin);
      } 
      this.discussionMemberCache.put(discussionUin, arrayList);
    } 
    return arrayList;
  }
  
  /**
   * A friend shows its remark, then its name. Any other member shows its inteRemark, then its
   * memberName from the discussion list. The uin is the fallback, and a null member uin gives "".
   */
  @Override
  public String getDiscussionMemberShowName(String discussionUin, String memberUin) {
    String showName = memberUin;
    if (memberUin == null) {
      QLog.d("FriendsManager", 2, "getDiscussionMemberShowName uin is null");
      showName = "";
    } else {
      Friends friends = findFriend(memberUin);
      if (friends != null && friends.isFriend()) {
        if (friends.remark != null && friends.remark.length() > 0) {
          showName = friends.remark;
        } else if (friends.name != null && friends.name.length() > 0) {
          showName = friends.name;
        } else {
          QLog.d("FriendsManager", 2, "getDiscussionMemberShowName is friend but no name.");
        } 
      } else {
        ArrayList arrayList = getDiscussionMembers(discussionUin);
        String memberName = null;
        if (arrayList != null) {
          // Iterates a clone so changes to the cached list during the loop cannot break iteration.
          Iterator<DiscussionMemberInfo> iterator = ((ArrayList)arrayList.clone()).iterator();
          while (iterator.hasNext()) {
            DiscussionMemberInfo discussionMemberInfo = iterator.next();
            if (discussionUin.equals(discussionMemberInfo.discussionUin) && memberUin.equals(discussionMemberInfo.memberUin)) {
              String inteRemark = discussionMemberInfo.inteRemark;
              memberName = discussionMemberInfo.memberName;
              if (inteRemark != null && inteRemark.length() != 0) {
                memberName = inteRemark;
                break;
              } 
              if (memberName != null && memberName.length() != 0)
                break; 
              memberName = null;
              break;
            } 
          } 
        } 
        // A name made only of spaces counts as missing.
        if (memberName != null && memberName.trim().length() != 0) {
          showName = memberName;
        } else {
          QLog.d("FriendsManager", 2, "getDiscussionMemberShowName no name.");
        } 
      } 
    } 
    return showName;
  }
  
  /**
   * Null when the member list cannot be loaded or holds no match; discussionUin and memberUin must
   * be non-null for the comparison.
   */
  @Override
  public DiscussionMemberInfo getDiscussionMember(String discussionUin, String memberUin) {
    ArrayList arrayList = getDiscussionMembers(discussionUin);
    if (arrayList != null) {
      Iterator<DiscussionMemberInfo> iterator = ((ArrayList)arrayList.clone()).iterator();
      while (iterator.hasNext()) {
        DiscussionMemberInfo discussionMemberInfo = iterator.next();
        if (discussionUin.equals(discussionMemberInfo.discussionUin) && memberUin.equals(discussionMemberInfo.memberUin))
          return discussionMemberInfo; 
      } 
    } 
    return null;
  }
  
  public boolean hasDiscussionMember(String discussionUin, String memberUin) {
    List list = this.entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=? and memberUin=?", new String[] { discussionUin, memberUin }, null, null, "memberUin", null);
    return (list != null);
  }
  
  /**
   * Replaces an existing entry in place; a new key first evicts one entry when ten are held.
   */
  @Override
  public void putDiscussionMembers(String discussionUin, ArrayList members) {
    if (this.discussionMemberCache.containsKey(discussionUin)) {
      this.discussionMemberCache.replace(discussionUin, members);
    } else {
      if (this.discussionMemberCache.size() >= 10) {
        Iterator<Map.Entry> iterator = this.discussionMemberCache.entrySet().iterator();
        String evictedUin = (String)iterator.next().getKey();
        this.discussionMemberCache.remove(evictedUin);
      } 
      this.discussionMemberCache.put(discussionUin, members);
    } 
  }
  
  /**
   * Returns 0 when the counts were never loaded or the uin is unknown; the long is narrowed to
   * int.
   */
  @Override
  public int getDiscussionMemberCount(String discussionUin) {
    int i;
    if (this.discussionMemberCounts == null) {
      i = 0;
    } else {
      Long count = (Long)this.discussionMemberCounts.get(discussionUin);
      i = (count != null) ? (int)count.longValue() : 0;
    } 
    return i;
  }
  
  /**
   * Ignored until loadDiscussionCache has created the count map.
   */
  void setDiscussionMemberCount(String discussionUin, int count) {
    if (this.discussionMemberCounts != null)
      this.discussionMemberCounts.put(discussionUin, Long.valueOf(count)); 
  }
  
  /**
   * Caches and stores every discussion in one transaction without pruning.
   */
  void saveDiscussionList(ArrayList discussionList) {
    if (discussionList == null)
      return; 
    if (this.discussionCache == null)
      this.discussionCache = new ConcurrentHashMap(); 
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      for (int b = 0; b < discussionList.size(); b++) {
        DiscussionInfo discussionInfo = (DiscussionInfo)discussionList.get(b);
        this.discussionCache.put(discussionInfo.uin, discussionInfo);
        saveEntity(discussionInfo);
      } 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * After saving, removes discussions whose timeSec is below time from cache and database, e.g.
   * time 100 drops one with timeSec 99.
   */
  void updateDiscussionList(ArrayList discussionList, long time) {
    saveDiscussionList(discussionList);
    EntityTransaction entityTransaction = this.entityManager.beginTransaction();
    try {
      entityTransaction.begin();
      Iterator<Map.Entry> iterator = this.discussionCache.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = iterator.next();
        DiscussionInfo discussionInfo = (DiscussionInfo)entry.getValue();
        if (((DiscussionInfo)entry.getValue()).timeSec < time) {
          iterator.remove();
          this.entityManager.remove(discussionInfo);
        } 
      } 
      entityTransaction.commit();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      entityTransaction.end();
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Ignores empty arguments. It first updates the member in every cached discussion list, renames
   * each affected discussion and notifies the friend proxy. It then loads every stored member row
   * and updates those with this memberUin in one transaction, writing inteRemarkSource 128 in both
   * places.
   */
  public void setInteRemark(String memberUin, String inteRemark) {
    if (TextUtils.isEmpty(memberUin) || TextUtils.isEmpty(inteRemark))
      return; 
    if (this.discussionMemberCache != null && this.discussionMemberCache.size() > 0) {
      Iterator entryIterator = this.discussionMemberCache.entrySet().iterator();
      while (entryIterator != null && entryIterator.hasNext()) {
        Map.Entry entry = (Map.Entry)entryIterator.next();
        ArrayList arrayList = (ArrayList)entry.getValue();
        if (arrayList != null && arrayList.size() > 0) {
          Iterator memberIterator = arrayList.iterator();
          boolean found = false;
          while (memberIterator.hasNext()) {
            DiscussionMemberInfo discussionMemberInfo = (DiscussionMemberInfo)memberIterator.next();
            // Only the first match within each cached list is changed.
            if (memberUin.compareTo(discussionMemberInfo.memberUin) == 0) {
              discussionMemberInfo.inteRemark = inteRemark;
              discussionMemberInfo.inteRemarkSource = 128L;
              found = true;
              break;
            } 
          } 
          if (found) {
            DiscussionInfo discussionInfo = (DiscussionInfo)this.discussionCache.get(entry.getKey());
            if (discussionInfo == null) {
              List list = this.entityManager.query(DiscussionInfo.class, false, "uin=?", new String[] { (String)entry.getKey() }, null, null, null, null);
              if (list != null && !list.isEmpty())
                discussionInfo = (DiscussionInfo)list.get(0); 
            } 
            if (discussionInfo != null) {
              discussionInfo.discussionName = ContactUtils.getDiscussionName(this.app, (String)entry.getKey(), discussionInfo, arrayList);
              saveEntity(discussionInfo);
              this.app.getFriendProxy().refreshDiscussion(discussionInfo.uin);
              this.app.getFriendProxy().setMemberRemark(discussionInfo.uin, memberUin);
            } 
          } 
        } 
      } 
    } 
    ArrayList storedMembers = (ArrayList)this.entityManager.query(DiscussionMemberInfo.class, false, null, null, null, null, "memberUin", null);
    if (storedMembers != null && storedMembers.size() > 0) {
      EntityTransaction entityTransaction = this.entityManager.beginTransaction();
      try {
        entityTransaction.begin();
        Iterator iterator = storedMembers.iterator();
        while (iterator.hasNext()) {
          DiscussionMemberInfo discussionMemberInfo = (DiscussionMemberInfo)iterator.next();
          if (discussionMemberInfo.memberUin == null)
            continue; 
          if (memberUin.compareTo(discussionMemberInfo.memberUin) == 0) {
            discussionMemberInfo.inteRemark = inteRemark;
            discussionMemberInfo.inteRemarkSource = 128L;
            this.entityManager.update(discussionMemberInfo);
          } 
        } 
        entityTransaction.commit();
      } catch (Exception exception) {
        exception.printStackTrace();
      } finally {
        entityTransaction.end();
      } 
    } 
  }
  
  /**
   * Returns a memoised mapping first; otherwise it scans troopCache and stores and returns the
   * first troop with this code and a non-empty uin. Misses are not remembered, so they scan again.
   */
  @Override
  public String getTroopUinByCode(String troopCode) {
    if (troopCode == null || troopCode.length() == 0)
      return null; 
    if (this.troopCodeToUin == null)
      this.troopCodeToUin = new ConcurrentHashMap(); 
    if (this.troopCodeToUin.containsKey(troopCode))
      return (String)this.troopCodeToUin.get(troopCode); 
    if (this.troopCache != null) {
      Iterator<Map.Entry> iterator = this.troopCache.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = iterator.next();
        TroopInfo troopInfo = (TroopInfo)entry.getValue();
        if (troopInfo != null && troopInfo.troopcode != null && ((TroopInfo)entry.getValue()).troopcode.equals(troopCode)) {
          String troopUin = ((TroopInfo)entry.getValue()).troopuin;
          if (troopUin != null && troopUin.length() > 0) {
            this.troopCodeToUin.put(troopCode, troopUin);
            return troopUin;
          } 
        } 
      } 
    } 
    return null;
  }
  
  /**
   * Goes through saveGroup, so the list entry and the UI lists are updated as well.
   */
  void setGroupName(long groupId, String groupName) {
    Groups groups = getGroup("" + groupId);
    if (groups != null) {
      groups.group_name = groupName;
      saveGroup(groups);
    } 
  }
  
  /**
   * Does nothing when seqid is unchanged. Otherwise it writes the new value and reloads all groups
   * from the database so the seqid order applies, then rebuilds the UI lists.
   */
  void setGroupSeqId(long groupId, byte seqid) {
    Groups groups = getGroup("" + groupId);
    if (groups == null)
      return; 
    if (groups.seqid != seqid) {
      groups.seqid = seqid;
      if (this.groupMap == null)
        this.groupMap = new ConcurrentHashMap(); 
      if (groups.getStatus() == 1000) {
        this.entityManager.persist(groups);
      } else {
        this.entityManager.update(groups);
      } 
      loadGroupCache();
      buildUIResourceList();
      this.friendsUIMaps = buildFriendsUIMaps();
    } 
  }
  
  /**
   * The same live list as getUIList("-1006").
   */
  @Override
  public List getPublicAccountList() {
    return (List)this.friendsUIMaps.get("-1006");
  }
  
  /**
   * Cached whatever its show flag, unlike loadPublicAccountCache.
   */
  @Override
  public void savePublicAccount(PublicAccountInfo info) {
    if (info == null)
      return; 
    if (this.publicAccountCache == null)
      this.publicAccountCache = new ConcurrentHashMap(); 
    this.publicAccountCache.put(String.valueOf(info.uin), info);
    saveEntity(info);
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  @Override
  public void removePublicAccount(PublicAccountInfo info) {
    if (info != null)
      removePublicAccountByUin(info.getUin()); 
  }
  
  /**
   * getPublicAccount falls back to the database, so an uncached account row is still deleted.
   */
  @Override
  public void removePublicAccountByUin(String uin) {
    if (this.publicAccountCache == null)
      this.publicAccountCache = new ConcurrentHashMap(); 
    PublicAccountInfo publicAccountInfo = getPublicAccount(uin);
    if (publicAccountInfo != null) {
      this.publicAccountCache.remove(uin);
      this.entityManager.remove(publicAccountInfo);
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Each account is stored; visible ones are cached and the others leave the cache and recent
   * chats. Only the last page of a complete refresh, with hasMore false and isComplete true,
   * prunes cached accounts whose dateTime is below time.
   */
  @Override
  public void updatePublicAccounts(List accountList, long time, boolean hasMore, boolean isComplete) {
    if (this.publicAccountCache == null)
      this.publicAccountCache = new ConcurrentHashMap(); 
    if (accountList != null && accountList.size() > 0) {
      EntityTransaction entityTransaction = this.entityManager.beginTransaction();
      try {
        entityTransaction.begin();
        Iterator<PublicAccountInfo> iterator = accountList.iterator();
        while (iterator.hasNext()) {
          PublicAccountInfo publicAccountInfo = iterator.next();
          saveEntity(publicAccountInfo);
          if (publicAccountInfo.isNeedShow()) {
            this.publicAccountCache.put(publicAccountInfo.getUin(), publicAccountInfo);
            continue;
          } 
          this.publicAccountCache.remove(publicAccountInfo.getUin());
          removePublicAccountRecent(publicAccountInfo.getUin());
        } 
        entityTransaction.commit();
      } catch (Exception exception) {
        exception.printStackTrace();
      } finally {
        entityTransaction.end();
      } 
    } 
    if (!hasMore && isComplete) {
      // Drop accounts not refreshed since the given time
      EntityTransaction deleteTransaction = this.entityManager.beginTransaction();
      try {
        deleteTransaction.begin();
        Iterator<Map.Entry> entryIterator = this.publicAccountCache.entrySet().iterator();
        while (entryIterator.hasNext()) {
          Map.Entry entry = entryIterator.next();
          PublicAccountInfo publicAccountInfo = (PublicAccountInfo)entry.getValue();
          if (publicAccountInfo.dateTime < time) {
            entryIterator.remove();
            this.entityManager.remove(publicAccountInfo);
            removePublicAccountRecent(publicAccountInfo.getUin());
          } 
        } 
        deleteTransaction.commit();
      } catch (Exception exception) {
        exception.printStackTrace();
      } finally {
        deleteTransaction.end();
      } 
    } 
    this.friendsUIMaps = buildFriendsUIMaps();
  }
  
  /**
   * Removes the type-1008 recent chat and, only when one existed, sends message 1009 to the
   * Conversation handler.
   */
  private void removePublicAccountRecent(String uin) {
    RecentUser recentUser = getRecentUser(uin, 1008);
    if (recentUser != null) {
      removeRecentUser(recentUser);
      Handler handler = this.app.getHandler(Conversation.class);
      if (handler != null)
        handler.sendEmptyMessage(1009); 
    } 
  }
  
  /**
   * friendCache must be loaded; matches groupid exactly.
   */
  public ArrayList getFriendsByGroup(int groupId) {
    ArrayList<Friends> arrayList = new ArrayList();
    Iterator<String> iterator = this.friendCache.keySet().iterator();
    while (iterator.hasNext()) {
      String friendUin = iterator.next();
      Friends friends = (Friends)this.friendCache.get(friendUin);
      if (friends.groupid == groupId)
        arrayList.add(friends); 
    } 
    return arrayList;
  }
  
  /**
   * Looks in the cache, then the database; a database hit is not cached.
   */
  @Override
  public PublicAccountInfo getPublicAccount(String uin) {
    PublicAccountInfo publicAccountInfo = null;
    if (this.publicAccountCache != null)
      publicAccountInfo = (PublicAccountInfo)this.publicAccountCache.get(uin); 
    return (publicAccountInfo == null) ? (PublicAccountInfo)this.entityManager.find(PublicAccountInfo.class, uin) : publicAccountInfo;
  }
  
  /**
   * With an empty cache it asks the database for at most one troop row; a non-empty cache answers
   * false without a query.
   */
  @Override
  public boolean isTroopCacheEmpty() {
    if (this.troopCache == null || this.troopCache.size() <= 0) {
      boolean empty = true;
      ArrayList arrayList = (ArrayList)this.entityManager.query(TroopInfo.class, false, null, null, null, null, null, String.valueOf("1"));
      if (arrayList != null && arrayList.size() > 0)
        empty = false; 
      return empty;
    } 
    return false;
  }

  /** The uins the account blocks, kept in its preferences under "blacklist". */
  public boolean isInBlackList(String uin) {
    // Reads the preferences named after the account in private mode; a missing set counts as
    // empty.
    return this.app.getApp().getSharedPreferences(this.app.getAccount(), 0).getStringSet("blacklist", new java.util.HashSet()).contains(uin);
  }

  public void addToBlackList(String uin) {
    // The stored set is copied before adding because Android forbids modifying the set returned by
    // getStringSet; commit writes synchronously.
    android.content.SharedPreferences sp = this.app.getApp().getSharedPreferences(this.app.getAccount(), 0);
    Set set = new java.util.HashSet(sp.getStringSet("blacklist", new java.util.HashSet()));
    set.add(uin);
    sp.edit().putStringSet("blacklist", set).commit();
  }

  /** The friends of the account (strangers and the black list left out: group 0 and up). */
  public ArrayList getFriendList() {
    // Reads the database on each call rather than friendCache, and never returns null.
    List all = this.entityManager.query(Friends.class, false, "groupid>=?", new String[] { "0" }, null, null, null, null);
    return all == null ? new ArrayList() : new ArrayList(all);
  }

  /** The uins the account asked to add as friends in this run (FriendListHandler.addFriend went through). */
  private final Set pendingRequests = java.util.Collections.synchronizedSet(new java.util.HashSet());

  /**
   * Held in memory only, so it is lost with this instance.
   */
  public void addPendingRequest(String uin) {
    this.pendingRequests.add(uin);
  }

  /**
   * True only while the uin was requested and isFriend does not yet report it as a friend.
   */
  public boolean hasPendingRequest(String uin) {
    return this.pendingRequests.contains(uin) && !isFriend(uin);
  }
}
