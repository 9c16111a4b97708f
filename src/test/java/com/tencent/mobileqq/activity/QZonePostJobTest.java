package com.tencent.mobileqq.activity;

import static com.syteria.feed.FeedsTestSupport.awaitDelayed;
import static com.syteria.feed.FeedsTestSupport.find;
import static com.syteria.feed.FeedsTestSupport.publish;
import static com.syteria.feed.FeedsTestSupport.use;
import static com.tencent.mobileqq.activity.QZoneFeedsJobTest.feeds;
import static com.tencent.mobileqq.activity.QZoneFeedsJobTest.openFromRegistry;
import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.proxy.feedcomponent.model.AudioInfo;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.PictureItem;
import com.syteria.proxy.feedcomponent.model.VideoInfo;
import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.app.soso.SosoInterface;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.activity.ShellJobsTest;
import com.tencent.qqlite.activity.TestMediaStore;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.modules.qzone.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import mqq.app.MobileQQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Publishing from the feed screen's publish button: a picked text post, which shows at once in the
 * own feeds and reaches a friend's, and a post once the account logged out and in again; a location
 * post, named from the watch's position; a voice post, whose recording is uploaded and carried by
 * the feed; a picture of the album, uploaded with its post;
 * a video of the feeds' camera, uploaded with a frame as its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class QZonePostJobTest {
    /** The post screen that the feed screen's publish button opens. */
    static ActivityController<QZonePostActivity> openPost(QZoneActivity feeds) {
        feeds.headerView.findViewById(R.id.aj).performClick();
        Intent intent = shadowOf(feeds).getNextStartedActivity();
        assertEquals(QZonePostActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QZonePostActivity.class, intent).setup();
    }

    static void settle(Activity a) {
        a.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void textPostShowsInOwnAndFriendsFeeds() throws Exception {
        ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class), "10001"); // the sign-in screen's password, as below
        QZoneActivity a = openFromRegistry().get();
        ActivityController<QZonePostActivity> c = openPost(a);
        QZonePostActivity post = c.get();
        post.findViewById(R.id.post_text).performClick();
        settle(post);
        ListView texts = (ListView) post.findViewById(R.id.ab);
        // position 0 is the recorder; the first ready-made text follows
        String text = (String) ((com.syteria.common.activities.base.post.adapter.QZonePostTextListViewAdapter.TextItem) texts.getAdapter().getItem(1)).getText();
        texts.performItemClick(texts.getChildAt(1), 1, 1);
        post.findViewById(R.id.g).performClick();
        awaitDelayed(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        BusinessFeedData mine = find(feeds(a), text);
        assertTrue(mine != null && mine.getUser().uin == 10001L);

        // Bob, a friend, gets it with his friends' feeds
        final List[] bobs = new List[1];
        IObserver.post observer = new IObserver.post() {
            @Override
            public void onEventPostThread(Event e) {
                bobs[0] = (List) ((Object[]) e.params)[0];
            }
        };
        EventCenter.getInstance().addObserver(observer, EventCenter.POST, "Feed", 1);
        use(login("10002"));
        QZoneFeedService.getFriendFeedService().refreshFeeds(null, null);
        await(() -> {
            BusinessFeedData f = find(bobs[0], text);
            return f != null && f.getFeedCommInfo().ugcKey.equals(mine.getFeedCommInfo().ugcKey);
        });
        EventCenter.getInstance().removeObserver(observer);

        // Alice signs in, opens the feeds, logs out from the main screen's menu and signs in again: the feed screen, opened anew, posts for her
        MainActivity main = ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class), "10001").get();
        use((QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime());
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()), "10001");
        use((QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime());
        assertEquals(10001L, publish("again " + text).getUser().uin);
    }

    @Test
    public void textPostTappedTwiceIsSentOnce() throws Exception {
        login("10001");
        QZoneActivity a = openFromRegistry().get();
        QZonePostActivity post = openPost(a).get();
        post.findViewById(R.id.post_text).performClick();
        settle(post);
        ListView texts = (ListView) post.findViewById(R.id.ab);
        texts.performItemClick(texts.getChildAt(1), 1, 1);
        final int[] sent = {0};
        IObserver.post observer = new IObserver.post() {
            @Override
            public void onEventPostThread(Event e) {
                sent[0]++;
            }
        };
        EventCenter.getInstance().addObserver(observer, EventCenter.POST, "WriteOperation", 2);
        post.findViewById(R.id.g).performClick();
        post.findViewById(R.id.g).performClick();
        awaitDelayed(post::isFinishing);
        // the queue runs its posts one after another: once it is idle, every post is through
        awaitDelayed(() -> sent[0] > 0 && ReflectionHelpers.getField(QZonePublishQueue.getInstance(), "running") == null);
        EventCenter.getInstance().removeObserver(observer);
        assertEquals(1, sent[0]);
    }

    @Test
    public void locationPostNamesThePlace() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("Science Park " + System.nanoTime());
        place.setAddressLine(0, "1 Science Road");
        Geocoder geocoder = ReflectionHelpers.callStaticMethod(SosoInterface.class, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));

        login("10001");
        QZoneActivity a = openFromRegistry().get();
        QZonePostActivity post = openPost(a).get();
        post.findViewById(R.id.post_location).performClick();
        settle(post);
        // the place shows once the position is named, and is sent as the post
        await(() -> post.findViewById(R.id.f).getVisibility() == android.view.View.VISIBLE);
        post.findViewById(R.id.f).performClick();
        awaitDelayed(post::isFinishing);
        await(() -> find(feeds(a), "我在#" + place.getFeatureName()) != null);
    }

    @Test
    public void voicePostCarriesTheRecording() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice" + System.nanoTime() + ".amr");
        Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        login("10001");
        QZoneActivity a = openFromRegistry().get();
        QZonePostActivity post = openPost(a).get();
        post.findViewById(R.id.post_voice).performClick();
        settle(post);
        // the recorder is done: its file comes back to the screen, which offers it to send
        Fragment voiceFragment = post.getFragmentManager().findFragmentById(R.id.fragment_container);
        BaseRecordView recorder = ReflectionHelpers.getField(voiceFragment, "recordView");
        recorder.onRecordFinished(voice.getPath());
        ShadowLooper.idleMainLooper();
        post.findViewById(com.tencent.qqlite.R.id.first_button).performClick();
        awaitDelayed(post::isFinishing);
        // the new post heads the own feeds, with the recording as the server keeps it
        await(() -> !feeds(a).isEmpty() && feeds(a).get(0).getAudioList() != null);
        String url = ((AudioInfo) feeds(a).get(0).getAudioList().get(0)).url;
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(voice.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void imagePostUploadsThePicture() throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        store.add(picture, "Camera", 120, 90);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("10001");
        QZoneActivity a = openFromRegistry().get();
        QZonePostActivity post = openPost(a).get();
        post.findViewById(R.id.post_image).performClick();
        settle(post);
        // the first row: the camera tile, then the album's picture
        ListView photos = (ListView) post.findViewById(R.id.ai);
        android.view.View row = photos.getAdapter().getView(0, null, photos);
        row.findViewById(R.id.right_image).performClick();
        post.findViewById(R.id.aj).performClick();
        awaitDelayed(post::isFinishing);
        // the new post heads the own feeds, with the picture as the server keeps it
        await(() -> !feeds(a).isEmpty() && feeds(a).get(0).getPictureInfo() != null && feeds(a).get(0).getPictureInfo().pictures.size() == 1);
        String url = ((PictureItem) feeds(a).get(0).getPictureInfo().pictures.get(0)).bigUrl.url;
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void videoOfTheFeedsCameraIsPosted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("10001");
        QZoneActivity a = openFromRegistry().get();
        QZonePostActivity post = openPost(a).get();
        post.findViewById(R.id.post_image).performClick();
        settle(post);
        // the picture screen's camera
        post.findViewById(com.tencent.qqlite.R.id.aV).performClick();
        Intent shoot = shadowOf(post).getNextStartedActivity();
        assertEquals(QZoneTakePictureOrVideoActivity.class.getName(), shoot.getComponent().getClassName());
        QZoneTakePictureOrVideoActivity camera = Robolectric.buildActivity(QZoneTakePictureOrVideoActivity.class, shoot).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(com.tencent.qqlite.R.id.fy).performClick();
        // the recording runs until its time is up; the device's recorder wrote the clip
        ShadowLooper.idleMainLooper();
        assertTrue("the clip can be sent", camera.findViewById(com.tencent.qqlite.R.id.bp).hasOnClickListeners());
        File clip = new File((String) ReflectionHelpers.getField(camera, "videoPath"));
        Files.write(clip.toPath(), ("a clip " + System.nanoTime()).getBytes());
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 2000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        camera.findViewById(com.tencent.qqlite.R.id.bp).performClick();
        // back to the feeds, where the new post heads the own feeds and plays the clip as the server keeps it
        Intent feedsAgain = shadowOf(camera).getNextStartedActivity();
        assertEquals(QZoneActivity.class.getName(), feedsAgain.getComponent().getClassName());
        await(() -> !feeds(a).isEmpty() && feeds(a).get(0).getVideoInfo() != null);
        VideoInfo video = feeds(a).get(0).getVideoInfo();
        assertEquals(4000, video.duration);
        try (InputStream in = new URL(video.video.url).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }
        // its cover, a frame of the clip
        assertEquals(64, BitmapFactory.decodeStream(new URL(video.coverPicture.url).openStream()).getWidth());
        // the camera's clips are shared with the chat's camera
        clip.delete();
    }

    @Test
    public void textPostOpensOnAWatchOfProductType104() throws Exception {
        login("10001");
        QZonePostActivity post = openPost(openFromRegistry().get()).get();
        WatchQQCustomizedController.productType = 104;
        try {
            post.findViewById(R.id.post_text).performClick();
            settle(post);
        } finally {
            WatchQQCustomizedController.productType = 0;
        }
        // the recorder, then the ready-made texts
        assertTrue(((ListView) post.findViewById(R.id.ab)).getAdapter().getItem(1)
                instanceof com.syteria.common.activities.base.post.adapter.QZonePostTextListViewAdapter.TextItem);
    }
}
