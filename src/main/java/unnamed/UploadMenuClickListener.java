package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMDataCache;

/**
 * The upload menu of the troop files: a picture (the album), a video (the album, whose videos come
 * back in "sendInfo") or a file (the file manager, whose picked files are TroopFileBroswerActivity.SelectedFiles).
 */
public class UploadMenuClickListener implements com.tencent.widget.ActionSheet.OnButtonClickListener {
    private final TroopFileBroswerActivity activity;

    public UploadMenuClickListener(TroopFileBroswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view, int which) {
        activity.actionSheet.dismiss();
        if (which == TroopFileBroswerActivity.REQUEST_FILE) {
            FMDataCache.clearSelected();
            // the files picked in the file manager are its selection
            TroopFileBroswerActivity.SelectedFiles = FMDataCache.getLocalFiles();
            activity.startActivityForResult(new Intent(activity, FMActivity.class).putExtra(FMConstants.STRING_FROM, FMConstants.FROM_TYPE_SENDFILE),
                    TroopFileBroswerActivity.REQUEST_FILE);
        } else if (which == TroopFileBroswerActivity.REQUEST_PICTURE || which == TroopFileBroswerActivity.REQUEST_VIDEO) {
            activity.startActivityForResult(new Intent(activity, PhotoListActivity.class).putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME",
                    TroopFileBroswerActivity.class.getName()).putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", activity.getPackageName()), which);
        }
    }
}
