package unnamed;

import android.app.Activity;

import com.tencent.qqlite.activity.EmojiMallHomePageActivity;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

/** "Service.EmotionStore": the emoji mall opens over the page. */
public class EmotionStoreCommand extends JsCommand {
	private static final int SRC_BANNER = 3;

	public EmotionStoreCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		super(owner, cmd, params, callback);
	}

	public void execute() {
		Activity a = activity();
		if (a != null && app() != null) {
			EmojiMallHomePageActivity.openEmojiHomePage(a, app().getAccount(), SRC_BANNER);
			answer(0, null);
		}
	}
}
