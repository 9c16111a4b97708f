package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The photo wall's cells, at most the screen's maxShownCount: the pictures being uploaded first,
 * then the album's file keys. A key's thumbnail is made from its big picture when that is on disk
 * (PhotoWallActivity.enqueueUpload) while the wall is not paused.
 */
public class PhotoWallAdapter extends BaseAdapter {
	/** How many photos a wall holds. */
	public static final int MAX_PHOTO_COUNT = 40;
	private final Context context;
	private final PhotoWallActivity activity;
	private List keys = new LinkedList();
	private final List<String> uploading = new ArrayList<String>();
	private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();
	private boolean paused;

	public PhotoWallAdapter(Context context, PhotoWallActivity activity, List keys) {
		this.context = context;
		this.activity = activity;
		if (keys != null) {
			this.keys = keys;
		}
	}

	public void setList(LinkedList list) {
		keys = list != null ? list : new LinkedList();
		notifyDataSetChanged();
	}

	public void addUploadingPhoto(String path) {
		uploading.add(0, path);
		notifyDataSetChanged();
	}

	public void removeUploadingPhoto(String path) {
		uploading.remove(path);
		Bitmap b = thumbs.remove(path);
		if (b != null) {
			b.recycle();
		}
	}

	public boolean isFull() {
		return uploading.size() + Math.max(keys.size(), activity.albumPhotoNum) >= MAX_PHOTO_COUNT;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		notifyDataSetChanged();
	}

	public void destroy() {
		for (Bitmap b : thumbs.values()) {
			b.recycle();
		}
		thumbs.clear();
		uploading.clear();
	}

	public int getCount() {
		return Math.min(activity.maxShownCount, uploading.size() + keys.size());
	}

	/** The local path of the cell's picture. */
	public Object getItem(int position) {
		return position < uploading.size() ? uploading.get(position)
				: CardHandler.getPortrailPath((String) keys.get(position - uploading.size()), activity.thumbScale);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int edge = activity.computeThumbWidth();
		ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		v.setLayoutParams(new AbsListView.LayoutParams(edge, edge));
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		v.setOnClickListener(activity.photoClickListener);
		String path = (String) getItem(position);
		Bitmap b = thumbs.get(path);
		if (b == null && new File(path).exists()) {
			b = ImageUtil.decodeScaledBitmap(path, edge, edge);
			if (b != null) {
				thumbs.put(path, b);
			}
		} else if (b == null && !paused && position >= uploading.size()) {
			String big = CardHandler.getPortrailPath((String) keys.get(position - uploading.size()), CardHandler.getAlbumBigImgScale(context));
			if (new File(big).exists()) {
				activity.enqueueUpload(big, path, activity.thumbScale, false);
			}
		}
		if (b != null) {
			v.setImageBitmap(b);
		} else {
			v.setImageResource(android.R.color.darker_gray);
		}
		return v;
	}
}
