/*
 * Action-sheet actions for a single favorite image: forwarding hands the activity's imagePath to
 * ForwardHelper, and saving copies it to the album through FileManagerUtil.
 */
package unnamed;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.favorites.activity.FavoriteActionSheet$DefaultActions;
import com.tencent.mobileqq.favorites.activity.FavoriteImageActivity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;

public class ImageDefaultActions extends FavoriteActionSheet$DefaultActions
{
	final FavoriteImageActivity activity;

	public ImageDefaultActions(FavoriteImageActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Forward image
	 */
	@Override
	public void forward()
	{
		// The null thumbnail makes ForwardHelper build one from imagePath; the cast requires the
		// activity to be a BaseActivity at runtime.
		ForwardHelper.forwardImage((BaseActivity) this.activity,
				this.activity.imagePath, (String) null);
	}

	/**
	 * Save to album
	 */
	@Override
	public void saveToAlbum()
	{
		FileManagerUtil.saveToAlbum(this.activity, this.activity.imagePath);
	}

}
