/*
 * Shows a single homework entry. On create it shows a loading view, gets the ticket manager and
 * sends message 1, so the base class secures a ticket and then calls loadDetail. loadDetail builds
 * request parameters from the intent extras and an skey-derived bkn, then runs the request on a
 * worker thread. On success it stores the parsed holder and sends message 2, whose showDetail
 * swaps the loading view for one HomeworkDetailView.
 */
package com.tencent.mobileqq.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mobileqq.activity.main.CommonLoadingView;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.HashMap;
import java.util.Map;

import mqq.manager.TicketManager;

import org.apache.http.impl.client.BasicCookieStore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情页面
 */
public class TroopHomeWorkActivity extends HomeworkBaseActivity
{
	BounceScrollView scrollView;
	CommonLoadingView loadingView;
	DetailHolder detail;

	@Override
	protected boolean doOnCreate(Bundle savedInstanceState)
	{
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.cH);
		// ticketManager must be set before message 1 is handled, because loadWithTicket and
		// buildParams both use it.
		ticketManager = (TicketManager) app.getManager(2);
		initViews();
		DataReportUtils.submitReport(this.app, DataReportUtils.buildHomeworkDetailReport().setOperation("exp_homework_detail")
				.build(this.app));
		// Sending a message delays the load until the handler runs, which is after doOnCreate
		// returns.
		handler.sendEmptyMessage(1);
		return true;
	}

	@Override
	protected void doOnResume()
	{
		super.doOnResume();
	}

	@Override
	protected void onAltTicketReady()
	{
	}

	void initViews()
	{
		loadingView = (CommonLoadingView) findViewById(R.id.cg);
		scrollView = (BounceScrollView) findViewById(R.id.eg);
		loadingView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		zoomContainer = findViewById(R.id.iI);
		// These are the zoom container and root that the base class uses in showZoomImage.
		rootView = findViewById(R.id.T);
	}

	private Map buildParams()
	{
		Map params = new HashMap();
		Intent intent = getIntent();
		String hwId = intent.getStringExtra("hw_id");
		// The group id is kept on the activity because showDetail later passes it to the detail
		// view.
		this.groupId = intent.getStringExtra("group_id");
		// bkn is derived from the current skey and sent as a string parameter.
		int bkn = TroopUtils.getBkn(this.ticketManager.getSkey(app.getCurrentUin()));
		params.put("hw_id", hwId);
		params.put("group_id", this.groupId);
		params.put("bkn", String.valueOf(bkn));
		params.put("client_type", "4");
		return params;
	}

	@Override
	protected void loadDetail()
	{
		final Map params = buildParams();
		// The cookie store is built on the calling thread, before the network request moves to a
		// worker thread.
		final BasicCookieStore cstore = TroopUtils.getCookieStore(app, this.ticketManager);

		ThreadManager.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String result = TroopUtils.requestUrl(TroopHomeWorkActivity.this, params, cstore,
						"https://qun.qq.com/cgi-bin/homework/hw/get_hw_detail.fcg");
				// If the request or parsing fails, no message is sent and the loading view stays
				// visible.
				if (parseDetailResult(result))
				{
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	final boolean parseDetailResult(String result)
	{
		boolean success = false;
		try
		{
			JSONObject root = new JSONObject(result);
			// A reply counts as valid only when "msg" is exactly "success". If "server_time" is
			// missing, an empty string is passed and the date is never replaced with the today
			// label.
			if (root.getString("msg").equals("success"))
			{
				success = true;
				JSONObject data = root.getJSONObject("data");
				String createdTime = "";
				if (data.has("server_time"))
				{
					createdTime = data.getString("server_time");
				}
				// detail is written on the worker thread and read in showDetail only after message
				// 2 arrives.
				this.detail = parseDetail(data, createdTime);
				return true;
			}
		} catch (JSONException e)
		{
			QLog.d("TroopHomeWorkActivity", 1, "parseDatail failed " + e.getMessage());
		}
		return success;
	}

	@Override
	protected void showDetail()
	{
		loadingView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		// Checking the child count means a second message 2 cannot add a second view.
		if (scrollView.getChildCount() == 0)
		{
			HomeworkDetailView detailView = new HomeworkDetailView(getActivity());
			// false means the row is not tappable, so the detail page cannot open itself again.
			View v = detailView.bind(detail, null, this.groupId, false);
			scrollView.addView(v);
		}
	}
}
