/*
 * Shows the member list of one group chat, with an A–Z jump index, a pop-up search dialog and
 * profile links for each member. onCreate reads the intent extras, binds views and looks up the
 * group's cached info. When that info reports at least one member, it computes the viewer's
 * owner/admin role, builds the list headers and requests a fresh member list; otherwise it shows a
 * static fallback screen. Member rows are built by queryTroopMembers into MemberItem objects,
 * which also fill memberUins and aliasToUin. filterMembers ranks those items for search, and
 * onMemberClick maps a tapped row back to a real uin before opening a profile card.
 */
package com.tencent.qqlite.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.utils.ChnToSpell;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.widget.IndexView;
import com.tencent.qqlite.widget.PinnedDividerListView;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.EmptyTextClickListener;
import unnamed.SearchDialogDismissListener;
import unnamed.ClearSearchClickListener;
import unnamed.SearchConfirmClickListener;
import unnamed.SearchCancelClickListener;
import unnamed.SearchListTouchListener;
import unnamed.SearchItemClickListener;
import unnamed.MemberHandler;
import unnamed.MemberFriendListObserver;
import unnamed.RetryTroopClickListener;
import unnamed.SelfItemClickListener;
import unnamed.SearchEditTouchListener;
import unnamed.ConfirmDialogClickListener;
import unnamed.TroopInfoListener;
import unnamed.ManageClickListener;
import unnamed.SlideAnimationListener;
import unnamed.SearchDialogObserver;
import unnamed.MemberItem;
import unnamed.PinyinComparator;
import unnamed.SearchResultAdapter;
import unnamed.SearchTextWatcher;
import unnamed.MemberIndexAdapter;
import unnamed.MemberViewHolder;

/*
 * 功能：群成员列表
 */
public class TroopMemberListActivity extends BaseActivity implements IndexView.OnIndexChangedListener, AdapterView.OnItemClickListener {
    /**
     * Log tag; the rest of the fields are public so that the separate listener, handler and
     * adapter classes constructed with this activity can read and change them.
     */
    final static String TAG = "TroopMemberListActivity";
    /*xml控件*/
    public PinnedDividerListView memberListView;
    public LinearLayout contentLayout;
    public IndexView indexView;
    public TextView manageButton;
    public View headerView;
    public View selfItemView;
    private TextView hintText;
    public Dialog loadingDialog;
    public XListView searchListView;
    private TextView retryText;
    private TextView loadingText;
    public QQCustomDialog confirmDialog;

    private AnimationDrawable loadingAnimation;

    /**
     * Set once in initTroopInfo from the owner and admin fields; initListView reads it, so the
     * self row is added only for ordinary members.
     */
    public boolean isOwnerOrAdmin = false; //是否为群主或管理员
    public boolean showManage;
    public String groupUin; //群号码
    public String pendingUin;
    /**
     * Defaults to an empty string rather than null, so the equals and indexOf calls made on it
     * before or without group info cannot throw.
     */
    public String troopOwnerUin = "";
    public String adminUins = "";
    /**
     * Holds MemberItem objects; filterMembers searches this list directly, so search results are
     * only as current as its contents.
     */
    public List allMembers = new ArrayList();// 所有显示在list中的成员信息
    /**
     * Uin strings kept in parallel with allMembers; when a member has an alias, the alias is what
     * is stored here.
     */
    ArrayList memberUins = new ArrayList();// 所有要显示在list中的成员uin
    public MemberIndexAdapter indexAdapter = null;
    /**
     * Maps an alias, shown as a row's uin, back to the member's real uin so clicks open the right
     * profile.
     */
    private HashMap aliasToUin = new HashMap();
    // 搜索框的view引用
    private View searchContainer;
    public SearchResultAdapter searchAdapter;
    public EditText searchEditText;
    private TroopInfo troopInfo;
    /**
     * Copied from the group info's member number rather than counted from the loaded list;
     * updateManageButton uses it for the owner check.
     */
    private int memberCount = 0;
    public String lastSearchText = null;
    public byte statusCode = 0;
    public boolean searchActive = false;
    public boolean sortPending = false;
    /**
     * Created during field initialization with a reference to this activity, so it exists before
     * onCreate runs.
     */
    public Handler uiHandler = new MemberHandler(this);
    private View searchEmptyView;
    private TextView searchCancelText;
    /**
     * Shared by reference with searchAdapter; filterMembers refills this same list and then calls
     * notifyDataSetChanged instead of making a new adapter.
     */
    private List searchResults = new ArrayList();
    /*model监听器*/
    private FriendListObserver friendListObserver = new MemberFriendListObserver(this);
    private ImageButton clearSearchButton;
    /**
     * Distinct bit values; SOURCE_FROM_LOCAL is the one passed to ContactUtils.getDisplayName when
     * rows are built from the local database.
     */
    public static final int SOURCE_FROM_LOCAL = 0x00000001;
    public static final int SOURCE_FROM_SERVER = 0x00000002;
    float density;
    private String troopUin;
    private String leftViewText;
    private RelativeLayout searchCancelLayout;

    /**
     * 在 API 10 以上把几个视图切换为软件层绘制
     */
    private void setupLayers() {
        // A missing view is tolerated because setSoftwareLayer ignores null.
        ViewGroup contactView = (ViewGroup)this.findViewById(R.id.titleLayout);
        setSoftwareLayer(contactView);
        View chatListView = this.findViewById(R.id.indexLayout_1);
        setSoftwareLayer(chatListView);
        TextView nearView = (TextView)this.findViewById(R.id.rightViewText_1);
        setSoftwareLayer(nearView);
    }

    /**
     * setLayerType exists only from API 11, so it is looked up by reflection to keep the class
     * usable on older releases; any failure is swallowed and the view keeps its default layer.
     */
    private void setSoftwareLayer(View v){
        if(v != null && Build.VERSION.SDK_INT > 10){
            try{
                Class clazz = v.getClass();
                Method layer = clazz.getMethod("setLayerType", new Class[]{int.class,Paint.class});
                layer.invoke(v, new Object[]{1,null});
            }catch(Exception re){
            }
        }
    }

    /**
     * Call order matters: bindViews must run before any view is touched, and initTroopInfo must
     * run before initListView because the owner/admin flag decides whether the self row is added.
     * If the group info is missing or reports zero members, the list, search header, confirm
     * dialog and observer are never set up; only the title texts and the index letters are filled
     * in.
     */
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tmem);
        readIntentExtras();
        bindViews();
        troopInfo = ((FriendManager) app.getManager("FRIEND_MANAGER")).findTroopInfo(groupUin);
        if(troopInfo != null && troopInfo.wMemberNum > 0){
            addObserver(friendListObserver);
            initTroopInfo();
            initListView();
            requestTroopData();
        }else{
            loadingText.setText(getString(R.string.loading_text));
            retryText.setVisibility(View.VISIBLE);
            if(leftViewText == null){
                leftViewText = getString(R.string.friend_text);
            }
            retryText.setText(leftViewText);
            retryText.setOnClickListener(new EmptyTextClickListener(this));
            hintText.setVisibility(View.INVISIBLE);
            manageButton.setVisibility(View.INVISIBLE);
            indexView.setIndex(new String[]{"$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
        }
        setupLayers();
    }

    /*读取传递数据*/
    private void readIntentExtras(){
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing leftViewText is tolerated because later code substitutes a default string.
        groupUin = ((String) getIntent().getExtras().getString("groupUin"));
        troopUin = ((String) getIntent().getExtras().getString("troop_uin"));
        leftViewText = ((String) getIntent().getExtras().getString("leftViewText"));
    }

    /**
     * Only finds views; no listeners or contents are set here, so it is safe to call before the
     * group info is known.
     */
    private void bindViews(){
        contentLayout = (LinearLayout) findViewById(R.id.memberlistLayout);
        headerView = findViewById(R.id.indexLayout_1);
        loadingText = (TextView) findViewById(R.id.rightViewText);
        retryText = (TextView) findViewById(R.id.rightViewText_1);
        hintText = (TextView) findViewById(R.id.guideText);
        manageButton = (TextView) findViewById(R.id.toDiscussionBtn);
        memberListView = (PinnedDividerListView) findViewById(R.id.listView_MemberList);
        indexView = (IndexView) findViewById(R.id.indexView);
    }

    /**
     * Starts the loading spinner and copies the owner and admin fields out of troopInfo, leaving
     * the empty-string defaults when they are null. The role check then compares the current
     * account with the owner uin and, through isAdminUin, with the admin string.
     */
    private void initTroopInfo(){
        density = getResources().getDisplayMetrics().density;
        loadingText.setText(getString(R.string.loading_text));
        startLoadingAnimation();
        retryText.setVisibility(View.VISIBLE);
        if(leftViewText == null){
            leftViewText = getString(R.string.friend_text);
        }
        retryText.setText(leftViewText);
        retryText.setOnClickListener(new RetryTroopClickListener(this));
        hintText.setVisibility(View.INVISIBLE);
        manageButton.setVisibility(View.INVISIBLE);
        // Always true when reached from onCreate, which only calls this after a non-null check.
        if(this.troopInfo != null){
            this.memberCount = this.troopInfo.wMemberNum;
            if(this.troopInfo.troopowneruin != null){
                this.troopOwnerUin = this.troopInfo.troopowneruin;
            }
            if(this.troopInfo.Administrator != null){
                this.adminUins = this.troopInfo.Administrator;
            }
            // adminUins is one string, matched on whole uins rather than parsed into a list.
            isOwnerOrAdmin = app.getCurrentAccountUin().equals(this.troopInfo.troopowneruin) || isAdminUin(app.getCurrentAccountUin());
        }
    }

    /**
     * Scans adminUins for uin and accepts a hit only when no letter or digit touches it on either
     * side, so a shorter uin is not matched inside a longer one. Null or empty input returns
     * false.
     */
    private boolean isAdminUin(String uin){
        if(this.adminUins == null || uin == null || uin.length() == 0){
            return false;
        }
        int from = 0;
        int idx;
        // Example: adminUins "123|4567" and uin "456" give idx 4; the char before is '|' (ok) but
        // the char at 7 is '7', so endOk fails; the scan resumes at 5, finds nothing, and returns
        // false.
        while((idx = this.adminUins.indexOf(uin, from)) >= 0){
            int end = idx + uin.length();
            boolean startOk = idx == 0 || !Character.isLetterOrDigit(this.adminUins.charAt(idx - 1));
            boolean endOk = end == this.adminUins.length() || !Character.isLetterOrDigit(this.adminUins.charAt(end));
            if(startOk && endOk){
                return true;
            }
            // Advancing by one rather than by the uin length lets overlapping occurrences still be
            // tested.
            from = idx + 1;
        }
        return false;
    }

    /**
     * The spelling database is initialized here, before queryTroopMembers can call MakeSpellCode.
     * The inflated search bar is added as the first list header; it has no tag, so tapping it
     * reaches onMemberClick with a null holder and does nothing.
     */
    private void initListView(){
        ChnToSpell.initChnToSpellDB(this);
        Drawable listDivider = this.getResources().getDrawable(R.drawable.common_list_division);
        memberListView.setBackgroundDrawable(listDivider);
        memberListView.setOnItemClickListener(this);
        RelativeLayout listHeader = (RelativeLayout) getLayoutInflater().inflate(R.layout.search_bar, null);
        listHeader.setPadding(0, 0, 40, 0);
        EditText headerEdit = (EditText) listHeader.findViewById(R.id.searchEditText);
        Button headerSearch = (Button) listHeader.findViewById(R.id.cancelSearchBtn);
        headerSearch.setVisibility(View.GONE);
        memberListView.addHeaderView(listHeader);
        // Owners and admins get no self row, so the number of list headers is 1 for them and 2 for
        // everyone else; onIndexChanged relies on this count.
        if(!isOwnerOrAdmin){
            //显示自己
            selfItemView = getLayoutInflater().inflate(R.layout.member_item, memberListView, false);
            MemberViewHolder selfViewHolder = new MemberViewHolder(this,null);
            selfViewHolder.faceView = (ImageView) selfItemView.findViewById(R.id.memberIcon);
            selfViewHolder.nameView = (TextView) selfItemView.findViewById(R.id.memberNickName);
            selfViewHolder.statusView = (ImageView)selfItemView.findViewById(R.id.memberStatus);
            selfViewHolder.checked = false;
            selfViewHolder.uin = app.getCurrentAccountUin();
            selfViewHolder.faceView.setBackgroundResource(R.drawable.bg_mask_avatar);
            selfItemView.setTag(selfViewHolder);
            selfViewHolder.faceView.setBackgroundDrawable(app.getFaceDrawable(0, app.getCurrentAccountUin(), false, true));
            String self = app.getCurrentNickname();
            // Falls back to the account uin when the nickname is null or only whitespace, so the
            // row is never blank.
            selfViewHolder.nameView.setText((self == null || self.trim().length() <= 0) ? app.getCurrentAccountUin() : self);
            selfItemView.setOnClickListener(new SelfItemClickListener(this));
            memberListView.addHeaderView(selfItemView);
        }
        headerEdit.setOnTouchListener(new SearchEditTouchListener(this));
        // "$" is handled by onIndexChanged as "scroll to top"; the other letters are looked up
        // through indexAdapter.
        indexView.setIndex(new String[]{"$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
        indexView.setOnIndexChangedListener(this);
        // Built once here and reused; showConfirmDialog dereferences it, so it only works after
        // this method has run.
        confirmDialog = DialogUtil.createCustomDialog(this,230)
            .setTitle(getString(R.string.loading_text))
            .setButton(getString(R.string.cancel), new ConfirmDialogClickListener(this));
    }

    /**
     * The listener is attached to the app before fetchTroopCode sends the request, so it is
     * already in place when the request goes out.
     */
    private void requestTroopData(){
        TroopInfoListener troopInfoListener = new TroopInfoListener(this);
        app.addTroopInfoListener(troopInfoListener);
        fetchTroopCode(groupUin);
    }

    /**
     * The owner needs memberCount above 1, while an admin needs more than one entry in
     * indexAdapter.memberArray. Because the first test short-circuits, indexAdapter is only read
     * when the owner test fails; in that case it must already be set. The button is never hidden
     * again here.
     */
    public void updateManageButton(){
        String selfUin = app.getCurrentAccountUin();
        if((this.troopOwnerUin != null && selfUin.equals(this.troopOwnerUin) && memberCount > 1) ||
            (isAdminUin(selfUin) && (indexAdapter.memberArray.length > 1))){
            this.manageButton.setVisibility(View.VISIBLE);
            this.manageButton.setText(R.string.remove_member_text);
            showManage = false;
            this.manageButton.setOnClickListener(new ManageClickListener(this));
        }
    }

    /**
     * Creates the dialog lazily on first call and keeps it in loadingDialog, so later calls reuse
     * the same instance; showConfirmDialog and onDestroy dismiss it.
     */
    public void showLoadingDialog(){
        if(this.loadingDialog == null){
            this.loadingDialog = new Dialog(this, R.style.qClearDialog);
            this.loadingDialog.setContentView(R.layout.game_progressbar);
            TextView membertext = (TextView) this.loadingDialog.findViewById(R.id.progess_dialog_content_text);
            membertext.setText(getString(R.string.del_member_text));
        }
    }

    /**
     * Searches each list separately and removes only the first match, so a uin entered twice
     * leaves one copy. The uin must be the form stored in the lists, which is the alias when the
     * member has one.
     */
    public void removeMember(String uin){
        for(int i = 0; i < this.allMembers.size(); i++){
            if(((MemberItem) this.allMembers.get(i)).uin.equals(uin)){
                this.allMembers.remove(i);
                break;
            }
        }
        // memberUins is not kept index-aligned with allMembers, so its own position is searched
        // for rather than reusing i.
        for(int j = 0; j < this.memberUins.size(); j++){
            if(((String) this.memberUins.get(j)).equals(uin)){
                this.memberUins.remove(j);
                break;
            }
        }
    }

    /**
     * The soft input mode set here is replaced by a different one in onStop, so it is applied
     * again each time the activity comes back to the foreground.
     */
    @Override
    protected void onResume(){
        super.onResume();
        getWindow().setSoftInputMode(48);
    }

    @Override
    protected void onStop(){
        super.onStop();
        getWindow().setSoftInputMode(16);
    }

    /**
     * The model observer is removed before super.onDestroy so it cannot deliver updates during
     * teardown; the loading dialog is dismissed so the window is not leaked.
     */
    @Override
    protected void onDestroy(){
        removeObserver(friendListObserver);
        super.onDestroy();
        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Invalidating the decor view forces the whole window to redraw under the new
        // configuration.
        this.getWindow().getDecorView().invalidate();
    }

    /**
     * Slides the page content up by the header height while a top-anchored, full-width dialog
     * holds the real search field. One SlideAnimationListener watches both the slide-out and the
     * roll-in animations. The dismiss listener receives the roll-in animation, the input method
     * manager and the search observer added here. The views found in the dialog are stored in
     * fields that filterMembers later uses.
     */
    public void showSearchDialog(){
        final Dialog searchDialog = new Dialog(this);
        searchDialog.setCanceledOnTouchOutside(true);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read at call time; if the header has not been laid out yet this is 0 and neither
        // animation moves anything.
        int headerViewHeight = this.headerView.getHeight();
        // 往上滑动
        TranslateAnimation headerViewOut = new TranslateAnimation(0, 0, 0, -headerViewHeight);
        headerViewOut.setDuration(300);
        // setFillAfter keeps the content shifted after the animation ends instead of snapping it
        // back under the dialog.
        headerViewOut.setFillAfter(true);
        this.contentLayout.startAnimation(headerViewOut);
        // 显示搜索框
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        searchDialog.setContentView(R.layout.search_bar_dialog);
        WindowManager.LayoutParams lp = searchDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.windowAnimations = android.R.style.Animation;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // view 向下滑入
        TranslateAnimation roll_in = new TranslateAnimation(0, 0, -headerViewHeight, 0);
        // roll_in is not started here; it goes only to the listeners below.
        roll_in.setDuration(300);

        SlideAnimationListener slideAnimation = new SlideAnimationListener(this, headerViewOut, searchDialog);
        headerViewOut.setAnimationListener(slideAnimation);
        roll_in.setAnimationListener(slideAnimation);

        // This observer is added to the activity here and passed to the dismiss listener, so each
        // opened dialog adds its own instance.
        SearchDialogObserver searchDialogObserver = new SearchDialogObserver(this);
        this.addObserver(searchDialogObserver);
        searchDialog.setOnDismissListener(new SearchDialogDismissListener(this,roll_in,imm,searchDialogObserver));
        // These field assignments replace any views from an earlier dialog; filterMembers needs
        // them, so it must only run after this method.
        this.searchContainer = searchDialog.findViewById(R.id.serachRootLayout);
        // 搜索框
        this.searchEditText = ((EditText) searchDialog.findViewById(R.id.searchEditText));
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this, null));
        this.searchEditText.setSelection(0);
        this.searchEditText.requestFocus();
        this.clearSearchButton = ((ImageButton) searchDialog.findViewById(R.id.clearSearch));
        this.clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        // 取消搜索按钮
        Button searchText = (Button) searchDialog.findViewById(R.id.cancelSearchBtn);
        searchText.setVisibility(View.VISIBLE);
        searchText.setOnClickListener(new SearchConfirmClickListener(this,searchDialog));
        // 搜索无结果
        this.searchEmptyView = searchDialog.findViewById(R.id.serachEmptyLayout);
        // 搜索取消
        this.searchCancelLayout = (RelativeLayout) searchDialog.findViewById(R.id.serachActionLayout);
        this.searchCancelLayout.setOnClickListener(new SearchCancelClickListener(this,searchDialog));
        // 搜索结果列表
        this.searchListView = ((XListView) searchDialog.findViewById(R.id.serachResultListView));
        this.searchListView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_list_division));
        this.searchListView.setDividerHeight(0);
        // Cleared before the new adapter wraps it, so a reopened dialog starts with no leftover
        // results.
        this.searchResults.clear();
        searchAdapter = new SearchResultAdapter(this, searchResults);
        this.searchListView.setAdapter(this.searchAdapter);
        this.searchListView.setOnTouchListener(new SearchListTouchListener(this, imm));
        // 点击搜索结果
        this.searchListView.setOnItemClickListener(new SearchItemClickListener(this,searchDialog));
    }

    /**
     * Ranks matches into three tiers, appended in order: exact matches, then prefix matches sorted
     * with PinyinComparator, then matches found later in a field. For each member, fields are
     * tested in the order group nickname, remark, friend nickname, uin, and the first field that
     * matches sets matchText. searchWords must be non-null, and every compared MemberItem field
     * must be non-null, because equals and indexOf are called on each.
     */
    public void filterMembers(String searchWords){
        this.searchResults.clear();
        this.searchContainer.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
        // A string of only spaces counts as empty, which hides the result list and the
        // empty-result view and leaves searchResults cleared.
        if(searchWords.equals("") || searchWords.trim().length() == 0){
            // 没有关键字的情况
            this.clearSearchButton.setVisibility(View.GONE);
            this.searchListView.setVisibility(View.GONE);
            this.searchEmptyView.setVisibility(View.GONE);
            this.searchAdapter.notifyDataSetChanged();
        }else{
            // 有关键字的情况---显示下拉列表
            this.clearSearchButton.setVisibility(View.VISIBLE);
            this.searchListView.setVisibility(View.VISIBLE);
            // Only the query is lowercased; member fields are compared as stored.
            searchWords = searchWords.toLowerCase();
            List tempMembers = this.allMembers;
            List tempNickNameBSearch = new ArrayList();
            List tempDisplayNameSearch = new ArrayList();
            List nBeginWithSearch = new ArrayList();
            // Example: query "zh" against a group-nickname spelling "zhangsan" gives indexOf 0, so
            // the member joins the prefix tier with matchSpell set to the initials. Query "san"
            // gives indexOf 5, which puts the member in the last tier.
            for(int i = 0; i < tempMembers.size(); i++){
                MemberItem member = (MemberItem) tempMembers.get(i);
                // Reset for every member on each call, so highlights from an earlier query never
                // survive on members that no longer match.
                member.matchText = "";
                member.matchSpell = "";
                // Exact tier: a member whose full name, full spelling or initials equal the query,
                // or whose uin equals it, lands here.
                if(member.troopNick.equals(searchWords) || member.troopNickPinyin.equals(searchWords) || member.troopNickInitials.equals(searchWords)){
                    member.matchText = member.troopNick;
                    tempNickNameBSearch.add(member);
                }else if(member.remark.equals(searchWords) || member.remarkPinyin.equals(searchWords) || member.remarkInitials.equals(searchWords)){
                    member.matchText = member.remark;
                    tempNickNameBSearch.add(member);
                }else if(member.friendNick.equals(searchWords) || member.friendNickPinyin.equals(searchWords) || member.friendNickInitials.equals(searchWords)){
                    member.matchText = member.friendNick;
                    tempNickNameBSearch.add(member);
                }else if(member.uin.equals(searchWords)){
                    member.matchText = member.uin;
                    tempNickNameBSearch.add(member);
                }else if(member.troopNick.indexOf(searchWords) == 0 || member.troopNickPinyin.indexOf(searchWords) == 0 || member.troopNickInitials.indexOf(searchWords) == 0){
                    member.matchText = member.troopNick;
                    member.matchSpell = member.troopNickInitials;
                    tempDisplayNameSearch.add(member);
                }else if(member.remark.indexOf(searchWords) == 0 || member.remarkPinyin.indexOf(searchWords) == 0 || member.remarkInitials.indexOf(searchWords) == 0){
                    member.matchText = member.remark;
                    member.matchSpell = member.remarkInitials;
                    tempDisplayNameSearch.add(member);
                }else if(member.friendNick.indexOf(searchWords) == 0 || member.friendNickPinyin.indexOf(searchWords) == 0 || member.friendNickInitials.indexOf(searchWords) == 0){
                    member.matchText = member.friendNick;
                    member.matchSpell = member.friendNickInitials;
                    tempDisplayNameSearch.add(member);
                }else if(member.uin.indexOf(searchWords) == 0){
                    member.matchText = member.uin;
                    member.matchSpell = member.uin;
                    tempDisplayNameSearch.add(member);
                }else if(member.troopNick.indexOf(searchWords) > 0 || member.troopNickPinyin.indexOf(searchWords) > 0 || member.troopNickInitials.indexOf(searchWords) > 0){
                    member.matchText = member.troopNick;
                    nBeginWithSearch.add(member);
                }else if(member.remark.indexOf(searchWords) > 0 || member.remarkPinyin.indexOf(searchWords) > 0 || member.remarkInitials.indexOf(searchWords) > 0){
                    member.matchText = member.remark;
                    nBeginWithSearch.add(member);
                }else if(member.friendNick.indexOf(searchWords) > 0 || member.friendNickPinyin.indexOf(searchWords) > 0 || member.friendNickInitials.indexOf(searchWords) > 0){
                    member.matchText = member.friendNick;
                    nBeginWithSearch.add(member);
                }else if(member.uin.indexOf(searchWords) > 0){
                    member.matchText = member.uin;
                    nBeginWithSearch.add(member);
                }
            }
            // Only the prefix tier is sorted; the exact and inner-match tiers keep the order of
            // allMembers.
            Collections.sort(tempDisplayNameSearch, new PinyinComparator(this,null));
            // Each member enters at most one tier because of the else-if chain, so the combined
            // result has no duplicates.
            this.searchResults.addAll(tempNickNameBSearch);
            this.searchResults.addAll(tempDisplayNameSearch);
            this.searchResults.addAll(nBeginWithSearch);
            if(this.searchResults.isEmpty()){
                this.searchEmptyView.setVisibility(View.VISIBLE);
            }else{
                this.searchEmptyView.setVisibility(View.GONE);
            }
            this.searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates to onMemberClick, which reads the row's holder from the view's tag instead of
     * using the position.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id){
        onMemberClick(view, position);
    }

    /**
     * Rows without a MemberViewHolder tag, such as the search header, and holders with an empty
     * uin are ignored. An aliased uin is turned back into the real member uin through aliasToUin.
     * The current account opens its own profile card; any other member goes to openMemberProfile
     * with the name text shown in the row.
     */
    public void onMemberClick(View clickedItemView, int position){
        MemberViewHolder clickedHolder = ((MemberViewHolder) clickedItemView.getTag());
        if(clickedHolder != null){
            String uin = clickedHolder.uin;
            if((uin != null) && (uin.length() != 0)){
                // A missing mapping means the row already holds a real uin, so it is used as is.
                String uin2 = (String) this.aliasToUin.get(uin);
                if(uin2 == null){
                    uin2 = uin;
                }
                if(app.getCurrentAccountUin().equals(uin2)){
                	//跳转到自己的资料卡
	            	ProfileActivity.AllInOne local = new ProfileActivity.AllInOne(uin2, 21);//21代表自己资料卡
	            	local.nickname = app.getNickname(uin2);
	            	local.subSourceId = 3;
	            	local.sourceId = 4;
	            	ProfileActivity.openProfileCard(this, local);
                }else{
                    String nickName = clickedHolder.nameView.getText().toString();
                    openMemberProfile(uin2,nickName);
                }
            }
        }
    }

    private void openMemberProfile(String uin2, final String nickName) {
        final FriendManager friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
        if(friendManager != null){
            //TYPE_FRIEND
            if(friendManager.isFriend(uin2)){
                //跳转到好友资料卡
            	ProfileActivity.AllInOne local = new ProfileActivity.AllInOne(uin2, 23);//23代表好友资料卡
            	// Friends and non-friends get different profile types; both carry troopUin from
            	// the intent and the same sourceId. If the friend manager is unavailable, nothing
            	// opens.
            	local.profileType = 23;
            	local.troopUin = this.troopUin;
            	local.sourceId = 4;
            	ProfileActivity.openProfileCard(this, local);
            }
            //TYPE_STRANGE
            else {
                //跳转到陌生人资料卡
            	ProfileActivity.AllInOne local = new ProfileActivity.AllInOne(uin2, 24);//24代表陌生人资料卡
            	local.profileType = 24;
            	local.troopUin = this.troopUin;
            	local.sourceId = 4;
            	ProfileActivity.openProfileCard(this, local);
            }
        }

    }

    /**
     * Sends a member-list request only when groupUin is non-empty and the cached group info has a
     * non-empty group code; in every other case it returns silently and no refresh happens.
     */
    void fetchTroopCode(String groupUin){
        if((groupUin != null) && (groupUin.length() > 0)){
            FriendManager manager = (FriendManager) app.getManager("FRIEND_MANAGER");
            TroopInfo troopInfo = manager.findTroopInfo(groupUin);
            String code;
            if(troopInfo != null){
                code = troopInfo.troopcode;
            }else{
                code = null;
            }
            // The request needs both the group uin and its code.
            if((code != null) && (code.length() > 0)){
                app.requestTroopMemberList(groupUin, code);
            }
        }
    }

    /**
     * Synchronized so that concurrent calls do not interleave their updates to memberUins and
     * aliasToUin. Rows are read from the local database for the given group, turned into
     * MemberItem objects, and each display name is also written to the member name cache. The data
     * notifier fires once after the loop, not once per row. A null query result yields an empty
     * list and no notification.
     */
    public synchronized List queryTroopMembers(String troopUin){
        EntityManager manager = app.getEntityManagerFactory().createEntityManager();
        List members = manager.query(TroopMemberInfo.class, false, "troopuin=? ", new String[]{troopUin}, null, null, null, null);
        // The entity manager is closed right after the query; the loop below works only on the
        // returned objects.
        manager.close();
        List memberItemList = new ArrayList();
        if(members != null){
            for(int i = 0; i < members.size(); i++){
                MemberItem memberItem = new MemberItem(this,null);
                TroopMemberInfo member = (TroopMemberInfo) members.get(i);
                if(member != null){
                    // An alias wins over the member uin: the row's uin becomes the alias and the
                    // mapping is recorded for click handling.
                    if((member.alias != null) && (member.alias.length() > 0)){
                        memberItem.uin = member.alias;
                        // This branch skips the uin checks below, so an aliased row is kept even
                        // when its memberuin is empty.
                        this.aliasToUin.put(member.alias, member.memberuin);
                    }else if((member.memberuin == null) || (member.memberuin.trim().length() <= 0) || (member.memberuin.trim().equalsIgnoreCase(String.valueOf(0)))){
                        continue;
                    }else{
                        // Rows whose memberuin is null, blank or "0" are skipped entirely; the
                        // rest store the trimmed uin.
                        memberItem.uin = member.memberuin.trim();
                    }
                    // The display name is looked up with the untrimmed memberuin, even when the
                    // row shows an alias.
                    memberItem.displayName = ContactUtils.getDisplayName(app,member.memberuin,this.groupUin,SOURCE_FROM_LOCAL,0);
                    memberItem.faceId = member.faceid;
                    // 显示名的拼音
                    memberItem.displayNameInitials = ChnToSpell.MakeSpellCode(memberItem.displayName, 2);
                    // QQ昵称
                    if((member.friendnick == null) || (member.friendnick.length() <= 0)){
                    }else{
                        memberItem.friendNick = member.friendnick;
                        memberItem.friendNickPinyin = ChnToSpell.MakeSpellCode(memberItem.friendNick, 1);
                        memberItem.friendNickInitials = ChnToSpell.MakeSpellCode(memberItem.friendNick, 2);
                    }
                    // 备注：好友备注优先，其次是自动备注
                    Friends friends = ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findFriend(member.memberuin);
                    // A friend's own remark is used only while that person is still a friend and
                    // the remark is non-empty; otherwise the row's automatic remark is used, if
                    // any. With neither, the remark fields keep their MemberItem defaults.
                    if((friends != null) && (friends.isFriend()) && (friends.remark != null) && (friends.remark.length() > 0)){
                        memberItem.remark = friends.remark;
                        memberItem.remarkPinyin = ChnToSpell.MakeSpellCode(memberItem.remark, 1);
                        memberItem.remarkInitials = ChnToSpell.MakeSpellCode(memberItem.remark, 2);
                    }else if((member.autoremark != null) && (member.autoremark.length() > 0)){
                        memberItem.remark = member.autoremark;
                        memberItem.remarkPinyin = ChnToSpell.MakeSpellCode(memberItem.remark, 1);
                        memberItem.remarkInitials = ChnToSpell.MakeSpellCode(memberItem.remark, 2);
                    }
                    // 群名片
                    if((member.troopnick == null) || (member.troopnick.length() <= 0)){
                    }else{
                        memberItem.troopNick = member.troopnick;
                        memberItem.troopNickPinyin = ChnToSpell.MakeSpellCode(memberItem.troopNick, 1);
                        memberItem.troopNickInitials = ChnToSpell.MakeSpellCode(memberItem.troopNick, 2);
                    }
                    // memberUins is appended to and never cleared here, so each call adds to what
                    // earlier calls stored.
                    memberItemList.add(memberItem);
                    // The cache key is the raw memberuin and group uin, not the alias shown in the
                    // list.
                    this.memberUins.add(memberItem.uin);
                    if(this.app.getMemberNameCache() != null){
                        this.app.getMemberNameCache().saveMemberName(member.memberuin, member.troopuin, memberItem.displayName);
                    }
                }
            }
            // Only reached when the query returned a list, even if every row was skipped.
            if(this.app.getDataNotifier() != null){
                app.getDataNotifier().notifyChanged();
            }
            return memberItemList;
        }else{
            return memberItemList;
        }
    }

    /**
     * Any open loading dialog and the confirm dialog are dismissed first. The confirm dialog is
     * re-shown with the new title and message only when the passed dialog is that same object; any
     * other value just leaves both dismissed.
     */
    public void showConfirmDialog(Dialog dialog,String message,String title){
        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
        }
        this.confirmDialog.dismiss();
        // Reference comparison: only the exact confirmDialog instance passes.
        if(dialog == confirmDialog){
            this.confirmDialog.setTitle(title);
            this.confirmDialog.setMessage(message);
            this.confirmDialog.show();
        }
    }

    /**
     * Turns an index letter into a list selection. getPositionForIndex returns an adapter
     * position, so the header count is added: for a non-admin with two headers, a letter at
     * position 5 selects row 7. A result of -1 means no member under that letter, and the list
     * does not move.
     */
    @Override
    public void onIndexChanged(String index){
        // "$" goes to position 0, the search header itself, rather than the first member.
        if("$".equals(index)){
            memberListView.setSelection(0);
        }else{
            int i = indexAdapter.getPositionForIndex(index);
            if(i != -1){
                memberListView.setSelection(i+memberListView.getHeaderViewsCount());
            }
        }
    }

    /**
     * Guarded on loadingAnimation being null, so repeated calls never stack a second animation;
     * the drawable sits to the left of loadingText.
     */
    private void startLoadingAnimation(){
        if(this.loadingText != null && this.loadingAnimation == null){
            this.loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.input_loading);
            this.loadingText.setCompoundDrawablePadding(10);
            this.loadingText.setCompoundDrawablesWithIntrinsicBounds(this.loadingAnimation, null, null, null);
            this.loadingAnimation.start();
        }
    }

    /**
     * Stops the spinner beside loadingText and clears the field so startLoadingAnimation can
     * create a new one later; the loadingDialog window is not touched.
     */
    public void hideLoadingDialog(){
        if((this.loadingText != null) && (this.loadingAnimation != null)){
            this.loadingAnimation.stop();
            this.loadingAnimation = null;
            this.loadingText.setCompoundDrawables(null, null, null, null);
        }
    }




}
