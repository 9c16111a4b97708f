/*
 * Adapts a list of FMConstants$VelneLiaFileInfo items to rows shown by a CloudFileBrowserActivity,
 * on top of BaseFileAdapter. getView inflates a row, or reuses one through its tagged holder. It
 * then binds the delete button, the name, size and time texts, the selection box in AIO mode, and
 * either a file-type icon or an asynchronously loaded image. Row clicks go to the activity's
 * refreshClickListener, with the holder as the view's tag. The item list is kept by reference, so
 * count and items always reflect its current contents.
 */
package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.qqlite.R;
import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.widget.ShaderAnimLayout;

import java.util.List;

/**
 * 微云文件列表适配器
 */
public class VelneLiaFileAdapter extends BaseFileAdapter{
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private CloudFileBrowserActivity activity = null;
	
	public VelneLiaFileAdapter(Context ctx, List items, CloudFileBrowserActivity activity) {
		// Unlike RecentFileAdapter, no header click listener is passed to the base class.
		super(ctx,null);
		context = ctx;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.activity =  activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are positions, so they do not follow an item when the list changes order.
		return index;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FMConstants$VelneLiaFileInfo fileInfo = (FMConstants$VelneLiaFileInfo) items.get(position);
		if (fileInfo == null) {
			// A null entry yields a null row instead of throwing.
			return null;
		}
		View itemView = convertView;
		try {
			VelneLiaFileAdapter$VelneLiaFileItemHolder holder = null;
			if (convertView != null) {
				// Rows inflated below always carry their holder as tag, so a recycled view gives
				// back its looked-up child views.
				holder = (VelneLiaFileAdapter$VelneLiaFileItemHolder) itemView.getTag();
			} else {
				// 创建View对象和ViewHolder对象
				holder = new VelneLiaFileAdapter$VelneLiaFileItemHolder(this);
				itemView = inflater.inflate(2130903206, parent, false);
				holder.contentLayout = (RelativeLayout)itemView.findViewById(R.id.wy_file_item);
				// Set once per inflated row. fileInfo and position on the holder are rewritten on
				// each bind, so the tag always leads to the current item.
				holder.contentLayout.setOnClickListener(this.activity.refreshClickListener);
				holder.contentLayout.setTag(holder);
				holder.selectBox = (CheckBox)itemView.findViewById(R.id.select_box);
				holder.thumbView = (AsyncImageView)itemView.findViewById(R.id.thumb_icon);
				holder.stateIcon = (ImageView)itemView.findViewById(R.id.wy_operate_icon);
				holder.nameView = (TextView)itemView.findViewById(R.id.file_name);
				holder.sizeView = (TextView)itemView.findViewById(R.id.wy_file_size);
				holder.timeView = (TextView)itemView.findViewById(R.id.file_info);
				holder.infoView = (TextView)itemView.findViewById(R.id.file_tran_status);
				holder.shaderLayout = (ShaderAnimLayout)itemView.findViewById(R.id.list_shader_anim);
				holder.actionButton = (Button)itemView.findViewById(R.id.shader_action_btn);
				// 保存ViewHolder
				itemView.setTag(holder);
			}

			// 填充更新内容	
			holder.fileInfo = fileInfo;
			holder.position = position;			
			// Called on every bind because a recycled row may previously have shown a different
			// fileId.
			bindDeleteButton(itemView, fileInfo.fileId);
			holder.stateIcon.setVisibility(View.GONE);
			holder.nameView.setText(fileInfo.thumbUrl);			
			String timeString =FileManagerUtil.millsTimeToString(fileInfo.time, true);
			String dot = this.activity.getString(2131492989);
			// The same separator-prefixed time goes to both timeView and infoView, but infoView
			// stays hidden.
			holder.infoView.setVisibility(View.INVISIBLE);
			holder.sizeView.setText(FileUtil.filesizeToString(fileInfo.size));
			holder.timeView.setText(dot + timeString);
			holder.infoView.setText(dot + timeString);
			// 编辑模式中，显示编辑框
			if (FMDataCache.isFromAio()) {
				holder.selectBox.setVisibility(View.VISIBLE);
				// The checked state is set explicitly both ways, so a recycled row does not keep
				// the previous item's state.
				if (FMDataCache.isSelected(fileInfo)) {
					holder.selectBox.setChecked(true);
				} else {
					holder.selectBox.setChecked(false);
				}
			} else {
				holder.selectBox.setVisibility(View.GONE);
			}
			// 填充状态图标
			if (fileInfo.fileName == null || fileInfo.fileName.length() == 0) {
				// 没有图片路径时按文件类型显示图标
				loadFileIcon(holder.thumbView, fileInfo.thumbUrl);
			} else {
				// 否则异步加载图片
				holder.thumbView.setAsyncClipSize(50, 50);
				// The default image shows until the asynchronous load completes.
				holder.thumbView.setDefaultImage(2130838094);
				holder.thumbView.setAsyncImage(fileInfo.fileName);
			}
		} catch (Exception e) {
			// A binding failure is logged, and the partly filled row is returned, or convertView
			// when inflation failed.
			e.printStackTrace();
		}
		return itemView;
	}
}
