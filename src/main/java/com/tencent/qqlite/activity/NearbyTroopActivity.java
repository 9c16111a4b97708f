/*
 * An activity that shows a pull-to-refresh list of nearby groups (GroupInfo) for the integer
 * coordinates passed in the "lat" and "lon" intent extras. On create it builds the list, registers
 * two observers, and then shows a permission dialog, a GPS dialog or starts a refresh, depending
 * on a per-account preference and on isGpsUnavailable(). A refresh first shows the per-account
 * cache file read by loadTroops(), then asks LBSHandler for fresh data; saveTroops() writes that
 * same file. The adapter calls back into the create, bind and setLoadingState methods to build
 * rows, and groupList is the state that item clicks read and loading replaces.
 */
package com.tencent.qqlite.activity;

import NearbyGroup.GroupInfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.LBSHandler;
import com.tencent.qqlite.app.LBSObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.DisplayUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AdapterView;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import unnamed.NearbyLbsCallback;
import unnamed.NearbyFriendCallback;
import unnamed.DialogEnterConfirmListener;
import unnamed.DialogEnterSkipListener;
import unnamed.DialogEnterCancelListener;
import unnamed.GpsDialogDismissListener;
import unnamed.GpsDialogOpenListener;
import unnamed.GpsDialogCancelListener;
import unnamed.TroopItemHolder;
import unnamed.TroopAdapter;
import unnamed.LoadingViewHolder;
import unnamed.RefreshHandler;

public class NearbyTroopActivity extends IphoneTitleBarActivity implements View.OnClickListener,AdapterView.OnItemClickListener, OverScrollViewListener {
    /**
     * Same value as the 1000 ms literal that refreshTroops() and onOverScrollRefresh() use when
     * posting message 2.
     */
    static final int DELAY_WHEN_NET_UNAVAILABLE = 1000;
    static final int DELAY_WHEN_REFRESH_SUCCESS = 800;
    private static final int DIALOG_ENTER = 0;
    private static final int DIALOG_OPEN_GPS = 1;
    private static final String FILE_NAME_SUFFIX = "_troops.nb";
    static final int MAX_COUNT = 3000;
    /**
     * Message ids sent to RefreshHandler: 1 is posted 800 ms after a successful refresh, and 2 is
     * posted 1000 ms after a request cannot be sent.
     */
    static final int MSG_HIDE_PROGRESS = 1;
    static final int MSG_HIDE_WHEN_NET_UNAVAILABLE = 2;
    private static final String NEAR_TROOP_LAST_REFRESH_TIME = "near_troop_last_refresh_time";
    public static final String PARAM_LAT_VALUE = "lat";
    public static final String PARAM_LON_VALUE = "lon";
    public static final String TAG = "NearbyTroopActivity";
    /**
     * Pixel offset passed to QQToast.showWithOffset, computed once in onCreate.
     */
    private int toastOffset;
    public TroopAdapter adapter;
    /**
     * Rows shown as groups, read by position in onItemClick. loadTroops() replaces this reference
     * with the cached list when one is read.
     */
    public ArrayList groupList = new ArrayList();
    private LBSHandler lbsHandler;
    public XListView listView;
    /**
     * Coordinates as int intent extras. Both default to 0 when the extra is absent, and are
     * forwarded unchanged to LBSHandler.getNearbyTroops.
     */
    private int latitude = 0;
    private int longitude = 0;
    private RefreshHandler handler = new RefreshHandler(this);
    private PullRefreshHeader refreshHeader;
    private LBSObserver lbsObserver = new NearbyLbsCallback(this);
    private FriendListObserver friendListObserver = new NearbyFriendCallback(this);

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        latitude = getIntent().getIntExtra("lat", 0);
        longitude = getIntent().getIntExtra("lon", 0);
        setContentView(R.layout.nearby_troops);
        // Footer height minus 5dp. For example, a 40px footer at density 2 gives 40 - 10 = 30px.
        toastOffset = getResources().getDimensionPixelSize(R.dimen.overscroll_footer_height) - (int)DisplayUtils.convertDpToPixel(this.getActivity(), 5);
        // lbsHandler is only assigned when the runtime is a QQAppInterface.
        if(this.getAppRuntime() instanceof QQAppInterface) {
            this.lbsHandler = (LBSHandler)((QQAppInterface)this.getAppRuntime()).getBusinessHandler(QQAppInterface.LBS_HANDLER);
        }

        this.initViews();
        this.addObserver(this.friendListObserver);
        this.addObserver(this.lbsObserver);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String uin = this.app.getAccount();
        // The permission flag is stored under a string resource key with the account appended, so
        // each account answers the dialog separately. Dialog 1 is DIALOG_OPEN_GPS and dialog 0 is
        // DIALOG_ENTER.
        if(preferences.getBoolean(this.getString(R.string.PREF_ALLOW_LOCATE_FOR_NEARBY_TROOP_KEY) + uin, false)) {
            if(this.isGpsUnavailable()) {
                this.showDialog(1);
            }
            else {
                refreshTroops();
            }
        }
        else {
            this.showDialog(0);
        }
    }

    private void initViews() {
        this.setTitle("附近的群");
        this.listView = (XListView)this.findViewById(R.id.xlistview);
        this.listView.setContentBackground(R.drawable.skin_bg);
        this.refreshHeader = (PullRefreshHeader)LayoutInflater.from(this).inflate(R.layout.pull_to_refresh_header, this.listView, false);
        // The inflated header is attached as the over-scroll header, and this activity receives
        // its pull, release and refresh callbacks.
        this.listView.setOverScrollHeader(this.refreshHeader);
        this.listView.setOverScrollListener(this);
        this.adapter = new TroopAdapter(this, null);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Returns true only when the GPS provider is off and the SIM state is 5 (SIM_STATE_READY) and
     * the cell location is a CdmaCellLocation. In every other case it returns false, including a
     * null TelephonyManager.
     */
    private boolean isGpsUnavailable() {
        boolean gpsOpened = false;
        LocationManager locationManager = (LocationManager)this.app.getApplication().getSystemService("location");
        boolean hasLocateGuopro = false;
        try {
            // isProviderEnabled can throw; any Throwable is swallowed, which leaves gpsOpened
            // false.
            gpsOpened = locationManager.isProviderEnabled("gps");
        }
        catch(Throwable throwable) {}

        QLog.i("LBS", "GPS Open " + gpsOpened);
        TelephonyManager telephonyManager = (TelephonyManager)this.app.getApplication().getSystemService("phone");
        if(telephonyManager != null && telephonyManager.getSimState() == 5 && (telephonyManager.getCellLocation() instanceof CdmaCellLocation)) {
            hasLocateGuopro = true;
        }

        if(gpsOpened || !hasLocateGuopro) {
            return false;
        }
        return true;
    }

    /**
     * Cached groups are loaded and shown before the network request, so the list has content while
     * the title progress runs. If the request is not sent, message 2 is posted after 1000 ms
     * instead.
     */
    public void refreshTroops() {
        this.loadTroops();
        this.adapter.notifyDataSetChanged();
        this.startTitleProgress();
        if(!this.requestNearbyTroops(true)) {
            this.handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Returns false without contacting the server when NetworkUtil reports no network. Otherwise
     * it returns true after handing the request to LBSHandler, with isRefresh true for a full
     * refresh and false for loading more.
     */
    private boolean requestNearbyTroops(boolean isRefresh) {
        boolean requested = true;
        if(!NetworkUtil.isNetSupport(this)) {
            requested = false;
        }
        else {
            // Drops a pending message 1 from an earlier successful refresh so it is not delivered
            // while this request runs.
            this.handler.removeMessages(1);
            this.lbsHandler.getNearbyTroops(isRefresh, this.latitude, this.longitude);
        }
        return requested;
    }

    protected void onDestroy() {
        stopTitleProgress();
        // A null token removes every pending message and callback, so no delayed message reaches
        // the handler after destruction.
        this.handler.removeCallbacksAndMessages(null);
        this.removeObserver(this.lbsObserver);
        this.removeObserver(this.friendListObserver);
        super.onDestroy();
    }

    private void showToast(int type, String msg) {
        // Toasts are only shown while the activity is resumed; otherwise the message is dropped.
        if(this.isResume()) {
            QQToast.makeText(this, type, msg, 0).showWithOffset(this.toastOffset);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBtnLeft:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the end of groupList are treated as the load-more footer row. A
        // failed request shows a toast, and a sent one switches the adapter footer to its loading
        // state.
        if(position >= this.groupList.size()) {
            if(!this.requestNearbyTroops(false)) {
                this.showToast(1, this.getString(R.string.nearby_troops_failed_to_load));
            }else {
                this.adapter.showLoadingFooter = true;
                this.adapter.notifyDataSetChanged();
            }
        }else {
            this.onTroopItemClick(position);
        }
    }

    private void onTroopItemClick(int position) {
        GroupInfo groupInfo = (GroupInfo)this.groupList.get(position);
        // The group code is used both as the profile id and as troopCode. The 7 is passed through
        // to AllInOne as is, and faceId is narrowed to short.
        ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(String.valueOf(groupInfo.lCode), 7);
        allInOne.name = groupInfo.strName;
        allInOne.troopCode = String.valueOf(groupInfo.lCode);
        allInOne.faceId = (short)groupInfo.iFaceId;
        allInOne.location = groupInfo.strLocation;
        allInOne.intro = groupInfo.strIntro;
        ProfileActivity.openTroopProfile(this, allInOne);
    }

    public View createTroopItemView() {
        // The holder is stored as the view tag. bindTroopItem casts the tag back, so it must only
        // receive views built here.
        View view = this.getLayoutInflater().inflate(R.layout.nearby_troops_list_item, null);
        TroopItemHolder holder = new TroopItemHolder(null);
        holder.avatar = (ImageView)view.findViewById(R.id.ivavatar);
        holder.badge = (ImageView)view.findViewById(R.id.ivHotBadge);
        holder.name = (TextView)view.findViewById(R.id.tvTroopName);
        holder.memberSummary = (TextView)view.findViewById(R.id.tvMemberSummary);
        holder.intro = (TextView)view.findViewById(R.id.tvTroopIntro);
        view.setTag(holder);
        return view;
    }

    public View createLoadingItemView() {
        // Same tag pattern as createTroopItemView; setLoadingState expects a view created by this
        // method.
        View view = this.getLayoutInflater().inflate(R.layout.contact_footer, null);
        LoadingViewHolder holder = new LoadingViewHolder(null);
        holder.progress = (ProgressBar)view.findViewById(R.id.progress);
        holder.icon = (ImageView)view.findViewById(R.id.tvLabelIcon);
        holder.label = (TextView)view.findViewById(R.id.tvLabel);
        view.setTag(holder);
        return view;
    }

    public View createEmptyView() {
        View view = new View(this);
        // -1 for both dimensions is MATCH_PARENT, so the placeholder fills the list area.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        return view;
    }

    public void bindTroopItem(View view, GroupInfo groupInfo) {
        TroopItemHolder holder = (TroopItemHolder)view.getTag();
        // The avatar is looked up by the group code converted to a string.
        holder.avatar.setImageDrawable(this.app.getFaceDrawableWithOptions(String.valueOf(groupInfo.lCode), ((short)0), true, false, false));
        holder.name.setText(groupInfo.strName);
        // 0 is VISIBLE and 8 is GONE, so the badge appears only when bAlive is set.
        holder.badge.setVisibility((groupInfo.bAlive ? 0 : 8));
        holder.intro.setText(groupInfo.strIntro);
        holder.memberSummary.setText(this.buildMemberSummary(groupInfo));
    }

    public void setLoadingState(View view, boolean isLoading) {
        LoadingViewHolder holder = (LoadingViewHolder)view.getTag();
        // While loading, the spinner shows and the icon hides; otherwise the reverse, and the
        // label switches between the loading and load-more strings.
        holder.progress.setVisibility((isLoading ? 0 : 8));
        holder.icon.setVisibility((isLoading ? 8 : 0));
        holder.label.setText((isLoading ? R.string.nearby_troops_loading : R.string.nearby_troops_load_more));
    }

    /**
     * Paints a full-width image sized to the list height minus the header height and sets it as
     * the view background. With width 720, height 1000, density 2 and a 200x100 tips bitmap, the
     * tips image lands at x = 260, y = (1000 - 228) / 2 = 386. The group image ends 16px left of x
     * = 260 at y = 514, and the text baseline sits at y = 544.
     */
    public void setEmptyBackground(View view) {
        float density = this.getResources().getDisplayMetrics().density;
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.listView.getHeight() - this.refreshHeader.getHeight();
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Bitmap bitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.generic_empty_prompt_tips);
            Bitmap bitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.generic_empty_prompt_group);
            canvas.drawColor(this.getResources().getColor(R.color.skin_bg_default));
            canvas.drawBitmap(bitmap2, (width - bitmap2.getWidth()) / 2, (height - (bitmap2.getHeight() + bitmap2.getHeight() + 14 * density)) / 2, null);
            canvas.drawBitmap(bitmap3, (width - bitmap2.getWidth()) / 2 - bitmap3.getWidth() - 8 * density, (height + 14 * density) / 2, null);
            // The drawable wraps the same bitmap, so text drawn onto the canvas afterwards still
            // appears in it. Gravity 17 is CENTER.
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
            drawable.setGravity(17);
            // Flag 1 is ANTI_ALIAS_FLAG.
            Paint paint = new Paint(1);
            paint.setColor(0xFF798089);
            paint.setTextSize(this.getResources().getDimension(R.dimen.refresh_header_text_size));
            canvas.drawText(this.getString(R.string.nearby_troops_empty_list_hint), (width - bitmap2.getWidth()) / 2, (height + 14 * density) / 2 + 15 * density, paint);
            view.setBackgroundDrawable(drawable);
        }
        catch(OutOfMemoryError e) {}
    }


    /**
     * Builds "<count>人  " and, when a location is present, appends "[icon] <location>", then
     * replaces the "[icon]" characters with an image. For 25 members the prefix "25人  " has length
     * 5, so the span covers characters 5 to 11.
     */
    private CharSequence buildMemberSummary(GroupInfo group) {
        String s = group.iMemberCnt + "人" + "  ";
        CharSequence summary = s;
        if(group.strLocation != null && group.strLocation.length() != 0) {
            String location = "[icon] " + group.strLocation;
            SpannableString spannableString = new SpannableString(s + location);
            // Alignment 1 is ALIGN_BASELINE, and span flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ImageSpan(this, R.drawable.chat_input_edittext_mini_rookie_b, 1), s.length(), "[icon]".length() + s.length(), 17);
            summary = spannableString;
        }
        return summary;
    }
    /**
     * On success it posts message 1 after 800 ms, shows result 0 in the header and stores the
     * current time for the header's last-refresh text. On failure it shows a toast and hides the
     * header instead.
     */
    public void onRefreshComplete(boolean success) {
        this.stopTitleProgress();
        if(success) {
            this.handler.sendEmptyMessageDelayed(1, 800);
            this.refreshHeader.showRefreshResult(0);
            this.saveLastRefreshTime(System.currentTimeMillis());
        }else {
            this.showToast(1, this.getString(R.string.nearby_troops_failed_to_load));
            this.listView.hideOverScrollHeader();
        }
    }

    private void saveLastRefreshTime(long time) {
        // The preferences file and the key share the same name; commit() writes synchronously.
        this.getActivity().getSharedPreferences("near_troop_last_refresh_time", 0).edit().putLong("near_troop_last_refresh_time", time).commit();
    }

    private long getLastRefreshTime() {
        // Returns 0 when no successful refresh has been recorded yet.
        return this.getActivity().getSharedPreferences(NEAR_TROOP_LAST_REFRESH_TIME, 0).getLong(NEAR_TROOP_LAST_REFRESH_TIME, 0);
    }

    @Override
    public void onOverScrollUp(int on, View onView, ListView listView) {
        this.refreshHeader.showPullToRefresh(this.getLastRefreshTime());
    }

    @Override
    public void onOverScrollDown(int on, View onView, ListView listView) {
        this.refreshHeader.showReleaseToRefresh(this.getLastRefreshTime());
    }

    @Override
    public boolean onOverScrollRefresh(int on, View onView, ListView listView) {
        this.refreshHeader.showRefreshing(this.getLastRefreshTime());
        // stopTitleProgress() is always called here. A new request is sent only when it returns
        // false, and message 2 follows only if that request also cannot be sent. The method always
        // returns true.
        if(!this.stopTitleProgress() && !this.requestNearbyTroops(true)) {
            this.handler.sendEmptyMessageDelayed(2, 1000);
        }
        return true;
    }

    @Override
    public void onOverScrollEnd(int on, View onView, ListView listView) {
    }

    public void saveTroops(ArrayList troops) {
        ObjectOutputStream os = null;
        try {
            // One file per account, named by the account plus "_troops.nb"; mode 0 is
            // MODE_PRIVATE, which overwrites any earlier file.
            os = new ObjectOutputStream(this.openFileOutput(this.app.getAccount() + FILE_NAME_SUFFIX, 0));
            os.writeObject(troops);
            // Failures are only printed. The finally block closes the stream if it was opened,
            // even when writing failed.
            os.flush();
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }finally {
            if(os != null) {
                try {
                    os.close();
                }catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the list that saveTroops() wrote for the same account. On any failure, including a
     * missing file or an unknown class, groupList keeps its current contents.
     */
    private void loadTroops() {
        ArrayList troops = null;
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(this.openFileInput(this.app.getAccount() + FILE_NAME_SUFFIX));
            troops = (ArrayList) is.readObject();
        }catch(StreamCorruptedException e) {
            e.printStackTrace();
        }catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        }catch(ClassNotFoundException e) {
            e.printStackTrace();
        }finally {
            if (is != null) {
                try {
                    is.close();
                }catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a non-null result replaces groupList, so a failed read never clears rows already
        // shown.
        if(troops != null) {
            this.groupList = troops;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String uin = this.app.getAccount();
        switch(id) {
            case DIALOG_ENTER: {
                // For DIALOG_ENTER, the confirm listener runs on dismiss. The right button is
                // relabelled and given a skip listener, and the left one a later/cancel listener,
                // replacing the plain labels createDialog set.
                dialog = this.createDialogByResId(R.string.nearby_troops_guide_title, R.string.nearby_troops_request_gps_permission_message, new DialogEnterConfirmListener(this, preferences, uin));
                TextView rightBtn = (TextView)dialog.findViewById(R.id.tvMMBtnRight);
                if(rightBtn != null) {
                    rightBtn.setText(R.string.nearby_troops_guide_scan);
                    rightBtn.setOnClickListener(new DialogEnterSkipListener(this, preferences, uin, dialog));
                }
                TextView leftBtn = (TextView)dialog.findViewById(R.id.tvMMBtnLeft);
                if(leftBtn != null) {
                    leftBtn.setText(R.string.nearby_troops_guide_later);
                    leftBtn.setOnClickListener(new DialogEnterCancelListener(this, dialog));
                }
                break;
            }
            case DIALOG_OPEN_GPS: {
                // For DIALOG_OPEN_GPS, the left button gets the open listener and the right button
                // the cancel listener. The dismiss listener covers every other way the dialog
                // closes.
                dialog = this.createDialogByResId(android.R.string.dialog_alert_title, R.string.nearby_troop_gps_open_guide, new GpsDialogDismissListener(this));
                View ivOk = dialog.findViewById(R.id.tvMMBtnLeft);
                if(ivOk != null) {
                    ivOk.setOnClickListener(new GpsDialogOpenListener(this, dialog));
                }
                View ivCancel = dialog.findViewById(R.id.tvMMBtnRight);
                if(ivCancel != null) {
                    ivCancel.setOnClickListener(new GpsDialogCancelListener(this, dialog));
                }
                break;
            }
            default: {
                break;
            }
        }
        return dialog;
    }

    /**
     * Resolves both string resources and delegates to createDialog.
     */
    public Dialog createDialogByResId(int titleId, int messageId, DialogInterface.OnDismissListener listener) {
        return this.createDialog(this.getResources().getString(titleId), this.getResources().getString(messageId), listener);
    }

    /**
     * Fills the common template with the title, the message, OK on the left button and Cancel on
     * the right. Each view is looked up by id and skipped if absent, and the dismiss listener is
     * attached last.
     */
    public Dialog createDialog(String title, String message, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(R.layout.common_dialog_template);
        TextView titleTxt = (TextView)dialog.findViewById(R.id.tvMMTitle);
        if(titleTxt != null) {
            titleTxt.setText(title);
        }
        TextView msgTxt = (TextView)dialog.findViewById(R.id.tvMMText);
        if(msgTxt != null) {
            msgTxt.setText(message);
        }
        TextView button2 = (TextView)dialog.findViewById(R.id.tvMMBtnLeft);
        if(button2 != null) {
            button2.setText(android.R.string.ok);
        }
        TextView button = (TextView)dialog.findViewById(R.id.tvMMBtnRight);
        if(button != null) {
            button.setText(android.R.string.cancel);
        }
        dialog.setOnDismissListener(listener);
        return dialog;
    }
}
