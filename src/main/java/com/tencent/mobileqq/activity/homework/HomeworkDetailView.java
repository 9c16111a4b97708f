/*
 * Fills a homework row view from a DetailHolder and handles taps on it. The hosting context must
 * implement onHomeworkElementClickListener, because the constructor casts it. bind reuses or
 * inflates the layout, looks up its child views, then shows or hides each part depending on
 * whether the holder field is empty. A tap on the row opens the detail activity, a tap on the
 * image goes to the host's zoom, and a tap on the voice bubble starts or stops playback. Voice
 * playback goes prepareVoice on a worker thread, then the cache check or download, then startVoice
 * posted to the UI thread. All instances share one AudioMediaPlayer and the static
 * currentVoiceUrl, so only one clip plays at a time.
 */
package com.tencent.mobileqq.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.transfile.HttpDownloader;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.mobileqq.watch.view.VoiceVolumeBubbleView;
import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.ISoundPlayable;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

import java.io.File;

public class HomeworkDetailView implements OnCompletionListener, OnClickListener, ISoundPlayable
{
	View rootView;
	TextView dateView;
	TextView titleView;
	TextView contentView;
	URLImageView imageView;
	FrameLayout voiceLayout;
	TextView voiceTimeView;
	VoiceVolumeBubbleView voiceBubble;
	ImageView voicePlayIcon;
	LinearLayout homeworkLayout;

	AudioMediaPlayer mediaPlayer;

	onHomeworkElementClickListener clickListener;
	Context context;

	/**
	 * 0 means idle, 2 means preparing or downloading (set in prepareVoice) and 1 means playing
	 * (set in startVoice).
	 */
	int playState = 0;
	private HomeworkBaseActivity.DetailHolder holder;
	String groupId;
	/**
	 * This is static so that any newly bound row can tell whether its clip is the one now playing.
	 */
	static String currentVoiceUrl;

	HomeworkDetailView(Context context)
	{
		this.clickListener = (onHomeworkElementClickListener) context;
		this.context = context;
	}

	public View bind(HomeworkBaseActivity.DetailHolder holder, View view, String groupId, boolean detailPage)
	{
		if (view == null)
		{
			rootView = View.inflate(this.context, R.layout.aH, null);
		} else
		{
			rootView = view;
		};
		this.holder = holder;
		this.groupId = groupId;
		initViews();
		fillViews(detailPage);
		return rootView;
	}

	private void initViews()
	{
		dateView = (TextView) rootView.findViewById(R.id.lm);
		titleView = (TextView) rootView.findViewById(R.id.kh);
		homeworkLayout = (LinearLayout) rootView.findViewById(R.id.ef);
		contentView = (TextView) rootView.findViewById(R.id.kS);
		imageView = (URLImageView) rootView.findViewById(R.id.eh);
		voiceLayout = (FrameLayout) rootView.findViewById(R.id.ee);
		voiceTimeView = (TextView) rootView.findViewById(R.id.kM);
		voiceBubble = (VoiceVolumeBubbleView) rootView.findViewById(R.id.gl);
		voicePlayIcon = (ImageView) rootView.findViewById(R.id.eQ);
		contentView.setSingleLine(false);
		// The singleton is looked up only once per instance and then kept across rebinds.
		if (mediaPlayer == null)
		{
			mediaPlayer = AudioMediaPlayer.getInstance();
		}
	}

	private void fillViews(boolean fullView)
	{
		String date = holder.dateLabel;
		if (TextUtils.isEmpty(date))
		{
			dateView.setVisibility(View.GONE);
		} else
		{
			dateView.setVisibility(View.VISIBLE);
			dateView.setText(date);
		}
		if (!TextUtils.isEmpty(holder.title))
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(holder.title);
		} else
		{
			titleView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(holder.content))
		{
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(holder.content);
		} else
		{
			contentView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(holder.imageUrl))
		{
			this.imageView.setVisibility(View.VISIBLE);
			// The drawable is requested at 0x0 and resized once it loads.
			URLDrawable drawable = URLDrawable.getDrawable(holder.imageUrl, 0, 0);
			drawable.setAutoDownload(true);
			imageView.setImageDrawable(drawable);
			imageView.setURLDrawableDownListener(new URLDrawableDownListener.Adapter()
			{
				@Override
				public void onLoadSuccessed(View view, URLDrawable drawable)
				{
					// The view is set to screen width, and its height follows the image's aspect
					// ratio but never exceeds the width. On a 1080 screen, an 800x400 image gives
					// a ratio of 0.5 and a height of 540, while a 400x800 image is capped at
					// 1080x1080. The cast requires the image's parent to be a LinearLayout.
					int width = drawable.getIntrinsicWidth();
					int height = drawable.getIntrinsicHeight();
					int screenWidth = ViewUtils.getScreenWidth();
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) HomeworkDetailView.this.imageView
							.getLayoutParams();

					float ratio = (float) height / width;
					int scaledHeight;
					if (ratio >= 1.0f)
					{
						scaledHeight = screenWidth;
					} else
					{
						scaledHeight = (int) (screenWidth * ratio);
					}
					params.width = screenWidth;
					params.height = scaledHeight;
					HomeworkDetailView.this.imageView.setLayoutParams(params);
				}
			});
			this.imageView.setOnClickListener(this);
			// The URL is kept in the tag because onClick reads it back to pass to showZoomImage.
			this.imageView.setTag(holder.imageUrl);
			AlphaHelper.setPressDimming(imageView);
		} else
		{
			this.imageView.setVisibility(View.GONE);
			this.imageView.setOnClickListener(null);
		}
		if (!TextUtils.isEmpty(holder.voiceUrl))
		{
			voiceLayout.setVisibility(View.VISIBLE);
			voiceLayout.setTag(holder.voiceUrl);
			voiceTimeView.setText(holder.voiceTime);
			// voiceTime must be a decimal integer string, since it is both shown as text and
			// parsed here.
			voiceBubble.setmRecordTime(Integer.valueOf(holder.voiceTime));
			// When a row is rebound while its own clip is playing, it shows the playing state
			// again instead of resetting.
			if (mediaPlayer.status == 1 && currentVoiceUrl.equals(holder.voiceUrl))
			{
				voicePlayIcon.setImageResource(R.drawable.mU);
				voiceBubble.startPlaying();
			} else
			{
				voicePlayIcon.setImageResource(R.drawable.mV);
				voiceBubble.stopPlaying();
			}
		} else
		{
			voiceLayout.setVisibility(View.GONE);
		}
		if (fullView)
		{
			// Only in the full view does the row carry the homework id and respond to taps. In the
			// other mode its listener is removed.
			homeworkLayout.setTag(holder.homeworkId);
			homeworkLayout.setOnClickListener(this);
			AlphaHelper.setPressDimming(homeworkLayout);
		} else
		{
			homeworkLayout.setOnClickListener(null);
		}
		voiceLayout.setOnClickListener(this);
		AlphaHelper.setPressDimming(voiceLayout);
	}

	@Override
	public void onClick(View v)
	{
		// A view without a tag is ignored, including a hidden voice layout that was never tagged.
		Object tag = v.getTag();
		if (tag == null)
			return;
		if (v.getId() == R.id.ef)
		{
			String id = (String) tag;
			// Playback is stopped before the detail activity is opened.
			stopVoice();
			Intent intent = new Intent(BaseActivity.sTopActivity, TroopHomeWorkActivity.class);
			intent.putExtra("group_id", this.groupId);
			intent.putExtra("hw_id", id);
			context.startActivity(intent);
		} else if (v.getId() == R.id.ee)
		{
			final String uri = (String) tag;
			// A tap starts playback only when idle. A tap while preparing or playing stops it, so
			// the same tap toggles.
			switch (playState)
			{
				case 0:
					// Checking the file and downloading happen off the UI thread.
					ThreadManager.execute(new Runnable()
					{
						@Override
						public void run()
						{
							prepareVoice(uri);
						}
					});
					break;
				case 1:
				case 2:
					stopVoice();
					break;
			}
		} else if (v.getId() == R.id.eh)
		{
			String url = (String) tag;
			if (clickListener != null)
			{
				clickListener.showZoomImage(url, v);
			}
		}
	}

	private void setPlayState(int state)
	{
		playState = state;
	}

	private void startVoice(String path)
	{
		HomeworkDetailView.currentVoiceUrl = this.holder.voiceUrl;
		setPlayState(1);
		resetPreviousPlayer();
		this.mediaPlayer.setOnCompletionListener((OnCompletionListener) this);
		this.mediaPlayer.play(this, path);
		voiceBubble.startPlaying();
		voicePlayIcon.setImageResource(R.drawable.mU);
	}

	private void resetPreviousPlayer()
	{
		// The cast assumes that whatever the shared player is currently playing is a
		// HomeworkDetailView. Stopping it here updates that row's icon and bubble even if it is a
		// different row.
		HomeworkDetailView previous = (HomeworkDetailView) this.mediaPlayer.getCurrentPlayable();
		if (previous != null)
		{
			previous.voiceBubble.stopPlaying();
			previous.voicePlayIcon.setImageResource(R.drawable.mV);
			previous.setPlayState(0);
			this.mediaPlayer.stop();
		}
	}

	final void prepareVoice(String uri)
	{
		setPlayState(2);
		String[] split = uri.split("/");
		// The cache file name is the last "/" segment of the URI. For example, "x/y/z.amr" maps to
		// HwVoice/z.amr under the SD card root, so a clip downloaded once is played from disk on
		// later taps.
		final String localPath = AppConstants.SDCARD_ROOT + "HwVoice" + "/" + split[split.length - 1];
		FileUtils.createDirectory(AppConstants.SDCARD_ROOT + "HwVoice");
		File cacheFile = new File(localPath);
		if (cacheFile.exists())
		{
			rootView.post(new Runnable()
			{
				@Override
				public void run()
				{
					startVoice(localPath);
				}
			});
		} else
		{
			downloadVoice(localPath);
		}
	}

	private void downloadVoice(String localPath)
	{
		HttpDownloader downloader = new HttpDownloader();
		// Both callbacks post to the UI thread. On failure the state goes back to idle so the next
		// tap tries again, and a short failure toast is shown.
		downloader.setCallback(new HttpDownloader.OnHttpLoadFileCallback()
		{
			@Override
			public void onSuccess(String url, final String path)
			{
				HomeworkDetailView.this.rootView.post(new Runnable()
				{
					@Override
					public void run()
					{
						HomeworkDetailView.this.startVoice(path);
					}
				});
			}

			@Override
			public void onFail(int errorCode, String url, String path)
			{
				HomeworkDetailView.this.rootView.post(new Runnable()
				{
					@Override
					public void run()
					{
						HomeworkDetailView.this.setPlayState(0);
						QQToast.makeText(HomeworkDetailView.this.context, (CharSequence) "下载失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

		});
		downloader.download(holder.voiceUrl, localPath);
	}

	public void stopVoice()
	{
		// Clearing the URL means no row that is rebound afterwards will show itself as playing.
		HomeworkDetailView.currentVoiceUrl = "";
		setPlayState(0);
		resetPreviousPlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// When a clip ends, the row's UI and state are reset the same way as a manual stop.
		this.stopVoice();
	}

	@Override
	public String getSoundKey()
	{
		return null;
	}
}
