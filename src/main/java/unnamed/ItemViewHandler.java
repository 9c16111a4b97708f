/*
 * Refreshes a favorite row when message 1 arrives: the status icon is visible only while
 * data.mStatus is 0 and hidden otherwise, then the holder redraws. Other message codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mobileqq.favorites.activity.BaseItemViewHolder;

public class ItemViewHandler extends Handler
{
	final BaseItemViewHolder holder;

	public ItemViewHandler(BaseItemViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			if (this.holder.data.mStatus == 0)
			{
				this.holder.iconView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.holder.iconView.setVisibility(View.GONE);
			}
			this.holder.updateView();
			break;
		}
	}
}
