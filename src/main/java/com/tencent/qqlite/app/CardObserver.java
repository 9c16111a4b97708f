package com.tencent.qqlite.app;

import com.tencent.qqlite.data.Card;

/** Told by CardHandler (notifyUI) of profile cards and of the account's own profile changes. */
public class CardObserver implements BusinessObserver {
	public static final int TYPE_CARD = 1, TYPE_NICKNAME = 2, TYPE_BIRTHDAY = 3, TYPE_ALBUM_FILEKEYS = 4, TYPE_ZAN_STATUS = 5,
			TYPE_SET_ZAN_STATUS = 6, TYPE_VOTE = 7;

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
}
