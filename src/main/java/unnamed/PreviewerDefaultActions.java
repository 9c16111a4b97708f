/*
 * Action-sheet actions for the image previewer: forward sends the previewer's url through
 * ForwardHelper, and save-to-album copies it through FileManagerUtil.
 */
package unnamed;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.favorites.activity.FavoriteActionSheet$DefaultActions;
import com.tencent.mobileqq.favorites.activity.ImagePreviewer;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;

public class PreviewerDefaultActions extends FavoriteActionSheet$DefaultActions
{
	final ImagePreviewer previewer;

	public PreviewerDefaultActions(ImagePreviewer previewer)
	{
		this.previewer = previewer;
	}

	/**
	 * Forward image
	 */
	@Override
	public void forward()
	{
		// url is used as a local file path: forwardImageWithIntent stops unless that file exists,
		// and the null thumbnail makes it generate one.
		ForwardHelper.forwardImage((BaseActivity) this.previewer,
				this.previewer.url, (String) null);
	}

	/**
	 * Save to album
	 */
	@Override
	public void saveToAlbum()
	{
		FileManagerUtil.saveToAlbum(previewer, this.previewer.url);
	}
}
