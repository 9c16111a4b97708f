/*
 * Shows one group vote and lets the user submit choices. Each resume posts TICKET_ENSURE, which
 * moves to a background thread: it makes sure a domain key exists, then fetchDetail sends a
 * cookie-carrying GET and parseDetail fills detailHolder. UPDATE_UI then brings that data back to
 * the main thread, where updateUi renders it. Pressing the vote button posts VOTE_POST; postVote
 * sends the choices and, on success, posts TICKET_ENSURE again so the screen reloads with the
 * results. The cookieStore set during fetchDetail is reused by buildVoteRequest, so a vote can
 * only be sent after at least one fetch has run.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.bindqrcode.ListViewForScrollView;
import com.tencent.mobileqq.activity.main.CommonLoadingView;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.transfile.HttpDownloader;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import mqq.manager.TicketManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群投票详情界面
 */
public class VoteActivity extends BaseActivity implements Handler.Callback, View.OnClickListener
{
	CommonLoadingView loadingView;
	BounceScrollView contentScrollView;
	TextView titleView;
	ImageView headView;
	TextView nameView;
	URLImageView coverView;
	TextView countView;
	ListViewForScrollView optionList;
	VoteActivity$VoteAdapter optionAdapter;
	Button voteButton;
	TextView deadlineView;
	TextView statusView;
	ImageView statusIcon;

	/**
	 * Supplies skey, pskey and the asynchronous key request. It is assigned in doOnCreate before
	 * any fetch can run.
	 */
	TicketManager ticketManager;

	HttpUriRequest detailRequest;
	HttpPost voteRequest;

	String feedId;
	String groupCode;

	/**
	 * A single client is shared by the detail GET and the vote POST. Its cookie specs are also
	 * used to turn stored cookies into request headers.
	 */
	DefaultHttpClient httpClient = HttpDownloader.createHttpClient();
	/**
	 * Reassigned on every fetchDetail, and read by both request builders.
	 */
	BasicCookieStore cookieStore;
	/**
	 * Query parameters for the detail GET. readIntentParams overwrites the same three keys each
	 * time, so repeated fetches do not add entries.
	 */
	Map requestParams = new HashMap();
	/**
	 * Form fields for the vote POST. The list is cleared and rebuilt on each submission.
	 */
	List voteParams = new ArrayList();
	/**
	 * Created on the first successful parse and reused afterwards; parseDetail clears and refills
	 * its lists.
	 */
	VoteActivity$VoteDetailHolder detailHolder;
	JSONObject detailJson;

	URLImageView zoomImage;
	View zoomParentView;
	View zoomContentView;
	ZoomView zoomView;

	LinearLayout voterLayout;

	/**
	 * Bound to the main looper with this activity as its callback, so handleMessage always runs on
	 * the UI thread, even for messages sent from background threads.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper(), this);

	/**
	 * Builds the screen, registers the avatar observer (it is removed in doOnDestroy) and reports
	 * an exposure event. Loading the data is left to doOnResume.
	 */
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.vote_detail);
		ticketManager = (TicketManager) app.getManager(2);
		bindViews();
		app.addObserver(friendObserver);

		DataReportUtils.submitReport(app,
				DataReportUtils.buildVoteDetailReport().setEvent("exp_vote_detail").build(app));
		return true;
	}

	@Override
	protected void doOnResume() {
		super.doOnResume();
		// Message 2 is TICKET_ENSURE, so the vote is reloaded every time the screen returns to the
		// foreground.
		uiHandler.sendEmptyMessage(2);
	}

	@Override
	protected void doOnDestroy() {
		super.doOnDestroy();
		app.removeObserver(friendObserver);
	}

	/**
	 * Starts with the content hidden behind the loading view; updateUi swaps the two once data has
	 * arrived.
	 */
	private void bindViews() {
		contentScrollView = (BounceScrollView) findViewById(R.id.contentScrollView);
		loadingView = (CommonLoadingView) findViewById(R.id.common_loading);

		contentScrollView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.title);
		headView = (ImageView) findViewById(R.id.head);
		nameView = (TextView) findViewById(R.id.name);
		coverView = (URLImageView) findViewById(R.id.cover);
		countView = (TextView) findViewById(R.id.vote_type);

		optionList = (ListViewForScrollView) findViewById(R.id.voteListView);
		optionList.setVisibility(View.GONE);
		optionAdapter = new VoteActivity$VoteAdapter(this);
		optionList.setAdapter(optionAdapter);
		voteButton = (Button) findViewById(R.id.button);

		deadlineView = (TextView) findViewById(R.id.deadline);
		statusView = (TextView) findViewById(R.id.status);
		statusIcon = (ImageView) findViewById(R.id.voteStatusIcon);

		voterLayout = (LinearLayout) findViewById(R.id.layoutVoters);

		zoomParentView = findViewById(R.id.layoutLarger);
		zoomContentView = findViewById(R.id.layoutContent);

		voteButton.setOnClickListener(this);
	}

	/**
	 * The vote button, the cover image and the zoomed image all route here.
	 */
	@Override
	public void onClick(View v) {
		if (!canClick()) {
			return;
		}
		if (v.getId() == R.id.button) {
			QLog.d("qqBaseActivity", 1, "onClick the vote button");
			// With no option selected, only a toast is shown and nothing is sent.
			if (optionAdapter.getSelectedPositions().size() > 0) {
				DataReportUtils.submitReport(app,
						DataReportUtils.buildVoteDetailReport().setEvent("clk_vote_sure").build(app));

				voteButton.setText(R.string.vote_button_sending);
				uiHandler.sendEmptyMessage(VOTE_POST);
			} else {
				QQToast.makeText(this.getActivity(), this.getResources()
						.getString(R.string.vote_attention), 0).show();
			}
		} else if (v.getId() == R.id.cover) {
			// The cover only receives this listener in updateUi when picUrl is non-empty, so
			// picUrl is set whenever this branch runs.
			loadZoomImage(detailHolder.picUrl);
			zoomView = new ZoomView(zoomParentView, zoomContentView);
			zoomView.zoomFromView(v);
			zoomView.setZoomListener(new VoteActivity$ZoomListener(this));
		} else if (v.getId() == R.id.zoomImage) {
			// zoomView is created by the cover branch before zoomImage gets this listener in
			// loadZoomImage, so it is never null here.
			zoomView.restoreZoom();
		}
	}

	/**
	 * Requests the picture at full screen size; FIT_XY stretches it to fill the view, ignoring its
	 * aspect ratio.
	 */
	private void loadZoomImage(String url) {
		int width = ViewUtils.getScreenWidth();
		int height = ViewUtils.getScreenHeight();

		zoomImage = (URLImageView) zoomContentView.findViewById(R.id.zoomImage);
		zoomImage.setScaleType(ImageView.ScaleType.FIT_XY);
		URLDrawable drawable = URLDrawable.getDrawable(url, width, height);
		zoomImage.setImageDrawable(drawable);
		zoomImage.setOnClickListener(this);
	}

	private void readIntentParams() {
		Intent intent = getIntent();
		feedId = intent.getStringExtra("fid");
		groupCode = intent.getStringExtra("groupuin");

		requestParams.put("fid", feedId);
		requestParams.put("qid", groupCode);
		// bkn is derived from the current account's skey, so it follows the logged-in account.
		int bkn = TroopUtils.getBkn(ticketManager.getSkey(app.getAccount()));
		requestParams.put("bkn", String.valueOf(bkn));

	}

	/**
	 * Builds a GET whose query comes from requestParams and whose cookie headers come from
	 * cookieStore. Both must be set first, which fetchDetail does. HashMap order is unspecified,
	 * and a trailing '&' remains, e.g. '?qid=B&fid=A&bkn=C&'.
	 */
	private void buildDetailRequest() {
		StringBuffer url = new StringBuffer("https://client.qun.qq.com/cgi-bin/feeds/get_feed");
		url.append("?");
		Set<Entry> entrySet = requestParams.entrySet();
		for (Entry entry : entrySet) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			url.append(key);
			url.append("=");
			url.append(value);
			url.append("&");
		}

		detailRequest = new HttpGet(url.toString());
		List<Cookie> cookies = cookieStore.getCookies();

		// The best-match spec formats the stored cookies into Cookie headers for the request.
		CookieSpec specBase = httpClient.getCookieSpecs().getCookieSpec("best-match");
		List<Header> cHeaders = specBase.formatCookies(cookies);
		for (Header header : cHeaders) {
			detailRequest.setHeader(header);
		}

	}

	/**
	 * If no pskey is cached for the domain, a request is started and TicketCallback.Done calls
	 * fetchDetail later; otherwise the fetch runs at once. Either way, the work happens off the UI
	 * thread.
	 */
	final void ensureTicket() {
		if (ticketManager.getPskey(app.getAccount(), "qun.qq.com") == null) {
			String[] domainAry = new String[] { "qun.qq.com" };
			ticketManager.GetPskey(app.getAccount(), 16, domainAry, new VoteActivity$TicketCallback(this));
		} else {
			fetchDetail();
		}
	}

	/**
	 * Message codes handled by handleMessage; UPDATE_UI is declared further down.
	 */
	static final int TICKET_ENSURE = 2;
	static final int VOTE_POST = 3;

	/**
	 * Blocks on the network, so it must run on a background thread. The order matters:
	 * readIntentParams and getCookieStore fill what buildDetailRequest reads. A non-200 status or
	 * any exception only logs, and the loading view stays.
	 */
	final void fetchDetail() {
		readIntentParams();
		cookieStore = TroopUtils.getCookieStore(app, ticketManager);
		buildDetailRequest();
		try {
			HttpResponse response = httpClient.execute(detailRequest);
			QLog.d("qqBaseActivity", 1, "try to get vote detail");
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = TroopUtils.readStream(response.getEntity().getContent());
				// An empty body, or an error text containing the missing-feed marker, is treated
				// as a deleted vote, and the screen closes through FinishRunnable.
				JSONObject responseJson = TextUtils.isEmpty(result) ? null : new JSONObject(result);
				if (responseJson == null
						|| responseJson.optString("em").contains("No Feeds exist")) {
					runOnUiThread(new VoteActivity$FinishRunnable(this));
				} else {
					// A parse failure leaves the previous UI in place, because no UPDATE_UI is
					// sent.
					if (parseDetail(result)) {
						QLog.d("qqBaseActivity", 1, "get vote detail success");
						uiHandler.sendEmptyMessage(UPDATE_UI);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if any required key is missing (msg, t, ui, text, mo, dl, vsb, op), because
	 * getString and getJSONObject then throw. Fields read before the failure stay written into
	 * detailHolder.
	 */
	private boolean parseDetail(String jsonStr) {
		try {
			detailJson = new JSONObject(jsonStr);
			if (detailHolder == null) {
				detailHolder = new VoteActivity$VoteDetailHolder(this);
			}
			JSONObject msgObject = detailJson.getJSONObject("msg");
			JSONObject contentObject = msgObject.getJSONObject("t");
			JSONObject uiObject = detailJson.getJSONObject("ui");
			detailHolder.title = contentObject.getString("text");
			detailHolder.maxChoices = msgObject.getString("mo");
			detailHolder.deadline = msgObject.getString("dl");

			// Only the string "1" marks the vote as anonymous; any other value means it is not.
			if (msgObject.getString("vsb").equals("1")) {
				detailHolder.isAnonymous = true;
			} else {
				detailHolder.isAnonymous = false;
			}

			JSONArray options = msgObject.getJSONArray("op");
			detailHolder.options.clear();
			detailHolder.voteCounts.clear();
			// options and voteCounts are filled in step, so the same index refers to the same
			// option. An option without "sn" counts as "0".
			for (int i = 0; i < options.length(); i++) {
				detailHolder.options.add(options.getJSONObject(i).getJSONObject("c").getString("text"));

				if (options.getJSONObject(i).has("sn")) {
					detailHolder.voteCounts.add(options.getJSONObject(i).getString("sn"));
				} else {
					detailHolder.voteCounts.add("0");
				}

			}

			// Only the first picture is used as the cover.
			if (contentObject.has("pics")) {
				String id = contentObject.getJSONArray("pics").getJSONObject(0).getString("id");
				detailHolder.picUrl = TroopUtils.getPicUrl(id);
			}
			// The creator uin is whichever key the "ui" object yields first; with no keys, the
			// previous value is kept.
			Iterator<String> iterator = uiObject.keys();
			if (iterator.hasNext()) {
				String key = iterator.next();
				detailHolder.creatorUin = key;
			}

			// The presence of "us" alone marks the user as having voted; its entries are kept as
			// the user's choices in string form.
			if (msgObject.has("us")) {
				detailHolder.hasVoted = true;
				JSONArray voters = msgObject.getJSONArray("us");
				detailHolder.userChoices.clear();
				for (int i = 0; i < voters.length(); i++) {
					detailHolder.userChoices.add(voters.getString(i));
				}
			} else {
				detailHolder.hasVoted = false;
			}
			// Only the presence of "sta" is checked, not its value.
			if (msgObject.has("sta")) { // 投票时间是否截止
				detailHolder.isEnded = true;
			} else {
				detailHolder.isEnded = false;
			}
			if (msgObject.has("vr")) { // 获取投票详情
				JSONArray voters = msgObject.getJSONArray("vr");
				detailHolder.voterUins.clear();
				for (int i = 0; i < voters.length(); i++) {
					JSONObject voterInfo = voters.getJSONObject(i);
					detailHolder.voterUins.add(voterInfo.getString("u"));
				}
				// After the reversal, the three avatar slots in updateUi show the last three
				// entries of "vr", last entry first.
				Collections.reverse(detailHolder.voterUins); // 反转数组
			}
		} catch (JSONException e) {
			QLog.d("qqBaseActivity", 1, "detailStr convert to jsonObject failed");
			return false;
		}
		return true;
	}

	/**
	 * Runs on a background thread. Success requires both status 200 and a "vs" key in the
	 * response; it then posts TICKET_ENSURE so the detail is fetched again and the results are
	 * shown.
	 */
	final void postVote() {
		buildVoteParams();
		buildVoteRequest();
		try {
			HttpResponse response = httpClient.execute(voteRequest);
			QLog.d("qqBaseActivity", 1, "try doPostVote");
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = TroopUtils.readStream(response.getEntity().getContent());
				JSONObject json = new JSONObject(result);
				if (json.has("vs")) {
					uiHandler.sendEmptyMessage(TICKET_ENSURE);
					QLog.d("qqBaseActivity", 1, "doPostVote success");
				}
			}
		} catch (Exception e) {
			QLog.d("qqBaseActivity", 1, "doPostVote exception");
			e.printStackTrace();
		}

	}

	/**
	 * Numbers the selected options 1-based under keys v1, v2 and so on, in the set's iteration
	 * order. For example, positions {0, 2} give v1=1 and v2=3. bkn, fid and qid are then appended.
	 */
	private void buildVoteParams() {
		Set<Integer> vAnswer = optionAdapter.getSelectedPositions();
		Intent intent = getIntent();
		voteParams.clear();
		int index = 1;
		for (int v : vAnswer) {
			String submit = String.format("v%s", index);
			voteParams.add(new BasicNameValuePair(submit, String.valueOf(v + 1)));
			++index;
		}
		String fid = intent.getStringExtra("fid");
		String qid = intent.getStringExtra("groupuin");
		int bkn = TroopUtils.getBkn(ticketManager.getSkey(app.getAccount()));
		voteParams.add(new BasicNameValuePair("bkn", String.valueOf(bkn)));
		voteParams.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		voteParams.add(new BasicNameValuePair("qid", String.valueOf(qid)));
	}

	/**
	 * Reuses the cookieStore from the last fetchDetail, which has always run by the time the vote
	 * button becomes visible.
	 */
	private void buildVoteRequest() {
		try {
			voteRequest = new HttpPost("https://client.qun.qq.com/cgi-bin/feeds/vote");
			voteRequest.setEntity(new UrlEncodedFormEntity(voteParams));

			List<Cookie> cookies = cookieStore.getCookies();
			CookieSpec specBase = httpClient.getCookieSpecs().getCookieSpec("best-match");
			List<Header> cHeaders = specBase.formatCookies(cookies);
			for (Header header : cHeaders) {
				voteRequest.setHeader(header);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread and reads only detailHolder, so it shows whatever the last successful
	 * parse produced.
	 */
	private void updateUi() {
		contentScrollView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		titleView.setText(detailHolder.title);
		Drawable headDrawable = app.getFaceDrawable(detailHolder.creatorUin);
		headView.setImageDrawable(headDrawable);
		nameView.setText(ContactUtils.getTroopMemberName(app, groupCode, detailHolder.creatorUin));

		if (!TextUtils.isEmpty(detailHolder.picUrl)) {
			coverView.setVisibility(View.VISIBLE);

			// Loaded with no size hint; CoverLoadListener resizes the view once the picture
			// arrives.
			URLDrawable drawable = URLDrawable.getDrawable(detailHolder.picUrl, 0, 0);
			drawable.setAutoDownload(true);
			coverView.setImageDrawable(drawable);
			coverView.setURLDrawableDownListener(new VoteActivity$CoverLoadListener(this));
			coverView.setOnClickListener(this);
			AlphaHelper.setPressDimming(coverView);
		} else {
			coverView.setVisibility(View.GONE);
		}

		// maxChoices is text parsed here: 1 gives the single-choice label, and above 1 gives the
		// multi-choice label with the number, e.g. "3".
		if (Integer.valueOf(detailHolder.maxChoices) == 1) {
			String voteType = getResources().getString(R.string.vote_single_choice);
			if (detailHolder.isAnonymous) {
				voteType = voteType + getResources().getString(R.string.suffix_anonymity);
			}
			countView.setText(voteType);
		} else if (Integer.valueOf(detailHolder.maxChoices) > 1) {
			String voteType = String.format(getResources().getString(R.string.vote_multi_choice), detailHolder.maxChoices);
			if (detailHolder.isAnonymous) {
				voteType = voteType + getResources().getString(R.string.suffix_anonymity);
			}
			countView.setText(voteType);
		}

		String deadline = String.format(getResources().getString(R.string.vote_deadline),
				TimeFormatterUtils.formatTime(detailHolder.deadline, "MM-dd HH:mm"));
		deadlineView.setText(deadline);

		// When the vote has ended, the button is hidden for good. While it is open, the button is
		// shown only if the user has not voted yet.
		if (detailHolder.isEnded) {
			voteButton.setVisibility(View.GONE);
			statusView.setText(R.string.vote_status_false);
			statusIcon.setImageResource(R.drawable.vote_status_icon_red);
			optionAdapter.setVoteEnded(true);
		} else {
			voteButton.setVisibility(View.GONE);
			statusView.setText(R.string.vote_status_processing);
			statusIcon.setImageResource(R.drawable.vote_status_icon_green);

			if (detailHolder.hasVoted) {
				voteButton.setVisibility(View.GONE);
			} else {
				voteButton.setVisibility(View.VISIBLE);
			}
			optionAdapter.setVoteEnded(false);
		}

		List<String> optionList = detailHolder.options;
		this.optionList.setVisibility(View.VISIBLE);
		// The adapter receives the options, the choice limit and, if the user has voted, the
		// counts and the user's choices, before it redraws.
		optionAdapter.setOptions(optionList).setMaxChoices(Integer.valueOf(detailHolder.maxChoices)).setVoteResult(detailHolder.hasVoted, detailHolder.voteCounts, detailHolder.userChoices);
		optionAdapter.notifyDataSetChanged();

		/* 显示投票详情 */
		if (detailHolder.voterUins != null && detailHolder.voterUins.size() > 0) {
			voterLayout.setVisibility(View.VISIBLE);
			ImageView voter1 = (ImageView) findViewById(R.id.voter1);
			ImageView voter2 = (ImageView) findViewById(R.id.voter2);
			ImageView voter3 = (ImageView) findViewById(R.id.voter3);
			voter1.setVisibility(View.GONE);
			voter2.setVisibility(View.GONE);
			voter3.setVisibility(View.GONE);
			TextView voterCount = (TextView) findViewById(R.id.countVoters);
			voterCount.setVisibility(View.VISIBLE);
			findViewById(R.id.tvEmptyVoter).setVisibility(View.GONE);
			for (int index = 0; index < detailHolder.voterUins.size(); ++index) {
				String account = (String) detailHolder.voterUins.get(index);
				Drawable headdrwa = app.getFaceDrawable(account);
				if (index == 0) {
					voter1.setVisibility(View.VISIBLE);
					voter1.setImageDrawable(headdrwa);
				} else if (index == 1) {
					voter2.setVisibility(View.VISIBLE);
					voter2.setImageDrawable(headdrwa);
				} else if (index == 2) {
					voter3.setVisibility(View.VISIBLE);
					voter3.setImageDrawable(headdrwa);
				}

			}
			voterCount.setText(String.format(getResources().getString(R.string.vote_detail), detailHolder.voterUins.size()));
		} else {
			voterLayout.setVisibility(View.GONE);
			/* 显示没有投票人提示 */
			if (detailHolder.isEnded) { // 投票已结束且没有投票人记录
				int totalVoteNum = 0;
				// Sums the per-option counts; for example, ["0","0"] gives 0, so the empty-voter
				// hint is shown only when the backend also reports no votes.
				for (String countString : (List<String>) detailHolder.voteCounts) {
					totalVoteNum += Integer.valueOf(countString);
				}
				if (totalVoteNum == 0) { // 确保后台给的计数为0
					findViewById(R.id.tvEmptyVoter).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.tvEmptyVoter).setVisibility(View.GONE);
				}
			}
		}

		QLog.d("qqBaseActivity", 1, "update ui success");
	}

	static final int UPDATE_UI = 1;

	/**
	 * UPDATE_UI stays on the main thread, while the two network codes are handed to ThreadManager
	 * so that no request runs on the UI thread. Every message is reported as handled.
	 */
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case UPDATE_UI:
			updateUi();
			break;
		case TICKET_ENSURE:
			ThreadManager.post(new VoteActivity$EnsureTicketRunnable(this));
			break;
		case VOTE_POST:
			ThreadManager.post(new VoteActivity$PostVoteRunnable(this));
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Created with the activity, registered in doOnCreate and removed in doOnDestroy.
	 */
	private FriendListObserver friendObserver = new VoteActivity$FriendHeadObserver(this);

}
