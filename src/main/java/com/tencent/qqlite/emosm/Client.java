package com.tencent.qqlite.emosm;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emoticon.EmoticonController;
import com.tencent.qqlite.emoticon.EmoticonPackageDownloadListener;
import com.tencent.qqlite.emosm.web.EmoWebIPCOperator;
import com.tencent.qqlite.model.EmoticonManager;

import mqq.app.MobileQQ;
import mqq.manager.TicketManager;

/**
 * The app's end of the emoji mall pages' link, in this process: bound while a mall page is open,
 * it answers their requests (getSTWebKey, startDownloadEmoji) for the signed-in account.
 */
public class Client {
	private Context context;

	public boolean isBound() {
		return context != null;
	}

	public void bind(Context context) {
		this.context = context;
	}

	public void unbind(Context context) {
		this.context = null;
	}

	/** Handles req; its answer goes, now or when it is ready, to EmoWebIPCOperator.onResponse. */
	public void handle(final Bundle req) {
		QQAppInterface app = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
		String cmd = req.getString("cmd");
		if ("getSTWebKey".equals(cmd)) {
			String key = ((TicketManager) app.getManager("ticket.manager")).getSkey(app.getAccount());
			EmoWebIPCOperator.getInstance().onResponse(DataFactory.makeRemoteRespData(req, key));
		} else if ("startDownloadEmoji".equals(cmd)) {
			// the package of that id, added to the account's packages when it is new
			final String epId = String.valueOf(req.getSerializable("data"));
			EmoticonManager manager = (EmoticonManager) app.getManager("EMOTICON_MANAGER");
			EmoticonPackage pkg = null;
			for (Object o : manager.getEmoticonPackages()) {
				if (epId.equals(((EmoticonPackage) o).epId)) {
					pkg = (EmoticonPackage) o;
				}
			}
			if (pkg != null && pkg.status == 2) {
				EmoWebIPCOperator.getInstance().onResponse(DataFactory.makeRemoteRespData(req, new DataFactory$StartDownloadEmojiRespData(0, "ready")));
				return;
			}
			if (pkg == null) {
				pkg = new EmoticonPackage();
				pkg.epId = epId;
				manager.saveEmoticonPackage(pkg);
			}
			final EmoticonController controller = EmoticonController.getInstance(app);
			controller.addDownloadListener(new EmoticonPackageDownloadListener() {
				public void onPackageProgress(EmoticonPackage p, float progress) {
					// the page hears the end only
				}

				public void onPackageEnd(EmoticonPackage p, boolean success) {
					if (epId.equals(p.epId)) {
						controller.removeDownloadListener(this);
						EmoWebIPCOperator.getInstance().onResponse(DataFactory.makeRemoteRespData(req,
								new DataFactory$StartDownloadEmojiRespData(success ? 0 : -1, success ? "ready" : "download failed")));
					}
				}
			});
			controller.pullPackage(pkg);
		}
	}
}
