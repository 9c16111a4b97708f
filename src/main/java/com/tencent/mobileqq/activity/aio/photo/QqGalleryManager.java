/*
 * Configures the gallery for pictures opened from chat thumbnails: it builds the scene, a list
 * model that starts at the tapped index, and an animation manager that zooms from that thumbnail's
 * rectangle. getThumbRect gives the zoom rectangle as the user pages, and the two getters let the
 * scene reach the model and itself through the manager.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.common.galleryactivity.AbstractAnimationManager;
import com.tencent.common.galleryactivity.AbstractGalleryScene;
import com.tencent.common.galleryactivity.AbstractImageListModel;
import com.tencent.common.galleryactivity.GalleryManager;
import com.tencent.common.galleryactivity.QqGalleryAnimationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片外部管理类
 */
public class QqGalleryManager extends GalleryManager {

    Activity activity;

    // 大图链接
    List photoList;
    // 缩略图缩放坐标
    List<Rect> rectList;
    // 点击的索引
    int selectedIndex;

    /**
     * rectList is copied while photoList is kept by reference, so adding to or removing from the
     * caller's rect list later does not change this one. selectedIndex must be a valid index into
     * rectList, or createAnimationManager throws.
     */
    public QqGalleryManager(Activity activity, List photoList, List rectList, int selectedIndex) {
        this.photoList = photoList;
        this.rectList = new ArrayList<Rect>(rectList);
        this.selectedIndex = selectedIndex;
        this.activity = activity;
    }

    @Override
    public AbstractGalleryScene createScene(Activity activity, AbstractImageListModel imageListModel) {
        return new QqGalleryScene(activity, imageListModel);
    }

    @Override
    public AbstractImageListModel createListModel(Activity activity) {
        return new QqImageListModel(photoList, selectedIndex);
    }

    /**
     * Copies the selected thumbnail's rectangle so the animation manager cannot alter the stored
     * one.
     */
    @Override
    public AbstractAnimationManager createAnimationManager(Activity activity, AbstractImageListModel imageListModel) {
        // 用于传入缩略图的坐标，以实现缩放的效果。
        Rect rect = new Rect(rectList.get(selectedIndex));
        return new QqGalleryAnimationManager(activity, imageListModel, rect);
    }

    /**
     * 获取缩略图对应的缩放坐标
     */
    public Rect getThumbRect(int position) {
        // Position 0 maps to rect 0; any other position below the list size maps to rect 1, and
        // any position at or past the size gets an empty rect. With 3 rects, position 2 gives rect
        // 1 and position 5 an empty rect; with 1 rect, position 1 is already empty. Position 0 on
        // an empty list throws.
        Rect rect = new Rect();
        if (position == 0) {
            rect = new Rect(rectList.get(0));
        } else {
            if (position < rectList.size()) {
                rect = new Rect(rectList.get(1));
            }
        }
        return rect;
    }

    /**
     * Expose base-class fields so the scene can read the selected item through the manager.
     */
    public AbstractImageListModel getListModel() {
        return imageListModel;
    }

    public AbstractGalleryScene getScene() {
        return galleryScene;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
