package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.utils.ProximitySensor;
import com.tencent.mobileqq.voice.PttHandler;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;

/**
 * Plays the voice messages of the chats, one at a time: the file of a sent voice, or the one a
 * received voice's uuid downloads to. While it plays the proximity sensor switches the sound to
 * the earpiece when the watch is held to the ear, and back to the speaker.
 */
public class MediaPlayerManager implements MediaPlayer.OnCompletionListener, ProximitySensor.ProximityChangeListener {
	private static MediaPlayerManager instance;
	private final QQAppInterface app;
	private MediaPlayer player;
	private ProximitySensor sensor;
	private ChatMessage playing;
	private ChatMessage pending;

	private MediaPlayerManager(QQAppInterface app) {
		this.app = app;
	}

	public static synchronized MediaPlayerManager getInstance(QQAppInterface app) {
		if (instance == null || instance.app != app) {
			instance = new MediaPlayerManager(app);
		}
		return instance;
	}

	/** The fields of a voice message's text: path, size, type, read, server path (uuid), md5, storage. */
	static String[] fields(ChatMessage m) {
		String msg = m.msg == null ? "" : m.msg;
		return (msg.startsWith("\u0016") ? msg.substring(1) : msg).split("\\|");
	}

	/** The file that plays the voice: its own path, or the file a received one downloads to. */
	public File getVoiceFile(ChatMessage m) {
		String[] f = fields(m);
		File own = new File(f[0]);
		if (own.isFile()) {
			return own;
		}
		String uuid = f.length > 4 && f[4].length() > 0 ? f[4] : f[0];
		return new File(app.getApp().getCacheDir(), "ptt_" + uuid.replaceAll("[^A-Za-z0-9_-]", "_") + ".amr");
	}

	public boolean isPlaying(ChatMessage m) {
		return playing != null && m != null && playing.uniseq == m.uniseq && player != null;
	}

	/** Plays the voice of m (its file downloaded first when it is not here yet); a playing one stops. */
	public void play(final ChatMessage m) {
		stop(false);
		final File file = getVoiceFile(m);
		if (file.isFile()) {
			start(m, file);
			return;
		}
		String[] f = fields(m);
		String uuid = f.length > 4 && f[4].length() > 0 ? f[4] : f[0];
		pending = m;
		((PttHandler) app.getBusinessHandler(PttHandler.PTT_HANDLER)).download(uuid, file.getPath(), new BusinessObserver() {
			public void onUpdate(int type, boolean isSuccess, Object data) {
				if (isSuccess && pending == m) {
					pending = null;
					start(m, file);
				}
			}
		});
	}

	private void start(ChatMessage m, File file) {
		try {
			player = new MediaPlayer();
			player.setDataSource(file.getPath());
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
		} catch (Exception e) {
			QLog.e("MediaPlayerManager", 1, "cannot play " + file + ": " + e);
			releasePlayer();
			return;
		}
		playing = m;
		sensor = new ProximitySensor(app.getApp(), this);
		sensor.start();
	}

	public void onCompletion(MediaPlayer mp) {
		stop(false);
	}

	/** The ear near: the earpiece plays; away: the speaker. */
	public void onProximityChanged(boolean near) {
		AudioManager am = (AudioManager) app.getApp().getSystemService(Context.AUDIO_SERVICE);
		am.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
		am.setSpeakerphoneOn(!near);
	}

	/** Stops the voice that plays (byUser: the user asked, not the player ending). */
	public void stop(boolean byUser) {
		releasePlayer();
		if (sensor != null) {
			sensor.stop();
			sensor = null;
			onProximityChanged(false);
		}
		playing = null;
		pending = null;
	}

	private void releasePlayer() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not started
			}
			player.release();
			player = null;
		}
	}
}
