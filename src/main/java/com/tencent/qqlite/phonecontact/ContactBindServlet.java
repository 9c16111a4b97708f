package com.tencent.qqlite.phonecontact;

import com.tencent.qqlite.servlet.CliNotifyPush;

/** The push servlet of the phone contacts: the server's notice that the recommended contacts changed. */
public class ContactBindServlet extends CliNotifyPush {
	@Override
	protected String command() {
		return "account.ResponseNotifyForRecommendUpdate";
	}
}
