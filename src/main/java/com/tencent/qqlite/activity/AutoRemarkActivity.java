package com.tencent.qqlite.activity;

/** The remark that a friend gets from its name in the phone book (the phone contacts' "set as remark"). */
public class AutoRemarkActivity {
    /** The name as a remark: trimmed, and cut to the 32 characters a remark may hold. */
    public static String getRemark(String contactName) {
        String remark = contactName == null ? "" : contactName.trim();
        return remark.length() > 32 ? remark.substring(0, 32) : remark;
    }
}
