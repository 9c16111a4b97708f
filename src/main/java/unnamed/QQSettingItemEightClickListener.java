package unnamed;

import android.view.View;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.utils.FileUtils;

import java.io.File;

/** Clears the cache: the image cache and the cache folder, with the progress dialog of the tab. */
public class QQSettingItemEightClickListener implements View.OnClickListener {
    private final QQSetting setting;

    public QQSettingItemEightClickListener(QQSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.dialog.show();
        new Thread(new Runnable() {
            public void run() {
                if (BaseApplicationImpl.sImageCache != null) {
                    BaseApplicationImpl.sImageCache.clear();
                }
                setting.app.clearFaceCaches();
                File[] files = setting.getActivity().getCacheDir().listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    FileUtils.deleteDirectory(files[i].getAbsolutePath());
                }
                setting.runOnUiThread(new Runnable() {
                    public void run() {
                        setting.dialog.dismiss();
                        setting.showToast(R.string.clearcache_done);
                    }
                });
            }
        }, "clear_cache").start();
    }
}
