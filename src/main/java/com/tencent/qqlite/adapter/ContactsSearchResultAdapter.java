/*
 * Renders contact search results as list rows: the result list is handed to the base adapter, and
 * each row is filled from the IContactSearchable at its position through a view holder cached in
 * the row's tag.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.search.IContactSearchable;

import java.util.List;

import unnamed.SearchResultViewHolder;

public class ContactsSearchResultAdapter extends BaseSearchResultAdapter {
	private LayoutInflater inflater;

	public ContactsSearchResultAdapter(QQAppInterface app, Context context,
			List results) {
		super(results);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		SearchResultViewHolder holder;

		// New rows are inflated once and their child views stored in a holder kept as the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			result = inflater.inflate(R.layout.contacts_search_list_item,
					parent, false);

			holder = new SearchResultViewHolder(null);
			holder.avatar = (ImageView) result
					.findViewById(R.id.search_list_item_avatar);
			holder.icon = (ImageView) result
					.findViewById(R.id.search_list_item_icon);
			holder.extraIcon = (ImageView) result
					.findViewById(R.id.search_list_item_extra_icon);
			holder.name = (TextView) result
					.findViewById(R.id.search_list_item_name);
			holder.subtitle = (TextView) result
					.findViewById(R.id.search_list_item_subtitle);
			holder.status = (TextView) result
					.findViewById(R.id.search_list_item_online_status);

			result.setTag(holder);
		} else {
			result = convertView;
			holder = (SearchResultViewHolder) result.getTag();
		}

		IContactSearchable item = (IContactSearchable) getItem(position);
		holder.name.setText(item.getTitle());
		holder.subtitle.setText(item.getSubtitle());
		holder.status.setText(item.getStatusText());
		holder.icon.setImageResource(item.getIconResId());
		holder.avatar.setImageDrawable(item.getAvatar());
		
		// The extra icon is optional: a null drawable hides its view with GONE so the row lays out
		// without it, and a recycled row that had it hidden must be set VISIBLE again before
		// showing a new one.
		Drawable extraIcon = item.getExtraIcon();
		if (extraIcon == null)
			holder.extraIcon.setVisibility(View.GONE);
		else {
			holder.extraIcon.setVisibility(View.VISIBLE);
			holder.extraIcon.setImageDrawable(extraIcon);
		}
		
		return result;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
