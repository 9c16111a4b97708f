// Stand-in for the result of a call between the app's processes (the EIPC library): a code and
// the bundle the called module answered with.
package eipc;

import android.os.Bundle;

public class EIPCResult {
	public static final int CODE_OK = 0, CODE_ERROR = -1;
	public int code;
	public Bundle data;

	public EIPCResult(int code, Bundle data) {
		this.code = code;
		this.data = data;
	}

	public static EIPCResult createResult(int code, Bundle data) {
		return new EIPCResult(code, data);
	}

	public boolean isSuccess() {
		return code == CODE_OK;
	}
}
