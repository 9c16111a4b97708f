package com.tencent.qqlite.transfile;

import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.httputils.IProcessor;

import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The file transfers of the account that run now: each processor under the key of its peer and
 * message (getProcessorKey), or of its URL for downloads by address.
 */
public class TransFileController {
	private final ConcurrentHashMap<String, IProcessor> processors = new ConcurrentHashMap<String, IProcessor>();
	/** The handlers that hear the transfers' news (a TransProcessorHandler only that of its classes). */
	private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	private final QQAppInterface app;

	public TransFileController(QQAppInterface app) {
		this.app = app;
	}

	/** observer hears the account's answers (the runtime's observers) while it waits for them. */
	public void addObserver(BusinessObserver observer) {
		app.addObserver(observer);
	}

	public String getProcessorKey(String uin, long msgId) {
		return uin + "_" + msgId;
	}

	/** Registers p under key; a BaseTransProcessor learns its key. */
	public void addProcessor(String key, IProcessor p) {
		if (p instanceof BaseTransProcessor) {
			((BaseTransProcessor) p).key = key;
		}
		processors.put(key, p);
	}

	public IProcessor removeProcessor(String key) {
		return key == null ? null : processors.remove(key);
	}

	/** The transfer of the message ended well: it leaves the controller. */
	public void notifyTransDone(String uin, long msgId) {
		removeProcessor(getProcessorKey(uin, msgId));
	}

	public IProcessor findProcessor(String uin, long msgId) {
		return processors.get(getProcessorKey(uin, msgId));
	}

	/** The download of that address. */
	public IProcessor findProcessor(String url) {
		return url == null ? null : processors.get(url);
	}

	public IProcessor getProcessor(String uin, long msgId) {
		return findProcessor(uin, msgId);
	}

	/** The transfer of the message, else the one of its file. */
	public IProcessor getProcessor(String uin, String filePath, long msgId) {
		IProcessor p = findProcessor(uin, msgId);
		return p != null ? p : findProcessor(filePath);
	}

	/** The status of the message's transfer (BaseTransProcessor.STATUS_*), or -1 when none runs. */
	public int getTransferStatus(String uin, String filePath, long msgId) {
		IProcessor p = getProcessor(uin, filePath, msgId);
		return p instanceof BaseTransProcessor ? ((BaseTransProcessor) p).getStatus() : -1;
	}

	private boolean cancel(String key) {
		IProcessor p = removeProcessor(key);
		if (p instanceof BaseTransProcessor) {
			((BaseTransProcessor) p).stop();
		}
		return p != null;
	}

	public boolean cancelBuddyTransfile(String uin, long msgId) {
		return cancel(getProcessorKey(uin, msgId));
	}

	public boolean cancelGroupTransfile(String uin, long msgId) {
		return cancel(getProcessorKey(uin, msgId));
	}

	public boolean cancelDiscussionTransfile(String uin, long msgId) {
		return cancel(getProcessorKey(uin, msgId));
	}

	public boolean cancelLbsTransfile(String uin, long msgId) {
		return cancel(getProcessorKey(uin, msgId));
	}

	/** Cancels the upload of a portrait file. */
	public boolean cancelPortraitTransfile(String filePath) {
		return cancel(filePath);
	}

	/** Downloads url to path (size bytes), going on where an earlier download of it stopped; one download an address. */
	public void downloadFile(String url, String path, long size) {
		if (findProcessor(url) == null) {
			HttpContinueDownloadFileProcessor p = new HttpContinueDownloadFileProcessor(url, path, size);
			addProcessor(url, p);
			p.start();
		}
	}

	/** Where the album pictures are fetched from: ALBUM_URL + uin + "/" + file key + "/" + size class. */
	public static String ALBUM_URL = "http://album.example/";

	/**
	 * Fetches the album picture of fileKey (of uin's album) in the size class scale to path, as a
	 * download that the screens filtering on its processor hear of; start and count page the
	 * album's keys and do not change the picture.
	 */
	public void downloadAlbumImage(String uin, String path, String fileKey, short scale, int start, int count) {
		downloadFile(ALBUM_URL + uin + "/" + fileKey + "/" + scale, path, 0);
	}

	public void addHandle(Handler handler) {
		handlers.addIfAbsent(handler);
	}

	public void removeHandle(Handler handler) {
		handlers.remove(handler);
	}

	/** Tells the handlers that processor p has the status now. */
	public void notifyHandlers(IProcessor p, int status) {
		for (Handler h : handlers) {
			if (!(h instanceof TransProcessorHandler) || ((TransProcessorHandler) h).accepts(p)) {
				h.obtainMessage(status, p).sendToTarget();
			}
		}
	}
}
