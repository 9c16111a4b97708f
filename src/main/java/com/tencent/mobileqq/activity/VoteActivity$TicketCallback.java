/*
 * Receives the result of an asynchronous key request for the group domain; on success it continues
 * with the detail fetch.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qphone.base.util.QLog;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtTicketPromise;
import oicq.wlogin_sdk.tools.ErrMsg;

class VoteActivity$TicketCallback
	implements WtTicketPromise
{
	final VoteActivity activity;

	VoteActivity$TicketCallback(VoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void Done(Ticket ticket)
	{
		activity.fetchDetail();
	}

	/**
	 * Failure and timeout only log, so the loading view stays shown and nothing retries until the
	 * next resume.
	 */
	@Override
	public void Failed(ErrMsg errMsg)
	{
		QLog.d("qqBaseActivity", 1, "get Ticket for domain qun.qq.com  failed");
	}

	@Override
	public void Timeout(ErrMsg errMsg)
	{
		QLog.d("qqBaseActivity", 1, "get Ticket for domain qun.qq.com  timeout");
	}
}
