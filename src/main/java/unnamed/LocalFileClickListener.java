package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMLocalFileActivity;
import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.activity.LocalFileCategoryBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileCategoryAdapter$ItemHolder;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;

/**
 * A category of the device's files (its row holder as the tag): pictures, music and videos open in
 * the category browser, the received files, the phone and the memory card in the folder browser.
 */
public class LocalFileClickListener implements View.OnClickListener {
	private final FMLocalFileActivity activity;

	public LocalFileClickListener(FMLocalFileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int category = ((FileCategoryAdapter$ItemHolder) v.getTag()).type;
		boolean folders = category == FileCategoryEntity.CATEGORY_RECEIVED || category == FileCategoryEntity.CATEGORY_PHONE
				|| category == FileCategoryEntity.CATEGORY_SDCARD;
		Bundle bundle = new Bundle();
		bundle.putInt(FMConstants.STRING_CATEGORY, category);
		Intent intent = new Intent(activity, folders ? LocalFileBrowserActivity.class : LocalFileCategoryBrowserActivity.class);
		activity.startActivityForResult(intent.putExtra(FMConstants.STRING_BUNDLE, bundle), FMConstants.REQUEST_LOCAL);
	}
}
