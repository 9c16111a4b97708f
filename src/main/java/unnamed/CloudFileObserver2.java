package unnamed;

import com.tencent.qqlite.filemanager.activity.FMCloudActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.filemanager.data.FMConstants;

import java.util.List;

/** The counts of the categories of the files kept at the server came: they are shown, the title stops loading. */
public class CloudFileObserver2 extends FMObserver {
	private final FMCloudActivity activity;

	public CloudFileObserver2(FMCloudActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdate(final int type, final boolean isSuccess, final Object data) {
		if (type != FMConstants.VELNELIA_CLASSIFICATIONTYPE) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.stopLoadingAnimation();
				if (isSuccess && data instanceof List) {
					activity.updateCategoryCounts((List) data);
				}
			}
		});
	}
}
