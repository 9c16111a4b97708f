/*
 * Holds the modify target, group type and group uin read from fragment arguments.
 */
package com.tencent.mobileqq.activity.modify.view;

public class ModifyNicknameFragment$ModifyInfo {
    int modifyFor;
    int groupType;
    String groupUin;
}
