package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.VelneLiaFileAdapter$VelneLiaFileItemHolder;

/** A tap on a file of the cloud file browser (its row holder or position as the tag): CloudFileBrowserActivity.onItemClick. */
public class CloudFileRefreshClickListener implements View.OnClickListener {
	private final CloudFileBrowserActivity activity;

	public CloudFileRefreshClickListener(CloudFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// the tap that closes a row slid open to its delete button opens nothing
		if (activity.slideflag) {
			activity.setSlideflag(false);
			return;
		}
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			activity.onItemClick((Integer) tag);
		} else if (tag instanceof VelneLiaFileAdapter$VelneLiaFileItemHolder) {
			activity.onItemClick(((VelneLiaFileAdapter$VelneLiaFileItemHolder) tag).position);
		}
	}
}
