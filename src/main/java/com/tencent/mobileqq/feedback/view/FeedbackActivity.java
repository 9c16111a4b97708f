/*
 * Hosts a single feedback fragment. On create it inflates the layout, shows the fragment container
 * and puts a new FeedbackRecordFragment in it. Back presses go to that fragment first, and the
 * fragment can keep the screen open.
 */
package com.tencent.mobileqq.feedback.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.voice.translate.view.QQRecordFragment;
import com.tencent.qqlite.R;

public class FeedbackActivity extends BaseActivity
{
  private View container;
  private FragmentManager fragmentManager;
  private QQRecordFragment recordFragment;

  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.feedback_activity);
    initViews();
    return true;
  }

  private void initViews()
  {
    findContainerView();
    showRecordFragment();
  }

  private void findContainerView()
  {
    this.container = findViewById(R.id.fragment_container);
  }

  /**
   * No arguments are set on the fragment. The container is made visible before the transaction is
   * committed.
   */
  private void showRecordFragment()
  {
    this.fragmentManager = getFragmentManager();
    this.container.setVisibility(View.VISIBLE);
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    this.recordFragment = new FeedbackRecordFragment();
    transaction.replace(R.id.fragment_container, this.recordFragment);
    transaction.commit();
  }

  @Override
  protected void requestWindowFeature(Intent intent)
  {
    requestWindowFeature(1);
  }

  @Override
  public void doOnBackPressed()
  {
    // With no fragment, back uses the base behavior. A true allowsBackPress result ends the method
    // with no action, so the screen stays.
    if (this.recordFragment == null)
    {
      super.doOnBackPressed();
      return;
    }
    if (!this.recordFragment.allowsBackPress())
    {
      super.doOnBackPressed();
      return;
    }
  }
}
