package com.tencent.mobileqq.troop.announcement.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.model.TroopInfoManager;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic;
import com.tencent.mobileqq.troop.data.TroopFeedsDataManager;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Observable;
import java.util.Observer;

/**
 * One announcement of a troop ("troop_uin", "feed_id" of the intent), as the history opens it:
 * its words, publisher, time and first picture, loaded through the troop's feeds data manager.
 */
public class TroopAnnouncementSingleDetailFragment extends TroopAnnouncementBaseFragment implements Observer {
    private TextView textView, publisherView, timeView;
    private URLImageView pictureView;
    private TroopFeedsDataManager feedsDataManager;
    private QQAppInterface app;
    private String troopUin;

    @Override
    Intent getIntent2() {
        return getActivity().getIntent();
    }

    @Override
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.troop_announcement_detail, viewGroup, false);
    }

    @Override
    void initViews(View view) {
        textView = (TextView) view.findViewById(R.id.announcement_text);
        publisherView = (TextView) view.findViewById(R.id.announcement_publisher);
        timeView = (TextView) view.findViewById(R.id.announcement_time);
        pictureView = (URLImageView) view.findViewById(R.id.announcement_picture);
    }

    @Override
    void setupData() {
        app = ((BaseActivity) getActivity()).app;
        troopUin = getIntent2().getStringExtra("troop_uin");
        String feedId = getIntent2().getStringExtra("feed_id");
        if (troopUin == null || TextUtils.isEmpty(feedId)) {
            getActivity().finish();
            return;
        }
        TroopInfoManager manager = (TroopInfoManager) app.getManager(TroopInfoManager.TROOP_INFO_MANAGER);
        feedsDataManager = manager.getFeedsDataManager(Long.valueOf(troopUin), true);
        feedsDataManager.addObserver(this);
        feedsDataManager.requestFeed(feedId);
    }

    @Override
    public void update(Observable observable, Object obj) {
        feedsDataManager.deleteObserver(this);
        if (!(obj instanceof TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed)) {
            QQToast.makeText(getActivity(), R.string.ab, 1).show();
            return;
        }
        TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed feed = (TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Feed) obj;
        textView.setText(feed.getMessage().getText());
        publisherView.setText(ContactUtils.getTroopMemberName(app, troopUin, feed.getPublisherUin()));
        timeView.setText(TimeFormatterUtils.formatTime(Long.parseLong(feed.getPublishTime()) * 1000));
        if (feed.getMessage().getPictures().isEmpty()) {
            pictureView.setVisibility(View.GONE);
        } else {
            String id = ((TroopAnnouncementItems$TroopAnnouncementHistoryResponseItem$Pic) feed.getMessage().getPictures().get(0)).getId();
            pictureView.setImageDrawable(URLDrawable.getDrawable("http://images.example/announcement/" + id + "/628"));
            pictureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (feedsDataManager != null) {
            feedsDataManager.deleteObserver(this);
        }
    }
}
