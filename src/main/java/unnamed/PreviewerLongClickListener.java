/*
 * Opens the image previewer's action sheet on a long press, but only once the pressed image has
 * loaded; otherwise the press is left unconsumed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.favorites.activity.FavoriteActionSheet;
import com.tencent.mobileqq.favorites.activity.ImagePreviewer;
import com.tencent.widget.AdapterView;

public class PreviewerLongClickListener implements AdapterView.OnItemLongClickListener
{
	final ImagePreviewer previewer;

	public PreviewerLongClickListener(ImagePreviewer previewer)
	{
		this.previewer = previewer;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id)
	{
		boolean handled = false;
		if (view == null)
			return handled;
		URLDrawable drawable = (URLDrawable) ((ImageView) view).getDrawable();
		// Only status 1 goes on; any other status returns false so the long press falls through.
		// The view must be an ImageView holding a URLDrawable, or the casts throw.
		if (drawable.getStatus() != 1)
			return handled;
		// The sheet is built once with the previewer's actions and reused for later presses.
		if (previewer.actionSheet == null)
			previewer.actionSheet = new FavoriteActionSheet(previewer,
					previewer.actions, 9);
		previewer.actionSheet.onClick(null);
		return true;
	}
}
