/*
 * Loads a group's homework list page by page from a web endpoint and shows it in a scrolling list
 * with a loading footer. doOnCreate sets up the views and posts message 3 to the inherited
 * handler. onAltTicketReady builds the parameters for page pageIndex with a page size of 5 and
 * sends the request on a worker thread. parseDetailList appends the parsed entries to
 * homeworkList, and the worker then posts 2 on success or -1 on failure. showDetail copies the
 * accumulated list into the adapter. Scrolling to the end asks for the next page until the server
 * sets end_flag.
 */
package com.tencent.mobileqq.activity.homework;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.main.CommonLoadingView;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mqq.manager.TicketManager;

import org.apache.http.impl.client.BasicCookieStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TroopHomeWorkListActivity extends HomeworkBaseActivity
{
	private static final String	TAG	= "TroopHomeWorkListActivity";
	CommonLoadingView loadingView;
	RelativeLayout emptyView;
	FPSSwipListView listView;
	LinearLayout	footerView;
	HomeworkAdapter adapter;
	/**
	 * Holds entries from every page loaded so far, in arrival order. parseDetailList appends to it
	 * on the worker thread, and showDetail reads it.
	 */
	List	homeworkList	= new ArrayList();
	/**
	 * A 1-based page number sent as "num". It advances only after a page parses successfully.
	 */
	int pageIndex	= 1;
	/**
	 * Set once the server sends end_flag "1" and never cleared. After that, reaching the bottom
	 * shows the end text instead of sending another request.
	 */
	boolean endFlag = false;
	/**
	 * Written by onScroll and compared in onScrollStateChanged. lastVisiblePosition is one past
	 * the last visible item, so equality means the final item is on screen.
	 */
	int	totalItemCount;
	int	lastVisiblePosition;
	
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState)
	{
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.troop_homework_list);
		// The ticket manager supplies the skey from which buildRequestParams derives bkn.
		ticketManager = (TicketManager) app.getManager(2);
		
		initViews();
		DataReportUtils.submitReport(app, DataReportUtils.buildHomeworkListReport().setAction("exp_homework_list").build(app));
		// request the first page
		handler.sendEmptyMessage(3);
		
		return true;
	}
	
	void initViews()
	{
		loadingView = (CommonLoadingView) findViewById(R.id.loading_view);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view); 
		listView = (FPSSwipListView) findViewById(R.id.homework_list);
		footerView = (LinearLayout) View.inflate(this.getActivity(), R.layout.homework_list_footer, null);
		listView.addFooter(footerView);
		adapter = new HomeworkAdapter();
		listView.setAdapter(adapter);
		zoomContainer = findViewById(R.id.zoom_container);
		rootView = findViewById(R.id.header);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState)
			{
				// Example: firstVisibleItem 10 plus 5 visible gives 15, which equals a total of
				// 15, so the list is at its end and the next page may be requested.
				if (totalItemCount == lastVisiblePosition)
				{
					// No request is made while the inherited loaded flag is set.
					if (!loaded)
					{
						if (endFlag)
							showLoadEnd();
						else
						{
							showLoading();
							handler.sendEmptyMessage(3);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				TroopHomeWorkListActivity.this.totalItemCount = totalItemCount;
				lastVisiblePosition = firstVisibleItem + visibleItemCount;
			}});
		// The loading view stays up until showDetail replaces it with either the list or the empty
		// view.
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	final void showLoading()
	{
		footerView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE); 
		((TextView)footerView.findViewById(R.id.footer_text)).setText("正在加载");
	}
	
	final void showLoadEnd()
	{
		footerView.findViewById(R.id.footer_progress).setVisibility(View.GONE); 
		((TextView)footerView.findViewById(R.id.footer_text)).setText("到底了");
	}
	
	@Override
	protected void doOnResume()
	{
		super.doOnResume();
	}
	
	/**
	 * Re-reads group_id from the intent on each call and stores it in the inherited groupId, which
	 * every row binds with. bkn is derived from the current account's skey, and every value is
	 * sent as a string.
	 */
	private Map buildRequestParams(int pageSize, int num)
	{
		Map requestParams = new HashMap();
		groupId = getIntent().getStringExtra("group_id");

        int bkn = TroopUtils.getBkn(ticketManager.getSkey(app.getAccount()));
        requestParams.put("group_id", groupId);
        requestParams.put("bkn", String.valueOf(bkn));
        requestParams.put("client_type", "4");
        requestParams.put("cmd", "21");
        requestParams.put("page_size", String.valueOf(pageSize));
        requestParams.put("num", String.valueOf(num));
        requestParams.put("need_hw_detail", "1");
        return requestParams;
	}
	
	@Override
	protected void onAltTicketReady()
	{
		// pageIndex is read here on the calling thread, before the worker runs.
		final Map params = buildRequestParams(5, pageIndex);
		final BasicCookieStore cookieStore = TroopUtils.createCookieStore(app, ticketManager);
		ThreadManager.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the main thread, so results go back only through handler messages and
				// no views are touched here.
				String rsp = TroopUtils.sendRequest(TroopHomeWorkListActivity.this, params, cookieStore, "https://homework.example/cgi-bin/homework/hw/get_hw_list.fcg");
				if(parseDetailList(rsp))
				{
					// On failure pageIndex stays the same, so the next attempt asks for the same
					// page again.
					pageIndex++;
					handler.sendEmptyMessage(2);
				}
				else
				{
					handler.sendEmptyMessage(-1);
				}
				QLog.d(TAG, 1, rsp);
			}
		});
	}
	
	/**
	 * Returns true for an accepted response and false for a rejected one or for a JSONException
	 * thrown before acceptance. Entries are appended in array order.
	 */
	final boolean parseDetailList(String rsp)
	{
		boolean success = false;
		try
		{
			JSONObject jsonObj = new JSONObject(rsp);
            int retcode = jsonObj.optInt("retcode", -1);
            // retcode defaults to -1 when absent. msg is read only when retcode is not 0, and if
            // msg is missing at that point the JSONException makes the call return false.
            if (retcode == 0 || jsonObj.getString("msg").equals("success"))
            {
            	// an accepted response counts as loaded even if an entry fails to parse
            	success = true;
            	JSONObject data = jsonObj.getJSONObject("data");
        		if (data.has("end_flag") && data.getString("end_flag").equals("1"))
        			endFlag = true;
        		// Stays empty when the response has no server_time, and is passed unchanged to
        		// parseDetail for each entry.
        		String serverTime = "";

				if (data.has("server_time"))
				{
					serverTime = data.getString("server_time");
				}
        		JSONArray jsonArray = data.getJSONArray("homework");
        		if (jsonArray != null && jsonArray.length() > 0)
        		{
        			for (int i = 0; i < jsonArray.length(); i++)
        			{
        				DetailHolder holder = parseDetail(jsonArray.getJSONObject(i), serverTime);
        				homeworkList.add(holder);
        			}
        		}
            }
		}
		catch (JSONException e)
		{
			QLog.d(TAG, 1, "parseDetailList error: " + e);
		}
		return success;
	}
	/**
	 * setItems is given a copy of the activity's list, made on the main thread, so the adapter's
	 * data changes only together with notifyDataSetChanged.
	 */
	class HomeworkAdapter extends BaseAdapter
	{
		private List items;
		public void setItems(List items)
		{
			this.items = items;
		}
		@Override
		public int getCount()
		{
			// Returns zero until the first showDetail call that has entries.
			if (items == null)
				return 0;
			return items.size();
		}
		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row's HomeworkDetailView is kept as the view's tag, so a recycled row rebinds
			// through that same object.
			DetailHolder holder = (DetailHolder) items.get(position);
			
			if (convertView == null)
			{
				HomeworkDetailView view = new HomeworkDetailView(getActivity());
				convertView = view.bind(holder, convertView, groupId, true);
				convertView.setTag(view);
			}
			else
				convertView = ((HomeworkDetailView)convertView.getTag()).bind(holder, convertView, groupId, true);
			
			return convertView;
		}
		
	}
	/**
	 * An empty list shows the empty view instead of the list. The footer is updated in both cases,
	 * so it shows the end text as soon as endFlag is set.
	 */
	@Override
	protected void showDetail()
	{
		loadingView.setVisibility(View.GONE);
		if (homeworkList.size() == 0)
		{
			emptyView.setVisibility(View.VISIBLE); 
			listView.setVisibility(View.GONE);
		}
		else
		{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(new ArrayList(homeworkList));
			adapter.notifyDataSetChanged();
		}
		if (endFlag)
			showLoadEnd();
		else
			showLoading();
	}
	
	@Override
	protected void loadDetail()
	{
		
	}
}
