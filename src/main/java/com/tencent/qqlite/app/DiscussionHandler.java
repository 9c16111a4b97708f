package com.tencent.qqlite.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the discussions (multi-person chats) of the account and their members into the friend
 * manager, renames them and asks for their share links. An answer lists discussions as parallel
 * arrays in its extras ("uin", "discussionName", "ownerUin", "createTime"), the members of one
 * as "memberUin" and "memberName".
 */
public class DiscussionHandler extends BusinessHandler {
	public static final String CMD_LIST = "QRCodeSvc.GetDiscussionList", CMD_INFO = "QRCodeSvc.GetDiscussionInfo",
			CMD_CHANGE_NAME = "QRCodeSvc.ChangeDiscussionName", CMD_SHARE_URL = "QRCodeSvc.GetDiscussionShareUrl",
			CMD_QUIT = "QRCodeSvc.QuitDiscussion", CMD_CREATE = "QRCodeSvc.CreateDiscussion";
	/** -1 not known yet, 0 asked about, 1 known (a discussion of the account). */
	private final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Boolean> loaded = new ConcurrentHashMap<String, Boolean>();
	private final Map<String, Drawable> faces = new ConcurrentHashMap<String, Drawable>();

	public DiscussionHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return DiscussionObserver.class;
	}

	private FriendsManagerImp friendManager() {
		return (FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
	}

	public void getDiscussionList(long selfUin) {
		ToServiceMsg msg = createToServiceMsg(CMD_LIST);
		msg.extraData.putLong("selfUin", selfUin);
		send(msg);
	}

	public void requestDiscussionInfo(long discussionUin) {
		ToServiceMsg msg = createToServiceMsg(CMD_INFO);
		msg.extraData.putLong("discussionUin", discussionUin);
		send(msg);
	}

	public void getDiscussInfo(long discussionUin) {
		requestDiscussionInfo(discussionUin);
	}

	public void refreshMemberList(long discussionUin) {
		requestDiscussionInfo(discussionUin);
	}

	/** Asks for the members of every discussion of the account. */
	public void getDiscussionInfo() {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List list = em.queryAll(DiscussionInfo.class);
			for (int i = 0; list != null && i < list.size(); i++) {
				requestDiscussionInfo(Long.parseLong(((DiscussionInfo) list.get(i)).uin));
			}
		} finally {
			em.close();
		}
	}

	public void updateDiscussionMembers(long selfUin) {
		getDiscussionInfo();
	}

	public void modifyDiscussionName(long discussionUin, String name) {
		changeDiscussionName(discussionUin, name);
	}

	public void changeDiscussionName(long discussionUin, String name) {
		ToServiceMsg msg = createToServiceMsg(CMD_CHANGE_NAME);
		msg.extraData.putLong("discussionUin", discussionUin);
		msg.extraData.putString("name", name);
		send(msg);
	}

	public void requestShareUrl(long discussionUin) {
		ToServiceMsg msg = createToServiceMsg(CMD_SHARE_URL);
		msg.extraData.putLong("discussionUin", discussionUin);
		send(msg);
	}

	/** Leaves a discussion; the discussion list is told when it is gone. */
	public void quitDiscussion(long discussionUin) {
		ToServiceMsg msg = createToServiceMsg(CMD_QUIT);
		msg.extraData.putLong("discussionUin", discussionUin);
		send(msg);
	}

	/** Creates a discussion of the account and the members; the observer is told its uin. */
	public void createDiscussion(ArrayList<String> memberUins, DiscussionObserver observer) {
		ToServiceMsg msg = createToServiceMsg(CMD_CREATE, observer);
		msg.extraData.putStringArrayList("memberUin", memberUins);
		send(msg);
	}

	/** A push told that memberUin joined the discussion. */
	public void addMember(String memberUin, long discussionUin) {
		DiscussionMemberInfo m = new DiscussionMemberInfo();
		m.discussionUin = String.valueOf(discussionUin);
		m.memberUin = memberUin;
		DiscussionMemberInfo have = friendManager().getDiscussionMember(m.discussionUin, memberUin);
		m.memberName = have != null ? have.memberName : app.getFriendProxy().getDisplayName(memberUin);
		friendManager().saveDiscussionMember(m);
		faces.remove(m.discussionUin);
		notifyUI(DiscussionObserver.TYPE_MEMBER_CHANGED, true, m.discussionUin);
	}

	/** A push told the discussion's new name. */
	public void updateDiscussionName(String discussionUin, String name) {
		saveName(discussionUin, name);
		notifyUI(DiscussionObserver.TYPE_CHANGE_NAME, true, new Object[] { discussionUin, name });
	}

	private void saveName(String discussionUin, String name) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			DiscussionInfo d = em.find(DiscussionInfo.class, discussionUin);
			if (d == null) {
				d = new DiscussionInfo();
				d.uin = discussionUin;
			}
			d.discussionName = name;
			em.persistOrReplace(d);
		} finally {
			em.close();
		}
		friendManager().reloadDiscussionCache();
	}

	public int getDiscussionState(String discussionUin) {
		Integer s = states.get(discussionUin);
		return s == null ? -1 : s;
	}

	public void setDiscussionState(String discussionUin, int state) {
		states.put(discussionUin, state);
	}

	public void setDiscussionLoaded(String discussionUin, boolean isLoaded) {
		loaded.put(discussionUin, isLoaded);
	}

	/** Whether the account is a member of the discussion, as its member list tells. */
	public boolean isDiscussionMember(String discussionUin) {
		return friendManager().hasDiscussionMember(discussionUin, app.getCurrentAccountUin());
	}

	public void reset() {
		states.clear();
		loaded.clear();
		faces.clear();
	}

	/** The face of a discussion: the faces of its first four members in the quarters of a square. */
	public Drawable getDiscussionFace(String discussionUin, boolean round) {
		Drawable d = faces.get(discussionUin);
		if (d != null) {
			return d;
		}
		ArrayList members = friendManager().getDiscussionMembers(discussionUin);
		int size = 100, n = members == null ? 0 : Math.min(4, members.size());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		for (int i = 0; i < n; i++) {
			String uin = ((DiscussionMemberInfo) members.get(i)).memberUin;
			Bitmap face = app.getFaceBitmap(uin, (short) 0, false, false, false);
			if (face != null) {
				int half = size / 2, x = (i % 2) * half, y = (i / 2) * half;
				Rect dst = n == 1 ? new Rect(0, 0, size, size) : new Rect(x, y, x + half, y + half);
				canvas.drawBitmap(face, null, dst, null);
			}
		}
		d = round ? app.toRoundDrawable(out) : new BitmapDrawable(app.getApp().getResources(), out);
		faces.put(discussionUin, d);
		return d;
	}

	public Drawable getDiscussionFaceDrawable(String discussionUin, boolean round) {
		return getDiscussionFace(discussionUin, round);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		boolean ok = res.isSuccess();
		Bundle b = res.extraData;
		String uin = String.valueOf(req.extraData.getLong("discussionUin"));
		if (CMD_LIST.equals(cmd)) {
			if (ok) {
				String[] uins = b.getStringArray("uin");
				String[] names = b.getStringArray("discussionName"), owners = b.getStringArray("ownerUin");
				long[] created = b.getLongArray("createTime");
				EntityManager em = app.getEntityManagerFactory().createEntityManager();
				try {
					for (int i = 0; uins != null && i < uins.length; i++) {
						DiscussionInfo d = new DiscussionInfo();
						d.uin = uins[i];
						d.discussionName = names != null ? names[i] : null;
						d.ownerUin = owners != null ? owners[i] : null;
						d.createTime = created != null ? created[i] : 0;
						d.timeSec = System.currentTimeMillis() / 1000;
						em.persistOrReplace(d);
						states.put(d.uin, 1);
					}
				} finally {
					em.close();
				}
				friendManager().reloadDiscussionCache();
			}
			notifyUI(req, DiscussionObserver.TYPE_LIST, ok, null);
			((BusinessHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).notifyUI(FriendListObserver.TYPE_DISCUSSION_LIST, ok, null);
		} else if (CMD_INFO.equals(cmd)) {
			if (ok) {
				String name = b.getString("discussionName");
				if (name != null) {
					saveName(uin, name);
				}
				String[] members = b.getStringArray("memberUin"), names = b.getStringArray("memberName");
				ArrayList list = new ArrayList();
				for (int i = 0; members != null && i < members.length; i++) {
					DiscussionMemberInfo m = new DiscussionMemberInfo();
					m.discussionUin = uin;
					m.memberUin = members[i];
					m.memberName = names != null ? names[i] : members[i];
					friendManager().saveDiscussionMember(m);
					list.add(m);
				}
				friendManager().putDiscussionMembers(uin, list);
				states.put(uin, 1);
				faces.remove(uin);
				app.getFriendProxy().refreshDiscussion(uin);
			}
			loaded.put(uin, ok);
			notifyUI(req, DiscussionObserver.TYPE_INFO, ok, uin);
		} else if (CMD_CHANGE_NAME.equals(cmd)) {
			String name = req.extraData.getString("name");
			if (ok) {
				saveName(uin, name);
			}
			notifyUI(req, DiscussionObserver.TYPE_CHANGE_NAME, ok, new Object[] { uin, name });
		} else if (CMD_QUIT.equals(cmd)) {
			if (ok) {
				DiscussionInfo left = friendManager().getDiscussion(uin);
				friendManager().removeDiscussionById(uin);
				if (left != null) {
					// as removeDiscussion does, the contacts' lists are built again without it
					friendManager().removeDiscussion(left);
				}
				states.remove(uin);
				faces.remove(uin);
			}
			notifyUI(req, DiscussionObserver.TYPE_LIST, ok, null);
		} else if (CMD_CREATE.equals(cmd)) {
			String room = ok ? String.valueOf(b.getLong("discussionUin")) : null;
			if (ok) {
				saveName(room, b.getString("discussionName"));
				requestDiscussionInfo(Long.parseLong(room));
			}
			notifyUI(req, DiscussionObserver.TYPE_CREATE, ok, room);
		} else if (CMD_SHARE_URL.equals(cmd)) {
			notifyUI(req, DiscussionObserver.TYPE_SHARE_URL, ok && b.getString("url") != null, new Object[] { uin, b.getString("url") });
		}
	}
}
