package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/** Closes the notice that a scanned code cannot be handled offline; scanning goes on. */
public class NoNetworkDialogListener extends DecodeResultDialogListener {
	public NoNetworkDialogListener(ScanerActivity activity) {
		super(activity);
	}
}
