/*
 * Runs the face-to-face add-friend flow as two fragments in one container: an input page and a
 * search page that lists the people found. A presenter reports results through the
 * IFace2FaceAddFriend callbacks, and the activity turns them into toasts, list updates and usage
 * reports. A Handler registered with the app in doOnCreate drives the timers and moves UI work
 * onto its own thread. Message 301 repeats heartbeats that carry the uins currently listed, and
 * 401 is scheduled from the expiry time given to onEnterContactSuccess. Messages 5, 6 and 7
 * refresh the search state, reset the input after a rejection, and leave the page. doOnDestroy
 * releases the presenter and the adapter and clears every pending message.
 */
package com.tencent.mobileqq.addfriend;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.data.Friends;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

public class Face2FaceAddFriendActivity
  extends BaseActivity
  implements IFace2FaceAddFriend
{
  private FragmentManager fragmentManager;
  /**
   * The fragment shown most recently; showFragment hides it when another fragment is brought
   * forward.
   */
  private Fragment currentFragment;
  private Face2FaceAddFriendPresenter presenter;
  private Face2FaceAddFriendAdapter adapter;
  /**
   * Created lazily by createFragment and kept, so later calls reuse the same instance; it is null
   * until the input page is first shown.
   */
  Face2FaceAddFriendInputEmoFragment inputEmoFragment;
  /**
   * Created with the adapter on the first visit to the search page; the handler and onAddFriends
   * check it for null before use.
   */
  Face2FaceAddFriendSearchFragment searchFragment;
  /**
   * Elapsed-realtime timestamp of the most recent successful entry, written in
   * onEnterContactSuccess.
   */
  private long enterSuccessTime;
  /**
   * Becomes 1 or 2 once a page is shown, matching pageInputEmo and pageSearchFriend; it stays -1
   * until then.
   */
  private int currentPage = -1;
  private final int pageInputEmo;
  private final int pageSearchFriend;
  Handler handler;
  
  public Face2FaceAddFriendActivity()
  {
    this.pageInputEmo = 1;
    this.pageSearchFriend = 2;
    // 301 triggers a heartbeat, 401 fires when the entry expires
    this.handler = new Handler()
    {
      @Override
      public void handleMessage(Message message)
      {
        // Posted by onSearchUpdated, so the search page refreshes on the handler's thread.
        if (message.what == 5)
        {
          if (Face2FaceAddFriendActivity.this.searchFragment != null) {
            Face2FaceAddFriendActivity.this.searchFragment.refreshSearchState();
          }
        }
        else if (message.what == 301)
        {
          Face2FaceAddFriendActivity.this.sendHeartBeat();
        }
        else if (message.what == 401)
        {
          // Once the entry has expired, any pending heartbeat is dropped so none is sent
          // afterwards.
          removeMessages(301);
          Face2FaceAddFriendActivity.this.onContactExpired();
        }
        else if (message.what == 6)
        {
          if (Face2FaceAddFriendActivity.this.inputEmoFragment != null) {
            Face2FaceAddFriendActivity.this.inputEmoFragment.reset();
          }
          QQToast.showToast(Face2FaceAddFriendActivity.this, R.string.face2face_input_retry_tip, 0);
        }
        else if (message.what == 7)
        {
          Face2FaceAddFriendActivity.this.doOnBackPressed();
        }
      }
    };
  }
  
  @Override
  protected boolean doOnCreate(Bundle bundle)
  {
    super.doOnCreate(bundle);
    setContentView(R.layout.face2face_add_friend_activity);
    this.fragmentManager = getFragmentManager();
    this.presenter = new Face2FaceAddFriendPresenter(this);
    showInputEmo();
    DataReportUtils.report(this.app, DataReportUtils.newReport().setOperation("facetoface_exp").build(this.app));
    // Registers this handler with the app, keyed by this class.
    this.app.setHandler(getClass(), this.handler);
    return true;
  }
  
  final void sendHeartBeat()
  {
    // No heartbeat is sent while finishing, or before the search page exists, because the uin list
    // comes from that page's adapter.
    if ((this.presenter != null) && (this.adapter != null) && (!isFinishing()))
    {
      if (NetworkUtil.isNetworkAvailable(this))
      {
        List friendList = this.adapter.getFriendList();
        List uinList = new ArrayList<>();
        // Null entries are skipped, so the presenter receives only the uins of people already
        // listed.
        for (Face2FaceFriendInfo info : (List<Face2FaceFriendInfo>)friendList) {
          if (info != null) {
            uinList.add(info.uin);
          }
        }
        this.presenter.sendHeartBeat(uinList);
      }
      else
      {
        // While offline, no request is sent and a heartbeat is rescheduled 20 s later, so the
        // check repeats until the network returns.
        startHeartBeat(20000);
      }
    }
  }
  
  private void showFragment(String tag, Bundle args)
  {
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    // A fragment already added under this tag is reused and only shown, so arguments are applied
    // only when it is first created.
    Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
    if (fragment == null)
    {
      fragment = createFragment(tag);
      if (fragment == null) {
        return;
      }
      fragment.setArguments(args);
      transaction.add(R.id.fragment_container, fragment, tag);
    }
    else
    {
      transaction.show(fragment);
    }
    // Hiding instead of removing keeps the previous page and its state in the manager.
    if ((this.currentFragment != null) && (this.currentFragment != fragment)) {
      transaction.hide(this.currentFragment);
    }
    this.currentFragment = fragment;
    transaction.addToBackStack(tag);
    transaction.commit();
  }
  
  @Override
  public void onAddFriends(String selfUin, List list)
  {
    // Entries already listed are skipped by contains, which relies on Face2FaceFriendInfo
    // equality. The success report is still sent whenever the incoming list is non-empty.
    if ((list != null) && (list.size() > 0) && (this.adapter.getFriendList() != null))
    {
      for (Face2FaceFriendInfo info : (List<Face2FaceFriendInfo>)list) {
        if (!this.adapter.getFriendList().contains(info)) {
          this.adapter.addFriend(info);
        }
      }
      if (this.searchFragment != null)
      {
        this.searchFragment.refreshList();
        // The search page's counter is taken from the adapter's size after the additions.
        this.searchFragment.setFriendCount(this.adapter.getCount());
        this.searchFragment.updateHint();
      }
      DataReportUtils.report(this.app, DataReportUtils.newReport().setOperation("facetoface_addsuccess").build(this.app));
    }
  }
  
  @Override
  public void onContactExpired()
  {
    QQToast.showToast(this, R.string.face2face_expired_tip, 0);
  }
  
  public void showInputEmo()
  {
    showFragment("input_emo", (Bundle)null);
    this.currentPage = 1;
  }
  
  public void showSearchFriend()
  {
    // Relies on the input page created in doOnCreate; its current input is passed to the search
    // page as the digits argument.
    String digits = this.inputEmoFragment.getInput().toString();
    Bundle bundle = new Bundle();
    bundle.putString("digits", digits);
    showFragment("search_friend", bundle);
    this.currentPage = 2;
  }
  
  @Override
  public void doOnBackPressed()
  {
    if (this.presenter != null) {
      this.presenter.quit();
    }
    finish();
  }
  
  @Override
  protected void doOnDestroy()
  {
    super.doOnDestroy();
    if (this.presenter != null) {
      this.presenter.destroy();
    }
    if (this.adapter != null) {
      this.adapter.destroy();
    }
    if (this.handler != null) {
      // Passing null removes every pending message, including scheduled heartbeats and the expiry
      // timer, so none fires after destruction.
      this.handler.removeCallbacksAndMessages(null);
    }
  }
  
  @Override
  public void onSearchUpdated()
  {
    if (this.handler != null) {
      this.handler.sendEmptyMessage(5);
    }
  }
  
  @Override
  public void onAddFailed()
  {
    QQToast.showToast(this, R.string.face2face_add_failed_tip, 0);
    // Each failure callback reports facetoface_addfail with its own result: 2 here, 3 for expiry,
    // 4 for rejected input and 5 for errors.
    DataReportUtils.report(this.app, DataReportUtils.newReport().setOperation("facetoface_addfail").setResult("2").build(this.app));
  }
  
  @Override
  public void onAddExpired()
  {
    QQToast.showToast(this, R.string.face2face_expired_tip, 0);
    DataReportUtils.report(this.app, DataReportUtils.newReport().setOperation("facetoface_addfail").setResult("3").build(this.app));
  }
  
  @Override
  public void onInputRejected()
  {
    // The rejection goes through the handler, so the fragment reset and the toast run on the
    // handler's thread.
    if (this.handler != null) {
      this.handler.sendEmptyMessage(6);
    }
    DataReportUtils.report(this.app, DataReportUtils.newReport().setOperation("facetoface_addfail").setResult("4").build(this.app));
  }
  
  @Override
  public void onAddError()
  {
    QQToast.showToast(this, R.string.face2face_add_error_tip, 0);
    DataReportUtils.report(this.app, DataReportUtils.newReport().setOperation("facetoface_addfail").setResult("5").build(this.app));
  }
  
  @Override
  public void onEnterContactSuccess(int expireTimeMs)
  {
    QLog.d("Face2FaceAddFriendActivity", 1, "onEnterFace2FaceAddContactSuccess() expireTimeMs:" + expireTimeMs);
    this.enterSuccessTime = SystemClock.elapsedRealtime();
    if ((this.handler != null) && (!isFinishing()))
    {
      // Any earlier expiry timer is cancelled first, so only the latest expiry counts; for
      // example, a value of 60000 fires 401 one minute later.
      this.handler.removeMessages(401);
      this.handler.sendEmptyMessageDelayed(401, expireTimeMs);
    }
  }
  
  @Override
  public void onFriendsReceived(List list)
  {
    if ((list != null) && (!list.isEmpty()))
    {
      FriendsManager friendsManager = (FriendsManager)this.app.getManager(43);
      if (friendsManager != null)
      {
        List newFriends = new ArrayList<>();
        // Each uin becomes a type-1 entry. Only people not yet listed whom the friends manager
        // reports as friends are kept, with their nickname copied.
        for (String uin : (List<String>)list)
        {
          Face2FaceFriendInfo info = new Face2FaceFriendInfo();
          info.uin = uin;
          info.type = 1;
          if (!this.adapter.getFriendList().contains(info))
          {
            Friends friends = friendsManager.findFriend(uin);
            if ((friends != null) && (friends.isFriend()))
            {
              info.nickname = friends.getFriendNick();
              newFriends.add(info);
            }
          }
        }
        if (newFriends.size() > 0) {
          // Goes through onAddFriends, so merging, refreshing and reporting follow the same path
          // as other additions.
          onAddFriends(this.app.getCurrentAccountUin(), newFriends);
        }
      }
      return;
    }
  }
  
  private Fragment createFragment(String tag)
  {
    // Tags other than input_emo and search_friend yield null, which makes showFragment return
    // without committing.
    if (tag.equals("input_emo"))
    {
      if (this.inputEmoFragment == null) {
        this.inputEmoFragment = new Face2FaceAddFriendInputEmoFragment(this.presenter);
      }
      return this.inputEmoFragment;
    }
    if (tag.equals("search_friend"))
    {
      // The adapter is created together with the search page, so it stays null until that page is
      // first shown; sendHeartBeat and onFriendsReceived use it.
      if (this.adapter == null) {
        this.adapter = new Face2FaceAddFriendAdapter(this, this.app);
      }
      if (this.searchFragment == null) {
        this.searchFragment = new Face2FaceAddFriendSearchFragment(this.adapter);
      }
      return this.searchFragment;
    }
    return null;
  }
  
  @Override
  public void startHeartBeat(int delayTimeMs)
  {
    QLog.d("Face2FaceAddFriendActivity", 1, "startFace2FaceAddContactHeartBeat delayTimeMs:" + delayTimeMs);
    // While the activity is finishing, no heartbeat is queued; each call queues one more 301
    // message.
    if ((this.handler != null) && (!isFinishing())) {
      this.handler.sendEmptyMessageDelayed(301, delayTimeMs);
    }
  }
  
  @Override
  public void stopHeartBeat()
  {
    removeHeartBeatMessages();
  }
  
  /**
   * Clears the heartbeat and the expiry timer together, so stopping heartbeats also cancels the
   * pending expiry notice.
   */
  private void removeHeartBeatMessages()
  {
    if (this.handler != null)
    {
      this.handler.removeMessages(301);
      this.handler.removeMessages(401);
    }
  }
}
