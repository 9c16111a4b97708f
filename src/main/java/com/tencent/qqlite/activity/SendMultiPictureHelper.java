package com.tencent.qqlite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.qqlite.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Forwards several pictures to one chat: the readable ones go, as "forward_filepaths" (the first
 * also as "forward_filepath"), to the chat, which is returned to the caller, or opened at once for
 * a share from outside.
 */
public class SendMultiPictureHelper {
	private final Activity activity;
	/** The pictures of the forward under way. */
	private ArrayList<String> pending = new ArrayList<String>();

	public SendMultiPictureHelper(Activity activity) {
		this.activity = activity;
	}

	public void send(String uin, int uinType, String uinName, int forwardType, Bundle extras, ArrayList<String> paths) {
		pending.clear();
		for (int i = 0; paths != null && i < paths.size(); i++) {
			String p = paths.get(i);
			if (p != null && new File(p).canRead()) {
				pending.add(p);
			}
		}
		if (pending.isEmpty()) {
			Toast.makeText(activity, R.string.forward_image_read_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		extras.putString("uin", uin);
		extras.putInt("uintype", uinType);
		extras.putString("uinname", uinName);
		extras.putInt("forward_type", forwardType);
		extras.putStringArrayList("forward_filepaths", new ArrayList<String>(pending));
		extras.putString("forward_filepath", pending.get(0));
		Intent chat = new Intent(activity, ChatActivity.class);
		if (extras.getBoolean("isFromShare", false)) {
			extras.putBoolean("isBack2Root", true);
			chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(extras);
			activity.startActivity(chat);
		}
		chat.putExtras(extras);
		activity.setResult(Activity.RESULT_OK, chat);
		activity.finish();
	}

	public void sendPictures(String uin, int uinType, String uinName, int forwardType, Bundle extras, ArrayList<String> paths) {
		send(uin, uinType, uinName, forwardType, extras, paths);
	}

	/** Drops the pictures of the forward. */
	public void release() {
		pending.clear();
	}
}
