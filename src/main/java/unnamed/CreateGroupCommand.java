package unnamed;

import android.app.Activity;

import com.tencent.qqlite.activity.TroopSeedActivity;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

/** "Group.Create": the troop creation screen opens over the page. */
public class CreateGroupCommand extends JsCommand {
	private static final int REQUEST_CREATE = 1;

	public CreateGroupCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		super(owner, cmd, params, callback);
	}

	public void execute() {
		Activity a = activity();
		if (a != null) {
			TroopSeedActivity.startTroopSeedActivityForResult(a, REQUEST_CREATE, a.getTitle() == null ? null : a.getTitle().toString());
			answer(0, null);
		}
	}
}
