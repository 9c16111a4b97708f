package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.phone.ContactListView;
import com.tencent.qqlite.data.PhoneContact;

import java.util.ArrayList;
import java.util.List;

/** Searches the phone contacts by name or number as the words are typed; the rows show the number too. */
public class SearchPanel extends Dialog implements TextWatcher {
    private final ContactListView contactListView;
    private final List<PhoneContact> results = new ArrayList<PhoneContact>();
    public final BaseAdapter resultAdapter = new BaseAdapter() {
        public int getCount() {
            return results.size();
        }

        public Object getItem(int position) {
            return results.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : contactListView.createItemView();
            contactListView.bindItemView(row, results.get(position), true);
            return row;
        }
    };

    public SearchPanel(ContactListView contactListView, Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.contactListView = contactListView;
        setContentView(R.layout.search_bar_dialog);
        EditText input = (EditText) findViewById(R.id.searchEditText);
        input.addTextChangedListener(this);
        ListView list = (ListView) findViewById(R.id.serachResultListView);
        list.setAdapter(resultAdapter);
        findViewById(R.id.cancelSearchBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cancel();
            }
        });
        findViewById(R.id.clearSearch).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((EditText) findViewById(R.id.searchEditText)).setText("");
            }
        });
        findViewById(R.id.serachActionLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cancel();
            }
        });
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String key = s.toString().trim().toLowerCase();
        results.clear();
        for (int i = 0; key.length() > 0 && contactListView.displayItems != null && i < contactListView.displayItems.size(); i++) {
            PhoneContact c = (PhoneContact) contactListView.displayItems.get(i);
            if (c != null && ((c.name != null && c.name.toLowerCase().contains(key)) || (c.mobileNo != null && c.mobileNo.contains(key)))) {
                results.add(c);
            }
        }
        findViewById(R.id.serachEmptyLayout).setVisibility(key.length() > 0 && results.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.serachActionLayout).setVisibility(key.length() == 0 ? View.VISIBLE : View.GONE);
        resultAdapter.notifyDataSetChanged();
    }
}
