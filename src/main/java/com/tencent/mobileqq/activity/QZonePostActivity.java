/*
 * Lets the user pick a kind of post (text, location, voice or image) and swaps the matching
 * fragment into fragment_container with a named back-stack entry while hiding the entry buttons.
 * Location and image first go through checkPermission; the fragment is shown right away or from
 * the callback's onAllGranted. The activity observes "WriteOperation" events on a background
 * thread, and codes 1 and 2 show a completion toast on the main thread, then finish with RESULT_OK
 * a second later. Back presses reach the current fragment first, and an empty back stack brings
 * the entry buttons back.
 */
package com.tencent.mobileqq.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.syteria.common.activities.base.post.QZonePostImageFragment;
import com.syteria.common.activities.base.post.QZonePostLocationFragment;
import com.syteria.common.activities.base.post.QZonePostTextFragment;
import com.syteria.common.activities.base.post.QZonePostVoiceFragment;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.voice.translate.view.BaseFragment;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.qzone.R;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

public class QZonePostActivity extends BaseActivity
  implements View.OnClickListener, IObserver.background
{
  /**
   * Bound to the main looper so runnables posted from the background event callback can touch
   * views and finish the activity.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  private FragmentManager fragmentManager;
  private View fragmentContainer;
  /**
   * Fragment now in the container; null while the entry buttons show, and consulted by
   * doOnBackPressed for back interception.
   */
  private BaseFragment currentFragment;

  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.qzone_post_activity);
    initViews();
    DataReportUtils.submitReport(this.app, DataReportUtils.buildTreReleaseReport().setOpName("exp_trerelease_home").build(this.app));
    return true;
  }

  @Override
  protected void doOnDestroy()
  {
    // Pairs with the addObserver call in registerEvents so the event center stops delivering to
    // this activity once it is destroyed.
    EventCenter.getInstance().removeObserver(this);
  }

  @Override
  protected void requestWindowFeature(Intent data)
  {
    // 1 is Window.FEATURE_NO_TITLE.
    requestWindowFeature(1);
  }

  private void initViews()
  {
    initClickListeners();
    registerEvents();
  }

  private void initClickListeners()
  {
    findViewById(R.id.post_text).setOnClickListener(this);
    findViewById(R.id.post_location).setOnClickListener(this);
    findViewById(R.id.post_voice).setOnClickListener(this);
    findViewById(R.id.post_image).setOnClickListener(this);
    this.fragmentContainer = findViewById(R.id.fragment_container);
    AlphaHelper.setPressDimming(findViewById(R.id.post_text));
    AlphaHelper.setPressDimming(findViewById(R.id.post_location));
    AlphaHelper.setPressDimming(findViewById(R.id.post_voice));
    AlphaHelper.setPressDimming(findViewById(R.id.post_image));
  }

  private void registerEvents()
  {
    this.fragmentManager = getFragmentManager();
    // Subscribes to the "WriteOperation" source for event codes 2 and 1, the two codes handled in
    // onEventBackgroundThread.
    EventCenter.getInstance().addObserver(this, 3, "WriteOperation", new int[] { 2, 1 });
  }

  @Override
  public void onEventBackgroundThread(Event event)
  {
    QLog.d("qqBaseActivity", 1, "onEventBackgroundThread event:" + event.what);
    Object[] objects = (Object[])(Object[])event.params;
    switch (event.what)
    {
    case 1:
    case 2:
      // Codes 1 and 2 are handled alike: the toast and finish run on the main thread through
      // handler.
      this.handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          final QQToast toast = QQToast.makeText(QZonePostActivity.this, 2, com.tencent.qqlite.R.string.post_finished_tip, 0);
          toast.show();
          // The toast stays for 1000 ms before it is cancelled and the activity closes with
          // RESULT_OK (-1) and an empty intent.
          QZonePostActivity.this.handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              toast.cancel();
              Intent intent = new Intent();
              QZonePostActivity.this.setResult(-1, intent);
              QZonePostActivity.this.finish();
            }
          }
          , 1000L);
        }
      });
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View v)
  {
    FragmentTransaction transaction;
    int i = v.getId();
    if (i == R.id.post_text)
    {
      this.fragmentContainer.setVisibility(View.VISIBLE);
      // Each choice replaces the container content and names its back-stack entry, so Back pops to
      // the previous state.
      transaction = this.fragmentManager.beginTransaction();
      this.currentFragment = new QZonePostTextFragment();
      transaction.replace(R.id.fragment_container, (QZonePostTextFragment)this.currentFragment);
      transaction.addToBackStack("text");
      transaction.commit();
    }
    else if (i == R.id.post_location)
    {
      String[] permissions = { "android.permission.ACCESS_FINE_LOCATION" };
      IPermisstionContract$IPermissionRequestCallback callback = new IPermisstionContract$IPermissionRequestCallback()
      {
        @Override
        public void onAllGranted()
        {
          QZonePostActivity.this.showLocationFragment();
        }

        @Override
        public void onGranted(String permission)
        {
        }

        @Override
        public void onDenied(String permisstion)
        {
        }
      };
      // When checkPermission returns false the method ends here, before the entry buttons are
      // hidden; onAllGranted later shows the fragment, which hides them itself.
      if (!checkPermission(permissions, callback))
        return;
      showLocationFragment();
    }
    else if (i == R.id.post_voice)
    {
      this.fragmentContainer.setVisibility(View.VISIBLE);
      transaction = this.fragmentManager.beginTransaction();
      this.currentFragment = new QZonePostVoiceFragment();
      transaction.replace(R.id.fragment_container, (QZonePostVoiceFragment)this.currentFragment);
      transaction.addToBackStack("voice");
      transaction.commit();
    }
    else if (i == R.id.post_image)
    {
      String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
      IPermisstionContract$IPermissionRequestCallback callback = new IPermisstionContract$IPermissionRequestCallback()
      {
        @Override
        public void onAllGranted()
        {
          QZonePostActivity.this.showImageFragment();
        }

        @Override
        public void onGranted(String permission)
        {
        }

        @Override
        public void onDenied(String permisstion)
        {
        }
      };
      if (!checkPermission(permissions, callback))
        return;
      showImageFragment();
    }
    // Reached by text and voice clicks and by location or image clicks whose permission check
    // passed.
    findViewById(R.id.post_entry_layout).setVisibility(View.GONE);
    this.fragmentContainer.setVisibility(View.VISIBLE);
  }

  protected void showLocationFragment()
  {
    findViewById(R.id.post_entry_layout).setVisibility(View.GONE);
    this.fragmentContainer.setVisibility(View.VISIBLE);
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    this.currentFragment = new QZonePostLocationFragment();
    transaction.replace(R.id.fragment_container, (QZonePostLocationFragment)this.currentFragment);
    transaction.addToBackStack("location");
    transaction.commit();
  }

  protected void showImageFragment()
  {
    findViewById(R.id.post_entry_layout).setVisibility(View.GONE);
    this.fragmentContainer.setVisibility(View.VISIBLE);
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    this.currentFragment = new QZonePostImageFragment();
    transaction.replace(R.id.fragment_container, (QZonePostImageFragment)this.currentFragment);
    transaction.addToBackStack("image");
    transaction.commit();
    // Unlike the location fragment, opening the image fragment also reports a "clk_pic" click.
    DataReportUtils.submitReport(this.app, DataReportUtils.buildTreReleaseReport().setOpName("clk_pic").build(this.app));
  }

  @Override
  public void doOnBackPressed()
  {
    // The superclass back handling runs unless the current fragment reports that it intercepts
    // Back.
    if (this.currentFragment == null)
      super.doOnBackPressed();
    else if (!this.currentFragment.isInterceptingBack())
      super.doOnBackPressed();
    // Once no entries remain, the entry buttons return and currentFragment is cleared, so the next
    // Back goes straight to the superclass.
    if (this.fragmentManager.getBackStackEntryCount() == 0)
    {
      findViewById(R.id.post_entry_layout).setVisibility(View.VISIBLE);
      this.fragmentContainer.setVisibility(View.GONE);
      this.currentFragment = null;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    BaseFragment fragment = this.currentFragment;
  }
}
