/*
 * An FMObserver bound to a file assistant activity. Its onFileResult just hands each file result
 * to the inherited FMObserver behaviour, adding nothing of its own.
 */
package unnamed;

import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;

public class FileAssistantObserver extends FMObserver {
  final BaseFileAssistantActivity activity;

  public FileAssistantObserver(BaseFileAssistantActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFileResult(String peerUin, String fileName, Integer type, String path, boolean isSuccess) {
    super.onFileResult(peerUin, fileName, type, path, isSuccess);
  }
}
