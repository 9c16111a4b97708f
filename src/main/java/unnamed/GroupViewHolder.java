package unnamed;

import android.widget.TextView;

/**
 * The views of a group row of the contacts list: its title and count, as the contacts adapter
 * names them (title, count) and as the buddy adapter does (titleView, countView).
 */
public class GroupViewHolder {
    public TextView title, count;
    public TextView titleView, countView;
}
