package com.tencent.qqlite.app;

import com.tencent.qqlite.data.Card;

import java.util.ArrayList;

/** Told by CardHandler (notifyUI) of profile cards and of the account's own profile changes. */
public class CardObserver implements BusinessObserver {
	public static final int TYPE_CARD = 1, TYPE_NICKNAME = 2, TYPE_BIRTHDAY = 3, TYPE_ALBUM_FILEKEYS = 4, TYPE_ZAN_STATUS = 5,
			TYPE_SET_ZAN_STATUS = 6, TYPE_VOTE = 7, TYPE_CARD_SEQ = 8, TYPE_PROFILE = 9, TYPE_CARD_LIST = 10, TYPE_SELF_CARD = 11,
			TYPE_APOLLO_DEFAULT_RES = 12, TYPE_APOLLO_DRESS = 13, TYPE_APOLLO_INIT = 59, TYPE_RANK_LIST = 15;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		Object[] a = data instanceof Object[] ? (Object[]) data : null;
		switch (type) {
		case TYPE_CARD: onCardDownload(isSuccess, data); break;
		case TYPE_NICKNAME: onSetNick(isSuccess, (String) data); break;
		case TYPE_BIRTHDAY: onSetBirthday(isSuccess, (Integer) data); break;
		case TYPE_ALBUM_FILEKEYS: onGetAlbumFileKeys(isSuccess, (String) a[0], (Card) a[1]); break;
		case TYPE_ZAN_STATUS: onGetZanStatus(isSuccess, (Long) data); break;
		case TYPE_SET_ZAN_STATUS: onSetZanStatus(isSuccess, (Long) a[0], (Long) a[1]); break;
		case TYPE_VOTE: onVoteIncrease(isSuccess, (Card) data); break;
		case TYPE_CARD_SEQ: onUpdateCard(isSuccess, (Integer) a[0], (Card) a[1]); break;
		case TYPE_PROFILE: onUpdateProfile(isSuccess, (Integer) a[0], (Card) a[1]); break;
		case TYPE_CARD_LIST: onCardListUpdate(isSuccess, (ArrayList) data); break;
		case TYPE_SELF_CARD: onGetSelfCard(); break;
		case TYPE_APOLLO_DEFAULT_RES: onWatchApolloLoadDefaultResFinish(isSuccess); break;
		case TYPE_APOLLO_DRESS: onGetApolloDress(isSuccess, (String) a[0], (Card) a[1]); break;
		case TYPE_APOLLO_INIT: onWatchApolloInitFinish(isSuccess); break;
		case TYPE_RANK_LIST: onGetRankList(isSuccess, (ArrayList) data); break;
		}
	}

	/** data is the Card, or on failure the uin asked about. */
	protected void onCardDownload(boolean isSuccess, Object data) { }
	protected void onSetNick(boolean isSuccess, String nick) { }
	protected void onSetBirthday(boolean isSuccess, int birthday) { }
	protected void onGetAlbumFileKeys(boolean isSuccess, String uin, Card card) { }
	protected void onGetZanStatus(boolean isSuccess, long isOpen) { }
	protected void onSetZanStatus(boolean isSuccess, long isOpen, long oldIsOpen) { }
	protected void onVoteIncrease(boolean isSuccess, Card card) { }
	/** The card of a request with seq came. */
	protected void onUpdateCard(boolean isSuccess, int seq, Card card) { }
	/** The account's own profile change of seq was answered. */
	protected void onUpdateProfile(boolean isSuccess, int seq, Card card) { }
	protected void onCardListUpdate(boolean isSuccess, ArrayList cards) { }
	protected void onGetSelfCard() { }
	protected void onWatchApolloLoadDefaultResFinish(boolean isSuccess) { }
	protected void onGetApolloDress(boolean isSuccess, String uin, Card card) { }
	protected void onWatchApolloInitFinish(boolean isSuccess) { }
	protected void onGetRankList(boolean isSuccess, ArrayList uins) { }
}
