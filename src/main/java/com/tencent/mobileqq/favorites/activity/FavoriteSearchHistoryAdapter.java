/*
 * Lists recent search keywords stored as FavoriteSearchHistoryData rows. loadHistory reads the
 * rows newest first by _id and deletes any beyond the fourth from the database. When at least one
 * keyword remains, it appends one extra display-only row taken from a string resource. addHistory
 * writes a keyword to the database but leaves the in-memory list alone, so the panel reflects it
 * only after loadHistory runs again; clearHistory empties both.
 */
package com.tencent.mobileqq.favorites.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.favorites.data.FavoriteSearchHistoryData;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSearchHistoryAdapter extends BaseAdapter {

    QQAppInterface appInterface = null;
    /**
     * Replaced by the query result or a trimmed copy in loadHistory.
     */
    List historyItems = new ArrayList();
    Window window = null;
    EntityManager entityManager = null;

    FavoriteSearchHistoryAdapter(QQAppInterface app, Window w) {
        this.appInterface = app;
        this.window = w;
        // If this is null, every database step here is skipped and addHistory returns false.
        this.entityManager = this.appInterface.getFavoriteManager().createEntityManager();
        loadHistory();
    }

    @Override
    public int getCount() {
        return this.historyItems != null ? this.historyItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position < this.historyItems.size() ? this.historyItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            // Rows are inflated without a parent; a recycled convertView is reused as given.
            convertView = this.window.getLayoutInflater().inflate(2130903306, null);
        }
        if (convertView != null) {
            TextView text = (TextView) convertView.findViewById(2131297329);
            text.setText(((FavoriteSearchHistoryData) this.historyItems.get(position)).mData);
            // the last row is the "clear history" entry and uses its own color
            if (position == this.historyItems.size() - 1) {
                text.setTextColor(this.window.getContext().getResources().getColor(2131361874));
            } else {
                text.setTextColor(this.window.getContext().getResources().getColor(2131361872));
            }
        }
        return convertView;
    }

    public boolean addHistory(String data) {
        boolean ret = false;
        FavoriteSearchHistoryData historyData = new FavoriteSearchHistoryData();
        historyData.mData = data;
        if (this.entityManager != null) {
            // A query with no selection returns every stored keyword; each one equal to the new
            // keyword is removed so it is stored only once.
            List<FavoriteSearchHistoryData> result = this.entityManager.query(FavoriteSearchHistoryData.class, true, null, null, null, null, null, null);
            if (result != null) {
                for (Entity e : result) {
                    if (((FavoriteSearchHistoryData) e).mData.equals(data)) {
                        this.entityManager.remove(e);
                    }
                }
            }
            this.entityManager.persistOrReplace(historyData);
            // Success is reported only when the entity's status is 1001 after persisting.
            ret = historyData.getStatus() == 1001;
        }
        return ret;
    }

    public void loadHistory() {
        if (this.entityManager != null) {
            if (this.historyItems != null) {
                this.historyItems.clear();
            }
            this.historyItems = this.entityManager.query(FavoriteSearchHistoryData.class, true, null, null, null, null, "_id desc", null);
            // Example: six stored rows, so indices 4 and 5 are deleted from the database, the
            // first four are kept and the extra row is appended, giving a count of five; zero rows
            // give a count of zero.
            if (this.historyItems == null || this.historyItems.size() <= 4) {
                if (this.historyItems == null) {
                    this.historyItems = new ArrayList();
                }
            } else {
                for (int i = 4; i < this.historyItems.size(); i++) {
                    this.entityManager.remove((Entity) this.historyItems.get(i));
                }
                List historyItemsTemp = new ArrayList();
                for (int i = 0; i < 4; i++) {
                    historyItemsTemp.add(this.historyItems.get(i));
                }
                this.historyItems = historyItemsTemp;
            }
            // The extra row is added only when at least one keyword remains.
            if (this.historyItems.size() > 0) {
                FavoriteSearchHistoryData historyData = new FavoriteSearchHistoryData();
                historyData.mData = this.window.getContext().getString(2131493356);
                this.historyItems.add(historyData);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isLastItem(int position) {
        // With four keywords plus the appended row, position 4 is the last item.
        return this.historyItems != null && this.historyItems.size() - 1 == position;
    }

    public void clearHistory() {
        // The list is cleared only when the SQL delete reports success; the appended row goes too,
        // so getCount becomes 0.
        if (this.entityManager != null && this.entityManager.execSQL("delete from FavoriteSearchHistoryData")) {
            if (this.historyItems != null) {
                this.historyItems.clear();
            } else {
                this.historyItems = new ArrayList();
            }
            notifyDataSetChanged();
        }
    }
}
