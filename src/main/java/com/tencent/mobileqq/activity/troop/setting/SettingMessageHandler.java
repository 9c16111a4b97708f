/*
 * Dispatcher for the troop settings tab, running on the looper of the thread that created it.
 * Background tasks and observers post results here, and it applies them to the tab's shared fields
 * and views. Message 101 starts member loading once; 1 and 2 install a member snapshot; 6 and 7
 * close the progress dialog with a delete result toast; 8 opens invite-friends; 9 refreshes the
 * adapter. Every message is dropped once the activity is finishing.
 */
package com.tencent.mobileqq.activity.troop.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mobileqq.activity.ChatSettingForTroop;
import com.tencent.mobileqq.activity.troop.setting.view.ListAdapter;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * handler
 */
 class SettingMessageHandler extends Handler {

    final TroopSettingTab tab;

    SettingMessageHandler(TroopSettingTab tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        if (tab.isActivityFinishing())
            return;
        switch (msg.what) {
            case 101:
                // presenterStarted lets loadMembers run at most once per tab. onResume sends 101
                // only while that flag is still false.
                if (tab.presenterStarted)
                    return;
                tab.presenterStarted = true;
                tab.presenter.loadMembers();
                break;
            case 1:
            case 2: {
                Object[] snapshot = (Object[]) msg.obj;
                // A 4-element snapshot holds, in order, the member list, the members grouped in a
                // LinkedHashMap, the int[] section offsets and the String[] section titles. Other
                // shapes or types fail the casts.
                if (snapshot != null && snapshot.length == 4) {
                    // The lock keeps clear and addAll together for any reader of memberList that
                    // synchronizes on the same list.
                    synchronized (tab.memberList) {
                        tab.memberList.clear();
                        tab.memberList.addAll((List) snapshot[0]);
                    }
                    // The adapter is created on first use, and setAdapter is called only in that
                    // case, so an existing adapter is not re-attached.
                    boolean newAdapter = tab.adapter == null;
                    if (newAdapter)
                        tab.adapter = new ListAdapter(tab, tab.app, tab.listView);
                    tab.adapter.groupedMembers = (LinkedHashMap) snapshot[1];
                    tab.adapter.sectionOffsets = (int[]) snapshot[2];
                    tab.adapter.sectionTitles = (String[]) snapshot[3];
                    if (newAdapter)
                        tab.listView.setAdapter(tab.adapter);
                } else if (snapshot != null && snapshot.length == 1) {
                    synchronized (tab.memberList) {
                        tab.memberList.clear();
                        tab.memberList.addAll((List) snapshot[0]);
                    }
                }
                // An empty list leaves the empty view as it is. A non-empty list hides it and
                // refreshes the adapter, or creates one if none exists.
                if (tab.memberList.size() != 0) {
                    tab.checkShowCharIndexView();
                    if (tab.adapter != null)
                        tab.adapter.notifyDataSetChanged();
                    else {
                        tab.adapter = new ListAdapter(tab, tab.app, tab.listView);
                        tab.listView.setAdapter(tab.adapter);
                    }
                    tab.emptyView.setVisibility(View.GONE);

                }
                boolean membersLoaded = tab.dataLoaded;
                break;
            }
            // A successful delete refreshes the adapter's data before the progress dialog is
            // dismissed and the success toast is shown.
            case 6:
                if (tab.adapter != null)
                    tab.adapter.refreshData();
                if (tab.progressDialog != null && tab.progressDialog.isShowing())
                    tab.progressDialog.dismiss();
                QQToast.makeText(tab.getActivity(), tab.getString(R.string.delete_member_success), 0).show();
                break;
            // A failed delete only dismisses the dialog and toasts, so the list stays untouched.
            case 7:
                if (tab.progressDialog != null && tab.progressDialog.isShowing())
                    tab.progressDialog.dismiss();
                QQToast.makeText(tab.getActivity(), tab.getString(R.string.delete_member_failed), 0).show();
                break;
            case 8: {
                // The payload must be {Boolean, ArrayList} in the shape TroopMemberLoadTask
                // builds. A null Boolean would throw on unboxing.
                Object[] arr = (Object[]) msg.obj;
                boolean isManager = (Boolean) arr[0];
                ArrayList uins = (ArrayList) arr[1];
                ChatSettingForTroop.startInviteFriends(tab.getActivity(), tab.troopCode, isManager, uins);
                break;
            }
            case 9:
                if (tab.adapter != null)
                    tab.adapter.refreshData();
                break;
            default:
                break;
        }
    }
}
