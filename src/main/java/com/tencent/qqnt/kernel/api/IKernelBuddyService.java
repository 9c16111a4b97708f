package com.tencent.qqnt.kernel.api;

import java.util.ArrayList;
import java.util.HashMap;

/** The account's friends (buddies) by uid: their remarks and nicks, for those that have one. */
public interface IKernelBuddyService {
    HashMap<String, String> getBuddyRemark(ArrayList<String> uids);

    HashMap<String, String> getBuddyNick(ArrayList<String> uids);
}
