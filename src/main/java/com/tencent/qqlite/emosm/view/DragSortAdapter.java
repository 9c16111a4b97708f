package com.tencent.qqlite.emosm.view;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.EmosmUtils;

/**
 * The emoticon packages of EmosmActivity (the list it refills in place): each row with the
 * package's cover and state; in edit mode with its drag handle and remove button. The covers are
 * kept until destroy.
 */
public class DragSortAdapter extends BaseAdapter {
	private final Context context;
	private final List packages;
	private final Map<String, Bitmap> covers = new HashMap<String, Bitmap>();
	private boolean editMode;

	public DragSortAdapter(Context context, List packages) {
		this.context = context;
		this.packages = packages;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public int getCount() {
		return packages.size();
	}

	public Object getItem(int position) {
		return packages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.emosm_package_item, parent, false);
		EmoticonPackage p = (EmoticonPackage) packages.get(position);
		Bitmap cover = covers.get(p.epId);
		if (cover == null && (cover = BitmapFactory.decodeFile(EmosmUtils.getCoverPath(2, p.epId))) != null) {
			covers.put(p.epId, cover);
		}
		((ImageView) v.findViewById(R.id.emosm_cover)).setImageBitmap(cover);
		((TextView) v.findViewById(R.id.emosm_name)).setText(p.epId);
		((TextView) v.findViewById(R.id.emosm_state)).setText(p.status == 2 ? R.string.emosm_ready : p.status == 1 ? R.string.emosm_loading : R.string.emosm_not_loaded);
		v.findViewById(R.id.drag_handle).setVisibility(editMode ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.click_remove).setVisibility(editMode ? View.VISIBLE : View.GONE);
		return v;
	}

	/** Lets go of the covers. */
	public void destroy() {
		for (Bitmap b : covers.values()) {
			b.recycle();
		}
		covers.clear();
	}
}
