/*
 * Contract for a game surface: lifecycle hooks, buffer format and size, presenting frames, canvas
 * size.
 */
package com.tencent.mobileqq.triton.render;

public interface ITTGameSurfaceView {
    void onPause();
    void onResume();

    void onDestroy();

    void setFormat(int format);

    int presentRenderbuffer();

    void setFixedSize(int width, int height);

    int getCanvasWidth();

    int getCanvasHeight();
}
