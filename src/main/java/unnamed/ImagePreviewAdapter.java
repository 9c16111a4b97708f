/*
 * Supplies a one-page adapter that shows the favorite activity's imagePath in a URLImageView. An
 * existing local file is loaded as a URLDrawable through a "favimage" URL; a missing file, or a
 * load that throws, shows a fallback drawable instead.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.qqlite.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.favorites.activity.FavoriteImageActivity;

import java.io.File;
import java.net.URL;

public class ImagePreviewAdapter extends BaseAdapter
{

	final FavoriteImageActivity activity;
	private int targetDensity;
	private Drawable defaultDrawable = null;
	private Drawable placeholderDrawable = null;

	@SuppressWarnings("deprecation")
	public ImagePreviewAdapter(FavoriteImageActivity activity)
	{
		this.activity = activity;
		// Twice the screen density: on a 320 dpi screen this is 640, passed to each drawable's
		// setTargetDensity.
		this.targetDensity = this.activity.getResources().getDisplayMetrics().densityDpi * 2;
		this.defaultDrawable = this.activity.getResources().getDrawable(R.drawable.pic_pre_default_bg);
		this.placeholderDrawable = this.activity.getResources().getDrawable(R.drawable.pic_default);
	}

	@Override
	public int getCount()
	{
		// Exactly one page, so position is ignored and getItem always returns the current
		// imagePath.
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return activity.imagePath;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is reused when given, otherwise a new URLImageView is made; either way
		// its drawable is replaced, so nothing from an earlier bind remains.
		URLImageView view = (URLImageView) convertView;
		String url = (String) getItem(position);
		if (convertView == null)
		{
			view = new URLImageView(activity);
		}
		File file = new File(url);
		// pic_default is preferred as the loading image, with the pre-default background used if
		// that resource came back null.
		Drawable loadingDrawable = placeholderDrawable == null ? defaultDrawable : placeholderDrawable;
		if (file.exists())
		{
			try
			{
				// The URL uses the favimage protocol with no host; if building the URL or the
				// drawable throws, the catch shows defaultDrawable.
				URLDrawable drawable = URLDrawable.getDrawable(new URL(
						"favimage", null, url), -1, -1, loadingDrawable,
						defaultDrawable, true);
				drawable.setTargetDensity(this.targetDensity);
				view.setImageDrawable(drawable);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				view.setImageDrawable(defaultDrawable);
			}
		}
		else
		{
			// The file is not there, so the loading image is shown rather than the default
			// background.
			view.setImageDrawable(loadingDrawable);
		}
		return view;
	}

}
