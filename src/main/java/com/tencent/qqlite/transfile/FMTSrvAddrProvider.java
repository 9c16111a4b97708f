package com.tencent.qqlite.transfile;

import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The addresses ("http://ip:port/") of the file servers of each kind that the server pushed
 * (setIpList); a failed one goes to the end of its list, one that served goes to the front.
 */
public class FMTSrvAddrProvider {
	public enum FMTSrvAddrType {
		SRV_GROUP_DOWN, SRV_GROUP_UP
	}

	private static final FMTSrvAddrProvider instance = new FMTSrvAddrProvider();
	private final EnumMap<FMTSrvAddrType, ArrayList<String>> lists = new EnumMap<FMTSrvAddrType, ArrayList<String>>(FMTSrvAddrType.class);

	public static FMTSrvAddrProvider getInstance() {
		return instance;
	}

	public synchronized void setIpList(FMTSrvAddrType type, ArrayList<String> addrs) {
		lists.put(type, new ArrayList<String>(addrs));
	}

	/** A copy of the addresses of the kind, best first; empty when none was pushed. */
	public synchronized ArrayList<String> getIpList(FMTSrvAddrType type) {
		ArrayList<String> l = lists.get(type);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	/** The best address of the kind, null when none is known. */
	public synchronized String getAddress(FMTSrvAddrType type) {
		ArrayList<String> l = lists.get(type);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	public synchronized void reportFailedAddress(FMTSrvAddrType type, String url) {
		move(type, url, false);
	}

	/** The server of url served: it is tried first from now on. */
	public synchronized void updateAddress(FMTSrvAddrType type, String url) {
		move(type, url, true);
	}

	private void move(FMTSrvAddrType type, String url, boolean front) {
		ArrayList<String> l = lists.get(type);
		if (l == null || url == null) {
			return;
		}
		for (int i = 0; i < l.size(); i++) {
			if (sameHost(l.get(i), url)) {
				String a = l.remove(i);
				l.add(front ? 0 : l.size(), a);
				return;
			}
		}
	}

	private static boolean sameHost(String addr, String url) {
		try {
			URL a = new URL(addr), b = new URL(url);
			return a.getHost().equals(b.getHost()) && a.getPort() == b.getPort();
		} catch (java.net.MalformedURLException e) {
			return false;
		}
	}
}
