package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/** The map of QQMapActivity: tells its observer when a drag starts and where the map stopped. */
public class QQMapView extends MapView {
	public interface QQMapViewObserver {
		void onMapMoved(GeoPoint point);

		void onMapScrollStart(GeoPoint point);
	}

	private QQMapViewObserver observer;

	public QQMapView(Context context) {
		super(context);
	}

	public QQMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObserver(QQMapViewObserver observer) {
		this.observer = observer;
	}

	@Override
	protected void onCenterChanged(GeoPoint center) {
		if (observer != null) {
			observer.onMapMoved(center);
		}
	}

	@Override
	protected void onScrollStart(GeoPoint center) {
		if (observer != null) {
			observer.onMapScrollStart(center);
		}
	}

	/** The screen is gone: nothing is told any more. */
	public void release() {
		observer = null;
		removeAllViews();
	}
}
