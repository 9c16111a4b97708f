package com.tencent.mobileqq.profile;

import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.data.Card;

/** What a profile page shows of one person: how it was opened (allInOne) and the person's card. */
public class ProfileCardInfo {
	public ProfileActivity.AllInOne allInOne;
	public Card card;
}
