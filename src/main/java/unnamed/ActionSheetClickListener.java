/*
 * Handles a button tap in a favorite item's action sheet: the first button deletes that favorite
 * through the favorite manager, and the sheet is dismissed whichever button was tapped.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.BaseItemViewHolder;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.widget.ActionSheet;

public class ActionSheetClickListener implements ActionSheet.OnButtonClickListener
{

	final BaseItemViewHolder holder;
	final ActionSheet sheet;

	public ActionSheetClickListener(BaseItemViewHolder holder,
			ActionSheet sheet)
	{
		this.holder = holder;
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v, int position)
	{
		switch (position)
		{
		case 0:
			// On success the holder redraws itself; on failure a toast is shown and the item
			// stays.
			if (holder.app.getFavoriteManager().deleteFavorite(holder.data.getId()))
			{
				holder.updateView();
			}
			else
			{
				Util.showToastMsg(holder.activity, 2131493322, 1);
			}
			break;
		}
		// Sits after the switch so taps on any other button also close the sheet.
		this.sheet.dismiss();
	}
}
