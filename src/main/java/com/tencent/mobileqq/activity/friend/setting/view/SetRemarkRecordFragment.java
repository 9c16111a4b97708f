/*
 * Record-and-translate screen that sets a friend's remark from the recognized text. initData
 * registers a friend-list observer that shows a toast when a remark is set, then reads the friend
 * uin and old remark from the fragment arguments. Translated and confirmed text both go through
 * saveRemark, which sends the new remark through the friend-list handler and closes the activity.
 * onDestroyView unregisters the observer.
 */
package com.tencent.mobileqq.activity.friend.setting.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.Utils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.voice.translate.view.RecordAndTranslateFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;

public class SetRemarkRecordFragment extends RecordAndTranslateFragment {
	private String oldRemark;
	private String friendUin;
	private FriendListObserver friendListObserver;

	@Override
	protected int getRecordMode() {
		return R.string.translate_long_mark;
	}
	
	@Override
	protected void onTextTranslated(String text) {
		saveRemark(app, text, oldRemark, friendUin);
	}
	
	protected void loadArguments() {
		// Arguments are read only once; after friendUin is set, later initData calls keep the
		// existing values.
		if (!TextUtils.isEmpty(friendUin)) {
			return;
		}
		Bundle bundle = getArguments();
		friendUin = bundle.getString("friend_uin");
		oldRemark = bundle.getString("old_remark");
	}

	@Override
	public void initData() {
		super.initData();
		initObserver();
		loadArguments();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		removeObserver();
	}
	
	protected void initObserver() {
		// This guard stops a repeated initData from registering a second observer.
		if (friendListObserver != null) {
			return;
		}
		friendListObserver = new FriendListObserver() {

			@Override
			protected void onSetComment(boolean success, String uin, String comment, byte errorCode) {
				// Failures are ignored here; only a successful set shows the success toast.
				if (!success) {
					return;
				}
				QQToast.makeTypedText(getActivity(), 2, R.string.label_rename_success, 0).show();
			}
		};
		app.addObserver(friendListObserver);
	}
	
	protected void removeObserver() {
		if (friendListObserver == null) {
			return;
		}
		app.removeObserver(friendListObserver);
	}
	
	protected void saveRemark(QQAppInterface app, String remark, String oldMark, String uin) {
		BaseApplication ctx = app.getApplication();
		// When Utils.isEqual reports the new and old remark equal, nothing happens, not even a
		// toast.
		if (!Utils.isEqual(oldMark, remark)) {
			if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
				QQToast.makeTypedText(ctx, 1, R.string.net_pb_NoNet, 0).show();
				return;
			}
			// An empty remark gets the no-change toast. A missing handler shows the failure toast,
			// yet the activity still finishes, as it does after a request is sent.
			if (!TextUtils.isEmpty(remark) && !remark.equals(oldMark)) {
				FriendListHandler handler = (FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
				if (handler != null) {
					handler.setFriendComment(uin, remark, false);
				} else {
					QQToast.makeTypedText(ctx, 1, R.string.label_rename_failed, 0).show();
				}
				this.activity.finish();
			} else {
				QQToast.makeTypedText(ctx, 1, R.string.label_rename_nnochange, 0).show();
			}
		}
	}


	@Override
	public void onTextConfirmed(String text) {
		// Saves only after initData has registered the observer, unlike onTextTranslated, which
		// saves unconditionally.
		if (friendListObserver != null) {
			saveRemark(app, text, oldRemark, friendUin);
		}
	}
}
