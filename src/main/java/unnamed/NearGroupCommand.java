package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

/** "Group.Near": the troops near the account open over the page. */
public class NearGroupCommand extends JsCommand {
	public NearGroupCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		super(owner, cmd, params, callback);
	}

	public void execute() {
		Activity a = activity();
		if (a != null) {
			a.startActivity(new Intent(a, NearbyTroopActivity.class));
			answer(0, null);
		}
	}
}
