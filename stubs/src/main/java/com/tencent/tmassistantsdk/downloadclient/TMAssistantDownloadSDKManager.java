// Stand-in for the app store's download SDK: the download services the app has opened, closed together.
package com.tencent.tmassistantsdk.downloadclient;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TMAssistantDownloadSDKManager {
	private static final Set<String> services = new CopyOnWriteArraySet<>();

	public static void closeAllService(Context context) {
		services.clear();
	}
}
