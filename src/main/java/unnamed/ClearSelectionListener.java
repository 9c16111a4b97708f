/*
 * Handles a click by clearing the shared file selection in FMDataCache, setting result code 5 on
 * the activity and then finishing it, in that order.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;

public class ClearSelectionListener implements View.OnClickListener {
  final BaseFileAssistantActivity activity;

  public ClearSelectionListener(BaseFileAssistantActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    FMDataCache.clearSelected();
    activity.setResult(5);
    activity.finish();
  }
}
