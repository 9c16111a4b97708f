package com.tencent.qqlite.transfile;

/**
 * The text of a file message (picture, voice, file): '\u0016' then the '|'-separated fields
 * path|size|type|isRead|serverPath|md5|storage, the last three only when given.
 */
public class TransfileUtile {
	public static String makeTransFileProtocolData(String path, long size, int type, boolean isRead) {
		return makeTransFileProtocolData(path, size, type, isRead, null, null, null);
	}

	public static String makeTransFileProtocolData(String path, long size, int type, boolean isRead, String serverPath) {
		return makeTransFileProtocolData(path, size, type, isRead, serverPath, null, null);
	}

	public static String makeTransFileProtocolData(String path, long size, int type, boolean isRead, String serverPath,
			String md5, String storage) {
		StringBuilder sb = new StringBuilder().append('\u0016').append(path).append('|').append(size).append('|').append(type)
				.append('|').append(isRead ? 1 : 0);
		if (serverPath != null || md5 != null || storage != null) {
			sb.append('|').append(serverPath == null ? "" : serverPath);
		}
		if (md5 != null || storage != null) {
			sb.append('|').append(md5 == null ? "" : md5);
		}
		if (storage != null) {
			sb.append('|').append(storage);
		}
		return sb.toString();
	}

	/**
	 * The text of a call record: the shown text, the record's type (in the size field), fileType and
	 * whether the call had video (in the read flag).
	 */
	public static String buildMsgContent(String text, long msgType, int fileType, boolean isVideo) {
		return makeTransFileProtocolData(text, msgType, fileType, isVideo);
	}

	/** The md5 field of a file message, or null when it has none. */
	public static String getPicMD5ByMsgContent(String content) {
		if (content == null || content.length() == 0 || content.charAt(0) != '\u0016') {
			return null;
		}
		String[] fields = content.split("\\|");
		return fields.length > 5 && fields[5].length() > 0 ? fields[5] : null;
	}
}
