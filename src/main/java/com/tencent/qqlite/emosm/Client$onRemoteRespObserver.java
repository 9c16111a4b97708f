package com.tencent.qqlite.emosm;

import android.os.Bundle;

/** Hears the app's answers to the requests of one emoji mall page; key tells its answers from those of other pages. */
public abstract class Client$onRemoteRespObserver {
	private static int seed;
	public final int key = ++seed;

	/** resp: the request (DataFactory.makeRemoteReqData) with the answer under "resp". */
	public abstract void onResponse(Bundle resp);
}
