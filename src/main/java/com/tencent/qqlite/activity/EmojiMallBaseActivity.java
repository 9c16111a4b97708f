/*
 * Hosts an emoji store web page in a WebView, either as a home-style page whose URL comes from
 * stored config or a built-in template, or as a sub page whose URL arrives in the intent. For
 * home-style pages onCreate binds the IPC service through EmoWebIPCOperator and either requests a
 * web key first (showing a progress dialog) or calls loadHomePage, which fills the URL
 * placeholders and appends the key. Pending download callbacks from the page are kept as
 * id/callback pairs and answered through JavascriptBridge once a result arrives. onDestroy
 * unregisters the IPC observer, unbinds for the home page and destroys the WebView.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.emosm.Client$onRemoteRespObserver;
import com.tencent.qqlite.emosm.DataFactory;
import com.tencent.qqlite.emosm.DataFactory$GetSTWebKeyReqData;
import com.tencent.qqlite.emosm.DataFactory$StartDownloadEmojiRespData;
import com.tencent.qqlite.emosm.web.EmoWebIPCOperator;
import com.tencent.qqlite.emosm.web.JavascriptBridge;
import com.tencent.qqlite.emosm.web.JavascriptBridge$JSRequestObserver;
import com.tencent.qqlite.widget.QQProgressDialog;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmojiMallWebViewClient;
import unnamed.SrcEmopanelRightButtonListener;
import unnamed.DefaultRightButtonListener;
import unnamed.KeyTimeoutRunnable;
import unnamed.RemoteRespObserverImpl;
import unnamed.JsRequestObserverImpl;
import unnamed.HomePageLoadParams;

/**基类
 */
public class EmojiMallBaseActivity extends IphoneTitleBarActivity{

    /**
     * Manufacturer and model, joined by an underscore, of the one device on which onCreate does
     * not add the hardware-acceleration window flag.
     */
    private static final String MX2 = "Meizu_M040";
    /**HOMEPAGE是首页，SUB_PAGE是非首页**/
    public static final int ACTIVITY_TYPE_HOMEPAGE=1,ACTIVITY_TYPE_SUB_PAGE=2;
    
    /**没有 openbyemosm的是对应Homepage的**/
    public static final int ACTIVITY_TYPE_SUB_PAGE_OPENBY_EMOSM_DETAIL=3;
    /**从哪个入口打开emojimall*/
    protected int srcType = SRC_TYPE_AIO_EMOPANEL;
    /**从表情面板的+号进入**/
    public static final int SRC_TYPE_AIO_EMOPANEL = 1;
    /**从表情管理
     * 列表的底部栏进入**/
    public static final int SRC_TYPE_EMO_MANAGER = 2;
    /**从个人中心的
     * 表情商店进入**/
    public static final int SRC_TYPE_INDIVID_CENTER = 3;
    /**从表情管理的商店
     * 表情进入详情页**/
    public static final int SRC_TYPE_EMO_MANAGER_DETAIL = 4;
    
    /**其他入口**/
    public static final int SRC_TYPE_OTHER_UNKNOWN = 5;
    
    /**
     * Intent extra holding the millisecond time a page open was requested; openSubPage sets it,
     * and onCreate reads it back (defaulting to its own current time) to measure createGap and
     * loadUrlGap.
     */
    protected static final String KEY_PAGE_OPEN_TIME = "openpagetime";
    

    /**
     * Same value as the platform's WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, passed to
     * addFlags in onCreate.
     */
    public static final int FLAG_HARDWARE_ACCELERATED = 0x1000000;    
    /**返回来源界面时放入intent的标记**/
    public static final String KEY_EMOJIMALL_CLOSE_BACK="back_from_emojimall";    
    
    /**
     * Key requirement onCreate uses when it falls back to a built-in template; because it is
     * false, those fallback pages load without fetching a web key.
     */
    public static final Boolean LOCAL_URL_NEED_KEY_SWITCHER=false;
    
    /**
     * loadHomePage replaces [uin] with selfUin, [client] with "androidQQ", [version] with "4.2"
     * and [adtag] with a tag chosen from srcType.
     */
    public static final String HOME_PAGE_URL = "http://mall-static.example/index.php?uin=[uin]&adtag=[adtag]&client=[client]&version=[version]";
    /**
     * On top of the home placeholders, loadHomePage fills [id] from the KEY_EMOJIMALL_DETAIL_ID
     * extra and [type] with "view", and loads nothing when that id is empty.
     */
    public static final String HOME_DETAIL_PAGE_URL = "http://mall-static.example/detail.php?id=[id]&type=[type]&uin=[uin]&adtag=[adtag]&client=[client]&version=[version]";


    /**emojimall打开来源**/
    public static final String KEY_EMOJIMALL_SRC_FROM="emojimall_src";
    
    /**明细id**/
    public static final String KEY_EMOJIMALL_DETAIL_ID = "emojimall_detail_id";
    public static final String tag="EmojiMallBaseActivity";
    /**
     * Found in onCreate and set to null in onDestroy after being destroyed.
     */
    public WebView webView;    
    public ProgressBar progressBar;
    public JavascriptBridge javascriptBridge;
    /**
     * Picks the onCreate branch: ACTIVITY_TYPE_HOMEPAGE and
     * ACTIVITY_TYPE_SUB_PAGE_OPENBY_EMOSM_DETAIL resolve a configured URL, and any other value
     * loads the pageUrl extra; it stays ACTIVITY_TYPE_SUB_PAGE unless changed before onCreate.
     */
    public int activityType;
    /**
     * Read from the "selfuin" extra; loadHomePage substitutes it for [uin] and clientuin and
     * refuses to load when it is empty.
     */
    public String selfUin;
    /**
     * Guards showProgressDialog so a second call does not create another dialog while one is up.
     */
    boolean progressDialogShowing = false;
    private QQProgressDialog progressDialog;
    /**
     * Filled by loadConfigUrls; an empty index or detail URL makes onCreate fall back to the
     * built-in template.
     */
    EmojiMallBaseActivity$HomePageUrlInfo homePageUrlInfo;
    /**
     * URL and needKey chosen in onCreate, later handed to loadHomePage together with the fetched
     * key.
     */
    public HomePageLoadParams homePageParams;
    /**
     * Posted with a 15000 ms delay when a key is requested before the service is bound.
     */
    public Runnable keyTimeoutTask;
    /**
     * Set to true whenever a page load or key request must wait for the IPC service binding.
     */
    public boolean waitingForBinding;
    /**
     * The timing fields start at -1, meaning not recorded; the gaps are measured in milliseconds
     * from openPageTime.
     */
    public long openPageTime;
    public long loadStartTime;
    public long resumeTime;
    long createGap;//用来操作时间调试用
    public long stopTime;
    long loadUrlGap;//用来操作时间调试用 
    public long pauseTime;
    public long startTime;
    
    public long destroyTime;
    public long finishTime;
    /**
     * Set to true in onCreate just before the web key is requested.
     */
    boolean waitingForKey;
    public int pageType;
    public int errorCode;
    public String pendingUrl;
    public String pendingTitle;
    /**
     * Created with this activity and installed on the WebView in onCreate.
     */
    private WebViewClient webViewClient = new EmojiMallWebViewClient(this);
    /**
     * Pairs of an Integer download id (first) and a JavaScript callback id String (second); every
     * access after construction synchronizes on the vector, and entries leave when answered or in
     * onDestroy.
     */
    private Vector<Pair> downloadingObservers;
    /**
     * Registered with EmoWebIPCOperator in onCreate and unregistered in onDestroy; its key tags
     * the getSTWebKey request.
     */
    public Client$onRemoteRespObserver remoteRespObserver;
    private JavascriptBridge$JSRequestObserver jsRequestObserver;
    
    /**
     * Gives every timestamp -1, empty pending strings and a sub-page type before onCreate runs.
     */
    public EmojiMallBaseActivity() {
        super();
        this.activityType = ACTIVITY_TYPE_SUB_PAGE;
        homePageUrlInfo = new EmojiMallBaseActivity$HomePageUrlInfo(this);
        this.homePageParams = new HomePageLoadParams(this);
        this.waitingForBinding = false;
        this.openPageTime = -1;
        this.loadStartTime = -1;
        this.resumeTime = -1;
        this.createGap = -1;
        this.stopTime = -1;
        this.loadUrlGap = -1;
        this.pauseTime = -1;
        this.startTime = -1;
        this.destroyTime = -1;
        this.finishTime = -1;
        this.waitingForKey = false;
        this.pageType = 1;
        this.errorCode = 0;
        this.pendingUrl = "";
        this.pendingTitle = "";
        this.downloadingObservers = new Vector<Pair>();
        this.remoteRespObserver = new RemoteRespObserverImpl(this);
        this.jsRequestObserver = new JsRequestObserverImpl(this);
        
        
    }
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
    	
    	//首先应用主题
    	setTheme(R.style.ThemeOfCompatible);
    	
        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it.
        super.onCreate(savedInstanceState);
        
        //判断是否设定HARDWARE_ACCELERATED
        String model = Build.MANUFACTURER+"_"+Build.MODEL;
        //API 10以上开启硬件加速，排除掉M040
        if(Build.VERSION.SDK_INT >10 && !MX2.equals(model)){
            // Added only above API 10 and when the manufacturer_model string is not MX2.
            getWindow().addFlags(FLAG_HARDWARE_ACCELERATED );
        }
        
        // The intent supplies the uin, the entry point (default SRC_TYPE_AIO_EMOPANEL) and the
        // open time (default now, which makes createGap close to zero).
        this.selfUin = getIntent().getExtras().getString("selfuin");
        srcType = this.getIntent().getExtras().getInt(KEY_EMOJIMALL_SRC_FROM, SRC_TYPE_AIO_EMOPANEL);
        this.openPageTime = getIntent().getExtras().getLong(KEY_PAGE_OPEN_TIME, System.currentTimeMillis());
        // Example: open requested at 1000 and onCreate reached at 1250 gives a createGap of 250
        // ms.
        this.createGap = System.currentTimeMillis() - this.openPageTime;
        if (this.activityType == EmojiMallBaseActivity.ACTIVITY_TYPE_HOMEPAGE) {
            Log.i("emojimallH5", "homepage openToOncreateGap:" + this.createGap);    	
        } else if(this.activityType ==EmojiMallBaseActivity.ACTIVITY_TYPE_SUB_PAGE_OPENBY_EMOSM_DETAIL){
        	Log.i("emojimallH5", "detailhomepage openToOncreateGap:" + this.createGap);  
        }else{
            Log.i("emojimallH5", "detailsubpage openToOncreateGap:" + this.createGap);    	
        }
        QLog.i(tag, "emojiactivity oncreate");
        
        setContentView(R.layout.webview_host_activity);
        
        //清除掉webview的硬件加速层
        removeWebViewLayerType();
        
        // A home page opened from the individual center gets a back button; a page opened from the
        // AIO emoji panel, or from any srcType outside 2 to 5, gets a cancel button; the other
        // sources get no right button.
        if(this.activityType == ACTIVITY_TYPE_HOMEPAGE && srcType ==SRC_TYPE_INDIVID_CENTER){
            setRightButton(R.string.emoji_mall_back, new SrcEmopanelRightButtonListener(this));
        }else if (srcType != SRC_TYPE_INDIVID_CENTER && srcType != SRC_TYPE_OTHER_UNKNOWN && srcType != SRC_TYPE_EMO_MANAGER_DETAIL && srcType != SRC_TYPE_EMO_MANAGER) {
            setRightButton(R.string.cancel, new DefaultRightButtonListener(this));
        }      

        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        //Progress默认隐藏起来
        this.progressBar.setVisibility(View.INVISIBLE);
        
        this.webView = (WebView)this.findViewById(R.id.webView);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(this.webViewClient); 
        WebSettings webSettings = this.webView.getSettings();
      	// JavaScript is enabled because the JavascriptBridge built below calls into the page.
      	webSettings.setJavaScriptEnabled(true);
      	webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Enabled here below API 16 and disabled again in onStop under the same check.
        if(Build.VERSION.SDK_INT < 16) {
        	WebView.enablePlatformNotifications();
        }
        
        // Registered before any request is sent, so a key response from fetchWebKey has an
        // observer to reach.
        EmoWebIPCOperator.getInstance().registerObserver(this.remoteRespObserver);
        this.javascriptBridge = new JavascriptBridge(this.webView, this.jsRequestObserver);
        if (activityType == ACTIVITY_TYPE_HOMEPAGE ||activityType ==EmojiMallBaseActivity.ACTIVITY_TYPE_SUB_PAGE_OPENBY_EMOSM_DETAIL) {
        	// The home page always binds; a page opened from the management detail binds only when
        	// no binding exists yet, and onDestroy unbinds only for the home page.
        	if((activityType == ACTIVITY_TYPE_HOMEPAGE)|| !EmoWebIPCOperator.getInstance().isServiceBound()){
        		EmoWebIPCOperator.getInstance().getServiceClient().bind(this.getApplicationContext());
        	}
            // The stored config must be loaded before the branches below read homePageUrlInfo.
            this.loadConfigUrls();
            // The management detail entry uses the detail URL and its session flag; every other
            // entry uses the index URL.
            if(this.srcType == EmojiMallBaseActivity.SRC_TYPE_EMO_MANAGER_DETAIL){
                if(!TextUtils.isEmpty(this.homePageUrlInfo.detailUrl)){
                    this.homePageParams.url = this.homePageUrlInfo.detailUrl;
                    this.homePageParams.needKey = this.homePageUrlInfo.detailSession;                
                }else{
                    this.homePageParams.url = EmojiMallBaseActivity.HOME_DETAIL_PAGE_URL;
                    this.homePageParams.needKey = EmojiMallBaseActivity.LOCAL_URL_NEED_KEY_SWITCHER;
                }
            }else{
                if(!TextUtils.isEmpty(this.homePageUrlInfo.indexUrl)){
                    this.homePageParams.url = this.homePageUrlInfo.indexUrl;
                    this.homePageParams.needKey = this.homePageUrlInfo.indexSession;                
                }else{
                    this.homePageParams.url = EmojiMallBaseActivity.HOME_PAGE_URL;
                    this.homePageParams.needKey = EmojiMallBaseActivity.LOCAL_URL_NEED_KEY_SWITCHER;
                }
            }
            
            // There are three outcomes: a key is needed, so it is fetched first; no key is needed
            // and the service is bound, so the page loads now; otherwise loading waits for the
            // binding.
            if (this.homePageParams.needKey) {
                this.waitingForKey = true;
                //发送请求获取key
                this.fetchWebKey();
                QLog.i(tag, "oncreate -> getkey");
            } else {
                if(EmoWebIPCOperator.getInstance().isServiceBound()){
                    // An empty client key is accepted here because needKey is false.
                    loadHomePage(this.homePageParams, "");
                    QLog.i(tag, "oncreate -> loading url");
                }else{
                    this.waitingForBinding = true;
                    QLog.i(tag, "oncreate -> loadurl waiting binding");
            }
            }
            if(this.srcType == EmojiMallBaseActivity.SRC_TYPE_EMO_MANAGER_DETAIL){
                setTitle(getString(R.string.emoji_mall_detail_title));                
            }else{
                setTitle(getString(R.string.emoji_mall));                
            }
        } else {
            // The sub page loads the pageUrl and pageTitle extras as given, with no placeholder
            // filling; both stay empty when the intent has no extras.
            String url = "";
            String title = "";  
            if(this.getIntent().getExtras() != null){
            	url = this.getIntent().getExtras().getString("pageUrl");
            	title = this.getIntent().getExtras().getString("pageTitle");
            }
            setTitle(title);
            this.loadUrlGap = System.currentTimeMillis() - this.openPageTime; 
            if (this.activityType == EmojiMallBaseActivity.ACTIVITY_TYPE_HOMEPAGE) {
                Log.i("emojimallH5", "homepage openToOpenUrlGap:" + this.loadUrlGap);    	
            } else if(this.activityType ==EmojiMallBaseActivity.ACTIVITY_TYPE_SUB_PAGE_OPENBY_EMOSM_DETAIL){
            	Log.i("emojimallH5", "detailhomepage openToOpenUrlGap:" + this.loadUrlGap);  
            }else{
                Log.i("emojimallH5", "detailsubpage openToOpenUrlGap:" + this.loadUrlGap);    	
            }
            this.webView.loadUrl(url);
        }
    }
    
    /**返回到相应来源界面**/
    public void backToSource(){
        // CLEAR_TOP with SINGLE_TOP brings an existing ChatActivity or EmosmActivity back to the
        // front and marks it with KEY_EMOJIMALL_CLOSE_BACK; other sources only close this
        // activity.
        if(this.srcType == SRC_TYPE_AIO_EMOPANEL){
            final Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(KEY_EMOJIMALL_CLOSE_BACK, true);
            intent.setClass(this, ChatActivity.class);
            this.startActivity(intent);     
        }else if( srcType == EmojiMallBaseActivity.SRC_TYPE_EMO_MANAGER || srcType == EmojiMallBaseActivity.SRC_TYPE_EMO_MANAGER_DETAIL){
            final Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(KEY_EMOJIMALL_CLOSE_BACK, true);
            intent.setClass(this, EmosmActivity.class);
            this.startActivity(intent);     
        }
        this.closeActivity();
    }
    
    /**打开子页**/
    public void openSubPage(String url,String title){
        // An empty URL opens nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, EmojiMallSubPageActivity.class);
        // The source, uin and a fresh open time are passed on so the sub page's onCreate picks its
        // right button and timing from the same entry.
        intent.putExtra(EmojiMallBaseActivity.KEY_EMOJIMALL_SRC_FROM, this.srcType);
        intent.putExtra("selfuin", this.selfUin);
        intent.putExtra("pageUrl", url);
        intent.putExtra("pageTitle", title);
        intent.putExtra(KEY_PAGE_OPEN_TIME, System.currentTimeMillis());
        this.startActivity(intent);            
    }

    protected void loadConfigUrls(){
        // Mode 0 is private mode; missing keys give empty URLs and false session flags.
        SharedPreferences sp = getSharedPreferences("emojimall_urlconfig", 0);
        String indexUrl = sp.getString("index", "");
        String detailUrl = sp.getString("detail", "");
        boolean indexSession = sp.getBoolean("indexSession",false);
        boolean detailSession = sp.getBoolean("detailSession",false);
        this.homePageUrlInfo.indexUrl = indexUrl;
        this.homePageUrlInfo.detailUrl = detailUrl;
        this.homePageUrlInfo.indexSession = indexSession;
        this.homePageUrlInfo.detailSession = detailSession;
        QLog.i(tag,"getConfigUrl:index:"+indexUrl+",detail:"+detailUrl + "indexsession:"+indexSession +"detailsession:"+detailSession);
    }
    
    
    /**
     * Calls while a dialog is already showing do nothing; the dialog is sized from the title bar
     * height.
     */
    public void showProgressDialog() {
        if (!progressDialogShowing) {
            this.progressDialog = new QQProgressDialog(this, getTitleBarHeight());
            progressDialog.show();
            progressDialogShowing = true;
        }
    }
    
    /**
     * Cancels and drops the dialog only if one is marked as showing, so repeated calls are
     * harmless.
     */
    public void dismissProgressDialog() {
        if (progressDialogShowing) {
        	if(progressDialog!=null){
	            progressDialog.cancel();
	            progressDialog = null;
        	}
        	progressDialogShowing = false;
        }
    }
    
    /**
     * Either way a progress dialog is shown. If the service is bound, a getSTWebKey request tagged
     * with remoteRespObserver.key is sent now; otherwise the activity marks itself as waiting for
     * binding and posts keyTimeoutTask to fire after 15000 ms.
     */
    private void fetchWebKey(){
        if(EmoWebIPCOperator.getInstance().isServiceBound()){
            this.showProgressDialog();            
            DataFactory$GetSTWebKeyReqData getSTWebKeyReqData = new  DataFactory$GetSTWebKeyReqData("");
            Bundle data = DataFactory.makeRemoteReqData("getSTWebKey", "", remoteRespObserver.key, getSTWebKeyReqData);
            EmoWebIPCOperator.getInstance().sendRequest(data);
        }else{
        	this.waitingForBinding = true;
        	this.showProgressDialog();   
            this.keyTimeoutTask = new KeyTimeoutRunnable(this);
            EmoWebIPCOperator.getInstance().postDelayed(this.keyTimeoutTask, 15000);
        }
    }
    
    /**
     * Null pairs and pairs already present (equal id and callback) are ignored, so each callback
     * is registered once.
     */
    public void addDownloadingObserver(Pair pair) {
        synchronized (this.downloadingObservers) {
            if (pair != null) {
            	if(!this.downloadingObservers.contains(pair)){
            		this.downloadingObservers.add(pair);
		            QLog.i(tag, "addDownloadingStateObserver id:" +pair.first +"callbackid:"+pair.second);
	            }
            }
        }
    }
    
    /**
     * Only ids above zero are matched. The first pair with that id receives a JSON object with
     * result and messge, and is then removed; the break right after the removal ends the for-each
     * before its iterator can advance over the changed vector.
     */
    public void onDownloadingResultSingle(int id,DataFactory$StartDownloadEmojiRespData respData) {
    	 synchronized (this.downloadingObservers) {
 			if(id>0){
	 			for (Pair pair : this.downloadingObservers) {
	 				if(((Integer)pair.first).intValue() ==id){
	 					JSONObject json = new JSONObject();
	                    try {
	                        json.put("result", respData.result);
	                        json.put("messge", respData.message);
	                        QLog.i(tag, "startDownloadEmoji resp to js onDownloadingResultSingle:"+json.toString());
	                        this.javascriptBridge.callJs((String)pair.second,json.toString());
	                    } catch (JSONException e) { 
	                        e.printStackTrace();
	                    } 
	 					QLog.i(tag, "onDownloadingResultSingle remove id:" +pair.first +"callbackid:"+pair.second);
	 					this.downloadingObservers.remove(pair);
	 					break;
	 				}
	 			}
 			}
    	 }
    }

    /**
     * Every waiting callback receives the same payload; the list is cleared after the loop instead
     * of removing inside it, so it is not changed while being iterated.
     */
    public void onDownloadingResultAll(DataFactory$StartDownloadEmojiRespData respData) {
       synchronized (this.downloadingObservers) {
			for (Pair pair : this.downloadingObservers) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", respData.result);
					json.put("messge", respData.message);
					QLog.i(tag, "startDownloadEmoji resp to js onDownloadingResultall:" + json.toString());
					this.javascriptBridge.callJs((String) pair.second, json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			this.downloadingObservers.clear();
			QLog.i(tag, "onDownloadingResultAll clear all:");
		}        
    }
    
    /**
     * Called from onDestroy so no callbacks stay queued after the bridge's WebView is gone.
     */
    private void clearDownloadingObservers(){
    	synchronized (this.downloadingObservers) {
			this.downloadingObservers.clear();
			QLog.i(tag, "clearDownloadingObservers clear all:");
		}
    }
    
    /**加载首页**/
    public boolean loadHomePage(HomePageLoadParams params,String clientKey){
        // Returns true only once webView.loadUrl has been called; null params or a null clientKey
        // give false.
        boolean loadSucc = false;
        if (params != null && clientKey != null) {

                String url = new String(params.url);        
                final boolean needKey = params.needKey;
                if (!TextUtils.isEmpty(url)) {
                	boolean loadUrl = true;
                    String adtag = "vip.gongneng.mobile.biaoqing.client_tab_store";
                    // The adtag depends on srcType; a detail entry without an id keeps its URL
                    // unloaded.
                    if(srcType ==SRC_TYPE_EMO_MANAGER_DETAIL){
                        final String id = getIntent().getStringExtra(KEY_EMOJIMALL_DETAIL_ID);
                        if(!TextUtils.isEmpty(id)){
                            //详情页替换id和type
                            url = url.replace("[id]", id).replace("[type]", "view");
                            adtag = "vip.gongneng.mobile.biaoqing.client_manager_item";
                        }else{
                            loadUrl = false;
                        }
                    }else if(srcType ==SRC_TYPE_EMO_MANAGER || srcType == SRC_TYPE_INDIVID_CENTER){
                        adtag = "vip.gongneng.mobile.biaoqing.client_manager_top";
                    }else if(srcType == SRC_TYPE_OTHER_UNKNOWN){
                        adtag = "vip.gongneng.mobile.biaoqing.client_index_banner";
                    }else{
                        adtag = "vip.gongneng.mobile.biaoqing.client_tab_store";
                    }
                    
                    //如果需要加key并且key是空的，或者uin是空的，不去打开url
                    if((needKey && TextUtils.isEmpty(clientKey)) || TextUtils.isEmpty(selfUin)){
                    	// A page that needs a key but got an empty one, or a missing uin, is not
                    	// loaded at all.
                    	QLog.i(tag, "getSTWebKey responseclientkey null or mSelfUin:"+selfUin);
                        loadUrl = false;
                    }
                    
                    if(loadUrl){
                        // Example: the home template with selfUin 12345, srcType
                        // SRC_TYPE_EMO_MANAGER and no key ends with
                        // index.php?uin=12345&adtag=vip.gongneng.mobile.biaoqing.client_manager_top&client=androidQQ&version=4.2.
                        StringBuffer buffer = new StringBuffer(url.replace("[client]", "androidQQ").replace("[version]", "4.2").replace("[uin]", selfUin));                    
	                    if(needKey){
	                        final String clientKeySession;
	                        // The key pair is joined with "&" unless the URL already ends with
	                        // one, so the templates shown, which end in [version], receive
	                        // "&clientuin=...&clientkey=...".
	                        if(buffer.toString().endsWith("&")){
	                            clientKeySession = "clientuin=" + selfUin +  "&clientkey=" + clientKey;
	                        }else{
	                            clientKeySession = "&clientuin=" + selfUin +  "&clientkey=" + clientKey;
	                        }
	                        buffer.append(clientKeySession);
	                    }
	                    url = buffer.toString();
	                    // [adtag] is replaced after the key is appended; since the key goes at the
	                    // end, the order does not change the result.
	                    url = url.replace("[adtag]",adtag);
	                    //日志中隐藏clientkey
	                    QLog.d(tag, 2,"loadHomePage:" + (needKey ? url.replace("&clientkey=" + clientKey, "&clientkey=***") : url));
	                    
	                    // Measured just before loading, as a gap from openPageTime like createGap.
	                    this.loadUrlGap = System.currentTimeMillis() - this.openPageTime;
	                    if (this.activityType == EmojiMallBaseActivity.ACTIVITY_TYPE_HOMEPAGE) {
	                        Log.i("emojimallH5", "homepage openToOpenUrlGap:" + this.loadUrlGap);   
                    	}else if(this.activityType ==EmojiMallBaseActivity.ACTIVITY_TYPE_SUB_PAGE_OPENBY_EMOSM_DETAIL){
                        	Log.i("emojimallH5", "detailhomepage openToOpenUrlGap:" + this.loadUrlGap);  
                        } else {
	                        Log.i("emojimallH5", "detailsubpage openToOpenUrlGap:" + this.loadUrlGap);    	
                    	}
	                    this.webView.loadUrl(url);
	                    loadSucc = true;
                    }
                }
            }
            
        
        return loadSucc;
    }
    
    /**
     * overridePendingTransition runs after finish so the exit uses the aio_hide_to_show animation
     * with no enter animation.
     */
    public void closeActivity() {
        this.finish();
        this.overridePendingTransition(0, R.anim.aio_hide_to_show);
    }
    

    
    @Override
    protected void onStop() {
    	// Matches the enablePlatformNotifications call in onCreate, using the same API check.
    	if(Build.VERSION.SDK_INT < 16) {
        	WebView.disablePlatformNotifications();
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
       
        // Unbinds only for the home page, which always binds in onCreate; the observer is
        // unregistered for every page.
        if( this.activityType ==EmojiMallBaseActivity.ACTIVITY_TYPE_HOMEPAGE){
        	EmoWebIPCOperator.getInstance().getServiceClient().unbind(this.getApplicationContext());
        }
        EmoWebIPCOperator.getInstance().unregisterObserver(this.remoteRespObserver);
        // Loading is stopped and the view cleared before destroy, and the field is nulled so later
        // code cannot reach the destroyed WebView.
        if(this.webView!=null){
        	this.webView.stopLoading();
	        this.webView.clearView();
	        this.webView.destroy();
	        this.webView = null;
        }
        this.clearDownloadingObservers();
        super.onDestroy();
    }
    
}
