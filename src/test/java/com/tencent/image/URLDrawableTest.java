package com.tencent.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class URLDrawableTest {
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    ImageLoader.init(context, new ImageLoaderConfig(context, 0, 0));
  }

  static byte[] png(int w, int h) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
    return out.toByteArray();
  }

  private static int load(URLDrawable d) throws Exception {
    d.startDownload();
    for (int i = 0; i < 500 && d.getStatus() == URLDrawable.LOADING; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    return d.getStatus();
  }

  @Test
  public void httpImageIsDownloadedOnceThenReadFromTheDiskCache() throws Exception {
    byte[] body = png(5, 3);
    AtomicInteger requests = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/img", ex -> {
      requests.incrementAndGet();
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img";
      URLDrawable first = URLDrawable.getDrawable(new java.net.URL(url), false);
      assertEquals(URLDrawable.SUCCESSED, load(first));
      URLDrawable second = URLDrawable.getDrawable(new java.net.URL(url), false);
      assertTrue(second.hasDiskCache());
      assertEquals(URLDrawable.SUCCESSED, load(second));
      assertEquals(1, requests.get());
      server.stop(0);
      URLDrawable missing = URLDrawable.getDrawable(new java.net.URL(url + "2"), false);
      assertEquals(URLDrawable.FAILED, load(missing));
    } finally {
      server.stop(0);
    }
  }
}
