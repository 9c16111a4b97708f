// Stand-in for the light-app (ark) engine's full-screen screen: the engine that draws a light app
// is not rebuilt, so the screen shows which app and view it was opened with ("appName", "view",
// "metaData", "version") and the last notification posted to that app. It is the view of the
// app's user tasks (UserTaskPresenter): a task that the light app starts (startMission, the
// engine's call for the app) goes to the presenter, which opens the task's screen.
package com.tencent.ark;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskCallback;
import com.tencent.mobileqq.task.presenter.IUserTaskContracts$IUserTaskView;
import com.tencent.mobileqq.task.presenter.UserTaskPresenter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

public class ArkAppActivity extends BaseActivity implements IUserTaskContracts$IUserTaskView {
	/** What the find page shows of a light app and opens it with. */
	public static class AppInfo {
		public String iconUrl, backgroundUrl, tag, subTag, appName, viewName, metaData, appVersion;
	}

	private UserTaskPresenter presenter;

	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		String appName = getIntent().getStringExtra("appName");
		StringBuilder sb = new StringBuilder().append(appName).append('\n').append(getIntent().getStringExtra("view")).append(' ')
				.append(getIntent().getStringExtra("version")).append('\n').append(getIntent().getStringExtra("metaData"));
		Bundle notify = appName == null ? null : ArkAppCenter.getLastNotify(appName);
		if (notify != null) {
			sb.append('\n').append(notify.getString("event")).append(' ').append(notify.getString("data"));
		}
		TextView text = new TextView(this);
		text.setText(sb);
		setContentView(text);
		presenter = new UserTaskPresenter(this);
		return true;
	}

	@Override
	protected void doOnDestroy() {
		super.doOnDestroy();
		presenter.release();
	}

	/** The light app starts its task "app/subTask" with its arguments; callback hears when it is finished. */
	public boolean startMission(String taskName, String arguments, IUserCommonTask$IFinishTaskCallback callback) {
		return presenter.startMission(taskName, arguments, callback);
	}

	public QQAppInterface getQQAppInterface() {
		return app;
	}
}
