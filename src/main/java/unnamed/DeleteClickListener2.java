package unnamed;

import android.view.View;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.EmosmUtils;
import com.tencent.qqlite.emoticonview.EmoticonPanel;
import com.tencent.qqlite.model.EmoticonManager;

import java.io.File;

/** Deletes the pictures of the panel's package: it is to be downloaded again (status 0). */
public class DeleteClickListener2 implements View.OnClickListener {
	private final EmoticonPanel panel;

	public DeleteClickListener2(EmoticonPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		if (panel.selectedPicInfo == null) {
			return;
		}
		EmoticonPackage pkg = panel.selectedPicInfo.emoticonPackage;
		File[] files = new File(EmosmUtils.getPackagePath(pkg.epId)).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		pkg.status = 0;
		QQAppInterface app = (QQAppInterface) ((BaseActivity) panel.context).getAppRuntime();
		((EmoticonManager) app.getManager("EMOTICON_MANAGER")).saveEmoticonPackage(pkg);
		panel.showPackageStatus(panel.selectedPicInfo);
	}
}
