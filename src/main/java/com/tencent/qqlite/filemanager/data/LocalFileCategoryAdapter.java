package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.filemanager.activity.LocalFileCategoryBrowserActivity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.welveno.util.widget.AsyncImageView;

import java.util.List;

/**
 * The files of one category of the device (FileInfo): icon, name, size and date, and a check box
 * while files are picked for a chat. A tap on a row goes to the click listener with the row's file
 * as the tag.
 */
public class LocalFileCategoryAdapter extends BaseFileAdapter {
	private final List items;
	private final LayoutInflater inflater;
	private final View.OnClickListener rowClickListener;

	public LocalFileCategoryAdapter(Context context, List items, View.OnClickListener l, LocalFileCategoryBrowserActivity activity) {
		super(context, null);
		this.items = items;
		this.rowClickListener = l;
		this.inflater = LayoutInflater.from(context);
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
		FileInfo info = (FileInfo) items.get(position);
		View row = convertView != null ? convertView : inflater.inflate(2130903211, parent, false);
		View content = row.findViewById(R.id.file_item);
		content.setTag(info);
		content.setOnClickListener(rowClickListener);
		loadFileIcon((AsyncImageView) row.findViewById(R.id.thumb_icon), info.getFilePath());
		((TextView) row.findViewById(R.id.file_name)).setText(info.getName());
		((TextView) row.findViewById(R.id.file_info)).setText(FileUtil.filesizeToString(info.getSize()) + " "
				+ FileManagerUtil.millsTimeToString(info.getDate(), true));
		CheckBox box = (CheckBox) row.findViewById(R.id.select_box);
		box.setVisibility(FMDataCache.isFromAio() ? View.VISIBLE : View.GONE);
		box.setChecked(FMDataCache.isSelected(info));
		box.setClickable(false);
		return row;
	}
}
