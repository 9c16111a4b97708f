package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.qqlite.service.message.EmoWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages of the emoticon panel: the emoticons in a grid of rows × columns a page. A system face
 * (its position, an Integer) goes, when touched, into the chat's input as the code 20 and its
 * position char; a package's picture (PicEmoticonInfo) is shown; a favourite (CustomEmotionData)
 * is shown ("favorite://" its path, FavoriteDownloader) and, when touched, sent as a picture.
 */
public class EmoticonPagerAdapter extends PagerAdapter {
	private final Context context;
	private List emoticons = new ArrayList();
	private int rows = 3, columns = 7;
	private boolean enabled = true;

	public EmoticonPagerAdapter(Context context) {
		this.context = context;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getRowCount() {
		return rows;
	}

	public int getColumnCount() {
		return columns;
	}

	public void setGridSize(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	public void setEmoticons(List emoticons) {
		this.emoticons = emoticons != null ? emoticons : new ArrayList();
	}

	@Override
	public int getCount() {
		return (emoticons.size() + rows * columns - 1) / (rows * columns);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page) {
		GridLayout grid = new GridLayout(context);
		grid.setRowCount(rows);
		grid.setColumnCount(columns);
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (32 * density);
		for (int i = page * rows * columns; i < Math.min(emoticons.size(), (page + 1) * rows * columns); i++) {
			final Object emo = emoticons.get(i);
			ImageView view = new ImageView(context);
			if (emo instanceof Integer) {
				view.setImageResource(EmoWindow.faceResource((Integer) emo));
				view.setEnabled(enabled);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EditText input = ((ChatActivity) context).input;
						input.getText().insert(Math.max(0, input.getSelectionStart()), "\u0014" + (char) ((Integer) emo).intValue());
					}
				});
			} else if (emo instanceof PicEmoticonInfo) {
				view.setImageDrawable(((PicEmoticonInfo) emo).getStaticDrawable(context, density));
			} else if (emo instanceof CustomEmotionData) {
				final String path = ((CustomEmotionData) emo).emoPath;
				view.setImageDrawable(URLDrawable.getDrawable("favorite://" + path, size, size));
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((ChatActivity) context).sendPictures(Collections.singletonList(path));
					}
				});
			}
			grid.addView(view, new ViewGroup.LayoutParams(size, size));
		}
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int page, Object object) {
		container.removeView((View) object);
	}
}
