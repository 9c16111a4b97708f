/*
 * Shows a map screen in one of two modes, chosen by whether the launching intent carries both a
 * latitude and a longitude. With both, the map centers on that point and a bubble anchored there
 * shows either the given label text or a reverse-geocoded address. Without them, a fixed pin and
 * shadow stay on screen, and each reported map move to a new point starts an address lookup and a
 * pin bounce. onCreate must run its steps in order: resolve the account runtime, read the extras
 * into fields, build the views from those fields, then locate or center. Touch events pass through
 * a gesture detector, so a double tap zooms in. The hasCoordinates flag steers layout, titles,
 * button states and map-move handling throughout.
 */
package com.tencent.qqlite.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.tencent.common.app.AbsAppInter;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.LBSObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ReverseGeocode;
import com.tencent.qqlite.widget.QQMapView;
import com.tencent.qqlite.widget.QQMapView.QQMapViewObserver;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.theme.SkinnableActivityProcesser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import mqq.app.AccountNotMatchException;

import unnamed.BubbleClickListener;
import unnamed.ConfirmClickListener;
import unnamed.CancelClickListener2;
import unnamed.LeftViewClickListener;
import unnamed.RetryClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;
import unnamed.MyLocationClickListener;
import unnamed.LocateRunnable;
import unnamed.LbsObserverImpl;
import unnamed.DialogDismissListener2;
import unnamed.ReverseGeocodeTask;

/**
 * Registers itself as the map view's observer in initViews, so scroll-start and map-moved
 * callbacks arrive here; the skin callbacks are left empty.
 */
public class QQMapActivity extends MapActivity implements QQMapView.QQMapViewObserver,
        SkinnableActivityProcesser.Callback {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int LOCATING_POS = 0;
	private static final int LOCATING_FAILED = 1;
	private GestureDetector gestureDetector;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP in dispatchTouchEvent.
	 */
	boolean touching;
	/**
	 * Point of the last started address lookup in pick mode; isNearLastPoint seeds it on its first
	 * call and onMapMoved replaces it afterwards.
	 */
	GeoPoint lastPoint;
	public QQAppInterface appInterface;
    public View bubbleView;
    double latitude;
    double longitude;
    String locationText;
    public TextView addressText;
    Drawable markerDrawable;
    public ImageView pinImage;
    public ImageView shadowImage;
    Animation pinAnimation;
    Animation shadowAnimation;
    public QQMapView mapView;
    public MapController mapController;
    /**
     * True only when both the "lat" and "lon" extras were present; initViews, bindListeners and
     * the locate callbacks all branch on it.
     */
    public boolean hasCoordinates = false;
    String url;
    /**
     * Reset to empty each time updateAddress starts a lookup, before any result can arrive.
     */
    public String address = ""; 
    public boolean loading;
    SkinnableActivityProcesser skinProcesser;
    private View overlayView;
    private TextView overlayText;
    private TextView bubbleText;
    float density;
    public boolean locateFailed = false;
    /**
     * Both helpers receive this activity at construction; the observer is registered in onCreate
     * and removed in onDestroy.
     */
    private Runnable locateRunnable = new LocateRunnable(this);
    LBSObserver lbsObserver = new LbsObserverImpl(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An Error thrown by the map activity's own setup is caught, a toast is shown and the
        // activity finishes; the early return leaves every later field null, which is why
        // onDestroy and the observer helpers null-check.
        try {
            super.onCreate(savedInstanceState);
        } catch (Error e) {
            QQToast.makeText(this, R.string.qb_map_notice_text, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        skinProcesser = new SkinnableActivityProcesser(this, this);
        Intent intent = getIntent();
        String uin = intent.getStringExtra("uin");
        try {
					// Looks up the app runtime for the account named by the "uin" extra; on an
					// account mismatch the screen closes before any view is built.
					appInterface = (QQAppInterface) ((BaseApplicationImpl) BaseApplication.getContext()).getAppRuntime(uin);
				} catch (AccountNotMatchException e2) {
					finish();
					return;
				}
        // initViews reads hasCoordinates, latitude and longitude, so the extras must be parsed
        // first; moveToLocation needs the controller and bubble made by initViews, so it must come
        // after.
        initFromIntent();
        initViews();
        registerObserver(lbsObserver);
        // Pick mode searches for the device position; view mode centers on the given coordinate.
        if (!hasCoordinates) {
            startLocating();
        } else {
            moveToLocation(latitude, longitude);
        }
        // dispatchTouchEvent passes every event to this detector, whose listener zooms in on a
        // double tap outside the zoom controls.
        gestureDetector = new GestureDetector(this, new QQMapActivity$OnDoubleClick(this));
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction("android.intent.action.SCREEN_OFF");
    }

    @Override
    protected void onResume() {
    	 super.onResume();
			// Stops the app's notification while this screen is in front.
			if(appInterface!=null){
				appInterface.stopNotification();
			}
			if(!BaseActivity.mAppForground){
    	   	BaseActivity.mAppForground=true;
    	}
    }

    @Override
    protected void onStop()
    {
      super.onStop();
      if(this.appInterface != null)
      {
        // Decremented only when appInterface is set, matching the guarded increment in onStart so
        // the shared visible count stays balanced.
        AbsAppInter.visibleActCnt = -1 + AbsAppInter.visibleActCnt;
      }
      
      // Recomputes the foreground flag that onResume forces to true.
      BaseActivity.mAppForground = BaseActivity.isAppOnForeground(this);
    }

    @Override
    protected void onStart()
    {
      super.onStart();
      if(this.appInterface != null)
      {
        AbsAppInter.visibleActCnt = 1 + AbsAppInter.visibleActCnt;
      }
    }
    
    
    @Override
    protected void onDestroy()
    {
      super.onDestroy();
      if (this.skinProcesser != null) {
        this.skinProcesser.destory();
      }
      if (mapView != null) {
        mapView.release();
      }
      // Removes the observer added in onCreate; a no-op when appInterface was never set.
      unregisterObserver(lbsObserver);
    }
    
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

    /**
     * Centers the map and fills the bubble; bubbleText and bubbleView exist only in the
     * coordinates branch of initViews, which is the only case in which onCreate calls this.
     */
    private void moveToLocation(double lat, double lng) {
        if (mapController != null) {
            // Degrees become integer microdegrees, truncated toward zero; for example 22.5431
            // becomes 22543100.
            GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
            mapController.setCenter(point);
            // With no "loc" text the address is fetched asynchronously into the bubble without a
            // pin bounce; otherwise the given text is shown with the bubble's separators.
            if (locationText == null || locationText.length() <= 0) {
                updateAddress(point, bubbleText, false);
            } else {
                bubbleText.setText(locationText);
                bubbleText.setVisibility(View.VISIBLE);
                bubbleView.findViewById(R.id.popup_split).setVisibility(View.VISIBLE);
                bubbleView.findViewById(R.id.popup_linn).setVisibility(View.VISIBLE);
            }
        }
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // counts down once per coordinate present; zero means both were given
        int falgHasCoodinates = 2;
        String lat = bundle.getString("lat");
        if (lat != null) {
            // Double.valueOf throws NumberFormatException for text that is not a number, which is
            // not caught here.
            latitude = Double.valueOf(lat);
            falgHasCoodinates--;
        }
        
        String lng = bundle.getString("lon");
        if (lng != null) {
            longitude = Double.valueOf(lng);
            falgHasCoodinates--;
        }
        
        if (falgHasCoodinates == 0) {
            hasCoordinates = true;
        }
        
        // url is the target for openInMaps; locationText is the label used by moveToLocation.
        url = bundle.getString("url");
        locationText = bundle.getString("loc");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        // Reverse mode with one repeat makes the pin and shadow rise and then return once per
        // play.
        pinAnimation = AnimationUtils.loadAnimation(this, R.anim.map_pin_lift);
        pinAnimation.setRepeatMode(Animation.REVERSE);
        pinAnimation.setRepeatCount(1);
        shadowAnimation = AnimationUtils.loadAnimation(this, R.anim.map_shadow_lift);
        shadowAnimation.setRepeatMode(Animation.REVERSE);
        shadowAnimation.setRepeatCount(1);
    }

    public void openInMaps() {
        // Short-circuit order: the maps app is tried first, the browser only if that fails, and
        // the toast only if both fail.
        if (!tryOpenMapsApp(url) && !tryOpenBrowser(url)) {
            Toast.makeText(getApplicationContext(), R.string.qb_map_notice_text, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean tryOpenMapsApp(final String url) {
        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Targets one specific maps activity by package and class; if it is not installed the
        // start throws ActivityNotFoundException.
        mapsIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            super.startActivityForResult(mapsIntent, 0);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private boolean tryOpenBrowser(final String url) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            super.startActivityForResult(browseIntent, 0);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void initViews() {
        setContentView(R.layout.qq_map);
        mapView = (QQMapView) findViewById(R.id.mapView);
        addressText = (TextView) findViewById(R.id.address);
        pinImage = (ImageView) findViewById(R.id.pin);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin);
        pinImage.setImageBitmap(bmp);
        // A bottom padding equal to the pin bitmap's height lifts the drawn image by that height;
        // the shadow uses the same padding so the two stay aligned.
        pinImage.setPadding(0, 0, 0, bmp.getHeight());
        shadowImage = (ImageView) findViewById(R.id.shadow);
        shadowImage.setImageResource(R.drawable.map_shadow);
        shadowImage.setPadding(0, 0, 0, bmp.getHeight());
        // Pick mode shows the fixed pin and shadow; view mode hides them and the address line, and
        // adds a bubble pinned to the coordinate instead.
        if (!hasCoordinates) {
            pinImage.setVisibility(View.VISIBLE);
            shadowImage.setVisibility(View.VISIBLE);
        } else {
            pinImage.setVisibility(View.INVISIBLE);
            shadowImage.setVisibility(View.INVISIBLE);
            addressText.setVisibility(View.INVISIBLE);
            bubbleView = getLayoutInflater().inflate(R.layout.qq_map_bubble, null);
            // BOTTOM_CENTER places the bubble's bottom-center at lp.point, so the bubble sits
            // above the coordinate and moves with the map.
            MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER);
            lp.point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
            mapView.addView(bubbleView, lp);
            // Separators and text stay hidden until moveToLocation or the geocoding task supplies
            // content.
            bubbleView.findViewById(R.id.popup_split).setVisibility(View.INVISIBLE);
            bubbleView.findViewById(R.id.popup_linn).setVisibility(View.INVISIBLE);
            bubbleText = (TextView) bubbleView.findViewById(R.id.popup_text);
            bubbleText.setText("");
            bubbleText.setVisibility(View.INVISIBLE);
            bubbleText.setClickable(true);
            bubbleText.setOnClickListener(new BubbleClickListener(this));
        }
        // Built-in zoom controls are turned off because the layout's own zoom buttons are wired in
        // bindListeners.
        mapView.setBuiltInZoomControls(false);
        mapView.setObserver(this);
        mapController = mapView.getController();
        // Starts at zoom level 18 in both modes.
        mapController.setZoom(18);
        bindListeners();
        adjustLayers();
    }

    private void adjustLayers() {
        ViewGroup bar = (ViewGroup) findViewById(R.id.top_bar);
        if (bar != null) {
            enableSoftwareLayer(bar);
        }

        View zoomer = findViewById(R.id.zoomer);
        if (zoomer != null) {
            enableSoftwareLayer(zoomer);
        }

        TextView leftView = (TextView) findViewById(R.id.top_bar_left_btn);
        if (leftView != null) {
            enableSoftwareLayer(leftView);
        }

    }

    private void enableSoftwareLayer(View view) {
        if (view != null) {
            // setLayerType exists only from API 11, so it is looked up by reflection; any failure
            // is swallowed and the view keeps its default layer.
            if (Build.VERSION.SDK_INT > 10) {
                try {
                    Method m = view.getClass().getMethod("setLayerType", int.class, Paint.class);
                    // 1 is View.LAYER_TYPE_SOFTWARE
                    m.invoke(view, 1, null);
                } catch (Exception e) {
                }
            }
        }
    }

    private void bindListeners() {
        TextView leftView = (TextView) findViewById(R.id.top_bar_left_btn);
        // The back-button label comes from the "leftViewText" extra.
        leftView.setText(getIntent().getExtras().getString("leftViewText"));
        leftView.setOnClickListener(new LeftViewClickListener(this));
        TextView topTitle = (TextView) findViewById(R.id.top_bar_title);
        if (hasCoordinates) {
            topTitle.setText(R.string.qb_map_title);
        } else {
            topTitle.setText(R.string.qb_map_choose_location);
        }

        TextView rightView = (TextView) findViewById(R.id.top_bar_right_btn);
        // Hidden until a locate callback shows it; its click listener stays the same whether the
        // label reads confirm or retry.
        rightView.setVisibility(View.INVISIBLE);
        rightView.setText(R.string.qb_map_confirm);
        rightView.setOnClickListener(new RetryClickListener(this));
        ImageView zoomInBtn = (ImageView) findViewById(R.id.zoom_in);
        zoomInBtn.setOnClickListener(new ZoomInClickListener(this));
        ImageView zoomOutBtn = (ImageView) findViewById(R.id.zoom_out);
        zoomOutBtn.setOnClickListener(new ZoomOutClickListener(this));
        ImageView myLocBtn = (ImageView) findViewById(R.id.my_location);
        myLocBtn.setOnClickListener(new MyLocationClickListener(this));
    }
	
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The idle notification is shown only when a runtime with an account is present.
        if ((appInterface != null) && (appInterface.getAccount() != null)) {
            appInterface.showIdleNotification(this);
        }
    }

    private void updateAddress(GeoPoint gp, TextView result, boolean updateDesLabel) {
        // The task receives this activity, the point and the target text view; address is cleared
        // right after it is started, and the pin bounces only when the caller asks.
        ReverseGeocodeTask task = new ReverseGeocodeTask(this, gp, result);
        task.execute(gp);
        address = "";
        if (updateDesLabel) {
            playPinAnimation();
        }
    }

    public void playPinAnimation() {
        // Animates only while the pin is visible, which is the case in pick mode.
        if (pinImage.getVisibility() == View.VISIBLE) {
            pinImage.startAnimation(pinAnimation);
            shadowImage.startAnimation(shadowAnimation);
        }
    }

    /**
     * Public entry point to the blocking address lookup below.
     */
    public String getAddressAt(GeoPoint gp) {
        return queryAddress(gp);
    }
    
    private String queryAddress(GeoPoint gp) {
        // Lookup order is ReverseGeocode first, then the platform Geocoder if that gave null or an
        // empty list, then ReverseGeocode again only if Geocoder threw IOException; up to 3
        // results are requested and only the first is used, and "" is returned when nothing is
        // found.
        List<Address> gp2addr = ReverseGeocode.getFromLocation(getApplicationContext(), (double) gp.getLatitudeE6() / 1e6,
                (double) gp.getLongitudeE6() / 1e6, 3);
        if (gp2addr == null || gp2addr.size() <= 0) {
            Geocoder gc = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                gp2addr = gc.getFromLocation((double) gp.getLatitudeE6() / 1e6, (double) gp.getLongitudeE6() / 1e6,
                        3);
            } catch (IOException e) {
                gp2addr = ReverseGeocode.getFromLocation(getApplicationContext(), (double) gp.getLatitudeE6() / 1e6,
                        (double) gp.getLongitudeE6() / 1e6, 3);
            }
        }

        if (gp2addr != null && gp2addr.size() > 0) {
            Address foundAddress = gp2addr.get(0);
            if (foundAddress != null) {
                return formatAddress(foundAddress);
            }
        }
        return "";
    }

    private String formatAddress(Address foundAddress) {
        String address = "";
        if (foundAddress != null) {
            StringBuilder addrBuilder = new StringBuilder();
            addrBuilder.append(nullToEmpty(foundAddress.getCountryName()));
            addrBuilder.append(nullToEmpty(foundAddress.getAdminArea()));
            addrBuilder.append(nullToEmpty(foundAddress.getSubLocality()));
            String thoroughfare = nullToEmpty(foundAddress.getThoroughfare());
            if (thoroughfare.length() > 0) {
                addrBuilder.append(thoroughfare);
                addrBuilder.append(nullToEmpty(foundAddress.getSubThoroughfare()));
            } else if (foundAddress.getMaxAddressLineIndex() > -1) {
                addrBuilder.append(nullToEmpty(foundAddress.getAddressLine(0)));
            }
            address = addrBuilder.toString();
        }
        return address;
    }

    private String nullToEmpty(final String value) {
        // Treats both null and the literal text "null" in any letter case as missing.
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only plain down and up actions change the touching flag; other actions leave it
        // unchanged.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            break;
        case MotionEvent.ACTION_UP:
            touching = false;
            break;
        }
        // The detector sees each event before normal dispatch; its return value is ignored, so it
        // never consumes a touch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    
    private void registerObserver(BusinessObserver ob) {
        if (appInterface != null) {
            appInterface.addObserver(ob);
        }
    }
	
    private void unregisterObserver(BusinessObserver ob) {
        if (appInterface != null) {
            appInterface.removeObserver(ob);
        }
    }

    public void retryLocate() {
        startLocating();
    }
    
    public void startLocating() {
        // showDialog builds the progress dialog through onCreateDialog on first use and reuses it
        // afterwards; the locate work then runs through the app runtime's task executor.
        showDialog(LOCATING_POS);
        appInterface.executeTask(locateRunnable);
    }


	public void onLocateSuccess() {
		// Success clears the failure flag and, in pick mode, shows the right button as confirm.
		locateFailed = false;
		findViewById(2131297344).setVisibility(View.VISIBLE);
		if (!hasCoordinates) {
			TextView rightView = (TextView) findViewById(R.id.top_bar_right_btn);
			rightView.setVisibility(View.VISIBLE);
			rightView.setText(R.string.qb_map_confirm);
		}
	}

	public void onLocateFailed() {
		// Failure shows the retry dialog and, in pick mode, turns the right button into retry.
		locateFailed = true;
		showDialog(LOCATING_FAILED);
		if (!hasCoordinates) {
			findViewById(2131297344).setVisibility(View.INVISIBLE);
			TextView rightView = (TextView) findViewById(R.id.top_bar_right_btn);
			rightView.setVisibility(View.VISIBLE);
			rightView.setText(R.string.qb_map_retry);
		}
	}

	/**
	 * On the first call this inflates an overlay bubble with a looping loading indicator and adds
	 * it at gp; later calls only move it with updateViewLayout, and the text is set on every call.
	 */
	public void showOverlay(GeoPoint gp, String text) {
		MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER);
		lp.point = gp;
		if (overlayView == null) {
			overlayView = getLayoutInflater().inflate(R.layout.qq_map_bubble, null);
			mapView.addView(overlayView, lp);
			overlayText = (TextView) overlayView.findViewById(R.id.popup_text);
			overlayText.setClickable(false);
			overlayText.setCompoundDrawables(null, null, null, null);
			overlayText.setCompoundDrawablePadding(0);
			overlayText.setVisibility(View.INVISIBLE);
			overlayView.findViewById(R.id.popup_split).setVisibility(View.GONE);
			overlayView.findViewById(R.id.popup_linn).setVisibility(View.GONE);
			ImageView spaceInside = (ImageView) overlayView.findViewById(R.id.map_space_inside);
			spaceInside.setImageResource(R.drawable.loading);
			spaceInside.setBackgroundDrawable(null);
			ImageView indicator = (ImageView) overlayView.findViewById(R.id.loading);
			Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			// The fade-in runs for 800 ms, and the final repeat count of INFINITE keeps it
			// looping.
			fadeIn.setDuration(800);
			fadeIn.setRepeatCount(2);
			fadeIn.setRepeatCount(Animation.INFINITE);
			indicator.startAnimation(fadeIn);
		} else {
			mapView.updateViewLayout(overlayView, lp);
		}
		if (overlayText != null) {
			overlayText.setText(text);
		}
	}


    
    /**
     * The first call only stores gp and returns false; later calls compare against lastPoint
     * without changing it, leaving onMapMoved to update it.
     */
    boolean isNearLastPoint(GeoPoint gp) {
        if (lastPoint == null) {
            lastPoint = gp;
            return false;
        }
        return isNear(lastPoint, gp);
    }

    private boolean isNear(final GeoPoint gp1, final GeoPoint gp2) {
        if (gp1 == null || gp2 == null) {
            return false;
        }
        // Coordinates are integer microdegrees, so a difference below 1 means equality; 22543100
        // and 22543101 differ by 1 and are not near.
        if (Math.abs(gp1.getLatitudeE6() - gp2.getLatitudeE6()) < 1
                && Math.abs(gp1.getLongitudeE6() - gp2.getLongitudeE6()) < 1) {
            return true;
        }
        return false;
    }



    @Override
    public void onMapMoved(GeoPoint point) {
        // Only pick mode reacts, and a point equal to the last one starts no new lookup; otherwise
        // the point is recorded, then geocoded into the address line with a pin bounce.
        if (!hasCoordinates && !isNearLastPoint(point)) {
            lastPoint = point;
            updateAddress(point, addressText, true);
        }
    }

    @Override
    public void onMapScrollStart(GeoPoint point) {
        // The address line is hidden as soon as a scroll begins.
        addressText.setVisibility(View.INVISIBLE);
    }
    /**
     * Bounds are inclusive on all four edges; the boxed Float values are unboxed for each
     * comparison.
     */
    boolean isInside(final Rect rect, final MotionEvent ev) {
        Float evX = ev.getX();
        Float evY = ev.getY();
        if (evX >= rect.left && evX <= rect.right && evY >= rect.top && evY <= rect.bottom) {
            return true;
        }
        return false;
    }
    
    @Override
	public void onPreThemeChanged() {

    }

	@Override
	public void onPostThemeChanged() {
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids yield null.
        Dialog dialog = null;
        switch (id) {
        case LOCATING_POS:
            dialog = createProgressDialog(getString(R.string.qb_map_locating));
            break;
        case LOCATING_FAILED:
            // The retry dialog's buttons are looked up in its inflated layout, and each listener
            // receives both the activity and the dialog.
            dialog = createConfirmDialog(R.string.qb_map_locate_failed, R.string.qb_map_retry_send_loc_or_not,
                    new DialogDismissListener2(this));
            View confirmBtn = dialog.findViewById(R.id.confirm_btn);
            if (confirmBtn != null) {
                confirmBtn.setOnClickListener(new ConfirmClickListener(this, dialog));
            }
            View cancelBtn = dialog.findViewById(R.id.cancle_btn);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(new CancelClickListener2(this, dialog));
            }
            break;
        }
        return dialog;
    }
    
    public Dialog createProgressDialog(String text) {
        // Progress dialog with the shared dialog style; the text is set only if the layout has the
        // text view.
        Dialog dialog = new Dialog(this, R.style.common_progress_dlossnew);
        dialog.setContentView(R.layout.progress);
        TextView progress_text = (TextView)dialog.findViewById(R.id.dialog_text);
        if (progress_text != null) {
            progress_text.setText(text);
        }
        return dialog;
    }
	
    public Dialog createConfirmDialog(final int title, final int msg, final DialogInterface.OnDismissListener listener) {
        // Resolves the two string resources before building the dialog.
        return buildDialog(getResources().getString(title), getResources().getString(msg), listener);
    }

    public Dialog buildDialog(final String title, final String message, final DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(this, R.style.common_progress_dlossnew);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        if (dialogTitle != null) {
            dialogTitle.setText(title);
        }
        TextView dialogMsg = (TextView)dialog.findViewById(R.id.dialog_text);
        if (dialogMsg != null) {
            dialogMsg.setText(message);
        }
        TextView dialog_confirm = (TextView) dialog.findViewById(R.id.confirm_btn);
        if (dialog_confirm != null) {
            // Button labels are fixed to retry and cancel whatever title and message the caller
            // passes.
            dialog_confirm.setText(R.string.qb_map_retry);
        }
        TextView dialog_cancle = (TextView) dialog.findViewById(R.id.cancle_btn);
        if (dialog_cancle != null) {
            dialog_cancle.setText(R.string.cancel);
        }
        // The dismiss listener runs however the dialog is closed, including by a button or the
        // back key.
        dialog.setOnDismissListener(listener);
        return dialog;
    }
}
