/*
 * Activity that lists the boxed apps held by the shared FindFrameAppManager and launches an ark
 * app when one is tapped.
 */
package com.tencent.mobileqq.activity.find;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class FindMoreAppActivity extends BaseActivity implements View.OnClickListener  {

	private FPSSwipListView listView;
	private FindFrameAppAdapter adapter;
	private FindFrameAppManager appManager;
	
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {  
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.find_more_app);
		appManager= FindFrameAppManager.getInstance();
		initListView();
		return true;
	}  


	private void initListView() {
		listView= (FPSSwipListView) findViewById(R.id.more_app_list);
		adapter= new FindFrameAppAdapter(getActivity(), this, listView);
		listView.setAdapter(adapter);
		// Reads the box list without refreshing, so it is empty unless getAppList ran with a
		// refresh earlier.
		ArrayList moreAppInfoList= appManager.getBoxAppList();
		adapter.setItems(moreAppInfoList);
	}
	
	@Override
	public void onClick(View v) {
		if (!canClick(v.getId())) {
			return;
		}
		FindFrameAppInfo appInfo;
		// Views with no FindFrameAppInfo under this tag are ignored; only entries whose flag is
		// "1" are launched, and tapping any other entry does nothing.
		Object info = v.getTag(R.id.find_frame_app_info_tag_id);
		if (info instanceof FindFrameAppInfo){	
			appInfo= (FindFrameAppInfo)info;
			if (appInfo.flag.equals("1")) {
				appManager.startArkApp(appInfo, this);
			}
		}
	}
}
