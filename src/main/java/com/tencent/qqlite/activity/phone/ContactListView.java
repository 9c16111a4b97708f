/*
 * Shows the phone contact list in two parts. Contacts from the first list that rawData holds are
 * grouped under letter headers, and those from the second list go under one extra unbound section.
 * buildIndex flattens both into displayItems, using null entries as section headers, and records
 * where each section starts so the side IndexView can jump to it. bindItemView sorts each row into
 * mobile-only, friend or stranger and tags the row with that type. The click handlers read the tag
 * to open a profile or chat, to add a friend, or to set a remark. Avatars are decoded in the
 * background, and list refreshes are throttled to one per 500 ms while decodes are still pending.
 */
package com.tencent.qqlite.activity.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.AddFriendLogicActivity;
import com.tencent.qqlite.activity.AutoRemarkActivity;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.activity.ProfileActivity.AllInOne;
import com.tencent.qqlite.activity.ProfileActivity.CardContactInfo;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.PhoneContact;
import com.tencent.qqlite.util.FaceDecoder;
import com.tencent.qqlite.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.widget.IndexView;
import com.tencent.qqlite.widget.IndexView.OnIndexChangedListener;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemClickListener;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.ActionSheetItemListener;
import unnamed.ContactListAdapter;
import unnamed.ContactViewHolder;
import unnamed.FriendChangeObserver;
import unnamed.NoContactKeyListener;
import unnamed.NoContactNegativeListener;
import unnamed.NoContactPositiveListener;
import unnamed.RemarkObserver;
import unnamed.SearchPanel;
import unnamed.SearchPanelDismissListener;
import unnamed.SearchPanelHideListener;
import unnamed.SearchPanelShowListener;
import unnamed.UiHandler2;

@SuppressLint("ViewConstructor")
public class ContactListView extends BaseActivityView
        implements View.OnClickListener, FaceDecoder$DecodeTaskCompletionListener,
            OnIndexChangedListener, OnItemClickListener {

    /**
     * Message codes used with uiHandler. This view removes MSG_UPLOAD in cancelPendingDialogs and
     * MSG_REFRESH_FACE when it stops or reschedules an avatar refresh.
     */
    static final int MSG_UPLOAD = 1;
    public static final int MSG_UPDATE_DATA = 2;
    static final int MSG_UPLOAD_FIN = 3;
    static final int MSG_REFRESH_FACE = 4;

    private static final int REQUEST_FINISH = 1;

    private static final String INDEX_UNBIND = "未启用通讯录的联系人";
    private static final boolean SHOW_CHAT = false;
    private static final boolean SHOW_REMARK = false;

    private static final Integer TYPE_MOBILE = Integer.valueOf(1);
    private static final Integer TYPE_FRIEND = Integer.valueOf(2);
    private static final Integer TYPE_STRANGER = Integer.valueOf(3);

    /**
     * Index letters in list order. buildIndex seeds sectionPositions in this same order, and
     * IndexView shows them.
     */
    private static final String[] s_indexes = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    /**
     * Shortest gap between two list refreshes that are caused by finished avatar decodes, unless
     * no decodes are left.
     */
    private static final long MIN_AVATAR_REFRESH_INTERVAL = 500;

    private XListView listView;
    public UiHandler2 uiHandler;
    private View headerView;
    private EditText searchInput;
    private IndexView indexView;
    public SearchPanel searchPanel;

    public ContactListAdapter adapter;
    /**
     * Holds two lists: index 0 has the contacts grouped under letters, and index 1 has the
     * contacts shown under INDEX_UNBIND.
     */
    public List rawData;
    /**
     * Flattened rows for the adapter, where each null entry is a section header.
     */
    public ArrayList displayItems;
    /**
     * Maps each index letter, and INDEX_UNBIND when that section exists, to the displayItems
     * position of its section.
     */
    private HashMap sectionPositions;
    /**
     * Size of displayItems, header entries included, so it is above zero whenever any contact
     * exists.
     */
    public int contactCount;
    public ActionSheet actionSheet;

    private FriendChangeObserver friendObserver;
    private RemarkObserver remarkObserver;
    
    private FaceDecoder faceDecoder;
    private LruCache faceCache;

    private QQCustomDialog confirmDialog;
    /**
     * Uptime of the last notifyDataChanged. onDecodeTaskCompleted uses it to space refreshes
     * apart.
     */
    private long lastRefreshTime;
    private Bitmap defaultAvatar;

    public ContactListView(Context context) {
        super(context);
        setContentView(R.layout.view_contact_list);
        // The handler is created before initViews. onStart registers it with the app under this
        // class.
        uiHandler = new UiHandler2(this);
        initViews();
    }

    @Override
    protected void onCreate(Intent intent, PhoneInnerFrame frame) {
        super.onCreate(intent, frame);
        // onStop destroys this decoder and sets it to null, and onStart builds a new one if
        // needed. A start after onCreate therefore reuses this one.
        faceDecoder = new FaceDecoder(getContext(), app);
        faceDecoder.setDecodeTaskCompletionListener(this);
        faceCache = app.getFaceCache();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.bindcontact_list);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.contacts_header, null);
        // The search field is not focusable by touch and shows no cursor, so a tap only reaches
        // onClick, which opens the separate search panel.
        headerView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        searchInput = (EditText) headerView.findViewById(R.id.contacts_search);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setCursorVisible(false);
        searchInput.setOnClickListener(this);
        listView.addHeaderView(headerView);

        adapter = new ContactListAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        indexView = (IndexView) findViewById(R.id.index_text);
        indexView.setIndex(s_indexes, true);
        indexView.setOnIndexChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and removed in onStop, so app messages for this class reach
        // the view only while it is started.
        app.setHandler(ContactListView.class, uiHandler);
        titleText.setText("通讯录");
        rightButton.setVisibility(VISIBLE);
        rightButton.setImageResource(R.drawable.b_setting);
        rightButton.setOnClickListener(this);
        // Guarded by null so a start that follows another start without a stop does not add a
        // second observer.
        if (friendObserver == null) {
            friendObserver = new FriendChangeObserver(this, null);
            app.addObserver(friendObserver);
        }

        // The list is rebuilt from contactManager on every start.
        loadContacts();

        int status = contactManager.getSelfBindState();
        // A bind state of 0 disables the right button. Any state other than 1 also asks for a
        // contact update, or shows a network error toast if there is no network.
        rightButton.setEnabled(status != 0);
        if (status != 1) {
            if (NetworkUtil.isNetSupport(getContext())) {
                requestContactUpdate();
            }
            else {
                showToast(R.string.error_net, 3000);
            }
        }
        // onStop sets the decoder to null, so a restarted view needs a fresh decoder here before
        // resume is called.
        if (faceDecoder == null) {
            faceDecoder = new FaceDecoder(getContext(), app);
            faceDecoder.setDecodeTaskCompletionListener(this);
        }
        faceDecoder.resume();
    }

    @Override
    protected void onStop() {
        // The decoder is cancelled and destroyed first. The pending face refresh message is then
        // removed so that no refresh runs after the view has stopped.
        faceDecoder.cancelPendingRequests();
        faceDecoder.destroy();
        faceDecoder = null;
        uiHandler.removeMessages(MSG_REFRESH_FACE);
        app.removeHandler(ContactListView.class);
        dismissProgressDialog();
        dismissToast();

        if (searchPanel != null) {
            searchPanel.cancel();
            searchPanel = null;
        }
        if (actionSheet != null) {
            actionSheet.cancel();
            actionSheet = null;
        }
        // Also drops a queued MSG_UPLOAD and closes the empty-list dialog.
        cancelPendingDialogs();
        if (friendObserver != null) {
            app.removeObserver(friendObserver);
            friendObserver = null;
        }
        if (remarkObserver != null) {
            app.removeObserver(remarkObserver);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the settings screen, which is started with request code 1. A
        // non-zero result opens PhoneLaunchActivity, and a result of 2 also sets k_start_number.
        if (requestCode == 1 && resultCode != 0) {
            Intent intent = new Intent(getContext(), PhoneLaunchActivity.class);
            if (resultCode == 2) {
                intent.putExtra("k_start_number", true);
            }
            startActivity(intent);
        }
    }

    public void loadContacts() {
        rawData = contactManager.getBindContactLists();
        // buildIndex sets contactCount. If it is above zero, the empty-list prompt and any queued
        // MSG_UPLOAD are cancelled.
        buildIndex();

        if (contactCount > 0) {
            cancelPendingDialogs();
        }
    }

    /**
     * Preconditions: the contacts in rawData.get(0) are sorted so that each pinyinFirst forms one
     * contiguous run in s_indexes order, and every pinyinFirst is a key of s_indexes. The loop's
     * update step unboxes the stored count, so an unknown key has no count to unbox.
     */
    private void buildIndex() {
        sectionPositions = new LinkedHashMap();
        for (String key : s_indexes) {
            sectionPositions.put(key, Integer.valueOf(0));
        }

        ArrayList displayItems = new ArrayList();
        // "*" matches no real index, so the first contact always starts a new section.
        String pendingIndex = "*"; // illegal index
        PhoneContact item;
        // The update clause runs after each body pass and adds one to the count of that contact's
        // letter.
        for (Iterator iterator = ((List) rawData.get(0)).iterator();
                iterator.hasNext();
                sectionPositions.put(item.pinyinFirst,
                Integer.valueOf((Integer) sectionPositions.get(item.pinyinFirst) + 1))) {
            item = (PhoneContact) iterator.next();
            // A header row is added only when the letter changes, so each run of equal letters
            // gets exactly one header row.
            if (!pendingIndex.equals(item.pinyinFirst)) { // new index item
                displayItems.add(null);
                pendingIndex = item.pinyinFirst;
            }
            displayItems.add(item);
        }
        // Turns counts into start positions. Each non-empty section takes count + 1 rows, its
        // header included. An empty letter takes no rows and gets the start of the next section.
        // For example, with contacts A, A, C the rows are [null, A, A, null, C], and the positions
        // are A=0, B=3, C=3, D through # = 5.
        int pos = 0;
        for (String key : (Set<String>) sectionPositions.keySet()) {
            int count = (Integer) sectionPositions.get(key);
            sectionPositions.put(key, Integer.valueOf(pos));
            pos += count <= 0 ? 0 : count + 1;
        }

        List unbindContacts = (List) rawData.get(1);
        // The unbound section is added only when it has contacts. Its start is the index its
        // header row will take, and it is appended after all letter sections.
        if (unbindContacts.size() > 0) {
            sectionPositions.put(INDEX_UNBIND, Integer.valueOf(displayItems.size()));
            displayItems.add(null);

            for (Iterator iterator = unbindContacts.iterator(); iterator.hasNext();) {
                PhoneContact contact = (PhoneContact) iterator.next();
                // Overwrites pinyinFirst on each contact object in the unbound list, so these
                // contacts report the unbound section label.
                contact.pinyinFirst = INDEX_UNBIND;
                displayItems.add(contact);
            }
        }

        // The new list is built in a local and assigned in one step, and contactCount follows it.
        this.displayItems = displayItems;
        contactCount = this.displayItems.size();
    }

    public void showEmptyDialog() {
        // Shows the prompt at most once at a time, only when the view is not finishing and the
        // list has no rows. cancelPendingDialogs clears confirmDialog so the prompt can be shown
        // again.
        if (!isFinishing()
                && confirmDialog == null
                && contactCount <= 0) {
            confirmDialog = DialogUtil.createCustomDialog(
                    getContext(),
                    231,
                    getContext().getString(R.string.contact_no_items),
                    getContext().getString(R.string.contact_no_items_tip),
                    R.string.button_later, R.string.button_now,
                    new NoContactPositiveListener(this),
                    new NoContactNegativeListener(this));
            confirmDialog.setOnKeyListener(new NoContactKeyListener(this));
            // The prompt can only be closed through its buttons or the key listener, not by
            // tapping outside it.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    public void notifyDataChanged() {
        // Recording the time here lets onDecodeTaskCompleted measure the interval since the last
        // refresh, whatever caused that refresh.
        lastRefreshTime = SystemClock.uptimeMillis();
        adapter.notifyDataSetChanged();
        // The search result adapter is refreshed as well, so avatars that finish decoding also
        // appear in an open search panel.
        if (searchPanel != null && searchPanel.resultAdapter != null) {
            searchPanel.resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                // Any open search panel is closed before the settings screen opens. Its result
                // comes back in onActivityResult with request code 1.
                if (searchPanel != null) {
                    searchPanel.cancel();
                    searchPanel = null;
                }
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.contacts_search:
                showSearchPanel();
                break;

            case R.id.chat_btn:
                onChatClick(view);
                break;

            case R.id.remark_btn:
                onAddFriendClick(view);
                break;

            // Any other view that uses this listener throws, so each view registered here must
            // have one of the ids above.
            default:
                throw new RuntimeException("Unknow view clicked: " + view.toString());
        }
    }

    private void showSearchPanel() {
        searchPanel = new SearchPanel(this, getContext());
        searchPanel.setCanceledOnTouchOutside(true);

        // The content slides up by the title bar height over 300 ms. setFillAfter keeps it there
        // while the panel is open.
        int frameHeight = titleBar.getHeight();
        TranslateAnimation animSlideOut = new TranslateAnimation(0, 0, 0, -frameHeight);
        animSlideOut.setDuration(300);
        animSlideOut.setFillAfter(true);
        animSlideOut.setAnimationListener(new SearchPanelShowListener(this));

        // The reverse slide is not started here. It is given to the dismiss listener so the
        // content returns when the panel closes.
        TranslateAnimation animSlideIn = new TranslateAnimation(0, 0, -frameHeight, 0);
        animSlideIn.setDuration(300);
        animSlideIn.setAnimationListener(new SearchPanelHideListener(this, frameHeight));

        searchPanel.setOnDismissListener(
                new SearchPanelDismissListener(this, frameHeight, animSlideIn));
        ((InputMethodManager) // open soft-input view
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(headerView, 0);
        contentLayout.startAnimation(animSlideOut);
    }

    private void onAddFriendClick(View view) {
        if (!NetworkUtil.isNetSupport(getContext())) {
            showToast(R.string.net_unavailable);
        }
        else {
            InputMethodManager imm =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            // Both tags come from bindItemView, which sets them on the remark button. Rows of the
            // mobile type match neither branch below, so nothing happens for them.
            final PhoneContact item = (PhoneContact) view.getTag(R.id.item_data);
            Integer type = (Integer) view.getTag(R.id.item_type);
            if (type == TYPE_FRIEND) {
                actionSheet = ActionSheet.create(getContext(), 0);
                actionSheet.setMainTitle("将“" + item.name + "”设为QQ好友 "
                        + item.nickName + " 的备注。");
                actionSheet.addButton("设为备注", 1);
                actionSheet.addButton("取消", 4);
                actionSheet.setOnButtonClickListener(new ActionSheetItemListener(this, item));
                actionSheet.show();
            }
            else if (type == TYPE_STRANGER) {
                Intent addIntent = new Intent(getContext(), AddFriendLogicActivity.class);
                // The add-friend type extra depends on whether originBinder equals 3. The number
                // extra joins nationCode and mobileCode.
                if (item.originBinder == 3) {
                    addIntent.putExtra("type", 4);
                } else {
                    addIntent.putExtra("type", 3);
                }
                addIntent.putExtra("uin", item.uin);
                addIntent.putExtra("friend_mobile_name", item.name);
                addIntent.putExtra("friend_mobile_number", item.nationCode + item.mobileCode);
                addIntent.putExtra("friend_mobile_no", item.mobileNo);
                addIntent.putExtra("param_last_activity_name", "通讯录");
                startActivity(addIntent);
            }
        }
    }

    public void setRemark(PhoneContact item) {
        // A single remark observer is reused. Its target contact is replaced on each call, and it
        // is added to the app again before the remark change is sent.
        FriendListHandler handler = (FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
        if (remarkObserver == null) {
            remarkObserver = new RemarkObserver(this, null);
        }
        remarkObserver.contact = item;
        app.addObserver(remarkObserver);

        // The remark text is taken from AutoRemarkActivity.getRemark applied to the contact name.
        handler.changeFriendRemark(item.uin, AutoRemarkActivity.getRemark(item.name));

        showProgressDialog(R.string.verify_progress, 1000);
    }

    private void onChatClick(View view) {
        // Expects the button's parent to carry the item_data tag, which bindItemView sets on the
        // row root.
        View rootView = (View) view.getParent();
        PhoneContact item = (PhoneContact) rootView.getTag(R.id.item_data);

        Intent chat = new Intent(getContext(), ChatActivity.class);
        if (item.originBinder == 3) {
            chat.putExtra("type", 3);
        }
        else {
            chat.putExtra("type", 4);
        }
        chat.putExtra("uin", item.uin);
        chat.putExtra("mobileName", item.name);
        // nationCode and mobileCode are joined into one number, which is sent as both the mobile
        // number and the display name extra.
        String number = item.nationCode + item.mobileCode;
        chat.putExtra("mobileNumber", number);
        chat.putExtra("uintype", 1006);
        chat.putExtra("uinname", number);
        startActivity(chat);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PhoneContact item = (PhoneContact) view.getTag(R.id.item_data);
        // Rows without item_data, such as the list header, are ignored.
        if (item == null) {
            return;
        }
        AllInOne allInOne = null;
        Integer type = (Integer) view.getTag(R.id.item_type);
        // Friends open the profile card by uin. Strangers and mobile-only contacts open it by
        // mobileNo, and the card type depends on originBinder for strangers.
        if (type.equals(TYPE_FRIEND)) {
            allInOne = new AllInOne(item.uin, 26);
            allInOne.contactArray = new ArrayList();
            allInOne.contactArray.add(new CardContactInfo(item.name, item.mobileCode, item.nationCode));
            allInOne.nickname = item.nickName;
            allInOne.contactName = item.name;
        }
        else if (type.equals(TYPE_STRANGER)) {
            if (item.originBinder == 3) {
                allInOne = new AllInOne(item.mobileNo, 28);
            }
            else {
                allInOne = new AllInOne(item.mobileNo, 27);
            }
            allInOne.contactArray = new ArrayList();
            allInOne.nickname = item.nickName;
            allInOne.contactName = item.name;
            allInOne.contactArray.add(new CardContactInfo(item.name, item.mobileCode, item.nationCode));
        }
        else if (type.equals(TYPE_MOBILE)) {
            allInOne = new AllInOne(item.mobileNo, 29);
            allInOne.contactArray = new ArrayList();
            allInOne.contactName = item.name;
            // mobileNo may hold several numbers separated by '|', and each one becomes its own
            // labeled entry. For example, "a|b" gives two entries labeled with suffixes 1 and 2.
            String numbers[] = item.mobileNo.split("\\|");
            for (int i = 0; i < numbers.length; i++) {
                allInOne.contactArray.add(new CardContactInfo(
                        "电话" + (numbers.length > 0 ? (i + 1) : ""),
                        numbers[i], item.nationCode));
            }
        }
        // allInOne stays null only when the row type matches none of the three types.
        if (allInOne != null) {
            allInOne.hasAbility = (item.ability == 1);
            allInOne.profileEntryType = 3;
            allInOne.sourceType = 3;
            ProfileActivity.openProfileCard(getContext(), allInOne);
        }
    }

    public void bindItemView(View rootView, PhoneContact item, boolean showPhone) {
        // Rows are recycled, so every visibility is reset to hidden first and each branch below
        // shows only what it needs. The chat button stays hidden in every branch.
        ContactViewHolder holder = (ContactViewHolder) rootView.getTag();
        if (showPhone) {
            holder.title.setText(String.format("%s(%s)", item.name, item.mobileNo));
        } else {
            holder.title.setText(item.name);
        }
        holder.icon.setVisibility(View.GONE);
        holder.intro.setVisibility(View.GONE);
        holder.remarkButton.setVisibility(View.GONE);
        holder.chatButton.setVisibility(View.GONE);
        rootView.setTag(R.id.item_data, item);
        holder.remarkButton.setTag(R.id.item_data, item);

        // An empty uin marks a phone-only contact with no icon or intro. The uin "0" marks a
        // stranger with an add-friend button. Any other uin marks a friend.
        if (item.uin == null || item.uin.length() == 0) {
            rootView.setTag(R.id.item_type, TYPE_MOBILE);
        }
        else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.intro.setVisibility(View.VISIBLE);
            if (!item.uin.equals("0")) {
                // Friend avatars are cached by uin, and faceUrl must parse as an int, which is
                // passed as the decode type. Stranger avatars below are cached by nationCode plus
                // mobileCode, with flag 1.
                loadFace(holder.icon, item.uin, Integer.parseInt(item.faceUrl), 0);
                holder.intro.setText("QQ好友:" + item.nickName);

                // The return value of this call is not used.
                AutoRemarkActivity.getRemark(item.name);

                holder.remarkButton.setTag(R.id.item_type, TYPE_FRIEND);
                rootView.setTag(R.id.item_type, TYPE_FRIEND);
            }
            else {
                loadFace(holder.icon, item.nationCode + item.mobileCode, 0, 1);
                holder.intro.setText("QQ用户:" + item.nickName);
                holder.remarkButton.setVisibility(View.VISIBLE);
                holder.remarkButton.setText("加为好友");

                holder.remarkButton.setTag(R.id.item_type, TYPE_STRANGER);
                rootView.setTag(R.id.item_type, TYPE_STRANGER);
            }
        }
    }

    private void loadFace(ImageView icon, String cacheKey, int uinType, int uinFlag) {
        // On a cache miss, a background decode is requested and the shared default avatar is shown
        // meanwhile. The refresh that follows onDecodeTaskCompleted rebinds the rows so they read
        // the cache again.
        Bitmap face = (Bitmap) faceCache.get(cacheKey);
        if (face == null) {
            faceDecoder.requestDecodeFace(cacheKey, uinType, uinFlag, false);
            face = getDefaultAvatar();
        }
        icon.setImageBitmap(face);
    }

    private Bitmap getDefaultAvatar() {
        // Built once per view and rounded by the app, then shared by every row that has no cached
        // face.
        if (defaultAvatar == null) {
            defaultAvatar = SkinUtils.getDrawableBitmap(getResources().getDrawable(R.drawable.b_avatar));
            defaultAvatar = app.getRoundFaceBitmap(defaultAvatar);
        }
        return defaultAvatar;
    }

    public View createItemView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_contact, null);
        ContactViewHolder holder = new ContactViewHolder(null);

        holder.icon = (ImageView) rootView.findViewById(R.id.item_icon);
        holder.title = (TextView) rootView.findViewById(R.id.item_title);
        holder.intro = (TextView) rootView.findViewById(R.id.item_intro);
        holder.remarkButton = (Button) rootView.findViewById(R.id.remark_btn);
        holder.chatButton = (Button) rootView.findViewById(R.id.chat_btn);

        holder.remarkButton.setOnClickListener(this);
        holder.chatButton.setOnClickListener(this);
        // The holder is stored as the row's plain tag, and bindItemView reads it from there. The
        // data and type tags use separate ids, so they do not overwrite it.
        rootView.setTag(holder);

        return rootView;
    }

    public void cancelPendingDialogs() {
        uiHandler.removeMessages(MSG_UPLOAD);
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    @Override
    public void onDecodeTaskCompleted(int leftCount, String faceCacheKey, Bitmap faceBitmap) {
        // Throttles refreshes. Each completion removes a pending refresh message, so at most one
        // is queued. For example, with the last refresh at 1000 ms, a decode finishing at 1200 ms
        // with 3 decodes left has an interval of 200, which is under 500, so MSG_REFRESH_FACE is
        // posted 300 ms later. When leftCount reaches 0, the refresh happens at once.
        if (faceBitmap != null) {
            long now = SystemClock.uptimeMillis();
            long interval = now - lastRefreshTime;
            uiHandler.removeMessages(MSG_REFRESH_FACE);
            if (leftCount == 0 || interval >= MIN_AVATAR_REFRESH_INTERVAL) {
                notifyDataChanged();
            }
            else {
                uiHandler.sendEmptyMessageDelayed(
                        MSG_REFRESH_FACE, MIN_AVATAR_REFRESH_INTERVAL - interval);
            }
        }
    }

    @Override
    public void onIndexChanged(String index) {
        // "$" scrolls to row 0, which includes the search header. Any other index must be a key in
        // sectionPositions and is offset by the header count, because the list positions include
        // the header view.
        if ("$".equals(index)) {
            listView.setSelection(0);
        }
        else {
            int headers = listView.getHeaderViewsCount();
            listView.setSelection(headers + ((Integer) sectionPositions.get(index)));
        }
    }

}
