/*
 * Fragment that lists reward tasks under a header and marks finished ones. initViews builds
 * taskItems in a fixed order: type 0, type 1 if the "Sport" module exists, type 2, type 3 if the
 * "QZone" module exists, and type 4 if BLE is supported. The nested adapter reads that list
 * straight from the fragment. onResume and onActivityResult ask ApolloTaskManager which tasks are
 * complete and redraw. A click on an unfinished task completes it on the spot (type 0) or starts
 * another screen for a result, with the task type as the request code.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.AddFriendByTouchActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.addfriend.ble.BLEUtils;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.module.IModule;
import com.tencent.qqlite.modules.cmshow.R;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import mqq.app.AppRuntime;

public class CmShowTaskFragment extends Fragment implements AdapterView.OnItemClickListener {

    private QQAppInterface app;
    private XListView listView;
    private ListAdapter adapter;
    /**
     * Row order below the header matches this list. Each item's taskType is also its index into
     * TASK_TITLES and TASK_REWARDS.
     */
    List taskItems;

    /**
     * Returns null when no runtime exists or it is not a QQAppInterface, and app is then null for
     * the reports and task checks.
     */
    private QQAppInterface getQQApp() {
        AppRuntime runtime = BaseApplicationImpl.getInstance().getRuntime();
        if ((runtime == null) || (!(runtime instanceof QQAppInterface)))
            return null;
        else
            return (QQAppInterface) runtime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // app is set before initViews because initViews sends a report with it.
        app = getQQApp();

        View view = inflater.inflate(R.layout.cmshow_task_fragment, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // The list is rebuilt each time the view is created, so the tasks on offer follow the
        // modules and BLE support present at that moment.
        taskItems = new ArrayList();

        TaskItem task = new TaskItem(this);
        task.taskType = 0;
        task.titleResId = ApolloTaskManager.TASK_TITLES[0];
        task.rewardResId = ApolloTaskManager.TASK_REWARDS[0];
        taskItems.add(task);

        // Optional tasks make list positions differ from task types. For example, with no Sport
        // module the list holds types 0, 2, ... and type 2 sits at index 1. Click handling
        // therefore switches on item.taskType, not on position.
        if (IModule.getModule("Sport") != null) {
            task = new TaskItem(this);
            task.taskType = 1;
            task.titleResId = ApolloTaskManager.TASK_TITLES[1];
            task.rewardResId = ApolloTaskManager.TASK_REWARDS[1];
            taskItems.add(task);
        }

        task = new TaskItem(this);
        task.taskType = 2;
        task.titleResId = ApolloTaskManager.TASK_TITLES[2];
        task.rewardResId = ApolloTaskManager.TASK_REWARDS[2];
        taskItems.add(task);

        if (IModule.getModule("QZone") != null) {
            task = new TaskItem(this);
            task.taskType = 3;
            task.titleResId = ApolloTaskManager.TASK_TITLES[3];
            task.rewardResId = ApolloTaskManager.TASK_REWARDS[3];
            taskItems.add(task);
        }

        // 玩碰一碰
        if (BLEUtils.isBleSupported()) {
            task = new TaskItem(this);
            task.taskType = 4;
            task.titleResId = ApolloTaskManager.TASK_TITLES[4];
            task.rewardResId = ApolloTaskManager.TASK_REWARDS[4];
            taskItems.add(task);
        }

        listView = (XListView) view.findViewById(com.tencent.qqlite.R.id.task_list);

        adapter = new ListAdapter(this);

        View viewHead = View.inflate(getActivity(), R.layout.cmshow_task_header, null);
        // The header takes list position 0, which is why onItemClick ignores position 0 and
        // subtracts one from the others.
        listView.addHeaderView(viewHead);
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // 页面展示
        DataReportUtils.submitReport(app, DataReportUtils.buildTaskListReport().setAction("exp_task_list").build(app));
    }

    /**
     * Static nested adapter that holds its fragment explicitly and reads fragment.taskItems for
     * both the count and the rows. getItem returns null and getItemId returns 0, so callers index
     * taskItems themselves.
     */
    static class ListAdapter extends BaseAdapter {

        final CmShowTaskFragment fragment;

        ListAdapter(CmShowTaskFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            if (fragment.taskItems != null)
                return fragment.taskItems.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.cmshow_task_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.task_title);
                holder.rewardText = (TextView) convertView.findViewById(R.id.task_reward);
                holder.pendingIcon = (ImageView) convertView.findViewById(R.id.task_pending_icon);
                holder.doneText = (TextView) convertView.findViewById(R.id.task_done);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TaskItem item = (TaskItem) fragment.taskItems.get(position);

            // titleResId is passed as a string resource id.
            holder.titleText.setText(item.titleResId);
            // Both branches set all three views, because rows are recycled and must not keep
            // another task's state.
            if (!item.completed) {
                holder.pendingIcon.setVisibility(View.VISIBLE);
                holder.rewardText.setVisibility(View.VISIBLE);
                holder.doneText.setVisibility(View.GONE);
                // The reward value is joined as a number, so a value of 5 shows as "+5".
                holder.rewardText.setText("+" + item.rewardResId);
            } else {
                holder.pendingIcon.setVisibility(View.GONE);
                holder.rewardText.setVisibility(View.GONE);
                holder.doneText.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        static class ViewHolder {
            TextView titleText;
            TextView rewardText;
            ImageView pendingIcon;
            TextView doneText;
        }
    }

    /**
     * completed starts false. Only refreshCompletedTasks or the type 0 click set it to true, and
     * nothing sets it back to false.
     */
    static class TaskItem {
        public int taskType;
        public int titleResId;
        public int rewardResId;
        public boolean completed;

        final CmShowTaskFragment fragment;

        TaskItem(CmShowTaskFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refreshes from ApolloTaskManager each time the fragment returns to the foreground, so
        // tasks finished on other screens show as done.
        refreshCompletedTasks();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * changed becomes true whenever any task reports complete, even one already marked, so the
     * list redraws on every refresh while any task is done. A task is never reset to unfinished
     * here.
     */
    private void refreshCompletedTasks() {
        boolean changed = false;
        for (int i = 0; i < taskItems.size(); i++) {
            TaskItem item = (TaskItem) taskItems.get(i);
            if (item != null) {
                if (ApolloTaskManager.isTaskCompleted(app, item.taskType)) {
                    item.completed = true;
                    changed = true;
                }
            }
        }
        if (changed)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, so the refresh runs after either.
        // Any other result code and every request code are ignored.
        if (resultCode == -1 || resultCode == 0) {
            refreshCompletedTasks();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.e("CmShowTaskFragment", "onItemClick " + position);

        // 第1行是表头
        if (position > 0) {
            TaskItem item = (TaskItem) taskItems.get(position - 1);

            // Finished tasks only show a toast and send no report.
            if (!item.completed) {
                switch (item.taskType) {
                    case 0: {
                        // 完成任务
                        ApolloTaskManager.completeTask(app, 0);
                        item.completed = true;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    case 1: {
                        // Row type 1 only exists when the Sport module was found in initViews. The
                        // module is looked up again here to get its activity class.
                        Intent gyroIntent = null;
                        IModule Module = IModule.getModule("Sport");
                        if (Module != null) {
                            gyroIntent = new Intent(getActivity(), Module.getActivityClass());
                        }
                        // The fragment's hashCode is sent as fling_code_key along with
                        // fling_action_key 2.
                        int code = hashCode();
                        gyroIntent.putExtra("fling_action_key", 2);
                        gyroIntent.putExtra("fling_code_key", code);
                        startActivityForResult(gyroIntent, 1);
                        break;
                    }
                    case 2: {

                        // An existing SplashActivity has its state reset before it is started
                        // again with tab_index 0.
                        SplashActivity splash = SplashActivity.getInstance();
                        if (splash != null) {
                            splash.resetState();
                        }

                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        intent.putExtra("tab_index", 0);
                        intent.setFlags(67108864);
                        // Request codes 1 to 4 equal the task type. onActivityResult does not read
                        // them.
                        startActivityForResult(intent, 2);
                        break;
                    }
                    case 3: {
                        IModule Module = IModule.getModule("QZone");
                        if (Module != null) {
                            Intent qzoneIntent = new Intent(getActivity(), Module.getActivityClass());
                            int code = hashCode();
                            qzoneIntent.putExtra("fling_action_key", 2);
                            qzoneIntent.putExtra("fling_code_key", code);
                            startActivityForResult(qzoneIntent, 3);
                        }
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(getActivity(), AddFriendByTouchActivity.class);
                        int code = hashCode();
                        intent.putExtra("fling_action_key", 2);
                        intent.putExtra("fling_code_key", code);
                        startActivityForResult(intent, 4);

                        // The touch task also sends its own click report, in addition to the
                        // general task-list report below.
                        DataReportUtils.submitReport(app, DataReportUtils.buildTouchReport().setAction("clk_touch").build(app));

                        break;
                    }

                    default: {
                        break;
                    }
                }

                // Sent for every click on an unfinished task, including type 0 and unknown types,
                // with the task type as the extra.
                DataReportUtils.submitReport(app, DataReportUtils.buildTaskListReport().setAction("clk_task_list")
                        .setExtra(String.valueOf(item.taskType)).build(app));

            } else {
                QQToast.makeText(getActivity(), com.tencent.qqlite.R.string.task_completed_tip, 0).show();
            }
        }
    }
}
