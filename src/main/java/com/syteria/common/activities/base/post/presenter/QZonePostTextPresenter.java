package com.syteria.common.activities.base.post.presenter;

import com.syteria.common.activities.base.post.QZonePostTextFragment;
import com.syteria.common.activities.base.post.adapter.QZonePostTextListViewAdapter;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

/** The ready-made texts that a text post is picked from. */
public class QZonePostTextPresenter {
    private final QZonePostTextFragment view;

    public QZonePostTextPresenter(QZonePostTextFragment view) {
        this.view = view;
    }

    public List getTextList() {
        ArrayList list = new ArrayList();
        for (String text : view.getResources().getStringArray(R.array.qzone_post_texts)) {
            list.add(new QZonePostTextListViewAdapter.TextItem(text));
        }
        return list;
    }
}
