package com.tencent.qqlite.app;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import QQService.PushVoteIncreaseInfo;

/**
 * Fetches profile cards and the file keys of their photo albums, and sends the account's own
 * profile changes. Requests carry their parameters in the ToServiceMsg extras; an answer carries
 * the card's fields in its extras, named as the Card columns. Cards are kept in the Card table.
 */
public class CardHandler extends BusinessHandler {
	public static final String CMD_GET_CARD = "SummaryCard.ReqSummaryCard", CMD_SET_CARD = "ProfileService.ReqSetCard",
			CMD_ALBUM_FILEKEYS = "SummaryCard.ReqAlbumFileKeys", CMD_GET_ZAN = "ProfileService.GetZanStatus",
			CMD_SET_ZAN = "ProfileService.SetZanStatus", CMD_GET_CARDS = "SummaryCard.ReqCards", CMD_WATCH_CONFIG = "ProfileService.SetWatchConfig",
			CMD_UPLOAD_PORTRAIT = "ProfileService.UploadPortrait";
	/** The seq of the account's next profile change. */
	private int profileSeq;

	public CardHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return CardObserver.class;
	}

	/** The size class of album thumbnails for the screen: the larger the screen, the larger the picture. */
	public static int getAlbumThumbScale(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels >= 480 ? 2 : 1;
	}

	public static int getAlbumBigImgScale(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels >= 480 ? 4 : 3;
	}

	/** The file keys that a card joins with Card.FILE_KEY_SEPARATOR. */
	public static LinkedList getFileKeysHexStr(String joined) {
		LinkedList list = new LinkedList();
		if (joined != null) {
			for (String k : joined.split(Card.FILE_KEY_SEPARATOR)) {
				if (k.length() > 0) {
					list.add(k);
				}
			}
		}
		return list;
	}

	/** Where the album picture of a file key is kept, in the size class scale. */
	public static String getPortrailPath(String fileKey, int scale) {
		return AppConstants.PATH_PORTRAIT + fileKey + "_" + scale;
	}

	/** A new own nick goes to the own Friends record, which the me tab reads, and to the sign-in's name. */
	private void setOwnNick(String nick) {
		FriendsManagerImp fm = (FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
		Friends f = fm.getOrCreateFriend(app.getCurrentAccountUin());
		f.name = nick;
		fm.updateFriend(f);
		app.initHandler.setNickname(nick);
	}

	private Card card(EntityManager em, String uin) {
		Card c = em.find(Card.class, uin);
		if (c == null) {
			c = new Card();
			c.uin = uin;
		}
		return c;
	}

	/** Asks for the card of uin; seq tells apart the screens that asked. */
	public void requestCard(String uin, boolean withVote, int seq) {
		ToServiceMsg msg = createToServiceMsg(CMD_GET_CARD);
		msg.extraData.putString("uin", uin);
		msg.extraData.putBoolean("withVote", withVote);
		msg.extraData.putInt("seq", seq);
		send(msg);
	}

	/** The album file keys of uin from start on, count at most; cookie carries on a paged answer. */
	public void requestAlbumFileKeys(String uin, int start, int count, byte[] cookie) {
		ToServiceMsg msg = createToServiceMsg(CMD_ALBUM_FILEKEYS);
		msg.extraData.putString("uin", uin);
		msg.extraData.putInt("start", start);
		msg.extraData.putInt("count", count);
		msg.extraData.putByteArray("cookie", cookie);
		send(msg);
	}

	/** The cards of several uins in one request; withVote asks for the vote counts too. */
	public void requestCards(String[] uins, boolean withVote) {
		ToServiceMsg msg = createToServiceMsg(CMD_GET_CARDS);
		msg.extraData.putStringArray("uins", uins);
		msg.extraData.putBoolean("withVote", withVote);
		send(msg);
	}

	/** Asks for the account's own card again. */
	public void requestUpdate(boolean withVote) {
		requestCard(app.getCurrentAccountUin(), withVote, 0);
	}

	public void requestCard(boolean withVote) {
		requestUpdate(withVote);
	}

	/** Changes the account's profile: the fields of profile ("nick", "age", "birthday", "sex", the tags "vTagInfo"). */
	public void updateProfile(Bundle profile) {
		ToServiceMsg msg = createToServiceMsg(CMD_SET_CARD);
		msg.extraData.putAll(profile);
		msg.extraData.putInt("profileSeq", ++profileSeq);
		send(msg);
	}

	/** Sends the watch's settings of the account (dress, suits), as the card builds them. */
	public void sendWatchConfig(JSONObject config) {
		ToServiceMsg msg = createToServiceMsg(CMD_WATCH_CONFIG);
		msg.extraData.putString("config", config.toString());
		send(msg);
	}

	public void modifyNickname(String nick, BusinessObserver observer) {
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_SET_CARD, observer) : createToServiceMsg(CMD_SET_CARD);
		msg.extraData.putString("strNick", nick);
		send(msg);
	}

	/** birthday packs year, month and day as (year << 16) | (month << 8) | day. */
	public void modifyBirthday(int birthday, BusinessObserver observer) {
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_SET_CARD, observer) : createToServiceMsg(CMD_SET_CARD);
		msg.extraData.putInt("lBirthday", birthday);
		send(msg);
	}

	public void requestZanStatus() {
		send(createToServiceMsg(CMD_GET_ZAN));
	}

	/** isOpen 0 shows the zan of the account's card, 1 hides it; oldIsOpen is restored when the server refuses. */
	public void setZanStatus(long isOpen, long oldIsOpen) {
		ToServiceMsg msg = createToServiceMsg(CMD_SET_ZAN);
		msg.extraData.putLong("isOpen", isOpen);
		msg.extraData.putLong("oldIsOpen", oldIsOpen);
		send(msg);
	}

	/** A push told that someone voted for the account's card. */
	public void handleVoteIncrease(PushVoteIncreaseInfo info, String selfUin, String toUin) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			Card c = card(em, selfUin);
			c.iVoteIncrement += info.iIncrement;
			em.persistOrReplace(c);
			notifyUI(CardObserver.TYPE_VOTE, true, c);
		} finally {
			em.close();
		}
	}

	/**
	 * Uploads the picture at path as the account's avatar (type 0) or a photo-wall picture; its
	 * PortraitTransfileProcessor tells the screens how it went. The avatar file is dropped once the
	 * upload ended, which ends AvatarUtil.isUploadingAvatar.
	 */
	public void uploadPortrait(String uin, String path, byte type, int index) {
		PortraitTransfileProcessor p = new PortraitTransfileProcessor(path);
		app.getTransFileController().addProcessor(path, p);
		ToServiceMsg msg = createToServiceMsg(CMD_UPLOAD_PORTRAIT);
		msg.extraData.putString("uin", uin);
		msg.extraData.putString("path", path);
		msg.extraData.putByte("type", type);
		msg.extraData.putInt("index", index);
		File file = new File(path);
		byte[] bytes = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(bytes);
			msg.extraData.putByteArray("data", bytes);
		} catch (IOException e) {
			app.getTransFileController().removeProcessor(path);
			p.setStatus(PortraitTransfileProcessor.STATUS_SEND_ERROR);
			if (type == 0) {
				file.delete();
			}
			return;
		}
		p.setStatus(PortraitTransfileProcessor.STATUS_SEND_START);
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		if (CMD_UPLOAD_PORTRAIT.equals(cmd)) {
			String path = req.extraData.getString("path");
			PortraitTransfileProcessor p = (PortraitTransfileProcessor) app.getTransFileController().removeProcessor(path);
			if (req.extraData.getByte("type") == 0) {
				new File(path).delete();
			}
			if (p != null) {
				p.setStatus(res.isSuccess() ? PortraitTransfileProcessor.STATUS_SEND_FINISHED : PortraitTransfileProcessor.STATUS_SEND_ERROR);
			}
			if (res.isSuccess()) {
				requestUpdate(false);
				if (req.extraData.getByte("type") == 0) {
					// the new avatar is the account's face from now on
					((FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).updateFriendFace(req.extraData.getString("uin"), 0, null);
				}
			}
			return;
		}
		boolean ok = res.isSuccess();
		Bundle b = res.extraData;
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			if (CMD_GET_CARD.equals(cmd)) {
				String uin = req.extraData.getString("uin");
				if (!ok) {
					notifyUI(req, CardObserver.TYPE_CARD, false, uin);
					return;
				}
				Card c = card(em, uin);
				c.strNick = b.getString("strNick", c.strNick);
				c.strSign = b.getString("strSign", c.strSign);
				c.strCity = b.getString("strCity", c.strCity);
				c.strProvince = b.getString("strProvince", c.strProvince);
				c.shGender = b.getShort("shGender", c.shGender);
				c.age = b.getInt("age", c.age);
				c.lBirthday = b.getLong("lBirthday", c.lBirthday);
				c.nFaceID = b.getInt("nFaceID", c.nFaceID);
				c.iFaceNum = b.getInt("iFaceNum", c.iFaceNum);
				c.iVoteIncrement = b.getInt("iVoteIncrement", c.iVoteIncrement);
				c.strJoinHexAlbumFileKey = b.getString("strJoinHexAlbumFileKey", c.strJoinHexAlbumFileKey);
				if (b.getByteArray("vTagInfo") != null) {
					c.vTagInfo = b.getByteArray("vTagInfo");
				}
				readAvatar(c, b);
				em.persistOrReplace(c);
				if (uin.equals(app.getCurrentAccountUin()) && c.strNick != null) {
					FriendsManagerImp fm = (FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
					Friends f = fm.getOrCreateFriend(uin);
					f.name = c.strNick;
					fm.updateFriend(f);
				}
				notifyUI(req, CardObserver.TYPE_CARD, true, c);
				notifyUI(req, CardObserver.TYPE_CARD_SEQ, true, new Object[] { req.extraData.getInt("seq"), c });
				if (uin.equals(app.getCurrentAccountUin())) {
					notifyUI(req, CardObserver.TYPE_SELF_CARD, true, c);
					readRank(em, b);
				}
			} else if (CMD_GET_CARDS.equals(cmd)) {
				ArrayList cards = new ArrayList();
				String[] uins = ok ? b.getStringArray("uin") : null;
				String[] nicks = b.getStringArray("strNick");
				for (int i = 0; uins != null && i < uins.length; i++) {
					Card c = card(em, uins[i]);
					c.strNick = nicks != null ? nicks[i] : c.strNick;
					em.persistOrReplace(c);
					cards.add(c);
				}
				notifyUI(req, CardObserver.TYPE_CARD_LIST, ok, cards);
			} else if (CMD_WATCH_CONFIG.equals(cmd)) {
				Card c = card(em, app.getCurrentAccountUin());
				if (ok) {
					c.updateWatchConfigTimeStamp();
					em.persistOrReplace(c);
				}
				notifyUI(req, CardObserver.TYPE_PROFILE, ok, new Object[] { 0, c });
			} else if (CMD_ALBUM_FILEKEYS.equals(cmd)) {
				String uin = req.extraData.getString("uin");
				Card c = card(em, uin);
				String keys = b.getString("strJoinHexAlbumFileKey");
				if (ok && keys != null) {
					String have = c.strJoinHexAlbumFileKey;
					c.strJoinHexAlbumFileKey = have == null || have.length() == 0 ? keys : have + Card.FILE_KEY_SEPARATOR + keys;
					em.persistOrReplace(c);
				}
				notifyUI(req, CardObserver.TYPE_ALBUM_FILEKEYS, ok, new Object[] { uin, c });
			} else if (CMD_SET_CARD.equals(cmd)) {
				Card c = card(em, app.getCurrentAccountUin());
				if (req.extraData.containsKey("profileSeq")) {
					if (ok) {
						Bundle p = req.extraData;
						c.strNick = p.getString("nick", c.strNick);
						c.age = p.getInt("age", c.age);
						c.lBirthday = p.getInt("birthday", (int) c.lBirthday);
						c.shGender = p.containsKey("sex") ? p.getByte("sex") : c.shGender;
						em.persistOrReplace(c);
						if (p.containsKey("nick")) {
							setOwnNick(c.strNick);
						}
					}
					notifyUI(req, CardObserver.TYPE_PROFILE, ok, new Object[] { req.extraData.getInt("profileSeq"), c });
				} else if (req.extraData.containsKey("strNick")) {
					if (ok) {
						c.strNick = req.extraData.getString("strNick");
						em.persistOrReplace(c);
						setOwnNick(c.strNick);
					}
					notifyUI(req, CardObserver.TYPE_NICKNAME, ok, req.extraData.getString("strNick"));
				} else {
					int birthday = req.extraData.getInt("lBirthday");
					if (ok) {
						c.lBirthday = birthday;
						em.persistOrReplace(c);
					}
					notifyUI(req, CardObserver.TYPE_BIRTHDAY, ok, Integer.valueOf(birthday));
				}
			} else if (CMD_GET_ZAN.equals(cmd)) {
				long isOpen = b.getLong("isOpen");
				if (ok) {
					Card c = card(em, app.getCurrentAccountUin());
					c.setZanShowFlag(isOpen == 0);
					em.persistOrReplace(c);
				}
				notifyUI(req, CardObserver.TYPE_ZAN_STATUS, ok, Long.valueOf(isOpen));
			} else if (CMD_SET_ZAN.equals(cmd)) {
				long isOpen = req.extraData.getLong("isOpen"), oldIsOpen = req.extraData.getLong("oldIsOpen");
				if (!ok && app.retryZanRequest(isOpen, oldIsOpen)) {
					return;
				}
				if (!ok) {
					Card c = card(em, app.getCurrentAccountUin());
					c.setZanShowFlag(oldIsOpen == 0);
					em.persistOrReplace(c);
				}
				notifyUI(req, CardObserver.TYPE_SET_ZAN_STATUS, ok, new Object[] { Long.valueOf(isOpen), Long.valueOf(oldIsOpen) });
			}
		} finally {
			em.close();
		}
	}

	/**
	 * The avatar of a card: its experience and points; role, dress and suits when the server's watch
	 * settings are newer than the ones kept here (the account's own, changed on the watch, are sent
	 * with sendWatchConfig).
	 */
	private static void readAvatar(Card c, Bundle b) {
		c.experience = b.getInt("experience", c.experience);
		c.integration = b.getInt("integration", c.integration);
		if (b.containsKey("roleID") && b.getLong("watchConfigTimeStamp") >= c.watchConfigTimeStamp) {
			c.roleID = b.getInt("roleID", c.roleID);
			c.strDressIds = b.getString("strDressIds", c.strDressIds);
			c.strSuitIds = b.getString("strSuitIds", c.strSuitIds);
			c.watchConfigTimeStamp = b.getLong("watchConfigTimeStamp", c.watchConfigTimeStamp);
		}
	}

	/** The avatar rank that the account's own card carries: the cards of its rows, then the uins in order to the card observers. */
	private void readRank(EntityManager em, Bundle b) {
		String[] uins = b.getStringArray("rankUins");
		if (uins == null) {
			return;
		}
		ArrayList rank = new ArrayList();
		for (int i = 0; i < uins.length; i++) {
			Card c = card(em, uins[i]);
			c.strNick = b.getStringArray("rankNicks")[i];
			c.experience = b.getIntArray("rankExperience")[i];
			c.integration = b.getIntArray("rankIntegration")[i];
			if (!uins[i].equals(app.getCurrentAccountUin())) {
				c.roleID = b.getIntArray("rankRoleIds")[i];
				c.strDressIds = b.getStringArray("rankDressIds")[i];
			}
			em.persistOrReplace(c);
			rank.add(uins[i]);
		}
		notifyUI(CardObserver.TYPE_RANK_LIST, true, rank);
	}
}
