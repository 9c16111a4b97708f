package unnamed;

import com.tencent.qqlite.jsp.PushBannerJavaInterface;

/** "Window.ReloadPage": the page loads again. */
public class ReloadPageCommand extends JsCommand {
	public ReloadPageCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		super(owner, cmd, params, callback);
	}

	public void execute() {
		if (webView() != null) {
			webView().reload();
			answer(0, null);
		}
	}
}
