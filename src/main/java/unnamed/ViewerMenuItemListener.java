package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.widget.ActionSheet;

/**
 * The file viewer's menu: 0 forwards the file to a friend (chosen in ForwardFileSelectionActivity,
 * whose result, request REQUEST_FORWARD, opens the chat with it); 1 saves the offline file to the cloud.
 */
public class ViewerMenuItemListener implements ActionSheet.OnButtonClickListener {
	private final FileViewerActivity activity;
	private final ActionSheet sheet;

	public ViewerMenuItemListener(FileViewerActivity activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		sheet.dismiss();
		if (which == 0) {
			Intent intent = new Intent(activity, ForwardFileSelectionActivity.class);
			intent.putExtra("forward_type", 0);
			intent.putExtra("forward_text", activity.fileInfo.getFileName());
			intent.putExtra(FMConstants.STRING_FORWARD_FILEINFO, activity.fileInfo);
			activity.startActivityForResult(intent, FMConstants.REQUEST_FORWARD);
		} else if (which == 1) {
			activity.app.getFileManagerEngine().forwardFile(activity.fileInfo.getSessionId(), activity.fileInfo.getUniseq(), null, -1,
					FMConstants.OPERATION_TYPE_OF2WY);
		}
	}
}
