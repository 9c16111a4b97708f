/*
 * Base observer that unpacks the Object[] payloads DataLineHandler passes to notifyUI and forwards
 * them to empty callbacks that subclasses override.
 */
package com.tencent.qqlite.app;

public class DataLineObserver implements BusinessObserver {

	@Override
	public void onUpdate(int type, boolean isSuccess, Object data) {
		// Types 1, 7 and 8 read from index 0, while types 2 to 6 start at index 1. Unknown types
		// are ignored, and a payload of the wrong shape throws a cast or index exception.
		switch (type) {
		case 1:
			Object[] textData = (Object[]) data;
			onTextSent(isSuccess, ((Long) textData[0]), (String) textData[1]);
			break;
		case 2:
			Object[] sendData = (Object[]) data;
			onFileSent(isSuccess, ((Long) sendData[1]).longValue(), (String) sendData[2]);
			break;
		case 3:
			Object[] downloadData = (Object[]) data;
			onFileDownloaded(isSuccess, (Long) downloadData[1], (String) downloadData[2]);
			break;
		case 4:
			Object[] progressData = (Object[]) data;
			onProgress(((Long) progressData[1]).longValue(), ((Float) progressData[2]).floatValue());
			break;
		case 5:
			Object[] cancelData = (Object[]) data;
			onCancel(isSuccess, ((Long) cancelData[1]).longValue());
			break;
		case 6:
			Object[] notifyData = (Object[]) data;
			// The byte is an EFILETYPE ordinal; a value outside 0 to 3 throws
			// ArrayIndexOutOfBoundsException.
			onFileNotify(((Long) notifyData[1]).longValue(), (String) notifyData[2], DataLineHandler.EFILETYPE.values()[((Byte) notifyData[3])
					.byteValue()], ((Boolean) notifyData[4]).booleanValue(), ((Boolean) notifyData[5]).booleanValue(),
					((Long) notifyData[6]).longValue());
	  		break;
		case 7:
			Object[] pushData = (Object[]) data;
			onTextPush(((Integer) pushData[0]).intValue(), (String) pushData[1]);
			break;
		case 8:
			onPicRequest(((Long) ((Object[]) data)[0]).longValue());
			break;
		default:
			break;
		}
	}

	public void onTextSent(boolean isSuccess, Long sessionId, String text) {
	}

	public void onFileSent(boolean isSuccess, long sessionId, String msg) {
	}

	public void onFileDownloaded(boolean isSuccess, long sessionId, String msg) {
	}

	public void onProgress(long sessionId, float progress) {
	}

	public void onCancel(boolean isSuccess, long sessionId) {
	}

	public void onFileNotify(long sessionId, String abstr, DataLineHandler.EFILETYPE type, boolean notifyUI, boolean shouldAutoReply,
			long progress) {
	}

	protected void onTextPush(int uMsgTime, String text) {
	}

	protected void onPicRequest(long sessionId) {
	}
}
