package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.mobileqq.favorites.activity.RichMediaActivity;
import com.tencent.mobileqq.favorites.activity.RichMediaActivity$JavascriptInterface;
import com.tencent.mobileqq.favorites.util.FavoriteFactory;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Item;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMedia;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Section;
import com.tencent.protofile.favorites.WeiyunCommonMessage$TextItem;
import com.tencent.qqlite.app.QQAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** An article kept in the favorites opens from its row in its web page, whose links and forward work. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {
    private static FavoriteData article(QQAppInterface app, String title, String text) {
        FavoriteData data = FavoriteFactory.createFavoriteData(app, 8, Long.parseLong(app.getCurrentAccountUin()));
        WeiyunCommonMessage$CollectionSummary summary = new WeiyunCommonMessage$CollectionSummary();
        summary.hasRichMedia = true;
        summary.richMediaSummary = new WeiyunCommonMessage$RichMediaSummary();
        summary.richMediaSummary.title = title;
        data.mCollectionSummary = summary;
        WeiyunCommonMessage$Item item = new WeiyunCommonMessage$Item();
        item.type = 1;
        item.textItem = new WeiyunCommonMessage$TextItem();
        item.textItem.text = text;
        WeiyunCommonMessage$Section section = new WeiyunCommonMessage$Section();
        section.items.add(item);
        WeiyunCommonMessage$CollectionContent content = new WeiyunCommonMessage$CollectionContent();
        content.hasRichMedia = true;
        content.richMediaContent = new WeiyunCommonMessage$RichMediaContent();
        content.richMediaContent.richMedia = new WeiyunCommonMessage$RichMedia();
        content.richMediaContent.richMedia.sections.add(section);
        data.mCollectionContent = content;
        return data;
    }

    @Test
    public void articleOpensFromItsRowWithItsLinksAndForward() throws Exception {
        QQAppInterface app = login("10003");
        FavoriteData data = article(app, "Trip notes", "map at https://example.com/trip");
        assertTrue(app.getFavoriteService().uploadFavorite(data));
        await(() -> { FavoriteData kept = app.getFavoriteService().getFavorite(data.getId(), false);
            return kept != null && kept.mStatus == 0; });
        String uuid = app.getFavoriteService().getFavorite(data.getId(), false).mUuid;
        FavoritesListActivity list = Robolectric.buildActivity(FavoritesListActivity.class, new Intent()).setup().get();
        await(() -> { for (int p = 0; p < list.listView.getAdapter().getCount(); p++) {
                if (list.listView.getAdapter().getItem(p) instanceof FavoriteData && ((FavoriteData) list.listView.getAdapter().getItem(p)).mUuid.equals(uuid)) return true;
            } return false; });
        int p = 0;
        while (!(list.listView.getAdapter().getItem(p) instanceof FavoriteData) || !((FavoriteData) list.listView.getAdapter().getItem(p)).mUuid.equals(uuid)) p++;
        list.listView.getAdapter().getView(p, null, list.listView).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(RichMediaActivity.class.getName(), open.getComponent().getClassName());

        RichMediaActivity detail = Robolectric.buildActivity(RichMediaActivity.class, open).setup().get();
        await(() -> shadowOf(detail.webView.getView()).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(detail.webView.getView()).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("Trip notes") && page.data.contains("imagelistner.onLinkClick('https://example.com/trip')"));
        // the page's link goes to the app's browser
        RichMediaActivity$JavascriptInterface js = (RichMediaActivity$JavascriptInterface) shadowOf(detail.webView.getView()).getJavascriptInterface("imagelistner");
        js.onLinkClick("https://example.com/trip");
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(QQBrowserDelegationActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/trip", browser.getStringExtra("url"));
        // forward: the article as a composite forward of its text
        detail.actionButton.performClick();
        java.util.ArrayList<View> forward = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(forward,
                detail.getString(com.tencent.qqlite.R.string.favorite_forward), View.FIND_VIEWS_WITH_TEXT);
        forward.get(0).performClick();
        Intent fwd = shadowOf(detail).getNextStartedActivity();
        assertEquals(10, fwd.getIntExtra("forward_type", 0));
        assertEquals("Trip notes", fwd.getStringExtra("forward_text"));
        assertNotNull(fwd.getParcelableArrayListExtra("forward_composite"));
    }
}
