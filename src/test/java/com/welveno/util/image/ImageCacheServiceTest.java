package com.welveno.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import com.welveno.util.image.image.BitmapImage;
import com.welveno.util.image.image.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheServiceTest {
  private final Drawable[] drawable = new Drawable[1];
  private final Throwable[] error = new Throwable[1];
  private final CountDownLatch done = new CountDownLatch(1);
  private final ImageCacheListener listener = new ImageCacheListener() {
    public void onDrawable(String path, Drawable d) { drawable[0] = d; done.countDown(); }
    public void onError(String path, Throwable t) { error[0] = t; done.countDown(); }
    public void onCancelled(String path) { done.countDown(); }
  };

  @Test
  public void decodesALocalImageInTheBackgroundThenAnswersFromMemory() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File f = new File(context.getCacheDir(), "local.png");
    ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "png", f);
    ImageCacheService service = ImageCacheService.getInstance(context);
    Options options = new Options();
    assertEquals(null, service.requestDrawable(f.getPath(), listener, options));
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertNotNull(drawable[0]);
    assertEquals(8, drawable[0].getIntrinsicWidth());
    assertNotNull(service.requestDrawable(f.getPath(), null, options));
  }

  @Test
  public void aMissingFileIsReportedAsAnError() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String path = new File(context.getCacheDir(), "none.png").getPath();
    ImageCacheService.getInstance(context).requestDrawable(path, listener);
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertTrue(error[0] instanceof FileNotFoundException);
  }

  @Test
  public void aPhotoAtNoSizeIsSampledOnlyUntilItFitsTheCache() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File f = new File(context.getCacheDir(), "photo" + System.nanoTime() + ".png");
    ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "png", f);
    ImageCacheService service = ImageCacheService.getInstance(context);
    // the test device's 16 MB heap gives a 2 MB cache: 1000x750 at 2 bytes a pixel fits it, 2000x1500 does not
    assertEquals(2 * 1024 * 1024, service.imageCache.getCapacity());
    assertEquals(2, service.createEntry(f.getPath(), null).sampleSize);
  }

  @Test
  public void anEvictedImageThatTheCollectorClearedIsCountedAsItWasPut() {
    ImageCache cache = new ImageCache(100, 100);
    ImageEntry a = new ImageEntry("a", 1, true);
    ImageEntry b = new ImageEntry("b", 1, true);
    cache.put(a, new BitmapImage(Bitmap.createBitmap(5, 5, Bitmap.Config.RGB_565)));
    Image kept = new BitmapImage(Bitmap.createBitmap(8, 5, Bitmap.Config.RGB_565));
    cache.put(b, kept);
    // a went to the weak refs, where the collector clears it
    LruCache<ImageEntry, WeakReference<Image>> refs = ReflectionHelpers.getField(cache, "refs");
    refs.get(a).clear();
    assertEquals(null, cache.get(a));
    cache.put(new ImageEntry("c", 1, true), new BitmapImage(Bitmap.createBitmap(8, 5, Bitmap.Config.RGB_565)));
    assertEquals(kept, cache.get(b));
  }
}
