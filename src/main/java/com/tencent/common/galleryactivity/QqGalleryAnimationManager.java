/*
 * Runs the gallery's open and close zoom animations through a ZoomView built over the image
 * container and root layout of the host activity. Opening zooms from the fixed origin rectangle,
 * and closing restores the zoom. The ZoomView listener ends each animation and forwards the event
 * to registered listeners. The inherited animating flag is set by the start methods and cleared by
 * the finish callbacks, so overlapping requests are refused.
 */
package com.tencent.common.galleryactivity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class QqGalleryAnimationManager extends AbstractAnimationManager
{
	AbstractImageListModel imageModel;
	Activity hostActivity;
	RelativeLayout rootLayout;
	View imageContainer;
	Rect originRect;// 初始化,且不再修改

	ZoomView zoomView;
	View footerView;

	public QqGalleryAnimationManager(Activity activity, AbstractImageListModel imageModel, Rect originRect)
	{
		this.hostActivity = activity;
		this.imageModel = imageModel;
		// A copy is stored, so later changes the caller makes to its Rect do not move the start of
		// the open animation.
		this.originRect = new Rect(originRect);
	}

	public void initViews()
	{
		rootLayout = (RelativeLayout) hostActivity.findViewById(R.id.cl);
		imageContainer = (RelativeLayout) hostActivity.findViewById(R.id.iI);
		footerView = hostActivity.findViewById(R.id.P);

		zoomView = new ZoomView(imageContainer, rootLayout);
		zoomView.setZoomListener(new ZoomView$OnZoomListener()
		{

			@Override
			public void onZoomOutEnd()
			{
				onCloseFinished();
			}

			@Override
			public void onZoomChanged()
			{/*do nothing*/}

			@Override
			public void onZoomInEnd()
			{
				onOpenFinished();
			}
		});
	}

	/**
	 * Does nothing until initViews has created the ZoomView.
	 */
	public void updateZoomRect(Rect rect)
	{
		if (zoomView != null)
		{
			zoomView.setTargetRect(rect);
		}
	}

	@Override
	public boolean startOpenAnimation()
	{
		// The method returns true whether the request is accepted or refused, so the return value
		// does not show which happened.
		if (isAnimating())
		{//已有一个动画处理中, 拦截本次请求
			return true;
		}
		// The flag stays true until ZoomView reports onZoomInEnd, which leads to onOpenFinished.
		animating = true;
		// initViews assigns rootLayout, so a null value means the views have not been looked up
		// yet.
		if (rootLayout == null)
		{
			initViews();
		}

		zoomView.zoomFromRect(originRect);

		onOpenStarted();

		return true;

	}

	@Override
	public boolean startCloseAnimation()
	{

		if (isAnimating())
		{//已有一个动画处理中, 拦截本次请求
			return true;
		}
		animating = true;
		if (rootLayout == null)
		{
			initViews();
		}

		zoomView.restoreZoom();

		onCloseStarted();

		return true;
	}

	@Override
	public void onOpenStarted()
	{
		for (AnimationLister al : (ArrayList<AnimationLister>) listeners)
		{
			al.onOpenStarted();
		}
	}

	@Override
	public void onOpenFinished()
	{
		// The flag is cleared before listeners are notified, so a listener can start the close
		// animation from inside onOpenFinished.
		animating = false;
		for (AnimationLister al : (ArrayList<AnimationLister>) listeners)
		{
			al.onOpenFinished();
		}
	}

	@Override
	public void onCloseStarted()
	{
		for (AnimationLister al : (ArrayList<AnimationLister>) listeners)
		{
			al.onCloseStarted();
		}
	}

	@Override
	public void onCloseFinished()
	{
		animating = false;
		for (AnimationLister al : (ArrayList<AnimationLister>) listeners)
		{
			al.onCloseFinished();
		}

	}

}
