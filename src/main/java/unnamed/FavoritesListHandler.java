/*
 * Finishes the favorites list's pull-to-refresh on the handler's thread: message 2 aborts the
 * refresh with a toast when no SD card is present, and message 1 ends a completed refresh.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.qqlite.R;

public class FavoritesListHandler extends Handler
{
	final FavoritesListActivity activity;

	public FavoritesListHandler(FavoritesListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 2:
			// With an SD card present, message 2 does nothing here and the refresh keeps running.
			if (!(Util.hasSDCard()))
			{
				this.activity.listView.finishRefresh();
				Util.showToastMsg(this.activity, R.string.favorite_sdcard_unmounted, 1);
			}
			break;
		case 1:
			// Message 1 clears refreshPending and stops the refresh indicator before calling
			// callSuperHideTitleLoading.
			this.activity.isRefreshing = false;
			this.activity.listView.finishRefresh();
			FavoritesListActivity.callSuperHideTitleLoading(this.activity);
		}
	}
}
