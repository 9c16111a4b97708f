// Stand-in for the AV renderer's bitmap texture: a bitmap that a view draws on its canvas.
package com.tencent.av.opengl.texture;

import android.graphics.Bitmap;

import com.tencent.av.opengl.glrender.GLCanvas;

public class BitmapTexture {
    private final Bitmap bitmap;
    private boolean opaque = true;

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void draw(GLCanvas canvas, int x, int y, int w, int h) {
        canvas.drawn++;
    }
}
