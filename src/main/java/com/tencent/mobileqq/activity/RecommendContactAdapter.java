/*
 * Feeds a list view with recommended contacts. These are built from the phone-contact manager and
 * the recommend manager and merged into one sorted list. The constructor loads the data and
 * registers a friend-list observer. Because of that, release must be called when the screen is
 * done, to remove the observer and persist cleared new-contact marks. Rows are bound in getView
 * through a view holder kept in each row's tag. The observer reads the paused flag, list view and
 * contacts to patch avatars without a full rebind.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.PhoneContactManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.PhoneContact;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.persistence.EntityTransaction;
import com.tencent.mobileqq.recommend.RecommendContact;
import com.tencent.mobileqq.recommend.RecommendManager;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendContactAdapter extends BaseAdapter {
    Context context;
    QQAppInterface app;
    FriendsManager friendsManager;
    FPSSwipListView listView;
    RecommendContactComparator comparator;
    View.OnClickListener clickListener = null;
    /**
     * The merged, sorted rows the list shows. getItem and getCount index it directly, and
     * getContacts returns this same live list.
     */
    List contacts = new ArrayList();
    /**
     * Phone contacts from the last load. saveNewContacts walks this list when releasing, so it
     * must hold the entities that were read at load time.
     */
    List phoneContacts = new ArrayList();
    List extraContacts = new ArrayList();
    /**
     * Set through setPaused; while true, the observer skips avatar refreshes.
     */
    boolean paused = false;

    RecommendContactAdapter(QQAppInterface app, FPSSwipListView listView, View.OnClickListener lsn) {
        this.app = app;
        this.context = app.getApplication();
        this.listView = listView;
        this.clickListener = lsn;
        this.friendsManager = (FriendsManager) app.getManager(43);
        this.comparator = new RecommendContactComparator(new int[]{1, 2, 3}, app);
        loadContacts();
        registerObserver();
    }

    /**
     * Kept in a field so unregisterObserver removes the same instance that was added.
     */
    RecommendContactAdapter$MyFriendListObserver friendListObserver = null;

    public void loadContacts() {
        // Clearing first makes a repeated load replace the rows instead of appending duplicates.
        this.contacts.clear();
        PhoneContactManagerImp phoneContactManagerImp = (PhoneContactManagerImp) this.app.getManager(10);
        addPhoneContacts(phoneContactManagerImp.getPhoneContacts(), phoneContactManagerImp);
        RecommendManager recommendManager = (RecommendManager) this.app.getManager(RecommendManager.RECOMMEND_MANAGER);
        addRecommendContacts(recommendManager.getRecommendList(), recommendManager);
        // Sorting happens after both sources are merged, so the comparator orders phone and
        // recommended contacts together rather than grouping them by source.
        Collections.sort(this.contacts, this.comparator);
        notifyDataSetChanged();
    }

    private void addPhoneContacts(List list, PhoneContactManagerImp phoneContactManagerImp) {
        // The list is copied into a new ArrayList, so later changes to the manager's list do not
        // change which entities saveNewContacts visits.
        this.phoneContacts = new ArrayList(list);
        this.contacts.addAll(phoneContactManagerImp.toRecommendContacts(this.phoneContacts));
    }

    private void addRecommendContacts(List list, RecommendManager recommendManager) {
        ArrayList recommendContacts = new ArrayList(list);
        this.contacts.addAll(recommendManager.toRecommendContacts(recommendContacts));
    }

    public List getContacts() {
        return this.contacts;
    }

    private void registerObserver() {
        if (this.friendListObserver == null) {
            this.friendListObserver = new RecommendContactAdapter$MyFriendListObserver(this);
        }
        this.app.addObserver(this.friendListObserver);
    }

    private void unregisterObserver() {
        if (this.friendListObserver != null) {
            this.app.removeObserver(this.friendListObserver);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Call once when the list is no longer used. It detaches the observer first, then writes the
     * cleared new marks through the entity manager.
     */
    public void release() {
        unregisterObserver();
        saveNewContacts();
    }

    // Clears the "new" mark of the shown phone contacts and stores them.
    private void saveNewContacts() {
        PhoneContactManagerImp phoneContactManagerImp = (PhoneContactManagerImp) this.app.getManager(10);
        // The database work is skipped entirely when the manager reports no new contacts.
        if (phoneContactManagerImp.hasNewContacts()) {
            phoneContactManagerImp.clearNewContactFlag();
            EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
            EntityTransaction transaction = entityManager.getTransaction();
            // All updates share one transaction. Only entities still flagged as new are changed
            // and written, so contacts that were not new cost no update.
            transaction.begin();
            try {
                for (PhoneContact phoneContact : (List<PhoneContact>) this.phoneContacts) {
                    if (phoneContact.isNew) {
                        phoneContact.isNew = false;
                        entityManager.update(phoneContact);
                    }
                }
                transaction.commit();
            } finally {
                transaction.end();
                entityManager.close();
            }
        }
    }

    public Object getItem(int i) {
        return this.contacts.get(i);
    }

    public int getCount() {
        return this.contacts.size();
    }

    /**
     * The position doubles as the id, so ids do not follow a contact across reloads or re-sorts.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendContactAdapter$ViewHoler lazyViews;
        // On first use of a row, the layout is inflated and its child views are cached in a holder
        // stored as the tag. A recycled row reads that holder back instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.recommend_contact_item, null);
            lazyViews = new RecommendContactAdapter$ViewHoler(this);
            lazyViews.avatarView = (ImageView) convertView.findViewById(R.id.recommend_avatar);
            lazyViews.nameView = (TextView) convertView.findViewById(R.id.recommend_name);
            lazyViews.detailView = (TextView) convertView.findViewById(R.id.recommend_detail);
            lazyViews.addIcon = (ImageView) convertView.findViewById(R.id.recommend_add_icon);
            convertView.setTag(lazyViews);
        } else {
            lazyViews = (RecommendContactAdapter$ViewHoler)convertView.getTag();
        }
        RecommendContact recommendContact = (RecommendContact)getItem(position);
        // The avatar source follows the contact's isMobileHead flag, matching the two branches the
        // observer uses when it refreshes a row.
        if (recommendContact.isMobileHead) {
            lazyViews.avatarView.setImageDrawable(this.app.getMobileFaceDrawable(recommendContact.uin, (byte) 2));
        } else {
            lazyViews.avatarView.setImageDrawable(this.app.getFaceDrawable(recommendContact.uin));
        }
        lazyViews.nameView.setText(recommendContact.name);
        lazyViews.detailView.setText(recommendContact.detail);
        // The holder also records the contact's uin, name and source type, so code reading the
        // row's tag can identify the contact without the position.
        lazyViews.uin = recommendContact.uin;
        lazyViews.name = recommendContact.name;
        lazyViews.sourceType = recommendContact.sourceType;
        if (recommendContact.highlighted) {
            convertView.setBackgroundResource(R.drawable.recommend_item_bg_highlight);
        } else {
            convertView.setBackgroundResource(R.drawable.recommend_item_bg);
        }
        // Existing friends get the added icon and lose the add click, while others get the shared
        // listener. Setting null explicitly matters because a recycled row may still carry the
        // listener from a non-friend.
        if (this.friendsManager.isFriend(recommendContact.uin)) {
            lazyViews.addIcon.setImageResource(R.drawable.recommend_added);
            convertView.findViewById(R.id.recommend_add_layout).setOnClickListener(null);
        } else {
            lazyViews.addIcon.setImageResource(R.drawable.recommend_add);
            convertView.findViewById(R.id.recommend_add_layout).setOnClickListener(this.clickListener);
        }
        convertView.setOnClickListener(this.clickListener);
        // The add area is tagged with its current position so the shared listener can find the
        // contact through getItem. The tag is rewritten on every bind because rows are recycled.
        convertView.findViewById(R.id.recommend_add_layout).setTag(Integer.valueOf(position));
        return convertView;
    }
}
