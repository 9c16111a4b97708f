/*
 * Shows a paged, scrolling list of announcements for the group whose uin comes in the "troop_uin"
 * intent extra. setupData resolves the app interface, uin and feeds data manager, binds the
 * adapter and requests the first page. loadNextPage registers this fragment as an observer and
 * asks the manager for the page at nextCursor. update then unregisters it, merges the page's main
 * and extra feeds, sorts them newest first, turns them into list items and appends them to the
 * accumulated list. Scrolling near the bottom asks for more pages. isLoading and isEnd keep
 * requests from overlapping or going past the last page.
 */
package com.tencent.mobileqq.troop.announcement.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.model.TroopInfoManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic;
import com.tencent.mobileqq.troop.data.TroopFeedsDataManager;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

public class TroopAnnouncementHistoryFragment extends TroopAnnouncementBaseFragment implements View.OnClickListener, Observer {
    private TroopAnnouncementHistoryListViewAdapter adapter;
    public QQAppInterface appInterface;
    private BaseActivity baseActivity;
    private View emptyView;
    protected TroopFeedsDataManager feedsDataManager;
    private View footerProgress;
    private View footerView;
    private TextView footerText;
    private View loadingView;
    /**
     * Accumulates items across all pages. The adapter is handed this same list, so earlier pages
     * stay visible as new ones arrive.
     */
    private ArrayList items;
    private String troopUin;
    private ListView listView = null;
    /**
     * -1 is used for the first request. Each response replaces it, and a null response cursor
     * means no further pages.
     */
    private Integer nextCursor = -1;
    /**
     * Once set by showEndOfList, it stays true for the life of the fragment and blocks all later
     * loads.
     */
    private boolean isEnd = false;
    /**
     * True from the time a request is sent until its response reaches update.
     */
    private boolean isLoading = false;
    private View errorView;

    @Override
    Intent getIntent2() {
        return getActivity().getIntent();
    }

    @Override
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.cx, viewGroup, false);
    }

    @Override
    void initViews(View view) {
        this.listView = (ListView) view.findViewById(R.id.gj);
        this.emptyView = view.findViewById(R.id.fk);
        this.loadingView = view.findViewById(R.id.fl);
        this.errorView = view.findViewById(R.id.kU);
        // The footer shows the status text and spinner that showLoading and showEndOfList toggle.
        this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.bR, (ViewGroup) null);
        this.footerProgress = this.footerView.findViewById(R.id.ik);
        this.footerText = (TextView) this.footerView.findViewById(R.id.ii);
        this.listView.addFooterView(this.footerView);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page when fewer than 3 items remain below the visible ones
                if (totalItemCount > 3 && totalItemCount - (firstVisibleItem + visibleItemCount) < 3) {
                    // This fires on every scroll callback, and loadNextPage drops repeats while a
                    // load is running. Example: with 20 rows in total (footer included), 14 first
                    // visible and 4 visible, 20 - 18 = 2 is below 3, so a load starts.
                    TroopAnnouncementHistoryFragment.this.loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
        });
    }

    @Override
    void setupData() {
        // appInterface is only set when the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) getActivity();
            this.appInterface = this.baseActivity.app;
        }
        if (getIntent2() != null) {
            if (getIntent2().hasExtra("troop_uin")) {
                this.troopUin = getIntent2().getStringExtra("troop_uin");
            }
        } else {
            QLog.i("TroopAnnouncementHistoryFragment", 1, "error mTroopUin:" + this.troopUin);
            getActivity().finish();
        }
        // The manager lookup uses appInterface, which setupData expects to have been filled in
        // above.
        TroopInfoManager troopInfoManager = (TroopInfoManager) this.appInterface.getManager(TroopInfoManager.TROOP_INFO_MANAGER);
        try {
            // Long.parseLong throws NumberFormatException when troopUin is null or not numeric.
            // The catch then closes the screen before any adapter or request exists.
            this.feedsDataManager = troopInfoManager.getFeedsDataManager(Long.valueOf(Long.parseLong(this.troopUin)), true);
        } catch (Exception e) {
            QLog.i("TroopAnnouncementHistoryFragment", 1, "error manager ,error:" + e);
            getActivity().finish();
            return;
        }
        this.items = new ArrayList();
        this.adapter = new TroopAnnouncementHistoryListViewAdapter(getActivity(), this.appInterface, this.troopUin);
        this.listView.setAdapter(this.adapter);
        // The first page is requested with the initial cursor of -1.
        loadNextPage();
        DataReportUtils.submitReport(this.appInterface, DataReportUtils.buildNoticeListReport().setAction("exp_notice_list").build(this.appInterface));
    }

    final void loadNextPage() {
        // Makes the call idempotent while a request is pending or after the last page.
        if (this.isEnd || this.isLoading) {
            return;
        }
        this.isLoading = true;
        showLoading();
        // The fragment observes the manager only while a request is pending; update removes it
        // again.
        this.feedsDataManager.addObserver(this);
        // The result arrives asynchronously through update rather than as a return value.
        this.feedsDataManager.requestFeeds(1008, this.nextCursor.intValue());
    }

    private void showEndOfList() {
        this.isEnd = true;
        this.footerText.setText("到底了");
        this.footerProgress.setVisibility(View.GONE);
    }

    private void showLoading() {
        this.footerText.setText("正在加载");
        this.footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager can be null when setupData returned early, so it is checked before
        // unregistering.
        if (this.feedsDataManager != null) {
            this.feedsDataManager.deleteObserver(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    private void showItems(ArrayList arrayList) {
        // A non-empty page is appended and the whole list is re-bound. An empty page shows the
        // empty view instead.
        if (arrayList != null && arrayList.size() > 0) {
            this.items.addAll(arrayList);
            this.adapter.setItems(this.items);
            this.adapter.notifyDataSetChanged();
            this.listView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object obj) {
        TroopFeedsDataManager troopFeedsDataManager;
        ArrayList result;
        // Unregistering first means each request's response is handled once; the next loadNextPage
        // registers again.
        this.feedsDataManager.deleteObserver(this);
        if (QLog.isColorLevel()) {
            QLog.i("TroopAnnouncementHistoryFragment", 2, "response obj:" + obj);
        }
        TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem responseItem = null;
        // isLoading is cleared before any early return, so after a failed request a later scroll
        // can retry with the unchanged cursor.
        this.isLoading = false;
        if (observable instanceof TroopFeedsDataManager) {
            troopFeedsDataManager = (TroopFeedsDataManager) observable;
        } else {
            troopFeedsDataManager = null;
        }
        if (obj instanceof TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem) {
            responseItem = (TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem) obj;
        } else if (obj instanceof String) {
            QQToast.makeText(getActivity(), R.string.ab, 1).show();
            QLog.i("TroopAnnouncementHistoryFragment", 1, "update cgi interface wrong:" + obj);
            return;
        }
        if (troopFeedsDataManager != null && responseItem != null) {
            // A non-zero return code closes the whole screen instead of only skipping this page.
            if (responseItem.getRetCode().intValue() != 0) {
                QQToast.makeText(getActivity(), R.string.ac, 1).show();
                getActivity().finish();
                return;
            }
            // A null cursor marks the end, but the feeds in this same response are still shown
            // below.
            this.nextCursor = responseItem.getNextCursor();
            ArrayList newItems = new ArrayList();
            if (this.nextCursor == null) {
                showEndOfList();
            }
            // Main and extra feeds are combined into one list so they can be sorted together.
            ArrayList feeds = new ArrayList();
            if (responseItem.getFeedList() != null && responseItem.getFeedList().size() > 0) {
                feeds.addAll(responseItem.getFeedList());
            }
            if (responseItem.getExtraFeedList() != null && responseItem.getExtraFeedList().size() > 0) {
                feeds.addAll(responseItem.getExtraFeedList());
            }
            // Sorting covers only this page; pages are appended in the order they arrive. Example:
            // publish times 100 and 200 compare as -1 for 200 first, so 200 is placed above 100.
            Collections.sort(feeds, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareByTime((TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed) o,
                            (TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed) o1);
                }

                // newest first
                public int compareByTime(TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed feed, TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed feed2) {
                    if (Long.valueOf(feed.getPublishTime()).longValue() > Long.valueOf(feed2.getPublishTime()).longValue()) {
                        return -1;
                    }
                    if (Long.valueOf(feed.getPublishTime()).longValue() < Long.valueOf(feed2.getPublishTime()).longValue()) {
                        return 1;
                    }
                    return 0;
                }
            });
            // Walks the sorted feeds, converting each into one list item; result and newItems
            // refer to the same list.
            int i = 0;
            while (true) {
                int size = feeds.size();
                result = newItems;
                if (i >= size) {
                    break;
                }
                TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem listViewItem = new TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem();
                TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed feed = (TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed) feeds.get(i);
                listViewItem.setPublisherUin(String.valueOf(feed.getPublisherUin()));
                listViewItem.setContent(feed.getMessage().getText());
                String pictureUrl = "";
                // Only the first picture's id is used. Without pictures the URL stays empty, and
                // the adapter then hides the picture view.
                if (feed.getMessage().getPictures() != null && feed.getMessage().getPictures().size() > 0) {
                    pictureUrl = "http://images.example/announcement/" + ((TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic) feed.getMessage().getPictures().get(0)).getId() + "/628";
                }
                listViewItem.setPictureUrl(pictureUrl);
                // The publisher's display name is looked up as a member of this group.
                listViewItem.setPublisherName(ContactUtils.getTroopMemberName(this.appInterface, this.troopUin, feed.getPublisherUin()));
                listViewItem.setPublishTime(feed.getPublishTime());
                listViewItem.setFeedId(feed.getFeedId());
                result.add(listViewItem);
                i++;
                newItems = result;
            }
            showItems(result);
            return;
        }
        // Reached when the observable is not the feeds manager or the response is null or of
        // another type.
        if (QLog.isColorLevel()) {
            QLog.i("TroopAnnouncementHistoryFragment", 2, "cgi result update, something is wrong:=,troopFeedsDataManager" + troopFeedsDataManager + ";responseITem:" + responseItem);
        }
        QQToast.makeText(getActivity(), R.string.ab, 1).show();
        QLog.i("TroopAnnouncementHistoryFragment", 1, "update cgi interface wrong: something is null,manager" + troopFeedsDataManager + ";response item:" + responseItem);
    }
}
