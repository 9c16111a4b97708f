/*
 * Scans nearby devices over Bluetooth Low Energy for other users, looks up each discovered
 * identifier through a contact search, and shows each matching profile as a page in a swipeable
 * pager, from which the user can add the person as a friend or open a chat. The BLE discovery
 * callback skips identifiers it has already recorded, starts one search per new identifier and
 * counts it in pendingSearchCount. The search listener counts the answer down, builds a profile
 * for each record and posts addResult plus setState(3) to the UI thread. checkNoResult switches to
 * the no-result screen once the helper is idle and nothing usable has arrived. setState moves
 * between state codes 0 to 4, each showing one layout. The destroyed flag stops async callbacks
 * from acting after doOnDestroy, which also restores the process-wide GIF delay changed by
 * loadScanningIcon.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.ProfileActivity;
import SummaryCard.RespSearch;
import SummaryCard.SearchInfo;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager$OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.AbstractGifImage;
import com.tencent.image.AbstractGifImage.DoAccumulativeRunnable;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawable.URLDrawableOptions;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.addfriend.AddFriendPage;
import com.tencent.mobileqq.activity.contact.addcontact.ContactSearchFacade;
import com.tencent.mobileqq.addfriend.AddFriendDownloader;
import com.tencent.mobileqq.addfriend.ble.AddFriendBLEHelper;
import com.tencent.mobileqq.addfriend.ble.AddFriendBLEHelper$DiscoverFriendCallback;
import com.tencent.mobileqq.addfriend.ble.BLEUtils;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskAfterExtraLogic;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.util.ThreadPriorityManager;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.CirclePageIndicator;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddFriendByTouchActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Prefix shared by every log line written by this activity.
     */
    static final String TAG = "qqble_" + AddFriendByTouchActivity.class.getSimpleName();
    // 没蓝牙
    private FrameLayout blueOffLayout;
    // 没结果
    private FrameLayout noResultLayout;
    // 正在搜索
    private FrameLayout scanningLayout;
    // 有结果
    private FrameLayout resultLayout;

    /**
     * Created on first use in doOnActivityResult and reused afterwards; only its content and
     * listener are reset each time.
     */
    QQWearCustomDialog resultDialog;

    /**
     * The one layout currently made visible; setState hides it before choosing the next one.
     */
    private ViewGroup currentLayout;

    private ViewPager resultPager;
    private AddFriendByTouchActivity$ResultPagerAdapter resultAdapter;
    CirclePageIndicator pageIndicator;
    private TextView statusText;
    private Button enableBluetoothButton;
    private Button retryButton;

    private URLImageView scanningImage;
    private Drawable placeholderDrawable;

    /**
     * Backs the pager adapter. Index 0 holds a null placeholder added in initViews, so real
     * profiles start at index 1 and an adapter count of 1 means no results yet.
     */
    private List resultList = new ArrayList();

    /**
     * State codes used by setState: 0 Bluetooth off, 1 no result, 2 scanning, 3 results, 4
     * Bluetooth error. It starts at 2 to match currentLayout being set to scanningLayout in
     * initViews, so an early setState(2) returns at once.
     */
    private int viewState = 2;

    public QQAppInterface qqApp;

    AddFriendBLEHelper bleHelper;
    ContactSearchFacade searchFacade;

    /**
     * Identifiers already accepted by onDeviceFound, so each is searched at most once;
     * checkNoResult also reads its size.
     */
    final Set discoveredUins = new HashSet();
    /**
     * Raised once for each search started and lowered once for each answer, whatever the outcome;
     * 0 means every search has answered.
     */
    int pendingSearchCount = 0;

    /**
     * Set first in doOnDestroy; the search listener and the runnables it posts check it before
     * touching views.
     */
    boolean destroyed = false;

    /**
     * Captured when the instance is built, before loadScanningIcon overwrites the static delay, so
     * doOnDestroy can put it back.
     */
    private final int originalDelay = AbstractGifImage.DoAccumulativeRunnable.DELAY;

    /**
     * Registered lazily on the first switch to state 3 and removed in doOnDestroy only if it was
     * registered.
     */
    private MyFriendListObserver friendListObserver = null;

    /**
     * Forwards pager events to the circle indicator, except that selecting the placeholder page
     * closes the screen.
     */
    private ViewPager$OnPageChangeListener pageChangeListener = new ViewPager$OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            AddFriendByTouchActivity.this.pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is the null placeholder, so swiping back to it is how the user leaves once
            // results are shown.
            if (position == 0) {
                AddFriendByTouchActivity.this.finish();
                return;
            }
            AddFriendByTouchActivity.this.pageIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            AddFriendByTouchActivity.this.pageIndicator.onPageScrollStateChanged(state);
        }
    };

    /**
     * Decides whether to show the no-result screen; called after each search answer and when
     * discovery stops, from whatever thread delivers those callbacks.
     */
    final void checkNoResult() {
        // While discovery is still running, more devices may arrive, so nothing is decided yet; a
        // null helper means the screen is being torn down.
        if ((this.bleHelper == null) || (!this.bleHelper.isIdle())) {
            return;
        }
        if (this.destroyed) {
            return;
        }

        // Shows no-result when nothing was discovered, or when every issued search has answered
        // and the adapter still holds only the placeholder page.
        if ((this.discoveredUins.size() <= 0) || ((this.pendingSearchCount == 0) && (this.resultAdapter.getCount() <= 1))) {
            // setState changes view visibility, so it runs directly only on the main thread and is
            // posted there otherwise.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                setState(1);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddFriendByTouchActivity.this.setState(1);
                    }
                });
            }
        }
    }

    /**
     * Handles each contact search answer; each call matches one search started in onDeviceFound.
     */
    ContactSearchFacade.ISearchListener searchListener = new ContactSearchFacade.ISearchListener() {
        @Override
        public void onSearchResult(int searchType, boolean isSuccess, Object data, int resultCode, String message) {
            if (AddFriendByTouchActivity.this.destroyed) {
                return;
            }
            // Lowered before the outcome is checked, so failed and empty answers also count as
            // answered for checkNoResult.
            AddFriendByTouchActivity.this.pendingSearchCount -= 1;
            if ((isSuccess) && (resultCode == 0)) {
                RespSearch resp = (RespSearch) data;
                if ((resp.vRecords == null) || (resp.vRecords.isEmpty())) {
                    AddFriendByTouchActivity.this.checkNoResult();
                    QLog.i(AddFriendByTouchActivity.TAG, 2, "onSearchResult vRecords is empty");
                    return;
                }

                // More than one record is only logged; every record still gets its own page below.
                if (resp.vRecords.size() != 1) {
                    QLog.i(AddFriendByTouchActivity.TAG, 2, "onSearchResult vRecords size != 1");
                }

                for (int i = 0; i < resp.vRecords.size(); i++) {
                    // The profile is built on the callback thread and captured as final so the
                    // posted runnable can add it on the UI thread.
                    final ProfileActivity.AllInOne profile = AddFriendByTouchActivity.this.buildProfileItem((SearchInfo) resp.vRecords.get(i), AddFriendByTouchActivity.this.qqApp.getCurrentAccountUin(), resp.vSecureSig);
                    AddFriendByTouchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable can run after teardown, so the flag is checked again at
                            // run time.
                            if (AddFriendByTouchActivity.this.destroyed) {
                                return;
                            }
                            AddFriendByTouchActivity.this.addResult(profile);
                            AddFriendByTouchActivity.this.setState(3);
                        }
                    });
                }

                AddFriendByTouchActivity.this.checkNoResult();
            } else {
                QLog.i(AddFriendByTouchActivity.TAG, 2, "onSearchResult failed");
                AddFriendByTouchActivity.this.checkNoResult();
            }
        }
    };

    /**
     * Receives BLE discovery events; onDeviceFound passes each device's identifier and a state
     * byte.
     */
    AddFriendBLEHelper$DiscoverFriendCallback discoverCallback = new AddFriendBLEHelper$DiscoverFriendCallback() {
        @Override
        public void onDeviceFound(String macHex, byte state) {
            // Identifiers already recorded return before logging, so each accepted identifier is
            // logged and searched once.
            if (AddFriendByTouchActivity.this.discoveredUins.contains(macHex)) {
                return;
            }

            QLog.i(AddFriendByTouchActivity.TAG, 2, "onDiscovery uin=" + macHex + " type=" + (int) state);
            // Only state 0 is searched. Other states are not recorded, so the same identifier is
            // logged again each time it is seen with a non-zero state.
            if (state != 0) {
                return;
            }
            AddFriendByTouchActivity.this.discoveredUins.add(macHex);

            AddFriendByTouchActivity.this.searchFacade.search(macHex);
            AddFriendByTouchActivity.this.pendingSearchCount += 1;
        }

        @Override
        public void onStopped() {
            // Once discovery stops, checkNoResult sees an idle helper and can decide between
            // waiting for searches and showing no result.
            AddFriendByTouchActivity.this.checkNoResult();
        }

        @Override
        public void onError() {
            // Shows the Bluetooth layout with the error text; doOnActivityResult also calls this
            // when the enable request is refused.
            AddFriendByTouchActivity.this.setState(4);
        }
    };

    /**
     * The BLE helper and search facade are created before initViews because initViews may call
     * retryScan, whose delayed task uses bleHelper.
     */
    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        this.qqApp = ((QQAppInterface) getAppRuntime());
        setContentView(R.layout.m);

        bleHelper = new AddFriendBLEHelper(this, discoverCallback);
        searchFacade = new ContactSearchFacade(qqApp);
        this.searchFacade.setSearchListener(this.searchListener);

        initViews();
        return true;
    }

    @Override
    protected void doOnResume() {
        super.doOnResume();
        // Repeats the call setState(3) makes, for when the screen comes back while results are
        // shown.
        if ((this.mFlingHandler != null) && (this.viewState == 3)) {
            this.mFlingHandler.onStop();
        }
    }

    /**
     * Binds the four state layouts, installs the pager with its placeholder page, loads the
     * scanning animation and picks the first state.
     */
    private void initViews() {

        blueOffLayout = (FrameLayout) findViewById(R.id.af);
        enableBluetoothButton = (Button) findViewById(R.id.ag);
        enableBluetoothButton.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.ah);

        noResultLayout = (FrameLayout) findViewById(R.id.gN);
        retryButton = (Button) findViewById(R.id.gO);
        retryButton.setOnClickListener(this);

        resultLayout = (FrameLayout) findViewById(R.id.lW);
        resultPager = (ViewPager) findViewById(R.id.lV);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.gZ);

        // The null entry becomes the placeholder page 0; it must be added before the adapter is
        // built from this list.
        this.resultList.add(null);
        this.resultAdapter = new AddFriendByTouchActivity$ResultPagerAdapter(this, this.resultList);
        this.resultPager.setAdapter(this.resultAdapter);
        this.pageIndicator.setViewPager(this.resultPager);
        // Starts on the placeholder; addResult moves to page 1 when the first profile arrives.
        this.resultPager.setCurrentItem(0);
        this.pageIndicator.updateIndicator();
        this.resultPager.setOnPageChangeListener(this.pageChangeListener);

        scanningLayout = (FrameLayout) findViewById(R.id.iM);
        scanningImage = (URLImageView) findViewById(R.id.iN);
        placeholderDrawable = getResources().getDrawable(R.drawable.f);
        loadScanningIcon();

        currentLayout = scanningLayout;

        // Bluetooth on leads to a scan. Bluetooth off leads to a scan only when the watch setting
        // skips the check; otherwise the Bluetooth-off prompt (state 0) is shown.
        if (!BLEUtils.isBluetoothEnabled()) {
            if (WatchSpecificSettings.getInstance().shouldSkipBluetoothCheck()) {
                retryScan();
            } else {
                // 提示开蓝牙
                setState(0);
            }
        } else {
            retryScan();
        }
    }

    /**
     * Copies the scanning GIF from assets into app storage the first time, then loads it through
     * URLDrawable with the placeholder drawable for both loading and failure. Any exception is
     * swallowed and leaves the drawable null, which clears the image.
     */
    private void loadScanningIcon() {
        String image_dir = BaseApplicationImpl.getContext().getFilesDir().getPath() +
                "/addfriend_scanning_icon";
        URLDrawable scanningDrawable = null;
        try {
            File dir = new File(image_dir);
            // The copy happens only when the target path is missing, so later runs reuse the
            // stored file.
            if (!dir.exists()) {
                AddFriendDownloader.copyToFile(getAssets().open("addfriend/add_friend_blescanning.gif"), image_dir);
            }
            URL wifiFriendsIconURL = new URL("protocol_addfriend_image", "addfriend_scanning_icon", image_dir);
            URLDrawable.URLDrawableOptions options = URLDrawable.URLDrawableOptions.obtain();
            options.mLoadingDrawable = this.placeholderDrawable;
            options.mFailedDrawable = this.placeholderDrawable;
            options.mPlayGifImage = true;
            scanningDrawable = URLDrawable.getDrawable(wifiFriendsIconURL, options);
        } catch (Exception e) {
        }
        this.scanningImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.scanningImage.setImageDrawable(scanningDrawable);

        // 加快动画并恢复播放
        AbstractGifImage.DoAccumulativeRunnable.DELAY = 30;
        // The delay is static, so the faster speed applies to every GIF in the process until
        // doOnDestroy restores originalDelay.
        AbstractGifImage.resumeAll();
    }

    /**
     * Starts a scan only with network access, since discovered identifiers are looked up through a
     * search; otherwise it shows a dismiss-only dialog and the no-result screen, whose retry
     * button calls this again.
     */
    private void retryScan() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            setState(2);
            scheduleScan();
        } else {
            QQWearCustomDialog networkDialog = new QQWearCustomDialog(this, R.style.g);
            networkDialog.setContentView(R.layout.bM);
            networkDialog.setTitleText(R.string.gY);
            networkDialog.setIcon(R.drawable.nL);
            networkDialog.setOnActionListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            networkDialog.show();
            setState(1);
        }
    }

    /**
     * Hides the current layout, selects and shows the layout for the new state, and submits a
     * usage report for states 0 to 3.
     */
    private void setState(int state) {
        // Repeated calls for the same state do nothing, so a stream of results sends the result
        // report only once.
        if (this.viewState == state) {
            return;
        }

        if (this.currentLayout != null) {
            this.currentLayout.setVisibility(View.GONE);
        }

        if (state == 0) {
            currentLayout = blueOffLayout;
            statusText.setText(R.string.h);
            DataReportUtils.submitReport(app, DataReportUtils.buildTouchReport().setOperation("touch_noblue").build(app));
        } else if (state == 1) {
            currentLayout = noResultLayout;
            DataReportUtils.submitReport(app, DataReportUtils.buildTouchReport().setOperation("exp_touch_nores").build(app));
        } else if (state == 2) {
            currentLayout = scanningLayout;
            DataReportUtils.submitReport(app, DataReportUtils.buildTouchReport().setOperation("exp_anima").build(app));
        } else if (state == 3) {
            // The friend-list observer is needed only once add-friend actions become possible, so
            // it is registered here on first entry.
            if (this.friendListObserver == null) {
                this.friendListObserver = new MyFriendListObserver();
                addObserver(this.friendListObserver);
            }
            mFlingHandler.onStop();
            this.currentLayout = this.resultLayout;
            this.currentLayout.setVisibility(View.VISIBLE);
            DataReportUtils.submitReport(app, DataReportUtils.buildTouchReport().setOperation("exp_touch_result").build(app));
        } else if (state == 4) {
            // State 4 reuses the Bluetooth-off layout, differing only in its status text and in
            // sending no report.
            currentLayout = blueOffLayout;
            statusText.setText(R.string.i);
        }
        if (this.currentLayout != null) {
            this.currentLayout.setVisibility(View.VISIBLE);
            this.viewState = state;
        }
    }

    /**
     * Waits 2000 ms, then starts discovery with the current account identifier, type byte 0 and a
     * 15000 ms limit. The Handler is bound to the calling thread's looper.
     */
    private void scheduleScan() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null helper means doOnDestroy ran within the 2000 ms delay, so the scan is
                // skipped.
                if (bleHelper == null) {
                    return;
                }
                String uin = AddFriendByTouchActivity.this.qqApp.getCurrentAccountUin();
                QLog.i(AddFriendByTouchActivity.TAG, 2, "startScanning uin is " + uin);
                bleHelper.startDiscovery(uin, (byte) 0, 15000L);
            }
        }, 2000L);
    }

    /**
     * Sets destroyed first so callbacks that are still in flight stop, then detaches listeners and
     * observers, restores the GIF delay and releases the helper and facade.
     */
    @Override
    protected void doOnDestroy() {
        this.destroyed = true;
        this.pageChangeListener = null;
        resultPager.setOnPageChangeListener(null);
        if (friendListObserver != null) {
            removeObserver(friendListObserver);
        }

        // 重置时间，取消变快
        AbstractGifImage.DoAccumulativeRunnable.DELAY = originalDelay;
        if (bleHelper != null) {
            bleHelper.destroy();
            // Cleared so a pending scheduleScan runnable and checkNoResult see no helper and
            // return.
            bleHelper = null;
        }
        searchFacade.destroy();
        super.doOnDestroy();
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        super.requestWindowFeature(intent);
        // Feature 1 is Window.FEATURE_NO_TITLE.
        getWindow().requestFeature(1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ag) {
            // For productType 103 the adapter is switched on directly, with no result callback, so
            // no scan is scheduled here. Other products go through the system enable request with
            // request code 1001, handled in doOnActivityResult.
            if (WatchQQCustomizedController.productType == 103) {
                BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
                if (bta == null) {
                    return;
                }
                if (!bta.isEnabled()) {
                    bta.enable();
                }
            } else {
                // The action string is the one behind BluetoothAdapter.ACTION_REQUEST_ENABLE.
                startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1001);
            }
        } else if (view.getId() == R.id.gO) {
            retryScan();
        }
    }

    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 1000 is handled for any request code: it opens a chat with the returned uin
        // and nick_name if data came back, closes this screen and broadcasts a finish to the
        // search screen.
        if (resultCode == 1000) {
            if (intent != null) {
                Intent chatIntent = new Intent(this, ChatActivity.class);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000) and 67108864 is
                // FLAG_ACTIVITY_CLEAR_TOP (0x04000000).
                chatIntent.addFlags(268435456);
                chatIntent.addFlags(67108864);
                chatIntent.putExtra("uin", intent.getStringExtra("uin"));
                chatIntent.putExtra("uintype", 0);
                chatIntent.putExtra("uinname", intent.getStringExtra("nick_name"));
                chatIntent.setAction("com.tencent.qqlite.action.CHAT");
                startActivity(chatIntent);
            }
            setResult(-1);
            finish();
            sendBroadcast(new Intent("com.tencent.qqlite.SearchAddFriendActivity.finish"));
        }
        // For request 1000, result 100 shows a dialog whose button marks the current page's tip as
        // shown, -101 clears the tip and -1 sets it.
        if (requestCode == 1000) {
            if (resultCode == 100) {
                sendBroadcast(new Intent("com.tencent.qqlite.SearchAddFriendActivity.finish"));
                if (this.resultDialog == null) {
                    this.resultDialog = new QQWearCustomDialog(this, R.style.g);
                }
                this.resultDialog.setContentView(R.layout.bM);
                this.resultDialog.setTitleText(R.string.j);
                this.resultDialog.setIcon(R.drawable.nJ);
                this.resultDialog.setOnActionListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddFriendByTouchActivity.this.updateResultPage(true);
                        AddFriendByTouchActivity.this.resultDialog.dismiss();
                    }
                });
                // Not cancelable, so the page tip is updated only through the dialog's action
                // button.
                this.resultDialog.setCancelable(false);
                this.resultDialog.show();
            } else if (resultCode == -101) {
                updateResultPage(false);
            } else if (resultCode == -1) {
                updateResultPage(true);
            }
        } else if (requestCode == 1001) {
            // -1 is Activity.RESULT_OK: Bluetooth was enabled, so scanning restarts; any other
            // code shows the Bluetooth error state.
            if (-1 == resultCode) {
                resumeScan();
            } else {
                discoverCallback.onError();
            }
        }
    }

    private void resumeScan() {
        setState(2);
        scheduleScan();
    }

    /**
     * Finds the current page's view by an Integer tag equal to its position and sets its tip flag;
     * the cast assumes that view is an AddFriendPage.
     */
    private void updateResultPage(boolean tipShown) {
        int i = this.resultPager.getCurrentItem();
        ((AddFriendPage) this.resultPager.findViewWithTag(new Integer(i))).setTipShown(tipShown);
    }

    /**
     * Chooses the profile's source code from the search record. A non-zero lUIN gives 0 when it
     * equals myUin, 77 when bIsFriend is 1, and 35 otherwise; for example, lUIN 12345 with myUin
     * "12345" gives 0. A zero lUIN keys the profile by strMobile with 31 and entry type 3001 when
     * bInContact is 1, else 36. myUin must parse as a long.
     */
    final ProfileActivity.AllInOne buildProfileItem(SearchInfo info, String myUin, byte[] secureSig) {
        long uin = info.lUIN;
        ProfileActivity.AllInOne profile;
        if (uin != 0L) {
            int i = 35;
            if (uin == Long.parseLong(myUin)) {
                i = 0;
            } else if (info.bIsFriend == 1) {
                i = 77;
            }
            profile = new ProfileActivity.AllInOne(uin + "", i);
        } else {
            profile = new ProfileActivity.AllInOne(info.strMobile, info.bInContact == 1 ? 31 : 36);
            if (info.bInContact == 1) {
                profile.profileEntryType = 3001;
            }
        }
        profile.nickname = info.strNick;
        profile.secureSig = secureSig;
        return profile;
    }

    /**
     * Runs on the UI thread only, as posted by the search listener.
     */
    final void addResult(ProfileActivity.AllInOne profile) {
        this.resultList.add(profile);
        // the pager is told of the new page before it is moved to it
        this.resultAdapter.notifyDataSetChanged();
        // Jumps only away from the placeholder, so a user already reading a result page is not
        // moved.
        if (this.resultPager.getCurrentItem() == 0) {
            this.resultPager.setCurrentItem(1);
        }
        this.pageIndicator.invalidate();
    }

    /**
     * Sends the request through the friend list handler and returns true at once; the outcome
     * arrives later in MyFriendListObserver.onUpdateAddFriendByTouch.
     */
    public boolean addFriend(ProfileActivity.AllInOne profile) {
        String friendUin = profile.uin;
        ((FriendListHandler) this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).addFriendByTouch(friendUin);
        DataReportUtils.submitReport(app, DataReportUtils.buildTouchReport().setOperation("clk_touch_add").build(app));
        return true;
    }

    /**
     * Opens a chat with the profile's uin and type, picks a display name, then closes this screen
     * with RESULT_OK.
     */
    public void openChat(ProfileActivity.AllInOne profile) {
        ThreadPriorityManager.setEnabled(true);
        int type = ProfileCardUtil.getUinType(profile);
        String uin = profile.uin;
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", type);
        intent.putExtra("aio_msg_source", 3);
        if (profile.entrance != 0) {
            intent.putExtra("entrance", profile.entrance);
        }
        String nick = profile.remark;
        String gcName = profile.troopName;
        // Name choice: type 0 with a remark uses the remark; 1000 or 1020 with a troop name uses
        // that; 1004 uses the contact display name when troopUin is set, or the nickname when it
        // is empty; all else uses the nickname. For example, type 0 with an empty remark falls to
        // the nickname.
        if ((type == 0) && (!TextUtils.isEmpty(nick))) {
            intent.putExtra("uinname", profile.remark);
        } else if (((type == 1000) || (type == 1020)) && (!TextUtils.isEmpty(gcName))) {
            intent.putExtra("uinname", gcName);
        } else if (type == 1004) {
            String displayName = null;
            if (profile.troopUin != null) {
                displayName = ContactUtils.getDisplayName(this.qqApp, profile.troopUin, profile.uin);
            }
            intent.putExtra("uinname", TextUtils.isEmpty(displayName) ? profile.nickname : displayName);
        } else {
            intent.putExtra("uinname", profile.nickname);
        }
        intent.addFlags(67108864);
        startActivity(intent);

        setResult(-1);
        finish();
    }

    @Override
    public void doOnBackPressed() {
        // While results are shown on a real page, back is ignored; the user leaves by swiping to
        // page 0, which finishes the screen.
        if ((this.viewState == 3) && (this.resultPager != null) && (this.resultPager.getCurrentItem() != 0)) {
            return;
        }
        // 0 is Activity.RESULT_CANCELED.
        setResult(0);

        super.doOnBackPressed();
    }

    /**
     * Reports the outcome of an add-friend request made through addFriend.
     */
    class MyFriendListObserver
            extends FriendListObserver {
        MyFriendListObserver() {
        }

        @Override
        protected void onUpdateAddFriendByTouch(boolean isSuccess, String uin, Bundle result) {
            // A failure shows a toast and a failure report; a success reports the task completion
            // and a success report.
            if (!isSuccess) {
                QQToast.makeText(AddFriendByTouchActivity.this.app.getApplication(), R.string.ph, 0).show(AddFriendByTouchActivity.this.getTitleBarHeight());
                DataReportUtils.submitReport(AddFriendByTouchActivity.this.app, DataReportUtils.buildTouchReport().setOperation("touch_fail").build(AddFriendByTouchActivity.this.app));
            } else {
                ApolloTaskManager.reportTask(AddFriendByTouchActivity.this.app, 4);
                UserTaskManager taskManager = (UserTaskManager) AddFriendByTouchActivity.this.app.getManager(QQAppInterface.USER_TASK_MANAGER_ID);
                taskManager.finishTask(UserTaskConstants$UserTaskEnum.ADD_FRIEND_BY_TOUCH_ID.getSubTaskName(), (IUserCommonTask$IFinishTaskAfterExtraLogic) null);
                DataReportUtils.submitReport(AddFriendByTouchActivity.this.app, DataReportUtils.buildTouchReport().setOperation("touch_suc").build(AddFriendByTouchActivity.this.app));
            }
            // Both outcomes update the page that is current at that moment, passing the success
            // flag as its tip state.
            AddFriendByTouchActivity.this.updateResultPage(isSuccess);
        }
    }
}
