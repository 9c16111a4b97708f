package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;

import com.tencent.extension.pubaccount.PublicAccountBrowser;
import com.tencent.mobileqq.activity.EquipLockWebActivity;
import com.tencent.mobileqq.equipmentlock.EquipLockJsInterface;
import com.tencent.qqlite.chat.ChatUtils;
import com.tencent.qqlite.emosm.web.JavascriptBridge;
import com.tencent.qqlite.jsp.AppShareJavaScript;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Web pages in the app's browser: opened by the delegation screen and by a public account's link, the device-lock page, the game center's, the banner's and the emoji mall's page calls. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {
    @Test
    public void delegationOpensTheInAppBrowserWithTheAccountsCookies() throws Exception {
        login("10001");
        // no outside browser is installed: the app's own one opens the page
        QQBrowserDelegationActivity d = Robolectric.buildActivity(QQBrowserDelegationActivity.class,
                new Intent().putExtra("url", "http://news.example/today")).setup().get();
        assertTrue(d.isFinishing());
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(QQBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10001", open.getStringExtra("uin"));
        QQBrowserActivity b = Robolectric.buildActivity(QQBrowserActivity.class, open).setup().get();
        assertEquals("http://news.example/today", shadowOf(b.webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://news.example/today").contains("uin=o10001"));
        // the game center's page asks what is installed and gets its answer
        AppShareJavaScript gc = (AppShareJavaScript) shadowOf(b.webView).getJavascriptInterface(QQBrowserActivity.JS_APP_SHARE);
        assertTrue(gc.isAppInstalled(RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse(gc.isAppInstalled("com.example.none"));
        assertEquals("{}", gc.getOpenidBatch("[\"1234\"]"));
    }

    @Test
    public void publicAccountLinkOpensItsBrowser() throws Exception {
        login("10001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        // a link in a public account's message (type 1008), as the chat marks it
        Spanned text = (Spanned) ChatUtils.getherHyperLink("read http://pub.example/post/1", 0, 1008, "10001", "2000");
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(chat.listView);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(PublicAccountBrowser.class.getName(), open.getComponent().getClassName());
        PublicAccountBrowser b = Robolectric.buildActivity(PublicAccountBrowser.class, open).setup().get();
        assertEquals("http://pub.example/post/1", shadowOf(b.webView).getLastLoadedUrl());
        assertEquals(chat.getString(2131493262), b.leftView.getText().toString());
    }

    @Test
    public void deviceLockPageResultsGoBack() throws Exception {
        login("10001");
        Intent i = new Intent().putExtra("url", "http://aq.example/devlock").putExtra("needResult", true);
        EquipLockWebActivity page = Robolectric.buildActivity(EquipLockWebActivity.class, i).setup().get();
        assertTrue(CookieManager.getInstance().getCookie("http://aq.example/devlock").contains("uin=o0000010001"));
        EquipLockJsInterface js = (EquipLockJsInterface) shadowOf(page.webView).getJavascriptInterface("EquipLockManager");
        // the sign-in service refuses to verify: the page stays and back works again
        js.startVerify("10001", "138****0000", "key");
        ShadowLooper.idleMainLooper();
        assertFalse(page.verifyStarted);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        js.setMobile("10001", "138****0000", "key");
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(3, shadowOf(page).getResultIntent().getIntExtra("resultState", 0));
        assertEquals("138****0000", shadowOf(page).getResultIntent().getStringExtra("resultMobileMask"));
        // back before anything is done: canceled, state 1
        ActivityController<EquipLockWebActivity> c = Robolectric.buildActivity(EquipLockWebActivity.class, i).setup();
        c.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        assertEquals(1, shadowOf(c.get()).getResultIntent().getIntExtra("resultState", 0));
    }

    @Test
    public void mallPageOpensASubPage() throws Exception {
        login("10001");
        Intent home = new Intent().putExtra("selfuin", "10001").putExtra("emojimall_src", 1);
        EmojiMallHomePageActivity mall = Robolectric.buildActivity(EmojiMallHomePageActivity.class, home).setup().get();
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(mall.webView).getJavascriptInterface("emojimall");
        bridge.invoke("openSubPage", "{\"url\":\"http://emoji.example/item/7\",\"title\":\"Item 7\"}", "cb");
        ShadowLooper.idleMainLooper();
        Intent sub = shadowOf(mall).getNextStartedActivity();
        assertEquals(EmojiMallSubPageActivity.class.getName(), sub.getComponent().getClassName());
        EmojiMallSubPageActivity page = Robolectric.buildActivity(EmojiMallSubPageActivity.class, sub).setup().get();
        assertEquals("http://emoji.example/item/7", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Item 7", page.getTitle().toString());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
    }

    @Test
    public void bannerPageCallsTheClientAndGetsItsAnswer() throws Exception {
        login("10001");
        QQBrowserActivity b = Robolectric.buildActivity(QQBrowserActivity.class, new Intent().putExtra("url", "http://m.portal.example/banner"))
                .setup().get();
        PushBannerJavaInterface js = (PushBannerJavaInterface) shadowOf(b.webView).getJavascriptInterface(PushBannerJavaInterface.JS_NAME);
        js.callClientAPI("IM.ClientInfo", "{}", "onInfo");
        String answer = shadowOf(b.webView).getLastLoadedUrl();
        assertTrue(answer.startsWith("javascript:onInfo('") && answer.contains("\"uin\":\"10001\""));
        assertTrue(answer.contains("\"cmd\":\"IM.ClientInfo\"") && answer.contains("\"ec\":0"));
        // the shadow web view takes the script call for its page address: the page is shown again
        b.webView.loadUrl("http://m.portal.example/banner");
        js.callClientAPI("Group.Near", "{}", "cb");
        assertEquals(NearbyTroopActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // a page of another site may not call the client
        QQBrowserActivity other = Robolectric.buildActivity(QQBrowserActivity.class, new Intent().putExtra("url", "http://news.example/x"))
                .setup().get();
        PushBannerJavaInterface js2 = (PushBannerJavaInterface) shadowOf(other.webView).getJavascriptInterface(PushBannerJavaInterface.JS_NAME);
        assertEquals(-9527, js2.callClientAPI("Group.Near", "{}", "cb"));
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
