/*
 * Screen that lists recommended phone contacts. onCreate sets up the list and adapter and
 * subscribes to the message facade; a message or recent-user change for recommendUin then reloads
 * the recommendation list from PhoneContactManager and hands it to a runnable on the UI thread. A
 * contact bind observer is registered in onStart and removed in onStop, and every start asks the
 * contact manager to refresh the bind state. Tapping a list row opens that contact's profile card,
 * clicking a view tagged with a contact opens AddFriendLogicActivity, and the right title text
 * opens an action sheet.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.RecommendContactMsg;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.phonecontact.ContactBindObserver;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.RecommendContactRightClickListener;
import unnamed.RecommendContactSheetListener;
import unnamed.RecommendContactFriendListObserver;
import unnamed.RecommendContactFacadeObserver;
import unnamed.RecommendContactBindObserver;
import unnamed.RecommendContactUiRunnable;
import unnamed.RecommendContactUpdateRunnable;
import unnamed.RecommendContactAdapter;

public class RecommendContactActivity extends IphoneTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Observer
{
  public View emptyView;
  //适配器(List<RecommendContactMsg>)
  public RecommendContactAdapter adapter;
  private FriendListObserver friendListObserver;
  private ContactBindObserver contactBindObserver;
  private RecommendContactFacadeObserver facadeObserver;
  public XListView listView;
  public String recommendUin;
  //监听右键事件
  View.OnClickListener rightClickListener = new RecommendContactRightClickListener(this);
  /**
   * Raw map read by getMappedValue; int keys are autoboxed to Integer there and values are cast to
   * Long.
   */
  HashMap sourceIdMap = new HashMap();
  /**
   * Not assigned in this class; onItemClick indexes it by row position, so it must follow the
   * order the adapter shows.
   */
  public List contacts;
  //正在加载联系人的标识
  private boolean loadingContacts = false;
  
  /**
   * Builds a sheet with one button (id 0x3, the add-app label) plus cancel; the button listener
   * receives the sheet as well as this activity.
   */
  public void showMoreSheet() {
		ActionSheet as = (ActionSheet) ActionSheetHelper.createDialog(this,null);
		as.addButton(getString(R.string.dialogTitle_addApp), 0x3);
		as.setOnButtonClickListener(new RecommendContactSheetListener(this,as));
		as.addCancelButton(R.string.cancel);
		as.show();
  }

	/**
	 * The layout is set first so the lookups below succeed. recommendUin is fixed to "9995" here,
	 * and update() compares incoming uins against it to decide whether to reload.
	 */
	private void initViews() {
		setContentView(R.layout.recommend_contact_activity_layout);
		
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_texture));
		this.listView = ((XListView)findViewById(R.id.recommend_contact_list));
		this.emptyView = findViewById(R.id.empty);
		this.listView.setOnItemClickListener(this);
		this.recommendUin=String.valueOf(9995L);
		this.listView.setTranscriptMode(0);
		// The adapter starts without data, and the facade subscription follows right after, so
		// update() can arrive before any list has been loaded.
		this.adapter = new RecommendContactAdapter(this, null);
		this.app.getMessageFacade().addObserver(this);
		setTitle(getString(R.string.myphone));
		updateLeftTitle();
		this.friendListObserver = new RecommendContactFriendListObserver(this);
		addObserver(friendListObserver);
		
		this.facadeObserver = new RecommendContactFacadeObserver(this);
		app.addObserver(facadeObserver);
		
	}
	
	@Override
	protected View onCreateRightView() {
		super.onCreateRightView();
		rightViewText.setVisibility(View.VISIBLE);       
        rightViewText.setText(R.string.recommend_more);
        rightViewText.setOnClickListener(rightClickListener);
		return rightViewText;
	}

	/**
	 * Returns -1 when the key is absent, so an empty map gives -1 for any key.
	 */
	protected long getMappedValue(int key)
	{
		if(sourceIdMap.containsKey(key)) {
			return ((Long)sourceIdMap.get(key)).longValue();
		}
		return -1;
	}
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initViews();
  }

  /**
   * The bind observer is created at most once per start and registered before refreshBindState
   * runs, so it is already listening when the refresh happens.
   */
  @Override
  protected void onStart()
  {
    super.onStart();
    PhoneContactManager contactManager = (PhoneContactManager)this.app.getManager("CONTACT_MANAGER");
    if (this.contactBindObserver == null)
    {
      this.contactBindObserver = new RecommendContactBindObserver(this, contactManager);
      this.app.addObserver(this.contactBindObserver);
    }
    contactManager.refreshBindState();
  }

  /**
   * Nulling the field lets the next onStart create and register a fresh observer.
   */
  @Override
  protected void onStop()
  {
    super.onStop();
    if (this.contactBindObserver != null)
    {
      this.app.removeObserver(this.contactBindObserver);
      this.contactBindObserver = null;
    }
  }
  
  //销毁时的调用, 很多观察监听器都在这里销毁
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The bind observer is not handled here because onStop has already removed it.
    this.app.getMessageFacade().deleteObserver(this);
    this.app.removeObserver(this.friendListObserver);
    this.app.removeObserver(this.facadeObserver);
    if (this.adapter != null) {
      this.adapter.destroy();
    }
  }

  /**
   * Reached through java.util.Observable. A MessageRecord or RecentUser whose uin equals
   * recommendUin reloads the list. Any other MessageRecord only posts RecommendContactUiRunnable
   * to the UI thread, and other data types are ignored.
   */
  @Override
  public void update(Observable observable, Object data)
  {
    if ((data instanceof MessageRecord))
    {
      MessageRecord record = (MessageRecord)data;
      if (this.recommendUin.equals(record.frienduin)) {
        reloadContacts();
      }
      else
      {
        runOnUiThread(new RecommendContactUiRunnable(this));
      }
    }
    else if ((data instanceof RecentUser))
    {
      RecentUser recentUser = (RecentUser)data;
      if (this.recommendUin.equals(recentUser.uin)) {
        reloadContacts();
      }
    }
  }
  //获取手机联系人信息
  public void reloadContacts()
  {
    // Skips a call made while getRecommendList is still running in an earlier call.
    if (this.loadingContacts) {
      return;
    }
    this.loadingContacts = true;
    PhoneContactManager contactManager = (PhoneContactManager)this.app.getManager("CONTACT_MANAGER");
    //获取手机联系人列表
    List recommendList = contactManager.getRecommendList();
    //真正刷新
    runOnUiThread(new RecommendContactUpdateRunnable(this, recommendList));
    // Cleared as soon as the runnable is posted, not when it has run, so the guard does not cover
    // the UI update itself.
    this.loadingContacts = false;
  }

  
  /**
   * The left title is only rewritten while it contains the app_name string. For example, 5 unread
   * gives "name(5)" and 150 gives "name(99+)", while 0 unread or a missing facade shows the bare
   * name.
   */
  public void updateLeftTitle()
  {
    if ((this.leftView != null) && (this.leftView.getText().toString().contains(getString(R.string.app_name)))) {
      QQMessageFacade mQQMessageFacade = this.app.getMessageFacade();
      int iUnreadMsg;
      if (mQQMessageFacade != null)
        iUnreadMsg = mQQMessageFacade.getUnreadMsgCount();
      else
        iUnreadMsg = 0;
      if (iUnreadMsg > 0)
      {
        String unreadText = iUnreadMsg + "";
        if (iUnreadMsg > 99)
        {
          unreadText = "99+";
        }
        this.leftView.setText(getString(R.string.app_name)  + "(" + unreadText + ")");
      }
      else
      {
        this.leftView.setText(getString(R.string.app_name) );
      }
    }
  }

  /**
   * The clicked view's tag must be a RecommendContactMsg or the cast fails. A contact whose
   * originBinder is 3 is sent as type 4 with source 3009, and every other contact as type 3 with
   * source 3006.
   */
  @Override
  public void onClick(View view)
  {
    RecommendContactMsg contact = (RecommendContactMsg)view.getTag();
    Intent intent = new Intent(this, AddFriendLogicActivity.class);
    if (contact.originBinder == 3L)
    {
      intent.putExtra("type", 4);
      intent.putExtra("source_id", 3009);
    }
    else
    {
      intent.putExtra("type", 3);
      intent.putExtra("source_id", 3006);
    }
    intent.putExtra("uin", contact.uin);
    intent.putExtra("friend_mobile_name", contact.contactName);
    intent.putExtra("friend_mobile_number", contact.nationCode + contact.mobileCode);
    intent.putExtra("friend_mobile_no", contact.mobileNo);
    intent.putExtra("param_last_activity_name", setLastActivityName());
    intent.putExtra("sub_source_id", 1);
    startActivity(intent);
  }

  /**
   * position indexes contacts directly. When groupId >= 0 the card opens by uin with type 26;
   * otherwise it opens by mobile number, with type 45 when originBinder is 3 and 44 otherwise.
   * Both cases carry one CardContactInfo and profileEntryType 3.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    RecommendContactMsg contact = (RecommendContactMsg)this.contacts.get(position);
    ProfileActivity.AllInOne allInOne;
    if (contact.groupId >= 0)
    {
      allInOne = new ProfileActivity.AllInOne(contact.uin, 26);
      allInOne.contactArray = new ArrayList();
      allInOne.nickname = contact.nickName;
      allInOne.contactName = contact.contactName;
      allInOne.contactArray.add(new ProfileActivity.CardContactInfo(contact.contactName, contact.mobileCode, contact.nationCode));
    }
    else
    {
      allInOne = new ProfileActivity.AllInOne(contact.mobileNo, contact.originBinder == 3L ? 45 : 44);
      allInOne.nickname = contact.nickName;
      allInOne.contactName = contact.contactName;
      allInOne.contactArray = new ArrayList();
      allInOne.contactArray.add(new ProfileActivity.CardContactInfo(contact.contactName, contact.mobileCode, contact.nationCode));
    }
    allInOne.profileEntryType = 3;
    ProfileActivity.openProfileCard(this, allInOne);
  }
}
