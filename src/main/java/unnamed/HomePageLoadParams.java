package unnamed;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;

/** The page that a mall home page loads, and whether the account's web key goes with it. */
public class HomePageLoadParams {
	final EmojiMallBaseActivity activity;
	public String url = "";
	public boolean needKey;

	public HomePageLoadParams(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}
}
