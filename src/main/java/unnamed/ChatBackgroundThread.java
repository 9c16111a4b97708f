package unnamed;

import android.graphics.Bitmap;

import com.tencent.qqlite.activity.ChatBackgroundSettingActivity;
import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;

/**
 * Saves the clipped picture as the chat background (of the preview's friend, else of all chats)
 * where the chat background setting keeps it, then tells the preview (0 done, 1 and 2 failed).
 */
public class ChatBackgroundThread extends Thread {
	private final PhotoPreview activity;
	private final Bitmap bitmap;

	public ChatBackgroundThread(PhotoPreview activity, Bitmap bitmap) {
		super("PhotoPreview chat background");
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		String account = activity.app.getAccount();
		String key = activity.touin != null ? activity.touin : "chat_uniform_bg";
		File file = new File(activity.getFilesDir(), "chat_bg_" + account + "_" + key + ".jpg");
		if (ImageUtil.savePng(bitmap, file)) {
			activity.filePath = file.getAbsolutePath();
			activity.getSharedPreferences("chat_background_path_" + account, 0).edit().putString(key, activity.filePath).commit();
			ChatBackgroundSettingActivity.increaseBgSwitchTimes(activity, account);
			activity.uiNotifyHandler.sendEmptyMessage(0);
		} else {
			activity.uiNotifyHandler.sendEmptyMessage(1);
			activity.uiNotifyHandler.sendEmptyMessageDelayed(2, 2000);
		}
	}
}
