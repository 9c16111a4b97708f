/*
 * Keeps the list from taking over a gesture when a down or move lands on a visible Workspace
 * nested anywhere among its descendants, so that view can handle the swipe itself. The search
 * walks child groups depth first.
 */
package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlipLimitedListView extends SlideDetectListView {
    private Rect visibleRect = new Rect();
    
    public SlipLimitedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only down and move are checked. Returning false there leaves the gesture with the
        // children, while other actions and misses go to the superclass logic.
        if(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(hasTouchInWorkSpace(this, ev)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * 遍历此容器的所有子View，判断有没有触摸点落在workspaceview中
     */
    protected boolean hasTouchInWorkSpace(View v, MotionEvent ev) {
        boolean flag = false;
        ViewGroup vg = null;
        View subView = null;
        if(v instanceof ViewGroup) {
            vg = (ViewGroup) v;
        } else {
            return false;
        }
        
        for(int i = 0; i < vg.getChildCount(); i++) {
            subView = vg.getChildAt(i);
            if(subView instanceof Workspace) {
                Workspace galleryView = (Workspace) subView;
                galleryView.getGlobalVisibleRect(visibleRect);
                // Compares raw screen coordinates with the rectangle from getGlobalVisibleRect,
                // the Workspace's visible area in global coordinates. A hidden Workspace never
                // counts.
                if(galleryView.isShown() && visibleRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    flag = true;
                }
                // The scan of this group ends at its first Workspace child, hit or not, so later
                // siblings are not checked.
                break;
            } else if(subView instanceof ViewGroup && hasTouchInWorkSpace((ViewGroup)subView, ev)) {
                return true;
            }
            
        }
        
        return flag;
    }

}
