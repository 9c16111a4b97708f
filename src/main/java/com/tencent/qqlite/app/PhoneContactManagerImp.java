package com.tencent.qqlite.app;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.PhoneContact;
import com.tencent.qqlite.data.RecommendContactMsg;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.phonecontact.ContactBindObserver;
import com.tencent.qqlite.utils.ChnToSpell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * The contacts of the phone book (ContactsContract) with the uins bound to their numbers, which
 * are kept in the PhoneContact table: a stored contact keeps its uin when the book is read again.
 * The account's own number is bound by a code sent to it; the book is then matched with the
 * accounts holding its numbers (a friend's uin, "0" for another account, "" for none).
 */
public class PhoneContactManagerImp implements PhoneContactManager {
	static final String CMD_BIND_MOBILE = "account.BindMobile", CMD_VERIFY_BIND_CODE = "account.VerifyBindCode",
			CMD_UPLOAD_CONTACTS = "account.UploadContacts";
	private final QQAppInterface app;
	/** By mobile number. */
	private final Map<String, PhoneContact> contacts = new ConcurrentHashMap<String, PhoneContact>();
	/** The account that holds each matched number. */
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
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
			String uin = c.uin != null && c.uin.length() > 0 ? accountOf(c) : null;
			if (uin != null && !uin.equals(app.getCurrentAccountUin()) && (fm == null || !fm.isFriend(uin))) {
				RecommendContactMsg m = new RecommendContactMsg();
				m.uin = uin;
				m.nickName = c.nickName;
				m.contactName = c.name;
				m.mobileNo = c.mobileNo;
				m.mobileCode = c.mobileCode;
				m.nationCode = c.nationCode;
				m.groupId = 0;
				m.originBinder = c.originBinder;
				list.add(m);
			}
		}
		return list;
	}

	/** The account that holds a contact's number: its uin, or the matched one when it is not a friend ("0"). */
	private String accountOf(PhoneContact c) {
		return "0".equals(c.uin) ? accounts.get(c.mobileNo) : c.uin;
	}

	/** The binding state as the server last told it, kept per account. */
	public int getSelfBindState() {
		return app.getApp().getSharedPreferences("contact_bind_" + app.getAccount(), 0).getInt("state", 0);
	}

	private void setSelfBindState(int state) {
		app.getApp().getSharedPreferences("contact_bind_" + app.getAccount(), 0).edit().putInt("state", state).commit();
	}

	/** The contacts with an account bound to their number, by letter, then the others. */
	public List getBindContactLists() {
		ArrayList bound = new ArrayList(), others = new ArrayList();
		for (PhoneContact c : contacts.values()) {
			(c.uin != null && c.uin.length() > 0 ? bound : others).add(c);
		}
		// by the letter of their names, "#" (not a letter) last, as the contact list's index runs
		Collections.sort(bound, new Comparator<PhoneContact>() {
			public int compare(PhoneContact a, PhoneContact b) {
				return key(a).compareTo(key(b));
			}

			private String key(PhoneContact c) {
				return "#".equals(c.pinyinFirst) || c.pinyinFirst == null ? "~" : c.pinyinFirst;
			}
		});
		ArrayList lists = new ArrayList();
		lists.add(bound);
		lists.add(others);
		return lists;
	}

	/** Asks for the code that binds the number; the binding waits for it (state 2). */
	public void bindMobile(String mobile) {
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), CMD_BIND_MOBILE);
		msg.extraData.putString("mobile", mobile);
		send(msg);
	}

	/** Sends the code of the binding SMS; once it is right the number is bound (state 1) and the phone book matched. */
	public void verifyBindCode(String code) {
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), CMD_VERIFY_BIND_CODE);
		msg.extraData.putString("code", code);
		send(msg);
	}

	/** Sends the numbers of the phone book; the answer names the account holding each. */
	public void uploadContacts() {
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), CMD_UPLOAD_CONTACTS);
		msg.extraData.putStringArray("mobile", contacts.keySet().toArray(new String[0]));
		send(msg);
	}

	private void send(ToServiceMsg msg) {
		MsfServiceSdk.get().sendMsg(msg, new MsfServiceSdk.Receiver() {
			public void onReceive(ToServiceMsg req, FromServiceMsg resp) {
				onReply(req, resp);
			}
		});
	}

	private void onReply(ToServiceMsg req, FromServiceMsg resp) {
		String cmd = req.getServiceCmd();
		boolean ok = resp.isSuccess();
		if (CMD_BIND_MOBILE.equals(cmd)) {
			if (ok) {
				setSelfBindState(2);
			}
			tell(ContactBindObserver.TYPE_BIND_MOBILE, ok);
		} else if (CMD_VERIFY_BIND_CODE.equals(cmd)) {
			if (ok) {
				setSelfBindState(1);
				uploadContacts();
			}
			tell(ContactBindObserver.TYPE_VERIFY_BIND_CODE, ok);
		} else if (CMD_UPLOAD_CONTACTS.equals(cmd)) {
			String[] mobiles = req.extraData.getStringArray("mobile");
			String[] uins = ok ? resp.extraData.getStringArray("uin") : null, nicks = ok ? resp.extraData.getStringArray("nick") : null;
			FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
			EntityManager em = app.getEntityManagerFactory().createEntityManager();
			try {
				for (int i = 0; uins != null && i < mobiles.length; i++) {
					PhoneContact c = contacts.get(mobiles[i]);
					if (c == null) {
						continue;
					}
					if (uins[i].length() > 0) {
						accounts.put(c.mobileNo, uins[i]);
						Friends f = fm == null ? null : fm.findFriend(uins[i]);
						c.uin = f != null && f.isFriend() ? uins[i] : "0";
						c.faceUrl = String.valueOf(f != null ? f.faceid : 0);
						c.nickName = nicks[i];
					} else {
						c.uin = "";
					}
					em.persistOrReplace(c);
				}
			} finally {
				em.close();
			}
			tell(ContactBindObserver.TYPE_UPDATE_CONTACTS, ok);
			tell(ContactBindObserver.TYPE_RECOMMEND_UPDATE, ok);
			// the phone contact list, while it shows, shows them again
			Handler list = app.getHandler(ContactListView.class);
			if (ok && list != null) {
				list.sendEmptyMessage(ContactListView.MSG_UPDATE_DATA);
			}
		}
	}

	/** Tells the contact observers of the account, on the main thread. */
	private void tell(final int type, final boolean ok) {
		final List targets = new ArrayList();
		synchronized (app.businessObservers) {
			for (Object o : app.businessObservers) {
				if (o instanceof ContactBindObserver) {
					targets.add(o);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Object o : targets) {
					((ContactBindObserver) o).onUpdate(type, ok, null);
				}
			}
		});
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

	/** Reads the phone book again: new numbers are stored, known ones keep their uin; the observers are told. */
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
				c.mobileCode = no;
				c.nationCode = "";
				String initials = ChnToSpell.MakeSpellCode(c.name != null ? c.name : no, 2);
				char first = initials.length() > 0 ? Character.toUpperCase(initials.charAt(0)) : '#';
				c.pinyinFirst = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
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
		// the recommendations (the contacts that hold an account and are no friend) read them again
		tell(ContactBindObserver.TYPE_RECOMMEND_UPDATE, true);
	}

	/** A friend was added or removed: the contacts that became friends are no longer new. */
	public void onFriendListChanged() {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		for (PhoneContact c : contacts.values()) {
			if (c.isNew && c.uin != null && fm != null && accountOf(c) != null && fm.isFriend(accountOf(c))) {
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
