package com.tencent.qqlite.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqlite.R;

/**
 * The settings of the phone contacts, opened from their list: binding another number ends it with
 * result 2, after which the list starts again at the number to bind.
 */
public class SettingActivity extends DialogBaseActivity implements AdapterView.OnItemClickListener {
    public static final int RESULT_BIND_OTHER_NUMBER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.phone_contacts_settings);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { getString(R.string.phone_bind_other_number) }));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_BIND_OTHER_NUMBER);
        finish();
    }
}
