/*
 * Shows one square face image per list item. Each item becomes a string through String.valueOf,
 * that string goes to the app runtime's getFaceDrawable, and the result is shown in a plain
 * ImageView. The runtime is fetched once in the constructor and reused for every row.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.modules.cmshow.R;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends BaseAdapter {
	List items = new ArrayList();
	QQAppInterface app;
	
	public FaceAdapter() {
		app = (QQAppInterface) BaseApplicationImpl.getApplication().getRuntime();
	}
	
	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes the caller
	 * makes to that list appear on the next redraw.
	 */
	public void setItems(List items) {
		this.items = items;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly created rows get layout params; recycled views keep the square size set when
		// they were first built, with both sides taken from the face_item_size dimension.
		if (convertView == null) {
			Context context = parent.getContext();
			convertView = new ImageView(context);

			convertView.setLayoutParams(new AbsListView.LayoutParams((int)context.getResources().getDimension(R.dimen.face_item_size), 
					(int)context.getResources().getDimension(R.dimen.face_item_size)));
		}
		
		Object item = items.get(position);
		// String.valueOf accepts any item type, and a null item becomes the text "null"; the same
		// string is also stored as the view's tag.
		String uin = String.valueOf(item); 
		
		Drawable bmp = app.getFaceDrawable(uin);
		
		((ImageView)convertView).setImageDrawable(bmp);
		convertView.setTag(uin);
				
		return convertView;
	}
}
