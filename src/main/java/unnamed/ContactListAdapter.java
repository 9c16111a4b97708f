package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.data.PhoneContact;

/** The rows of the phone contact list: a header (the letter, or the unbound section) before each section, then its contacts. */
public class ContactListAdapter extends BaseAdapter {
    private final ContactListView contactListView;

    public ContactListAdapter(ContactListView contactListView, Object unused) {
        this.contactListView = contactListView;
    }

    public int getCount() {
        return contactListView.displayItems == null ? 0 : contactListView.displayItems.size();
    }

    public Object getItem(int position) {
        return contactListView.displayItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneContact c = (PhoneContact) getItem(position);
        if (c == null) {
            TextView header = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.select_member_divider, parent, false));
            PhoneContact first = (PhoneContact) getItem(position + 1);
            header.setText(first.pinyinFirst);
            return header;
        }
        View row = convertView != null ? convertView : contactListView.createItemView();
        contactListView.bindItemView(row, c, false);
        return row;
    }
}
