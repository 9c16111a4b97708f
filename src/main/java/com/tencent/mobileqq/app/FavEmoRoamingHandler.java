package com.tencent.mobileqq.app;

import com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager;
import com.tencent.mobileqq.emosm.favroaming.FavroamingManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourite emoticons that roam with the account (app.getBusinessHandler(FAV_EMO_ROAMING_HANDLER)):
 * syncing uploads the local ones the server lacks, fetches the server's that are not here and
 * sends the deletions made here; the observers and the sync listeners hear how it went.
 */
public class FavEmoRoamingHandler extends BusinessHandler {
	public static final int FAV_EMO_ROAMING_HANDLER = 33;
	public static final String CMD_LIST = "FavEmoRoaming.List", CMD_UPLOAD = "FavEmoRoaming.Upload", CMD_GET = "FavEmoRoaming.Get",
			CMD_DELETE = "FavEmoRoaming.Delete";

	private int pendingGets;
	private boolean getsOk;

	public FavEmoRoamingHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return FavEmoRoamingObserver.class;
	}

	private FavroamingDBManager dbManager() {
		return (FavroamingDBManager) app.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER);
	}

	/** Uploads the favourites without a resource id and the deletions, then fetches the server's list. */
	public void syncFavEmotions() {
		List<String> deleted = new ArrayList<String>();
		for (Object o : dbManager().getCustomEmotions()) {
			CustomEmotionData d = (CustomEmotionData) o;
			if (FavroamingDBManager.NEED_DEL.equals(d.RomaingType)) {
				deleted.add(d.resid);
			} else if (d.resid == null || d.resid.length() == 0) {
				upload(d);
			}
		}
		if (!deleted.isEmpty()) {
			deleteRoamingEmoticons(deleted, true);
		}
		send(createToServiceMsg(CMD_LIST));
	}

	/** Sends the favourite's picture up; its resource id is stored when it comes back. */
	public void upload(CustomEmotionData d) {
		try {
			ToServiceMsg msg = createToServiceMsg(CMD_UPLOAD);
			msg.extraData.putByteArray("data", Files.readAllBytes(new File(d.emoPath).toPath()));
			msg.extraData.putString("path", d.emoPath);
			send(msg);
		} catch (IOException e) {
			notifyUI(FavEmoRoamingObserver.TYPE_UPLOAD, false, null);
		}
	}

	/** Deletes the favourites of these resource ids at the server (then here); inSync: part of a sync. */
	public void deleteRoamingEmoticons(List resids, boolean inSync) {
		ToServiceMsg msg = createToServiceMsg(CMD_DELETE);
		msg.extraData.putStringArrayList("resids", new ArrayList<String>(resids));
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		boolean ok = res.isSuccess();
		if (CMD_UPLOAD.equals(cmd)) {
			String path = req.extraData.getString("path");
			String resid = ok ? res.extraData.getString("resid") : null;
			for (Object o : dbManager().getCustomEmotions()) {
				CustomEmotionData d = (CustomEmotionData) o;
				if (resid != null && path != null && path.equals(d.emoPath)) {
					d.resid = resid;
					d.RomaingType = "isUpdate";
					dbManager().updateCustomEmotion(d);
				}
			}
			notifyUI(FavEmoRoamingObserver.TYPE_UPLOAD, ok, resid);
			manager().onUploadFinish();
		} else if (CMD_DELETE.equals(cmd)) {
			if (ok) {
				for (String resid : req.extraData.getStringArrayList("resids")) {
					CustomEmotionData d = dbManager().findByResid(resid);
					if (d != null) {
						dbManager().deleteCustomEmotion(d);
					}
				}
			}
			notifyUI(FavEmoRoamingObserver.TYPE_DELETE, ok, null);
		} else if (CMD_LIST.equals(cmd) && ok) {
			List<String> missing = new ArrayList<String>();
			for (String resid : res.extraData.getStringArrayList("resids")) {
				if (dbManager().findByResid(resid) == null) {
					missing.add(resid);
				}
			}
			pendingGets = missing.size();
			getsOk = true;
			for (String resid : missing) {
				ToServiceMsg get = createToServiceMsg(CMD_GET);
				get.extraData.putString("resid", resid);
				send(get);
			}
			if (missing.isEmpty()) {
				roamingDone();
			}
		} else if (CMD_GET.equals(cmd) && !ok) {
			getsOk = false;
			getDone();
		} else if (CMD_GET.equals(cmd) && ok) {
			String resid = req.extraData.getString("resid");
			File dir = new File(app.getApp().getFilesDir(), "favorite_emoticons");
			dir.mkdirs();
			File file = new File(dir, resid);
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(res.extraData.getByteArray("data"));
			} catch (IOException e) {
				getsOk = false;
				getDone();
				return;
			}
			CustomEmotionData d = new CustomEmotionData();
			d.emoPath = file.getPath();
			d.resid = resid;
			d.RomaingType = "isUpdate";
			dbManager().insertCustomEmotion(d);
			manager().onEmotionChanged(d, 1, 0);
			getDone();
		}
	}

	private void getDone() {
		if (--pendingGets == 0) {
			roamingDone();
		}
	}

	private FavroamingManager manager() {
		return (FavroamingManager) app.getManager(FavroamingManager.FAVROAMING_MANAGER);
	}

	private void roamingDone() {
		manager().onRoamingFinish();
		notifyUI(FavEmoRoamingObserver.TYPE_ROAMING_UPDATED, getsOk, null);
	}
}
