package com.tencent.mobileqq.activity.photo;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.qqlite.app.BaseActivity;

import java.util.ArrayList;

/**
 * Sends the pictures it is handed (PhotoConst.PHOTO_PATHS) to the chat of "uin", "uintype" and
 * "troop_uin" (the watch chat's picture send), then closes with RESULT_OK.
 */
public class SendPhotoActivity extends BaseActivity {
	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		Intent intent = getIntent();
		SessionInfo session = new SessionInfo(intent.getStringExtra("uin"), intent.getIntExtra("uintype", 0), intent.getStringExtra("troop_uin"));
		ArrayList<String> paths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
		if (app != null && session.uin != null && paths != null) {
			for (String path : paths) {
				ChatActivityFacade.sendPicture(app, session, path);
			}
		}
		setResult(RESULT_OK);
		finish();
		return true;
	}
}
