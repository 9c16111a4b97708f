/*
 * Receives troop callbacks and turns them into changes on presenter.settingView: its fields, its
 * progress notifier, or messages on its messageHandler that the view acts on. Setting changes of
 * type 2 and 9 show a success or failure notice. A member list update records a timestamp, reloads
 * the members and posts 2, then always posts 5. A deletion removes the first returned uin and
 * posts 6, or posts 7 on failure. A troop info result refreshes mask, owner, admins and role and
 * posts 9. A batch response passes each accepted entry to the presenter, then refreshes troop
 * info.
 */
package com.tencent.mobileqq.activity.troop.setting.presenter;

import android.content.SharedPreferences;

import KQQ.BatchResponse;
import KQQ.RespBatchProcess;

import com.tencent.mobileqq.activity.troop.setting.TroopSettingTab;
import com.tencent.mobileqq.app.TroopObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.mobileqq.widget.QQProgressNotifier;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  管理群 api 回调接口集
 */
class TroopSettingTabObserver extends TroopObserver {
    final TroopSettingTabPresenter presenter;
    TroopSettingTabObserver(TroopSettingTabPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void onModifyTroopSetting(int settingType, int resultCode, String extra) {

        // Every setting result is ignored until the view has loaded troopInfo.
        if (this.presenter.settingView.troopInfo == null) {
            return;
        }
        switch (settingType)
        {
        case 2:

            //创建提示视图
            if (this.presenter.settingView.progressNotifier == null) {
                // The notifier is created on first use and reused after that; cases 2 and 9 share
                // it.
                this.presenter.settingView.progressNotifier = new QQProgressNotifier(this.presenter.settingView.getActivity());
            }
            //根据api结果 展示提示视图
            if (resultCode == 0) {
                // resultCode 0 selects the first notice and any other value the second; each one
                // shows for 1500 ms.
                this.presenter.settingView.progressNotifier.show(5, R.string.eg, 1500);
            } else {
                this.presenter.settingView.progressNotifier.show(2, R.string.ee, 1500);
            }
            return;
        // Type 3 and any other unlisted type change nothing.
        case 3:
            break;
        case 9:
            //初始化提示视图
            if (this.presenter.settingView.progressNotifier == null) {
                this.presenter.settingView.progressNotifier = new QQProgressNotifier(this.presenter.settingView.getActivity());
            }
            //根据 api结果  展示提示视图
            if (resultCode == 0) {
                this.presenter.settingView.progressNotifier.show(5, R.string.eg, 1500);
            } else {
                this.presenter.settingView.progressNotifier.show(2, R.string.ee, 1500);
            }
            break;
        }
    }

    @Override
    protected void onUpdateTroopGetMemberList(String troopUin, boolean isSuccess, List memberList, int type, long timestamp, int errorCode) {
        if (QLog.isColorLevel()) {
            // Elapsed seconds since lastRequestTime, rounded down by integer division.
            QLog.d("TroopSettingTabPresenter", 2, "onUpdateTroopGetMemberList:" + isSuccess + " time:" + (System.currentTimeMillis() - this.presenter.settingView.lastRequestTime) / 1000L + "s");
        }
        if (isSuccess) {
            try
            {
                // There is one preferences file per account and one key per troop; commit() writes
                // before it returns.
                SharedPreferences sharedPreferences = this.presenter.settingView.getActivity().getSharedPreferences("last_update_time" + presenter.settingView.app.getAccount(), 0);
                sharedPreferences.edit().putLong("key_last_update_time" + presenter.settingView.troopCode, System.currentTimeMillis()).commit();
                // Drops any queued message 1, such as one posted by TroopMembersRefreshTask, so an
                // earlier queued result is not applied after the reload that follows.
                presenter.settingView.messageHandler.removeMessages(1);
                Object[] loadResult = presenter.loadTroopMembers(presenter.settingView.troopCode);
                presenter.settingView.messageHandler.sendMessage(presenter.settingView.messageHandler.obtainMessage(2, loadResult));
            }
            catch (Exception e)
            {
                // Any failure in this block is only logged, and message 5 below is still sent.
                if (QLog.isColorLevel()) {
                    QLog.d("TroopSettingTabPresenter", 2, "onUpdateTroopGetMemberList:" + e.toString());
                }
            }
        }
        // Sent after every callback, successful or not.
        this.presenter.settingView.messageHandler.sendMessage(this.presenter.settingView.messageHandler.obtainMessage(5));
    }

    @Override
    protected void onDeleteTroopMember(boolean isSuccess, int errorCode, ArrayList troops) {
        if (QLog.isColorLevel()) {
            QLog.d("TroopSettingTabPresenter", 2, "onDeleteTroopMember, isSuccess:" + isSuccess + " errorCode:" + errorCode);
        }
        if (isSuccess)
        {
            // Only the first uin is removed, even if several are returned; a success with a null
            // or empty list posts nothing.
            if ((troops != null) && (troops.size() > 0)) {
                presenter.removeTroopMember((String)troops.get(0));
                presenter.settingView.messageHandler.sendMessage(presenter.settingView.messageHandler.obtainMessage(6));
            }
        }
        else {
            presenter.settingView.messageHandler.sendMessage(presenter.settingView.messageHandler.obtainMessage(7));
        }
    }

    @Override
    protected void onGetTroopInfoResult(boolean isSuccess, String troopUin) {
        if (QLog.isColorLevel()) {
            QLog.d("TroopSettingTabPresenter", 2, "onGetTroopInfoResult, isSuccess:" + isSuccess + " returnUin:" + troopUin + " mTroopCode:" + this.presenter.settingView.troopCode + " time:" + (System.currentTimeMillis() - this.presenter.settingView.lastUpdateTime) / 1000L + "s");
        }
        // Results for a different troop are ignored.
        if ((isSuccess) && (this.presenter.settingView.troopCode.equals(troopUin)))
        {
            SharedPreferences sharedPreferences = this.presenter.settingView.getActivity().getSharedPreferences("last_update_time" + this.presenter.settingView.app.getAccount(), 0);
            sharedPreferences.edit().putLong("key_troop_info_last_update" + this.presenter.settingView.troopCode, System.currentTimeMillis()).commit();
            FriendManager manager = (FriendManager) this.presenter.settingView.app.getManager(8);
            TroopInfo tInfo = manager.findTroopInfo(troopUin);
            if (tInfo != null)
            {
                this.presenter.settingView.troopInfo = tInfo;
                if (this.presenter.settingView.muteSwitch != null)
                {
                    // nTroopMask 1 unchecks the switch; any other value checks it.
                    if (this.presenter.settingView.troopInfo.nTroopMask == 1) {
                        this.presenter.settingView.muteSwitch.setChecked(false);
                    } else {
                        this.presenter.settingView.muteSwitch.setChecked(true);
                    }
                }
                // Null owner or admin values leave the previous ones in place.
                if (this.presenter.settingView.troopInfo.troopowneruin != null) {
                    this.presenter.settingView.ownerUin = this.presenter.settingView.troopInfo.troopowneruin;
                }
                if (this.presenter.settingView.troopInfo.Administrator != null) {
                    this.presenter.settingView.adminUins = this.presenter.settingView.troopInfo.Administrator;
                }
                // isManager compares the account with troopInfo's owner directly, whereas userRole
                // below uses the ownerUin field.
                this.presenter.settingView.isManager = ((this.presenter.settingView.app.getAccount().equals(this.presenter.settingView.troopInfo.troopowneruin)) || ((this.presenter.settingView.adminUins != null) && (TroopSettingTab.containsUin(this.presenter.settingView.adminUins, this.presenter.settingView.app.getAccount()))));
                // An owner gets role 0 and an admin gets role 1; for other members userRole keeps
                // its earlier value.
                if ((this.presenter.settingView.ownerUin != null) && (this.presenter.settingView.ownerUin.equals(this.presenter.settingView.app.getAccount()))) {
                    this.presenter.settingView.userRole = "0";
                } else if ((this.presenter.settingView.adminUins != null) && (TroopSettingTab.containsUin(this.presenter.settingView.adminUins, this.presenter.settingView.app.getAccount()))) {
                    this.presenter.settingView.userRole = "1";
                }
                // Posted only when FriendManager found the troop info.
                this.presenter.settingView.messageHandler.sendMessage(this.presenter.settingView.messageHandler.obtainMessage(9));
            }
            return;
        }
    }


    @Override
    protected void onBatchGetTroopInfoResp(boolean isSuccess, RespBatchProcess respBatchProcess) {
        if (QLog.isColorLevel()) {
            QLog.i("TroopSettingTabPresenter", 2, "onBatchGetTroopInfoResp");
        }
        // A missing or empty batch returns without any refresh.
        if ((respBatchProcess == null) || (respBatchProcess.batch_response_list == null) || (respBatchProcess.batch_response_list.size() == 0)) {
            return;
        }
        int i = respBatchProcess.batch_response_list.size();
        for (int j = 0; j < i; j++)
        {
            BatchResponse response = (BatchResponse)respBatchProcess.batch_response_list.get(j);
            // Only non-null entries with result 0 and type 1 are handed on.
            if ((response != null) && (response.result == 0) && (response.type == 1)) {
                presenter.handleBatchResponse(response);
            }
        }
        if (i > 0)
        {
            // Runs once after the loop, even if no entry qualified.
            presenter.updateBatchTroopInfo();
            presenter.refreshTroopInfoView();
        }
    }
}
