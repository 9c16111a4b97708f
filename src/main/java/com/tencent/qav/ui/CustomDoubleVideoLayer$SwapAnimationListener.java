/*
 * Finishes an animated swap. When the animation started by swapViews ends, the view that moved is
 * laid out full-screen and the other view takes the small slot, and mainViewIsLocal is flipped to
 * match the new roles.
 */
package com.tencent.qav.ui;

import com.tencent.av.opengl.ui.GLVideoView;
import com.tencent.av.opengl.ui.animation.GLAnimation;

class CustomDoubleVideoLayer$SwapAnimationListener implements GLAnimation.AnimationListenerGL {
    final CustomDoubleVideoLayer layer;
    final GLVideoView dstView;
    final GLVideoView srcView;

    CustomDoubleVideoLayer$SwapAnimationListener(CustomDoubleVideoLayer layer, GLVideoView dstView, GLVideoView srcView) {
        this.layer = layer;
        this.dstView = dstView;
        this.srcView = srcView;
    }

    @Override // com.tencent.av.opengl.ui.animation.GLAnimation.AnimationListenerGL
    public void onAnimationEnd() {
        CustomDoubleVideoLayer.accessLayoutViews(this.layer, this.dstView, this.srcView);
        this.layer.mainViewIsLocal = !this.layer.mainViewIsLocal;
    }
}
