package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.activity.FMCloudActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileCategoryAdapter$ItemHolder;

/** A category of the files kept at the server (its row holder as the tag): the files of that category. */
public class CloudClickListener implements View.OnClickListener {
	private final FMCloudActivity activity;

	public CloudClickListener(FMCloudActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		FileCategoryAdapter$ItemHolder holder = (FileCategoryAdapter$ItemHolder) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putLong(FMConstants.STRING_CATEGORY, holder.type);
		bundle.putString(FMConstants.STRING_CATEGORYID, holder.categoryId);
		activity.startActivityForResult(new Intent(activity, CloudFileBrowserActivity.class).putExtra(FMConstants.STRING_BUNDLE, bundle),
				FMConstants.REQUEST_CLOUD);
	}
}
