/*
 * When the dialog tied to a favorite item closes, clears that item's selected state so its row no
 * longer shows as selected.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.favorites.activity.BaseItemViewHolder;

public class DismissSelectionListener implements DialogInterface.OnDismissListener
{

	final BaseItemViewHolder holder;

	public DismissSelectionListener(BaseItemViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		this.holder.itemView.setSelected(false);
	}
}
