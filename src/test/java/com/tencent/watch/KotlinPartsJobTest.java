package com.tencent.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.MediaStore;

import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.qmmkv.QMMKV;
import com.tencent.mobileqq.unitedconfig_android.api.impl.UnitedConfigManagerImpl;
import com.tencent.qqlite.activity.TestMediaStore;
import com.tencent.qqnt.watch.ui.qrcode.utils.GyroscopeRotationSensor;
import com.tencent.watch.ime.util.ImeConfigUtils;
import com.tencent.watch.qzone_impl.album.QZoneGalleryRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The jobs of the Kotlin helpers: the album's media list, the gyroscope's angles, the IME's switch. */
@RunWith(RobolectricTestRunner.class)
public class KotlinPartsJobTest {
    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    @Test
    public void albumListsImagesAndVideosOnDiskNewestFirst() throws Exception {
        TestMediaStore media = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        media.add(file("a.jpg"), "Camera", "image/jpeg", 10, 200, 320, 240, MediaStore.Images.ImageColumns.ORIENTATION, 90);
        media.add(file("empty.jpg"), "Camera", "image/jpeg", 0, 400, 320, 240);
        media.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"), "Camera", "image/jpeg", 10, 500, 320, 240);
        media.add(file("v.mp4"), "Camera", "video/mp4", 10, 300, 320, 240, MediaStore.Video.VideoColumns.DURATION, 5000L);

        List<? extends LocalMediaInfo> list = BuildersKt.<List<? extends LocalMediaInfo>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new QZoneGalleryRepository().getMediaInfo(continuation));

        assertEquals(2, list.size());
        assertTrue(list.get(0).path.endsWith("v.mp4"));
        assertEquals(1, list.get(0).mediaType);
        assertEquals(5000L, list.get(0).duration);
        assertTrue(list.get(1).path.endsWith("a.jpg"));
        assertEquals(0, list.get(1).mediaType);
        assertEquals(90, list.get(1).orientation);
        assertEquals(200L, list.get(1).getModifiedDate());
    }

    @Test
    public void gyroscopeAddsUpRotationInDegreesUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<float[]> angles = new ArrayList<>();
        GyroscopeRotationSensor.OnRotationChangeListener listener = (x, y, z) -> angles.add(new float[] {x, y, z});

        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(manager).addSensor(gyroscope);
        GyroscopeRotationSensor sensor = new GyroscopeRotationSensor(context, listener);
        assertTrue(sensor.startListening());
        float halfPi = (float) (Math.PI / 2);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setTimestamp(1_000_000_000L).setValues(new float[] {halfPi, 0, 0}).build());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setTimestamp(2_000_000_000L).setValues(new float[] {halfPi, 0, -halfPi}).build());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setTimestamp(2_500_000_000L).setValues(new float[] {(float) Math.PI, 0, 0}).build());

        assertEquals(2, angles.size());
        assertEquals(90f, angles.get(0)[0], 0.01f);
        assertEquals(-90f, angles.get(0)[2], 0.01f);
        assertEquals(180f, angles.get(1)[0], 0.01f);
        assertEquals(-90f, angles.get(1)[2], 0.01f);

        sensor.stopListening();
        assertTrue(shadowOf(manager).getListeners().isEmpty());
    }

    @Test
    public void imeWordUpdateFollowsTheUnitedConfigSwitch() {
        QMMKV.from(RuntimeEnvironment.getApplication(), UnitedConfigManagerImpl.STORE)
                .encodeBool("is_update_word_mb", true).commit();
        assertTrue(ImeConfigUtils.INSTANCE.getUpdateWordEnabled());
    }
}
