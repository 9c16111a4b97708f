package com.tencent.common.app;

import android.media.MediaPlayer;

import com.tencent.image.MemoryCache;
import com.tencent.mobileqq.app.InjectUtils;
import com.tencent.module.IModule;
import com.tencent.module.Module_QCallAVChatting;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.app.AppRuntime;
import mqq.app.MobileQQ;

/**
 * The app's Application: tells which process it runs in, checks at start that the start-up code
 * loads (sInjectResult, which the splash screen waits for), makes the account runtime and plays
 * the app's sounds.
 */
public class BaseApplicationImpl extends MobileQQ {
	public static final int PROCESS_OTHER = 0, PROCESS_MAIN = 1, PROCESS_VIDEO = 10;
	/** The classes that the start needs, from the splash screen to the main screen. */
	private static final String[] START_CLASSES = {"com.tencent.qqlite.app.QQAppInterface",
			"com.tencent.qqlite.activity.SplashActivityCore", "com.tencent.mobileqq.activity.MainActivity"};
	public static BaseApplicationImpl application;
	public static String processName;
	public static int sProcessId;
	public static long sLaunchTime;
	/** InjectUtils.SUCCESS once the start-up code loads, else why not; null while unchecked. */
	public static volatile String sInjectResult;
	public static boolean sActivityOnCreated;
	public static MemoryCache sImageCache;
	private MediaPlayer player;

	public BaseApplicationImpl() {
		application = this;
		sLaunchTime = System.currentTimeMillis();
	}

	public static BaseApplicationImpl getApplication() {
		return application;
	}

	public static BaseApplicationImpl getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		processName = getProcessName();
		if (processName == null || processName.equals(getPackageName())) {
			sProcessId = PROCESS_MAIN;
		} else {
			sProcessId = processName.endsWith(":video") ? PROCESS_VIDEO : PROCESS_OTHER;
		}
		sInjectResult = InjectUtils.inject(getClassLoader(), START_CLASSES);
	}

	/** The name of the app's main process, which its other processes suffix (":video"). */
	public String getQQProcessName() {
		return getPackageName();
	}

	/** The video process runs the call module's runtime for the account; the others the app's. */
	@Override
	protected AppRuntime createRuntime(String processName) {
		if (processName != null && processName.endsWith(":video")) {
			// the video process's runtime runs in this process (one JVM here): its work, the call
			// screens' QCallUtils calls, sees the video process
			sProcessId = PROCESS_VIDEO;
			IModule module = IModule.getModule("QCallAVChatting");
			if (module != null) {
				return ((Module_QCallAVChatting) module).createVideoAppInterface(this, getSharedPreferences("mqq_runtime", MODE_PRIVATE).getString("uin", "0"));
			}
		}
		return new QQAppInterface(this, processName);
	}

	/** Plays a raw sound resource, stopping the one playing before. */
	public synchronized void playSound(int resId, boolean loop) {
		stopSound();
		player = MediaPlayer.create(this, resId);
		if (player != null) {
			player.setLooping(loop);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					synchronized (BaseApplicationImpl.this) {
						if (player == mp) {
							stopSound();
						}
					}
				}
			});
			player.start();
		}
	}

	private void stopSound() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** Drops what the process holds for the account that leaves: the image cache and the sound. */
	public synchronized void cleanUp() {
		if (sImageCache != null) {
			sImageCache.clear();
		}
		stopSound();
	}
}
