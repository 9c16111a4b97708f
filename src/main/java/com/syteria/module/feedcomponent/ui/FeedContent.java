/*
 * Renders the body of one feed item in one of three layouts picked at construction: a compact
 * cell, a detail entry or a feed row. It also handles taps, long presses, likes, comment deletion
 * and voice playback for that item. The constructor inflates the layout for the mode and looks up
 * its views. refreshContent then resets those views, fills two ViewDetailHolder objects (one for
 * the feed, one for the original feed it forwards) and runs the bind helpers in a mode-specific
 * order, where earlier results gate later ones. Clicks go through onClick, and most are handed to
 * elementClickListener with the position and a holder. Playback state is shared between instances
 * through the static playingAudioKey and the AudioMediaPlayer singleton.
 */
package com.syteria.module.feedcomponent.ui;

import NS_MOBILE_FEEDS.Reply;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syteria.adapter.feedcomponent.FeedEnv;
import com.syteria.adapter.feedcomponent.FeedResources;
import com.syteria.adapter.feedcomponent.RecycleableWrapper;
import com.syteria.common.account.LoginData;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.service.QZoneWriteOperationService$LikeParams;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.proxy.feedcomponent.FeedGlobalEnv;
import com.syteria.proxy.feedcomponent.model.AudioInfo;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.CellCommentInfo;
import com.syteria.proxy.feedcomponent.model.CellFeedCommInfo;
import com.syteria.proxy.feedcomponent.model.CellIdInfo;
import com.syteria.proxy.feedcomponent.model.CellLeftThumb;
import com.syteria.proxy.feedcomponent.model.CellLikeInfo;
import com.syteria.proxy.feedcomponent.model.CellPictureInfo;
import com.syteria.proxy.feedcomponent.model.CellSummary;
import com.syteria.proxy.feedcomponent.model.CellTitleInfo;
import com.syteria.proxy.feedcomponent.model.CellUserInfo;
import com.syteria.proxy.feedcomponent.model.Comment;
import com.syteria.proxy.feedcomponent.model.PictureItem;
import com.syteria.proxy.feedcomponent.model.User;
import com.syteria.proxy.feedcomponent.model.VideoInfo;
import com.syteria.proxy.feedcomponent.ui.FeedElement;
import com.syteria.proxy.feedcomponent.ui.OnFeedElementClickListener;
import com.syteria.proxy.feedcomponent.util.StringUtil;
import com.syteria.proxy.feedcomponent.widget.ILoadFileTask;
import com.syteria.proxy.feedcomponent.widget.ILoadFileTask$OnHttpLoadFileCallback;
import com.syteria.util.QzoneUtil;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.component.app.common.ParcelableWrapper;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.image.Utils;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.avatar.FriendProfileImageActivity;
import com.tencent.mobileqq.activity.voice.translate.view.QZoneVoiceTranslatedToTextActivity;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.watch.view.VoiceVolumeBubbleView;
import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.ISoundPlayable;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.qzone.R;
import com.tencent.widget.LongClickLayout;
import com.tencent.widget.OnLayoutLongClickListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mqq.app.AppRuntime;

/**
 * Acts as the click listener for its own child views and as the long-click listener for the root
 * LongClickLayout. As an ISoundPlayable it can be the player's current playable, and audio keys
 * are compared to find out whether it is.
 */
public class FeedContent extends FeedViewSection implements View.OnClickListener, RecycleableWrapper, ISoundPlayable,
		OnLayoutLongClickListener {

	/**
	 * Url of the audio that is playing, shared by every instance. downloadAudio sets it once a
	 * download starts playing, and the completion listener sets it to an empty string. bindAudio
	 * compares it with the bound feed's first audio url so that a view bound again to the playing
	 * item shows the playing icon.
	 */
	static String playingAudioKey;

	/**
	 * Static and overwritten by every initViews. loadPicture and setPictureLayout read screenWidth
	 * when sizing images.
	 */
	static float screenDensity;
	static int screenWidth;

	/**
	 * Resolved once at class load from FeedResources by numeric key. contentWidth later becomes
	 * maxWidth in initViews.
	 */
	protected static final int baseImageSize = FeedResources.getDimensionPixelSize(275);
	protected static final int maxImageHeight = FeedResources.getDimensionPixelOffset(820);
	protected static final int contentWidth = (int) FeedResources.getDimension(277);
	static final int thumbSize = FeedResources.getDimensionPixelSize(288);

	FrameLayout audioContainer;
	/**
	 * Copied from the first AudioInfo in bindAudio, shown followed by a double quote and handed to
	 * the voice bubble as its record time.
	 */
	int audioDuration;

	URLImageView picture1, picture2;
	TextView morePicText;

	ImageView avatar;

	/**
	 * Only the detail branch of bindLikeInfo writes this. It mirrors likeInfo.isLiked as of the
	 * last bind.
	 */
	boolean liked;

	/**
	 * Filled lazily with the AudioMediaPlayer singleton on the first playAudio. Until then
	 * stopAudio resets only the UI and never calls stop.
	 */
	AudioMediaPlayer audioPlayer;
	TextView audioDurationText;
	VoiceVolumeBubbleView voiceBubble;
	ImageView audioIcon;
	RelativeLayout bottomBar;

	// for audio
	private static final int AUDIO_STATE_IDLE = 0;
	/**
	 * States that the audio container tap in onClick switches on: idle starts a download, and
	 * downloading or playing stops.
	 */
	private static final int AUDIO_STATE_PLAYING = 1;
	private static final int AUDIO_STATE_DOWNLOADING = 2;

	/**
	 * Fixed for the life of the instance. It decides which layout is inflated and which fields are
	 * looked up, and fields that belong to other modes stay null, so any code touching them checks
	 * the mode first.
	 */
	private int viewMode;
	private static final int VIEW_MODE_FEED = 1;
	private static final int VIEW_MODE_DETAIL = 2;
	private static final int VIEW_MODE_CELL = 3;
	// for like info
	ImageView likeAvatar1, likeAvatar2, likeAvatar3;

	RelativeLayout summaryLayout;
	TextView summaryText;
	Button actionButton;
	URLImageView summaryPicture1, summaryPicture2;
	TextView summaryMoreText;

	/**
	 * detailHolder1 collects the feed's own urls, summary, video and audio data. detailHolder2
	 * collects the forwarded original's pictures and summary. onClick hands one of them to the
	 * listener. Both are created on the first resetViews.
	 */
	ViewDetailHolder detailHolder1;
	ViewDetailHolder detailHolder2;
	/**
	 * getViews sets this to 0.
	 */
	protected int sectionType;

	Context context;
	protected int padding;
	protected int minWidth;
	/**
	 * Computed in initViews. doubleDensity is the density times two, truncated, so a density of
	 * 2.75 gives 5.
	 */
	protected int doubleDensity, maxWidth;
	LongClickLayout rootLayout;

	TextView titleText;
	TextView contentText;
	TextView expandText;
	TextView nicknameText;
	TextView timeText;
	TextView likeCountText;
	TextView deleteButton;
	ImageView likeIcon;
	protected int imageWidth = 200;
	protected int imageHeight = 200;
	protected String contentString = "";
	/**
	 * True while the body text fits. The post-layout check in refreshContent clears it when the
	 * text overflows, and onClick only forwards SUMMARY taps on the body while it is false.
	 */
	Boolean isSummaryFull = true;
	private boolean expanded = false;
	View commentButton;
	TextView emptyText;
	RelativeLayout emptyLayout;
	/**
	 * CRC64 string of the audio url, set by downloadAudio. It names the cache file and is the key
	 * AudioMediaPlayer compares in stopAudio.
	 */
	String audioKey;
	ImageView flagIcon;

	/**
	 * initViews must run here because every other method assumes rootLayout and the views for this
	 * mode have been found.
	 */
	public FeedContent(Context context, FeedView parent, int viewMode) {
		super(context, parent);
		this.viewMode = viewMode;
		initViews(context, viewMode);
	}

	/**
	 * Writes only when QLog reports color-level logging, so the string building in callers is the
	 * only cost otherwise.
	 */
	private void logDebug(String log) {
		if (QLog.isColorLevel()) {
			QLog.d("FeedContent", 2, log);
		}
	}

	/**
	 * Starts idle and is only changed through setAudioState.
	 */
	int audioState = AUDIO_STATE_IDLE;

	/**
	 * Returns early when the state is unchanged, so applyAudioState runs only on a real
	 * transition.
	 */
	public void setAudioState(int state) {
		if (audioState == state) {
			return;
		}
		audioState = state;
		applyAudioState();
	}

	public void applyAudioState() {
		try {
			switch (audioState) {
			case AUDIO_STATE_IDLE:
				break;
			case AUDIO_STATE_PLAYING:
				break;
			case AUDIO_STATE_DOWNLOADING:
				break;
			default:
				break;
			}
		} catch (Error err) {
		}
	}

	/**
	 * Stores the screen metrics in the static fields first. It then inflates one of three layouts
	 * and looks up only the views that mode uses. The content text, two pictures and audio row are
	 * looked up afterwards from whichever root was inflated.
	 */
	protected void initViews(Context context, int viewMode) {
		screenDensity = FeedGlobalEnv.getInstance().getDensity();
		screenWidth = FeedGlobalEnv.getInstance().getScreenWidth();

		padding = FeedResources.getDimensionPixelSize(274);
		minWidth = FeedResources.getDimensionPixelSize(275);
		doubleDensity = (int) (screenDensity * 2);
		maxWidth = contentWidth;
		// Cell mode sets up no summary views and no like, comment or expand listeners. That is why
		// resetViews and the bind code skip the summary work in this mode.
		if (viewMode == FeedContent.VIEW_MODE_CELL) {
			rootLayout = (LongClickLayout) LayoutInflater.from(context).inflate(R.layout.n, null);
			timeText = (TextView) rootLayout.findViewById(R.id.X);
			flagIcon = (ImageView) rootLayout.findViewById(R.id.aa);
			nicknameText = (TextView) rootLayout.findViewById(R.id.ah);
			titleText = (TextView) rootLayout.findViewById(R.id.i);
			avatar = (ImageView) rootLayout.findViewById(R.id.o);
			bottomBar = (RelativeLayout) rootLayout.findViewById(R.id.l);

		} else if (viewMode == FeedContent.VIEW_MODE_DETAIL) {
			rootLayout = (LongClickLayout) LayoutInflater.from(context).inflate(R.layout.e, null);
			timeText = (TextView) rootLayout.findViewById(R.id.ak);
			likeCountText = (TextView) rootLayout.findViewById(R.id.Z);
			likeIcon = (ImageView) rootLayout.findViewById(R.id.Y);
			nicknameText = (TextView) rootLayout.findViewById(R.id.ah);
			avatar = (ImageView) rootLayout.findViewById(R.id.o);
			expandText = (TextView) rootLayout.findViewById(R.id.al);
			expandText.setOnClickListener(this);
			// The expand link stays hidden and the summary counts as full until the post-layout
			// check in refreshContent finds overflowing text.
			isSummaryFull = true;
			expandText.setVisibility(View.GONE);
			emptyText = (TextView) rootLayout.findViewById(R.id.E);
			emptyLayout = (RelativeLayout) rootLayout.findViewById(R.id.D);
			bindSummaryViews(rootLayout);

			avatar.setOnClickListener(this);
			rootLayout.setOnClickListener(this);
			rootLayout.setOnLayoutLongClickListener(this);
			rootLayout.setValidAreaId(R.id.aE);

			commentButton = rootLayout.findViewById(R.id.a);
			commentButton.setOnClickListener(this);
		} else if (viewMode == FeedContent.VIEW_MODE_FEED) {
			rootLayout = (LongClickLayout) LayoutInflater.from(context).inflate(R.layout.m, null);
			flagIcon = (ImageView) rootLayout.findViewById(R.id.aa);
			timeText = (TextView) rootLayout.findViewById(R.id.ak);
			likeAvatar1 = (ImageView) rootLayout.findViewById(R.id.U);
			likeAvatar2 = (ImageView) rootLayout.findViewById(R.id.V);
			likeAvatar3 = (ImageView) rootLayout.findViewById(R.id.W);
			deleteButton = (TextView) rootLayout.findViewById(R.id.m);
			deleteButton.setOnClickListener(this);
			bindSummaryViews(rootLayout);
		}

		this.context = context;
		// These lookups run for every mode, so each of the three layouts must contain these ids or
		// the listener calls below fail on a null view.
		contentText = (TextView) rootLayout.findViewById(R.id.s);

		picture1 = (URLImageView) rootLayout.findViewById(R.id.z);
		picture2 = (URLImageView) rootLayout.findViewById(R.id.A);
		picture1.setOnClickListener(this);
		picture2.setOnClickListener(this);
		morePicText = (TextView) rootLayout.findViewById(R.id.ag);

		audioContainer = (FrameLayout) rootLayout.findViewById(R.id.c);
		audioDurationText = (TextView) rootLayout.findViewById(R.id.az);
		voiceBubble = (VoiceVolumeBubbleView) rootLayout.findViewById(R.id.ae);

		audioIcon = (ImageView) rootLayout.findViewById(R.id.F);
		audioContainer.setOnClickListener(this);
		// likeCountText and likeIcon are looked up only in detail mode, hence the guard.
		if (viewMode == FeedContent.VIEW_MODE_DETAIL) {
			likeCountText.setOnClickListener(this);
			likeIcon.setOnClickListener(this);
		}
	}

	/**
	 * Looks up the views that show the forwarded original. The two pictures and the text get this
	 * class as their click listener, and onClick routes them with detailHolder2.
	 */
	protected void bindSummaryViews(RelativeLayout layout) {
		summaryLayout = (RelativeLayout) layout.findViewById(R.id.at);
		summaryText = (TextView) layout.findViewById(R.id.au);

		actionButton = (Button) layout.findViewById(R.id.as);

		summaryPicture1 = (URLImageView) layout.findViewById(R.id.av);
		summaryPicture2 = (URLImageView) layout.findViewById(R.id.aw);
		summaryMoreText = (TextView) layout.findViewById(R.id.ax);
		summaryPicture1.setOnClickListener(this);
		summaryPicture2.setOnClickListener(this);
		summaryText.setOnClickListener(this);
	}

	@Override
	public List getViews() {
		List list = new ArrayList();
		setSectionType(0);
		list.add(rootLayout);
		return list;
	}

	/**
	 * Changes the like list and count on the local model only, keyed by the logged-in uin. Liking
	 * when that uin is already listed returns before the count changes, so a repeated like is not
	 * counted twice. Unliking removes only the first match and decrements once. For example, with
	 * likeNum 5 and the user absent, liking puts a new LikeMan at index 0 and likeNum becomes 6.
	 */
	protected void updateLikeUsers(BusinessFeedData feedData, boolean likeState) {
		if (feedData == null) {
			return;
		}
		ArrayList likeUsers = feedData.getLikeInfo().likeMans;

		// Liking builds a User from LoginData so the new entry carries the current uin and
		// nickname.
		if (likeState) {
			User userData = new User();
			userData.uin = LoginData.getInstance().getUin();
			userData.nickName = LoginData.getInstance().getNickName(null);

			if (likeUsers != null && likeUsers.size() > 0) {
				for (Object likeMan : likeUsers) {
					if (((CellLikeInfo.LikeMan) likeMan).user.uin == LoginData.getInstance().getUin()) {
						return;
					}
				}
			} else {
				// A missing or empty list is replaced by a new list attached to the like info, so
				// later reads through getLikeInfo see the new entry.
				likeUsers = new ArrayList<CellLikeInfo.LikeMan>();
				feedData.getLikeInfo().likeMans = likeUsers;
			}
			likeUsers.add(0, new CellLikeInfo.LikeMan(userData, 0));

			feedData.getLikeInfo().likeNum = feedData.getLikeInfo().likeNum + 1;
			feedData.getLikeInfo().updateLikeKey(feedData.getCommonInfo().likeKey, false);
		} else {
			if (likeUsers != null) {
				for (int i = 0; i < likeUsers.size(); i++) {
					if (((CellLikeInfo.LikeMan) likeUsers.get(i)).user.uin == LoginData.getInstance().getUin()) {
						likeUsers.remove(i);
						feedData.getLikeInfo().likeNum = feedData.getLikeInfo().likeNum - 1;
						feedData.getLikeInfo().updateLikeKey(feedData.getCommonInfo().likeKey, false);
						break;
					}
				}
			}
		}
	}

	protected void setLikeState(BusinessFeedData feedData, boolean likeState) {
		if (feedData == null) {
			return;
		}
		// isLiked is set before the list changes, and QZoneFeedService.updateFeedData is called
		// last so the stored feed holds both changes.
		feedData.getLikeInfo().isLiked = likeState;
		updateLikeUsers(feedData, likeState);
		QZoneFeedService.getInstance().updateFeedData(feedData, false);
	}

	// 切换点赞状态，并将点赞事件发送至服务端
	public void sendLike(View v, BusinessFeedData feedData) {
		if (feedData != null) {
			// The new state is the inverse of the stored one and is applied to the local model
			// before the request is built, so the views can read the toggled state at once.
			boolean likeState = !feedData.getLikeInfo().isLiked;
			setLikeState(feedData, likeState);

			QZoneWriteOperationService$LikeParams params = new QZoneWriteOperationService$LikeParams();
			params.appId = feedData.getCommonInfo().appId;
			params.subId = feedData.getCommonInfo().subId;
			params.ugcKey = feedData.getCommonInfo().ugcKey;
			params.isLike = likeState;
			params.likeType = User.getLikeType(0, params.isLike);
			params.feedKey = feedData.getCommonInfo().feedKey;
			// The busi params are copied into a new HashMap, so the request holds its own map and
			// the feed's map is not shared with it.
			Map likekey = feedData.getOperationInfo().busiParams;
			if (likekey != null) {
				params.busiParams = new HashMap(likekey);
			}
			params.source = -1;
			params.operationMask = feedData.getCommonInfo().getOperationMask();
			params.serviceType = QZoneFeedService.getInstance().serviceType;
			params.index = 0;
			params.extraType = 0;
			params.feedData = feedData;
			params.feedAttach = feedData.feedAttach;
			params.needRefresh = false;
			params.isRetry = false;

			// The request goes out with a null first argument and the feed's client key.
			QZoneWriteOperationService.getInstance().likeFeed(null, params, feedData.getCommonInfo().clientKey);
		}

	}

	/**
	 * Relies on audioKey, which only downloadAudio sets, so call it after the key has been
	 * computed.
	 */
	String getAudioFilePath() {
		return FeedEnv.getInstance().getFilePath(FeedEnv.getInstance().getAudioCacheDir(), audioKey);
	}

	@Override
	public String getAudioKey() {
		return audioKey;
	}

	public ImageView getAudioIcon() {
		return audioIcon;
	}

	public VoiceVolumeBubbleView getVoiceBubble() {
		return voiceBubble;
	}

	/**
	 * Takes over the shared player. If another FeedContent is the current playable, its icon,
	 * bubble animation and state go back to idle before this instance switches to playing. The
	 * player is reset before the completion listener is attached and play is called, so the
	 * previous track does not continue.
	 */
	void playAudio(final String path) {
		if (audioPlayer == null) {
			audioPlayer = AudioMediaPlayer.getInstance();
		}
		// The cast assumes the player's current playable, if any, is a FeedContent.
		FeedContent feed = (FeedContent) AudioMediaPlayer.getInstance().getCurrentPlayable();
		if (feed != null) {
			logDebug("enter this method");
			feed.getAudioIcon().setImageDrawable(context.getResources().getDrawable(R.drawable.h));
			feed.getVoiceBubble().stopVolumeAnimation();
			feed.setAudioState(AUDIO_STATE_IDLE);
		}
		setAudioState(AUDIO_STATE_PLAYING);
		audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.g));
		voiceBubble.startVolumeAnimation();
		audioPlayer.reset();
		audioPlayer.setOnCompletionListener(completionListener);
		audioPlayer.play(this, path);

	}

	/**
	 * Runs when playback reaches its end. stopAudio moves the state to idle, and clearing
	 * playingAudioKey keeps later binds of that item from showing the playing icon.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			stopAudio();
			voiceBubble.stopVolumeAnimation();
			audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.h));
			playingAudioKey = "";
		}
	};

	/**
	 * Views are reused between binds, so every optional view is hidden here before the bind
	 * helpers turn on the ones they fill. The holders are then cleared, or created on the first
	 * call, and given their image views again.
	 */
	private void resetViews() {
		contentText.setText("");
		contentText.setVisibility(View.GONE);
		contentText.setEllipsize(TextUtils.TruncateAt.END);
		audioContainer.setVisibility(View.GONE);
		// Summary views exist only in detail and feed mode, so cell mode skips them.
		if (viewMode == FeedContent.VIEW_MODE_DETAIL || viewMode == FeedContent.VIEW_MODE_FEED) {
			summaryLayout.setVisibility(View.GONE);
			summaryText.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			summaryPicture1.setVisibility(View.GONE);
			summaryPicture2.setVisibility(View.GONE);
			summaryMoreText.setVisibility(View.GONE);
			summaryText.setClickable(false);
			// Detail mode also hides the empty and expand views, marks the summary as full and
			// re-applies press dimming to every tappable image and text.
			if (viewMode == FeedContent.VIEW_MODE_DETAIL) {
				emptyLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				expandText.setVisibility(View.GONE);
				expandText.setOnClickListener(this);
				isSummaryFull = true;
				AlphaHelper.setPressDimming(picture1);
				AlphaHelper.setPressDimming(picture2);
				AlphaHelper.setPressDimming(expandText);
				AlphaHelper.setPressDimming(summaryPicture1);
				AlphaHelper.setPressDimming(summaryPicture2);
				AlphaHelper.setPressDimming(summaryText);
			}
		}

		if (picture1 != null) {
			picture1.setVisibility(View.GONE);
		}
		if (picture2 != null) {
			picture2.setVisibility(View.GONE);
		}
		if (morePicText != null) {
			morePicText.setVisibility(View.GONE);
		}
		// After clear() the two image views are added again in picture order. This order matches
		// the index 0 or 1 that onClick writes before forwarding a PHOTO tap.
		if (detailHolder1 != null) {
			detailHolder1.clear();
		} else {
			detailHolder1 = new ViewDetailHolder();
		}
		detailHolder1.imageViews.add(picture1);
		detailHolder1.imageViews.add(picture2);

		if (detailHolder2 != null) {
			detailHolder2.clear();
		} else {
			detailHolder2 = new ViewDetailHolder();
		}
		detailHolder2.imageViews.add(summaryPicture1);
		detailHolder2.imageViews.add(summaryPicture2);

	}

	// 显示用户名和头像
	private void bindUserInfo(QQAppInterface qqAppInterface) {
		// The avatar is null-checked because this method runs in cell and detail mode, and the
		// drawable is looked up by the uin as a string.
		CellUserInfo userInfo = feedData.getCellUserInfo();
		if (userInfo != null && userInfo.user != null) {
			nicknameText.setText(userInfo.user.nickName);
			if (avatar != null) {
				avatar.setImageDrawable(qqAppInterface.getFaceDrawable("" + userInfo.user.uin));
			}
		}
	}

	// 显示摘要
	private boolean bindSummaryText(BusinessFeedData feed, TextView textView) {
		// The non-forward path never adds a name prefix and writes its result into detailHolder1.
		return bindSummaryTextWithName(feed, textView, false);
	}

	// 显示摘要，转发时摘要以冒号开头则在前面加上发布者的名字
	private boolean bindSummaryTextWithName(BusinessFeedData feed, TextView textView, boolean isForward) {
		// Returns true only when the display text is non-empty, and only in that case does it show
		// the view and store the text in a holder.
		if (feed == null) {
			return false;
		} else {
			CellSummary summary = feed.getSummary();
			if (summary != null) {
				String displayTextName = null;

				// The nickname is passed for a forward only when the summary starts with an ASCII
				// or full-width colon. For example, ":nice" with the nickname "Ann" passes "Ann"
				// to getDisplayText.
				if (isForward) {
					User user = feed.getUser();
					if (user != null && !TextUtils.isEmpty(user.nickName)
							&& (summary.text.startsWith(":") || summary.text.startsWith("："))) {
						displayTextName = user.nickName;
					}
				}
				SpannableString ss = summary.getDisplayText(displayTextName, textView);
				if (!TextUtils.isEmpty(ss)) {
					textView.setVisibility(View.VISIBLE);
					textView.setText(ss);
					// A forward also reveals summaryLayout and stores the text in detailHolder2,
					// otherwise the text goes to detailHolder1.
					if (isForward) {
						summaryLayout.setVisibility(View.VISIBLE);
						detailHolder2.summary = ss;
					} else {
						detailHolder1.summary = ss;
					}

					return true;
				}
			}
		}
		return false;
	}

	// 显示音频(根据AudioInfo)
	private boolean bindAudio() {
		// Stores the audio url and duration in detailHolder1's summaryVideoUrl and count fields
		// and shows the duration and bubble. Returns true only when a first audio item exists.
		ArrayList audios = feedData.getAudioList();
		if (audios != null && audios.size() > 0 && audios.get(0) != null) {
			AudioInfo audioInfo = (AudioInfo) audios.get(0);
			if (audioInfo != null) {// audio info 只领取第一个
				detailHolder1.summaryVideoUrl = audioInfo.url;
				detailHolder1.count = audioInfo.duration;
				audioContainer.setVisibility(View.VISIBLE);
				audioDuration = audioInfo.duration;
				audioDurationText.setText(String.format("%d\"", audioDuration));
				voiceBubble.setmRecordTime(audioDuration);
				// The playing icon and animation come back only when the shared player's status is
				// 1 and the playing key equals this url. Any other case draws the idle icon, so a
				// reused view never keeps an earlier animation.
				if (AudioMediaPlayer.status == 1
						&& playingAudioKey.equals(audioInfo.url)) {
					setAudioState(AUDIO_STATE_PLAYING);
					audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.g));
					voiceBubble.startVolumeAnimation();
				} else {
					setAudioState(AUDIO_STATE_IDLE);
					audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.h));
					voiceBubble.stopVolumeAnimation();
				}
				return true;
			}
		} else {
			// This branch runs when the list is null, empty or starts with a null entry. It clears
			// the holder's audio fields so values from an earlier bind do not remain.
			detailHolder1.summaryVideoUrl = null;
			detailHolder1.count = 0;
		}
		return false;
	}

	// 为图片绑定url
	private void loadPicture(URLImageView ivw, String url, int totalNum) {
		// A null url leaves the view as resetViews left it, hidden.
		if (url == null) {
			return;
		}
		// ok becomes true only after the drawable is set, and the fallback below runs only when
		// the first URL could not be parsed.
		boolean ok = false;
		URL fileUrl = null;
		try {
			fileUrl = new URL(url);
			int i = 0;
			int j = i;
			if (totalNum > 1) {
				i = (screenWidth - (int) context.getResources().getDimension(R.dimen.e) * 2 - (int) context
						.getResources().getDimension(R.dimen.d)) / 2;
				j = i;
			} else {
				i = screenWidth;
				j = i;
			}
			URLDrawable.URLDrawableOptions options = URLDrawable.URLDrawableOptions.obtain();
			// The loading placeholder is an opaque grey, and the failure drawable comes from
			// URLDrawableHelper. Memory caching is turned off on this path only.
			options.mLoadingDrawable = new ColorDrawable(0xff444444);
			options.mFailedDrawable = URLDrawableHelper.failedDrawable;
			options.mPlayGifImage = true;
			options.mUseMemoryCache = false;
			final URLDrawable drawable = URLDrawable.getDrawable(fileUrl, options);
			drawable.setAutoDownload(true);

			ivw.setImageDrawable(drawable);
			ivw.setVisibility(View.VISIBLE);

			// The download listener only logs failures. The failed drawable from the options is
			// what the view shows.
			ivw.setURLDrawableDownListener(new URLDrawableDownListener.Adapter() {

				@Override
				public void onLoadFailed(View v, URLDrawable drawable, Throwable t) {
					try {
						logDebug("image load drawable failed " + t.toString());
					} catch (Exception e) {
					}
				}
			});
			ok = true;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// The fallback builds a URL with the custom protocol and host given in the call and the
		// raw string as the file. java.net.URL throws again unless a handler is registered for
		// that protocol, and the second exception is only printed.
		if (!ok) {
			try {
				fileUrl = new URL("protocol_addfriend_image", "addfriend_scanning_icon", url);
				URLDrawable.URLDrawableOptions options = URLDrawable.URLDrawableOptions.obtain();
				options.mLoadingDrawable = new ColorDrawable(0xff444444);
				options.mFailedDrawable = URLDrawableHelper.failedDrawable;
				options.mPlayGifImage = true;
				URLDrawable drawable = URLDrawable.getDrawable(fileUrl, options);
				ivw.setImageDrawable(drawable);
				ivw.setVisibility(View.VISIBLE);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	// 绑定图片，最多显示两张，第三张起显示剩余数量
	private void bindPictures(CellPictureInfo pictureInfo, URLImageView ivw1, URLImageView ivw2, TextView viewMore,
			boolean isForward) {
		if (pictureInfo == null) {
			return;
		}
		int displaynum = pictureInfo.pictures.size();
		int totalNum = pictureInfo.totalCount;
		if (totalNum < 2) {
			totalNum = displaynum;
		}
		// A single picture gets the full-size setting and two or more get the half-size setting on
		// both views and the overflow label.
		if (displaynum == 1) {
			QzoneUtil.setViewSize(context, ivw1, 1);
		} else if (displaynum > 1) {
			QzoneUtil.setViewSize(context, ivw1, 2);
			QzoneUtil.setViewSize(context, ivw2, 2);
			QzoneUtil.setViewSize(context, viewMore, 2);
		}
		if (displaynum > 2) {
			ivw2.setAlpha(0.6F);
		} else {
			ivw2.setAlpha(1.0F);
		}

		// The slot follows the index i, not the count of pictures bound. An entry with both urls
		// empty is skipped without adding a url, which leaves its slot hidden.
		for (int i = 0; i < displaynum; i++) {
			int type = ((PictureItem) pictureInfo.pictures.get(i)).type;
			// There is one video overlay per layout, looked up on each pass, so the last picture's
			// type decides whether it ends up shown.
			ImageView videoThumb = (ImageView) rootLayout.findViewById(R.id.B);
			TextView videoTime = (TextView) rootLayout.findViewById(R.id.aF);
			String big_url = ((PictureItem) pictureInfo.pictures.get(i)).bigPicture.url;// 原图
			String thumb_url = ((PictureItem) pictureInfo.pictures.get(i)).thumbPicture.url;// 缩略图
			if (TextUtils.isEmpty(big_url) && TextUtils.isEmpty(thumb_url)) {
				continue;
			}
			if (TextUtils.isEmpty(big_url) && !TextUtils.isEmpty(thumb_url)) {
				big_url = thumb_url;
			}
			if (TextUtils.isEmpty(thumb_url) && !TextUtils.isEmpty(big_url)) {
				thumb_url = big_url;
			}

			// bind Holder
			if (isForward) {
				detailHolder2.urls.add(big_url);
				// videoUrl is overwritten on each pass, so the holder keeps the last picture's
				// value.
				detailHolder2.videoUrl = ((PictureItem) pictureInfo.pictures.get(i)).videoUrl;
			} else {
				detailHolder1.urls.add(big_url);
				detailHolder1.videoUrl = ((PictureItem) pictureInfo.pictures.get(i)).videoUrl;
			}

			// bind view
			if (type == 1) {// 视频的情况，显示视频时长,显示播放按钮
				videoTime.setVisibility(View.VISIBLE);
				videoThumb.setVisibility(View.VISIBLE);
				videoTime.setText(TimeFormatterUtils.formatDuration(((PictureItem) pictureInfo.pictures.get(i)).videoDuration));
			} else { // 图片的情况，清除视频时长显示区域，清除播放按钮
				videoTime.setVisibility(View.GONE);
				videoThumb.setVisibility(View.GONE);
			}
			if (i == 0) {
				// A video in the first slot is forced to the half-size setting and loaded at half
				// width, whatever the picture count.
				if (type == 1) {
					QzoneUtil.setViewSize(context, ivw1, 2);
					loadPicture(ivw1, big_url, 2);
				} else {
					loadPicture(ivw1, big_url, displaynum);
				}
			} else if (i == 1) {
				loadPicture(ivw2, big_url, displaynum);
			} else if (i == 2) {
				viewMore.setVisibility(View.VISIBLE);
				viewMore.setText("+" + (totalNum - 2));
			}
		}
		// 图片数不足总数时，用空地址补齐detailholder的图片列表
		for (int i = 0; i < totalNum - displaynum; i++) {
			if (isForward) {
				detailHolder2.urls.add("");
			} else {
				detailHolder1.urls.add("");
			}
		}
	}

	// 绑定图片区域
	private boolean bindPictureSection(BusinessFeedData feed, boolean isForward) {
		// Returns true whenever picture info exists, even with an empty list. The refreshContent
		// callers use that result to skip the forward pictures and the video.
		if (feed == null) {
			return false;
		} else {
			// A forward clears and fills the summary picture views and reveals summaryLayout. The
			// feed's own path clears detailHolder1's urls and the main pictures, including the
			// shared video overlay.
			if (isForward) {
				summaryPicture1.setVisibility(View.GONE);
				summaryPicture2.setVisibility(View.GONE);
				summaryPicture2.setAlpha(1.0F);
				summaryMoreText.setVisibility(View.GONE);
				CellPictureInfo pictureInfo = feed.getPictureInfo();
				if (pictureInfo != null) {
					summaryLayout.setVisibility(View.VISIBLE);
					bindPictures(pictureInfo, summaryPicture1, summaryPicture2, summaryMoreText, isForward);
					return true;
				}

			} else {
				detailHolder1.urls.clear();
				picture1.setVisibility(View.GONE);
				picture2.setVisibility(View.GONE);
				rootLayout.findViewById(R.id.B).setVisibility(View.GONE);
				picture2.setAlpha(1.0F);
				morePicText.setVisibility(View.GONE);
				CellPictureInfo pictureInfo = feed.getPictureInfo();
				if (pictureInfo != null) {
					bindPictures(pictureInfo, picture1, picture2, morePicText, isForward);
					return true;
				}

			}
		}
		return false;
	}

	// 绑定时间
	private void bindTime() {
		// Sets an empty string when comm info is missing, so a reused view shows no time from an
		// earlier bind.
		CellFeedCommInfo commInfo = feedData.getFeedCommInfo();
		if (commInfo != null) {
			timeText.setText(commInfo.getTime());
		} else {
			timeText.setText("");
		}
	}

	// 绑定视频区域
	private boolean bindVideo(BusinessFeedData feed) {
		// Prefers the cover picture and falls back to the thumbnail url. It loads into picture1 at
		// half size and records the video url, cover url and duration in detailHolder1. The
		// overlay is hidden when there is no video info.
		if (feed == null) {
			return false;
		} else {
			VideoInfo videoInfo = feed.getVideoInfo();
			ImageView videoThumb = (ImageView) rootLayout.findViewById(R.id.B);
			TextView videoTime = (TextView) rootLayout.findViewById(R.id.aF);
			if (videoInfo != null) {
				String big_url = "";
				String thumb_url = "";
				if (videoInfo.coverPicture != null) {
					big_url = videoInfo.coverPicture.url;// 大图
				}
				if (videoInfo.thumbPicture != null) {
					thumb_url = videoInfo.thumbPicture.url;// 小图
				}
				if (TextUtils.isEmpty(big_url) && !TextUtils.isEmpty(thumb_url)) {
					big_url = thumb_url;
				}
				if (TextUtils.isEmpty(thumb_url) && !TextUtils.isEmpty(big_url)) {
					thumb_url = big_url;
				}
				QzoneUtil.setViewSize(context, picture1, 2);

				loadPicture(picture1, big_url, 2);
				videoTime.setText(TimeFormatterUtils.formatDuration(videoInfo.duration));
				videoTime.setVisibility(View.VISIBLE);
				videoThumb.setVisibility(View.VISIBLE);
				detailHolder1.videoUrl = videoInfo.video.url;
				detailHolder1.urls.add(big_url);
				detailHolder1.videoDuration = videoInfo.duration;
				return true;
			} else {
				videoTime.setVisibility(View.GONE);
				videoThumb.setVisibility(View.GONE);
			}
		}
		return false;
	}

	// 绑定标题(第一行字段)
	private void bindTitle() {
		// Title and flag are hidden first and shown only when there is something to show. Without
		// title info the feed's own summary is used as the title.
		flagIcon.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		CellTitleInfo titleInfo = feedData.getTitleInfo();
		if (titleInfo != null) {
			SpannableString ss = titleInfo.getDisplayTitle(titleText);
			if (!TextUtils.isEmpty(ss)) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(ss);
			}
		} else {
			bindSummaryText(feedData, titleText);
		}

		// 显示精选照片标识
		CellFeedCommInfo feedCommInfo = feedData.getFeedCommInfo();
		// Only this one appId and subId pair shows the flag. Any other pair leaves it hidden from
		// the reset above.
		if (feedCommInfo != null) {
			if (feedCommInfo.appId == 311) {
				if (feedCommInfo.subId == 217) {
					flagIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 绑定评论列表
	private void bindCommentList(BusinessFeedData feed) {
		// The container is emptied before the null check, so a reused view never shows old
		// comments even when the feed is null.
		LinearLayout container = (LinearLayout) rootLayout.findViewById(R.id.k);
		container.removeAllViews();
		if (feed == null) {
			return;
		}
		addCommentViews(feed.getCommentInfo(), container);
	}

	private void bindLikeInfo(QQAppInterface qqAppInterface) {

		CellLikeInfo likeInfo = feedData.getCellLikeInfo();
		// The literal 1 is VIEW_MODE_FEED and 2 is VIEW_MODE_DETAIL. Feed mode checks
		// getCellLikeInfo for null but reads the likers from getLikeInfo.
		if (viewMode == 1) {
			likeAvatar1.setVisibility(View.GONE);
			likeAvatar2.setVisibility(View.GONE);
			likeAvatar3.setVisibility(View.GONE);
			flagIcon.setVisibility(View.GONE);
			TextView textView = (TextView) rootLayout.findViewById(R.id.T);
			textView.setVisibility(View.GONE);
			if (likeInfo != null) {
				ArrayList likeList = feedData.getLikeInfo().likeMans;
				// The counter text appears only with more than three likers and shows the full
				// list size in the formatted resource string.
				if (likeList != null && likeList.size() > 3) {
					textView.setVisibility(View.VISIBLE);
					textView.setText(String.format(getContext().getResources().getString(com.tencent.qqlite.R.string.os),
							String.valueOf(likeList.size())));
				}
				if (likeList != null && likeList.size() > 0) {
					flagIcon.setVisibility(View.VISIBLE);
					Drawable drawable;
					int i = 0;
					Iterator iterator = likeList.iterator();
					loop0: do {
						if (!iterator.hasNext()) {
							break;
						}
						if (i > 3) {
							break;
						}
						CellLikeInfo.LikeMan likeMan = (CellLikeInfo.LikeMan) iterator.next();
						drawable = qqAppInterface.getFaceDrawable("" + likeMan.user.uin);
						// Only indices 0, 1 and 2 fill an avatar, taken from the start of the
						// list, where updateLikeUsers puts the current user.
						if (i == 0) {
							likeAvatar1.setImageDrawable(drawable);
							likeAvatar1.setVisibility(View.VISIBLE);
						} else if (i == 1) {
							likeAvatar2.setImageDrawable(drawable);
							likeAvatar2.setVisibility(View.VISIBLE);
						} else {
							if (i == 2) {
								likeAvatar3.setImageDrawable(drawable);
								likeAvatar3.setVisibility(View.VISIBLE);
							}
						}
						i++;
						continue loop0;
					} while (true);
				}
			}
		} else if (viewMode == 2) {
			// Detail mode first draws zero likes and the unliked icon, then overwrites both from
			// likeInfo when it exists.
			liked = false;
			likeCountText.setText("0");
			likeIcon.setImageResource(R.drawable.d);
			if (likeInfo != null) {
				int number = likeInfo.likeNum;
				likeCountText.setText("" + number);
				if (likeInfo.isLiked) {
					liked = true;
					likeIcon.setImageResource(R.drawable.e);
				}

			}
		}

	}

	/**
	 * Hides the content text and both pictures first, then prefers the thumb's title over its
	 * summary for the text. A picture is loaded at full width with the height of a half-size
	 * image. Returns true if text or a picture was bound.
	 */
	private boolean bindLeftThumb() {
		contentText.setVisibility(View.GONE);
		picture1.setVisibility(View.GONE);
		picture2.setVisibility(View.GONE);
		CellLeftThumb leftThumb = feedData.getLeftThumb();
		if (leftThumb == null) {
			return false;
		}
		boolean result = false;
		String title = leftThumb.getTitle();
		String title1 = leftThumb.getSummary();
		if (!TextUtils.isEmpty(title)) {
			result = true;
			SpannableString summary = leftThumb.getDisplayTitle(contentText);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(summary);
			detailHolder1.summary = summary;
		} else if (!TextUtils.isEmpty(title1)) {
			result = true;
			SpannableString summary = leftThumb.getDisplaySummary(contentText);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(summary);
			detailHolder1.summary = summary;
		}

		PictureItem picItem = leftThumb.getPicture();
		if (picItem != null) {
			String big_url = picItem.bigPicture.url;// 原图
			String thumb_url = picItem.thumbPicture.url;// 缩略图
			if (TextUtils.isEmpty(big_url) && !TextUtils.isEmpty(thumb_url)) {
				big_url = thumb_url;
			}
			setPictureLayout(picture1, 0);
			loadPicture(picture1, big_url, 1);
			result = true;
			detailHolder1.urls.add(big_url);
		}
		return result;
	}

	/**
	 * Type 0 uses the screen width minus twice dimension e as width and half of that minus
	 * dimension d as height. Type 1 uses that half for both. For example, with a width of 320, e =
	 * 10 and d = 6, type 0 gives 300 by 147 and type 1 gives 147 by 147.
	 */
	private void setPictureLayout(ImageView ivw, int type) {
		if (type == 0) {
			int width = screenWidth - (int) context.getResources().getDimension(R.dimen.e) * 2;
			int height = (screenWidth - (int) context.getResources().getDimension(R.dimen.e) * 2 - (int) context
					.getResources().getDimension(R.dimen.d)) / 2;
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ivw.getLayoutParams();
			params.width = width;
			params.height = height;
			ivw.setLayoutParams(params);
		} else if (type == 1) {
			int width = (screenWidth - (int) context.getResources().getDimension(R.dimen.e) * 2 - (int) context
					.getResources().getDimension(R.dimen.d)) / 2;
			int height = (screenWidth - (int) context.getResources().getDimension(R.dimen.e) * 2 - (int) context
					.getResources().getDimension(R.dimen.d)) / 2;
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ivw
					.getLayoutParams();
			params.width = width;
			params.height = height;
			ivw.setLayoutParams(params);
		}

	}

	/**
	 * Copies the author uin, app id and cell ids into the holder. A null feed, as when there is no
	 * forwarded original, leaves the holder as resetViews left it.
	 */
	private void fillDetailHolder(BusinessFeedData feed, ViewDetailHolder holder) {
		if (feed != null) {
			CellUserInfo user = feed.getCellUserInfo();
			if (user != null && user.user != null) {
				holder.uin = user.user.uin;
			}
			CellFeedCommInfo feedCommInfo = feed.getFeedCommInfo();
			if (feedCommInfo != null) {
				holder.appId = feedCommInfo.appId;
			}

			CellIdInfo idInfo = feed.getIdInfo();
			if (idInfo != null) {
				holder.cellId = idInfo.cellId;
				holder.subCellId = idInfo.subCellId;
			}
		}
	}

	@Override
	protected void refreshContent() {
		// Without a QQAppInterface runtime the method returns before the reset, so the views keep
		// what they showed before.
		AppRuntime appRuntime = BaseApplicationImpl.getApplication().getRuntime();
		if (appRuntime == null || !(appRuntime instanceof QQAppInterface)) {
			return;
		}
		QQAppInterface qqapp = (QQAppInterface) appRuntime;
		BusinessFeedData feed = feedData;
		// forward may be null, and every helper given it checks for null.
		BusinessFeedData forward = feedData.getOriginalFeed();
		// The reset must come before fillDetailHolder, because resetViews clears or creates the
		// holders that fillDetailHolder writes.
		resetViews();
		fillDetailHolder(feed, detailHolder1);
		fillDetailHolder(forward, detailHolder2);
		if (viewMode == FeedContent.VIEW_MODE_CELL) {
			bindUserInfo(qqapp);
			bindTitle();
			// 有左侧缩略图，或转发内容没有图片时，绑定视频
			boolean hasLeftThumb = bindLeftThumb();
			// The || short-circuits, so with a left thumb the forward pictures are never bound and
			// only the video is tried.
			if (hasLeftThumb || !bindPictureSection(forward, false)) {
				bindVideo(feed);
			}
			// The forward's summary is bound through the non-forward path, so it lands in
			// contentText and detailHolder1. If it is non-empty it replaces any left-thumb text.
			bindSummaryText(forward, contentText);
			bindTime();
			if (contentText.getVisibility() == View.GONE && picture1.getVisibility() == View.GONE
					&& audioContainer.getVisibility() == View.GONE) {
				bottomBar.setVisibility(View.GONE);// 下面的控件都没有显示时，隐藏bottomBar
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
		} else if (viewMode == FeedContent.VIEW_MODE_DETAIL) {
			// Each result is combined with |=, so every bind runs even after one has already found
			// content.
			boolean hasContent = false;
			hasContent |= bindSummaryText(feed, contentText); // 正文部分显示摘要
			hasContent |= bindSummaryTextWithName(forward, summaryText, true);

			bindUserInfo(qqapp);
			hasContent |= bindAudio();
			// feed没有图片时，再绑定forward图片，防止出现两份图片
			boolean hasPicture = bindPictureSection(feed, false);
			if (!hasPicture) {
				hasPicture = bindPictureSection(forward, true);
			}
			hasContent |= hasPicture;

			// The video is tried only when neither the feed nor its forward had picture info, so
			// the two never share picture1.
			if (!hasPicture) {
				hasContent |= bindVideo(feed);
			}
			bindTime();
			bindLikeInfo(qqapp);
			bindCommentList(feed);

			// The left thumb is the last resort. It hides the content text and pictures first,
			// which costs nothing here because nothing else counted as content.
			if (!hasContent) {
				hasContent |= bindLeftThumb();
			}
			// 既无正文，无相册，无视频则显示该动态已删除
			if (!hasContent) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.b);

				// detailHolder1 carries the placeholder text as its summary so a listener gets the
				// same text the view shows.
				detailHolder1.summary = new SpannableString(emptyText.getText());

			}
			// Posting delays the check until after layout, when getLayout and getLineCount
			// describe the rendered text.
			contentText.post(new Runnable() {
				@Override
				public void run() {
					if (contentText.getVisibility() != View.GONE && contentText.getLineCount() > 0
							&& (contentText.getLayout().getEllipsisCount(contentText.getLineCount() - 1) > 0
							|| contentText.getLineCount() > 4)) {
						// 末行有省略号或超过四行时为折叠状态
						expandText.setVisibility(View.VISIBLE);
						expandText.setClickable(true);
						contentText.invalidate();
						isSummaryFull = false;
					}
					// The forward summary stays clickable only when its last line is ellipsized or
					// it runs past two lines. Otherwise its touch listener is removed.
					if (summaryText.getVisibility() != View.GONE && summaryText.getLineCount() > 0) {
						if (summaryText.getLayout().getEllipsisCount(summaryText.getLineCount() - 1) <= 0
								&& summaryText.getLineCount() <= 2) {
							summaryText.setOnTouchListener(null);
						} else {
							summaryText.setClickable(true);
						}
					}
				}
			});

			// The result is ignored here because hasContent has already decided the empty state
			// above.
			applyTopicHeader(hasPicture);

		} else if (viewMode == FeedContent.VIEW_MODE_FEED) {
			bindTime();
			boolean hasContent = false;
			// A single | is used so both summaries are bound even when the first one succeeds.
			hasContent |= bindSummaryText(feed, contentText) | bindSummaryTextWithName(forward, summaryText, true);

			hasContent |= bindAudio();
			// feed没有图片时，再绑定forward图片
			boolean hasPicture = bindPictureSection(feed, false);
			if (!hasPicture) {
				hasPicture = bindPictureSection(forward, true);
			}
			hasContent |= hasPicture;

			if (!hasPicture) {
				hasContent |= bindVideo(feed);
			}
			bindLikeInfo(qqapp);
			// In feed mode the topic header counts as content and so prevents the placeholder
			// text.
			hasContent |= applyTopicHeader(hasPicture);
			// The placeholder is the same string resource that detail mode puts in emptyText.
			if (!hasContent) {
				contentText.setText(R.string.b);
				contentText.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 对于话题类的feed，头部的特殊处理
	 */
	protected boolean applyTopicHeader(boolean hasContent) {
		// Callers pass hasPicture, so the header applies only when no picture was bound and the
		// content text starts with the literal prefix in the condition.
		String contentStr = contentText.getText().toString();
		if (!TextUtils.isEmpty(contentStr) && !hasContent && contentStr.startsWith("我在#")) {
			// The size matches setPictureLayout type 0 but reads the display metrics directly
			// instead of the static screenWidth.
			int width = context.getResources().getDisplayMetrics().widthPixels;
			width = width - (int) context.getResources().getDimension(R.dimen.e) * 2;
			int height = (context.getResources().getDisplayMetrics().widthPixels
					- (int) context.getResources().getDimension(R.dimen.e) * 2 - (int) context.getResources()
					.getDimension(R.dimen.d));
			height /= 2;
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) picture1.getLayoutParams();
			params.width = width;
			params.height = height;
			picture1.setLayoutParams(params);

			picture1.setVisibility(View.VISIBLE);
			// drawableRes tells a listener that picture1 shows a fixed resource and not a
			// downloaded url.
			picture1.setImageResource(R.drawable.c);
			detailHolder1.drawableRes = R.drawable.c;
			// The span is built from the plain string, so any spans set by the summary bind are
			// dropped. It colors from index 2 to the end and leaves the first two characters as
			// they were.
			StringBuilder stringBuilder = new StringBuilder(contentStr);
			SpannableString span = new SpannableString(stringBuilder.toString());
			span.setSpan(new ForegroundColorSpan(contentText.getResources().getColor(R.color.a)), 2, span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentText.setText(span);
			detailHolder1.summary = span;

			return true;
		}
		return false;
	}

	/**
	 * Sets the count to "0" and returns early for null info, a null list or an empty list.
	 * Otherwise each comment gets a TextView tagged with its Comment, followed by one tagged view
	 * per Reply. onClick uses these tags to offer deletion.
	 */
	public void addCommentViews(CellCommentInfo cellComment, LinearLayout container) {
		TextView commentCount = (TextView) rootLayout.findViewById(R.id.j);
		commentCount.setText("0");
		if (cellComment == null) {
			return;
		}
		Context context = container.getContext();
		ArrayList comments = ((CellCommentInfo) cellComment).comments;

		if (comments == null) {
			return;
		}
		boolean emptyComment = true;
		int len = 0;
		if (comments != null) {
			len = len + comments.size();
			if (len > 0) {
				emptyComment = false;
			}
		}
		if (emptyComment) {
			return;
		}
		commentCount.setText(String.valueOf(len));
		for (Object entry : comments) {
			Comment comment = (Comment) entry;
			TextView commentView = createCommentView(context);

			if (isDeletable(comment)) {
				AlphaHelper.setPressDimming(commentView);
			}
			commentView.setOnClickListener(this);
			commentView.setTag(comment);

			String commentNickname = comment.user.nickName;
			String commentContent = comment.content;
			// The literal emoji tag is replaced with string resource e before the text goes
			// through emoji conversion.
			if (commentContent.contains("[em]e10006[/em]")) {
				commentContent = commentContent.replace("[em]e10006[/em]", context.getResources().getString(R.string.e));
			}
			SpannableString spannableString = StringUtil.toEmojiSpannable(commentNickname + ": " + commentContent, commentView);
			// A color of -1 is opaque white and covers the commenter's nickname.
			spannableString.setSpan(new ForegroundColorSpan(-1), 0, commentNickname.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentView.setText(spannableString);
			container.addView(commentView);
			List replyList = ((Comment) comment).replies;
			if (replyList != null && replyList.size() > 0) {
				for (Object replyObj : replyList) {
					Reply reply = (Reply) replyObj;
					// Each reply is given its parent's comment id and owner uin. A later tap that
					// passes this Reply to showDeleteDialog therefore carries both.
					reply.commentId = comment.commentId;
					reply.commentOwnerUin = comment.user.uin;
					commentView = createCommentView(context);

					if (isDeletable(reply)) {
						AlphaHelper.setPressDimming(commentView);
					}
					commentView.setOnClickListener(this);
					commentView.setTag(reply);

					String replyNickname = reply.user.nickName;
					String replyTarget = reply.targetUser.nickName;
					String replyContent = reply.content;
					if (replyContent.contains("[em]e10006[/em]")) {
						replyContent = replyContent.replace("[em]e10006[/em]", context.getResources().getString(
								R.string.e));
					}
					spannableString = StringUtil.toEmojiSpannable(replyNickname + "回复" + replyTarget + ": " + replyContent,
							commentView);

					spannableString.setSpan(new ForegroundColorSpan(-1), 0, replyNickname.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The +2 skips the two-character literal between the names. For example, "Ann"
					// followed by that literal and "Bo" puts the target span at 5 to 7.
					spannableString.setSpan(new ForegroundColorSpan(-1), replyNickname.length() + 2,
							replyNickname.length() + 2 + replyTarget.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentView.setText(spannableString);
					container.addView(commentView);
				}
			}
		}
	}

	private TextView createCommentView(Context context) {
		TextView commentView = new TextView(context);
		// Full width (-1) by wrap-content height (-2), with a top margin from dimension a. Text
		// size unit 0 is pixels.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
		params.setMargins(0, (int) context.getResources().getDimension(R.dimen.a), 0, 0);
		commentView.setLayoutParams(params);
		commentView.setTextSize(0, context.getResources().getDimension(R.dimen.b));
		commentView.setTextColor(context.getResources().getColor(R.color.b));
		return commentView;
	}

	/**
	 * The icon, animation and state always go back to idle. The shared player is stopped only when
	 * its current playable has this instance's audio key, so stopping this item never cuts off
	 * another item's playback.
	 */
	public void stopAudio() {
		setAudioState(AUDIO_STATE_IDLE);
		audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.h));
		voiceBubble.stopVolumeAnimation();
		if (audioPlayer != null) {
			ISoundPlayable r = audioPlayer.getCurrentPlayable();
			if (r != null && r.getAudioKey() != null && r.getAudioKey().equals(getAudioKey())) {
				audioPlayer.stop();
			}
		}
	}

	public void downloadAudio() {
		// Takes the first audio item, derives audioKey and the cache path from its url and starts
		// a load task. The state becomes downloading before start.
		ArrayList audios = feedData.getAudioList();
		if (audios != null && audios.get(0) != null) {
			AudioInfo audioInfo = (AudioInfo) audios.get(0);
			if (audioInfo != null) {// audio info 只领取第一个
				final String url = audioInfo.url;
				audioKey = Utils.Crc64String(url);
				ILoadFileTask loader = FeedEnv.getInstance().createLoadFileTask(url, getAudioFilePath(), context);
				loader.setContentTypes(new String[] { "text/html", "image", "text/plain" });
				setAudioState(AUDIO_STATE_DOWNLOADING);
				loader.setCallback(new ILoadFileTask$OnHttpLoadFileCallback() {

					@Override
					public void onLoaded(final String filePath, String filePathForFullLoad) {
						// Playback starts only if the state is still downloading. A tap during the
						// download moves it to idle through stopAudio, and the finished file is
						// then ignored.
						if (audioState == AUDIO_STATE_DOWNLOADING) {
							playAudio(filePathForFullLoad);
							playingAudioKey = url;
						}
					}

					@Override
					public void onNetLoaded(int row, String filePath, String filePathForFullLoad) {
					}

					@Override
					public void onLoading() {
					}

				});
				loader.start();
			}
		}

	}

	private void onPraiseClick(View v) {
		// Likes are sent only for a feed whose local info is not fake. Otherwise a toast shows and
		// the listener is asked to refresh.
		CellLikeInfo likeInfo = feedData.getLikeInfo();
		if (likeInfo != null) {
			LikeBtnClickData clickData = new LikeBtnClickData();
			if (feedData.getLocalInfo().isFake()) {
				QQToast.makeText(context, R.string.c, Toast.LENGTH_SHORT).show();
				clickData.needRefresh = true;
			} else {
				sendLike(v, feedData);
			}
			// sendLike has already flipped isLiked, so playAnimation is true exactly when the tap
			// produced a like.
			clickData.playAnimation = likeInfo.isLiked;
			elementClickListener.onElementClick(v, FeedElement.PRAISE_BUTTON, position, clickData);
		}
		// Count and icon are redrawn from the model that sendLike updated, without a full rebind.
		// Both views exist only in detail mode.
		likeCountText.setText(""+likeInfo.likeNum);
		likeIcon.setImageResource(likeInfo.isLiked ? R.drawable.e : R.drawable.d);
		CellUserInfo userInfo = feedData.getCellUserInfo();
		if (userInfo != null && userInfo.user != null) {
			long uin = userInfo.user.uin;
			if (uin > 0) {
				AppRuntime appRuntime = BaseApplicationImpl.getApplication().getRuntime();
				if (appRuntime != null && appRuntime instanceof QQAppInterface) {
					QQAppInterface qqapp = (QQAppInterface) appRuntime;
					DataReportUtils.submitReport(qqapp,
							DataReportUtils.buildTreListReport().setAction("clk_trelist_like").setExtra(String.format("%d", uin)).build(qqapp));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The activity's canClick decides by view id whether the tap proceeds. This assumes
		// context is a BaseActivity.
		int id = v.getId();
		BaseActivity sActivity = (BaseActivity) context;
		if (!sActivity.canClick(id)) {
			return;
		}

		// Detail mode handles every tappable view. Feed mode handles only delete, audio and the
		// two pictures, and cell mode handles nothing.
		if (viewMode == FeedContent.VIEW_MODE_DETAIL) {

			if (id == R.id.Z || id == R.id.Y) {
				onPraiseClick(v);
			} else if (id == R.id.z) { // 图片1
				if (elementClickListener != null) {
					detailHolder1.index = 0;
					elementClickListener.onElementClick(v, FeedElement.PHOTO, position, detailHolder1);
				}
			} else if (id == R.id.A) {// 图片2
				if (elementClickListener != null) {
					detailHolder1.index = 1;
					elementClickListener.onElementClick(v, FeedElement.PHOTO, position, detailHolder1);
				}
			} else if (id == R.id.al || id == R.id.s) {
				if (elementClickListener != null && !isSummaryFull) {
					elementClickListener.onElementClick(v, FeedElement.SUMMARY, position, detailHolder1);
				}
			} else if (id == R.id.c) {// 播放音频
				switch (audioState) {
				case AUDIO_STATE_IDLE:
					downloadAudio();
					break;
				case AUDIO_STATE_DOWNLOADING:
				case AUDIO_STATE_PLAYING:
					stopAudio();
					break;
				default:
					break;
				}
			} else if (id == R.id.av) {// 转发的第一张照片
				if (elementClickListener != null) {
					detailHolder2.index = 0;
					elementClickListener.onElementClick(v, FeedElement.PHOTO, position, detailHolder2);
				}
			} else if (id == R.id.aw) {// 转发的第二张照片
				if (elementClickListener != null) {
					detailHolder2.index = 1;
					elementClickListener.onElementClick(v, FeedElement.PHOTO, position, detailHolder2);
				}
			} else if (id == R.id.au) {// 转发的摘要
				if (elementClickListener != null) {
					elementClickListener.onElementClick(v, FeedElement.SUMMARY, position, detailHolder2);
				}
			} else if (id == R.id.a) {// 评论按钮
				// For a fake feed a toast shows and the listener gets COMMENT_BUTTON with true.
				// Otherwise an activity opens with the feed wrapped as a parcelable and a report
				// is sent.
				if (getFeedData().getLocalInfo().isFake()) {
					QQToast.makeText(context, R.string.c, Toast.LENGTH_SHORT).show();
					if (elementClickListener != null) {
						elementClickListener.onElementClick(v, FeedElement.COMMENT_BUTTON, position, true);
					}
				} else {
					Intent intent = new Intent(context, QZoneVoiceTranslatedToTextActivity.class);
					Bundle bd = new Bundle();
					bd.putParcelable("FeedData", ParcelableWrapper.obtain((getFeedData())));
					intent.putExtras(bd);
					context.startActivity(intent);
					AppRuntime appRuntime = BaseApplicationImpl.getApplication().getRuntime();
					if (appRuntime != null && appRuntime instanceof QQAppInterface) {
						QQAppInterface qqapp = (QQAppInterface) appRuntime;
						DataReportUtils.submitReport(qqapp,
								DataReportUtils.buildTreCommdReport().setAction("clk_tre_commd").build(qqapp));
					}
				}
			} else if (id == R.id.o) {

				CellUserInfo userInfo = feedData.getCellUserInfo();
				if (userInfo != null && userInfo.user != null) {
					String userInfoUin = String.valueOf(userInfo.user.uin);
					FriendProfileImageActivity.start(v, context, userInfoUin);
					AppRuntime appRuntime = BaseApplicationImpl.getApplication().getRuntime();
					if (appRuntime != null && appRuntime instanceof QQAppInterface) {
						QQAppInterface qqapp = (QQAppInterface) appRuntime;
						DataReportUtils.submitReport(qqapp,
								DataReportUtils.buildFeedsClickReport().setAction("feeds_click_avatar").build(qqapp));
					}
				}
			} else {
				// Comment and reply views are created without ids, so they fall through to here
				// and are recognised by their tag.
				Object tag = v.getTag();
				if (tag instanceof Comment) {
					Comment comment = (Comment) tag;
					if (isDeletable(comment)) {
						showDeleteDialog(comment);
					}
				} else if (tag instanceof Reply) {
					Reply reply = (Reply) tag;
					if (isDeletable(reply)) {
						showDeleteDialog(reply);
					}
				}
			}
		} else if (viewMode == FeedContent.VIEW_MODE_FEED) {
			if (id == R.id.m) {// 删除
				if (elementClickListener != null) {
					elementClickListener.onElementClick(v, FeedElement.DELETE_BUTTON, position, feedData);
				}
			} else if (id == R.id.c) {// 音乐图标
				// In feed mode the audio row only shows a toast. The pictures show one of two
				// toasts, chosen by whether detailHolder1 has a video url.
				QQToast.makeText(getContext(), com.tencent.qqlite.R.string.if_, Toast.LENGTH_SHORT).show();
			} else if (id == R.id.z || id == R.id.A) {
				if (TextUtils.isEmpty(detailHolder1.videoUrl)) {
					QQToast.makeText(getContext(), com.tencent.qqlite.R.string.gt, Toast.LENGTH_SHORT).show();
				} else {
					QQToast.makeText(getContext(), com.tencent.qqlite.R.string.if_, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * True when the logged-in uin wrote the comment or reply, or owns the feed itself.
	 */
	private boolean isDeletable(Object commentOrReply) {
		long uin = LoginData.getInstance().getUin();
		if (commentOrReply instanceof Comment) {
			Comment comment = (Comment) commentOrReply;
			if (comment.user != null && comment.user.uin == uin) {
				return true;
			}
			if (getFeedData().getUser().uin == uin) {
				return true;
			}
		} else if (commentOrReply instanceof Reply) {
			Reply reply = (Reply) commentOrReply;
			if (reply.user != null && reply.user.uin == uin) {
				return true;
			}
			if (getFeedData().getUser().uin == uin) {
				return true;
			}
		}
		return false;
	}

	private void showDeleteDialog(final Object commentOrReply) {
		// Reuses the long-press dialog layout with its second button hidden. Confirming sends the
		// matching delete with uiHandler, dismisses the dialog and submits a report.
		final Dialog dialog = QQwatchDialogUtils.createDialog(context, R.layout.l);
		Button button = (Button) dialog.getWindow().findViewById(R.id.n);
		View unlikeButton = dialog.getWindow().findViewById(R.id.S);
		unlikeButton.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentOrReply instanceof Comment) {
					QZoneWriteOperationService.getInstance().deleteComment(uiHandler, getFeedData(), (Comment) commentOrReply);
				} else if (commentOrReply instanceof Reply) {
					QZoneWriteOperationService.getInstance().deleteReply(uiHandler, getFeedData(), (Reply) commentOrReply);
				}
				dialog.dismiss();
				AppRuntime appRuntime = BaseApplicationImpl.getApplication().getRuntime();
				if (appRuntime != null && appRuntime instanceof QQAppInterface) {
					QQAppInterface qqapp = (QQAppInterface) appRuntime;
					DataReportUtils.submitReport(qqapp,
							DataReportUtils.buildTreCommdReport().setAction("clk_tre_delcom").build(qqapp));
				}
			}
		});
		dialog.show();
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;

	}

	@Override
	public void bindData(BusinessFeedData section, FeedViewSection.FeedViewOptions viewOptions) {
		super.bindData(section, viewOptions);
	}

	public BusinessFeedData getFeedData() {
		return feedData;
	}

	@Override
	public void setElementClickListener(OnFeedElementClickListener listener) {
		super.setElementClickListener(listener);
	}

	@Override
	public void setPosition(int position) {
		super.setPosition(position);
	}

	@Override
	public boolean isRecyclable() {
		return true;
	}

	@Override
	protected void onRecycled() {
		super.onRecycled();
	}

	private void showLongClickMenu() {
		// The like button's label reflects the current state. The delete button appears only when
		// the feed owner's uin as a string equals the current account uin.
		CellLikeInfo likeInfo = feedData.getLikeInfo();
		CellUserInfo userInfo = feedData.getCellUserInfo();
		final Dialog dialog = QQwatchDialogUtils.createDialog(context, R.layout.l);
		Button button = (Button) dialog.getWindow().findViewById(R.id.n);
		Button likeButton = (Button) dialog.getWindow().findViewById(R.id.S);
		if (likeInfo.isLiked) {
			likeButton.setText(context.getResources().getString(R.string.g));// 取消赞
		} else {
			likeButton.setText(context.getResources().getString(R.string.f));// 点赞
		}

		String feedDataUin = String.valueOf(userInfo.getUser().uin);
		String localUin = BaseActivity.sTopActivity.app.getCurrentAccountUin();
		if (feedDataUin.equals(localUin)) {// 如果是当前登录用户发布的动态，则点赞与删除都可用，否则只有点赞可用
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
		likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the same path as tapping the like icon, then closes the dialog.
				onPraiseClick(v);
				dialog.dismiss();
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (elementClickListener != null) {
					elementClickListener.onElementClick(v, FeedElement.DELETE_BUTTON, position, feedData);
				}
				// 延迟dismiss
				Handler han = new Handler(Looper.getMainLooper());
				// The dismiss runs 200 ms later on the main looper.
				han.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 200);
			}

		});
		dialog.show();
	}

	@Override
	public void onLayoutLongClick() {
		showLongClickMenu();
		cancelTouch((View) rootLayout);
	}

	void cancelTouch(View v) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and the coordinates are zero. The event is
		// recycled after dispatch because it was obtained from the MotionEvent pool.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
		v.dispatchTouchEvent(cancel); // 发送Cancel事件，结束当前的触摸序列
		cancel.recycle();
	}

	/**
	 * Created on the main looper and handed to the comment and reply delete calls in
	 * showDeleteDialog.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			default:
				break;
			}
		}

	};

	/**
	 * What a tap on the like button tells the feed screen: refresh the list (the feed is still
	 * uploading), play the like animation (the feed is now liked).
	 */
	public static class LikeBtnClickData {
		/**
		 * onPraiseClick sets needRefresh only for a fake feed. playAnimation copies isLiked after
		 * the toggle.
		 */
		public boolean needRefresh;
		public boolean playAnimation;
	}
}
