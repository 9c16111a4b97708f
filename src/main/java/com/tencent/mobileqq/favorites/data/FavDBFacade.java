package com.tencent.mobileqq.favorites.data;

import android.content.Context;
import android.os.Handler;

import com.tencent.mobileqq.favorites.FavoriteService$QfavListIterator;
import com.tencent.mobileqq.favorites.FavoriteService$SearchCallback;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FavSearchTask;

/**
 * Runs the favorites searches on a worker thread; their results go to handler (message 1). The
 * keyword, category and iterator of the current search let a running one see that it was
 * replaced or cancelled.
 */
public class FavDBFacade {
    public final Handler handler;
    public volatile String keyword;
    public volatile int category;
    public volatile FavoriteService$QfavListIterator iterator;
    final QQAppInterface app;
    final EntityManager em;
    final FavoriteList list;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public FavDBFacade(QQAppInterface app, EntityManager em, Handler handler, FavoriteList list) {
        this.app = app;
        this.em = em;
        this.handler = handler;
        this.list = list;
    }

    public boolean search(Context context, QQAppInterface app, int category, String keyword, FavoriteService$QfavListIterator iterator,
            FavoriteService$SearchCallback callback, FavoriteList favList, int maxNum) {
        if (keyword == null || iterator == null) return false;
        this.keyword = keyword;
        this.category = category;
        this.iterator = iterator;
        FavSearchTask task = new FavSearchTask(this, app, favList);
        task.setSearchParams(context, category, keyword, iterator, callback, maxNum);
        worker.execute(task);
        return true;
    }

    /** A running search stops and delivers nothing more. */
    public void cancelSearch() {
        keyword = null;
    }

    public int getCount() {
        return list.getCount();
    }
}
