/*
 * Opens a URL from the launching intent, either in the external browser reached through MttApi or
 * in the built-in QQBrowserActivity, and forwards shared links to a chat. onCreate first checks
 * whether the intent is a special-call response and, if so, forwards its content through
 * ForwardRecentActivity. Otherwise it tries the external browser unless
 * PARAM_FORCE_INTERNAL_BROWSER is set, falling back to the internal one and finishing. Before
 * loading, tryOpenWithMtt passes the app's skin as ExtendItem theme entries plus a menu item
 * naming this activity. onActivityResult handles request 420430 and the forward request, opening
 * ChatActivity with the returned extras.
 */
package com.tencent.qqlite.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import com.tencent.mtt.spcialcall.sdk.ExtendItem;
import com.tencent.mtt.spcialcall.sdk.MttApi;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.transfile.SosoSrvAddrProvider;
import com.tencent.qqlite.transfile.SosoSrvAddrProvider.SosoSrvAddrType;
import com.tencent.theme.SkinEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QQBrowserDelegationActivity extends BaseActivity {
    private static final int REQUEST_CODE_FORWARD_MSG = 0;
    /** 是否强制打开内置浏览器 */
    public static final String PARAM_FORCE_INTERNAL_BROWSER = "param_force_internal_browser";

    private SosoSrvAddrProvider addrProvider;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Intent intent = getIntent();
        // A special-call response is only forwarded here. When the external browser opens the
        // page, onCreate also leaves the activity running.
        if (MttApi.isSpecialCallRsp(intent)) {
            forwardSpecialCallResult(intent);
        } else if (getIntent().getBooleanExtra( //如果有强制参数，或者打开外联浏览器失败，则打开内置浏览器
                PARAM_FORCE_INTERNAL_BROWSER, false) || !tryOpenWithMtt()) {
            // Reached when the flag is set or tryOpenWithMtt returns false, which includes API
            // levels below 7.
            openInternalBrowser();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 420430: {// 来自官微的打开内置浏览器请求
                switch (resultCode) {
                    case 4204301:// 选中的是内置浏览器
                        openInternalBrowser();
                        finish();
                        break;
                    case 4204302:
                        forwardSpecialCallResult(data);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            }
            case REQUEST_CODE_FORWARD_MSG:
                // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other code leaves the
                // activity open.
                if (resultCode == -1) {
                    Intent intentBack = new Intent(this, ChatActivity.class);
                    Bundle bundle_extra = data.getExtras();
                    // The returned extras are copied into a new Bundle before being passed to
                    // ChatActivity.
                    Bundle bundle = new Bundle(bundle_extra);
                    intentBack.putExtras(bundle);
                    startActivity(intentBack);
                    finish();
                } else if (resultCode == 0) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
    
    private void forwardSpecialCallResult(Intent intent) {
        // The response content becomes forward_text, with forward_type -1, for
        // ForwardRecentActivity.
        String url = MttApi.parseResponse(intent).getContent();
        Bundle bundle = new Bundle();
        bundle.putInt("forward_type", -1);
        bundle.putString("forward_text", url);
        Intent forwardIntent = new Intent(this, ForwardRecentActivity.class);
        forwardIntent.putExtras(bundle);
        startActivityForResult(forwardIntent, REQUEST_CODE_FORWARD_MSG);
        // Storing the URL on this activity's own intent makes it available to openInternalBrowser,
        // which copies that intent.
        getIntent().putExtra("url", url);
    }
    
    private void openInternalBrowser() {
        // Copies every extra of the launching intent, including url, and adds the current account
        // as uin.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, QQBrowserActivity.class);
        intent.putExtra("uin", app.getAccount());
        startActivity(intent);
    }

    // 调用外联浏览器打开页面，返回true表示打开成功，false表示打开失败
    private boolean tryOpenWithMtt() {
        if (Build.VERSION.SDK_INT < 7)
            return false;

        List<ExtendItem> theme = null;
        List<ExtendItem> btnItems = new ArrayList<ExtendItem>();

        try {
            // If building the theme throws, theme stays null and MttApi.setTheme receives null.
            theme = buildMttExtendItems("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        String url = intent.getExtras().getString("url");

        MttApi.setTheme(theme);

        btnItems.clear();
        // The item's component is set to this activity's own class name.
        ExtendItem item = new ExtendItem(2013, getString(R.string.browser_menu_sharecontact_text));

        ComponentName cn = new ComponentName(getPackageName(),
                "com.tencent.qqlite.activity.QQBrowserDelegationActivity");
        item.setComponentName(cn);
        btnItems.add(item);
        MttApi.setMoreItem(btnItems);

        MttApi.setDefaultFunc(false, false, true, true, 1);
        
        // 加上阅读模式
        url = applyReadMode(intent, url);

        // false makes onCreate fall back to the internal browser.
        boolean ret = MttApi.loadUrlInMbWnd(this, url);

        return ret;
        
    }

    private String applyReadMode(Intent intent, String url) {
        boolean readModeEnabled = intent.getExtras().getBoolean("key_isReadModeEnabled", false);
        
        // Wraps the URL only when read mode is requested and the URL does not already contain the
        // httpconn path, plain or URL-encoded, so an already wrapped URL is not wrapped again.
        if(readModeEnabled && url.indexOf(URLEncoder.encode("/cgi-bin/httpconn?htcmd=0x6ff0080")) == -1 && url.indexOf("/cgi-bin/httpconn?htcmd=0x6ff0080") == -1){
            // 将URL加上阅读模式头，以启动阅读模式
            try {
                StringBuilder sb = new StringBuilder();
                // 随机选择一个soso域名 QQBrowserActivity.sosoBaseURL
                Random r = new Random();
                // nextInt(2) yields 0 or 1, so only the first two base URLs are ever picked.
                String baseURL = QQBrowserActivity.sosoBaseURL[r.nextInt(2)];
                sb.append(replaceHostWithSoso(baseURL));
                sb.append("&u=");
                sb.append(URLEncoder.encode(url, "UTF-8"));
                sb.append("&wap=3");
                int curType = intent.getExtras().getInt("curtype");
                
                switch (curType) {
                case 1:
                    sb.append("&qq-pf-to=mqq.group");
                    break;
                case 0:
                    sb.append("&qq-pf-to=mqq.c2c");
                    break;
                case 3000:
                    sb.append("&qq-pf-to=mqq.discussion");
                    break;
                default:
                    sb.append("&qq-pf-to=mqq.temporaryc2c");
                    break;
                }

                url = sb.toString();
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure, url keeps its unwrapped value.
                e.printStackTrace();
            }
            
        }
        return url;
    }

    private String replaceHostWithSoso(String url) {
        
        // The address provider is created and initialised on first use, then reused.
        if(this.addrProvider==null){
            this.addrProvider = new SosoSrvAddrProvider(this.getAppRuntime().getApplication());
            this.addrProvider.init();
        }
        
        String sosoSrv = this.addrProvider.getSrvAddr(SosoSrvAddrType.URL_ENCODE_SRV);
        if (sosoSrv != null && sosoSrv.length() > 0) {
            // 去除掉url中原有的host部分
            return url.replaceFirst("http://[^/\\s]*/", sosoSrv);
        }
        return url;
    }

    private List<ExtendItem> buildMttExtendItems(String type) {
        // Entries are added in a fixed order. Title bar background, back button and more button
        // come first, as image streams with their densities. Then come the action bar and pop-up
        // entries, named by drawable in this package.
        List<ExtendItem> result = new ArrayList<ExtendItem>();

        String packagename = getPackageName();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        TypedValue tv = new TypedValue();
        TypedValue tv1 = new TypedValue();


        //  titlebar的icon和返回按钮的icon
        SkinEngine.getInstances().getValue(R.drawable.topbar_bg, tv);
        ExtendItem titleBarBg = new ExtendItem(0, tv.density, dm.densityDpi, openThemeStream(R.drawable.topbar_bg, tv), null, null);
        
        //  titlebar的icon和返回按钮的icon
        SkinEngine.getInstances().getValue(R.drawable.auth_closebtn_bg, tv);
        // tv and tv1 are reused for every item, so each getValue must run just before the
        // openThemeStream call that reads the same TypedValue.
        SkinEngine.getInstances().getValue(R.drawable.auth_closebtnpress_bg, tv1);
        // The back button label comes from setLastActivityName, so it follows the leftViewText
        // extra.
        ExtendItem backBtn = new ExtendItem(1, tv.density, dm.densityDpi, openThemeStream(R.drawable.auth_closebtn_bg, tv), openThemeStream(R.drawable.auth_closebtnpress_bg, tv1), setLastActivityName());
        
        //更多按钮
        SkinEngine.getInstances().getValue(R.drawable.more_bg, tv);
        SkinEngine.getInstances().getValue(R.drawable.more_bgpress, tv1);
        ExtendItem menuBtn = new ExtendItem(2, tv.density, dm.densityDpi, openThemeStream(R.drawable.more_bg, tv), openThemeStream(R.drawable.more_bgpress, tv1), getString(R.string.browser_more_button_txt));

        result.add(titleBarBg);
        result.add(backBtn);
        result.add(menuBtn);

        //ActionBar
        ExtendItem actionBarBg = new ExtendItem(10, "browser_menu_background", null);
        actionBarBg.setThemePackage(packagename, "drawable");
                
        ExtendItem leftArrow = new ExtendItem(11, "browser_arrow_left", null);
        leftArrow.setThemePackage(packagename, "drawable");
        
        ExtendItem rightArrow = new ExtendItem(12, "browser_arrow_right", null);
        rightArrow.setThemePackage(packagename, "drawable");

        ExtendItem refresh = new ExtendItem(14, "browser_icon_refresh", null);
        refresh.setThemePackage(packagename, "drawable");

        result.add(actionBarBg);
        result.add(leftArrow);
        result.add(rightArrow);
        result.add(refresh);

        // POP UP
        ExtendItem actionSheetBG = new ExtendItem(20, "action_sheet_base_9", null);
        actionSheetBG.setThemePackage(packagename, "drawable");
        
        ExtendItem normalBtn = new ExtendItem(21, "common_btn_gray_actionsheet", null);
        normalBtn.setThemePackage(packagename, "drawable");
        
        ExtendItem specialBtn = new ExtendItem(22, "common_btn_black_actionsheet", null);
        specialBtn.setThemePackage(packagename, "drawable");

        result.add(actionSheetBG);
        result.add(normalBtn);
        result.add(specialBtn);

        return result;
    }
    
    
    /**
     * 根据传入的资源id及其TypedValue打开对应的读入流
     * @param resid png包内的资源id
     * @param tv 用来存放该资源id对应的value的TypedValue对象
     * @return对应资源id的ExtendItem对应Bitmap的读入流
     */
    private InputStream openThemeStream(int resid, TypedValue tv) {
        // A TypedValue of that one type has its string read as a file path; anything else is
        // opened as a raw resource. Any IOException, a missing file included, returns null. The
        // caller gets the open stream, and nothing here closes it.
        InputStream stream = null;
        try {
            if (tv.type == 16777215) {
                stream = new FileInputStream(new File(tv.string.toString()));
            } else {
                InputStream is = this.getResources().openRawResource(resid);
                stream = is;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return stream;
    }
    
    @Override
    protected String setLastActivityName() {
        // Unless useDefBackText is true, a leftViewText extra overrides the default back label;
        // without that extra the superclass label is used.
        if(!getIntent().getBooleanExtra("useDefBackText", false)){
            String text = "";
            if((text=getIntent().getStringExtra("leftViewText"))!=null){
                return text;
            }

        }
        return super.setLastActivityName();
    }
}
