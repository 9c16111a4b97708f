/*
 * Lists FileCategoryEntity rows in two view types chosen by imageType. Type 0 rows show an icon,
 * title and count on a clickable container whose background follows groupPosition; other rows show
 * either hintText or infoText. getItemViewType and getViewTypeCount = 2 let ListView hand a
 * recycled view only to rows of the same type, so the holder in its tag always has the fields that
 * branch reads.
 */
package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;

import java.util.List;

public class FileCategoryAdapter extends BaseAdapter {

	private Context context;
	private List entities;
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;

	public int getItemViewType(int position) {
		int viewType = 0;
		FileCategoryEntity entity = (FileCategoryEntity) entities.get(position);
		if (entity.imageType == 0)
			viewType = 0;
		else
			viewType = 1;

		return viewType;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public FileCategoryAdapter(Context context, List entities,
			View.OnClickListener l) {
		this.context = context;
		this.entities = entities;

		this.inflater = LayoutInflater.from(this.context);
		this.clickListener = l;
	}

	public int getCount() {
		return this.entities.size();
	}

	public Object getItem(int position) {
		return this.entities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		FileCategoryEntity entity = (FileCategoryEntity) entities.get(position);
		if (entity == null) {
			row = null;
		} else if (entity.imageType == 0) {
			FileCategoryAdapter$ItemHolder holder = null;
			if (convertView == null) {
				holder = new FileCategoryAdapter$ItemHolder(this);
				// Views are inflated from entity.layoutId only when convertView is null, so
				// entities sharing an imageType must share a layoutId; a recycled row keeps the
				// layout it was first inflated with.
				convertView = inflater.inflate(entity.layoutId, parent, false);
				convertView.setTag(holder);
				holder.container = (RelativeLayout) convertView
						.findViewById(R.id.listItemStructure);
				holder.container.setOnClickListener(this.clickListener);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iconImage);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.titleText);

				holder.countText = (TextView) convertView
						.findViewById(R.id.countText);
			} else {
				holder = (FileCategoryAdapter$ItemHolder) convertView.getTag();
			}	

			holder.categoryId = entity.categoryType;
			holder.icon.setBackgroundResource(entity.iconResId);
			holder.titleText.setText(entity.text);
			holder.type = entity.categoryFileType;
			// The container's tag holds the holder, so the shared click listener, which receives
			// the container as its View, can read categoryId and type from it.
			holder.container.setTag(holder);
			// countText shows the count only for enabled entities. Otherwise it is cleared.
			if(entity.arrowVisible){
				// For example, a count of 12 shows as "(12)".
				holder.countText.setText("(" + entity.count + ")");	
			}else{
				holder.countText.setText("");
			}

			// Value 1 and the default case share one background, so a groupPosition of 0 or 5
			// looks the same as 1; only 2, 3 and 4 differ.
			switch (entity.groupPosition) {
			case 1:
				holder.container
						.setBackgroundResource(2130837825);
				break;
			case 2:
				holder.container
						.setBackgroundResource(2130837828);
				break;
			case 3:
				holder.container
						.setBackgroundResource(2130837827);
				break;
			case 4:
				holder.container
						.setBackgroundResource(2130837826);
				break;
			default:
				holder.container
						.setBackgroundResource(2130837825);
			}
			row = convertView;

		} else {
			FileCategoryAdapter$ItemHolder hold = null;
			if (convertView == null) {
				hold = new FileCategoryAdapter$ItemHolder(this);
				convertView = inflater.inflate(entity.layoutId, parent, false);
				convertView.setTag(hold);
				hold.infoText = (TextView) convertView
						.findViewById(R.id.infoText);
				hold.hintText = (TextView) convertView
						.findViewById(R.id.hintText);
			} else {
				hold = (FileCategoryAdapter$ItemHolder) convertView.getTag();
			}
			hold.categoryId = entity.categoryType;
			hold.type = entity.categoryFileType;
			// Only hintText gets entity.text; infoText keeps whatever text its layout gives it,
			// and this branch attaches no click listener.
			if(entity.arrowVisible){
				hold.hintText.setText(entity.text);
				hold.hintText.setVisibility(View.VISIBLE);
				hold.infoText.setVisibility(View.GONE);
			}else{
				hold.hintText.setVisibility(View.GONE);
				hold.infoText.setVisibility(View.VISIBLE);
			}

			row = convertView;
		}

		return row;
	}

}
