/*
 * Provides a numeric keypad screen that collects a digit string and, depending on the integer
 * "type" extra it was started with, either returns the input to its caller or runs an account
 * search. initViews reads the type and sets up the hint, the button labels and the enabled state.
 * onClick edits the input text and, on the next button, tries handleSubmit first and falls back to
 * startSearch. startSearch hands the input to a ContactSearchFacade whose listener,
 * searchListener, closes the progress dialog and then opens the add-friend screen or a no-result
 * dialog. A static weak reference lets other code register a screen that handleSubmit can update.
 */
package com.tencent.mobileqq.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import SummaryCard.RespSearch;
import SummaryCard.SearchInfo;

import com.tencent.mobileqq.activity.contact.addcontact.ContactSearchFacade;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.ClearSearchAddFriendActivityReceiver;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

import java.lang.ref.WeakReference;

public class SearchAddFriendActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Held weakly so a stored screen can still be collected after it closes; getCurrentActivity
   * returns null once that happens, or before any setCurrentActivity call.
   */
  private static WeakReference currentActivity;
  /**
   * Created lazily by showProgressDialog and reused; dismissProgressDialog closes it from the
   * search callback and from doOnDestroy.
   */
  QQProgressDialog progressDialog;
  private ContactSearchFacade contactSearchFacade;
  private Button digitButton0;
  private Button digitButton1;
  private Button digitButton2;
  private Button digitButton3;
  private Button digitButton4;
  private Button digitButton5;
  private Button digitButton6;
  private Button digitButton7;
  private Button digitButton8;
  private Button digitButton9;
  private Button deleteButton;
  private TextView hintText;
  private TextView inputText;
  /**
   * Time in milliseconds of the last too-long toast, used to throttle that toast in onClick.
   */
  private long lastToastTime = 0L;
  private Button nextButton;
  private View quitView;
  private ClearSearchAddFriendActivityReceiver clearReceiver;
  /**
   * Receives the outcome of contactSearchFacade.search; doOnDestroy detaches it so a late reply
   * does not reach a destroyed screen.
   */
  ContactSearchFacade.ISearchListener searchListener = new ContactSearchFacade.ISearchListener()
  {
    @Override
    public void onSearchResult(int searchType, boolean isSuccess, Object data, int resultCode, String message)
    {
      // The progress dialog opened by startSearch is closed first, on every outcome.
      SearchAddFriendActivity.this.dismissProgressDialog();
      if ((isSuccess) && (resultCode == 0))
      {
        RespSearch respSearch = (RespSearch)data;
        if ((respSearch.vRecords != null) && (!respSearch.vRecords.isEmpty()))
        {
          // Exactly one record opens the add-friend screen with that record, the current account
          // and the returned secure signature. Two or more records show a plain no-result dialog
          // with no icon and send no report.
          if (respSearch.vRecords.size() == 1)
          {
            AddFriendActivity.startAddFriend(SearchAddFriendActivity.this, (SearchInfo)respSearch.vRecords.get(0), SearchAddFriendActivity.this.app.getAccount(), respSearch.vSecureSig, false);
            DataReportUtils.submitReport(SearchAddFriendActivity.this.app, DataReportUtils.buildFindAccountReport().setAction("exp_results").build(SearchAddFriendActivity.this.app));
          }
          else
          {
            QQWearCustomDialog dialog = new QQWearCustomDialog(SearchAddFriendActivity.this, R.style.wear_dialog);
            dialog.setContentView(R.layout.wear_custom_dialog);
            dialog.setTitle(R.string.search_no_result);
            dialog.setOnCloseListener(new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialogInterface, int which)
              {
                dialogInterface.dismiss();
              }
            });
            // Skips showing when the screen is already finishing, because the dialog would attach
            // to a window that is going away.
            if (!isFinishing()) {
              dialog.show();
            }
          }
        }
        else
        {
          // A null or empty record list gets the same no-result dialog, with icon and no-result
          // report, as a failed search.
          QQWearCustomDialog dialog = new QQWearCustomDialog(SearchAddFriendActivity.this, R.style.wear_dialog);
          dialog.setContentView(R.layout.wear_custom_dialog);
          dialog.setTitle(R.string.search_no_result);
          dialog.setIcon(R.drawable.dialog_icon_no_result);
          dialog.setOnCloseListener(new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
              dialogInterface.dismiss();
            }
          });
          if (!isFinishing()) {
            dialog.show();
          }
          DataReportUtils.submitReport(SearchAddFriendActivity.this.app, DataReportUtils.buildFindAccountReport().setAction("exp_noresult").build(SearchAddFriendActivity.this.app));
        }
        return;
      }
      // Reached when the search failed or the result code is non-zero.
      QQWearCustomDialog dialog = new QQWearCustomDialog(SearchAddFriendActivity.this, R.style.wear_dialog);
      dialog.setContentView(R.layout.wear_custom_dialog);
      dialog.setTitle(R.string.search_no_result);
      dialog.setIcon(R.drawable.dialog_icon_no_result);
      dialog.setOnCloseListener(new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialogInterface, int which)
        {
          dialogInterface.dismiss();
        }
      });
      if (!isFinishing()) {
        dialog.show();
      }
      DataReportUtils.submitReport(SearchAddFriendActivity.this.app, DataReportUtils.buildFindAccountReport().setAction("exp_noresult").build(SearchAddFriendActivity.this.app));
    }
  };
  /**
   * The int "type" extra from the launching intent. It selects the hint, the button label, the
   * submit behaviour and the next-button enabling rule. An absent extra reads as 0, which matches
   * no branch, so the screen then acts as a plain search.
   */
  private int userType;

  /**
   * Returns true when the current type handles submission itself, so onClick must not start a
   * search. Types 1501 to 1503 return the trimmed input as the "value" extra with result -1
   * (RESULT_OK) and close; type 1503 adds "autologin" only when called from the next button. Type
   * 1505 does the same only for input that RegisterInfoWearActivity.isValidPhone accepts;
   * otherwise it shows a toast, stays open and still returns true. Every other type returns false.
   */
  private boolean handleSubmit(int viewId)
  {
    if ((this.userType == 1501) || (this.userType == 1502) || (this.userType == 1503))
    {
      String input = this.inputText.getText().toString().trim();
      Intent intent = new Intent();
      intent.putExtra("value", input);
      if ((viewId == R.id.next_button) && (this.userType == 1503)) {
        intent.putExtra("autologin", true);
      }
      setResult(-1, intent);
      finish();
      return true;
    }
    if (this.userType == 1505)
    {
      String input = this.inputText.getText().toString().trim();
      if (RegisterInfoWearActivity.isValidPhone(input))
      {
        // The registered screen is cast to RegisterWearActivity, so for this type
        // setCurrentActivity must have been given one. A collected reference yields null, and the
        // loading state is then skipped.
        RegisterWearActivity registerActivity = (RegisterWearActivity)getCurrentActivity();
        if (registerActivity != null) {
          registerActivity.showLoadingState();
        }
        Intent intent = new Intent();
        intent.putExtra("value", input);
        setResult(-1, intent);
        finish();
        return true;
      }
      QQToast.makeText(this, "手机号码无效！", 1).show();
      return true;
    }
    return false;
  }

  public static BaseActivity getCurrentActivity()
  {
    if ((currentActivity != null) && (currentActivity.get() != null)) {
      return (BaseActivity)currentActivity.get();
    }
    return null;
  }

  private void showProgressDialog(int messageId)
  {
    // One dialog is reused across searches; later calls only update its tip text.
    if (this.progressDialog == null) {
      this.progressDialog = new QQProgressDialog(this, getTitleBarHeight());
    }
    this.progressDialog.setTipText(messageId);
    this.progressDialog.show();
  }

  /**
   * Checks the trimmed input before searching. Empty input and input under 5 characters each show
   * a toast and stop, so "1234" is rejected and "12345" is searched. Without a network it shows a
   * warning dialog instead of calling the facade.
   */
  private void startSearch()
  {
    String input = this.inputText.getText().toString().trim();
    if (input.equals(""))
    {
      QQToast.makeIconText(this, 1, R.string.input_empty, 0).showWithOffset(getTitleBarHeight());
      return;
    }
    if (input.length() < 5)
    {
      QQToast.makeIconText(this, 1, R.string.input_too_short, 0).showWithOffset(getTitleBarHeight());
      return;
    }
    if (NetworkUtil.isNetworkAvailable(this))
    {
      // The search runs asynchronously, and its result arrives in searchListener, which closes the
      // dialog opened on the next line.
      this.contactSearchFacade.search(input);
      showProgressDialog(R.string.searching);
      return;
    }
    QQWearCustomDialog dialog = new QQWearCustomDialog(this, R.style.wear_dialog);
    dialog.setContentView(R.layout.wear_custom_dialog);
    dialog.setTitle(R.string.network_unavailable);
    dialog.setIcon(R.drawable.dialog_icon_warning);
    dialog.setOnCloseListener(new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int which)
      {
        dialogInterface.dismiss();
      }
    });
    dialog.show();
  }

  public static void setCurrentActivity(BaseActivity activity)
  {
    currentActivity = new WeakReference(activity);
  }

  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.search_add_friend);
    // The window background is dropped except on products whose name contains the given string.
    if (!Build.PRODUCT.contains("Abardeen")) {
      getWindow().setBackgroundDrawable(null);
    }
    // The facade and its listener are wired before initViews, so the next button can search as
    // soon as it is clickable.
    this.contactSearchFacade = new ContactSearchFacade(this.app);
    this.contactSearchFacade.setSearchListener(this.searchListener);
    initViews();
    // Registers for the finish broadcast so this screen can be closed from elsewhere; doOnDestroy
    // unregisters it, keeping registration and removal paired.
    this.clearReceiver = new ClearSearchAddFriendActivityReceiver(this);
    registerReceiver(this.clearReceiver, new IntentFilter("com.tencent.qqlite.SearchAddFriendActivity.finish"));
    return true;
  }

  final void dismissProgressDialog()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
  }

  @Override
  protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 100 is handled. A child result of -1 or 100 closes this screen too and
    // reports -1 (RESULT_OK) to its own caller; any other result leaves it open.
    if (((resultCode == -1) || (resultCode == 100)) && (requestCode == 100))
    {
      setResult(-1);
      finish();
    }
  }

  @Override
  protected void doOnDestroy()
  {
    super.doOnDestroy();
    unregisterReceiver(this.clearReceiver);
    // Detaching the listener and closing the dialog stop a pending search reply from touching this
    // screen and keep the dialog from outliving its window.
    this.contactSearchFacade.setSearchListener(null);
    dismissProgressDialog();
  }

  @Override
  public void doOnBackPressed()
  {
    // For type 1505, back returns RESULT_OK with an empty intent, so the caller gets no "value"
    // extra; the quit button does the same for this type.
    if (this.userType == 1505)
    {
      setResult(-1, new Intent());
      finish();
      return;
    }
    super.doOnBackPressed();
  }

  private void initViews()
  {
    this.quitView = findViewById(R.id.quit_button);
    this.inputText = ((TextView)findViewById(R.id.input_text));
    this.hintText = ((TextView)findViewById(R.id.hint_text));
    this.digitButton1 = ((Button)findViewById(R.id.digit_1));
    this.digitButton2 = ((Button)findViewById(R.id.digit_2));
    this.digitButton3 = ((Button)findViewById(R.id.digit_3));
    this.digitButton4 = ((Button)findViewById(R.id.digit_4));
    this.digitButton5 = ((Button)findViewById(R.id.digit_5));
    this.digitButton6 = ((Button)findViewById(R.id.digit_6));
    this.digitButton7 = ((Button)findViewById(R.id.digit_7));
    this.digitButton8 = ((Button)findViewById(R.id.digit_8));
    this.digitButton9 = ((Button)findViewById(R.id.digit_9));
    this.digitButton0 = ((Button)findViewById(R.id.digit_0));
    this.deleteButton = ((Button)findViewById(R.id.delete_button));
    this.nextButton = ((Button)findViewById(R.id.next_button));
    // On the flagged devices the keypad gets a 35-pixel bottom margin; the cast requires its
    // parent to be a RelativeLayout.
    if (WatchSpecificSettings.getInstance().isSw960OrMikidsDevice)
    {
      LinearLayout keypadLayout = (LinearLayout)findViewById(R.id.keypad_layout);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)keypadLayout.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, 35);
      keypadLayout.setLayoutParams(layoutParams);
    }
    this.quitView.setOnClickListener(this);
    this.digitButton1.setOnClickListener(this);
    this.digitButton2.setOnClickListener(this);
    this.digitButton3.setOnClickListener(this);
    this.digitButton4.setOnClickListener(this);
    this.digitButton5.setOnClickListener(this);
    this.digitButton6.setOnClickListener(this);
    this.digitButton7.setOnClickListener(this);
    this.digitButton8.setOnClickListener(this);
    this.digitButton9.setOnClickListener(this);
    this.digitButton0.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
    Intent intent = getIntent();
    // getExtras() must be non-null, so the screen has to be started with extras.
    this.userType = intent.getExtras().getInt("type");
    // getDimension returns pixels, and setTextSize with unit 0 (TypedValue.COMPLEX_UNIT_PX)
    // applies them unscaled.
    int i = (int)getResources().getDimension(R.dimen.hint_text_size);
    this.hintText.setTextSize(0, i);
    if ((this.userType == 1501) || (this.userType == 1502))
    {
      this.hintText.setText(getString(R.string.hint_account));
      this.nextButton.setEnabled(false);
      // A supplied "uin" prefills the input and enables next at once, without the length check
      // that onClick would apply.
      String uin = intent.getExtras().getString("uin");
      if (!TextUtils.isEmpty(uin))
      {
        this.inputText.setText(uin);
        this.inputText.setVisibility(View.VISIBLE);
        this.hintText.setVisibility(View.GONE);
        this.nextButton.setEnabled(true);
      }
    }
    else if (this.userType == 1503)
    {
      this.nextButton.setText(getString(R.string.next_button_login));
      this.nextButton.setEnabled(false);
      this.hintText.setText(getString(R.string.hint_login_account));
    }
    else if (this.userType == 1504)
    {
      DataReportUtils.submitReport(this.app, DataReportUtils.buildFindAccountReport().setAction("exp_findqq").build(this.app));
    }
    else if (this.userType == 1505)
    {
      // Next is enabled from the start for this type and is never re-evaluated in onClick;
      // handleSubmit checks phone validity instead.
      this.nextButton.setText(getString(R.string.next_button_register));
      this.nextButton.setEnabled(true);
      this.hintText.setText(getString(R.string.hint_phone_number));
    }
  }

  @Override
  public void onClick(View view)
  {
    // Works on a copy of the shown text and writes it back, so the TextView stays the only store
    // of the input.
    StringBuffer buffer = new StringBuffer(this.inputText.getText());
    if ((view.getId() != R.id.delete_button) && (view.getId() != R.id.quit_button) && (view.getId() != R.id.next_button))
    {
      // Digit keys: input is capped at 11 characters, the warning toast shows at most once every 2 seconds
      if (buffer.length() < 11)
      {
        // Each digit button appends its own label text.
        buffer.append(((Button)view).getText());
        this.inputText.setText(buffer);
        this.inputText.setVisibility(View.VISIBLE);
        this.hintText.setVisibility(View.GONE);
      }
      else
      {
        long now = System.currentTimeMillis();
        if (now - this.lastToastTime > 2000L)
        {
          this.lastToastTime = now;
          QQToast.makeIconText(this, 1, R.string.input_too_long, 0).showWithOffset(getTitleBarHeight());
        }
      }
    }
    else if (view.getId() == R.id.delete_button)
    {
      // Delete on empty input returns early and skips the next-button update below.
      if (buffer.length() <= 0) {
        return;
      }
      buffer.delete(buffer.length() - 1, buffer.length());
      this.inputText.setText(buffer);
      // When the last character goes, the hint replaces the now empty input text.
      if (buffer.length() == 0)
      {
        this.inputText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.VISIBLE);
      }
    }
    else if (view.getId() == R.id.next_button)
    {
      if (this.userType == 1504) {
        DataReportUtils.submitReport(this.app, DataReportUtils.buildFindAccountReport().setAction("clk_findqq_next").build(this.app));
      }
      // Types that handleSubmit handles stop here; all others, including 1504 after its click
      // report, go on to search.
      if (handleSubmit(R.id.next_button)) {
        return;
      }
      startSearch();
    }
    else if (view.getId() == R.id.quit_button)
    {
      DataReportUtils.submitReport(this.app, DataReportUtils.buildFindAccountReport().setAction("clk_findqq_quit").build(this.app));
      if (this.userType == 1505) {
        setResult(-1, new Intent());
      }
      finish();
    }
    // Re-evaluated after every key. Type 1503 needs at least 6 characters and types 1501 and 1502
    // at least 5, so for 1501 next stays disabled at 4 digits and the fifth enables it. Other
    // types keep their state from initViews.
    int length = this.inputText.getText().length();
    if (this.userType == 1503) {
      this.nextButton.setEnabled(length >= 6);
    } else if ((this.userType == 1501) || (this.userType == 1502)) {
      this.nextButton.setEnabled(length >= 5);
    }
  }

  @Override
  protected void requestWindowFeature(Intent intent)
  {
    super.requestWindowFeature(intent);
    // Feature 1 is Window.FEATURE_NO_TITLE, which removes the window title bar.
    getWindow().requestFeature(1);
  }
}
