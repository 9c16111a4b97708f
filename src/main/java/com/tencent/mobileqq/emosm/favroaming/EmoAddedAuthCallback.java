package com.tencent.mobileqq.emosm.favroaming;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mobileqq.structmsg.StructMsgForImageShare;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;

/**
 * Told (as a message: what RESULT_ADDED, RESULT_EXISTS or RESULT_FAILED) when a picture was added
 * to the favourite emoticons (AIOGalleryUtils.addToFavorites); it says so to the user.
 */
public class EmoAddedAuthCallback implements Handler.Callback {
	public static final int RESULT_ADDED = 0, RESULT_EXISTS = 2, RESULT_FAILED = 1;
	protected final QQAppInterface app;
	protected final Context context;
	protected CustomEmotionData emotionData;
	protected final StructMsgForImageShare imageShare;
	protected final int flag;

	public EmoAddedAuthCallback(QQAppInterface app, Context context, CustomEmotionData emotionData, StructMsgForImageShare imageShare, int flag) {
		this.app = app;
		this.context = context;
		this.emotionData = emotionData;
		this.imageShare = imageShare;
		this.flag = flag;
	}

	public boolean handleMessage(Message msg) {
		int text = msg.what == RESULT_ADDED ? R.string.fav_emo_added : msg.what == RESULT_EXISTS ? R.string.fav_emo_exists : R.string.fav_emo_failed;
		QQToast.makeText(context, context.getString(text), Toast.LENGTH_SHORT).show();
		return true;
	}
}
