/*
 * Reacts to swipes on a cloud file list. A swipe either opens a delete button on that row or rolls
 * the row back, depending on the activity's slide permission and on whether the file is already
 * being deleted. The swiped file and its id are written into the activity's fields. The adapter's
 * selected key marks which row shows the delete area, and a release is handled exactly like a
 * reset.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.widget.ShaderAnimLayout;
import com.tencent.qqlite.widget.SlideDetectListView;

public class CloudFileSlideListener implements SlideDetectListView.OnSlideListener {
    final CloudFileBrowserActivity activity;

    public CloudFileSlideListener(CloudFileBrowserActivity activity) {
        this.activity = activity;
    }

    public void onSlideItem(SlideDetectListView parent, View view, int position) {
        // A refused swipe clears the adapter's selection, resets the delete area and unpresses the
        // row, so no half-open row remains.
        if(!activity.isSlideAllowed()) {
            activity.adapter.setSelectedKey(null);
            activity.deleteArea.reset();
            view.setPressed(false);
            return;
        }
        View deleteLayout = view.findViewById(2131296340);
        // Category 9 lists hold offline file entries and every other category holds the other
        // entry type, so the adapter's items must match or the cast throws.
        if(activity.category == 9L) {
            activity.offlineFile = (FMConstants$OfflineFileInfo)activity.adapter.getItem(position);
            activity.selectedKey = activity.offlineFile.fileId;
        } else {
            activity.velneLiaFile = (FMConstants$VelneLiaFileInfo)activity.adapter.getItem(position);
            activity.selectedKey = activity.velneLiaFile.fileId;
        }
        // The activity's file and key fields are already overwritten here, even when the file
        // turns out to be mid-deletion and the swipe is undone.
        if(FMDataCache.isDeletingCloudFile(activity.selectedKey)) {
            activity.adapter.setSelectedKey(null);
            activity.deleteArea.reset();
            view.setPressed(false);
            return;
        }

        activity.adapter.setSelectedKey(activity.selectedKey);
        // The delete button is wired and shown only when the row has a delete layout, but the
        // selection is set either way.
        if(deleteLayout != null) {
            ((Button)deleteLayout.findViewById(2131296849)).setOnClickListener(activity.deleteClickListener);
            ((ShaderAnimLayout)deleteLayout).show();
            activity.deleteArea.setDeleteAreaDim(deleteLayout.getLayoutParams().width, deleteLayout.getLayoutParams().height);
        }
        activity.setSlideflag(true);
    }

    /** The list names the reset so. */
    public void onSlideItemRelease(SlideDetectListView parent, View view, int position) {
        onSlideReset(parent, view, position);
    }

    /**
     * Hides the row's delete layout and clears the selection; like onSlideItem, it sets the slide
     * flag to true.
     */
    public void onSlideReset(SlideDetectListView parent, View view, int position) {
        View deleteLayout = view.findViewById(2131296340);
        if(deleteLayout != null) {
            deleteLayout.setVisibility(View.GONE);
        }
        activity.adapter.setSelectedKey(null);
        activity.setSlideflag(true);
    }
}
