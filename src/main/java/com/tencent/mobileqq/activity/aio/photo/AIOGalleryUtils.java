package com.tencent.mobileqq.activity.aio.photo;

import android.content.Context;
import android.os.Message;

import com.tencent.mobileqq.app.FavEmoRoamingHandler;
import com.tencent.mobileqq.emosm.favroaming.EmoAddedAuthCallback;
import com.tencent.mobileqq.emosm.favroaming.FavroamingDBManager;
import com.tencent.mobileqq.structmsg.StructMsgForImageShare;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** What the picture viewers do with a picture. */
public class AIOGalleryUtils {
	/**
	 * Adds the picture at path to the account's favourite emoticons (a copy of it, named by its
	 * md5, above the others) and sends it to the server to roam; the callback hears whether it was
	 * added, was there already or failed.
	 */
	public static void addToFavorites(Context context, QQAppInterface app, String path, StructMsgForImageShare share, int flag,
			EmoAddedAuthCallback callback) {
		int result = EmoAddedAuthCallback.RESULT_FAILED;
		File src = path == null ? null : new File(path);
		if (src != null && src.isFile()) {
			try {
				String md5 = md5(Files.readAllBytes(src.toPath()));
				File dir = new File(app.getApp().getFilesDir(), "favorite_emoticons");
				dir.mkdirs();
				File copy = new File(dir, md5);
				FavroamingDBManager db = (FavroamingDBManager) app.getManager(FavroamingDBManager.FAVROAMING_DB_MANAGER);
				boolean exists = false;
				for (Object o : db.getCustomEmotions()) {
					exists |= copy.getPath().equals(((CustomEmotionData) o).emoPath) && !FavroamingDBManager.NEED_DEL.equals(((CustomEmotionData) o).RomaingType);
				}
				if (exists) {
					result = EmoAddedAuthCallback.RESULT_EXISTS;
				} else {
					Files.copy(src.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
					CustomEmotionData d = new CustomEmotionData();
					d.emoPath = copy.getPath();
					d.RomaingType = "needUpload";
					db.insertCustomEmotion(d);
					((FavEmoRoamingHandler) app.getBusinessHandler(FavEmoRoamingHandler.FAV_EMO_ROAMING_HANDLER)).upload(d);
					result = EmoAddedAuthCallback.RESULT_ADDED;
				}
			} catch (IOException e) {
				result = EmoAddedAuthCallback.RESULT_FAILED;
			}
		}
		if (callback != null) {
			Message msg = Message.obtain();
			msg.what = result;
			callback.handleMessage(msg);
		}
	}

	public static void addFavEmotion(Context context, QQAppInterface app, String path, StructMsgForImageShare share, int flag,
			EmoAddedAuthCallback callback) {
		addToFavorites(context, app, path, share, flag, callback);
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
