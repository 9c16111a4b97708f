/*
 * Turns homework data into detail holders and supplies the shared screen behaviour that homework
 * activities extend. Every step runs through a handler on the main looper. A subclass sends a
 * message code, and handleMessage either shows the parsed detail (2), shows a toast and closes
 * (-1), or passes the code to loadWithTicket. That method makes sure a p-skey ticket for one
 * domain is cached, then calls loadDetail (1) or onAltTicketReady (3). parseDetail keeps
 * lastDateLabel between calls, so each holder's date label depends on the holders parsed before
 * it. Tapping an image zooms it through ZoomView, and tapping the zoomed image restores it.
 */
package com.tencent.mobileqq.activity.homework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;
import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import mqq.manager.TicketManager;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtTicketPromise;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HomeworkBaseActivity extends BaseActivity implements Callback, OnClickListener, onHomeworkElementClickListener
{
	/**
	 * Because this handler is bound to the main looper, handleMessage, and with it loadWithTicket,
	 * runs on the UI thread whichever thread sends the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), this);
	TicketManager ticketManager;
	boolean loaded;

	/**
	 * This holds the label of the last holder that was given a date. parseDetail compares against
	 * it, so in a run of entries from the same day only the first one shows the label.
	 */
	String lastDateLabel = "";
	String groupId;

	/**
	 * The subclass must assign zoomContainer and rootView before showZoomImage runs, because
	 * ZoomView and showImage both use them.
	 */
	View zoomContainer;
	View rootView;
	ZoomView zoomView;
	URLImageView zoomImage;

	@Override
	protected boolean doOnCreate(Bundle bundle)
	{
		return super.doOnCreate(bundle);
	}

	@Override
	protected void doOnPause()
	{
		super.doOnPause();
		// The audio player is a shared singleton, so it is stopped here to keep voice playback
		// from going on after the screen is left.
		AudioMediaPlayer.getInstance().stop();
	}

	@Override
	protected void doOnDestroy()
	{
		super.doOnDestroy();
		// Queued messages are dropped so that a pending code 2 cannot call showDetail after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// For example, a message with code 1 goes to loadWithTicket(1) and ends in loadDetail. Any
		// code other than 1, 2, 3 and -1 also reaches loadWithTicket, which then does nothing with
		// it.
		int what = msg.what;
		if (what == 2)
		{
			loaded = false;
			showDetail();
		} else if (what == -1)
		{
			QQToast.makeText(BaseActivity.sTopActivity, R.string.sN, 1).show();
			finish();
		} else
		{
			loadWithTicket(what);
		}
		return true;
	}

	private void loadWithTicket(final int type)
	{
		// The ticket is fetched only when none is cached. Otherwise the matching load step runs at
		// once on the UI thread.
		if (ticketManager.getPskey(app.getCurrentUin(), "qun.qq.com") == null)
		{
			String domains[] = new String[]
			{ "qun.qq.com" };
			ticketManager.GetPskey(app.getCurrentUin(), 16, domains, new WtTicketPromise()
			{

				@Override
				public void Done(Ticket ticket)
				{
					QLog.d("qqBaseActivity", 1, "get Ticket for domain qun.qq.com  success");
					if (type == 1)
					{
						loaded = true;
						loadDetail();
					} else if (type == 3)
					{
						loaded = true;
						onAltTicketReady();
					}
				}

				// On failure or timeout the callback only logs, so neither loadDetail nor
				// onAltTicketReady is called for that request.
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

			});
		} else
		{
			if (type == 1)
			{
				loaded = true;
				loadDetail();
			} else if (type == 3)
			{
				loaded = true;
				onAltTicketReady();
			}
		}
	}

	protected abstract void onAltTicketReady();

	protected abstract void loadDetail();

	protected abstract void showDetail();

	/**
	 * Builds a holder from root.content.c, a list of typed elements, plus optional hw_title,
	 * ts_create and hw_id fields. It also updates lastDateLabel, so callers must parse entries in
	 * display order.
	 */
	protected HomeworkBaseActivity.DetailHolder parseDetail(JSONObject root, String serverTime)
	{
		HomeworkBaseActivity.DetailHolder holder = this.new DetailHolder();
		try
		{
			JSONObject content = root.getJSONObject("content");
			JSONArray array = content.getJSONArray("c");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject element = array.getJSONObject(i);
				// For "img" and "voice" elements the last one wins. "str" texts are joined in
				// order: elements "a" then "b" give content "ab". Other types are ignored.
				if (element.getString("type").equals("img"))
				{
					holder.imageUrl = element.getString("url");
				} else if (element.getString("type").equals("str"))
				{
					if (holder.content == null)
					{
						holder.content = "";
					}
					holder.content += element.getString("text");
				} else if (element.getString("type").equals("voice"))
				{
					holder.voiceUrl = element.getString("url");
					holder.voiceTime = element.getString("time");
				}
			}
			// Decoding runs once on the joined text, after all elements are collected.
			holder.content = TroopUtils.decodeContent(holder.content);
			if (root.has("hw_title"))
			{
				holder.title = root.getString("hw_title");
			}
			if (root.has("ts_create"))
			{
				String create = root.getString("ts_create");
				// ts_create is in seconds and formatTimestamp takes milliseconds. For example,
				// "1500" becomes 1500000.
				long v = Long.valueOf(create);
				create = TimeFormatterUtils.formatTimestamp(v * 1000);
				// When the creation date matches the server time formatted as "MM-dd", the date is
				// replaced by the string resource rR.
				if (create.equals(TimeFormatterUtils.formatWithPattern(serverTime, "MM-dd")))
				{
					create = getResources().getString(R.string.rR);
				}
				// dateLabel is left null when the date matches the previous holder's date, and the
				// detail view then hides its date row.
				if (!create.equals(lastDateLabel))
				{
					holder.dateLabel = create;
					lastDateLabel = create;
				}
			}
			if (root.has("hw_id"))
			{
				holder.homeworkId = root.getString("hw_id");
			}
		} catch (JSONException e)
		{
			QLog.d("qqBaseActivity", 1, "getDetailHolder failed " + e.getMessage());
		}
		return holder;
	}

	@Override
	public void showZoomImage(String url, View button)
	{
		showImage(url);
		zoomView = new ZoomView(zoomContainer, rootView);
		zoomView.zoomFromView(button);
		// Fling handling is paused while the image is zoomed in and resumes only after the
		// zoom-out has finished.
		zoomView.setZoomListener(new ZoomView$OnZoomListener()
		{
			@Override
			public void onZoomInStart()
			{
				HomeworkBaseActivity.this.mFlingHandler.onStop();
			}

			@Override
			public void onZoomInEnd()
			{
				HomeworkBaseActivity.this.mFlingHandler.onStop();
			}

			@Override
			public void onZoomOutEnd()
			{
				HomeworkBaseActivity.this.mFlingHandler.onStart();
			}
		});
	}

	private void showImage(String url)
	{
		int width = ViewUtils.getScreenWidth();
		int height = ViewUtils.getScreenHeight();
		zoomImage = (URLImageView) this.rootView.findViewById(R.id.lF);
		// FIT_XY stretches the drawable to fill the view, which was requested at full screen size.
		zoomImage.setScaleType(ImageView.ScaleType.FIT_XY);
		URLDrawable drawable2 = URLDrawable.getDrawable(url, width, height);
		zoomImage.setImageDrawable(drawable2);
		zoomImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Any tap on the zoomed image reverses the zoom. zoomView is set by showZoomImage, which
		// always runs before this listener is attached.
		this.zoomView.restoreZoom();
	}

	/**
	 * All fields stay null when their source data is absent.
	 */
	class DetailHolder
	{
		public String title;
		public String imageUrl;
		public String content;
		public String voiceUrl;
		public String voiceTime;
		public String dateLabel;
		public String homeworkId;
	}
}
