package com.tencent.mobileqq.ocr;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.ocr.data.LanguagesListItem;
import com.tencent.mobileqq.ocr.data.TranslatedResultListItem;
import com.tencent.mobileqq.ocr.view.OCRCameraActivity;
import com.tencent.mobileqq.ocr.view.OCRResultActivity;
import com.tencent.module.IModule;
import com.tencent.qqlite.R;
import com.tencent.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The OCR result screen: a picture recognised and translated by the server, then into another language. */
@RunWith(RobolectricTestRunner.class)
public class OcrJobTest {
    private static Intent resultIntent(String path) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OCRResultActivity.start(caller, path, -1);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static String firstTranslation(OCRResultActivity screen) {
        ListAdapter rows = ((XListView) screen.findViewById(R.id.translated_list)).getAdapter();
        return rows.getCount() == 0 ? null : ((TranslatedResultListItem) rows.getItem(0)).getTranslation();
    }

    @Test
    public void pictureRecognisedThenTranslatedAgain() throws Exception {
        login("10002");
        File picture = File.createTempFile("ocr", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        OCRResultActivity screen = Robolectric.buildActivity(OCRResultActivity.class, resultIntent(picture.getPath())).setup().get();
        await(() -> firstTranslation(screen) != null);
        assertEquals("[zh] Picture 40 x 30", firstTranslation(screen));
        assertEquals("English", ((TextView) screen.findViewById(R.id.source_text)).getText().toString());
        assertEquals("Chinese", ((TextView) screen.findViewById(R.id.translated_text)).getText().toString());

        // the languages it can go into, the current one checked; Japanese picked
        screen.findViewById(R.id.swap_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.language_panel).getVisibility());
        XListView languages = (XListView) screen.findViewById(R.id.language_list);
        int japanese = -1;
        for (int p = 0; p < languages.getAdapter().getCount(); p++) {
            LanguagesListItem item = (LanguagesListItem) languages.getAdapter().getItem(p);
            assertTrue(!item.getCode().equals("en"));
            assertEquals(item.getCode().equals("zh"), item.isSelected());
            if (item.getCode().equals("ja")) japanese = p;
        }
        languages.performItemClick(null, japanese, japanese);
        await(() -> "[ja] Picture 40 x 30".equals(firstTranslation(screen)));
        assertEquals("Japanese", ((TextView) screen.findViewById(R.id.translated_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result_view).getVisibility());
    }

    @Test
    public void cameraPictureGoesToTheResultScreen() throws Exception {
        login("10002");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IModule ocr = IModule.getModule("Ocr");
        ActivityController<?> controller = Robolectric.buildActivity(ocr.getActivityClass(),
                new Intent(RuntimeEnvironment.getApplication(), ocr.getActivityClass()));
        OCRCameraActivity camera = (OCRCameraActivity) controller.setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(camera.cameraView.isCameraOpened());
        camera.shutterButton.performClick();
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(OCRResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("param_ocr_path")).length() > 0);
        OCRResultActivity screen = Robolectric.buildActivity(OCRResultActivity.class, result).setup().get();
        await(() -> firstTranslation(screen) != null);
    }

    @Test
    public void offlineShowsTheEmptyResultAndSendsNothing() throws Exception {
        login("10002");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        OCRResultActivity screen = Robolectric.buildActivity(OCRResultActivity.class, resultIntent("/no/such/picture.jpg")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void unreadablePictureClosesTheScreen() throws Exception {
        login("10002");
        OCRResultActivity screen = Robolectric.buildActivity(OCRResultActivity.class, resultIntent("/no/such/picture.jpg")).setup().get();
        await(screen::isFinishing);
    }
}
