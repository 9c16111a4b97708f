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

    public CloudFileSlideListener(CloudFileBrowserActivity obj) {
        activity = obj;
    }

    public void onSlideItem(SlideDetectListView slidedetectlistview, View view, int i) {
        // When sliding is not allowed, the selection and delete area are reset and the row is
        // unpressed.
        if(!activity.isSlideAllowed()) {
            activity.adapter.setSelectedKey(null);
            activity.deleteArea.reset();
            view.setPressed(false);
            return;
        }
        View view1 = view.findViewById(2131296340);
        // cloudType 9 reads the row as OfflineFileInfo; any other type reads it as WeiYunFileInfo.
        if(activity.category == 9L) {
            activity.offlineFile = (FMConstants$OfflineFileInfo)activity.adapter.getItem(i);
            activity.selectedKey = activity.offlineFile.fileId;
        } else {
            activity.velneLiaFile = (FMConstants$VelneLiaFileInfo)activity.adapter.getItem(i);
            activity.selectedKey = activity.velneLiaFile.fileId;
        }
        // A file already being deleted cannot be selected again, so the same reset as above
        // applies.
        if(FMDataCache.isDeletingCloudFile(activity.selectedKey)) {
            activity.adapter.setSelectedKey(null);
            activity.deleteArea.reset();
            view.setPressed(false);
            return;
        }

        activity.adapter.setSelectedKey(activity.selectedKey);
        // The delete button is wired and shown only when the row has this child view; the slide
        // flag is set either way.
        if(view1 != null) {
            ((Button)view1.findViewById(2131296849)).setOnClickListener(activity.deleteClickListener);
            ((ShaderAnimLayout)view1).show();
            activity.deleteArea.setDeleteAreaDim(view1.getLayoutParams().width, view1.getLayoutParams().height);
        }
        activity.setSlideflag(true);
    }

    /** The list names the reset so. */
    public void onSlideItemRelease(SlideDetectListView slidedetectlistview, View view, int i) {
        onSlideReset(slidedetectlistview, view, i);
    }

    public void onSlideReset(SlideDetectListView slidedetectlistview, View view, int i) {
        View view1 = view.findViewById(2131296340);
        if(view1 != null) {
            view1.setVisibility(View.GONE);
        }
        // Reset clears the selection but still sets the slide flag to true.
        activity.adapter.setSelectedKey(null);
        activity.setSlideflag(true);
    }
}
