// Stand-in for the AV renderer's manager (the GL renderer of the call's video is not rebuilt): one
// per process, it counts the frames that the video views were handed.
package com.tencent.av.opengl;

public class GraphicRenderMgr {
    private static GraphicRenderMgr instance;
    private long frames;

    public static synchronized GraphicRenderMgr getInstance() {
        if (instance == null) instance = new GraphicRenderMgr();
        return instance;
    }

    public synchronized void onFrameRendered() {
        frames++;
    }

    public synchronized long getRenderedFrames() {
        return frames;
    }
}
