package com.tencent.mobileqq.recommend;

/**
 * A contact offered to add: from the phone book (sourceType 1) or recommended (2, people of the
 * account's troops), with what its row shows.
 */
public class RecommendContact {
    public static final int SOURCE_PHONE = 1, SOURCE_RECOMMEND = 2;
    /** The account, or the phone number of a phone-book contact without one. */
    public String uin;
    public String name;
    public String detail;
    public int sourceType;
    public int flags;
    /** No account: the row shows the phone-book head. */
    public boolean isMobileHead;
    public boolean hasQQFace;
    /** New since the list was last seen. */
    public boolean highlighted;
}
