/*
 * Turns a list of FileManagerEntity objects into rows of the recent-file list on top of
 * BaseFileAdapter. getView inflates a row, or reuses one through its tagged ItemHolder, and then
 * fills it in. Each row gets an icon or thumbnail, the file name, a description built from size,
 * cloud state, operation and peer nick, and a time label. The time label comes from a per-account
 * cache that is dropped once the next local midnight has passed. The status value picks which of
 * the operate layout, progress bar and time view are shown, and the AIO selection mode and then
 * the base class's applyDataSelection override those choices in that order. The entity list is
 * kept by reference, so getCount and getItem read its current contents.
 */
package com.tencent.qqlite.filemanager.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.qqlite.R;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.utils.TimeFormatterUtils;
import com.tencent.qqlite.widget.ShaderAnimLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 最近文件适配器
 */
public class RecentFileAdapter extends BaseFileAdapter{
	/**
	 * Held by reference from the caller; every element is cast to FileManagerEntity in getView.
	 */
	private List entities;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Supplies the click listeners attached to each row and resolves the string resources used in
	 * descriptions.
	 */
	private FMActivity activity;
	/** 按账号缓存的时间字符串（内层以时间为key） */
	private HashMap dateCache;
	/** 系统日期格式 */
	private String dateFormat = "yyyy-MM-dd";
	/** 时间缓存的过期时间 */
	private long expireTime;

	public RecentFileAdapter(Context ctx, List entities, FMActivity act) {
		super(ctx,act.headerClickListener);
		this.context = ctx;
		this.entities = entities;
		this.activity = act;
		inflater = LayoutInflater.from(context);
		dateCache = new HashMap();
		// Without this, expireTime would start at 0 and the first lookup in an existing account
		// map would always count as expired.
		updateExpireTime();
		loadDateFormat();
	}
	
	/**
	 * 根据状态生成文件描述文字
	 * @param entity
	 * @return 描述文字
	 */
	private String getFileDescription(FileManagerEntity entity) {
		// Each part stays null when its case does not apply; appendIfNotEmpty then drops it
		// together with its separator.
		String cloudString = null;
		String timeString = null;
		String opString = null;
		String ownString = null;
		// 按云状态设置显示
		switch (entity.cloudType) {
		// Only cloudType 1 produces a time part; cloudType 2 adds a label only, and 3 or any other
		// value adds nothing.
		case 1:
			cloudString = activity.getString(2131492959);
			// 有效期为服务器时间之后7天
			timeString = FileManagerUtil.millsTimeToString(entity.srvTime + 7 * 24 * 3600 * 1000, false) + activity.getString(2131492986);
			break;
		case 2:
			cloudString = activity.getString(2131492960);
			break;
		case 3:
			break;
		default:
			break;
		}
		// 按本地操作状态设置显示
		switch (entity.nOpType) {
		// Operation labels: 0, 3 and 7 share one string, and 4 and 6 share another. Any other
		// value leaves opString null, which also suppresses the peer nick below.
		case 0:
		case 3:
		case 7:
			opString = activity.getString(2131492985);
			break;
		case 1:
			opString = activity.getString(2131492983);
			break;
		case 4:
		case 6:
			opString = activity.getString(2131492979);
			break;
		case 5:
			opString = activity.getString(2131492984);
			break;
		default:
			break;
		}
		// The nick follows the operation only when the resolved label differs from the 4/6 and 5
		// labels; the test compares strings, not nOpType. Example: nOpType 1 gives size, dot plus
		// label, then the nick directly after the label because its prefix is empty.
		if (opString != null &&	!opString.equals(activity.getString(2131492979)) && !opString.equals(activity.getString(2131492984))) {
			ownString = entity.peerNick;
		} 
		String dot = activity.getString(2131492989);
		// Example for cloudType 2 and nOpType 3: size, dot plus cloud label, dot plus op label,
		// then the peer nick; timeString is null there, so that part is empty.
		String descString = FileUtil.filesizeToString(entity.fileSize) + appendIfNotEmpty(dot, cloudString) + appendIfNotEmpty(dot, timeString) + appendIfNotEmpty(dot, opString) + appendIfNotEmpty("", ownString);
		String descWithoutCloud = FileUtil.filesizeToString(entity.fileSize) + appendIfNotEmpty(dot, timeString) + appendIfNotEmpty(dot, opString) + appendIfNotEmpty("", ownString);
		// The cloud label appears only when cloudType is 2 and nOpType is 3. Every other row uses
		// descWithoutCloud, which leaves it out.
		if(entity.cloudType == 2 && 3 == entity.nOpType ){
			return descString;
		}else{
			return descWithoutCloud;
		}
	}
	
	/**
	 * Returns prefix plus text, or an empty string when text is null or empty, so a missing part
	 * never leaves a dangling separator.
	 */
	private String appendIfNotEmpty(String prefix, String text) {
		if (text == null || text.equalsIgnoreCase("")) {
			return "";
		}
		return prefix + text;
	}
	
	/**
	 * 读取系统中的时间格式设置
	 */
	public void loadDateFormat() {
		// Calling this again re-reads the setting, but strings already cached keep the old format
		// until the cache is cleared or expires.
		String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);		
		if (!TextUtils.isEmpty(format)) {
			dateFormat = format;
		} else {
			dateFormat = "yyyy-MM-dd";
		}
	}
	
	/**
	 * 清除缓存的日期字符串
	 */
	public void clearDateCache() {
		// dateCache is created in the constructor, so after construction this check always passes;
		// the next formatRecentTime call rebuilds entries.
		if (dateCache != null) {
			dateCache.clear();
		}
	}
	
	/**
	 * 更新缓存过期时间到次日零点
	 */
	private void updateExpireTime() {
		// Example: called at 21:15:30.250, the date moves to the next day and hour, minute and
		// second go to 0, giving 00:00:00.250. Milliseconds are left as they were.
		Calendar cal = Calendar.getInstance();    
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);    
		cal.set(Calendar.MINUTE, 0);    
		cal.set(Calendar.SECOND, 0);    
		expireTime = cal.getTimeInMillis();  
	}
	
	/**
	 * 检查缓存是否过期，过期时清空缓存
	 * @return 缓存仍有效时返回 true
	 */
	private boolean isCacheValid() {
		// Once expireTime is reached, the expiry moves to the following midnight and every
		// account's cache is dropped at once. The caller then treats its map as missing.
		if (System.currentTimeMillis() >= expireTime) {
			updateExpireTime();
			dateCache.clear();
			return false;
		}
		return true;
	}
	
	/**
	 * 显示最近时间格式
	 * @param selfUin
	 * @param time
	 * @return
	 */
	private String formatRecentTime(String selfUin, long time) {
		// Looks up the account's inner map first; isCacheValid is evaluated only when that map
		// exists, because of the short-circuit.
		String timeStr = null;
		HashMap timeMap = (HashMap) dateCache.get(selfUin);
		if (timeMap != null && isCacheValid()) {
			timeStr = (String) timeMap.get("" + time);
			if (timeStr != null) {
				return timeStr;
			} else {
				// On a miss, the account's map is emptied before the new entry is stored, so each
				// account holds at most one cached time string.
				timeMap.clear();
			}
		} else {
			// Reached for a new account or after expiry cleared dateCache; the fresh map replaces
			// any entry for selfUin.
			timeMap = new HashMap();
			dateCache.put(selfUin, timeMap);
		}
		timeStr = TimeFormatterUtils.getRecentMessageDateTime(time, true, dateFormat);
		// Times are keyed by their decimal string, for example 1500 becomes "1500".
		timeMap.put("" + time, timeStr);
		return timeStr;
	}
	
	/**
	 * 加载缩略图
	 * @param imgView
	 * @param filePath
	 */
	private void loadThumbnail(AsyncImageView imgView, String filePath) {
		// Requests a 50 by 50 clip and shows the default image until the asynchronous load of
		// filePath finishes.
		imgView.setAsyncClipSize(50, 50);
		imgView.setDefaultImage(2130838094);
		imgView.setAsyncImage(filePath);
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
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int index) {
		return entities.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are positions, so they do not follow an item when the list is reordered.
		return index;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry yields a null row instead of throwing.
		FileManagerEntity fileEntity = (FileManagerEntity) getItem(position);
		if (fileEntity == null) {
			return null;
		}
		View itemView = convertView;
		try {
			RecentFileAdapter$ItemHolder holder = null;
			if (convertView != null) {
				// Rows inflated below always carry their ItemHolder as tag, so a recycled view
				// gives back its already looked-up child views.
				holder = (RecentFileAdapter$ItemHolder) itemView.getTag();
			} else {
				// 创建View对象和 ViewHolder 对象
				holder = new RecentFileAdapter$ItemHolder(this);
				itemView = inflater.inflate(2130903211, parent, false);
				
				holder.contentLayout = (RelativeLayout)itemView.findViewById(R.id.file_item);
				// The content listener and tag are set only when the row is inflated. The holder
				// object stays the same while its entity fields are overwritten on each bind, so
				// the tag always leads to the current file.
				holder.contentLayout.setOnClickListener(activity.cloudClickListener);
				holder.contentLayout.setTag(holder);
				holder.operateLayout = (RelativeLayout)itemView.findViewById(R.id.operate_layout);
				holder.selectBox = (CheckBox)itemView.findViewById(R.id.select_box);
				holder.iconView = (ImageView)itemView.findViewById(R.id.file_state_icon);
				holder.thumbView = (AsyncImageView)itemView.findViewById(R.id.thumb_icon);
				holder.stateIcon = (ImageView)itemView.findViewById(R.id.operate_icon);
				holder.nameView = (TextView)itemView.findViewById(R.id.file_name);
				holder.progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
				holder.infoView = (TextView)itemView.findViewById(R.id.file_info);
				holder.timeView = (TextView)itemView.findViewById(R.id.file_tran_status);
				holder.shaderLayout = (ShaderAnimLayout)itemView.findViewById(R.id.list_shader_anim);
				holder.actionButton = (Button)itemView.findViewById(R.id.shader_action_btn);
				// 保存 ViewHolder
				itemView.setTag(holder);
			}
			// 填充更新内容
			holder.uniqueSeq = fileEntity.uniseq;
			// Rewritten on every bind because a recycled row may have shown another file before.
			holder.sessionId = fileEntity.nSessionId;
			holder.entity = fileEntity;
			//设置本地item的点击事件
			holder.operateLayout.setOnClickListener(activity.localClickListener);
			// Reset on every bind and tagged with the holder, so the clicked view leads back to
			// the bound entity.
			holder.operateLayout.setTag(holder);
			// 更新 file icon
			if (FileManagerUtil.GetFileType(fileEntity.fileName) == 0) {
				// For file type 0, the image source is chosen in this order: the thumbnail path,
				// then the file path, then the name. Every other type is drawn from the name
				// alone.
				if (fileEntity.strThumbPath != null && fileEntity.strThumbPath.length() > 0) {
					loadThumbnail(holder.thumbView, fileEntity.strThumbPath);
				} else if (fileEntity.strFilePath != null && fileEntity.strFilePath.length() > 0) {
					loadFileIcon(holder.thumbView, fileEntity.strFilePath);
				} else {
					loadFileIcon(holder.thumbView, fileEntity.fileName);
				}
			} else {
				loadFileIcon(holder.thumbView, fileEntity.fileName);
			}
			holder.nameView.setText(fileEntity.fileName);
			holder.infoView.setText(getFileDescription(fileEntity));
			holder.timeView.setText(formatRecentTime(fileEntity.selfUin, fileEntity.srvTime));
			holder.stateIcon.setVisibility(View.GONE);
			// Status 0 shows the operate layout and hides the time; 1 and 3 hide the operate
			// layout and progress. Status 2 shows the progress bar, and other values remove the
			// progress bar from the layout entirely.
			switch (fileEntity.status) {
			case 0:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.operateLayout.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.operateLayout.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.operateLayout.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
				// fProgress is scaled by 100 and truncated, so 0.375 becomes 37.
				holder.progressBar.setProgress((int) (fileEntity.fProgress * 100f));
				break;
			case 3:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.operateLayout.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.VISIBLE);
				break;
			default:
				holder.operateLayout.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.VISIBLE);
				break;
			}
			// 编辑模式中，操作选项和状态都不显示
			if (FMDataCache.isFromAio()) {
				// Overrides the status switch above. The checked state is set from FMDataCache on
				// every bind, because a recycled row would otherwise keep the previous item's
				// state.
				holder.operateLayout.setVisibility(View.GONE);
				holder.selectBox.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.contentLayout.setBackgroundResource(2130837754);
				holder.selectBox.setVisibility(View.VISIBLE);
				if (FMDataCache.isSelected(fileEntity)) {
					holder.selectBox.setChecked(true);
				} else {
					holder.selectBox.setChecked(false);
				}
			} else {
				holder.selectBox.setVisibility(View.GONE);
			}

			// 尝试注入动画，成功注入后不进行item中状态的显示
			if (applyDataSelection(position, itemView, holder.shaderLayout, holder.actionButton, fileEntity)) {
				// Runs last, so its outcome overrides both the status and the AIO visibility
				// choices.
				holder.operateLayout.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure while binding is logged and the row is returned as far as it was filled;
			// if inflation failed, itemView is still convertView, possibly null.
			e.printStackTrace();
		}
		return itemView;
	}
}
