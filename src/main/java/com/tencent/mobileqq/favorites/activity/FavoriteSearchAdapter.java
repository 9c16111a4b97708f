/*
 * Feeds favorite search results to the dialog's result list and passes favorite-service events on
 * to the item views. FavoriteSearchDialog builds it, hands it to the favorite manager as the
 * search callback in startSearch, and registers it as an event listener between onStart and
 * onStop. Each onSearchResult replaces the list wholesale and asks the dialog to switch panels.
 * Row views, view types and per-item event handling are all delegated to one ItemViewFactory,
 * which is set to mode 1 here.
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
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ModifyTimeComparator;
import com.tencent.mobileqq.favorites.FavoriteService$EventListener;
import com.tencent.mobileqq.favorites.FavoriteService$SearchCallback;

public class FavoriteSearchAdapter extends BaseAdapter implements FavoriteService$EventListener, FavoriteService$SearchCallback, ItemViewFactory$ItemClickCallback {

    public FavoritesListActivity activity;
    public ItemViewFactory itemFactory = null;
    /**
     * Holds FavoriteData objects; every accessor casts entries to FavoriteData, so nothing else
     * may be added.
     */
    public List items = new ArrayList();
    QQAppInterface appInterface = null;
    FavoriteSearchDialog searchDialog = null;

    FavoriteSearchAdapter(QQAppInterface appinf, FavoritesListActivity activity, FavoriteSearchDialog dialog) {
        this.appInterface = appinf;
        this.activity = activity;
        // The factory gets the dialog as well as this adapter, which receives onItemClick through
        // ItemViewFactory$ItemClickCallback.
        this.itemFactory = new ItemViewFactory(this.activity, dialog, this);
        this.itemFactory.setMode(1);
        this.searchDialog = dialog;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Reports the favorite's own id rather than the position; position must be within range
        // here, unlike in getItem.
        return ((FavoriteData) this.items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end yields no view instead of an exception.
        if (position >= this.items.size()) {
            return null;
        }
        return this.itemFactory.getView(convertView, (FavoriteData) this.items.get(position), parent);
    }

    @Override
    public int getViewTypeCount() {
        return this.itemFactory.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end get -1 instead of a factory type index.
        return position >= getCount() ? -1 : this.itemFactory.getViewTypeIndex(((FavoriteData) this.items.get(position)).mType);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onEvent(int type, Object... args) {
        // Event types 2, 6 and 7 carry a FavoriteData in args[1], while 3, 5 and 9 carry a Long id
        // there; any other type leaves id at -1 and is ignored.
        FavoriteData data = null;
        long id = -1;
        switch (type) {
            case 2:
                data = (FavoriteData) args[1];
                break;
            case 3:
                id = ((Long) args[1]).longValue();
                break;
            case 5:
                id = ((Long) args[1]).longValue();
                break;
            case 6:
                data = (FavoriteData) args[1];
                break;
            case 7:
                data = (FavoriteData) args[1];
                break;
            case 9:
                id = ((Long) args[1]).longValue();
                break;
        }
        // The id of a carried favorite takes over; e.g. type 6 with a favorite whose getId() is 42
        // dispatches (42, 6, args) to the factory.
        if (data != null) {
            id = data.getId();
        }
        // Negative ids are not dispatched, which also drops favorites whose id is below zero.
        if (id >= 0) {
            this.itemFactory.dispatchMessage(id, type, args);
        }
    }

    @Override
    public void onSearchStarted() {
        // startSearch sets lastKeyword before calling search, so the keyword saved here is the one
        // just searched for.
        this.searchDialog.saveKeyword();
    }

    @Override
    public void onSearchResult(FavDBFacade$SearchInfo info) {
        // Each callback replaces earlier results rather than appending, so the list shows only the
        // latest delivered set.
        this.items.clear();
        if (info.results != null) {
            this.items.addAll(info.results);
            Collections.sort(this.items, new ModifyTimeComparator(this));
        }
        // While info.end is false the dialog keeps its animated search icon; on the final result
        // it shows either this list or the empty view.
        this.searchDialog.switchPanel(false, !info.end);
        notifyDataSetChanged();
        if (info.end) {
        }
        if (QLog.isDevelopLevel()) {
            QLog.i("Favorites", 4, "onSearchComplete|result size=" + this.items.size() + ",notifyTimes=" + info.pageCount + ",complete=" + info.end);
        }
    }

    /** A tap on a result opens it; the dialog closes behind it. */
    @Override
    public void onItemClick() {
        this.searchDialog.postDelayedDismiss();
    }

    @Override
    public void onListEvent(List list, Object data, boolean isPushEvent) {
    }

    @Override
    public void onItemChanged(boolean succ, FavoriteData data, boolean isAddFavorite) {
    }

    @Override
    public void onItemDeleted(boolean succ, long id) {
    }

    @Override
    public void onFileDownloaded(boolean succ, long mainId, long subId, String name, String filePath) {
    }

    @Override
    public void onListRefreshed(boolean result, boolean isComplete, int type) {
    }

    @Override
    public void onContentDownloaded(boolean succ, long favId, WeiyunCommonMessage$CollectionContent cc) {
    }
}
