package com.tencent.qqnt.kernel.api.impl;

import android.text.TextUtils;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqnt.kernel.api.IKernelBuddyService;
import com.tencent.qqnt.kernel.api.IKernelService;

import java.util.ArrayList;
import java.util.HashMap;

import mqq.app.AppRuntime;

/** The kernel services of the account's runtime: its friends come from the friend list (a uid is the uin). */
public class KernelServiceImpl implements IKernelService {
    private final AppRuntime runtime;
    private final IKernelBuddyService buddyService = new IKernelBuddyService() {
        public HashMap<String, String> getBuddyRemark(ArrayList<String> uids) {
            HashMap<String, String> out = new HashMap<String, String>();
            if (runtime instanceof QQAppInterface) {
                for (String uid : uids) {
                    String remark = ContactUtils.getFriendRemark((QQAppInterface) runtime, uid);
                    if (!TextUtils.isEmpty(remark)) out.put(uid, remark);
                }
            }
            return out;
        }

        public HashMap<String, String> getBuddyNick(ArrayList<String> uids) {
            HashMap<String, String> out = new HashMap<String, String>();
            if (runtime instanceof QQAppInterface) {
                for (String uid : uids) {
                    String nick = ContactUtils.getFriendNickName((QQAppInterface) runtime, uid);
                    if (!TextUtils.isEmpty(nick)) out.put(uid, nick);
                }
            }
            return out;
        }
    };

    public KernelServiceImpl(AppRuntime runtime) {
        this.runtime = runtime;
    }

    public IKernelBuddyService getBuddyService() {
        return buddyService;
    }
}
