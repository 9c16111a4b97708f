package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one list row, kept in the row's tag: an icon and a name, or a source text and its translation. */
public class ViewHolder {
	public int position;
	public ImageView iconView;
	public TextView nameText;
	public TextView source;
	public TextView translation;
}
