/*
 * Hosts the emoticon list inside a layout. init must run after the layout's children exist, since
 * it finds the list view, installs a scroll listener that submits a report, creates the adapter
 * with this panel as every cell's click listener, and loads the emoticon list into it. A cell
 * click turns the cell's Integer tag back into an emoticon through the adapter, passes it to the
 * callback if one is set, and submits a click report. release drops the panel's references.
 */
package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AbsListView.OnScrollListener;
import com.tencent.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonWearMainPanel extends RelativeLayout implements View.OnClickListener {
    EmoticonListViewAdapter adapter;
    EmoticonCallback callback;
    Context context;
    /**
     * The list handed to the adapter; the adapter keeps its own copy, so clearing this in release
     * does not empty the displayed rows.
     */
    List emoticons = new ArrayList();
    ListView listView;
    QQAppInterface app;

    public EmoticonWearMainPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void init(QQAppInterface app, Context context) {
        this.context = context;
        this.app = app;
        this.listView = (ListView) super.findViewById(R.id.emoticon_list);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reports only when the scroll state becomes 0 and the first visible row is past
                // the top.
                if (scrollState == 0 && EmoticonWearMainPanel.this.listView.getFirstVisiblePosition() > 0) {
                    DataReportUtils.submitReport(EmoticonWearMainPanel.this.app, DataReportUtils.buildEmojiReport().setAction("clk_emojiall_glide").build(EmoticonWearMainPanel.this.app));
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Passing this makes onClick the handler for every cell the adapter creates.
        this.adapter = new EmoticonListViewAdapter(context, this);
        this.listView.setAdapter(this.adapter);
        loadEmoticons();

    }


    private void loadEmoticons() {
        this.emoticons = SystemAndEmojiEmoticonInfo.getEmoticonList();
        this.adapter.setEmoticons(this.emoticons);

    }


    public void setCallBack(EmoticonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The tag is the flat emoticon index set by the adapter, so getItem gets an emoticon index
        // rather than a row position; views without a tag are ignored.
        Object tag = view.getTag();
        if (tag != null) {
            int position = ((Integer) tag).intValue();
            EmoticonInfo emoticonInfo = (EmoticonInfo) this.adapter.getItem(position);
            if (this.callback != null) {
                this.callback.onEmoticonClick(emoticonInfo);
            }
            // Submitted whether or not a callback is set.
            DataReportUtils.submitReport(this.app, DataReportUtils.buildEmojiReport().setAction("clk_emojiall").build(this.app));
        }
    }

    /**
     * Leaves the list view and adapter in place; the adapter still holds the emoticons it copied.
     */
    public void release() {
        this.emoticons.clear();
        this.emoticons = null;
        this.app = null;
        this.context = null;
        this.callback = null;
    }

    public void setVisibleState(boolean visible) {
    }

    public void onTabChanged(String tabTag) {
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }
}
