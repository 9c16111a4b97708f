package com.tencent.mobileqq.data;

import android.content.Context;

import com.tencent.qqlite.R;

/** A header row of the contact list: the title over a part of the list. */
public class ContactNode {
    public String title;

    public ContactNode(String title) {
        this.title = title;
    }

    /** The header over the troops. */
    public static ContactNode getContactTroopNode(Context context) {
        return new ContactNode(context.getString(R.string.contact_node_troop));
    }

    /** The header over the friends that a search found, with their count. */
    public static ContactNode getSearchFriendNode(Context context, int count) {
        return new ContactNode(context.getString(R.string.contact_node_search_friend, count));
    }

    /** The header over the troops that a search found, with their count. */
    public static ContactNode getSearchTroopNode(Context context, int count) {
        return new ContactNode(context.getString(R.string.contact_node_search_troop, count));
    }
}
