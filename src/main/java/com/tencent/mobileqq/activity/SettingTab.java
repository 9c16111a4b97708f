/*
 * Provides a chat-settings page that runs as a Frame inside its host activity and binds to a
 * ChatActivity host's chat pie to get the current session. Frame callbacks are routed to
 * overridable hooks: onInitialize to initData, fillData to onEnter, handleBackPressed to
 * onBackPressed. Small helpers forward to the host for title height, results, observers and state.
 * When the user confirms showClearHistoryDialog, clearChatHistory runs; for session type 1 it
 * first uses countHistoryMessages to record the last read seq, then drops the stored and cached
 * messages.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.SQLiteDatabase;
import com.tencent.mobileqq.app.message.MsgProxyUtils;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.MessageDBUtils;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.List;

public class SettingTab
  extends Frame
{
  protected SessionInfo sessionInfo;
  protected BaseChatPie chatPie;
  /**
   * Becomes true once refreshChatPie has read sessionInfo; until then sessionInfo stays null.
   */
  protected Boolean chatReady = Boolean.valueOf(false);
  
  /**
   * Counts the valid rows of the filtered message types across the old and current tables for this
   * uin and type, returning 0 when the app, database, query or cursor is missing. Example: three
   * rows whose last shmsgseq is 1200 return 3 and append "1200"; a null or zero seq appends
   * nothing.
   */
  static int countHistoryMessages(QQAppInterface app, String uin, int type, StringBuilder lastSeqBuilder)
  {
    if (app == null) {
      return 0;
    }
    SQLiteDatabase database = app.getCurrentReadableDatabase();
    if (database == null) {
      return 0;
    }
    String msgTypeFilter = MsgProxyUtils.getMsgTypeFilter();
    StringBuilder query = MessageDBUtils.buildUnionQuery(MessageRecord.getOldTableName(uin, type), MessageRecord.getTableName(uin, type), database, " where msgtype " + msgTypeFilter + " and isValid=1 ");
    if (query == null) {
      return 0;
    }
    Cursor cursor = database.rawQuery(query.toString(), null);
    if (cursor == null) {
      return 0;
    }
    // The last row's shmsgseq is handed back to the caller through lastSeqBuilder
    if ((cursor.getCount() > 0) && (lastSeqBuilder != null))
    {
      cursor.moveToLast();
      int columnIndex = cursor.getColumnIndex("shmsgseq");
      long lastSeq;
      try
      {
        if (!cursor.isNull(columnIndex)) {
          lastSeq = cursor.getLong(columnIndex);
        } else {
          lastSeq = 0L;
        }
      }
      catch (Exception e)
      {
        QLog.e("SettingTab", 1, "lastMessage error:", e);
        lastSeq = 0L;
      }
      if (lastSeq > 0L) {
        lastSeqBuilder.append(String.valueOf(lastSeq));
      }
    }
    // The count is read before close, and the cursor is closed on this path after a non-null
    // rawQuery.
    int count = cursor.getCount();
    cursor.close();
    return count;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater)
  {
    // Binds the session here; the page supplies no view of its own.
    refreshChatPie();
    return null;
  }
  
  @Override
  public void refresh() {}

  /** Before the page's views are filled: the page reads what it needs of its host. */
  public void initData() {}

  /** Fills the page once its views are made (see fillData). */
  public void onEnter() {}

  /** The page closes with its host. */
  public void onFinish() {}

  /** Whether the page shows the person's profile (rather than a panel over it). */
  public boolean isProfileVisible()
  {
    return true;
  }

  /** Back on the page: true when the page handled it. */
  public boolean onBackPressed()
  {
    return false;
  }

  @Override
  protected void onInitialize()
  {
    initData();
  }

  @Override
  public void fillData()
  {
    onEnter();
  }

  @Override
  public boolean handleBackPressed()
  {
    return onBackPressed();
  }

  /** Closes the host, and with it this page. */
  protected void finishActivity()
  {
    getActivity().finish();
  }
  
  public void refreshChatPie()
  {
    // The chat pie is looked up once and cached. Only a ChatActivity host provides one, so in any
    // other host sessionInfo stays null and chatReady stays false.
    if (this.chatPie == null)
    {
      BaseActivity activity = getActivity();
      if ((activity != null) && ((activity instanceof ChatActivity))) {
        this.chatPie = ((ChatActivity)activity).getChatPie();
      }
    }
    if (this.chatPie != null)
    {
      // Session info is re-read on each call, so a later call picks up the pie's current session.
      this.sessionInfo = this.chatPie.getSessionInfo();
      this.chatReady = Boolean.valueOf(true);
    }
  }
  
  public int getTitleHeight()
  {
    // This and the helpers below call getActivity() directly, so they need the page to be attached
    // to its host.
    return getActivity().getTitleBarHeight();
  }
  
  public boolean isActivityResumed()
  {
    return getActivity().isResume();
  }
  
  protected void registerObserver(BusinessObserver observer)
  {
    getActivity().addObserver(observer);
  }
  
  protected void unregisterObserver(BusinessObserver observer)
  {
    getActivity().removeObserver(observer);
  }
  
  protected void setResultWithIntent(int resultCode, Intent data)
  {
    getActivity().setResult(resultCode, data);
  }
  
  protected void setResultCode(int resultCode)
  {
    getActivity().setResult(resultCode);
  }
  
  public boolean isActivityFinishing()
  {
    return getActivity().isFinishing();
  }
  
  @Override
  protected String getTitleText()
  {
    return getString(R.string.setting_tab_title);
  }
  
  protected Context getAppContext()
  {
    return getActivity().getApplicationContext();
  }
  
  protected void showClearHistoryDialog(final String uin, final int type)
  {
    // The close icon is hidden, so the dialog offers only the clear action and the cancel view.
    final QQWearCustomDialog dialog = new QQWearCustomDialog(getActivity(), R.style.wear_dialog);
    dialog.setContentView(R.layout.wear_custom_dialog);
    dialog.setTitle(R.string.clear_history_confirm);
    dialog.setIcon(R.drawable.dialog_icon_warning);
    dialog.titleView.setTextColor(getResources().getColor(R.color.dialog_title_warning));
    dialog.closeView.setVisibility(View.GONE);
    dialog.actionButton.setVisibility(View.VISIBLE);
    dialog.actionButton.setText(R.string.clear_history_action);
    dialog.setOnActionListener(new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int which)
      {
        // Clearing runs on the calling thread before the toast, and the dialog closes last.
        SettingTab.this.clearChatHistory(uin, type);
        QQToast.makeTextById(SettingTab.this.getActivity(), R.string.clear_history_done, 0).show();
        dialogInterface.dismiss();
      }
    });
    dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        dialog.dismiss();
      }
    });
    dialog.show();
    // The report is sent when the dialog opens, whether or not the user confirms.
    DataReportUtils.submitReport(this.app, DataReportUtils.buildGroEmpNewsReport().setAction("clk_gro_empnews").build(this.app));
  }
  
  private void clearChatHistory(String uin, int type)
  {
    try
    {
      // For session type 1 the highest known message seq is stored as read before the history is cleared
      if (type == 1)
      {
        StringBuilder lastSeqBuilder = new StringBuilder();
        int count = countHistoryMessages(this.app, uin, type, lastSeqBuilder);
        List list = this.app.getMessageFacade().getMessageList(uin, type);
        // Seq of the last record in the in-memory list, or 0 when there is no cached list.
        long lastSeq = (list != null) && (!list.isEmpty()) ? ((MessageRecord)list.get(list.size() - 1)).shmsgseq : 0L;
        if (count > 0)
        {
          long parsedSeq;
          try
          {
            // An empty builder makes parseLong throw. A positive count with no usable stored seq
            // then falls back to the in-memory seq.
            parsedSeq = Long.parseLong(lastSeqBuilder.toString());
          }
          catch (Exception e)
          {
            QLog.e("SettingTab", 1, "ClearChatRecordTask parse seq fail.", e);
            parsedSeq = 0L;
          }
          // The larger of the stored and in-memory seqs wins: stored "1500" and in-memory 1498
          // record 1500. When both are 0, nothing is recorded.
          long maxSeq = Math.max(parsedSeq, lastSeq);
          if (maxSeq > 0L) {
            this.app.getReadStateManager().setLastReadSeq(uin, type, maxSeq);
          }
        }
        else if (QLog.isColorLevel())
        {
          QLog.d("SettingTab", 2, "msg history already clear!");
        }
      }
      // Runs for every session type, not only type 1, and after any read-seq update, so the seq is
      // taken before the messages are gone.
      this.app.getMessageFacade().clearHistory(uin, type, true, false);
      this.app.getMessageFacade().clearCache(uin, type);
    }
    catch (IllegalStateException e)
    {
      // Only IllegalStateException is absorbed, and it is logged only at color level; other
      // exceptions reach the caller.
      if (QLog.isColorLevel()) {
        QLog.e("SettingTab", 2, "msg history clear,  IllegalStateException" + e.toString());
      }
    }
  }
}
