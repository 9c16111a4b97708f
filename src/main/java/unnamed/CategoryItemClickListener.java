/*
 * Turns a tap on a category row into a result for the calling screen: the category number from the
 * adapter goes back as the "category" extra with RESULT_OK, and the picker closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteCategoryActivity;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.widget.AdapterView;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
	final FavoriteCategoryActivity activity;

	public CategoryItemClickListener(FavoriteCategoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The adapter maps the row's position and id to the category value that the caller reads
		// back.
		int category = this.activity.categoryAdapter.getCategory(position, id);
		Intent intent = new Intent(this.activity, FavoritesListActivity.class);
		intent.putExtra("category", category);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
