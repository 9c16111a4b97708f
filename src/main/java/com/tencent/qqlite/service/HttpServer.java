package com.tencent.qqlite.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data line's local file server: the other device on the same network fetches the files that
 * are being sent (addFile, by their names; "GET /name" or "GET /qqline/name", with a byte range to
 * resume) straight from this device.
 */
public class HttpServer implements Runnable {
	private final Map<String, String> files = new ConcurrentHashMap<String, String>();
	private volatile ServerSocket socket;

	/**
	 * Starts listening on a free port of all addresses (host "" or null), or of host. The requests
	 * carry the sessions only inside the sender's encrypted token, so notify hears nothing from here.
	 */
	public synchronized void start(String host, HttpNotify notify) {
		if (isRunning()) {
			return;
		}
		try {
			socket = host == null || host.length() == 0 ? new ServerSocket(0) : new ServerSocket(0, 8, InetAddress.getByName(host));
			Thread t = new Thread(this, "dataline-http");
			t.setDaemon(true);
			t.start();
		} catch (IOException e) {
			socket = null;
		}
	}

	public synchronized void stop() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		files.clear();
	}

	public boolean isRunning() {
		return socket != null && !socket.isClosed();
	}

	public void addFile(String name, String path) {
		files.put(name, path);
	}

	public int getPort() {
		return isRunning() ? socket.getLocalPort() : 0;
	}

	/** The IPv4 address that the other device reaches this one at. */
	public InetAddress getInetAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
						return a;
					}
				}
			}
			return InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void run() {
		ServerSocket s = socket;
		while (s != null && !s.isClosed()) {
			try {
				final Socket c = s.accept();
				new Thread(new Runnable() {
					public void run() {
						serve(c);
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket c) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
			String[] line = String.valueOf(in.readLine()).split(" ");
			long from = 0;
			for (String h = in.readLine(); h != null && h.length() > 0; h = in.readLine()) {
				if (h.toLowerCase().startsWith("range: bytes=")) {
					from = Long.parseLong(h.substring(13, h.indexOf('-')).trim());
				}
			}
			String name = line.length > 1 ? line[1].replaceFirst("^/(qqline/)?", "").replaceFirst("\\?.*$", "") : "";
			String path = files.get(URLDecoder.decode(name, "UTF-8"));
			OutputStream out = c.getOutputStream();
			if (path == null || !new File(path).isFile()) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			} else {
				long length = new File(path).length();
				from = Math.min(from, length);
				out.write(((from > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (length - 1) + "/" + length + "\r\n"
						: "HTTP/1.1 200 OK\r\n") + "Content-Length: " + (length - from) + "\r\n\r\n").getBytes("UTF-8"));
				RandomAccessFile f = new RandomAccessFile(path, "r");
				try {
					f.seek(from);
					byte[] buf = new byte[8192];
					for (int n; (n = f.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					f.close();
				}
			}
			out.flush();
		} catch (IOException | RuntimeException e) {
			// the other side went away: nothing more to serve
		} finally {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
