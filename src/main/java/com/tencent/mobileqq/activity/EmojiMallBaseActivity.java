/*
 * Hosts the emoticon mall web page in a WebView and links it to the app through a JavaScript
 * bridge and an IPC operator. onCreate reads the intent extras, sets up the WebView, registers the
 * remote response observer and binds the IPC service. It then either picks a home, detail or
 * author URL template or takes a ready page URL from the intent. Home pages with no sid, or
 * needing a client key, start client key requests that are tracked in clientKeyRequests and
 * matched by sequence number. Otherwise loadHomePage fills the URL placeholders and passes the
 * result to loadWebViewUrl. Download observers that the page registers are answered through the
 * bridge and dropped once a result arrives, and onDestroy unregisters everything and destroys the
 * WebView.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.biz.pubaccount.util.HtmlCheckUpdate;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.emosm.Client$onRemoteRespObserver;
import com.tencent.mobileqq.emosm.DataFactory$GetClientKeyReqData;
import com.tencent.mobileqq.emosm.DataFactory$StartDownloadEmojiRespData;
import com.tencent.mobileqq.emosm.web.EmoJsBridge;
import com.tencent.mobileqq.emosm.web.EmoWebIPCOperator;
import com.tencent.mobileqq.emosm.web.JavascriptBridge;
import com.tencent.mobileqq.emosm.web.JavascriptBridge$JSRequestObserver;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Vector;

import mqq.app.MobileQQ;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityMessageHandler;
import unnamed.ButtonClickListener;
import unnamed.ClientKeyHelper;
import unnamed.ClientKeyRequest;
import unnamed.EmojiWebViewClient;
import unnamed.HomePageUrlParams;
import unnamed.JsRequestObserver;
import unnamed.LocalUrlCallback;
import unnamed.RemoteRespObserver;
import unnamed.TitleLeftClickListener;
import unnamed.TitleRightClickListener;
import unnamed.UpdateCheckCallback;

public class EmojiMallBaseActivity extends IphoneTitleBarActivity{
  public static final String QQVERSION = "3.1.0.305";
  public Runnable runnable;
  public boolean runnableRegistered = false;
  public String sid = "";
  /**
   * URL templates: loadHomePage replaces each bracketed placeholder with a literal value before
   * the page is loaded, so the placeholder names must match the replace calls there exactly.
   */
  public static final String HOME_PAGE_URL = 
      "http://emoticon-shop.example/index.html?uin=[uin]&adtag=[adtag]&client=[client]&version=[version]&sid=[sid]&platformId=2&device=[device]&system=[system]&systemInt=[systemInt]&updateTime=[updateTime]&updateFlag=[updateFlag]&_bid=102&qqlite=1";
  public static final String HOME_AUTHOR_PAGE_URL = 
      "http://emoticon-shop.example/author.html?id=[id]&type=[type]&uin=[uin]&adtag=[adtag]&client=[client]&version=[version]&sid=[sid]&platformId=2&device=[device]&system=[system]&updateTime=[updateTime]&updateFlag=[updateFlag]&_bid=102&qqlite=1"; 
  public static  final String HOME_DETAIL_PAGE_URL = 
          "http://emoticon-shop.example/detail.html?id=[id]&type=[type]&uin=[uin]&adtag=[adtag]&client=[client]&version=[version]&sid=[sid]&platformId=2&device=[device]&system=[system]&systemInt=[systemInt]&updateTime=[updateTime]&updateFlag=[updateFlag]&_bid=102&qqlite=1";
  public static  final String HOME_DETAIL_QFACE_PAGE_URL = 
      "http://emoticon-shop.example/qFaceDetail.html?id=[id]&type=[type]&uin=[uin]&adtag=[adtag]&client=[client]&version=[version]&sid=[sid]&platformId=2&device=[device]&system=[system]&systemInt=[systemInt]&updateTime=[updateTime]&updateFlag=[updateFlag]&_bid=102&qqlite=1";
  /**
   * Built-in template URLs take their needClientKey from this value, so with false they only ever
   * need a sid, never a client key.
   */
  public static final Boolean LOCAL_URL_NEED_KEY_SWITCHER = false;
  /**
   * Source codes arrive in the KEY_EMOJIMALL_SRC_FROM extra and decide the title buttons, the URL
   * template, the adtag and where closeAllPages returns to.
   */
  public static final int SRC_TYPE_AIO_EMOPANEL = 1;
  public static final int SRC_TYPE_EMO_MANAGER = 2;
  public static final int SRC_TYPE_OTHER_UNKNOWN = 6;
  public static final int SRC_TYPE_INDIVID_CENTER = 3;
  public static final int SRC_TYPE_EMO_DIRECT_DETAIL = 4;
  public static final int SRC_TYPE_EMO_DIRECT_AUTHOR = 5;
  public static final String KEY_EMOJIMALL_CLOSE_BACK = "back_from_emojimall";
  public static final String KEY_EMOJIMALL_DETAIL_ID = "emojimall_detail_id";
  public static final String KEY_EMOJIMALL_SRC_FROM = "emojimall_src";
  public static final String KEY_EMOJIMALL_SID = "emojimall_sid";
  public static final String KEY_EMOJIMALL_QFACE = "emojimall_qFace";
  protected static final String KEY_MALL_NEW_TIMESTAMP= "emomall_new_time";
  protected static final String KEY_PAGE_OPEN_TIME= "openpagetime";
  public static final int ACTIVITY_TYPE_HOMEPAGE = 1;
  public static final int ACTIVITY_TYPE_SUB_PAGE = 2;
  public static final int ACTIVITY_TYPE_SUB_HOMEPAGE = 3;
  public String selfUin;
  public String bid;
  public int pageType;
  /**
   * Defaults to the sub page type, in which case onCreate loads the pageUrl extra directly instead
   * of building a home URL.
   */
  int activityType = ACTIVITY_TYPE_SUB_PAGE;
  private QQProgressDialog progressDialog;
  boolean progressShowing = false;
  private static final String MEIZU_MODEL = "Meizu_M040";
  public static final int FLAG_HARDWARE_ACCELERATED = 0x01000000;
  protected Context mContext;
  protected int srcType = SRC_TYPE_AIO_EMOPANEL;
  public ProgressBar progressBar;
  public WebView webView;
  public JavascriptBridge javascriptBridge;
  public EmoJsBridge emoJsBridge;
  public static final String tag = "Q.emoji.web.EmojiMallBaseActivity";
  EmojiMallBaseActivity$HomePageUrlInfo homePageUrlInfo = new EmojiMallBaseActivity$HomePageUrlInfo(this);
  public HomePageUrlParams homePageUrlParams = new HomePageUrlParams(this);
  public boolean waitingBinding = false; 
  /**
   * Taken from the KEY_PAGE_OPEN_TIME extra; when it is missing it defaults to the time onCreate
   * runs, which makes createCostTime about zero.
   */
  public long openPageTime = -1;
  public long loadStartTime = -1;
  public long lastCheckTime = -1;
  long createCostTime = -1;
  public long resumeTime = -1;
  public long latestTime = -1;
  public int homeType = 1;
  /**
   * Set in onCreate whenever a client key request is started for the home page.
   */
  boolean requestingClientKey = false;
  public int pageState = 0;
  public String extraText = "";
  public String extraUrl = "";
  /**
   * Pairs of (download id, JavaScript callback id) registered by the page; every access is
   * synchronized on the vector itself because results can be delivered from other threads.
   */
  private Vector<Pair<Integer, String>> downloadingObservers = new Vector<Pair<Integer, String>>();
  private long emojiNewTime = -1;
  
  /**
   * Pending client key requests, guarded by synchronizing on the list; entries are matched back to
   * responses by their request sequence number in findClientKeyRequest.
   */
  public ArrayList<ClientKeyRequest> clientKeyRequests = new ArrayList<ClientKeyRequest>();
  
  public Handler messageHandler = new ActivityMessageHandler(this);
  public Client$onRemoteRespObserver remoteRespObserver = new RemoteRespObserver(this);
  private JavascriptBridge$JSRequestObserver jsRequestObserver = new JsRequestObserver(this);

  // entry points for the helper classes outside this package
  public static boolean access$200(EmojiMallBaseActivity activity, HomePageUrlParams urlParams, String sid) {
    return activity.loadHomePage(urlParams, sid);
  }

  public static ClientKeyRequest access$300(EmojiMallBaseActivity activity, DataFactory$GetClientKeyReqData req) {
    return activity.findClientKeyRequest(req);
  }

  public static void access$600(EmojiMallBaseActivity activity, DataFactory$GetClientKeyReqData req, String callBackId) {
    activity.addClientKeyRequest(req, callBackId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.qother);
    super.onCreate(savedInstanceState);
    mContext = this;
    // Built as manufacturer plus model so it can be compared with MEIZU_MODEL, which is in the
    // same underscore form.
    String device = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
    // hardware acceleration, except on the Meizu MX2
    if(Build.VERSION.SDK_INT > 10 && !MEIZU_MODEL.equals(device))
    {
    getWindow().addFlags(FLAG_HARDWARE_ACCELERATED);
    }
    // getExtras() is used without a null check, so the launching intent must carry extras; sid may
    // still be null here, which the TextUtils.isEmpty checks below handle.
    selfUin =getIntent().getExtras().getString("selfuin");
    srcType = getIntent().getExtras().getInt(KEY_EMOJIMALL_SRC_FROM,SRC_TYPE_AIO_EMOPANEL);
    sid = getIntent().getExtras().getString(KEY_EMOJIMALL_SID);
    boolean isQFace = getIntent().getExtras().getBoolean(KEY_EMOJIMALL_QFACE, false);
    emojiNewTime = getIntent().getExtras().getLong(KEY_MALL_NEW_TIMESTAMP,-1);
    
    openPageTime = getIntent().getExtras().getLong(KEY_PAGE_OPEN_TIME, System.currentTimeMillis());    
    createCostTime = System.currentTimeMillis() - openPageTime;
    
    if (QLog.isColorLevel()) {
      QLog.i(tag, 2, "emojiactivity oncreate");
    }
    setContentView(R.layout.mobileqq_emojimall_layout);
    
    initViews();
    
    // Title button choice, traced: a home page from source 1 or 3 gets the close button; otherwise
    // sources 3, 6, 4 and 2 get no button; everything else, for example a sub page from source 1
    // or any page from source 5, gets the more button.
    if(activityType == ACTIVITY_TYPE_HOMEPAGE && (srcType == SRC_TYPE_INDIVID_CENTER || srcType ==SRC_TYPE_AIO_EMOPANEL)){
      this.setTitleBarButton(R.string.emojimall_close, new TitleLeftClickListener(this));
    }else if(srcType == SRC_TYPE_INDIVID_CENTER
            ||srcType == SRC_TYPE_OTHER_UNKNOWN
            ||srcType == SRC_TYPE_EMO_DIRECT_DETAIL
            ||srcType == SRC_TYPE_EMO_MANAGER){
      // no title button for these sources
   }else{
      this.setTitleBarButton(R.string.emojimall_more, new TitleRightClickListener(this));
   }
    if(activityType == ACTIVITY_TYPE_HOMEPAGE && srcType == SRC_TYPE_AIO_EMOPANEL){
      titleBarView.setOnClickListener(new ButtonClickListener(this));
    }
    progressBar = (ProgressBar) findViewById(R.id.progess);
    progressBar.setVisibility(View.INVISIBLE);

    webView = (WebView) findViewById(R.id.web);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(webViewClient);

    WebSettings webSetting = webView.getSettings();
    if (Build.VERSION.SDK_INT >= 11 ){
    // The platform WebView exposed an interface by this name on older versions; removing it means
    // page script cannot reach it.
    webView.removeJavascriptInterface("searchBoxJavaBridge_"); 
    }
    webSetting.setJavaScriptEnabled(true);
    webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSetting.setDatabaseEnabled(true);
        // A process name such as "app:web" gives lastIndexOf 3, the substring ":web" and the
        // suffix "_:web", so the database dir becomes "database_:web"; in a process name with no
        // colon the dir is plain "database", which keeps WebView databases of different processes
        // apart.
        String processName = MobileQQ.getMobileQQ().getProcessName();
        String dirSuffix = "";
        if (processName != null) {
            int lastIndexOf = processName.lastIndexOf(':');
            if (lastIndexOf > -1) {
                dirSuffix = "_" + processName.substring(lastIndexOf);
            }
        }
        webSetting.setDatabasePath(getApplicationContext().getDir("database" + dirSuffix, Context.MODE_PRIVATE).getPath());
    webSetting.setDomStorageEnabled(true); 

    // Platform notifications are enabled only below API 16, matching the disable call in onStop.
    if (Build.VERSION.SDK_INT < 16){
         WebView.enablePlatformNotifications();
    }
    //Javascript bridge    
    EmoWebIPCOperator.getInstance().registerObserver(remoteRespObserver);
    emoJsBridge = new EmoJsBridge();
    this.javascriptBridge =  new JavascriptBridge(webView, jsRequestObserver, emoJsBridge);
    if(!EmoWebIPCOperator.getInstance().isBound()){
        EmoWebIPCOperator.getInstance().getClient().bindService(getApplicationContext());
    }
    // Home pages choose between a custom URL from homePageUrlInfo, used when its URL is non-empty,
    // and the built-in template; detail and author sources set their own template and title.
    if(activityType == ACTIVITY_TYPE_HOMEPAGE || activityType == ACTIVITY_TYPE_SUB_HOMEPAGE){
      if(srcType == SRC_TYPE_EMO_DIRECT_DETAIL){
        if(!TextUtils.isEmpty(homePageUrlInfo.detailUrl)){
          homePageUrlParams.useCustomUrl= true;
          homePageUrlParams.url = homePageUrlInfo.detailUrl;
          homePageUrlParams.needClientKey = homePageUrlInfo.detailNeedKey;
        }else{
          homePageUrlParams.useCustomUrl= false;
          if(isQFace){
            homePageUrlParams.url = HOME_DETAIL_QFACE_PAGE_URL;
          }else{
            homePageUrlParams.url = HOME_DETAIL_PAGE_URL;
          }
          homePageUrlParams.needClientKey = LOCAL_URL_NEED_KEY_SWITCHER;
        }
        setTitle(getString(R.string.emoji_panel_detail));
      }else if(srcType == SRC_TYPE_EMO_DIRECT_AUTHOR){
        homePageUrlParams.useCustomUrl = false;
        homePageUrlParams.url = HOME_AUTHOR_PAGE_URL;
        homePageUrlParams.needClientKey = LOCAL_URL_NEED_KEY_SWITCHER;
        setTitle(getString(R.string.emoji_panel_author));
      }else{
        if(!TextUtils.isEmpty(homePageUrlInfo.homeUrl)){
          homePageUrlParams.useCustomUrl= true;
          homePageUrlParams.url = homePageUrlInfo.homeUrl;
          homePageUrlParams.needClientKey = homePageUrlInfo.homeNeedKey;
        }else{
          homePageUrlParams.useCustomUrl= false;
          homePageUrlParams.url = HOME_PAGE_URL;
          homePageUrlParams.needClientKey = LOCAL_URL_NEED_KEY_SWITCHER;
        }
        setTitle(getString(R.string.emojimall_tabname1));
      }
      // Four cases: sid empty and key needed, sid empty only, key needed only, or neither. Each of
      // the first three starts one client key request with its own request type and a fresh
      // sequence number, and an empty callback id; only the last loads the page right away.
      if(TextUtils.isEmpty(sid) && homePageUrlParams.needClientKey){
        //没有sid且需要skey,两者都获取
        requestingClientKey = true;
        addClientKeyRequest(new DataFactory$GetClientKeyReqData(selfUin, 3, nextGetKeySeq()), "");
        if(QLog.isColorLevel()) QLog.i(tag, 2, "oncreate -> get sid && skey");
      }else if(TextUtils.isEmpty(sid) ){
        //进入local url,且不需要skey,只要sid
        requestingClientKey = true;
        addClientKeyRequest(new DataFactory$GetClientKeyReqData(selfUin, 1, nextGetKeySeq()), "");
        if(QLog.isColorLevel()) QLog.i(tag, 2, "oncreate -> get sid");
      }else if(homePageUrlParams.needClientKey){
        //使用eUrl且有sid,获取skey
        requestingClientKey = true;
        addClientKeyRequest(new DataFactory$GetClientKeyReqData(selfUin, 2, nextGetKeySeq()), "");
      }else{
        //使用local url且有sid
        if(EmoWebIPCOperator.getInstance().isBound()){
           loadHomePage(homePageUrlParams,sid); 
           if(QLog.isColorLevel()) QLog.i(tag, 2, "oncreate -> loading url");
        }else{
           waitingBinding = true;
           if(QLog.isColorLevel()) QLog.i(tag, 2, "oncreate -> loadurl waiting binding");
        }
      }
    }else{
      // Sub pages take their URL and title from the extras written by openSubPage; with no extras
      // both stay empty strings.
      String url = "";
      String title = "";
      if (getIntent().getExtras() != null){
        url = getIntent().getExtras().getString("pageUrl");
        title = getIntent().getExtras().getString("pageTitle");
      }
      setTitle(title);
      loadWebViewUrl(url);
  }
   
  }
    
    public void loadWebViewUrl(String url) {
        if (QLog.isColorLevel()) {
            // the query carries the uin and sid, so only the part before it is logged
            QLog.i(tag + "webviewLoadUrl", 2, "webviewLoadUrl:" + (url == null ? null : url.split("\\?")[0]));
        }
        progressBar.setVisibility(View.VISIBLE);
        // The _bid query parameter is kept in bid so that checkUpdate can use it later; the URL
        // itself goes to HtmlCheckUpdate.transToLocalUrl, whose callback gets the start time to
        // measure load cost.
        Uri webUrl = Uri.parse(url);
        bid = webUrl.getQueryParameter("_bid");
        final long startTime = System.currentTimeMillis();

        HtmlCheckUpdate.transToLocalUrl(getApplicationContext(), url, new LocalUrlCallback(this, startTime));
    }
    
  public void checkUpdate(String url) {
      HtmlCheckUpdate.checkUpByBesinessId(getApplicationContext(), bid, selfUin, new UpdateCheckCallback(this));
  }
  
  private WebViewClient webViewClient = new EmojiWebViewClient(this);
  
  /**
   * Returns false for a null intent, an empty selfUin, or a detail source without a detail id; it
   * reads selfUin and srcType, so it is only meaningful after onCreate has set them.
   */
  protected boolean checkOnCreateParam(Intent intent){
    if(intent == null) return false;
    if(TextUtils.isEmpty(selfUin)){
      QLog.i(tag, 1, "checkOncreateParam activity type:"+activityType+" selfuin null");
      return false;
    }
    if(srcType == SRC_TYPE_EMO_DIRECT_DETAIL){
      String detailId = getIntent() !=null?getIntent().getStringExtra(EmojiMallBaseActivity.KEY_EMOJIMALL_DETAIL_ID):"";
      if(TextUtils.isEmpty(detailId)){
        QLog.i(tag, 1, "checkOncreateParam activity type:"+activityType+"detailid null");
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * CLEAR_TOP together with SINGLE_TOP brings an existing chat or manager activity back to the
   * front and closes the mall pages above it, and the back flag tells it the mall was closed.
   * Other sources only finish this activity, which happens in every case.
   */
  public void closeAllPages(){
    if(srcType==SRC_TYPE_AIO_EMOPANEL){
      Intent chatIntent = new Intent();
      chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      chatIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      chatIntent.putExtra(KEY_EMOJIMALL_CLOSE_BACK, true);
        
      chatIntent.setClass(this,ChatActivity.class);
      this.startActivity(chatIntent);
      QLog.d(tag, 1, "emojimallbaseactivity closeAllPage to chatactivity");
     }else if(srcType==SRC_TYPE_EMO_MANAGER 
          || srcType == SRC_TYPE_EMO_DIRECT_DETAIL){
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra(KEY_EMOJIMALL_CLOSE_BACK, true);
        
      intent.setClass(this,EmosmActivity.class);
      this.startActivity(intent);
     }
    this.finishActivity();
  }
  /**
   * An empty URL does nothing; otherwise the source, uin, sid and update timestamp are passed on,
   * and the open time is set to now so the sub page's createCostTime measures only its own launch.
   */
  public void openSubPage(String pageUrl,String pageTitle){
    if(!TextUtils.isEmpty(pageUrl)){
    Intent intent = new Intent();
    intent.setClass(this, EmojiMallSubPageActivity.class);
    intent.putExtra(KEY_EMOJIMALL_SRC_FROM, srcType);
    intent.putExtra("selfuin", selfUin);
    intent.putExtra("pageUrl", pageUrl);
    intent.putExtra("pageTitle", pageTitle);
    intent.putExtra(KEY_PAGE_OPEN_TIME, System.currentTimeMillis());
    intent.putExtra(KEY_EMOJIMALL_SID, sid);
    intent.putExtra(KEY_MALL_NEW_TIMESTAMP, emojiNewTime);
    startActivity(intent);
    }
  }
  
  @Override
  protected void initTitleBar() {
    super.initTitleBar();
  }
  
  public void finishActivity(){
    finish();   
    overridePendingTransition(0,R.anim.open_emojimall_exit);
  }
  
  /**
   * progressShowing stops repeated calls from stacking several dialogs; dismissProgressDialog
   * resets it.
   */
  public void showProgressDialog(){
    if(false == progressShowing) {
      progressDialog = new QQProgressDialog(this, getTitleBarHeight());
      progressDialog.show();
      progressShowing = true;
    }
  }
  public void dismissProgressDialog(){
    if(progressShowing && null != progressDialog){
      progressDialog.cancel();
      progressDialog = null;
    progressShowing = false;
    }
  }
  
  /**
   * Null pairs and duplicates are skipped; android.util.Pair compares both members, so the same
   * download id with a different callback id is added as a separate observer.
   */
  public void addDownloadingStateObserver(Pair<Integer, String> observer){
    synchronized (downloadingObservers) {
      if(observer != null && !downloadingObservers.contains(observer)){
        downloadingObservers.add(observer);
        if(QLog.isColorLevel()){
          QLog.i(tag, 2, "addDownloadingStateObserver id:"+observer.first+"callbackid:"+observer.second);        
        }
      }
    }
  }
  
  /**
   * Ids of zero or less are ignored. Matches are collected first and removed in a second loop so
   * the vector is not changed while it is being iterated. Example: observers (5,"a"), (7,"b"),
   * (5,"c") and id 5 give callbacks to "a" and "c", leaving only (7,"b"). An observer is removed
   * even if building its JSON fails.
   */
  public void onDownloadingResultSingle(int id,DataFactory$StartDownloadEmojiRespData data){
    synchronized (downloadingObservers) {
      if(id > 0){
        Vector<Pair<Integer, String>> deleteObservers = new Vector<Pair<Integer, String>>();
        for(Pair<Integer, String> observer : downloadingObservers){
          if(observer.first.intValue() == id){
            deleteObservers.add(observer);
          }
        }
      for(Pair<Integer, String> deleteobserver : deleteObservers){
        JSONObject json = new JSONObject();
        try {
          json.put("result", data.result);
          json.put("message", data.message);
         if(QLog.isColorLevel()) QLog.i(tag, 2, "onDownloadingResultSingle startDownloadEmoji resp to js onDownloadingResultSingle:"+json.toString());
         javascriptBridge.invokeCallback(deleteobserver.second,json.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
         
        downloadingObservers.remove(deleteobserver);
        if(QLog.isColorLevel()){
          QLog.i(tag, 2, "onDownloadingResultSingle remove id:"+deleteobserver.first+"callbackid:"+deleteobserver.second+"mDownloadingFunctions size:"+downloadingObservers.size());        
        }
      }
      }
    }
    
  }
  /**
   * Sends the same result and message to every registered callback, then clears the list, so each
   * observer is answered at most once.
   */
  public void onDownloadingResultAll(DataFactory$StartDownloadEmojiRespData data){
    synchronized (downloadingObservers) {
      for(Pair<Integer, String> observer : downloadingObservers){
        JSONObject json = new JSONObject();
        try {
          json.put("result", data.result);
          json.put("message", data.message);
         if(QLog.isColorLevel()) QLog.i(tag, 2, "onDownloadingResultAll startDownloadEmoji resp to js onDownloadingResultall:"+json.toString());
         javascriptBridge.invokeCallback(observer.second,json.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      downloadingObservers.clear();
      if(QLog.isColorLevel()){
        QLog.i(tag, 2, "onDownloadingResultAll clear all:");
      }
    }
  }
  
  private void clearDownloadingObservers(){
    synchronized (downloadingObservers) {
      downloadingObservers.clear();
      if(QLog.isColorLevel()){
        QLog.i(tag, 2, "clearDownloadingObservers clear all:");
    }
  }
  }
  
  /**
   * Returns true only when a URL was built and passed to loadWebViewUrl. A null params object or
   * null sid, an empty template, a detail source without a detail id, or an empty sid or uin all
   * return false without loading anything.
   */
  private boolean loadHomePage(HomePageUrlParams urlParams,String sid){
    boolean success = false;
    if(urlParams != null && sid!=null){
      boolean useCustomUrl = urlParams.useCustomUrl; 
      // The URL is copied into a new local string, so the replacements below never change
      // urlParams.url and the template can be used again.
      String homeUrl = new String(urlParams.url);
      boolean needClientKey = urlParams.needClientKey;
      if(!TextUtils.isEmpty(homeUrl)){
      String adTag = "vip.gongneng.mobile.biaoqing.client_tab_store";
      if(srcType == SRC_TYPE_EMO_DIRECT_DETAIL){
        String detailId = getIntent().getStringExtra(EmojiMallBaseActivity.KEY_EMOJIMALL_DETAIL_ID);
        if(!TextUtils.isEmpty(detailId)){
          // Only the detail source fills [id] and [type]; other sources leave any such
          // placeholders in the URL as they are.
          homeUrl = homeUrl.replace("[id]", detailId).replace("[type]", "view");          
          adTag = "vip.gongneng.mobile.biaoqing.client_manager_item";
          success = true;
        }else{
          success = false; 
        }
      }else{
        if(srcType == SRC_TYPE_EMO_MANAGER || srcType == SRC_TYPE_INDIVID_CENTER ){
          adTag = "vip.gongneng.mobile.biaoqing.client_manager_top";
        }else if(srcType == SRC_TYPE_OTHER_UNKNOWN ){
          adTag = "vip.gongneng.mobile.biaoqing.client_index_banner";
        }
        success = true;
      }
  
      //验证sid and uin
      
      if(TextUtils.isEmpty(sid) || TextUtils.isEmpty(selfUin)){
         if(QLog.isColorLevel()) QLog.i(tag, 2, "getSTWebKey responseclientkey null or mSelfUin:" +selfUin);
          success = false;
       }
      if(success){
            // The URL is logged before the uin and sid are inserted, so the logged form still
            // shows those two placeholders.
            String frontstring = homeUrl.replace("[client]", "androidQQ").replace("[version]", QQVERSION)
                    .replace("[adtag]", adTag).replace("[device]", Build.DEVICE)
                    .replace("[system]", Build.VERSION.RELEASE)
                    .replace("[systemInt]", Integer.toString(Build.VERSION.SDK_INT));
            if(QLog.isColorLevel()) QLog.d(tag, 2, "loadHomePage:"+frontstring);
            frontstring = frontstring.replace("[uin]", selfUin).replace("[sid]", sid);
            // A missing timestamp of -1 becomes "0"; a positive one, such as 1500, is written as
            // "1500".
            String updateTimeValue = "" + (emojiNewTime > 0 ? emojiNewTime : 0); //更新时间戳
            frontstring = frontstring.replace("[updateTime]", updateTimeValue);
            // The updateFlag extra becomes the text "true" or "false", defaulting to "false".
            boolean hasUpdate = getIntent().getBooleanExtra("updateFlag", false);
            String updateStatus = Boolean.valueOf(hasUpdate).toString();
            frontstring = frontstring.replace("[updateFlag]", updateStatus);
            loadWebViewUrl(frontstring);
            success = true;
      }
    }
    }
    return success;
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    if(QLog.isColorLevel()){
      QLog.d(tag, 2, "onActivityResult request="+requestCode+" result="+resultCode);
  }
  }
  
  /**
   * Replies to the page's callback with a top-level result and message, plus a nested data object
   * holding the four numeric fields.
   */
  public final void sendEmojiInfoResult(String message,int result,int realSaveNum,int payChannel,int payState, int provideState,String callBackId){
    JSONObject resp = new JSONObject();
    JSONObject data = new JSONObject();
    try {
      resp.put("result", result);
      resp.put("message", message);
      data.put("realSaveNum", realSaveNum);
      data.put("payChannel", payChannel);
      data.put("payState", payState);
      data.put("provideState", provideState); 
      resp.put("data", data);
     if(QLog.isColorLevel()) QLog.i(tag, 2, "queryEmojiInfo resp to js:"+resp.toString());
     javascriptBridge.invokeCallback(callBackId,resp.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
}

  @Override
  protected void onResume() {
    super.onResume(); 
    resumed = true;
   }
  @Override
  protected void onStop() {
    resumed = false;
    if(Build.VERSION.SDK_INT<16){
      WebView.disablePlatformNotifications();
    }
    super.onStop();
  }
  @Override
  protected void onDestroy() {
    // Only the home page type unbinds the IPC service; every page unregisters its own observer.
    if(activityType == ACTIVITY_TYPE_HOMEPAGE){
    EmoWebIPCOperator.getInstance().getClient().unbindService(getApplicationContext());
    }
    EmoWebIPCOperator.getInstance().unregisterObserver(remoteRespObserver);
    if (webView != null) {
      // Loading is stopped and the view cleared before destroy, and the field is set to null so
      // later calls can check for it.
      webView.stopLoading();
      webView.clearView();    
      webView.destroy();
      webView = null;
    }
    if(emoJsBridge!=null){
      emoJsBridge.unregisterHandler(null);
      emoJsBridge = null;
    }
    // Both lists are cleared so no callback id of this page is answered after it is gone.
    clearDownloadingObservers();
    clearClientKeyRequests();
    super.onDestroy();
  }
  
  private boolean resumed = false;
  /**
   * Static, so sequence numbers are shared by all instances in the process.
   */
  private static int getkeySeqSeed = 1;
  private ClientKeyHelper clientKeyHelper;
  
  /**
   * Null requests are ignored. Only a request that is not already in the list, as judged by
   * ClientKeyRequest equality, is added and started.
   */
  private void addClientKeyRequest(DataFactory$GetClientKeyReqData req,String callBackId){
    if(req!=null){
    synchronized (clientKeyRequests) {
      ClientKeyRequest newReq = new ClientKeyRequest(this, req, callBackId);
      if(!clientKeyRequests.contains(newReq)){
        clientKeyRequests.add(newReq);
        newReq.start();
      }
    }
    }
  }
  private void clearClientKeyRequests(){
    synchronized (clientKeyRequests) {
       clientKeyRequests.clear();
   }
  }
 /**
  * Removes the registered runnable from the IPC operator and cancels each pending request, but
  * leaves them in the list; the list is emptied only in onDestroy.
  */
 public final void cancelClientKeyRequests(){
    if(runnableRegistered){
      EmoWebIPCOperator.getInstance().removeTask(runnable);
      runnable = null;
    }
    synchronized (clientKeyRequests) {
       for(ClientKeyRequest req:clientKeyRequests){
         req.cancel();
       }
   }
   }
  /**
   * Returns the first pending request whose sequence number equals the response's, or null when
   * none matches.
   */
  private ClientKeyRequest findClientKeyRequest(DataFactory$GetClientKeyReqData req ){
    synchronized (clientKeyRequests) {
    ClientKeyRequest result = null;
    for(ClientKeyRequest clientreq : clientKeyRequests){
      if(((DataFactory$GetClientKeyReqData) clientreq.reqData).seq == req.seq){
        result = clientreq;
        return result;
      }
    }
    return result;
  }
}
  // skips -1 when the seed wraps around
  public final int nextGetKeySeq(){
    // After the seed has wrapped past the largest int through the negative numbers, a seed of -1
    // is moved to 0, so this never returns -1: the call then returns 0 and leaves the seed at 1.
    if(getkeySeqSeed == -1)getkeySeqSeed++;
    int result = getkeySeqSeed++;
    return result;
  }
}
