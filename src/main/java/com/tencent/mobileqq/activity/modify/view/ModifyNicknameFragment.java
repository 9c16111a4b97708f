/*
 * Submits a new nickname or group name, whether it came from speech through onTextTranslated or
 * from typed confirmation through onTextConfirmed. Both build a ModifyNicknameFragment$ModifyInfo
 * from the fragment arguments and call submitModify. That method checks the text and the network,
 * sends a profile update or a discussion or troop rename, and finishes the activity without
 * waiting. Results come back through a card observer and a troop observer, registered in initData
 * and removed in onDestroyView, which show the success or failure toast.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.app.BizTroopHandler;
import com.tencent.mobileqq.app.BizTroopObserver;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.DiscussionHandler;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.troopinfo.TroopInfoData;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.voice.translate.view.RecordAndTranslateFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

public class ModifyNicknameFragment extends RecordAndTranslateFragment {

    private CardObserver cardObserver;

    private BizTroopObserver troopObserver;

    protected void registerObservers() {
        // Observers are created lazily and kept until unregisterObservers, so a repeated call
        // reuses the existing instances.
        if (cardObserver == null) {
            cardObserver = new ModifyNicknameFragment$ProfileUpdateObserver(this);
        }
        if (troopObserver == null) {
            troopObserver = new ModifyNicknameFragment$TroopNameObserver(this);
        }
        app.addObserver(cardObserver);
        app.addObserver(troopObserver);
    }

    protected void unregisterObservers() {
        // registerObservers sets both fields and this method clears both, so checking cardObserver
        // alone covers both.
        if (cardObserver != null) {
            app.removeObserver(cardObserver);
            app.removeObserver(troopObserver);
            cardObserver = null;
            troopObserver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both observers once the view is gone; initData creates and registers new ones
        // if the view is created again.
        unregisterObservers();
    }

    @Override
    protected int getRecordMode() {
        return R.string.dialogue_modify_nickname_recording_mode;
    }

    @Override
    protected void onTextTranslated(String text) {
        Bundle bundle = getArguments();
        ModifyNicknameFragment$ModifyInfo modifyInfo = new ModifyNicknameFragment$ModifyInfo();
        // Bundle.getInt gives 0 for an absent key, which matches neither 304 nor 305 in
        // submitModify, so nothing is sent though the activity still finishes.
        modifyInfo.modifyFor = bundle.getInt("key_modify_for");
        modifyInfo.groupType = bundle.getInt("key_group_type");
        modifyInfo.groupUin = bundle.getString("key_group_uin");
        submitModify(app.getContext(), text, modifyInfo);
    }

    @Override
    public void initData() {
        super.initData();
        registerObservers();
    }

    protected void onModifySuccess() {
        app.getHandler(SplashActivity.class).sendEmptyMessage(1001);
        QQToast.showText(activity, R.string.modify_finish, Toast.LENGTH_SHORT);
    }

    final void onModifyFailed() {
        QQToast.makeText(activity, 1, R.string.modify_failure, Toast.LENGTH_SHORT).show(activity.getTitleBarHeight());
    }

    /**
     * 提交修改内容
     */
    protected void submitModify(Context context, String result, ModifyNicknameFragment$ModifyInfo modifyInfo) {
        if (modifyInfo == null) {
            return;
        }
        // Null or empty text only shows a toast; the page stays open.
        if (TextUtils.isEmpty(result)) {
            QQToast.showText(context, R.string.modify_info_not_zoro, Toast.LENGTH_SHORT);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                int modifyFor = modifyInfo.modifyFor;
                // 304 sends a profile nick update and 305 renames a group; any other value sends
                // nothing.
                if (modifyFor == 304) {
                    reportNickModify(result);
                } else if (modifyFor == 305) {
                    modifyTroopName(context, result, modifyInfo);
                }
                // Finishes right after the request is issued, before any observer result arrives;
                // the result toasts then use this activity reference.
                activity.finish();
            } else {
                // Without a network nothing is sent and the page stays open for a retry.
                QQToast.showText(context, R.string.network_error, Toast.LENGTH_SHORT);
            }
        }
    }

    protected void reportNickModify(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("nick", result);
        ((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).updateProfile(bundle);
        //打点上报
        DataReportUtils.submitReport(app, DataReportUtils.buildEditNameReport().setOperation("clk_sure").build(app));
    }

    protected void modifyTroopName(Context context, String result, ModifyNicknameFragment$ModifyInfo modifyInfo) {
        // 273 selects the discussion path; groupUin must parse as a long, or Long.valueOf throws
        // NumberFormatException.
        if (modifyInfo.groupType == 273) {
            DiscussionHandler handler = (DiscussionHandler) app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER);

            handler.modifyDiscussionName(Long.valueOf(modifyInfo.groupUin).longValue(), result);
            //上报打点
            DataReportUtils.submitReport(app, DataReportUtils.buildGroNameReport().setOperation("clk_sure").build(app));
        } else {
            // Any other group type takes the troop path, which fills TroopInfoData only when the
            // troop is found locally.
            TroopManager troopManager = (TroopManager) app.getManager(44);
            TroopInfoData data = new TroopInfoData();
            data.troopUin = modifyInfo.groupUin;
            TroopInfo troopInfo = null;
            if (troopManager != null) {
                troopInfo = troopManager.findTroopInfo(data.troopUin);
                if (troopInfo != null) {
                    data.isMember = true;
                    data.updateForTroopInfo(troopInfo, context.getResources(), app.getAccount());
                }
            }
            // No request or report is sent when the troop is unknown or the name is unchanged, yet
            // submitModify still finishes the activity.
            if (troopInfo != null && !result.equals(troopInfo.troopname)) {
                BizTroopHandler mgr = (BizTroopHandler) app.getBusinessHandler(18);
                boolean isCreator = false;
                // isCreator is true only for a troop that is not new and has troopType 1.
                if ((!data.isNewTroop()) && (data.troopType == 1)) {
                    isCreator = true;
                }
                mgr.changeTroopName(troopInfo.troopuin, result, isCreator);
                // The previous name is copied onto the cached TroopInfo before the TroopInfoData
                // fields are updated.
                troopInfo.oldTroopName = troopInfo.troopname;
                data.newTroopName = result;
                data.troopName = troopInfo.getTroopName();
                //上报打点
                DataReportUtils.submitReport(app, DataReportUtils.buildGroNameReport().setOperation("clk_sure").build(app));
            }
        }
    }

    @Override
    public void onTextConfirmed(String result) {
        Bundle bundle = getArguments();
        ModifyNicknameFragment$ModifyInfo modifyInfo = new ModifyNicknameFragment$ModifyInfo();
        // Reads the arguments the same way as onTextTranslated; both paths end in submitModify.
        modifyInfo.modifyFor = bundle.getInt("key_modify_for");
        modifyInfo.groupType = bundle.getInt("key_group_type");
        modifyInfo.groupUin = bundle.getString("key_group_uin");
        submitModify(app.getContext(), result, modifyInfo);
    }
}
