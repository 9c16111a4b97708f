/*
 * Hosts the pager of pages: onCreate adds HomePage at index 0, wires a PageAdapter over the page
 * list, and attaches QQUnderlinePageIndicator both as the underline and as the page-change
 * listener. onLoginResult removes the QRCode page on failure or inserts it at index 1 on success,
 * then rebuilds the adapter. On resume the activity registers its state listener with the app's QR
 * code manager under its simple class name and applies the manager's background drawable, calling
 * loadBackground if none is available; onPause unregisters the same key.
 */
package com.tencent.mobileqq.activity.conversation;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.app.qrcode.QRCodeKeys;
import com.tencent.mobileqq.app.qrcode.StateListener;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity
{
	private QQUnderlinePageIndicator indicator;
	private StateListener statusListener;
	private PageAdapter pagerAdapter;
	List pageList;
	View rootLayout;
	Handler handler = new Handler();

	public MainActivity()
	{
		// Built once here and reused for every registration in onResume.
		this.statusListener = new ActivityStateListener(this);
	}

	private void setupIndicator()
	{
		this.indicator = ((QQUnderlinePageIndicator)findViewById(R.id.cursor));
		// setViewPager throws if the pager has no adapter, so this must run after the adapter is
		// set in onCreate.
		this.indicator.setViewPager(this.viewPager);
		// Shares the activity's page list, through which the indicator notifies each page of
		// selection changes.
		this.indicator.setContents(this.pageList);
		this.indicator.setFades(false);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.indicator.getLayoutParams();
		String model = Build.MODEL;
		// One device model string, compared case-insensitively, gets a 20 dp bottom margin; every
		// other model gets 8 dp.
		if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase("moto 360")))
			layoutParams.bottomMargin = DisplayUtils.dpToPx(20.0F, getResources());
		else
			layoutParams.bottomMargin = DisplayUtils.dpToPx(8.0F, getResources());
	}

	@Override
	public void onLoginResult(Bundle result)
	{
		List pages = getPages();
		// Any result other than the two strings compared here leaves the pages unchanged but still
		// refreshes the adapter.
		if (result.getCharSequence("result").equals("result_longin_fail"))
		{
			removePage(QRCode.class);
		}
		else if (result.getCharSequence("result").equals("result_longin_success"))
		{
			boolean found = false;
			// Scans by class name so a repeated success does not add a second QRCode page.
			Iterator iterator = pages.iterator();
			while (iterator.hasNext())
			{
				if (((PageItem)iterator.next()).className.equals(QRCode.class.getName()))
				{
					found = true;
					break;
				}
			}
			if (!found)
				addPage(1, QRCode.class);
			// Same background logic as onResume: use the drawable if the manager has one, else
			// call loadBackground.
			Drawable drawable = getApp().getQRCodeManager().getBackgroundDrawable(QRCodeKeys.QRCODE);
			if (drawable != null)
				rootLayout.setBackground(drawable);
			else
				getApp().getQRCodeManager().loadBackground();
		}
		LogHelper.info("spooner", 4, "page count = " + viewPager.getChildCount());
		// refresh followed by setting the adapter again makes the pager rebuild its pages after
		// the list changed.
		this.pagerAdapter.refresh();
		this.viewPager.setAdapter(this.pagerAdapter);
		LogHelper.info("spooner", 4, "page count = " + viewPager.getChildCount());
	}

	@Override
	protected void returnToFirstPage()
	{
		this.viewPager.setCurrentItem(0, false);
		super.returnToFirstPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		addPage(0, HomePage.class);
		// Taken after HomePage is added so the adapter and indicator see it.
		this.pageList = getPages();
		this.pagerAdapter = new PageAdapter(this);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setCurrentItem(0);
		setupIndicator();
		// The indicator is the page-change listener, so its onPageSelected drives each page's
		// onSelected and onUnselected.
		this.viewPager.setOnPageChangeListener(this.indicator);
		// Looked up here, before onResume first sets its background.
		this.rootLayout = findViewById(R.id.vPager_root_layout);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Uses the same simple-class-name key that onResume registered under.
		getApp().getQRCodeManager().unregisterListener(getClass().getSimpleName());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getApp().getQRCodeManager().registerListener(getClass().getSimpleName(), this.statusListener);
		Drawable drawable = getApp().getQRCodeManager().getBackgroundDrawable(QRCodeKeys.QRCODE);
		if (drawable != null)
			rootLayout.setBackground(drawable);
		else
			getApp().getQRCodeManager().loadBackground();
	}
}
