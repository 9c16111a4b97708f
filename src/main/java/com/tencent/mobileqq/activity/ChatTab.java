/*
 * Frame that hosts the chat page inside ChatActivity. On init it takes that activity's chat pie.
 * When shown it clears message selection and resumes Apollo actions. When hidden it flags the tab
 * hidden and pauses them. It destroys the pie along with the frame.
 */
package com.tencent.mobileqq.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.apollo.task.ApolloActionManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.Frame;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.qqlite.R;

public class ChatTab extends Frame
{
  private BaseChatPie chatPie;

  @Override
  public void onInit()
  {
    BaseActivity activity = getBaseActivity();
    // onShow and onDestroy assume the host is a ChatActivity, since only then is chatPie set.
    if ((activity != null) && ((activity instanceof ChatActivity)))
      this.chatPie = ((ChatActivity)activity).getChatPie();
  }

  @Override
  public View onCreateView(LayoutInflater inflater)
  {
    return inflater.inflate(R.layout.chat_tab, null);
  }

  @Override
  protected void onRefresh()
  {
  }

  @Override
  public void onShow()
  {
    AIOUtils.isChatTabHidden = false;
    this.chatPie.setSelectedMessage((ChatMessage)null);
    this.chatPie.setSelectMode(false);
    ApolloActionManager.getInstance().resumeActions();
  }

  @Override
  public void onHide()
  {
    AIOUtils.isChatTabHidden = true;
    ApolloActionManager.getInstance().pauseActions();
  }

  @Override
  public void onDestroy()
  {
    this.chatPie.destroy();
  }
}
