package com.tencent.mobileqq.troop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mobileqq.troop.utils.TroopFileTransferManager;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;

/** The transfers of a troop's files (extra TROOP_UIN_KEY) that still run: how many. */
public class TroopFileUploadActivity extends IphoneTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        setContentView(text);
        setTitle(R.string.troop_file_transfers);
        long troopUin = Long.parseLong(getIntent().getStringExtra(TroopFileBroswerActivity.TROOP_UIN_KEY));
        text.setText(getString(R.string.troop_file_transferring, TroopFileTransferManager.getMgrByTroopUin(app, troopUin).getTransferringCount()));
    }
}
