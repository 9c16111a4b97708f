/*
 * Searches the current account's friends and troops by keyword on a background thread and reports
 * the combined list to a listener. reload builds one model per friend and per troop from the
 * managers and clears both caches. search then scores friends and troops in turn. Each type keeps
 * a queue of at most two past keyword results, and a keyword that starts with a cached keyword
 * scans only that cached list instead of all models. Cache access locks the engine, and each model
 * is locked while it is scored and read, because every search shares the same model objects.
 */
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

public class ContactSearchEngine
  implements ISearchEngine
{
  private QQAppInterface app;
  
  /**
   * Recent friend results, oldest first, read and changed only under synchronized(this).
   */
  private Queue<ContactSearchEngine$SearchResultCache> friendCache = new ConcurrentLinkedQueue();
  /**
   * Every friend's model, built by reload and scanned when no cached result fits the keyword.
   */
  private List<IContactSearchModel> friendModels;
  private Queue<ContactSearchEngine$SearchResultCache> troopCache = new ConcurrentLinkedQueue();
  private List<IContactSearchModel> troopModels;
  
  public ContactSearchEngine(QQAppInterface qqAppInterface)
  {
    this.app = qqAppInterface;
    reload();
  }
  
  private List<IContactSearchModel> buildFriendModels(FriendsManager friendsManager)
  {
    ArrayList models = new ArrayList();
    ArrayList friends = friendsManager.getAllFriends();
    // A null or empty friend list yields an empty model list.
    if ((friends != null) && (!friends.isEmpty()))
    {
      Iterator iterator = friends.iterator();
      while (iterator.hasNext()) {
        models.add(new ContactSearchModelFriend((Friends)iterator.next()));
      }
    }
    return models;
  }
  
  private List<IContactSearchModel> buildTroopModels(TroopManager troopManager)
  {
    ArrayList models = new ArrayList();
    ArrayList troops = troopManager.getAllTroops();
    // A null troop list yields an empty model list.
    if (troops == null) {
      return models;
    }
    Iterator iterator = troops.iterator();
    while (iterator.hasNext())
    {
      TroopInfo troopInfo = (TroopInfo)iterator.next();
      models.add(new ContactSearchModelTroop(troopInfo.troopuin, troopInfo.troopname));
    }
    return models;
  }
  
  // returns the cached result of the longest earlier keyword that the given keyword starts with
  private List<IContactSearchModel> getCachedResult(String keyword, boolean isTroop)
  {
    synchronized (this)
    {
      // Empty keywords and keywords with an inner space never use the cache: "ab " trims to "ab"
      // and may hit it, while "a b" always scans all models.
      if ((!TextUtils.isEmpty(keyword)) && (!keyword.trim().contains(" ")))
      {
        int j = Integer.MIN_VALUE;
        ContactSearchEngine$SearchResultCache bestCache = null;
        Queue queue;
        if (isTroop) {
          queue = this.troopCache;
        } else {
          queue = this.friendCache;
        }
        Iterator iterator = queue.iterator();
        while (iterator.hasNext())
        {
          ContactSearchEngine$SearchResultCache cache = (ContactSearchEngine$SearchResultCache)iterator.next();
          // Example: with cached "a" and "ab", the keyword "abc" picks "ab" as the longest prefix,
          // "ab" itself also matches "ab", and "b" matches neither.
          if ((keyword.startsWith(cache.keyword)) && (cache.keyword.length() > j))
          {
            j = cache.keyword.length();
            bestCache = cache;
          }
        }
        // A hit returns the cached list itself, not a copy; searchFriends and searchTroops only
        // read from it.
        if ((bestCache != null) && (bestCache.results != null))
        {
          if (QLog.isColorLevel()) {
            QLog.d("ContactSearchEngine", 2, "getBestCache hit cache, cur keyword = " + keyword + " , cache keyword = " + bestCache.keyword + " , cache size = " + bestCache.results.size());
          }
          return bestCache.results;
        }
        if (QLog.isColorLevel()) {
          QLog.d("ContactSearchEngine", 2, "getBestCache miss cache, cur keyword = " + keyword);
        }
        return null;
      }
      return null;
    }
  }
  
  // keeps at most two results per queue; an empty new result first pushes out an empty cached one
  private void putCachedResult(String keyword, List<IContactSearchModel> results, boolean isTroop)
  {
    synchronized (this)
    {
      if ((!TextUtils.isEmpty(keyword)) && (!keyword.trim().contains(" ")))
      {
        // Null results are not stored.
        if (results == null) {
          return;
        }
        Queue queue;
        if (isTroop) {
          queue = this.troopCache;
        } else {
          queue = this.friendCache;
        }
        // Trims any excess first, so after the add below the queue holds at most two entries.
        while (queue.size() > 2) {
          queue.poll();
        }
        if (queue.size() == 2) {
          // Example: the queue holds "a" with one model and "ab" with none, and "abz" matched
          // nothing. The empty "ab" entry is removed, then "abz" is added, which keeps the
          // non-empty "a" result. With no empty entry, the oldest is polled instead.
          if (results.isEmpty())
          {
            Iterator iterator = queue.iterator();
            while (iterator.hasNext())
            {
              ContactSearchEngine$SearchResultCache cache = (ContactSearchEngine$SearchResultCache)iterator.next();
              if (cache.results.isEmpty())
              {
                queue.remove(cache);
                // Stops right after removing, so the iterator is not advanced past the change.
                break;
              }
            }
            if (queue.size() == 2) {
              queue.poll();
            }
          }
          else
          {
            // A non-empty result replaces the oldest entry.
            queue.poll();
          }
        }
        queue.add(new ContactSearchEngine$SearchResultCache(this, keyword, results));
        return;
      }
      return;
    }
  }
  
  private List<IContactSearchModel> searchFriends(String keyword)
  {
    // Scans the cached list of the longest cached prefix when there is one, otherwise every friend
    // model.
    List results = getCachedResult(keyword, false);
    List source = results;
    if (results == null) {
      source = this.friendModels;
    }
    if (source == null)
    {
      QLog.d("ContactSearchEngine", 1, "searchSourceDataList is null");
      return null;
    }
    results = new ArrayList();
    int i = 0;
    while (i < source.size())
    {
      IContactSearchModel model = (IContactSearchModel)source.get(i);
      // Locked so that scoring and then reading the score cannot be split by another search
      // scoring the same model with a different keyword.
      synchronized (model)
      {
        model.search(keyword);
        // Long.MIN_VALUE is the score left when nothing matched, so those models are left out.
        if (model.getScore() != Long.MIN_VALUE) {
          results.add(model);
        }
      }
      i += 1;
    }
    // Stored even when empty, so later keywords that extend this one scan an empty list.
    putCachedResult(keyword, results, false);
    return results;
  }
  
  /**
   * Rebuilds the models from the managers and drops the cached results, which refer to the old
   * models. With a null app, nothing changes.
   */
  public void reload()
  {
    if (this.app != null)
    {
      this.friendModels = buildFriendModels((FriendsManager)this.app.getManager(43));
      this.troopModels = buildTroopModels((TroopManager)this.app.getManager(44));
      // Clearing takes the same lock as the cache reads and writes.
      synchronized (this)
      {
        this.friendCache.clear();
        this.troopCache.clear();
      }
    }
  }
  
  /**
   * The listener receives friends first, then troops, and it is called on the sub thread that ran
   * the search.
   */
  public void search(final String keyword, final ISearchListener listener)
  {
    ThreadManager.runOnSubThread(new Runnable()
    {
      @Override
      public void run()
      {
        // copied so that the cached friend result does not take in the troop results
        List results = new ArrayList(ContactSearchEngine.this.searchFriends(keyword));
        results.addAll(ContactSearchEngine.this.searchTroops(keyword));
        // With a null listener the search still runs and still fills the caches.
        if (listener != null) {
          listener.onResult(results);
        }
      }
    });
  }
  
  /**
   * Runs the same steps as searchFriends, but over the troop models and the troop cache.
   */
  final List<IContactSearchModel> searchTroops(String keyword)
  {
    List results = getCachedResult(keyword, true);
    List source = results;
    if (results == null) {
      source = this.troopModels;
    }
    if (source == null)
    {
      QLog.d("ContactSearchEngine", 1, "searchSourceTroopDataList is null");
      return null;
    }
    results = new ArrayList();
    int i = 0;
    while (i < source.size())
    {
      IContactSearchModel model = (IContactSearchModel)source.get(i);
      synchronized (model)
      {
        model.search(keyword);
        if (model.getScore() != Long.MIN_VALUE) {
          results.add(model);
        }
      }
      i += 1;
    }
    // Cached even when empty, like the friend results.
    putCachedResult(keyword, results, true);
    return results;
  }
}
