package com.tencent.mobileqq.unitesearch.searchengine;

import android.text.TextUtils;

import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.mobileqq.unitesearch.ContactSearchModelFriend;
import com.tencent.mobileqq.unitesearch.ContactSearchModelTroop;
import com.tencent.mobileqq.unitesearch.IContactSearchModel;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Searches in-memory friend and troop models. Each model list keeps a small queue of recent
 * results so that a longer keyword rescans only the earlier matches.
 */
public class ContactSearchEngine
  implements ISearchEngine
{
  private QQAppInterface app;
  
  private Queue<ContactSearchEngine$SearchResultCache> friendCache = new ConcurrentLinkedQueue();
  private List<IContactSearchModel> friendModels;
  private Queue<ContactSearchEngine$SearchResultCache> troopCache = new ConcurrentLinkedQueue();
  private List<IContactSearchModel> troopModels;
  
  /**
   * The model lists are built once here. Call reload to pick up contact changes.
   */
  public ContactSearchEngine(QQAppInterface paramQQAppInterface)
  {
    this.app = paramQQAppInterface;
    reload();
  }
  
  /**
   * A null or empty friend list yields an empty model list.
   */
  private List<IContactSearchModel> buildFriendModels(FriendsManager paramFriendsManager)
  {
    ArrayList localArrayList = new ArrayList();
    ArrayList localFriendList = paramFriendsManager.getAllFriends();
    if ((localFriendList != null) && (!localFriendList.isEmpty()))
    {
      Iterator localIterator = localFriendList.iterator();
      while (localIterator.hasNext()) {
        localArrayList.add(new ContactSearchModelFriend((Friends)localIterator.next()));
      }
    }
    return localArrayList;
  }
  
  private List<IContactSearchModel> buildTroopModels(TroopManager paramTroopManager)
  {
    ArrayList localArrayList = new ArrayList();
    ArrayList localTroopList = paramTroopManager.getAllTroops();
    if (localTroopList == null) {
      return localArrayList;
    }
    Iterator localIterator = localTroopList.iterator();
    while (localIterator.hasNext())
    {
      TroopInfo localTroopInfo = (TroopInfo)localIterator.next();
      localArrayList.add(new ContactSearchModelTroop(localTroopInfo.troopuin, localTroopInfo.troopname));
    }
    return localArrayList;
  }
  
  // returns the cached result of the longest earlier keyword that the given keyword starts with
  private List<IContactSearchModel> getCachedResult(String paramString, boolean paramBoolean)
  {
    synchronized (this)
    {
      // Empty keywords, and keywords with an inner space after trimming, are never looked up.
      // putCachedResult never stores them either.
      if ((!TextUtils.isEmpty(paramString)) && (!paramString.trim().contains(" ")))
      {
        int j = Integer.MIN_VALUE;
        ContactSearchEngine$SearchResultCache localSearchResultCache = null;
        Queue localQueue;
        if (paramBoolean) {
          localQueue = this.troopCache;
        } else {
          localQueue = this.friendCache;
        }
        Iterator localIterator = localQueue.iterator();
        while (localIterator.hasNext())
        {
          ContactSearchEngine$SearchResultCache localCache = (ContactSearchEngine$SearchResultCache)localIterator.next();
          // Picks the longest cached keyword that prefixes the new one, and the oldest wins on
          // equal length. Example: with "a" and "ab" cached, "abc" rescans the "ab" result.
          if ((paramString.startsWith(localCache.keyword)) && (localCache.keyword.length() > j))
          {
            j = localCache.keyword.length();
            localSearchResultCache = localCache;
          }
        }
        if ((localSearchResultCache != null) && (localSearchResultCache.results != null))
        {
          if (QLog.isColorLevel()) {
            QLog.d("ContactSearchEngine", 2, "getBestCache hit cache, cur keyword = " + paramString + " , cache keyword = " + localSearchResultCache.keyword + " , cache size = " + localSearchResultCache.results.size());
          }
          return localSearchResultCache.results;
        }
        if (QLog.isColorLevel()) {
          QLog.d("ContactSearchEngine", 2, "getBestCache miss cache, cur keyword = " + paramString);
        }
        return null;
      }
      return null;
    }
  }
  
  // keeps at most two results per queue; an empty new result first pushes out an empty cached one
  private void putCachedResult(String paramString, List<IContactSearchModel> paramList, boolean paramBoolean)
  {
    synchronized (this)
    {
      if ((!TextUtils.isEmpty(paramString)) && (!paramString.trim().contains(" ")))
      {
        // A null list is not cached, so a cached results list is never null.
        if (paramList == null) {
          return;
        }
        Queue localQueue;
        if (paramBoolean) {
          localQueue = this.troopCache;
        } else {
          localQueue = this.friendCache;
        }
        // After this step and the add below, each queue holds at most two entries.
        while (localQueue.size() > 2) {
          localQueue.poll();
        }
        // A full queue drops the oldest entry for a non-empty result. For an empty result it first
        // drops a cached empty one, and drops the oldest only if none is found. Example: [empty,
        // X] plus a new empty gives [X, newEmpty].
        if (localQueue.size() == 2) {
          if (paramList.isEmpty())
          {
            Iterator localIterator = localQueue.iterator();
            while (localIterator.hasNext())
            {
              ContactSearchEngine$SearchResultCache localCache = (ContactSearchEngine$SearchResultCache)localIterator.next();
              if (localCache.results.isEmpty())
              {
                localQueue.remove(localCache);
                break;
              }
            }
            if (localQueue.size() == 2) {
              localQueue.poll();
            }
          }
          else
          {
            localQueue.poll();
          }
        }
        localQueue.add(new ContactSearchEngine$SearchResultCache(this, paramString, paramList));
        return;
      }
      return;
    }
  }
  
  private List<IContactSearchModel> searchFriends(String paramString)
  {
    // On a cache hit only the models that matched the cached prefix keyword are scored again.
    List localList = getCachedResult(paramString, false);
    Object localObject = localList;
    if (localList == null) {
      localObject = this.friendModels;
    }
    if (localObject == null)
    {
      QLog.d("ContactSearchEngine", 1, "searchSourceDataList is null");
      return null;
    }
    localList = new ArrayList();
    int i = 0;
    while (i < ((List)localObject).size())
    {
      IContactSearchModel localIContactSearchModel = (IContactSearchModel)((List)localObject).get(i);
      // score writes fields on the shared model, and the same models can be in several cached
      // lists, so each call holds the model's lock.
      synchronized (localIContactSearchModel)
      {
        localIContactSearchModel.search(paramString);
        // Long.MIN_VALUE from score means no match.
        if (localIContactSearchModel.getScore() != -9223372036854775808L) {
          localList.add(localIContactSearchModel);
        }
      }
      i += 1;
    }
    // The new list is cached under this keyword, so it can become the source list for a longer
    // keyword later.
    putCachedResult(paramString, localList, false);
    return localList;
  }
  
  /**
   * With a null app the model lists stay as they were.
   */
  public void reload()
  {
    if (this.app != null)
    {
      this.friendModels = buildFriendModels((FriendsManager)this.app.getManager(43));
      this.troopModels = buildTroopModels((TroopManager)this.app.getManager(44));
      synchronized (this)
      {
        this.friendCache.clear();
        this.troopCache.clear();
      }
    }
  }
  
  public void search(final String paramString, final ISearchListener paramISearchListener)
  {
    // The listener is called on the sub thread, not on the caller's thread. Friends come first in
    // the list and troops after.
    ThreadManager.runOnSubThread(new Runnable()
    {
      @Override
      public void run()
      {
        // copied so that the cached friend result does not take in the troop results
        List localList = new ArrayList(ContactSearchEngine.this.searchFriends(paramString));
        localList.addAll(ContactSearchEngine.this.searchTroops(paramString));
        if (paramISearchListener != null) {
          paramISearchListener.onResult(localList);
        }
      }
    });
  }
  
  final List<IContactSearchModel> searchTroops(String paramString)
  {
    List localList = getCachedResult(paramString, true);
    Object localObject = localList;
    if (localList == null) {
      localObject = this.troopModels;
    }
    if (localObject == null)
    {
      QLog.d("ContactSearchEngine", 1, "searchSourceTroopDataList is null");
      return null;
    }
    localList = new ArrayList();
    int i = 0;
    while (i < ((List)localObject).size())
    {
      IContactSearchModel localIContactSearchModel = (IContactSearchModel)((List)localObject).get(i);
      synchronized (localIContactSearchModel)
      {
        localIContactSearchModel.search(paramString);
        if (localIContactSearchModel.getScore() != -9223372036854775808L) {
          localList.add(localIContactSearchModel);
        }
      }
      i += 1;
    }
    putCachedResult(paramString, localList, true);
    return localList;
  }
}
