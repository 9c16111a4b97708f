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
	private final PhotoPreview a;
	private final Bitmap bitmap;

	public ChatBackgroundThread(PhotoPreview a, Bitmap bitmap) {
		super("PhotoPreview chat background");
		this.a = a;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		String account = a.app.getAccount();
		String key = a.touin != null ? a.touin : "chat_uniform_bg";
		File file = new File(a.getFilesDir(), "chat_bg_" + account + "_" + key + ".jpg");
		if (ImageUtil.savePng(bitmap, file)) {
			a.filePath = file.getAbsolutePath();
			a.getSharedPreferences("chat_background_path_" + account, 0).edit().putString(key, a.filePath).commit();
			ChatBackgroundSettingActivity.increaseBgSwitchTimes(a, account);
			a.uiNotifyHandler.sendEmptyMessage(0);
		} else {
			a.uiNotifyHandler.sendEmptyMessage(1);
			a.uiNotifyHandler.sendEmptyMessageDelayed(2, 2000);
		}
	}
}
