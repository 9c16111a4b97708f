package com.tencent.qqlite.emoticonview;

import android.content.Context;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.emoticon.EmoticonController;
import com.tencent.qqlite.emosm.EmosmUtils;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The emoticons of the panels and the market faces of messages. */
public class EmoticonUtils {
	/** The face a message carries: package dwTabID, emoticon sbufID (hex); null for a message without one. */
	public static PicEmoticonInfo getEmoticon(MarkFaceMessage markface, QQAppInterface app) {
		if (markface == null || markface.sbufID == null) {
			return null;
		}
		PicEmoticonInfo info = new PicEmoticonInfo();
		info.pkgId = String.valueOf(markface.dwTabID);
		StringBuilder key = new StringBuilder();
		for (byte b : markface.sbufID) {
			key.append(String.format("%02x", b & 0xff));
		}
		info.emoticonKey = key.toString();
		return info;
	}

	/** Fetches the pictures of the face that are not there yet. */
	public static void pullEmoticonDrawable(QQAppInterface app, String pkgId, String emoticonKey) {
		EmoticonController.getInstance(app).pullEmoticon(pkgId, emoticonKey);
	}

	/**
	 * The emoticons a panel shows: those it holds, else the system faces (their positions) of the
	 * system panel, the account's saved favourites (CustomEmotionData) of the favourites panel, or
	 * the pictures (PicEmoticonInfo) in the folder of a package's panel.
	 */
	public static List getEmoticonList(EmoticonPanelInfo info, Context context, int type) {
		if (info.emoticons != null) {
			return info.emoticons;
		}
		List list = new ArrayList();
		if (EmoticonPanelInfo.SYSTEM_EMO.equals(info.type)) {
			for (int i = 0; i < EmoWindow.FACE_COUNT; i++) {
				list.add(Integer.valueOf(i));
			}
		} else if (EmoticonPanelInfo.FAV_EMO.equals(info.type)) {
			EntityManager em = ((QQAppInterface) ((BaseActivity) context).getAppRuntime()).getOrCreateEntityManagerFactory().createEntityManager();
			List<CustomEmotionData> saved = em.query(CustomEmotionData.class, false, null, null, null, null, null, null);
			em.close();
			if (saved != null) {
				list.addAll(saved);
			}
		} else if (info instanceof PicEmoticonPanelInfo) {
			String epId = ((PicEmoticonPanelInfo) info).emoticonPackage.epId;
			String[] names = new File(EmosmUtils.getPackagePath(epId)).list();
			for (int i = 0; names != null && i < names.length; i++) {
				if (names[i].endsWith(".png") && !names[i].startsWith("cover_")) {
					PicEmoticonInfo pic = new PicEmoticonInfo();
					pic.pkgId = epId;
					pic.emoticonKey = names[i].substring(0, names[i].length() - 4);
					list.add(pic);
				}
			}
		}
		return list;
	}
}
