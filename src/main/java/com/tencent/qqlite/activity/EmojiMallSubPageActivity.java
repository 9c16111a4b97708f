/*
 * Picks the activityType for an emoji mall sub page from the launching intent before the base
 * activity's onCreate runs.
 */
package com.tencent.qqlite.activity;

import android.os.Bundle;

public class EmojiMallSubPageActivity extends EmojiMallBaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int type = 2;
        if(getIntent().getExtras() != null){
            type = getIntent().getExtras().getInt("openby_emosm_detail", -1);
        }
        // Only openby_emosm_detail 3 gives type 3; no extras, or extras without the key, fall back
        // to 2.
        if(type == 3){
            activityType = 3;
        }else{
            activityType = 2;
        }
        super.onCreate(savedInstanceState);
    }

}
