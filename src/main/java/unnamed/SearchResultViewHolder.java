package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.adapter.ContactsSearchResultAdapter;

/** The views of a contact search result row. */
public class SearchResultViewHolder {
    public ImageView avatar, icon, extraIcon;
    public TextView name, subtitle, status;
    /** The adapter of the row, when given. */
    final ContactsSearchResultAdapter adapter;

    public SearchResultViewHolder(ContactsSearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
