// Stand-in for the AV renderer's GL view group: holds its child GL views and draws them by z-order.
package com.tencent.av.opengl.ui;

import android.content.Context;

import com.tencent.av.opengl.glrender.GLCanvas;

import java.util.ArrayList;
import java.util.List;

public class GLViewGroup extends GLView {
    private final List<GLView> children = new ArrayList<>();

    public GLViewGroup(Context context) {
        super(context);
    }

    public void addView(GLView child) {
        children.add(child);
        child.parent = this;
    }

    public int getChildCount() {
        return children.size();
    }

    public GLView getChild(int index) {
        return children.get(index);
    }

    @Override
    protected void onRender(GLCanvas canvas) {
        List<GLView> sorted = new ArrayList<>(children);
        sorted.sort((a, b) -> Integer.compare(a.getZOrder(), b.getZOrder()));
        for (GLView v : sorted) v.render(canvas);
    }
}
