package com.tencent.mobileqq.activity.aio.hotpicpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.emoticonview.FavoriteEmoticonInfo;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the chat's panel, two a row: the favourite emoticons first (type 2), then the
 * recommended pictures (type 1), then the hot ones (type 3). Each cell's tag is its position; its
 * taps go to the panel.
 */
public class HotPicListviewAdapter extends BaseAdapter {
	public static final int TYPE_RECOMMEND = 1, TYPE_FAVORITE = 2, TYPE_HOT = 3;
	private final Context context;
	private final QQAppInterface app;
	private final View.OnClickListener listener;
	private final List favorites = new ArrayList();
	private final List recommends = new ArrayList();
	private final List hotPics = new ArrayList();
	private boolean paused;

	static class Row {
		URLImageView left, right;
	}

	public HotPicListviewAdapter(Context context, QQAppInterface app, View.OnClickListener listener, boolean twoColumns) {
		this.context = context;
		this.app = app;
		this.listener = listener;
	}

	public List getFavoriteList() {
		return favorites;
	}

	public void setFavoriteList(List list) {
		favorites.clear();
		favorites.addAll(list);
		notifyDataSetChanged();
	}

	public boolean hasHotPicData() {
		return !hotPics.isEmpty();
	}

	public List getHotPicList() {
		return new ArrayList(hotPics);
	}

	public void setHotPics(List list) {
		hotPics.clear();
		hotPics.addAll(list);
		notifyDataSetChanged();
	}

	public void appendHotPics(List list) {
		hotPics.addAll(list);
		notifyDataSetChanged();
	}

	public boolean hasEmojiRecommend() {
		return !recommends.isEmpty();
	}

	public void updateRecommendList(List list) {
		recommends.clear();
		recommends.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		recommends.clear();
		hotPics.clear();
	}

	public void notifyDataChanged() {
		notifyDataSetChanged();
	}

	/** count more pictures came: the rows show them. */
	public void notifyLoaded(int count) {
		notifyDataSetChanged();
	}

	/** The panel went out of view: its pictures load when it shows again. */
	public void pause() {
		paused = true;
	}

	private int size() {
		return favorites.size() + recommends.size() + hotPics.size();
	}

	public int getItemType(int position) {
		if (position < favorites.size()) {
			return TYPE_FAVORITE;
		}
		return position < favorites.size() + recommends.size() ? TYPE_RECOMMEND : TYPE_HOT;
	}

	/** The picture of position: a favourite's file, a hot or recommended picture's id. */
	public Object getItem(int position) {
		if (position < favorites.size()) {
			return ((FavoriteEmoticonInfo) favorites.get(position)).path;
		}
		position -= favorites.size();
		return position < recommends.size() ? recommends.get(position) : hotPics.get(position - recommends.size());
	}

	public int getCount() {
		return (size() + 1) / 2;
	}

	public long getItemId(int row) {
		return row;
	}

	public URLImageView getLeftImageView(View row) {
		return shown(((Row) row.getTag()).left);
	}

	public URLImageView getRightImageView(View row) {
		return shown(((Row) row.getTag()).right);
	}

	/** The cell's view while it shows a picture; null for the empty cell an odd count leaves in the last row. */
	private static URLImageView shown(URLImageView v) {
		return v.getTag() == null ? null : v;
	}

	public View getView(int row, View convertView, ViewGroup parent) {
		Row holder;
		if (convertView == null) {
			LinearLayout line = new LinearLayout(context);
			holder = new Row();
			holder.left = cell(R.id.el);
			holder.right = cell(R.id.em);
			line.addView(holder.left, new LinearLayout.LayoutParams(0, dpToPx(64), 1));
			line.addView(holder.right, new LinearLayout.LayoutParams(0, dpToPx(64), 1));
			line.setTag(holder);
			convertView = line;
		} else {
			holder = (Row) convertView.getTag();
		}
		paused = false;
		bind(holder.left, row * 2);
		bind(holder.right, row * 2 + 1);
		return convertView;
	}

	private int dpToPx(int v) {
		return (int) (v * context.getResources().getDisplayMetrics().density);
	}

	private URLImageView cell(int id) {
		URLImageView v = new URLImageView(context);
		v.setId(id);
		v.setOnClickListener(listener);
		if (listener instanceof View.OnLongClickListener) {
			v.setOnLongClickListener((View.OnLongClickListener) listener);
		}
		if (listener instanceof View.OnTouchListener) {
			v.setOnTouchListener((View.OnTouchListener) listener);
		}
		return v;
	}

	private void bind(URLImageView v, int position) {
		if (position >= size()) {
			v.setVisibility(View.INVISIBLE);
			v.setTag(null);
			return;
		}
		v.setVisibility(View.VISIBLE);
		v.setTag(Integer.valueOf(position));
		String item = (String) getItem(position);
		File file = getItemType(position) == TYPE_FAVORITE ? new File(item) : HotPicManager.getPicFile(item);
		if (getItemType(position) != TYPE_FAVORITE) {
			HotPicManager.getInstance(app).download(item);
		}
		try {
			URLDrawable d = URLDrawable.getDrawable(file.toURI().toURL(), false);
			v.setImageDrawable(d);
			if (!paused) {
				d.startDownload();
			}
		} catch (MalformedURLException e) {
			v.setImageDrawable(null);
		}
	}
}
