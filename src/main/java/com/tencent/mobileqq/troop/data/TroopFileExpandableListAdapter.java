package com.tencent.mobileqq.troop.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;
import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity$HeadViewEnum;
import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity$PolicyType;
import com.tencent.mobileqq.troop.utils.TroopFileInfo;
import com.tencent.mobileqq.troop.utils.TroopFileManager;
import com.tencent.mobileqq.troop.utils.TroopFileTransferManager;
import com.tencent.mobileqq.troop.widget.TroopFileExpandableListView;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.transfile.filebrowser.MimeTypesTools;
import com.tencent.widget.AbsListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The troop's files in groups by the list's filter: one group by time, groups by kind of file, or
 * groups by uploader (only one uploader's when one is asked for). A group shows PAGE files until
 * the "more" footer shows the rest. A tap on a file fetches it, or opens it once it is fetched.
 * It hears the troop's file manager and tells its screen what to show.
 */
public class TroopFileExpandableListAdapter extends BaseExpandableListAdapter implements Observer, AbsListView.OnScrollListener {
    /** Set while the screen that shows the filter tabs comes back; cleared by it. */
    public static boolean needToShowTab;
    private static final int PAGE = 20;
    private final long troopUin;
    private final TroopFileBroswerActivity activity;
    private final QQAppInterface app;
    private final TroopFileExpandableListView listView;
    private TroopFileBroswerActivity$PolicyType policy = TroopFileBroswerActivity$PolicyType.FILTER_TIME;
    private long uploaderUin;
    private long lastRefresh;
    private boolean showAll;
    private List<TroopFileInfo> files = new ArrayList<TroopFileInfo>();
    private final List<String> groupNames = new ArrayList<String>();
    private final List<List<TroopFileInfo>> groups = new ArrayList<List<TroopFileInfo>>();

    public TroopFileExpandableListAdapter(long troopUin, Activity activity, QQAppInterface app, TroopFileExpandableListView listView) {
        this.troopUin = troopUin;
        this.activity = (TroopFileBroswerActivity) activity;
        this.app = app;
        this.listView = listView;
    }

    /** Lists by the filter (uploader: the uploader's uin, 0 for all); asks the server again unless it answered less than interval seconds ago. */
    public void refreshFiles(TroopFileBroswerActivity$PolicyType policy, int interval, int uploader) {
        this.policy = policy;
        this.uploaderUin = uploader & 0xFFFFFFFFL;
        this.showAll = false;
        regroup();
        if (lastRefresh == 0 || System.currentTimeMillis() - lastRefresh >= interval * 1000L) {
            activity.setTitleLoading(true);
            TroopFileManager.getMgrByTroopUin(app, troopUin).refresh();
        }
    }

    /** The "more" footer: every file of each group shows. */
    public void showMore() {
        showAll = true;
        activity.viewMoreLayout.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /** A new list of the troop's files (null: the refresh failed). */
    @SuppressWarnings("unchecked")
    public void update(Observable observable, final Object data) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.setTitleLoading(false);
                activity.stopPullRefresh(data != null ? 0 : 1);
                if (data == null) {
                    activity.setHeadView(files.isEmpty() ? TroopFileBroswerActivity$HeadViewEnum.LOADING_FAILED : TroopFileBroswerActivity$HeadViewEnum.TAB_VIEW);
                    return;
                }
                lastRefresh = System.currentTimeMillis();
                files = (List<TroopFileInfo>) data;
                regroup();
                activity.setHeadView(files.isEmpty() ? TroopFileBroswerActivity$HeadViewEnum.NOFILE_VIEW : TroopFileBroswerActivity$HeadViewEnum.TAB_VIEW);
            }
        });
    }

    private void regroup() {
        List<TroopFileInfo> sorted = new ArrayList<TroopFileInfo>(files);
        Collections.sort(sorted, new Comparator<TroopFileInfo>() {
            public int compare(TroopFileInfo a, TroopFileInfo b) {
                return Long.compare(b.uploadTime, a.uploadTime);
            }
        });
        Map<String, List<TroopFileInfo>> map = new LinkedHashMap<String, List<TroopFileInfo>>();
        for (TroopFileInfo f : sorted) {
            String key;
            if (policy == TroopFileBroswerActivity$PolicyType.FILTER_TYPE) {
                key = FileUtil.getExtension(f.fileName).toLowerCase();
                if (key.length() == 0) key = activity.getString(R.string.troop_file_other);
            } else if (policy == TroopFileBroswerActivity$PolicyType.FILTER_UPLOADUIN) {
                if (uploaderUin != 0 && f.uploaderUin != uploaderUin) continue;
                key = app.getMemberDisplayName(String.valueOf(troopUin), String.valueOf(f.uploaderUin), null, false);
            } else {
                key = activity.getString(R.string.troop_file_all);
            }
            List<TroopFileInfo> g = map.get(key);
            if (g == null) map.put(key, g = new ArrayList<TroopFileInfo>());
            g.add(f);
        }
        groupNames.clear();
        groups.clear();
        for (Map.Entry<String, List<TroopFileInfo>> e : map.entrySet()) {
            groupNames.add(e.getKey());
            groups.add(e.getValue());
        }
        notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) listView.expandGroup(i);
    }

    /** A tap on a file: it is fetched, or opened once it is on the device. */
    public TroopFileExpandableListView.OnChildClickListener getSlideListener() {
        return new TroopFileExpandableListView.OnChildClickListener() {
            public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TroopFileInfo f = (TroopFileInfo) getChild(groupPosition, childPosition);
                if (f.localPath != null && new File(f.localPath).isFile()) {
                    File file = new File(f.localPath);
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), MimeTypesTools.getMimeType(activity, file.getName())));
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this type; the row stays as it is
                    }
                } else {
                    TroopFileTransferManager.getMgrByTroopUin(app, troopUin).download(f);
                    activity.updateTransferStatus();
                }
                return true;
            }
        };
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        int n = groups.get(groupPosition).size();
        return showAll ? n : Math.min(n, PAGE);
    }

    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) v.findViewById(android.R.id.text1)).setText(groupNames.get(groupPosition) + " (" + groups.get(groupPosition).size() + ")");
        return v;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        TroopFileInfo f = (TroopFileInfo) getChild(groupPosition, childPosition);
        ((TextView) v.findViewById(android.R.id.text1)).setText(f.fileName);
        String uploader = app.getMemberDisplayName(String.valueOf(troopUin), String.valueOf(f.uploaderUin), null, false);
        ((TextView) v.findViewById(android.R.id.text2)).setText(FileUtil.filesizeToString(f.fileSize) + " " + uploader + " "
                + FileManagerUtil.millsTimeToString(f.uploadTime, true) + (f.localPath != null ? " " + activity.getString(R.string.troop_file_fetched) : ""));
        return v;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** At the end of the list, the "more" footer shows while a group holds more files than it shows. */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean more = false;
        for (List<TroopFileInfo> g : groups) more |= !showAll && g.size() > PAGE;
        if (firstVisibleItem + visibleItemCount >= totalItemCount && more) {
            activity.viewMoreLayout.setVisibility(View.VISIBLE);
        }
    }
}
