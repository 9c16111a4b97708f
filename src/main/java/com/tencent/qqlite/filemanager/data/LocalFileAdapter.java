package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.widget.ShaderAnimLayout;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.welveno.util.widget.AsyncImageView;

import java.util.List;

/**
 * The files and folders of one folder (FileInfo): icon, name, size and date; while files are picked
 * for a chat, a check box on each file. The row slid open shows its delete button.
 */
public class LocalFileAdapter extends BaseFileAdapter {
	private final List items;
	private final LayoutInflater inflater;
	private final LocalFileBrowserActivity activity;

	public LocalFileAdapter(Context context, List items, LocalFileBrowserActivity activity) {
		super(context, activity.footerClickListener);
		this.items = items;
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/** The list that tells which row is slid open. */
	public void setListView(SlideDetectListView listView) {
		setMotionViewSetter(listView);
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
		AsyncImageView icon = (AsyncImageView) row.findViewById(R.id.thumb_icon);
		if (info.isDirectory()) {
			icon.setImageResource(2130838303);
			icon.setTag(info.getFilePath());
			icon.setOnClickListener(activity.pathClickListener);
		} else {
			loadFileIcon(icon, info.getFilePath());
			icon.setOnClickListener(null);
		}
		((TextView) row.findViewById(R.id.file_name)).setText(info.getName());
		((TextView) row.findViewById(R.id.file_info)).setText(info.isDirectory() ? ""
				: FileUtil.filesizeToString(info.getSize()) + " " + FileManagerUtil.millsTimeToString(info.getDate(), true));
		CheckBox box = (CheckBox) row.findViewById(R.id.select_box);
		box.setVisibility(FMDataCache.isFromAio() && !info.isDirectory() ? View.VISIBLE : View.GONE);
		box.setChecked(FMDataCache.isSelected(info));
		box.setClickable(false);
		applyDataSelection(position, row, (ShaderAnimLayout) row.findViewById(R.id.list_shader_anim), (Button) row.findViewById(R.id.shader_action_btn), info);
		return row;
	}
}
