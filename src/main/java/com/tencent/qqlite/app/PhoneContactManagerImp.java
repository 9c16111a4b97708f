package com.tencent.qqlite.app;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.PhoneContact;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * The contacts of the phone book (ContactsContract) with the uins bound to their numbers, which
 * are kept in the PhoneContact table: a stored contact keeps its uin when the book is read again.
 */
public class PhoneContactManagerImp implements PhoneContactManager {
	private final QQAppInterface app;
	/** By mobile number. */
	private final Map<String, PhoneContact> contacts = new ConcurrentHashMap<String, PhoneContact>();
	private volatile boolean loaded;

	public PhoneContactManagerImp(QQAppInterface app) {
		this.app = app;
	}

	/** Loads the stored contacts, then reads the phone book for new ones. */
	public void initContacts() {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List list = em.queryAll(PhoneContact.class);
			for (int i = 0; list != null && i < list.size(); i++) {
				PhoneContact c = (PhoneContact) list.get(i);
				contacts.put(c.mobileNo, c);
			}
		} finally {
			em.close();
		}
		loaded = true;
		refreshBindState();
	}

	public PhoneContact getContact(String uin) {
		if (uin != null) {
			for (PhoneContact c : contacts.values()) {
				if (uin.equals(c.uin)) {
					return c;
				}
			}
		}
		return null;
	}

	public List getRecommendList() {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		ArrayList list = new ArrayList();
		for (PhoneContact c : contacts.values()) {
			if (c.uin != null && c.uin.length() > 0 && !c.uin.equals(app.getCurrentAccountUin()) && (fm == null || !fm.isFriend(c.uin))) {
				list.add(c);
			}
		}
		return list;
	}

	/** The binding state as the server last told it, kept per account. */
	public int getSelfBindState() {
		return app.getApp().getSharedPreferences("contact_bind_" + app.getAccount(), 0).getInt("state", 0);
	}

	private void setSelfBindState(int state) {
		app.getApp().getSharedPreferences("contact_bind_" + app.getAccount(), 0).edit().putInt("state", state).commit();
	}

	/** The contacts with an account bound to their number, then the others. */
	public List getBindContactLists() {
		ArrayList bound = new ArrayList(), others = new ArrayList();
		for (PhoneContact c : contacts.values()) {
			(c.uin != null && c.uin.length() > 0 ? bound : others).add(c);
		}
		ArrayList lists = new ArrayList();
		lists.add(bound);
		lists.add(others);
		return lists;
	}

	/** Sends the code of the binding SMS; the binding waits for the server's answer (state 2). */
	public void verifyBindCode(String code) {
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), "account.VerifyBindCode");
		msg.extraData.putString("code", code);
		app.sendToService(msg);
		setSelfBindState(2);
	}

	/** The rows of phone-book contacts offered to add: their account (or number), the new ones marked. */
	public List toRecommendContacts(List phoneContacts) {
		List rows = new ArrayList();
		for (Object o : phoneContacts) {
			PhoneContact c = (PhoneContact) o;
			com.tencent.mobileqq.recommend.RecommendContact r = new com.tencent.mobileqq.recommend.RecommendContact();
			boolean hasAccount = c.uin != null && c.uin.length() > 0 && !c.uin.equals("0");
			r.uin = hasAccount ? c.uin : c.mobileNo;
			r.name = c.name;
			r.detail = hasAccount && c.nickName != null ? c.nickName : c.mobileNo;
			r.sourceType = com.tencent.mobileqq.recommend.RecommendContact.SOURCE_PHONE;
			r.isMobileHead = !hasAccount;
			r.hasQQFace = hasAccount;
			r.highlighted = c.isNew;
			rows.add(r);
		}
		return rows;
	}

	/** The contacts of the phone book. */
	public List getPhoneContacts() {
		return new ArrayList(contacts.values());
	}

	/** Whether the phone book brought contacts that were not seen yet. */
	public boolean hasNewContacts() {
		return getBadgeCount() > 0;
	}

	/** The new contacts that have an account: the number on the contacts entry. */
	public int getBadgeCount() {
		int n = 0;
		for (PhoneContact c : contacts.values()) {
			n += c.isNew && c.uin != null && c.uin.length() > 0 ? 1 : 0;
		}
		return n;
	}

	/** The contacts were seen: none counts as new any more (the caller stores the rows). */
	public void clearNewContactFlag() {
		for (PhoneContact c : contacts.values()) {
			c.isNew = false;
		}
	}

	public void checkBindState() {
		if (!loaded) {
			initContacts();
		}
	}

	/** Reads the phone book again: new numbers are stored, known ones keep their uin. */
	public void refreshBindState() {
		if (app.getApp().checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Cursor cursor = null;
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			cursor = app.getApp().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String no = cursor.getString(0);
				if (no == null || contacts.containsKey(no = no.replaceAll("[^0-9+]", ""))) {
					continue;
				}
				PhoneContact c = new PhoneContact();
				c.mobileNo = no;
				c.name = cursor.getString(1);
				c.isNew = true;
				em.persistOrReplace(c);
				contacts.put(no, c);
			}
		} catch (RuntimeException e) {
			QLog.e("PhoneContactManager", 1, "refreshBindState " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			em.close();
		}
	}

	/** A friend was added or removed: the contacts that became friends are no longer new. */
	public void onFriendListChanged() {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		for (PhoneContact c : contacts.values()) {
			if (c.isNew && c.uin != null && fm != null && fm.isFriend(c.uin)) {
				c.isNew = false;
			}
		}
	}

	public void clearOnLogout() {
		contacts.clear();
		loaded = false;
	}

	public void onDestroy() {
		clearOnLogout();
	}
}
