package com.tencent.mobileqq.apollo.store;

import com.tencent.mobileqq.apollo.ApolloResHandler;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Fetches the avatar resources (roles, dresses, actions) that are not on the device from the
 * server, file by file, into the avatar folder (ApolloActionHelper.getApolloRootPath), and tells
 * the listener once all of them came or one could not.
 */
public class ApolloResDownloader {
	/** Told on the main thread how a download went; its users name it in two spellings. */
	public interface OnApolloDownLoadListener {
		default void onDownLoadFinish(boolean success, String uin, int roleId, int[] dressIds, int result) {
		}

		default void onDownloadFinish(boolean success, String uin, int roleId, int[] dressIds, int result) {
		}
	}

	/** Fetches the files named relative to the avatar folder, then tells listener. */
	public static void download(QQAppInterface app, final String uin, final int roleId, final int[] dressIds, final List<String> files,
			final OnApolloDownLoadListener listener) {
		final ApolloResHandler handler = (ApolloResHandler) app.getBusinessHandler(ApolloResHandler.APOLLO_RES_HANDLER);
		final int[] left = { files.size() };
		final boolean[] failed = { false };
		for (final String name : files) {
			handler.requestRes(name, new BusinessObserver() {
				public void onUpdate(int type, boolean isSuccess, Object data) {
					boolean ok = isSuccess && data instanceof byte[] && save(name, (byte[]) data);
					boolean last;
					synchronized (left) {
						failed[0] |= !ok;
						last = --left[0] == 0;
					}
					if (last && listener != null) {
						listener.onDownLoadFinish(!failed[0], uin, roleId, dressIds, failed[0] ? -1 : 0);
						listener.onDownloadFinish(!failed[0], uin, roleId, dressIds, failed[0] ? -1 : 0);
					}
				}
			});
		}
	}

	private static boolean save(String name, byte[] data) {
		File f = new File(ApolloActionHelper.getApolloRootPath() + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			QLog.e("ApolloResDownloader", 1, "save " + name + " " + e);
			return false;
		}
	}
}
