package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity$ScanerActivityHandler;

/** Closes the notice that a picked image holds no code; the camera then scans again. */
public class ErrorDialogListener extends DecodeResultDialogListener {
	public ErrorDialogListener(ScanerActivity$ScanerActivityHandler handler) {
		super(handler.activity);
	}
}
