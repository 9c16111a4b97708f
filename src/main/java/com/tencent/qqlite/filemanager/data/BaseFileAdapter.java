/*
 * Gives file-list adapters shared row-selection helpers on top of BaseAdapter, keeping three
 * selections: an id, a data object and a string key. While a row is bound, applyIdSelection or
 * applyDataSelection shows or hides its ShaderAnimLayout and attaches or clears the operation
 * button's listener and position tag. bindDeleteButton toggles a delete button, and loadFileIcon
 * picks an icon from the file's type. While FMDataCache.isFromAio() is true, both selection
 * helpers hide every layout.
 */
package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.widget.MotionViewSetter;
import com.tencent.qqlite.widget.ShaderAnimLayout;

public class BaseFileAdapter extends BaseAdapter {
	/**
	 * Given only to the selected row's operation button; every other row gets null.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Starts at INVALID_SESSIONID, so applyIdSelection matches no row until setSelectedId is
	 * called.
	 */
	private long selectedId = FMConstants.INVALID_SESSIONID;

	private Object selectedData;

	private MotionViewSetter motionViewSetter = null;

	/** The key (file id) of the row slid open to its delete button, null while none is. */
	private String selectedKey;

	public BaseFileAdapter(Context context, View.OnClickListener l) {
		this.clickListener = l;
	}

	/**
	 * Returns 0, and getView returns null, so this class alone yields an empty list.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

	public void setMotionViewSetter(MotionViewSetter motionViewSetter) {
		this.motionViewSetter = motionViewSetter;
	}

	/**
	 * Neither this nor setSelectedData calls notifyDataSetChanged, unlike setSelectedKey, so
	 * visible rows change only at their next bind.
	 */
	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	public void setSelectedData(Object selectedData){
		this.selectedData = selectedData;
	}

	/** Opens the delete button on the row of the key (null closes it): the rows are bound again. */
	public void setSelectedKey(String selectedKey) {
		this.selectedKey = selectedKey;
		notifyDataSetChanged();
	}

	/** The row's delete button (2131296340) shows on the row of the selected key alone. */
	protected void bindDeleteButton(View itemView, String key) {
		View deleteButton = itemView.findViewById(2131296340);
		// A layout without the view is skipped. A null key never matches, so it hides the button
		// even while selectedKey is null.
		if (deleteButton != null)
			deleteButton.setVisibility(key != null && key.equals(selectedKey) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Does nothing when layout is null; otherwise operationButton must be non-null. Example: with
	 * selectedId 42, the row with id 42 at position 3 gets show(), the listener and tag 3, while a
	 * row with id 7 gets hide() with both cleared.
	 */
	public void applyIdSelection(int position, View itemView, ShaderAnimLayout layout, Button operationButton, long id) {
		if(FMDataCache.isFromAio() && layout != null) {
			layout.hide();
			operationButton.setOnClickListener(null);
			operationButton.setTag(null);
		}else if(layout != null) {
			boolean selected = (selectedId != FMConstants.INVALID_SESSIONID && selectedId == id);
			if(selected){
				layout.show();
				if(motionViewSetter!=null)
					motionViewSetter.setMotionView(itemView, position);

				// Both are set or cleared on every bind because a recycled row view keeps the
				// listener and tag of the row it showed before.
				operationButton.setOnClickListener(clickListener);
				operationButton.setTag(Integer.valueOf(position));
			}else{
				layout.hide();
				operationButton.setOnClickListener(null);
				operationButton.setTag(null);
			}
		}
	}

	/**
	 * Works like applyIdSelection, but matches selectedData with equals, opens with expand()
	 * instead of show(), and returns whether the row is selected: false on the AIO path or for a
	 * null layout.
	 */
	public boolean applyDataSelection(int positon, View itemView, ShaderAnimLayout layout, Button operationButton, Object data){
		boolean selected = false;
		if(FMDataCache.isFromAio() && layout != null) {
			layout.hide();
			operationButton.setOnClickListener(null);
			operationButton.setTag(null);
		}else if(layout != null) {
			selected = (selectedData != null && selectedData.equals(data));																				

			if(selected){
				layout.expand();
				if(motionViewSetter!=null)
					motionViewSetter.setMotionView(itemView, positon);
				operationButton.setOnClickListener(clickListener);
				operationButton.setTag(Integer.valueOf(positon));
			}else{
				layout.hide();
				operationButton.setOnClickListener(null);
				operationButton.setTag(null);
			}
		}

		return selected;
	}

	/**
	 * Only the image and video cases load from localPath asynchronously; every other case sets a
	 * fixed resource.
	 */
	protected void loadFileIcon(AsyncImageView imageView, String localPath) {
		String extension = FileUtil.getExtension(localPath);
		// A null extension gets the same fallback icon as the default case, which also covers
		// FILE_TYPE_UNKONW.
		if(extension == null) {
			imageView.setImageResource(2130838106);
			return;
		}

		switch(FileManagerUtil.GetFileType(extension)) {
		case FMConstants.FILE_TYPE_APK :
			imageView.setImageResource(2130838087);
			break;
		case FMConstants.FILE_TYPE_DOC :
			imageView.setImageResource(2130838089);
			break;
		case FMConstants.FILE_TYPE_HTML :
			imageView.setImageResource(2130838093);
			break;
		case FMConstants.FILE_TYPE_IMAGE :
			// Images are decoded clipped to 50 by 50 behind a placeholder; the video case sets no
			// clip size.
			imageView.setAsyncClipSize(50, 50);
			imageView.setDefaultImage(2130838094);
			imageView.setAsyncImage(localPath);
			break;
		case FMConstants.FILE_TYPE_MUSIC :
			imageView.setImageResource(2130838095);
			break;
		case FMConstants.FILE_TYPE_PDF :
			imageView.setImageResource(2130838098);
			break;
		case FMConstants.FILE_TYPE_PPT :
			imageView.setImageResource(2130838101);
			break;
		case FMConstants.FILE_TYPE_TEXT :
			imageView.setImageResource(2130838105);
			break;
		case FMConstants.FILE_TYPE_VIDEO :
			imageView.setDefaultImage(2130838107);
			imageView.setAsyncImage(localPath);
			break;
		case FMConstants.FILE_TYPE_XLS :
			imageView.setImageResource(2130838108);
			break;
		case FMConstants.FILE_TYPE_ZIP :
			imageView.setImageResource(2130838109);
			break;
		default:
			imageView.setImageResource(2130838106);
		}
	}
}
