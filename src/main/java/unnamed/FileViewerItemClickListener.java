/*
 * Forwards every item click in the file viewer to the activity's handleItemClick, dropping the
 * position and id, so the activity decides what was tapped.
 */
package unnamed;

import android.view.View;

import com.welveno.activities.DLFileViewerActivity;
import com.tencent.widget.AdapterView;

public class FileViewerItemClickListener implements AdapterView.OnItemClickListener
{
	final DLFileViewerActivity activity;

	public FileViewerItemClickListener(DLFileViewerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
        this.activity.handleItemClick();
	}
}
