/*
 * Base for wear activities that react to account changes. onCreate fetches the protocol manager
 * from the application and registers an AccountChangeReceiver, onDestroy unregisters it, and
 * subclasses supply onAccountChanged. The receiver stays registered from onCreate to onDestroy, so
 * the callback can also arrive while the activity is paused.
 */
package com.tencent.mobileqq.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.qqwearservice.app.WearActivity;

public abstract class BaseWearActivity extends WearActivity {
    IntentFilter accountChangeFilter = new IntentFilter( "com.tencent.wear.push.account_change" );
    private AccountChangeReceiver accountReceiver = new AccountChangeReceiver( this );
    private WearProtocolManager appInterface;

    /**
     * Null until onCreate has run.
     */
    public WearProtocolManager getAppInterface() {
        return this.appInterface;
    }

    protected abstract void onAccountChanged();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Both casts assume the application is a CommonApplication whose app interface is a
        // WearProtocolManager; otherwise a ClassCastException ends onCreate.
        appInterface = (WearProtocolManager) ((CommonApplication) this.getApplicationContext()).getAppInterface();
        registerReceiver( accountReceiver, accountChangeFilter );
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver( accountReceiver );
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
