package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.welveno.util.widget.AsyncImageView;

import java.util.List;

/**
 * The offline files kept for the account at the server (FMConstants$OfflineFileInfo): name, size
 * and how long the server keeps it, and a check box while files are picked for a chat. A tap on a
 * row opens it (CloudFileBrowserActivity.onItemClick through the screen's refresh listener).
 */
public class OfflineFileAdapter extends BaseFileAdapter {
	private final List items;
	private final LayoutInflater inflater;
	private final CloudFileBrowserActivity activity;

	public OfflineFileAdapter(Context context, List items, CloudFileBrowserActivity activity) {
		super(context, null);
		this.items = items;
		this.activity = activity;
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
		FMConstants$OfflineFileInfo info = (FMConstants$OfflineFileInfo) items.get(position);
		View row = convertView != null ? convertView : inflater.inflate(2130903211, parent, false);
		View content = row.findViewById(R.id.file_item);
		content.setTag(Integer.valueOf(position));
		content.setOnClickListener(activity.refreshClickListener);
		loadFileIcon((AsyncImageView) row.findViewById(R.id.thumb_icon), info.fileName);
		((TextView) row.findViewById(R.id.file_name)).setText(info.fileName);
		((TextView) row.findViewById(R.id.file_info)).setText(FileUtil.filesizeToString(info.size) + " "
				+ FileManagerUtil.getOfflineDesc(info.time, FMConstants.SEVEN_DAY_MILLS));
		CheckBox box = (CheckBox) row.findViewById(R.id.select_box);
		box.setVisibility(FMDataCache.isFromAio() ? View.VISIBLE : View.GONE);
		box.setChecked(FMDataCache.isSelected(info));
		box.setClickable(false);
		bindDeleteButton(row, info.fileId);
		return row;
	}
}
