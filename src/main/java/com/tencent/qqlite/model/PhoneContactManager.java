package com.tencent.qqlite.model;

import com.tencent.qqlite.data.PhoneContact;

import mqq.manager.Manager;

import java.util.List;

/** The phone-contact binding and the contacts of the phone book (app.getManager("CONTACT_MANAGER")). */
public interface PhoneContactManager extends Manager {
    /** The phone-book contact bound to this uin, or null. */
    PhoneContact getContact(String uin);
    /** Contacts of the phone book that have an account and are not friends yet (RecommendContactMsg). */
    List getRecommendList();
    /** Asks the server for the binding state when it is not known yet. */
    void checkBindState();
    /** Asks the server for the binding state again. */
    void refreshBindState();
    /** The friend list changed: the recommendations are worked out again. */
    void onFriendListChanged();
    void clearOnLogout();
    /** 0 not bound, 1 bound and its contacts uploaded, other values steps between. */
    int getSelfBindState();
    /** Two lists: the contacts with an account bound, then the others. */
    List getBindContactLists();
    /** Asks the server to send a code to the number, to bind it to the account. */
    void bindMobile(String mobile);
    /** Sends the code of the binding SMS; once bound, the phone book is matched with accounts. */
    void verifyBindCode(String code);
}
