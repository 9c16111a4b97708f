package unnamed;

import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;

public class FileAssistantObserver extends FMObserver {
  final BaseFileAssistantActivity activity;

  public FileAssistantObserver(BaseFileAssistantActivity obj) {
    activity = obj;
  }

  /**
   * Passes file results straight to FMObserver, with no extra handling for the activity.
   */
  @Override
  protected void onFileResult(String s, String s1, Integer integer, String s2, boolean flag) {
    super.onFileResult(s, s1, integer, s2, flag);
  }
}
