package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TipsViewTest {
  @Test
  public void inflatesItsLayoutAndDimsWhilePressed() {
    TipsView view = new TipsView(RuntimeEnvironment.getApplication(), null);
    assertEquals(1, view.getChildCount());
    assertTrue(view.getChildAt(0) instanceof LinearLayout);

    long t = SystemClock.uptimeMillis();
    touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    assertEquals(0.5f, view.getAlpha(), 0.001f);
    touch(view, MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 5, 5, 0));
    assertEquals(1f, view.getAlpha(), 0.001f);
  }

  private static void touch(View view, MotionEvent event) {
    view.dispatchTouchEvent(event);
  }
}
