/*
 * Lets the user pick a friend from the grouped friend list and returns the choice to the caller as
 * a forward target. onCreate reads forward_type, forward_thumb and forward_text, then builds the
 * title bar, the list and the tabs. It also loads the friend groups cursor, which
 * FriendGroupsUpdater applies on the UI thread. onItemClick opens a confirmation dialog from
 * createForwardDialog, whose confirm listener is built with the uin, uin type and name that
 * returnResult adds to the launch extras. slideOutAndShowDialog slides the tab container up for an
 * action dialog, and onDestroy closes the adapter's cursor and dismisses any dialog still showing.
 */
package com.tencent.qqlite.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.ForwardFriendListAdapter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.widget.CustomedTabWidget;
import com.tencent.qqlite.widget.Workspace;
import com.tencent.widget.AdapterView;

import unnamed.SearchTouchListener;
import unnamed.RightButtonClickListener;
import unnamed.ForwardItemClickListener;
import unnamed.DialogConfirmListener;
import unnamed.DialogCancelListener;
import unnamed.FriendGroupsUpdater;
import unnamed.ForwardChildClickListener;
import unnamed.SlideOutAnimationListener;
import unnamed.SlideInAnimationListener;
import unnamed.DialogDismissListener;
import unnamed.SlideActionDialog;

public class ForwardFileSelectionActivity extends BaseActivity {

	public ExpandableListView friendListView;
	public ForwardFriendListAdapter friendAdapter;
    private Bundle extras;

    public LinearLayout tabContainer;
    public RelativeLayout bottomPanel;
	private Workspace workspace;
	private CustomedTabWidget tabWidget;
	private TextView rightTitle;
	private TextView leftTitle;
	private float density;
    private String forwardText;
    private String forwardThumb;
    private int forwardType;
    public QQCustomDialog confirmDialog;
    public Dialog actionDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903220);
        // density is kept for createForwardDialog, which passes it to the dialog along with the
        // message.
        density = getResources().getDisplayMetrics().density;
        extras = getIntent().getExtras();
        forwardType = getIntent().getIntExtra("forward_type", -1);
        forwardThumb = getIntent().getStringExtra("forward_thumb");
        forwardText = getIntent().getStringExtra("forward_text");
        // workspace is looked up before initTabs, which sets its current screen.
        workspace = (Workspace) findViewById(R.id.ws);
        initViews();
        initListView();
        // initTabs assigns tabWidget, which onResume reads; onCreate always runs before onResume
        // in the lifecycle.
        initTabs();
        findViewById(R.id.root);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colors are reapplied on each resume from whichever tab is current at that moment.
        updateTabColors(tabWidget.getCurrentTab());
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void updateTabColors(int currentFocus){
        // An index outside the children leaves every tab's color as it is. With 3 tabs and focus
        // 1, tab 1 gets the focus color and tabs 0 and 2 get the other one.
        if(currentFocus >=0 && currentFocus < tabWidget.getChildCount()){
            int focusColor = getResources().getColor(2131361822);
            int unfocusColor = getResources().getColor(2131361821);
            for(int i = 0; i < tabWidget.getChildCount(); i++){
                ((TextView) tabWidget.getChildAt(i)).setTextColor(currentFocus == i ? focusColor : unfocusColor);
            }
        }
    }

    private void initTabs() {
        tabWidget = (CustomedTabWidget) findViewById(R.id.tab_ab);
        // The tab widget and the workspace both start on index 0, so the selected tab and the
        // shown screen match.
        tabWidget.setCurrentTab(0);
        workspace.setCurrentScreen(0);
    }

    @Override
    protected void onDestroy() {
        if(friendAdapter != null){
            // The adapter holds the friend groups cursor, so the cursor is closed here and the
            // adapter detached from the list.
            friendAdapter.getCursor().close();
            friendListView.setAdapter((ExpandableListAdapter) null);
        }
        // Dialogs still showing are dismissed before the window goes away, which Android would
        // otherwise report as a leaked window.
        if(confirmDialog != null && confirmDialog.isShowing()){
            confirmDialog.dismiss();
        }
        if(actionDialog != null && actionDialog.isShowing()){
            actionDialog.dismiss();
        }
        super.onDestroy();
    }
    
    private void initListView() {
        friendListView = (ExpandableListView) findViewById(R.id.fav_buddy_list);
        // childClickListener is a field set at construction, so it already exists here.
        friendListView.setOnChildClickListener(childClickListener);
        loadFriendGroups();
        EditText searchEdit = (EditText)findViewById(R.id.search_et);
        // The search box takes no typing and shows no cursor; a touch is handled by
        // SearchTouchListener instead.
        searchEdit.setCursorVisible(false);
        searchEdit.setInputType(InputType.TYPE_NULL);
        searchEdit.setOnTouchListener(new SearchTouchListener(this));
    }

	AdapterView.OnItemClickListener itemClickListener = new ForwardItemClickListener(this);

    ExpandableListView.OnChildClickListener childClickListener = new ForwardChildClickListener(this);

	public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // A second tap while the confirm dialog is up is ignored, so dialogs do not stack.
        if(confirmDialog != null && confirmDialog.isShowing()){
            return;
        }
	    TextView uinname = ((TextView) view.findViewById(R.id.name));
	    // Without a name view the dialog uses Ta; a name view with null text gives a null name.
	    String tempName = "Ta";
	    if (uinname != null) {
	        tempName = uinname.getText() != null ? uinname.getText().toString() : null;
	    }
	    // Taps with no parent, or from any list other than search_listview, use uin type 1; taps
	    // from the search list use 3000. The uin comes from the row's QQServiceEntry.Tag.
	    if (parent == null || parent.getId() != R.id.search_listview) {
	        confirmDialog = createForwardDialog(((QQServiceEntry.Tag) view.getTag()).uin, 1 , tempName);
	        confirmDialog.show();
	    }else{
	        confirmDialog = createForwardDialog(((QQServiceEntry.Tag) view.getTag()).uin, 3000 , tempName);
	        confirmDialog.show();
	    }
	}

    public QQCustomDialog createForwardDialog(final String thisUin, final int thisUinType, String thisUinName) {
        QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230, thisUinName,
                forwardText, new DialogConfirmListener(this, thisUin, thisUinType, thisUinName),
                new DialogCancelListener(this));
        // forward_type -2 shows the forward_location_string extra as plain text; every other type
        // shows forwardText with the screen density.
        if (forwardType == -2) {
            final String tmp = getIntent().getStringExtra("forward_location_string");
            dialog.setMessageText(tmp);
        }else{
            dialog.setMessageWithDensity(forwardText, density);
        }
        dialog.setMessageMaxLines(2);
        setThumbToDialog(forwardThumb, dialog);
        return dialog;
    }

    // No thumbnail is shown in the dialog.
    private void setThumbToDialog(String thumbPath, QQCustomDialog dialog) {
    }

    public void returnResult(String uin, int uinType, String uinname) {
        Intent intent = new Intent();
        // The chosen uin, type and name are added to the extras that launched this activity, so
        // the caller gets its own extras back plus these keys.
        this.extras.putString("uin", uin);
        this.extras.putInt("uintype", uinType);
        this.extras.putString("uinname", uinname);
        this.extras.putBoolean("isBack2Root", true);
        this.extras.putString("leftBackText", this.getString(2131493145));
        // putExtras copies the bundle at this point, so every key above is in the returned intent.
        intent.putExtras(this.extras);
        // -1 equals Activity.RESULT_OK; the result is set before finish() so the caller receives
        // it.
        setResult(-1, intent);
        finish();
    }

    private boolean loadFriendGroups(){
        // Groups for the current account are read in seqid order.
        Cursor c = getContentResolver().query(Uri.parse("content://qqlite.friendlist/group/"
                + app.getAccount()), null, null, null, "seqid");
        // A null or empty cursor means there is nothing to show; an empty cursor is closed here
        // and false is returned.
        if (c == null || c.getCount()<1) {
            if (c != null) {
                c.close();
            }
            return false;
        }
        // The cursor is left open and handed to FriendGroupsUpdater on the UI thread.
        runOnUiThread(new FriendGroupsUpdater(this, c));
        return true;
    }


    public void slideOutAndShowDialog(final int type) {
        actionDialog = new SlideActionDialog(this,this.getActivity(), type);
        actionDialog.setCanceledOnTouchOutside(true);
        // The slide distance is the bottom panel's current height. At 120 px the container moves
        // from 0 up to -120 over 300 ms and, with fill-after, stays there.
        int dialogHeight = bottomPanel.getHeight();
        final TranslateAnimation slideOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, -dialogHeight);
        slideOut.setDuration(300);
        slideOut.setFillAfter( true );

        // slideIn covers the same distance back down to 0; it is handed to the dismiss listener
        // rather than started here.
        final TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, -dialogHeight, 0.0F);
        slideIn.setDuration(300);

        slideOut.setAnimationListener(new SlideOutAnimationListener(this));
        slideIn.setAnimationListener(new SlideInAnimationListener(this, dialogHeight));

        actionDialog.setOnDismissListener(new DialogDismissListener(this, dialogHeight, slideIn));
        // Only the slide-out is started here; the action dialog is not shown in this method.
        tabContainer.startAnimation(slideOut);
    }

    private void initViews() {
        tabContainer = (LinearLayout)findViewById(R.id.tab_container);
        bottomPanel = (RelativeLayout)findViewById(R.id.bottom_panel);
        leftTitle = (TextView) findViewById(R.id.left_btn);
        leftTitle.setText(2131493069);
        rightTitle = (TextView) findViewById(R.id.sure);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(2131493069);
        rightTitle.setOnClickListener(new RightButtonClickListener(this));
        findViewById(R.id.ivTitleSearchName).setVisibility(View.GONE);
         
        IphoneTitleBarActivity.setLayerType(rightTitle);
    }


    @Override
    public boolean onBackEvent() {
        // Back just finishes without calling setResult.
        finish();
        return false;
    }
}
