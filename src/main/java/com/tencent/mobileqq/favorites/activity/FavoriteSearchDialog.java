/*
 * Shows a dialog for searching favorites, with a history panel of past keywords and a results
 * panel of matches. accessStartSearch lets other classes reach startSearch, which hands the
 * keyword to the favorite manager with FavoriteSearchAdapter as callback; that adapter saves the
 * keyword to history and calls switchPanel as results arrive. switchPanel decides which views are
 * visible and swaps the search icon for an animation while a search runs. Between onStart and
 * onStop the result adapter receives favorite events, and audio-player callbacks update the
 * playing item's holder and the speaker controls. Delayed dismissal goes through handler message
 * 2.
 */
package com.tencent.mobileqq.favorites.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.mobileqq.favorites.util.AudioPlayHelper;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.XListView;

import unnamed.SearchCancelClickListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchDialogHandler;
import unnamed.SearchHistoryClickListener;
import unnamed.SearchKeyListener;
import unnamed.SearchTextWatcher;
import com.tencent.mobileqq.favorites.FavoriteService$QfavListIterator;

public class FavoriteSearchDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, AudioMsgPlayer$Listener {

    static final String TAG = "FavoriteSearchDialog";
    private Animatable animatedIcon;

    /**
     * Category id passed to the favorite manager with each search; 0 hides the category title.
     */
    public int category = 0;
    protected final int STATE_HISTORY = 1;
    protected final int STATE_RESULT = 2;
    private View emptyView;
    private FavoritesListActivity activity;
    /**
     * Set only by startSearch and read by saveKeyword, so it holds the most recently started
     * keyword.
     */
    private String lastKeyword;
    private View bottomBar;
    private View loadingView;
    private Drawable iconDrawable;
    private XListView historyListView;
    private ViewGroup pttContainer;
    private TextView pttHintView;

    /**
     * Message 1 is cleared by every switchPanel call; message 2 is the delayed dismissal posted by
     * postDelayedDismiss and dismissIfNotInPlugin and cleared by cancelAndDismiss.
     */
    public Handler handler = new SearchDialogHandler(this);
    public QQAppInterface appInterface = null;
    public EditText searchEditText;
    public FavoriteSearchHistoryAdapter historyAdapter;
    public FavoriteSearchAdapter searchAdapter;
    public int pendingCount = 0;
    protected ImageView searchIcon;

    /**
     * Cached speaker state: read from the app at init and updated by the speaker-mode and
     * proximity callbacks; onClick toggles from it.
     */
    private boolean speakerEnabled = true;
    private XListView searchListView;

    public FavoriteSearchDialog(Context context, QQAppInterface app, int categoryid) {
        super(context);
        this.appInterface = app;
        this.activity = (FavoritesListActivity) context;
        this.category = categoryid;
        requestWindowFeature(1);
        getWindow().setSoftInputMode(36);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(2130903305);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = -1;
        lp.windowAnimations = android.R.style.Animation;
        lp.gravity = 51;
        this.emptyView = findViewById(2131296664);
        this.emptyView.setOnTouchListener(this);
        this.bottomBar = findViewById(2131296662);
        this.loadingView = findViewById(2131297327);
        this.historyListView = (XListView) findViewById(2131297328);
        this.historyAdapter = new FavoriteSearchHistoryAdapter(app, getWindow());
        this.historyListView.setAdapter(this.historyAdapter);
        this.historyListView.setOnItemClickListener(new SearchHistoryClickListener(this));
        initResultList();
        initSearchEditText();
        initClearButton();
        initSearchButton();
        initPttViews();
        // switchPanel touches the views, drawables and adapters set up by the init calls above, so
        // it must stay last.
        switchPanel(true, false);
    }

    private void initResultList() {
        this.searchListView = (XListView) findViewById(2131296663);
        // The adapter keeps this dialog for keyword saving, panel switching and delayed dismissal.
        this.searchAdapter = new FavoriteSearchAdapter(this.appInterface, this.activity, this);
        this.searchListView.setAdapter(this.searchAdapter);
        this.searchListView.setVisibility(View.GONE);
        // Touching the results hides the soft keyboard through onTouch.
        this.searchListView.setOnTouchListener(this);
    }

    private void initPttViews() {
        this.pttContainer = (ViewGroup) findViewById(2131296443);
        this.pttContainer.setOnClickListener(this);
        this.pttHintView = (TextView) findViewById(2131296445);
        // Seeds speakerEnabled from the app so the first playback shows the current speaker state.
        this.speakerEnabled = this.appInterface.isSpeakerPhoneOn();
    }

    public void updateCategoryTitle() {
        TextView categoryView = (TextView) findViewById(2131297297);
        if (this.category == 0) {
            categoryView.setVisibility(View.GONE);
            return;
        }
        categoryView.setVisibility(View.VISIBLE);
        // The text is set only when the resource string is non-empty; otherwise the view stays
        // visible with its previous text.
        String cname = this.activity.getString(Util.getCategoryResId(this.category));
        if (!TextUtils.isEmpty(cname)) {
            categoryView.setText(cname);
        }
    }

    private void initSearchEditText() {
        this.searchEditText = (EditText) findViewById(2131297326);
        this.iconDrawable = this.activity.getResources().getDrawable(2130837825);
        this.animatedIcon = (Animatable) this.activity.getResources().getDrawable(2130838260);
        int width = this.iconDrawable.getIntrinsicWidth();
        int height = this.iconDrawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, in which case the animation keeps its own
        // bounds.
        if (width > 0 && height > 0) {
            // the progress animation takes the place of the search icon, so give it the same size
            ((Drawable) this.animatedIcon).setBounds(0, 0, width, height);
            if (QLog.isDevelopLevel()) {
                QLog.i("Favorites", 4, "FavoriteSearchDialog|initSearchEditText|icon bounds:(" + width + "," + height + ")");
            }
        }
        this.searchIcon = (ImageView) findViewById(2131297325);
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEditText.setOnKeyListener(new SearchKeyListener(this));
        updateCategoryTitle();
    }

    private void initClearButton() {
        ((ImageButton) findViewById(2131297327)).setOnClickListener(new SearchClearClickListener(this));
    }

    private void initSearchButton() {
        Button button = (Button) findViewById(2131296863);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SearchCancelClickListener(this));
    }

    private void startSearch(String keyword) {
        // Set first because the adapter's onSearchStarted saves lastKeyword to history.
        this.lastKeyword = keyword;
        // Results come back through searchAdapter as FavoriteService$SearchCallback, not as a
        // return value.
        this.appInterface.getFavoriteManager().search(getContext(), this.category, this.lastKeyword, (FavoriteService$QfavListIterator) this.appInterface.getFavoriteManager().getListIterator(), this.searchAdapter, 50);
    }

    /** Starts the search of the keyword, as the search box's watcher asks for it. */
    public static void accessStartSearch(FavoriteSearchDialog dialog, String keyword) {
        dialog.startSearch(keyword);
    }

    public void saveKeyword() {
        this.historyAdapter.addHistory(this.lastKeyword);
    }

    /**
     * Example: a finished search with no hits calls switchPanel(false, false), which shows the
     * empty view and bottom bar and hides both lists; a running search leaves the result and empty
     * views as they were and only animates the icon.
     */
    public void switchPanel(boolean showHistory, boolean isSearching) {
        boolean z = true;
        // Any pending message 1 is dropped on every panel switch.
        this.handler.removeMessages(1);
        if (showHistory) {
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.searchListView.setVisibility(View.GONE);
            this.animatedIcon.stop();
            this.searchIcon.setImageDrawable(this.iconDrawable);
            // The history list and bottom bar are shown only when there is at least one history
            // row.
            if (this.historyAdapter.getCount() <= 0) {
                z = false;
            }
            this.historyListView.setVisibility(z ? 0 : 8);
            this.bottomBar.setVisibility(!z ? 8 : 0);
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        this.historyListView.setVisibility(View.GONE);
        // Result visibility follows the adapter's count, so the adapter must update its items
        // before calling this.
        if (this.searchAdapter.getCount() <= 0) {
            z = false;
        }
        // Returns early so the result and empty views keep their previous state while the search
        // runs.
        if (isSearching) {
            this.searchIcon.setImageDrawable((Drawable) this.animatedIcon);
            this.animatedIcon.start();
            return;
        }
        this.animatedIcon.stop();
        this.searchIcon.setImageDrawable(this.iconDrawable);
        if (z) {
            this.emptyView.setVisibility(View.GONE);
            this.searchListView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.searchListView.setVisibility(View.GONE);
        }
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the adapter gets favorite events only while the
        // dialog is started.
        this.appInterface.getFavoriteManager().addEventListener(this.searchAdapter);
    }

    @Override
    protected void onStop() {
        // Playback, any running search and the icon animation are stopped before the adapter is
        // unregistered.
        AudioMsgPlayer.getInstance(this.appInterface).stop();
        this.appInterface.getFavoriteManager().cancelSearch();
        this.animatedIcon.stop();
        if (QLog.isDevelopLevel()) {
            QLog.d("Favorites", 4, "dismiss|FavoriteSearchDialog|onStop");
        }
        this.appInterface.getFavoriteManager().removeEventListener(this.searchAdapter);
        super.onStop();
    }

    @Override
    public void onPlayStart(long favId) {
        // Uses the cached speakerEnabled, then adds the window flag that onPlayStop and
        // onPlayError clear again.
        AudioPlayHelper.updateSpeakerPhoneLayout(this.pttContainer, this.pttHintView, true, this.speakerEnabled);
        getWindow().addFlags(128);
        // The holder is looked up by favorite id; a missing or non-audio holder is only logged,
        // and only at develop level.
        BaseItemViewHolder holder = this.searchAdapter.itemFactory.getViewHolder(favId);
        if (holder == null || !(holder instanceof AudioItemViewHolder)) {
            if (QLog.isDevelopLevel()) {
                QLog.i("Favorites|FavoriteSearchDialog", 4, "favId=" + favId + ", onPlayStart holder not found");
                return;
            }
            return;
        }
        ((AudioItemViewHolder) holder).showPlaying();
    }

    @Override
    public void onPlayStop(long favId) {
        // Stop and error share the same teardown: volume stream, speaker layout reset, mask dialog
        // dismissed and the window flag cleared.
        setVolumeControlStream(3);
        AudioPlayHelper.updateSpeakerPhoneLayout(this.pttContainer, this.pttHintView, false, false);
        AudioPlayHelper.dismissPttMaskDialog();
        getWindow().clearFlags(128);
        BaseItemViewHolder holder = this.searchAdapter.itemFactory.getViewHolder(favId);
        if (holder == null || !(holder instanceof AudioItemViewHolder)) {
            if (QLog.isDevelopLevel()) {
                QLog.i("Favorites|FavoriteSearchDialog", 4, "favId=" + favId + ", onPlayStop holder not found");
                return;
            }
            return;
        }
        ((AudioItemViewHolder) holder).showStopped();
    }

    @Override
    public void onPlayError(int errorCode, long favId) {
        setVolumeControlStream(3);
        AudioPlayHelper.updateSpeakerPhoneLayout(this.pttContainer, this.pttHintView, false, false);
        AudioPlayHelper.dismissPttMaskDialog();
        getWindow().clearFlags(128);
        BaseItemViewHolder holder = this.searchAdapter.itemFactory.getViewHolder(favId);
        if (holder != null && (holder instanceof AudioItemViewHolder)) {
            ((AudioItemViewHolder) holder).showStopped();
        }
    }

    @Override
    public void onLoadStart(long favId) {
        BaseItemViewHolder holder = this.searchAdapter.itemFactory.getViewHolder(favId);
        if (holder != null && (holder instanceof AudioItemViewHolder)) {
            ((AudioItemViewHolder) holder).showLoading();
        }
    }

    @Override
    public void onLoadFinish(boolean success, long favId) {
        BaseItemViewHolder holder = this.searchAdapter.itemFactory.getViewHolder(favId);
        if (holder != null && (holder instanceof AudioItemViewHolder)) {
            ((AudioItemViewHolder) holder).hideLoading();
        }
        // The failure toast appears only while the dialog is showing.
        if (isShowing() && !success) {
            Util.showToastMsg(this.activity, 2131493323, 1);
        }
    }

    @Override
    public void onSpeakerModeChanged(boolean showMask, boolean viaSpeaker) {
        // Mask, toast and layout change only while showing, but speakerEnabled is updated either
        // way so the next playback reflects it.
        if (isShowing()) {
            if (showMask) {
                // The mask dialog needs a live activity, so it is skipped while the activity is
                // finishing.
                if (!this.activity.isFinishing()) {
                    AudioPlayHelper.showPttMaskDialog(this.activity);
                }
            } else {
                AudioPlayHelper.dismissPttMaskDialog();
            }
            AudioPlayHelper.showPttToast(this.activity, viaSpeaker, false, false, this.activity.getTitleBarHeight());
            AudioPlayHelper.updateSpeakerPhoneLayout(this.pttContainer, this.pttHintView, true, viaSpeaker);
        }
        this.speakerEnabled = viaSpeaker;
    }

    @Override
    public void onProximityChanged(boolean proximityNear, boolean isProximitySensorValid, boolean viaSpeaker) {
        AudioPlayHelper.showPttToast(this.activity, viaSpeaker, proximityNear, isProximitySensorValid, this.activity.getTitleBarHeight());
        // The speaker layout is redrawn only during playback; e.g. proximityNear false with
        // isProximitySensorValid false passes true as the third argument.
        if (AudioMsgPlayer.getInstance(this.appInterface).isPlaying()) {
            AudioPlayHelper.updateSpeakerPhoneLayout(this.pttContainer, this.pttHintView, !proximityNear && !isProximitySensorValid, viaSpeaker);
        }
        this.speakerEnabled = viaSpeaker;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131296443) {
            // Requests the opposite of the cached state; speakerEnabled itself is updated only by
            // onSpeakerModeChanged and onProximityChanged.
            this.appInterface.setSpeakerPhoneOn(!this.speakerEnabled);
            AudioMsgPlayer.getInstance(this.appInterface).onSpeakerSettingChanged();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this.emptyView || v == this.searchListView) {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning false lets the touched view keep handling the event for scrolling and clicks.
        return false;
    }

    public void postDelayedDismiss() {
        // Dismissal waits 200 ms; cancelAndDismiss removes it if it is still pending.
        this.handler.sendEmptyMessageDelayed(2, 200);
    }

    public void dismissIfNotInPlugin() {
        // Reads the top activity of the most recent running task; any exception, such as an empty
        // task list, is only printed and the dialog stays open.
        try {
            // while the favorites plugin activity is on top, check again later instead of dismissing
            if (((ActivityManager) this.activity.getSystemService("activity")).getRunningTasks(1).get(0).topActivity.getClassName().equals("cooperation.qqfav.QfavPluginProxyActivity")) {
                this.handler.sendEmptyMessageDelayed(2, 200);
            } else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAndDismiss() {
        // Removes a pending delayed dismissal so it does not fire after this immediate one.
        this.handler.removeMessages(2);
        dismiss();
    }
}
