package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.mobileqq.favorites.activity.FavoriteCategoryActivity;
import com.tencent.mobileqq.favorites.activity.FavoriteImageActivity;
import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.mobileqq.favorites.activity.ImagePreviewer;
import com.tencent.mobileqq.favorites.activity.RichMediaActivity$JavascriptInterface;
import com.tencent.mobileqq.favorites.activity.RichMediaActivity;
import com.tencent.mobileqq.favorites.data.FavoriteCodec;
import com.tencent.mobileqq.favorites.util.FavoriteFactory;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Audio;
import com.tencent.protofile.favorites.WeiyunCommonMessage$AudioSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Item;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMedia;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Section;
import com.tencent.protofile.favorites.WeiyunCommonMessage$TextContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$TextItem;
import com.tencent.protofile.favorites.WeiyunCommonMessage$TextSummary;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.widget.Gallery;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The favorites list: its pages, refresh, categories, search, audio and pictures; an article opens in its web page. */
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
        assertTrue(page.data, page.data.contains("Trip notes") && page.data.contains("data-link=\"https://example.com/trip\" onclick=\"imagelistner.onLinkClick(this.getAttribute('data-link'))"));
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

    private static FavoriteData text(QQAppInterface app, String text) {
        FavoriteData data = FavoriteFactory.createFavoriteData(app, 1, app == null ? 0 : Long.parseLong(app.getCurrentAccountUin()));
        data.mCollectionSummary = new WeiyunCommonMessage$CollectionSummary();
        data.mCollectionSummary.hasText = true;
        data.mCollectionSummary.textSummary = new WeiyunCommonMessage$TextSummary();
        data.mCollectionSummary.textSummary.text = text;
        data.mCollectionContent = new WeiyunCommonMessage$CollectionContent();
        data.mCollectionContent.hasText = true;
        data.mCollectionContent.textContent = new WeiyunCommonMessage$TextContent();
        data.mCollectionContent.textContent.text = text;
        return data;
    }

    /** Uploads the favorites through the app's service and waits until the server holds them. */
    private static void upload(QQAppInterface app, FavoriteData... items) throws Exception {
        FavoriteService service = app.getFavoriteService();
        for (FavoriteData d : items) assertTrue(service.uploadFavorite(d));
        await(() -> { for (FavoriteData d : items) { FavoriteData kept = service.getFavorite(d.getId(), false);
                if (kept == null || kept.mStatus != 0) return false; } return true; });
    }

    /** Another device of the account keeps a text favorite at the server. */
    private static void addFromAnotherDevice(String uin, String text) {
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", uin, "Favorites.Add");
        req.extraData.putInt("type", 1);
        req.extraData.putLong("authorUin", Long.parseLong(uin));
        req.extraData.putString("summary", FavoriteCodec.summaryToJson(text(null, text).mCollectionSummary));
        assertTrue(LocalServer.get().handle(req).isSuccess());
    }

    /** Waits as await does, letting the main looper's clock run too (the list's delayed steps). */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return done.getAsBoolean(); });
    }

    private static List<FavoriteData> rows(FavoritesListActivity list) {
        List<FavoriteData> l = new ArrayList<>();
        for (int p = 0; p < list.listView.getAdapter().getCount(); p++) {
            if (list.listView.getAdapter().getItem(p) instanceof FavoriteData) l.add((FavoriteData) list.listView.getAdapter().getItem(p));
        }
        return l;
    }

    private static int row(FavoritesListActivity list, long id) {
        for (int p = 0; p < list.listView.getAdapter().getCount(); p++) {
            Object o = list.listView.getAdapter().getItem(p);
            if (o instanceof FavoriteData && ((FavoriteData) o).getId() == id) return p;
        }
        return -1;
    }

    private static boolean hasText(List<FavoriteData> rows, String text) {
        for (FavoriteData d : rows) {
            if (d.mCollectionSummary != null && d.mCollectionSummary.hasText && text.equals(d.mCollectionSummary.textSummary.text)) return true;
        }
        return false;
    }

    private static void clickSheetButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listPagesLoadsMoreRefreshesAndDeletes() throws Exception {
        QQAppInterface app = login("10002");
        FavoriteData[] notes = new FavoriteData[31];
        for (int i = 0; i < notes.length; i++) notes[i] = text(app, "note " + i);
        upload(app, notes);
        addFromAnotherDevice("10002", "from the tablet");
        FavoritesListActivity list = Robolectric.buildActivity(FavoritesListActivity.class, new Intent()).setup().get();
        // a page of 30 with the footer that loads more; the sync brings the other device's favorite
        settle(() -> !list.isRefreshing && rows(list).size() == 30 && list.loadMoreFooter.getVisibility() == View.VISIBLE
                && hasText(rows(list), "from the tablet"));
        list.loadMoreText.performClick();
        await(() -> rows(list).size() >= 32 && hasText(rows(list), "note 0"));

        // pulled down, the list asks the server again
        addFromAnotherDevice("10002", "from the laptop");
        list.onPullRelease(0, null, list.listView);
        settle(() -> !list.isRefreshing && hasText(rows(list), "from the laptop"));

        // a long press offers the delete; the server drops the favorite and so does the list
        long gone = notes[30].getId();
        await(() -> row(list, gone) >= 0);
        View item = list.listView.getAdapter().getView(row(list, gone), null, list.listView);
        item.performLongClick();
        assertTrue(item.isSelected());
        clickSheetButton(list.getString(com.tencent.qqlite.R.string.favorite_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.isSelected());
        await(() -> row(list, gone) < 0 && app.getFavoriteService().getFavorite(gone, false) == null);
    }

    /** Picks the category in the chooser that the list's category button opened, and hands its result back. */
    private static void pickCategory(FavoritesListActivity list, int category) {
        list.searchBar.findViewById(2131297332).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FavoriteCategoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        FavoriteCategoryActivity chooser = Robolectric.buildActivity(FavoriteCategoryActivity.class, pick.intent).setup().get();
        android.widget.ListView categories = find(chooser.getWindow().getDecorView(), com.tencent.widget.ListView.class);
        int p = 0;
        while (Util.CATEGORIES[p] != category) p++;
        categories.performItemClick(categories.getAdapter().getView(p, null, categories), p, p);
        assertTrue(chooser.isFinishing());
        shadowOf(list).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void categoryFilterAndAudioPlayback() throws Exception {
        QQAppInterface app = login("10001");
        FavoriteData audio = FavoriteFactory.createFavoriteData(app, 4, 10001);
        audio.mCollectionSummary = new WeiyunCommonMessage$CollectionSummary();
        audio.mCollectionSummary.hasAudio = true;
        audio.mCollectionSummary.audioSummary = new WeiyunCommonMessage$AudioSummary();
        audio.mCollectionContent = new WeiyunCommonMessage$CollectionContent();
        audio.mCollectionContent.hasAudio = true;
        audio.mCollectionContent.audio = new WeiyunCommonMessage$Audio();
        audio.mCollectionContent.audio.data = ByteStringMicro.copyFromUtf8("#!AMR voice " + System.nanoTime());
        upload(app, audio, text(app, "shopping list"));
        String path = app.getFavoriteService().getAudioFilePath(audio.getId());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        FavoritesListActivity list = Robolectric.buildActivity(FavoritesListActivity.class, new Intent()).setup().get();
        settle(() -> !list.isRefreshing && row(list, audio.getId()) >= 0);
        // the category chooser: links first, of which there are none
        pickCategory(list, 6);
        await(() -> rows(list).isEmpty() && list.categoryEmptyView.getVisibility() == View.VISIBLE);
        // then voices: the voice alone is listed
        pickCategory(list, 4);
        await(() -> !rows(list).isEmpty());
        for (FavoriteData d : rows(list)) assertEquals(4, d.mType);

        // a tap plays the voice; the mode bar switches the route and the voice goes on where it was
        boolean speaker = app.isSpeakerPhoneOn();
        list.listView.getAdapter().getView(row(list, audio.getId()), null, list.listView).performClick();
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL, players.get(0).getTheAudioStreamType());
        View modeBar = list.findViewById(2131296443);
        assertEquals(View.VISIBLE, modeBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        modeBar.performClick();
        await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(speaker ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, players.get(1).getTheAudioStreamType());
        assertTrue(players.get(1).getCurrentPositionRaw() >= 1500);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        app.setSpeakerPhoneOn(speaker);
    }

    @Test
    public void searchDialogFindsByKeyword() throws Exception {
        QQAppInterface app = login("10003");
        upload(app, text(app, "Weekend hiking plan"));
        FavoritesListActivity list = Robolectric.buildActivity(FavoritesListActivity.class, new Intent()).setup().get();
        settle(() -> !list.isRefreshing && list.searchBar.getVisibility() == View.VISIBLE);
        list.searchBar.findViewById(2131297333).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FavoriteSearchDialog dialog = (FavoriteSearchDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.searchEditText.setText("hiking");
        await(() -> dialog.searchAdapter.getCount() > 0);
        boolean found = false;
        for (int i = 0; i < dialog.searchAdapter.getCount(); i++) {
            found |= "Weekend hiking plan".equals(((FavoriteData) dialog.searchAdapter.getItem(i)).mCollectionSummary.textSummary.text);
        }
        assertTrue(found);
        // a word that no favorite holds: the empty view
        dialog.searchEditText.setText("zebra crossing " + System.nanoTime());
        await(() -> dialog.searchAdapter.getCount() == 0 && dialog.findViewById(2131296664).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pictureOpensInThePreviewerWithItsActions() throws Exception {
        QQAppInterface app = login("10003");
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset-" + System.nanoTime() + ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffff8800);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        FavoriteData picture = FavoriteFactory.createFavoriteData(app, 2, 10003);
        assertTrue(FavoriteFactory.newGallery(picture, null, jpg.getPath(), jpg.getPath(), true, 0, 1));
        upload(app, picture);
        FavoritesListActivity list = Robolectric.buildActivity(FavoritesListActivity.class, new Intent()).setup().get();
        settle(() -> !list.isRefreshing && row(list, picture.getId()) >= 0);
        View item = list.listView.getAdapter().getView(row(list, picture.getId()), null, list.listView);
        // the row's thumbnail opens the picture in the previewer
        ImageView thumb = (ImageView) item.findViewById(2131297321);
        settle(() -> thumb.getDrawable() != null);
        thumb.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ImagePreviewer.class.getName(), open.getComponent().getClassName());
        ImagePreviewer previewer = Robolectric.buildActivity(ImagePreviewer.class, open).setup().get();
        assertEquals(1, previewer.gallery.getAdapter().getCount());
        URLDrawable big = (URLDrawable) ((ImageView) previewer.gallery.getAdapter().getView(0, null, previewer.gallery)).getDrawable();
        big.startDownload();
        await(() -> big.getStatus() == URLDrawable.SUCCESSED);
        // a tap on the row opens its picture screen
        item.performClick();
        open = shadowOf(list).getNextStartedActivity();
        assertEquals(FavoriteImageActivity.class.getName(), open.getComponent().getClassName());
        FavoriteImageActivity screen = Robolectric.buildActivity(FavoriteImageActivity.class, open).setup().get();
        Gallery gallery = (Gallery) screen.findViewById(2131296883);
        assertEquals(1, gallery.getAdapter().getCount());
        ImageView shown = (ImageView) gallery.getAdapter().getView(0, null, gallery);
        URLDrawable drawable = (URLDrawable) shown.getDrawable();
        drawable.startDownload();
        await(() -> drawable.getStatus() == URLDrawable.SUCCESSED);
        // a long press offers forward and save; forward goes to the recent chats with the picture
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, shown, 0, 0);
        clickSheetButton(screen.getString(com.tencent.qqlite.R.string.favorite_forward));
        Intent forward = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForwardRecentActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(1, forward.getIntExtra("forward_type", 0));
    }

    @Test
    public void pictureAlreadyInTheAlbumKeepsItsBytesWhenSavedAgain() throws Exception {
        File picture = new File(AppConstants.SDCARD_IMG_SAVE, "kept-" + System.nanoTime() + ".png");
        picture.getParentFile().mkdirs();
        byte[] bytes = { 1, 2, 3, 4 };
        Files.write(picture.toPath(), bytes);
        assertTrue(FileManagerUtil.saveToAlbum(RuntimeEnvironment.getApplication(), picture.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(picture.toPath()));
    }
}
