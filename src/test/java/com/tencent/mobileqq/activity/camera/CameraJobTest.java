package com.tencent.mobileqq.activity.camera;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.camera.mix.TakePictureOrVideoActivity;
import com.tencent.mobileqq.activity.camera.picture.TakePictureActivity;
import com.tencent.mobileqq.activity.photo.ChatPicturesJobTest;
import com.tencent.mobileqq.activity.photo.SendPhotoActivity;
import com.tencent.mobileqq.activity.photo.chat.PicActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

/** The watch chat's camera, opened from the chat's album screen: a picture taken or a video recorded reaches the friend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraJobTest.FrameCamera.class)
public class CameraJobTest {
    static byte[] frame;

    /** The device's camera, whose pictures are the JPEG frame. */
    @Implements(Camera.class)
    public static class FrameCamera extends ShadowCamera {
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(frame, real);
        }
    }

    private static MessageRecord message(QQAppInterface app, String uin, int msgtype) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (((MessageRecord) o).msgtype == msgtype) return (MessageRecord) o;
        }
        return null;
    }

    private static MessageRecord picture(QQAppInterface app, String uin) {
        return message(app, uin, -2000);
    }

    /** The text of the last toast shown (the app's toasts are a box around a text). */
    private static String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /** Runs the main looper for a while, as the sends that the uploads start go out from it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static TakePictureOrVideoActivity openCamera(PicActivity album) {
        album.findViewById(R.id.aV).performClick();
        TakePictureOrVideoActivity camera = Robolectric.buildActivity(TakePictureOrVideoActivity.class, shadowOf(album).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the camera opened", camera.cameraView.isCameraOpened());
        return camera;
    }

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        frame = jpg.toByteArray();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void takenPictureReachesTheFriend() throws Exception {
        QQAppInterface alice = login("10001");
        PicActivity album = ChatPicturesJobTest.album("10002");
        TakePictureOrVideoActivity camera = openCamera(album);
        camera.findViewById(R.id.fx).performClick();
        // the count down takes the picture, which is saved and shown
        await(() -> camera.findViewById(R.id.bp).hasOnClickListeners());
        camera.findViewById(R.id.bp).performClick();
        assertTrue(camera.isFinishing());
        assertTrue("the album closes with the send", album.isFinishing());
        Intent send = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(SendPhotoActivity.class.getName(), send.getComponent().getClassName());
        SendPhotoActivity sender = Robolectric.buildActivity(SendPhotoActivity.class, send).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(sender).getResultCode());
        await(() -> picture(alice, "10002") != null && picture(alice, "10002").msg.split("\\|").length == 5);
        assertEquals(String.valueOf(frame.length), picture(alice, "10002").msg.split("\\|")[1]);
        settle();

        QQAppInterface bob = login("10002");
        await(() -> picture(bob, "10001") != null);
    }

    @Test
    public void recordedVideoGoesToTheFriendAsAFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        QQAppInterface alice = login("10001");
        TakePictureOrVideoActivity camera = openCamera(ChatPicturesJobTest.album("10002"));
        camera.findViewById(R.id.fy).performClick();
        // the recording runs until its ten seconds are up
        ShadowLooper.idleMainLooper();
        assertTrue("the clip can be sent", camera.findViewById(R.id.bp).hasOnClickListeners());
        File[] clips = new File(CameraUtil.aioVideoDir).listFiles();
        File clip = clips[clips.length - 1];
        // what the device's recorder wrote, and the frame and length its media reader finds
        Files.write(clip.toPath(), "a short clip".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        camera.findViewById(R.id.bp).performClick();
        assertTrue(camera.isFinishing());
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent chat = shadowOf(camera).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(clip.getPath(), chat.getStringExtra("file_send_path"));
        assertEquals(3, chat.getIntExtra("file_send_duration", 0));
        await(() -> message(alice, "10002", -2005) != null);
        assertEquals(clip.getName(), message(alice, "10002", -2005).msg);
        settle();

        QQAppInterface bob = login("10002");
        await(() -> message(bob, "10001", -2005) != null);
    }

    @Test
    public void pictureScreenSendsToItsChat() throws Exception {
        QQAppInterface alice = login("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePictureActivity.class).putExtra("KEY_SESSION", new SessionInfo("10003", 0, null));
        TakePictureActivity shot = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ready once the camera opened", View.GONE, shot.findViewById(R.id.processing_view).getVisibility());
        shot.findViewById(R.id.shutter_button).performClick();
        await(() -> shot.findViewById(R.id.send_button).hasOnClickListeners());
        shot.findViewById(R.id.send_button).performClick();
        assertTrue(shot.isFinishing());
        Intent send = shadowOf(shot).getNextStartedActivityForResult().intent;
        assertEquals(SendPhotoActivity.class.getName(), send.getComponent().getClassName());
        Robolectric.buildActivity(SendPhotoActivity.class, send).setup();
        await(() -> picture(alice, "10003") != null && picture(alice, "10003").msg.split("\\|").length == 5);
        assertEquals(String.valueOf(frame.length), picture(alice, "10003").msg.split("\\|")[1]);
    }

    @Test
    public void recordingUnderASecondIsDropped() throws Exception {
        login("10001");
        TakePictureOrVideoActivity camera = openCamera(ChatPicturesJobTest.album("10002"));
        // stopped before its time runs
        camera.findViewById(R.id.fy).performClick();
        camera.findViewById(R.id.fy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qS), toast());
        assertFalse("nothing to send", camera.findViewById(R.id.bp).hasOnClickListeners());
        assertTrue("the camera is open again", camera.cameraView.isCameraOpened());
    }

    @Test
    public void screenClosesWithoutACamera() throws Exception {
        ShadowCamera.clearCameraInfo();
        login("10001");
        PicActivity album = ChatPicturesJobTest.album("10002");
        album.findViewById(R.id.aV).performClick();
        TakePictureOrVideoActivity camera = Robolectric.buildActivity(TakePictureOrVideoActivity.class, shadowOf(album).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(camera.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.camera_unavailable), toast());
    }
}
