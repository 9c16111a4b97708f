// Stand-in for the AV renderer's GL canvas: keeps the save depth and counts what is drawn on it.
package com.tencent.av.opengl.glrender;

public class GLCanvas {
    private int depth;
    public int drawn;

    public void save(int flags) {
        depth++;
    }

    public void restore() {
        if (depth == 0) throw new IllegalStateException("restore without save");
        depth--;
    }

    public int getSaveCount() {
        return depth;
    }
}
