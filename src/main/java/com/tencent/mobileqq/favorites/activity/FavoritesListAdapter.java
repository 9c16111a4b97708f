/*
 * Keeps the in-memory list of favourites shown by FavoritesListActivity and renders each item
 * through an ItemViewFactory. It pages items from the favorites service in batches of 30 through a
 * service iterator. mLoading guards against overlapping page requests. mState tracks server syncs:
 * 1 while a sync runs, 2 when the next page should replace the list, 3 when a replace must wait
 * for an in-flight page, and 0 when idle. Results arrive through onSearchResult and onListEvent,
 * and the adapter reports back to the activity's visibility and refresh methods.
 */
package com.tencent.mobileqq.favorites.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchInfo;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.mobileqq.favorites.FavoriteService$QfavListIterator;
import com.tencent.mobileqq.favorites.FavoriteService$SearchCallback;

public class FavoritesListAdapter extends BaseAdapter
  implements FavoriteService$EventListener, FavoriteService$SearchCallback
{
  /**
   * Reset on each category change, so the first search result afterwards clears the old items
   * before merging.
   */
  private boolean searchListCleared;
  protected int categoryId = 0;
  private FavoritesListActivity activity = null;
  private List mList = new ArrayList();
  private QQAppInterface app = null;
  /**
   * Position of the next page in the service's list; replaced with a fresh iterator to restart
   * from the first item.
   */
  private Object mIterator = null;
  private boolean mLoading = false;
  private int mState = 0;
  private boolean mHasNext = false;
  public ItemViewFactory itemViewFactory = null;

  public FavoritesListAdapter(QQAppInterface app, FavoritesListActivity activity)
  {
    this.app = app;
    this.activity = activity;
    this.itemViewFactory = new ItemViewFactory(this.activity);
  }

  public void init()
  {
    this.mList = new ArrayList();
    this.app.getFavoriteService().addListener(this);
    // A new iterator starts paging from the beginning of the list.
    this.mIterator = this.app.getFavoriteService().createListIterator();
  }

  public void destroy()
  {
    this.app.getFavoriteService().removeListener(this);
    this.app.getFavoriteService().release();
  }

  /**
   * Starts a server refresh only when no sync is running (mState at most 0). For example, with
   * mState 0 and refreshList returning true, mState becomes 1 and the call returns true; a second
   * call then returns false without contacting the service.
   */
  public boolean startSync()
  {
    int result = 0;
    if (this.mState <= 0)
    {
      int started = this.app.getFavoriteService().refreshList() ? 1 : 0;
      if (started != 0)
        result = 1;
      this.mState = result;
      result = started;
    }
    return result != 0;
  }

  /**
   * Requests up to 30 items of the current category with an empty search string from the
   * iterator's position. Returns false without a request while a page is still outstanding.
   */
  public boolean loadNextPage()
  {
    if (this.mLoading)
      return false;
    this.mLoading = this.app.getFavoriteService().search(this.activity.getBaseContext(), this.categoryId, "", (FavoriteService$QfavListIterator)this.mIterator, this, 30);
    return this.mLoading;
  }

  public boolean isDataChanged()
  {
    return this.app.getFavoriteService().isDataChanged();
  }

  @Override
  public int getCount()
  {
    if (this.mList != null)
      return this.mList.size();
    return 0;
  }

  @Override
  public Object getItem(int position)
  {
    if ((position >= 0) && (position < this.mList.size()))
      return this.mList.get(position);
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return ((FavoriteData)this.mList.get(position)).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (position >= this.mList.size())
      return null;
    return this.itemViewFactory.getView(convertView, (FavoriteData)this.mList.get(position), parent);
  }

  @Override
  public int getViewTypeCount()
  {
    return this.itemViewFactory.getViewTypeCount();
  }

  @Override
  public int getItemViewType(int position)
  {
    // Positions past the end map to type -1 instead of indexing the list.
    if (position >= getCount())
      return -1;
    return this.itemViewFactory.getViewTypeIndex(((FavoriteData)this.mList.get(position)).mType);
  }

  @Override
  public void onListEvent(List list, Object nextIterator, boolean hasMore)
  {
    // A result without a list or next iterator ends loading and drops any sync state.
    if ((list != null) && (nextIterator != null))
    {
      this.mLoading = false;
      this.mIterator = nextIterator;
      // State 2 means this page follows a finished sync, so it replaces the whole list and
      // releases all cached views (-1). The sync's success flag stored in mHasNext is then
      // reported.
      if (this.mState == 2)
      {
        this.mList = list;
        this.itemViewFactory.release(-1L);
        this.activity.updateListState(this.mHasNext, true, hasMore);
        this.mState = 0;
      }
      else if (this.mState == 3)
      {
        // The category changed while a page was loading: reload from the start.
        this.mIterator = this.app.getFavoriteService().createListIterator();
        this.mState = 2;
        loadNextPage();
      }
      else
      {
        // Merges by id and skips duplicates. For example, existing ids {1, 2} plus incoming {2, 3}
        // gives {1, 2, 3}.
        for (FavoriteData data : (List<FavoriteData>)list)
        {
          boolean exists = false;
          Iterator it = this.mList.iterator();
          while (it.hasNext())
          {
            FavoriteData existing = (FavoriteData)it.next();
            if (data.getId() == existing.getId())
            {
              exists = true;
              break;
            }
          }
          if (!exists)
            this.mList.add(data);
        }
        this.activity.onDataChanged(hasMore);
      }
    }
    else
    {
      this.mLoading = false;
      this.mState = 0;
    }
  }

  @Override
  public void onFileDownloaded(boolean success, long favId, long progress, String pluginId, String reserve)
  {
    if ((this.mList != null) && (success))
    {
      for (int i = 0; i < this.mList.size(); i++)
      {
        FavoriteData data = (FavoriteData)this.mList.get(i);
        if (data.getId() == favId)
        {
          this.itemViewFactory.updateData(favId, data);
          return;
        }
      }
    }
  }

  /**
   * Called when a server sync ends. If a page is in flight, reloading is deferred to state 3;
   * otherwise paging restarts from the first item in replace mode.
   */
  @Override
  public void onListRefreshed(boolean success, boolean isAdd, int errCode)
  {
    this.mHasNext = success;
    if (this.mLoading)
    {
      this.mState = 3;
    }
    else
    {
      this.mIterator = this.app.getFavoriteService().createListIterator();
      this.mState = 2;
      loadNextPage();
    }
  }

  @Override
  public void onItemChanged(boolean success, FavoriteData favoriteData, boolean isSilent)
  {
    if ((this.mList != null) && (success))
    {
      for (int i = 0; i < this.mList.size(); i++)
      {
        if (((FavoriteData)this.mList.get(i)).getId() == favoriteData.getId())
        {
          this.mList.set(i, favoriteData);
          break;
        }
      }
    }
    // The view factory is updated even when the change failed, as long as item data was supplied.
    if (favoriteData != null)
      this.itemViewFactory.updateData(favoriteData.getId(), favoriteData);
    this.activity.updateEmptyVisibility(success, isSilent);
  }

  @Override
  public void onItemDeleted(boolean success, long favId)
  {
    if (success && this.mList != null)
    {
      for (int i = 0; i < this.mList.size(); i++)
      {
        if (((FavoriteData)this.mList.get(i)).getId() == favId)
        {
          this.mList.remove(i);
          this.itemViewFactory.release(favId);
          break;
        }
      }
    }
    this.activity.onFavoriteDeleted(success);
  }

  @Override
  public void onContentDownloaded(boolean success, long favId, WeiyunCommonMessage$CollectionContent content)
  {
    this.itemViewFactory.updateContent(success, favId, content);
  }

  @Override
  public void onEvent(int type, Object... args)
  {
  }

  /**
   * Paging restarts at the first item of the new category. When no page is in flight, the request
   * goes out at once, and onSearchResult clears the old items when its first result arrives.
   */
  void setCategory(int category)
  {
    this.categoryId = category;
    this.mIterator = this.app.getFavoriteService().createListIterator();
    this.searchListCleared = false;
    // A page still in flight is finished first; its result then triggers a reload from the start.
    if (this.mLoading)
      this.mState = 3;
    loadNextPage();
  }

  /**
   * Every search result is funnelled into onListEvent, with the limit flag used as the has-more
   * flag.
   */
  @Override
  public void onSearchResult(FavDBFacade$SearchInfo searchInfo)
  {
    if (!this.searchListCleared)
    {
      this.searchListCleared = true;
      this.mList.clear();
    }
    onListEvent(searchInfo.results, searchInfo.iterator, searchInfo.limitReached);
  }
}
