package com.tencent.qqlite.transfile;

import com.tencent.image.URLDrawableHandler;
import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.IProcessor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the chunks of a picture download into the drawable's stream: bytesRead counts them over
 * all the attempts (a retry asks for the rest by Range), contentLength is the picture's whole size.
 */
public class ImageDownloaderProcesser implements IProcessor {
	private final OutputStream out;
	private final URLDrawableHandler handler;
	public volatile boolean writeFailed;
	public volatile int bytesRead;
	public volatile int contentLength;
	/** The bytes read when the current attempt began. */
	private int attemptStart = -1;

	public ImageDownloaderProcesser(OutputStream out, URLDrawableHandler handler) {
		this.out = out;
		this.handler = handler;
	}

	@Override
	public boolean onStatus(HttpMsg req, HttpMsg resp, int status) {
		if (status == HttpMsg.STATUS_SENDING) {
			attemptStart = bytesRead;
		}
		return true;
	}

	public void onHttpResponse(HttpMsg req, HttpMsg resp) {
		DownloaderHttpMsg msg = (DownloaderHttpMsg) req;
		msg.serverCode = resp.getResponseCode();
		if (resp.getTotalLen() > 0) {
			contentLength = (int) (Math.max(attemptStart, 0) + resp.getTotalLen());
		}
		byte[] data = resp.getData();
		if (data != null && data.length > 0) {
			try {
				out.write(data);
				bytesRead += data.length;
				if (contentLength > 0) {
					handler.publishProgress((int) Math.min(9999, bytesRead * 10000L / contentLength));
				}
			} catch (IOException e) {
				writeFailed = true;
			}
		}
		if (contentLength > 0 && bytesRead >= contentLength) {
			msg.success = true;
		}
	}

	public void onError(HttpMsg req, HttpMsg resp) {
		DownloaderHttpMsg msg = (DownloaderHttpMsg) req;
		msg.serverCode = resp.getResponseCode();
		msg.errorCode = resp.errorCode;
		msg.errorMsg = resp.getErrorMessage();
	}

	/** The address the picture came from after the server's redirects. */
	public volatile String location;

	/** A redirect, which the communicator follows. */
	public void onRedirect(String location) {
		this.location = location;
	}

	/** The downloader tries again itself, from where the transfer broke. */
	public boolean isRetryable(HttpMsg req, HttpMsg resp, int resultCode) {
		return false;
	}
}
