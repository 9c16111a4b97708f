package com.tencent.qqlite.service.message;

import android.util.Base64;
import android.util.Pair;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.data.OpenID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the message handler keeps between requests of one login: the sync cookie (in the account's
 * settings, so that it outlives the login) and seqs of the c2c, troop and discussion pulls, the
 * messages held back until a pull is done, the keys and signatures for sending, and the clock
 * offset to the server. Per conversation values are keyed by uin, or by uin and type.
 */
public class MessageCache {
	/** Server time minus local time, in seconds. */
	private static volatile long timeDiff;
	/** The keys (msgId + uin + type) of the messages being sent now. */
	private static final Set<String> msgSending = Collections.synchronizedSet(new HashSet<String>());

	private final QQAppInterface app;
	private volatile boolean destroyed;
	private byte[] lastSendKey, cacheBytes;
	private int lastSeq, lastMsgTime;
	private long lastFilterTime;
	private boolean c2cFinished;
	private final ArrayList c2cMsgList = new ArrayList();
	private final List confNumInfos = new ArrayList();
	private final Set<String> memberChangeKeys = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> pulling = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> numReceived = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> flags = Collections.synchronizedSet(new HashSet<String>());
	private final Map<String, Long> seqs = new ConcurrentHashMap<String, Long>();
	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
	private final Map<String, ArrayList> lists = new ConcurrentHashMap<String, ArrayList>();
	private final Map seqKeyMap = new ConcurrentHashMap();
	private final HashMap sendingMsgMap = new HashMap();
	/** "uin-msgId" of a discussion message sent from here to the text key that its echo carries. */
	private final Map<String, String> messageKeyMap = new ConcurrentHashMap<String, String>();
	private final Map<Long, Map> troopNickMaps = new ConcurrentHashMap<Long, Map>();

	public MessageCache(QQAppInterface app) {
		this.app = app;
	}

	/** The server-corrected time, as the call records ask for it. */
	public static long getCurrentTime() {
		return getMessageCorrectTime();
	}

	/** Now, in server seconds. */
	public static long getMessageCorrectTime() {
		return System.currentTimeMillis() / 1000 + timeDiff;
	}

	public static long getServerTime() {
		return getMessageCorrectTime();
	}

	public static Set<String> getMsgSending() {
		return msgSending;
	}

	/** The time of a message just pushed by the server sets the clock offset. */
	public void saveOnlineMsgTime(int serverTime) {
		timeDiff = serverTime - System.currentTimeMillis() / 1000;
		lastMsgTime = serverTime;
	}

	public void setLastMsgTime(int time) { lastMsgTime = Math.max(lastMsgTime, time); }

	private static String key(String uin, int type) { return uin + "_" + type; }

	private long seq(String key) { Long v = seqs.get(key); return v == null ? 0 : v; }

	private boolean flag(String key) { return flags.contains(key); }

	private void flag(String key, boolean on) { if (on) flags.add(key); else flags.remove(key); }

	private ArrayList list(String key) {
		synchronized (lists) {
			ArrayList l = lists.get(key);
			if (l == null) lists.put(key, l = new ArrayList());
			return l;
		}
	}

	// c2c
	/** The sync cookie of the last fetch, kept with the account's stored settings so that a new login fetches on from it. */
	public byte[] getSyncCookie() {
		String s = app.getApp().getSharedPreferences(app.getAccount(), 0).getString("c2c_sync_cookie", null);
		return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
	}
	public void setSyncCookie(byte[] cookie) {
		app.getApp().getSharedPreferences(app.getAccount(), 0).edit()
				.putString("c2c_sync_cookie", cookie == null ? null : Base64.encodeToString(cookie, Base64.NO_WRAP)).commit();
	}
	/** The cookies that a sent message carries: the sync cookie of the last fetch. */
	public byte[] getMsgCookies() { return getSyncCookie(); }
	public int getLastSeq() { return lastSeq; }
	/** The time (server seconds) up to which c2c messages were fetched. */
	public void setLastSeq(long seq) { lastSeq = (int) seq; }
	/** The time of the newest message pushed (setLastMsgTime, saveOnlineMsgTime), that a finished fetch lifts lastSeq to. */
	public int getTempSeq() { return lastMsgTime; }
	public void setC2cMsgFinished(boolean finished) { c2cFinished = finished; }
	public boolean isGetMsgFinished() { return c2cFinished; }
	public ArrayList getC2cMsgList() { return c2cMsgList; }
	public void clearC2cMsgList() { c2cMsgList.clear(); }
	public void addPendingMsgs(ArrayList msgs) { c2cMsgList.addAll(msgs); }
	public byte[] getCacheBytes() { return cacheBytes; }
	public long getLastFilterTime() { return lastFilterTime; }
	public void setLastFilterTime(long t) { lastFilterTime = t; }

	// keys and signatures
	public byte[] getLastSendKey() { return lastSendKey; }
	public byte[] getSessionKey(String uin) { return (byte[]) values.get("session_" + uin); }
	public void putSessionKey(String uin, byte[] key) { values.put("session_" + uin, lastSendKey = key); }
	/** The key for sending to a public account: its own, else the last one the server gave. */
	public byte[] getSendKey(String uin) { byte[] k = getPubAccountSig(uin); return k != null ? k : lastSendKey; }
	public byte[] getWpaSig(String uin) { return (byte[]) values.get("wpa_" + uin); }
	public void putWpaSig(String uin, byte[] sig) { values.put("wpa_" + uin, sig); }
	public byte[] getPubAccountSig(String uin) { return (byte[]) values.get("pub_" + uin); }
	public void putPubAccountSig(String uin, byte[] sig) { values.put("pub_" + uin, sig); }
	public AppShareID getAppShareID(String pkg) { return (AppShareID) values.get("share_" + pkg); }
	public void putAppShareID(String pkg, AppShareID id) { values.put("share_" + pkg, id); }
	public OpenID getOpenID(String uin) { return (OpenID) values.get("openid_" + uin); }
	public void putOpenID(String uin, OpenID id) { values.put("openid_" + uin, id); }

	// per conversation seqs
	public long getLastSeq(String uin) { return seq("last_" + uin); }
	public void setLastSeq(String uin, long seq) { seqs.put("last_" + uin, seq); }
	public void updateSeq(String uin, long seq) { if (seq > getLastSeq(uin)) setLastSeq(uin, seq); }
	public long getLocalSeq(String uin) { return seq("local_" + uin); }
	public void setLocalSeq(String uin, long seq) { seqs.put("local_" + uin, seq); }
	/** The seq a troop is read up to: the member seq that its message seq told (addGroupMsgMemberSeq). */
	public long getReadSeq(String uin) { Object[] s = getGroupMsgMemberSeq(uin); return s == null ? 0 : (Long) s[0]; }
	public long getDelSeq(String uin, int type) { return seq("del_" + key(uin, type)); }
	public long getDelMark(String uin, int type) { return seq("delmark_" + key(uin, type)); }
	public void setDelMark(String uin, int type, long mark) { seqs.put("delmark_" + key(uin, type), mark); }
	public long getDelTime(String uin, int type) { return seq("deltime_" + key(uin, type)); }
	public void setDelTime(String uin, int type, long time) { seqs.put("deltime_" + key(uin, type), time); }

	// troops
	public long getTroopLastSeq(String troop) { return seq("tlast_" + troop); }
	public void setTroopLastSeq(String troop, long seq) { seqs.put("tlast_" + troop, seq); }
	public void updateTroopEndSeq(String troop, long seq) { if (seq > seq("tend_" + troop)) seqs.put("tend_" + troop, seq); }
	public long getTroopExpiredSeq(String troop) { return seq("texp_" + troop); }
	public void setTroopExpiredSeq(String troop, long seq) { seqs.put("texp_" + troop, seq); }
	/** The member's read seq and the server's last seq of a troop (addGroupMsgMemberSeq), null while the server told none. */
	public Object[] getGroupSeq(String troop) { return getGroupMsgMemberSeq(troop); }
	/** The seq the member read up to and the server's last seq of a troop, as its message seq told them (addGroupMsgMemberSeq). */
	public Object[] getTroopReadInfo(String troop) { return getGroupMsgMemberSeq(troop); }
	public void resetTroopSeq(String troop) { seqs.remove("tlast_" + troop); seqs.remove("tend_" + troop); }
	public void setTroopMsgFlag(String troop, boolean finished) { flag("tfin_" + troop, finished); }
	public boolean isFinished(String troop) { return flag("tfin_" + troop); }
	/** A troop whose messages already came by push is not pulled again. */
	public boolean canPullTroopMsg(String troop) { return !flag("tpush_" + troop); }
	public void markTroopPush(String troop, boolean push) { flag("tpush_" + troop, push); }
	/** A troop whose pull ended counts as finished (isFinished), pushes to it are stored at once. */
	public void markTroopLoaded(String troop, boolean loaded) { flag("tfin_" + troop, loaded); }
	public ArrayList getTroopMessages(String troop) { return list("tmsg_" + troop); }
	public void clearTroopMessages(String troop) { lists.remove("tmsg_" + troop); }
	public void addMessages(String troop, ArrayList msgs) { list("tmsg_" + troop).addAll(msgs); }
	public ArrayList getTroopPendingMsgs(long code) { return list("tpend_" + code); }
	public void removeTroopPendingMsgs(long code) { lists.remove("tpend_" + code); }
	public Map getTroopNickMap(long code) {
		synchronized (troopNickMaps) {
			Map m = troopNickMaps.get(code);
			if (m == null) troopNickMaps.put(code, m = new ConcurrentHashMap());
			return m;
		}
	}
	public void removeTroopNickMap(long code) { troopNickMaps.remove(code); }
	public void putGroupMsgs(long code, ArrayList msgs) { if (msgs != null) getTroopPendingMsgs(code).addAll(msgs); }
	public void putGroupNicks(long code, Map nicks) { if (nicks != null) getTroopNickMap(code).putAll(nicks); }
	/** The member seq and the group seq of a troop, as its message seq told them. */
	public Object[] getGroupMsgMemberSeq(String troop) { return (Object[]) values.get("tmemberseq_" + troop); }
	public void addGroupMsgMemberSeq(String troop, Object[] seqs) { values.put("tmemberseq_" + troop, seqs); }
	/** Every troop being pulled has its messages in. */
	public boolean isAllTroopMsgFinished() { return allDone("tget_", "tfin_"); }
	public boolean isTroopPullFinished() { return allDone("tget_", "tfin_"); }
	public boolean isTroopMsgPullFinished() { return allDone("tget_", "tfin_"); }

	private boolean allDone(String started, String done) {
		synchronized (flags) {
			for (String f : flags) {
				if (f.startsWith(started) && !flags.contains(done + f.substring(started.length(), f.lastIndexOf('_')))) return false;
			}
		}
		return true;
	}

	public boolean isGettingMsg(String uin, int type) { return flag("tget_" + key(uin, type)); }
	public void setGettingMsg(String uin, int type, boolean getting) { flag("tget_" + key(uin, type), getting); }
	public void setMsgPushEnabled(String uin, int type, boolean on) { flag("push_" + key(uin, type), on); flag("nopush_" + key(uin, type), !on); }
	public boolean isMsgPushEnabled(String uin, int type) { return flag("push_" + key(uin, type)); }
	public void setNeedRefresh(String uin, int type, boolean need) { flag("refresh_" + key(uin, type), need); }
	public boolean isNeedRefresh(String uin, int type) { return flag("refresh_" + key(uin, type)); }
	public void markRefreshHead(long uin) { flag("head_" + uin, true); }

	// discussions
	/** A discussion's last seq is its conversation's (getLastSeq), which the pull of its message count reads. */
	public long getDiscussionLastSeq(String d) { return getLastSeq(d); }
	public void setDiscussionLastSeq(String d, long seq) { setLastSeq(d, seq); }
	public void setDiscussionEndSeq(String d, long seq) { seqs.put("dend_" + d, seq); }
	/** The seq the member read up to and the server's last seq of a discussion, as its message seq told them (setDisMsgMemberSeq). */
	public Object[] getDiscussionSeqRange(String d) { return getDisMsgMemberSeq(d); }
	public Pair getLastInfoSeqAndTime(String d) { return new Pair(seq("dinfo_" + d), seq("dinfot_" + d)); }
	public void setLastInfoSeqAndTime(String d, long seq, long time) { seqs.put("dinfo_" + d, seq); seqs.put("dinfot_" + d, time); }
	/** A discussion pulled counts as finished too (setDiscussionPullFinished), so that a later notice pulls it again. */
	public void setDiscussionPulled(String d, boolean pulled) { flag("dpulled_" + d, pulled); if (pulled) setDiscussionPullFinished(d, true); }
	public void markDiscussionsPulled(String[] ds) { if (ds != null) for (String d : ds) { setDiscussionPulled(d, true); pulling.remove(d); } }
	public void addPullingDiscussion(String d) { pulling.add(d); flag("dpulled_" + d, false); }
	public boolean isAllDiscussionPulled() {
		synchronized (pulling) { for (String d : pulling) if (!flag("dpulled_" + d)) return false; }
		return true;
	}
	/** A finished pull has no request in flight any more, so a later notice pulls the discussion again. */
	public void setDiscussionPullFinished(String d, boolean f) { flag("dfin_" + d, f); if (f) { pulling.remove(d); flags.remove("pulled_" + key(d, 3000)); } }
	public boolean isDiscussionMsgFinished(String d) { return flag("dfin_" + d); }
	public boolean isAllDiscussionMsgFinished() { return pulling.isEmpty(); }
	public void markDiscussionPush(String d, boolean push) { flag("dpush_" + d, push); }
	/** A discussion whose messages were turned off is not handled. */
	public boolean isDiscussionIgnored(String d) { return flag("nopush_" + key(d, 3000)); }
	public void addPendingDiscussionMsgs(String d, ArrayList msgs) { list("dpend_" + d).addAll(msgs); }
	public ArrayList getDiscussionPendingMsgs(String d) { return lists.get("dpend_" + d); }
	public void removeDiscussionPendingMsgs(String d) { lists.remove("dpend_" + d); }
	/** The messages of a discussion parked while its pull was unfinished (addPendingDiscussionMsgs). */
	public ArrayList getCachedMsgs(String d) { return getDiscussionPendingMsgs(d); }
	public void removeCachedMsgs(String d) { removeDiscussionPendingMsgs(d); }
	public void clearPulledDisMsgs(long d) { lists.remove("dpulledmsgs_" + d); }
	/** The pages of a discussion pull, gathered until the last one came. */
	public void addPulledDisMsgs(long d, ArrayList msgs) { if (msgs != null) list("dpulledmsgs_" + d).addAll(msgs); }
	public ArrayList getPulledDisMsgs(long d) { return lists.get("dpulledmsgs_" + d); }
	/** The member seq and the message seq of a discussion, as its message count told them. */
	public Object[] getDisMsgMemberSeq(String d) { return (Object[]) values.get("dmemberseq_" + d); }
	public void setDisMsgMemberSeq(String d, Object[] seqs) { values.put("dmemberseq_" + d, seqs); }
	/** A blocked sender is a stranger the account put in its black list (group -1002). */
	public boolean isBlockedSender(String uin) {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		Friends f = fm == null ? null : fm.findFriend(uin);
		return f != null && f.groupid == -1002;
	}
	public boolean isAlreadyPulled(String uin, int type) { return flag("pulled_" + key(uin, type)); }
	public void setAlreadyPulled(String uin, int type, boolean pulled) { flag("pulled_" + key(uin, type), pulled); }
	/** A discussion's pull finished: the same state as setDiscussionPullFinished, and it counts as pulled. */
	public boolean isPullFinished(String uin) { return isDiscussionMsgFinished(uin); }
	public void setPullFinished(String uin, boolean f) { setDiscussionPullFinished(uin, f); if (f) setDiscussionPulled(uin, true); }
	public void resetPullState(String uin) { setPullFinished(uin, false); flags.remove("pulled_" + key(uin, 3000)); }
	/** The counts told so far, kept apart from the ones that come after clearConfNumInfos. */
	public List getConfNumInfos() { return new ArrayList(confNumInfos); }
	public void addConfNumInfos(List infos) { confNumInfos.addAll(infos); }
	public void clearConfNumInfos() { confNumInfos.clear(); numReceived.clear(); }
	public void markMsgNumReceived(String[] ds) { if (ds != null) Collections.addAll(numReceived, ds); }
	/** Every discussion being pulled has told its message count. */
	public boolean isMsgNumAllReceived() { return numReceived.containsAll(pulling); }
	public boolean isMsgPullDone() { return c2cFinished && isAllTroopMsgFinished() && isAllDiscussionMsgFinished(); }
	public Set<String> getMemberChangeKeys() { return memberChangeKeys; }
	public void addMemberChangeKey(String key) { memberChangeKeys.add(key); }

	// roaming
	public Pair getRoamMsgPair(Long uin) { Pair p = (Pair) values.get("roam_" + uin); return p != null ? p : new Pair(0L, 0L); }
	public Pair getLastRoamMsg(Long uin) { return (Pair) values.get("lastroam_" + uin); }
	public void setLastRoamMsg(long uin, long time, long random) { values.put("lastroam_" + uin, new Pair(time, random)); }
	/** Where the pull of a peer's c2c messages stopped (time, random), for the next page. */
	public void setPeerPullTime(long uin, int time, long random) { values.put("roam_" + uin, new Pair((long) time, random)); }

	// messages being sent, and the keys of the received ones
	public Map getSeqKeyMap() { return seqKeyMap; }
	public void removeKey(String key) { seqKeyMap.remove(key); }
	public HashMap getSendingMsgMap() { return sendingMsgMap; }
	public void removeSendingMsg(String key) { synchronized (sendingMsgMap) { sendingMsgMap.remove(key); } }
	public Map<String, String> getMessageKeyMap() { return messageKeyMap; }
	/** Whether a message of the conversation came in during this login. */
	public boolean hasMessageKey(String uin, int type) { return flag("msgkey_" + key(uin, type)); }
	public void updateMessageKey(String uin, int type, boolean has) { flag("msgkey_" + key(uin, type), has); }
	public void removeMessageKey(String key) { messageKeyMap.remove(key); }
	/** Whether the messages of a conversation are held in memory; chats being viewed are. */
	public boolean isCached(String uin) { return flag("cached_" + uin); }
	public void updateCache(String uin, boolean cached) { flag("cached_" + uin, cached); }

	public boolean isDestroyed() { return destroyed; }

	public void clear() {
		destroyed = true;
		lastSendKey = cacheBytes = null;
		lastSeq = lastMsgTime = 0;
		c2cMsgList.clear(); confNumInfos.clear(); memberChangeKeys.clear(); pulling.clear(); numReceived.clear();
		flags.clear(); seqs.clear(); values.clear(); lists.clear(); seqKeyMap.clear(); messageKeyMap.clear(); troopNickMaps.clear();
		synchronized (sendingMsgMap) { sendingMsgMap.clear(); }
		msgSending.clear();
	}
}
