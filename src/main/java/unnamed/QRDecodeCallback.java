package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.extension.qrcode.QRResultHandler;
import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.qqlite.activity.ProfileActivity;

import mqq.observer.BusinessObserver;

/**
 * The server's answer about a code of the app: an account (type 1) opens its card, a troop (type
 * 2) its troop card, both for result 1; a code the server does not know is shown as text.
 */
public class QRDecodeCallback implements BusinessObserver {
	private final ScanerActivity activity;
	private final Activity context;
	private final String code;

	public QRDecodeCallback(ScanerActivity activity, Activity context, String code) {
		this.activity = activity;
		this.context = context;
		this.code = code;
	}

	public void onReceive(int type, boolean isSuccess, Bundle b) {
		activity.loadingView.setVisibility(View.GONE);
		int kind = isSuccess ? b.getInt("type") : 0;
		if (kind == 1) {
			ProfileActivity.AllInOne a = new ProfileActivity.AllInOne(b.getString("uin"), 35);
			a.nickname = b.getString("name");
			context.startActivityForResult(new Intent(context, ProfileActivity.class).putExtra(ProfileActivity.KEY_ALL_IN_ONE, a), 1);
		} else if (kind == 2) {
			ProfileActivity.AllInOne a = new ProfileActivity.AllInOne(b.getString("uin"), 6);
			a.troopUin = b.getString("uin");
			a.troopName = b.getString("name");
			ProfileActivity.openTroopProfileForResult(context, a, 1);
		} else {
			QRResultHandler.displayQRCode(activity, code);
		}
		activity.reportQRCodeType(kind, code);
	}
}
