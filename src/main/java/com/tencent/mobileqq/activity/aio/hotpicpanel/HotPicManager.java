package com.tencent.mobileqq.activity.aio.hotpicpanel;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The hot pictures of the chat panel: the pictures the server holds, newest first, under one tag
 * (HOT_TAG), fetched (HotPic.List) and downloaded one by one (HotPic.Get) into the cache. The
 * listener hears each new list (category 0) and each further page (3).
 */
public class HotPicManager implements BusinessObserver {
	/** Told when hot pictures of a tag come (category 0 the list, 3 more of it). */
	public interface HotPicListener {
		void onHotPicListUpdated(int category, int tagID, int count, ArrayList emoticons);
	}

	public static final int HOT_TAG = 0;
	public static final int STATE_DOWNLOADED = 0, STATE_DOWNLOADING = 1, STATE_NONE = -1;
	static final int TYPE_LIST = 1, TYPE_PIC = 2;
	private static HotPicManager instance;
	private static File cacheDir;
	private static final Set<String> downloading = new HashSet<String>();
	private final QQAppInterface app;
	private HotPicListener listener;
	private final Map<Integer, ArrayList> pics = new HashMap<Integer, ArrayList>();
	private final ArrayList<HotPicTagInfo> tags = new ArrayList<HotPicTagInfo>();

	private HotPicManager(QQAppInterface app) {
		this.app = app;
		cacheDir = new File(app.getApp().getCacheDir(), "hotpic");
		cacheDir.mkdirs();
		tags.add(new HotPicTagInfo(HOT_TAG, "hot"));
	}

	public static synchronized HotPicManager getInstance(QQAppInterface app) {
		if (instance == null || instance.app != app) {
			instance = new HotPicManager(app);
		}
		return instance;
	}

	public void setListener(HotPicListener l) {
		listener = l;
	}

	public ArrayList getTagList() {
		return tags;
	}

	public synchronized boolean hasLocalPics(int tagId) {
		return pics.containsKey(tagId) && !pics.get(tagId).isEmpty();
	}

	public synchronized ArrayList getHotPics(int tagId) {
		ArrayList list = pics.get(tagId);
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	/** The cache file of the picture id. */
	public static File getPicFile(String id) {
		return new File(cacheDir, id.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	/** STATE_DOWNLOADED when the picture is in the cache, STATE_DOWNLOADING while it comes, else STATE_NONE. */
	public static int getDownloadState(String id) {
		if (cacheDir != null && getPicFile(id).isFile()) {
			return STATE_DOWNLOADED;
		}
		synchronized (downloading) {
			return downloading.contains(id) ? STATE_DOWNLOADING : STATE_NONE;
		}
	}

	/** Asks the server for the hot pictures again. */
	public void refreshTags() {
		send(new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), "HotPic.List"), 0);
	}

	/** The list holds them all already: the list is asked again and its new pictures come as more. */
	public void requestMorePics(int tagId) {
		send(new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), "HotPic.List"), 3);
	}

	private void send(ToServiceMsg msg, int category) {
		msg.extraData.putInt("category", category);
		msg.addAttribute(BusinessHandler.KEY_OBSERVER, this);
		app.getBusinessHandler(HotPicHandler.HOT_PIC_HANDLER);
		app.sendToService(msg);
	}

	/** Downloads the picture id into the cache, unless it is there or coming. */
	public void download(String id) {
		synchronized (downloading) {
			if (getDownloadState(id) != STATE_NONE) {
				return;
			}
			downloading.add(id);
		}
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), "HotPic.Get");
		msg.extraData.putString("id", id);
		msg.addAttribute(BusinessHandler.KEY_OBSERVER, this);
		app.sendToService(msg);
	}

	/** The server's answers (through HotPicHandler). */
	public void onUpdate(int type, boolean isSuccess, Object data) {
		Object[] d = (Object[]) data;
		if (type == TYPE_LIST && isSuccess) {
			int category = (Integer) d[0];
			ArrayList<String> ids = (ArrayList<String>) d[1];
			ArrayList added = new ArrayList();
			synchronized (this) {
				ArrayList old = pics.get(HOT_TAG);
				if (category == 3 && old != null) {
					for (String id : ids) {
						if (!old.contains(id)) {
							added.add(id);
						}
					}
					old.addAll(added);
				} else {
					pics.put(HOT_TAG, new ArrayList(ids));
					added.addAll(ids);
				}
			}
			for (Object id : added) {
				download((String) id);
			}
			HotPicListener l = listener;
			if (l != null) {
				l.onHotPicListUpdated(category, HOT_TAG, added.size(), added);
			}
		} else if (type == TYPE_PIC) {
			String id = (String) d[0];
			if (isSuccess) {
				try (FileOutputStream out = new FileOutputStream(getPicFile(id))) {
					out.write((byte[]) d[1]);
				} catch (IOException e) {
					// stays not downloaded
					getPicFile(id).delete();
				}
			}
			synchronized (downloading) {
				downloading.remove(id);
			}
		}
	}

	/** Hands the server's hot picture answers to the manager that asked. */
	public static class HotPicHandler extends BusinessHandler {
		public static final int HOT_PIC_HANDLER = 41;

		public HotPicHandler(QQAppInterface app) {
			super(app);
		}

		protected Class observerClass() {
			return null;
		}

		public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
			if ("HotPic.List".equals(res.getServiceCmd())) {
				List ids = res.isSuccess() ? res.extraData.getStringArrayList("ids") : null;
				notifyUI(req, TYPE_LIST, res.isSuccess(), new Object[] { req.extraData.getInt("category"), ids });
			} else if ("HotPic.Get".equals(res.getServiceCmd())) {
				notifyUI(req, TYPE_PIC, res.isSuccess(), new Object[] { req.extraData.getString("id"), res.isSuccess() ? res.extraData.getByteArray("data") : null });
			}
		}
	}
}
