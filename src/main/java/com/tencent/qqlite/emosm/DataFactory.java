package com.tencent.qqlite.emosm;

import android.os.Bundle;

import java.io.Serializable;

/** The requests that the emoji mall pages send to the app (EmoWebIPCOperator.sendRequest) and their answers. */
public class DataFactory {
	/** cmd, the page's callback id, the key of the observer that gets the answer, and the request's data. */
	public static Bundle makeRemoteReqData(String cmd, String callbackId, int key, Serializable data) {
		Bundle b = new Bundle();
		b.putString("cmd", cmd);
		b.putString("callbackid", callbackId);
		b.putInt("key", key);
		b.putSerializable("data", data);
		return b;
	}

	/** The answer to req: req with resp added. */
	public static Bundle makeRemoteRespData(Bundle req, Serializable resp) {
		Bundle b = new Bundle(req);
		b.putSerializable("resp", resp);
		return b;
	}
}
