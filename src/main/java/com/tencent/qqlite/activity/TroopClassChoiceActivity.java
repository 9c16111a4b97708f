package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.troopinfo.GroupCatalogBean;
import com.tencent.qqlite.troopinfo.GroupCatalogTool;

import java.util.List;

/**
 * Picks the class of a troop from GroupCatalogTool's catalog, starting at the level of the class
 * "troopGroupClassExt": a class with sub-classes opens them, back goes up a level, and a class
 * without sub-classes becomes the current catalog and goes back as "id" with RESULT_OK.
 */
public class TroopClassChoiceActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {
    private GroupCatalogBean level;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.troop_class_choice_title);
        GroupCatalogBean current = GroupCatalogTool.getInstance(this).findCatalogById(this, getIntent().getStringExtra("troopGroupClassExt"));
        level = current != null ? current.parent : null;
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        show();
    }

    private List<GroupCatalogBean> items() {
        return level == null ? GroupCatalogTool.getInstance(this).getRoots() : level.children;
    }

    private void show() {
        adapter.clear();
        for (GroupCatalogBean b : items()) {
            adapter.add(b.getName());
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupCatalogBean b = items().get(position);
        if (!b.children.isEmpty()) {
            level = b;
            show();
            return;
        }
        GroupCatalogTool.getInstance(this).setCurrentCatalog(b);
        setResult(RESULT_OK, new Intent().putExtra("id", b.id));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (level != null) {
            level = level.parent;
            show();
        } else {
            super.onBackPressed();
        }
    }
}
