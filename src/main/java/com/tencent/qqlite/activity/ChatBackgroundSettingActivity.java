package com.tencent.qqlite.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/**
 * Picks the background of the chat with "uin" (without one, of all chats: "chat_uniform_bg"): the
 * built-in one ("null") or a picture of the album, copied to the app's folder. The choice is kept
 * in the account's "chat_background_path_" preferences and counted as a switch.
 */
public class ChatBackgroundSettingActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {
	private static final int REQUEST_ALBUM = 1;

	/** One more switch of the chat background of the account. */
	public static void increaseBgSwitchTimes(Context context, String uin) {
		String key = "chat_bg_switch_times_" + uin;
		SharedPreferences sp = context.getSharedPreferences("QQLite", 0);
		sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
	}

	private String key() {
		String uin = getIntent().getStringExtra("uin");
		return uin == null || uin.length() == 0 ? "chat_uniform_bg" : uin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.chat_bg_title);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.chat_bg_default), getString(R.string.chat_bg_album) }));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			save("null");
		} else {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		File file = new File(AppConstants.SDCARD_PATH + "chat_bg/" + key() + ".jpg");
		file.getParentFile().mkdirs();
		// the picture is copied beside the background first: a failed copy leaves the background as it was
		File tmp = new File(file.getPath() + ".tmp");
		boolean copied;
		try (InputStream in = getContentResolver().openInputStream(data.getData()); FileOutputStream out = new FileOutputStream(tmp)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			copied = true;
		} catch (IOException | NullPointerException e) {
			copied = false;
		}
		if (!copied || !tmp.renameTo(file)) {
			tmp.delete();
			Toast.makeText(this, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		save(file.getAbsolutePath());
	}

	private void save(String path) {
		String account = app.getAccount();
		getSharedPreferences("chat_background_path_" + account, 0).edit().putString(key(), path).commit();
		increaseBgSwitchTimes(this, account);
		setResult(RESULT_OK, new Intent().putExtra("bg_path", path));
		finish();
	}
}
