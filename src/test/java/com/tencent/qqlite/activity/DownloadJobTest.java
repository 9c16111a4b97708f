package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.open.download.DownloadInterFaceProxy;
import com.tencent.open.download.api.Downloader;
import com.tencent.open.download.api.PieceDownloadManager;
import com.tencent.open.download.common.DownloadDBHelper;
import com.tencent.open.download.common.PieceDownloadInfo;
import com.tencent.open.widget.PermissionView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A page of the in-app browser downloads an app through its "q_download" object: the apk comes in
 * pieces (range requests) from a server on this machine, the page hears of it, the notification
 * shows it, and the install broadcast ends it; a paused download resumes where it stopped, and a
 * cancelled one goes with its files. The permission list of the open platform's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private HttpServer server;
    private final byte[] apk = new byte[200_000];
    private final AtomicInteger rangeRequests = new AtomicInteger();
    private final List<Integer> rangeStarts = new CopyOnWriteArrayList<>();
    private volatile boolean slow;

    @Before
    public void start() throws Exception {
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = apk.length - 1;
            if (range != null) {
                rangeRequests.incrementAndGet();
                String[] r = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(r[0]);
                rangeStarts.add(from);
                to = r.length > 1 && !r[1].isEmpty() ? Integer.parseInt(r[1]) : to;
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            }
            ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try {
                for (int i = from; i <= to; i += 10_000) {
                    ex.getResponseBody().write(apk, i, Math.min(10_000, to - i + 1));
                    if (slow) Thread.sleep(200);
                }
            } catch (Exception e) {
                // the download stopped reading
            }
            ex.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the manager registers its install receiver with the application once: this test's application gets its own
        ReflectionHelpers.setStaticField(PieceDownloadManager.class, "downloader", null);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    private static WebView openPage() throws Exception {
        login("10001");
        Intent i = new Intent().putExtra("url", "http://portal.example/apps").putExtra(QQBrowserDelegationActivity.PARAM_FORCE_INTERNAL_BROWSER, true);
        QQBrowserDelegationActivity d = Robolectric.buildActivity(QQBrowserDelegationActivity.class, i).setup().get();
        Intent open = shadowOf(d).getNextStartedActivity();
        return Robolectric.buildActivity(QQBrowserActivity.class, open).setup().get().webView;
    }

    private static JSONObject state(DownloadInterFaceProxy proxy, String appid) throws Exception {
        JSONArray a = new JSONArray(proxy.queryDownloadState("[\"" + appid + "\"]", true));
        return a.length() == 0 ? null : a.getJSONObject(0);
    }

    @Test
    public void pageDownloadsTheAppInPiecesUntilItIsInstalled() throws Exception {
        WebView page = openPage();
        DownloadInterFaceProxy proxy = (DownloadInterFaceProxy) shadowOf(page).getJavascriptInterface(QQBrowserActivity.JS_DOWNLOAD);
        proxy.handleDownloadRequest(new JSONObject().put("appid", "9001").put("url", url()).put("packageName", "com.example.game")
                .put("appName", "Game").put("actionCode", 2).put("notifyKey", "N77").put("via", "test").toString());
        await(() -> {
            try {
                JSONObject s = state(proxy, "9001");
                return s != null && s.getInt("state") == Downloader.COMPLETE && s.getInt("pro") == 100;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Downloader d = PieceDownloadManager.getInstance().getDownloader("9001");
        assertArrayEquals(apk, Files.readAllBytes(new File(d.getSavePath()).toPath()));
        assertEquals(2, rangeRequests.get());
        // the page heard of it through its callback, and the notification tells it is done
        await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:" + QQBrowserActivity.JS_DOWNLOAD_CALLBACK + "("));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getNotification(77) != null);
        // the file is no apk: installing it fails, and the page is told
        proxy.handleDownloadRequest(new JSONObject().put("appid", "9001").put("url", url()).put("packageName", "com.example.game")
                .put("actionCode", 5).put("notifyKey", "N77").toString());
        assertEquals(Downloader.eventId.INSTALL_ERROR, d.getState());
        await(() -> shadowOf(page).getLastLoadedUrl().contains("\"state\":" + Downloader.eventId.INSTALL_ERROR));
        // installed (by the package manager's broadcast): the notification goes, the download is forgotten and the page is told
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        await(() -> DownloadDBHelper.getInstance().queryByKey("9001").isEmpty());
        assertNull(shadowOf(nm).getNotification(77));
        assertNull(PieceDownloadManager.getInstance().getDownloader("9001"));
        assertEquals(Downloader.INSTALL_COMPLETE, d.getState());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"state\":-1"));
    }

    @Test
    public void pausedDownloadResumesAndCancelRemovesIt() throws Exception {
        slow = true;
        WebView page = openPage();
        DownloadInterFaceProxy proxy = (DownloadInterFaceProxy) shadowOf(page).getJavascriptInterface(QQBrowserActivity.JS_DOWNLOAD);
        JSONObject req = new JSONObject().put("appid", "9002").put("url", url()).put("packageName", "com.example.other")
                .put("actionCode", 2).put("notifyKey", "88");
        proxy.handleDownloadRequest(req.toString());
        Downloader d = PieceDownloadManager.getInstance().getDownloader("9002");
        await(() -> d.getDownloadedSize() > 0);
        proxy.handleDownloadRequest(req.put("actionCode", 3).toString());
        assertEquals(Downloader.PAUSE, d.getState());
        assertEquals(1, d.pauseType);
        long done = d.getDownloadedSize();
        assertTrue(done < apk.length);
        assertEquals(3, state(proxy, "9002").getInt("state"));
        // resumed where it stopped: each piece is asked for from what its stored record has done
        java.util.Set<Integer> resumeAt = new java.util.HashSet<>();
        for (PieceDownloadInfo piece : DownloadDBHelper.getInstance().queryByKey("9002")) {
            resumeAt.add((int) (piece.getStartPos() + piece.getCompleteSize()));
        }
        assertTrue(resumeAt.stream().mapToInt(Integer::intValue).sum() > 100_000);
        slow = false;
        rangeStarts.clear();
        proxy.handleDownloadRequest(req.put("actionCode", 2).toString());
        assertTrue(d.isDownloading());
        await(d::isComplete);
        assertArrayEquals(apk, Files.readAllBytes(new File(d.getSavePath()).toPath()));
        assertTrue(resumeAt.containsAll(rangeStarts));
        // cancelled: files and records go
        assertTrue(proxy.cancelDownload("9002", "88"));
        assertFalse(new File(d.getSavePath()).exists());
        assertFalse(new File(d.getSavePath() + ".temp").exists());
        assertNull(state(proxy, "9002"));
        assertNull(PieceDownloadManager.getInstance().getDownloader("9002"));
    }

    @Test
    public void permissionListShowsThreeUntilExpandedAndTogglesGrants() throws Exception {
        PermissionView view = new PermissionView(RuntimeEnvironment.getApplication());
        JSONArray forms = new JSONArray();
        for (int i = 0; i < 5; i++) {
            forms.put(new JSONObject().put("name", "perm" + i).put("value", "v" + i).put("status", i == 0 ? 1 : 2).put("selected", i != 4));
        }
        assertTrue(view.parseAuthorizedForms(new JSONObject().put("authorized_form_list", forms)));
        ListView list = (ListView) view.findViewById(com.tencent.open.widget.R.id.token_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("查看全部4项权限", ((TextView) view.findViewById(com.tencent.open.widget.R.id.token_count_txt)).getText().toString());
        view.onClick(view.findViewById(com.tencent.open.widget.R.id.expand_layout));
        assertEquals(4, list.getAdapter().getCount());
        // a tap withdraws a granted permission; the required one stays
        list.getAdapter().getView(3, null, list).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("v0_v1_v2", view.getSelectedNames());
        assertFalse(view.parseAuthorizedForms(new JSONObject().put("authorized_form_list", new JSONArray())));
    }
}
