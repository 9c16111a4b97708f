package com.tencent.qqlite.transfile;

import android.content.Context;
import android.content.SharedPreferences;

import mqq.app.AppRuntime;
import mqq.app.MobileQQ;
import mqq.manager.ServerConfigManager;

/**
 * The addresses of the search (soso) servers that web links are sent through. refresh takes them
 * from the common server config ({@code <SosoUrlEncodeSrv>http://host/</SosoUrlEncodeSrv>}) into the
 * "soso_srv" preferences, init reads those back.
 */
public class SosoSrvAddrProvider {
	public enum SosoSrvAddrType {
		URL_ENCODE_SRV("SosoUrlEncodeSrv");

		final String tag;

		SosoSrvAddrType(String tag) {
			this.tag = tag;
		}
	}

	private final Context context;
	private final String[] addrs = new String[SosoSrvAddrType.values().length];

	public SosoSrvAddrProvider(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("soso_srv", Context.MODE_PRIVATE);
	}

	public synchronized void init() {
		for (SosoSrvAddrType t : SosoSrvAddrType.values()) {
			addrs[t.ordinal()] = prefs().getString(t.tag, null);
		}
	}

	/** Stores the addresses of the common server config of the running account. */
	public synchronized void refresh() {
		AppRuntime runtime = context instanceof MobileQQ ? ((MobileQQ) context).getRuntime() : null;
		ServerConfigManager manager = runtime == null ? null : (ServerConfigManager) runtime.getManager("serverconfig.manager");
		String config = manager == null ? null : manager.getServerConfig("0", ServerConfigManager.ConfigType.common);
		if (config == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs().edit();
		for (SosoSrvAddrType t : SosoSrvAddrType.values()) {
			int start = config.indexOf("<" + t.tag + ">"), end = config.indexOf("</" + t.tag + ">");
			if (start >= 0 && end > start) {
				addrs[t.ordinal()] = config.substring(start + t.tag.length() + 2, end).trim();
				editor.putString(t.tag, addrs[t.ordinal()]);
			}
		}
		editor.commit();
	}

	/** The server's address, or null when none is known. */
	public synchronized String getSrvAddr(SosoSrvAddrType type) {
		return addrs[type.ordinal()];
	}
}
