package com.tencent.qqlite.model;

import com.tencent.qqlite.data.PhoneContact;

import java.util.List;

/** The phone-contact binding and the contacts of the phone book (app.getManager("CONTACT_MANAGER")). */
public interface PhoneContactManager {
    /** The phone-book contact bound to this uin, or null. */
    PhoneContact getContact(String uin);
    /** Contacts of the phone book that have an account and are not friends yet. */
    List getRecommendList();
    /** Asks the server for the binding state when it is not known yet. */
    void checkBindState();
    /** Asks the server for the binding state again. */
    void refreshBindState();
    /** The friend list changed: the recommendations are worked out again. */
    void onFriendListChanged();
    void clearOnLogout();
}
