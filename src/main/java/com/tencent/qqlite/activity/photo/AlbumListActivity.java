package com.tencent.qqlite.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.qqlite.utils.AlbumUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photo albums, the recent photos first, each with its photo count; an album opens
 * in PhotoListActivity with the intent that came here, so the pick's extras and selection go on.
 */
public class AlbumListActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {
	public static final String RECENT_ALBUM_ID = "$RecentAlbumId";
	/** Album ids and names, in list order. */
	final List<String> albumIds = new ArrayList<String>(), albumNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlbumUtil.letIntentReadData(getIntent());
		ListView list = new ListView(this);
		List<String> labels = new ArrayList<String>();
		albumIds.add(RECENT_ALBUM_ID);
		albumNames.add(null);
		labels.add("最近照片");
		for (Map.Entry<String, String[]> e : queryAlbums().entrySet()) {
			albumIds.add(e.getKey());
			albumNames.add(e.getValue()[0]);
			labels.add(e.getValue()[0] + " (" + e.getValue()[1] + ")");
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
		setContentView(list);
		setTitle("相册");
	}

	/** Album id to {name, photo count}, by the media store's buckets of non-empty images. */
	private Map<String, String[]> queryAlbums() {
		Map<String, String[]> albums = new LinkedHashMap<String, String[]>();
		try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_MODIFIED + " desc")) {
			while (c != null && c.moveToNext()) {
				String[] album = albums.get(c.getString(0));
				if (album == null) {
					albums.put(c.getString(0), new String[] { c.getString(1), "1" });
				} else {
					album[1] = String.valueOf(Integer.parseInt(album[1]) + 1);
				}
			}
		} catch (RuntimeException e) {
			QLog.e("AlbumListActivity", 1, "queryAlbums", e);
		}
		return albums;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent();
		intent.putExtra(AlbumConstants.ALBUM_ID, albumIds.get(position));
		intent.putExtra(AlbumConstants.ALBUM_NAME, albumNames.get(position));
		AlbumUtil.finishSelfAndStartActivity(this, PhotoListActivity.class, intent, true, false);
	}
}
