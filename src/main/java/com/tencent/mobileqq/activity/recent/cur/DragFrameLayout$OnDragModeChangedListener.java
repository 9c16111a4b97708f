package com.tencent.mobileqq.activity.recent.cur;

/** Told when a recent-list row starts or stops being dragged (its unread badge pulled away). */
public interface DragFrameLayout$OnDragModeChangedListener {
}
