package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/** Opens the scanned web address (its scheme lower-cased) in a browser; without one scanning goes on. */
public class OpenUrlClickListener implements DialogInterface.OnClickListener {
	private final String lowerUrl, url;
	private final Context context;
	private final DecodeResultDialogListener fallback;

	public OpenUrlClickListener(ScanerActivity activity, String lowerUrl, String url, Context context, DecodeResultDialogListener fallback) {
		this.lowerUrl = lowerUrl;
		this.url = url;
		this.context = context;
		this.fallback = fallback;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		int i = url.indexOf(':');
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lowerUrl.substring(0, i) + url.substring(i))));
		} catch (ActivityNotFoundException e) {
			fallback.onCancel(dialog);
		}
	}
}
