package com.tencent.mobileqq.activity.contact.addcontact;

import java.util.ArrayList;

import SummaryCard.RespSearch;
import SummaryCard.SearchInfo;

import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.model.FriendManager;

/**
 * Looks an account up by its number: the profile request of the friend list handler asks the
 * server, and the listener gets a RespSearch holding the found account, or no record when the
 * server knows no such account.
 */
public class ContactSearchFacade {
	public interface ISearchListener {
		void onSearchResult(int searchType, boolean isSuccess, Object data, int resultCode, String message);
	}

	private final QQAppInterface app;
	private ISearchListener listener;

	public ContactSearchFacade(QQAppInterface app) {
		this.app = app;
	}

	public void setSearchListener(ISearchListener listener) {
		this.listener = listener;
	}

	/** The screen closed: no more results are told. */
	public void destroy() {
		listener = null;
	}

	public void search(final String keyword) {
		FriendListHandler h = (FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER);
		h.getFriendInfo(keyword, 0, new FriendListObserver() {
			protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
				RespSearch resp = new RespSearch();
				resp.vRecords = new ArrayList<SearchInfo>();
				FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
				Friends f = isSuccess ? fm.findFriend(uin) : null;
				if (f != null) {
					SearchInfo info = new SearchInfo();
					info.lUIN = Long.parseLong(uin);
					info.strNick = f.name;
					info.bIsFriend = (byte) (fm.isFriend(uin) ? 1 : 0);
					resp.vRecords.add(info);
				}
				if (listener != null) {
					listener.onSearchResult(0, isSuccess, resp, 0, null);
				}
			}
		});
	}
}
