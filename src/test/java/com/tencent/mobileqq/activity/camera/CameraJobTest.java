package com.tencent.mobileqq.activity.camera;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.camera.mix.TakePictureOrVideoActivity;
import com.tencent.mobileqq.activity.photo.SendPhotoActivity;
import com.tencent.mobileqq.activity.photo.chat.PicActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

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
import org.robolectric.shadows.ShadowLooper;

/** The watch chat's camera: a picture taken from the chat's album screen reaches the friend. */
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

    private static MessageRecord picture(QQAppInterface app, String uin) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (((MessageRecord) o).msgtype == -2000) return (MessageRecord) o;
        }
        return null;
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

    /** The album screen as the chat's control tab opens it. */
    private static PicActivity album(String uin) {
        SessionInfo session = new SessionInfo(uin, 0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicActivity.class).putExtra("KEY_SESSION", session).putExtra("uin", uin)
                .putExtra("uintype", 0).putExtra("file_source", "album")
                .putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", ChatActivity.class.getName());
        return Robolectric.buildActivity(PicActivity.class, intent).setup().get();
    }

    @Test
    public void takenPictureReachesTheFriend() throws Exception {
        QQAppInterface alice = login("10001");
        PicActivity album = album("10002");
        album.findViewById(R.id.aV).performClick();
        TakePictureOrVideoActivity camera = Robolectric.buildActivity(TakePictureOrVideoActivity.class, shadowOf(album).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the camera opened", camera.cameraView.isCameraOpened());
        camera.findViewById(R.id.fx).performClick();
        // the count down takes the picture, which is saved and shown
        await(() -> camera.findViewById(R.id.eU).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.bp).performClick();
        assertTrue(camera.isFinishing());
        assertTrue("the album closes with the send", album.isFinishing());
        Intent send = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(SendPhotoActivity.class.getName(), send.getComponent().getClassName());
        SendPhotoActivity sender = Robolectric.buildActivity(SendPhotoActivity.class, send).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(sender).getResultCode());
        await(() -> picture(alice, "10002") != null && picture(alice, "10002").msg.split("\\|").length == 5);
        assertEquals(String.valueOf(frame.length), picture(alice, "10002").msg.split("\\|")[1]);
        // the message goes out from the main looper once the upload is done
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        QQAppInterface bob = login("10002");
        await(() -> picture(bob, "10001") != null);
    }
}
