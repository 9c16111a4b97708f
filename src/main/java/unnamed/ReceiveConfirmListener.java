package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.DataLineHandler;
import com.welveno.activities.LiteActivity;

/** "Yes" to the computer's request for a picture (DataLineHandler.showReceiveConfirm): the data line chat opens to send one. */
public class ReceiveConfirmListener implements DialogInterface.OnClickListener {
	final DataLineHandler handler;

	public ReceiveConfirmListener(DataLineHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		BaseActivity top = BaseActivity.sTopActivity;
		if (top != null) {
			top.startActivity(new Intent(top, LiteActivity.class).putExtra("uinname", top.getString(R.string.friend_dataline)));
		}
		dialog.dismiss();
	}
}
