/*
 * Opens the emoji mall home page and detail page, and reports how a home page visit went.
 * openEmojiHomePage starts the home page activity, and asks for a result only when srcType is 1 or
 * 3. onCreate checks selfUin, srcType and the detail id, then starts a HomePageLoader on a new
 * thread. On close, closeActivity hands timing and failure data back to the caller for those same
 * two srcType values. statisticEmojiHomePageInfo turns that returned intent into a statistics
 * event, so both methods must use the same string literal extra keys.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.statistics.StatisticCollector;

import java.util.HashMap;

import unnamed.HomePageLoader;

public class EmojiMallHomePageActivity extends EmojiMallBaseActivity {
    public static final String ACTION_OPEN_HOMEPAGE = "actOpenHomePage";
    //statistic fail code
    public static final int HOMEPAGE_RDM_EVENT_FINISH = 1001;
    public static final int HOMEPAGE_RDM_EVENT_OPENNING = 1002;
    /**
     * Used as resultCode when processStep is 3 but failcode matches none of the negative codes
     * below, including the default 0 when the extra is absent.
     */
    public static final int HOMEPAGE_RDM_EVENT_FAIL_GENERAL = 11200;
    public static final int HOMEPAGE_RDM_EVENT_AUTHENTICATION = 11201;
    public static final int HOMEPAGE_RDM_EVENT_BAD_URL = 11202;
    public static final int HOMEPAGE_RDM_EVENT_CONNECT = 11203;
    public static final int HOMEPAGE_RDM_EVENT_SSL_HANDSHAKE = 11204;
    public static final int HOMEPAGE_RDM_EVENT_FILE = 11205;
    public static final int HOMEPAGE_RDM_EVENT_FILE_NOT_FOUND = 11206;
    public static final int HOMEPAGE_RDM_EVENT_HOST_LOOKUP = 11207;
    public static final int HOMEPAGE_RDM_EVENT_IO = 11208;
    public static final int HOMEPAGE_RDM_EVENT_PROXY_AUTH = 11209;
    public static final int HOMEPAGE_RDM_EVENT_REDIRECT_LOOP = 11210;
    public static final int HOMEPAGE_RDM_EVENT_TIMEOUT = 11211;
    public static final int HOMEPAGE_RDM_EVENT_MANY_REQUESTS = 11212;
    public static final int HOMEPAGE_RDM_EVENT_UNKNOWN = 11213;
    public static final int HOMEPAGE_RDM_EVENT_UNSUP_AUTH = 11214;
    public static final int HOMEPAGE_RDM_EVENT_UNSUP_SCHEME = 11215;
    public static final String CONFIG_URL = "http://imgcache.example/club/item/parcel/config/url_android.json";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs; the sub page activity sets 2 or 3 the same way.
        activityType = 1;
        super.onCreate(savedInstanceState);
        // Only srcType 5 and 3 keep the left view; every other value hides it.
        if(srcType != 5 &&
                srcType != 3){
            leftView.setVisibility(View.GONE);
        }
        
        // Without a selfUin the page closes at once and no loader is started; the return keeps the
        // rest of onCreate from running after finish().
        if(TextUtils.isEmpty(selfUin)){
            finish();
            QLog.i("EmojiMallBaseActivity", "homepage selfuin null");
            return;
        }
        
        String detailId = "";
        if(getIntent() != null){
            // getStringExtra returns null when the extra is absent, which TextUtils.isEmpty treats
            // the same as an empty id.
            detailId = getIntent().getStringExtra("emojimall_detail_id");
        }
        // A detail launch (srcType 4) without an id is closed here; other source types ignore the
        // id.
        if(srcType == 4 &&
                TextUtils.isEmpty(detailId)){
            finish();
            QLog.i("EmojiMallBaseActivity", "homepage detailid null");
            return;
        }
        // Loading runs on a plain new thread, off the UI thread, and HomePageLoader is given this
        // activity as its only argument.
        new Thread(new HomePageLoader(this)).start();        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed here: closeActivity sets any result and finishes, and returning true
        // keeps super.onKeyDown from handling the same key again.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeActivity();
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    @Override
    protected boolean onBackEvent() {
        closeActivity();
        return super.onBackEvent();
    }
    
    @Override
    public void closeActivity(){
        // Only srcType 1 and 3 are started with startActivityForResult in openEmojiHomePage, so
        // only those callers get this result; it has to be set before finish() to reach them.
        if(srcType == 1 ||
                srcType == 3){
            Intent data = new Intent();
            data.putExtra("openToOncreateGap", createGap);
            data.putExtra("openTogetKeyTimeGap", destroyTime);
            data.putExtra("openToFinishOrErrorGap", finishTime);
            data.putExtra("bNeedGetKey", waitingForKey);
            data.putExtra("processStep", pageType);
            data.putExtra("failcode", errorCode);
            data.putExtra("errordescription", pendingUrl);
            data.putExtra("errorUrl", pendingTitle);
            setResult(RESULT_OK, data);
        }
        finish();
        // The exit animation is applied right after finish(); srcType 3 uses its own, matching the
        // separate enter animation chosen in openEmojiHomePage.
        if(srcType == 3){
            overridePendingTransition(0, 2130968588);
        }else{
            overridePendingTransition(0, 2130968584);
        }
    }
    
    public static void openEmojiHomePage(Activity act, String uin, int srcType){
        // Returns silently with no activity or an empty uin, so nothing is started and the
        // preference below is left unchanged.
        if(act == null || TextUtils.isEmpty(uin)){
            return;
        }
        Intent intent = new Intent(act,EmojiMallHomePageActivity.class); 
        intent.putExtra("selfuin", uin);
        intent.putExtra("openpagetime", System.currentTimeMillis());
        intent.putExtra("emojimall_src", srcType);
        
        // With CLEAR_TOP and SINGLE_TOP together, an existing home page instance in the task is
        // brought to the front and receives the intent in onNewIntent instead of a second one
        // being created, and activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 4001 pairs with the result that closeActivity sets for these same two
        // srcType values.
        if(srcType == 1 ||
                srcType == 3){
            act.startActivityForResult(intent, 4001);
        }else{
            act.startActivity(intent);
        }
             
        if(srcType == 3){
            act.overridePendingTransition(2130968590, 0);
        }else{
            act.overridePendingTransition(2130968585, 0);
        }
        // The chat_tool_face flag defaults to true and is turned off once the mall has been
        // opened; it is written only while still true, so later openings skip the commit.
        SharedPreferences sp = act.getSharedPreferences("QQLite", Activity.MODE_PRIVATE);
        if(sp.getBoolean("chat_tool_face", true)){
            sp.edit().putBoolean("chat_tool_face", false).commit();
        }
    }
    
    public static void openEmojiDetailPage(Activity act, String uin, int srcType, String detailId){
        // Only srcType 4 is accepted; any other value returns before the null checks.
        if(srcType != 4){
            return;
        }
        if(act == null || TextUtils.isEmpty(uin) || TextUtils.isEmpty(detailId)){
            return;
        }
        Intent intent = new Intent(act,EmojiMallSubPageActivity.class); 
        intent.putExtra("selfuin", uin);
        intent.putExtra("openpagetime", System.currentTimeMillis());
        // openby_emosm_detail 3 makes EmojiMallSubPageActivity use activityType 3; the page is
        // started without a request code, so no result comes back to act.
        intent.putExtra("openby_emosm_detail", 3);
        intent.putExtra("emojimall_src", srcType);
        intent.putExtra("emojimall_detail_id", detailId);
        act.startActivity(intent);
    }
    
    public static void statisticEmojiHomePageInfo(Context context, String self, Intent data){
        String errorDes = "";
        String errorUrl = "";
        // Any missing input ends the method without reporting an event.
        if(context == null || TextUtils.isEmpty(self) || data == null || data.getExtras() == null){
            return;
        }
        HashMap param = new HashMap();
        // Absent timing extras are reported as -1, and an absent processStep defaults to 1, which
        // counts as success.
        long openToOncreateGap = data.getExtras().getLong("openToOncreateGap", -1);
        long openTogetKeyTimeGap = data.getExtras().getLong("openTogetKeyTimeGap", -1);
        long openToFinishOrErrorGap = data.getExtras().getLong("openToFinishOrErrorGap", -1);
        boolean bNeedGetKey = data.getExtras().getBoolean("bNeedGetKey", false);
        int processStep = data.getExtras().getInt("processStep", 1);
        boolean isSuccess = true;
        int resultCode = HOMEPAGE_RDM_EVENT_FAIL_GENERAL;
        param.put("openToOncreateGap", openToOncreateGap+"");
        param.put("bNeedGetKey", bNeedGetKey+"");
        param.put("openTogetKeyTimeGap", openTogetKeyTimeGap+"");
        param.put("openToFinishOrErrorGap", openToFinishOrErrorGap+"");
        // process step 3 marks a page that failed to load
        if(processStep != 3){
            isSuccess = true;
        }else{
            // failcode defaults to 0, which matches no branch below, so resultCode stays at the
            // general 11200.
            int failCode = data.getExtras().getInt("failcode", 0);
            errorDes = data.getExtras().getString("errordescription");
            errorUrl = data.getExtras().getString("errorUrl");
            // Null strings become empty, so neither the map nor the log line holds null.
            if(errorDes == null)
                errorDes = "";
            if(errorUrl == null)
                errorUrl = "";
            param.put("errordescription", errorDes);
            param.put("errorUrl", errorUrl);
            isSuccess = false;
            // Each known negative failcode maps to one 112xx code; for example failcode -8 gives
            // resultCode 11211 (HOMEPAGE_RDM_EVENT_TIMEOUT) and -2 gives 11207.
            if(failCode==-4)
            {
                resultCode = HOMEPAGE_RDM_EVENT_AUTHENTICATION;
            }else
            if(failCode==-12)
            {
                resultCode = HOMEPAGE_RDM_EVENT_BAD_URL;
            }else
            if(failCode==-6)
            {
                resultCode = HOMEPAGE_RDM_EVENT_CONNECT;
            }else
            if(failCode==-11)
            {
                resultCode = HOMEPAGE_RDM_EVENT_SSL_HANDSHAKE;
            }else
            if(failCode==-13)
            {
                resultCode = HOMEPAGE_RDM_EVENT_FILE;
            }else
            if(failCode==-14)
            {
                resultCode = HOMEPAGE_RDM_EVENT_FILE_NOT_FOUND;
            }else
            if(failCode==-2)
            {
                resultCode = HOMEPAGE_RDM_EVENT_HOST_LOOKUP;
            }else
            if(failCode==-7)
            {
                resultCode = HOMEPAGE_RDM_EVENT_IO;
            }else
            if(failCode==-5)
            {
                resultCode = HOMEPAGE_RDM_EVENT_PROXY_AUTH;
            }else
            if(failCode==-9)
            {
                resultCode = HOMEPAGE_RDM_EVENT_REDIRECT_LOOP;
            }else
            if(failCode==-8)
            {
                resultCode = HOMEPAGE_RDM_EVENT_TIMEOUT;
            }else
            if(failCode==-15)
            {
                resultCode = HOMEPAGE_RDM_EVENT_MANY_REQUESTS;
            }else
            if(failCode==-1)
            {
                resultCode = HOMEPAGE_RDM_EVENT_UNKNOWN;
            }else
            if(failCode==-3)
            {
                resultCode = HOMEPAGE_RDM_EVENT_UNSUP_AUTH;
            }else
            if(failCode==-10)
            {
                resultCode = HOMEPAGE_RDM_EVENT_UNSUP_SCHEME;
            }
            // param_FailCode is added only on the failure path; a successful visit carries just
            // the timing and bNeedGetKey entries.
            param.put("param_FailCode", Integer.toString(resultCode));
        }
        QLog.i("EmojiMallBaseActivity", "statistic:openToOncreateGap:"+openToOncreateGap
                +"openTogetKeyTimeGap:"+openTogetKeyTimeGap
                +"bNeedGetKey:"+bNeedGetKey
                +"openToFinishOrErrorGap:"+openToFinishOrErrorGap
                +"processStep:"+processStep
                +"isSuccess:"+isSuccess
                +"errordescription:"+errorDes
                +"errorUrl:"+errorUrl
                +"resultCode:"+resultCode);
        StatisticCollector statisticCollector = StatisticCollector.getInstance(context);
        // The event is reported under ACTION_OPEN_HOMEPAGE with isSuccess as its outcome and the
        // collected params.
        statisticCollector.reportEvent(self, ACTION_OPEN_HOMEPAGE, isSuccess,0,0, param, "");
    }
}
