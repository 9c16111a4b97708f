/*
 * Screen that lists the available actions and sends the chosen one as an Apollo message into the
 * chat session passed in the intent. initViews reads the session, adds a role-setup tips header
 * when the account's card has no role, fills the adapter from the action config, starts a download
 * per action, and requests cards for the people in the session on a background thread. A click
 * either sends at once or, for one-person actions in troops and discussions, opens member
 * selection. doOnActivityResult then sends the remembered selectedAction. sendAction builds,
 * serializes and hands off the message record, then closes the screen.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.TipsView;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.apollo.ApolloActionConfig;
import com.tencent.mobileqq.apollo.ApolloActionData;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.mobileqq.app.DiscussionManager;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.TroopManager;
import com.tencent.mobileqq.data.ApolloMessage;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.MessageForApollo;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.modules.cmshow.R;

import java.util.ArrayList;
import java.util.List;

public class CmShowActionActivity extends BaseActivity
{
    /**
     * Intent extra key under which the SessionInfo parcelable must arrive; initViews throws when
     * the extra is missing.
     */
    public static String SESSION_KEY_EXTRA = "KEY_SESSION";
    /**
     * Target session; its uinType picks how cards are requested and how a clicked action is sent
     * (0 direct, 1 troop, 3000 discussion).
     */
    SessionInfo sessionInfo;
    private FPSSwipListView listView;
    private CmShowActionListViewAdapter adapter;
    /**
     * Set on every valid click, so it is still there when the member picker returns to
     * doOnActivityResult.
     */
    private ApolloActionData selectedAction;
    /**
     * Stays null when the account already has a role; doOnActivityResult checks this before
     * touching the header.
     */
    private TipsView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.cmshow_action_activity);
        initViews();
    }


    @Override
    protected void doOnPause()
    {
        super.doOnPause();
    }

    @Override
    protected void doOnResume()
    {
        super.doOnResume();
    }

    @Override
    protected void doOnDestroy()
    {
        super.doOnDestroy();
        // Paired with the notifySent call made on every action click.
        DoSomethingAfterSendTakenPicture.reset();
    }

    private void initViews()
    {
        // A session extra that is present but null aborts creation, because every send needs the
        // session's uin and uinType.
        if (getIntent() != null)
        {
            this.sessionInfo = ((SessionInfo)getIntent().getParcelableExtra(SESSION_KEY_EXTRA));
            if (this.sessionInfo == null)
                throw new IllegalArgumentException("session is null");
        }
        this.listView = ((FPSSwipListView)findViewById(R.id.action_list));
        FriendsManager friendsManager = (FriendsManager)this.app.getManager(43);
        Card card = friendsManager.findCard(this.app.getCurrentAccountUin());
        // Without a role yet, show a tips header that leads to the role setup screen
        if ((card == null) || (card.roleID <= 0))
        {
            this.tipsView = new TipsView(this, null);
            this.listView.addHeader(this.tipsView);
            FrameLayout tipsContainer = (FrameLayout)this.tipsView.findViewById(com.tencent.qqlite.R.id.tips_container);
            ((TextView)this.tipsView.findViewById(com.tencent.qqlite.R.id.tips_text)).setText(com.tencent.qqlite.R.string.cmshow_tips_text);
            // Tapping the header opens the role setup screen; request code 999 is matched in
            // doOnActivityResult to hide the tips once a role exists.
            this.tipsView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getActivity(), CmShowActivity.class);
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                    intent.addFlags(67108864);
                    startActivityForResult(intent, 999);
                }
            });
        }
        this.adapter = new CmShowActionListViewAdapter(this.app, this);
        this.listView.setAdapter(this.adapter);
        // The adapter attaches this listener only when it inflates a row, so it must be set before
        // the list first draws rows.
        this.adapter.setItemClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleActionClick(view);
                // Runs after every click, including clicks that only open member selection or that
                // hit no action.
                DoSomethingAfterSendTakenPicture.notifySent();
            }
        });
        // setActions ignores null, so a null config list leaves the adapter empty.
        this.adapter.setActions(getActionConfigList());
        this.adapter.notifyDataSetChanged();
        // Actions whose resources are not on the watch yet are fetched; the listener marks each one done.
        for (Object action : this.adapter.getActions())
        {
            // One listener per action, since each listener holds and updates only its own action.
            ActionDownloadListener listener = new ActionDownloadListener();
            listener.action = (ApolloActionData)action;
            ApolloActionHelper.downloadAction(this.app, listener.action, listener);
        }
        // Off the UI thread, cards are requested for the session's people: the peer uin for
        // uinType 0, every valid member uin for 1 and 3000; any other uinType requests nothing.
        ThreadManager.getSubThreadHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                CardHandler cardHandler = (CardHandler)app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
                if (sessionInfo.uinType == 0)
                {
                    cardHandler.requestCards(new String[]{sessionInfo.uin}, false);
                }
                else if (sessionInfo.uinType == 1)
                {
                    List members = getTroopMembers(sessionInfo.uin);
                    // An empty member list gives an empty array, so requestCards is still called.
                    String[] arrayOfString3 = (String[])members.toArray(new String[0]);
                    cardHandler.requestCards(arrayOfString3, false);
                }
                else if (sessionInfo.uinType == 3000)
                {
                    List members = getDiscussionMembers(sessionInfo.uin);
                    String[] arrayOfString2 = (String[])members.toArray(new String[0]);
                    cardHandler.requestCards(arrayOfString2, false);
                }
            }
        });
    }


    /**
     * Collects the uins of a discussion's members. Null entries are skipped, and so are uins that
     * are null, blank or "0" after trimming. A kept uin is added untrimmed: members " 12", "0", ""
     * give [" 12"]. Any Exception or OutOfMemoryError is only logged, and the uins gathered so far
     * are returned. The result is therefore never null, only possibly empty. The method is
     * synchronized on the activity.
     */
    protected synchronized List getDiscussionMembers(String discussionId)
    {
        List memberUins = new ArrayList();
        try
        {
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getDiscussionMembers, uin:" + discussionId);
            long startTime = System.currentTimeMillis();
            FriendsManagerImp friendsManager = (FriendsManagerImp)this.app.getManager(8);
            DiscussionManager discussionManager = (DiscussionManager)this.app.getManager(45);
            ArrayList members = discussionManager.getMembers(discussionId);
            long queryEndTime = System.currentTimeMillis();
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getDiscussionMembers, queryTime:" + (queryEndTime - startTime));
            // Once the loop ends, i holds the raw member count logged as dbSize; it stays 0 when
            // the manager returns null.
            int i = 0;
            if (members != null)
            {
                int j = members.size();
                for (; i < j; i++)
                {
                    DiscussionMemberInfo member = (DiscussionMemberInfo)members.get(i);
                    if (member != null)
                    {
                        if ((member.memberUin != null) && (member.memberUin.trim().length() > 0) && (!member.memberUin.trim().equalsIgnoreCase("0")))
                            memberUins.add(member.memberUin);
                        else if (QLog.isColorLevel())
                            QLog.d("CmShowActionActivity", 2, "getDiscussionMembers, continued:" + member.memberUin);
                    }
                }
                i = j;
            }
            long endTime = System.currentTimeMillis();
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getDiscussionMembers, TotalTime:" + (endTime - startTime) + ", listSize:" + memberUins.size() + ", dbSize:" + i);
        }
        catch (Exception e)
        {
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getDiscussionMembers:" + e.toString());
        }
        catch (OutOfMemoryError e)
        {
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getDiscussionMembers:" + e.toString());
        }
        return memberUins;
    }

    /**
     * Same rules as getDiscussionMembers, applied to the troop's memberuin values. Blank or "0"
     * uins and null entries are dropped, errors are logged, and the method always returns a list,
     * possibly empty.
     */
    protected synchronized List getTroopMembers(String troopUin)
    {
        List memberUins = new ArrayList();
        try
        {
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getTroopMembers, uin:" + troopUin);
            long startTime = System.currentTimeMillis();
            FriendsManagerImp friendsManager = (FriendsManagerImp)this.app.getManager(8);
            TroopManager troopManager = (TroopManager)this.app.getManager(44);
            List members = troopManager.getMembers(troopUin);
            long queryEndTime = System.currentTimeMillis();
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getTroopMembers, queryTime:" + (queryEndTime - startTime));
            // Counts raw members for the dbSize log value; stays 0 when getMembers returns null.
            int i = 0;
            if (members != null)
            {
                int j = members.size();
                for (; i < j; i++)
                {
                    TroopMemberInfo member = (TroopMemberInfo)members.get(i);
                    if (member != null)
                    {
                        if ((member.memberuin != null) && (member.memberuin.trim().length() > 0) && (!member.memberuin.trim().equalsIgnoreCase("0")))
                            memberUins.add(member.memberuin);
                        else if (QLog.isColorLevel())
                            QLog.d("CmShowActionActivity", 2, "getTroopMembers, continued:" + member.memberuin);
                    }
                }
                i = j;
            }
            long endTime = System.currentTimeMillis();
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getTroopMembers, TotalTime:" + (endTime - startTime) + ", listSize:" + memberUins.size() + ", dbSize:" + i);
        }
        catch (Exception e)
        {
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getTroopMembers:" + e.toString());
        }
        catch (OutOfMemoryError e)
        {
            if (QLog.isColorLevel())
                QLog.d("CmShowActionActivity", 2, "getTroopMembers:" + e.toString());
        }
        return memberUins;
    }

    private List getActionConfigList()
    {
        return ApolloActionConfig.getInstance().getActionList();
    }

    private ApolloMessage buildApolloMessage(ApolloActionData action, String personUin, String personName)
    {
        try
        {
            ApolloMessage apolloMessage = new ApolloMessage();
            apolloMessage.id = action.actionId;
            apolloMessage.name = action.actionName.getBytes();
            apolloMessage.peer_uin = Long.valueOf(personUin);
            apolloMessage.personNum = action.personNum;
            if ((action.personNum == 1) && (!TextUtils.isEmpty(personName)))
                apolloMessage.text = String.format("@%s", new Object[] { personName }).getBytes();
            return apolloMessage;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The view tag is the absolute action index set by the adapter (row*2 or row*2+1); a null or
     * too-large tag does nothing. For troops (1) and discussions (3000), a one-person action opens
     * the picker and returns; any other action is sent with person "0". A uinType 0 session sends
     * with the peer's own uin as the person. Any other uinType sends nothing.
     */
    private void handleActionClick(View view)
    {
        Object tag = view.getTag();
        if (tag != null)
        {
            int i = ((Integer)tag).intValue();
            List actions = this.adapter.getActions();
            if (i < actions.size())
            {
                ApolloActionData action = (ApolloActionData)actions.get(i);
                this.selectedAction = action;
                if ((this.sessionInfo.uinType == 1) || (this.sessionInfo.uinType == 3000))
                {
                    // Single-target actions need a member to be picked first
                    if (action.personNum == 1)
                    {
                        Intent intent = new Intent(this, SelectMemberActivity.class);
                        intent.putExtra("group_uin", this.sessionInfo.uin);
                        intent.putExtra("param_max", 1);
                        if (this.sessionInfo.uinType == 1)
                            intent.putExtra("param_only_troop_member", true);
                        else if (this.sessionInfo.uinType == 3000)
                            intent.putExtra("param_only_discussion_member", true);
                        // Capped at one pick; request code 1300 routes the result to
                        // doOnActivityResult, which sends selectedAction.
                        startActivityForResult(intent, 1300);
                        return;
                    }
                    // "0" passes sendAction's non-empty check and becomes peer_uin 0 in the built
                    // message.
                    sendAction(this.sessionInfo.uin, "0", null, action);
                    return;
                }
                if (this.sessionInfo.uinType == 0)
                    sendAction(this.sessionInfo.uin, this.sessionInfo.uin, null, action);
            }
        }
    }

    /**
     * Returns quietly on a null action or an empty uin, and also when building the ApolloMessage
     * fails. Otherwise it fills a record of type -2039 sent from the current account. issend is 0
     * only when frienduin equals the own uin, else 1. hasDownload reflects the action's download
     * state at the moment of sending. An error while building msg or msgData is printed and
     * sending continues. The record is sent with no observer and the screen closes.
     */
    private void sendAction(String frienduin, String personUin, String personName, ApolloActionData mActionData)
    {
        if ((mActionData == null) || (TextUtils.isEmpty(frienduin)) || (TextUtils.isEmpty(personUin)))
            return;
        MessageForApollo msg = (MessageForApollo)MessageRecordFactory.createRecord(-2039);
        msg.mApolloMessage = buildApolloMessage(mActionData, personUin, personName);
        if (msg.mApolloMessage == null)
        {
            QLog.e("CmShowActionActivity", 1, "sendAction fail: msg.mApolloMessage == null");
            return;
        }
        msg.selfuin = this.app.getCurrentAccountUin();
        msg.frienduin = frienduin;
        msg.senderuin = msg.selfuin;
        msg.msgtype = -2039;
        msg.istroop = this.sessionInfo.uinType;
        msg.time = MessageCache.getServerTime();
        msg.isread = true;
        // Example: the own uin is 100 and frienduin is 100, so isSelf is true and issend stays 0;
        // frienduin 200 gives issend 1.
        boolean isSelf = TextUtils.equals(frienduin, msg.senderuin);
        int sendFlag = 0;
        if (!isSelf)
            sendFlag = 1;
        msg.issend = sendFlag;
        msg.hasDownload = !mActionData.needDownload;
        try
        {
            msg.msg = MessageForApollo.getApolloDescMsg(msg);
            msg.msgData = MessagePkgUtils.serialize(msg.mApolloMessage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        MessageRecordFactory.initRecord(this.app, msg, this.sessionInfo.uin, this.sessionInfo.troopUin, this.sessionInfo.uinType);
        this.app.getMessageFacade().sendMessage((MessageRecord) msg, (MessageObserver) null);
        // Reached only after a send is attempted; the early returns above keep the screen open.
        finish();
    }


    /**
     * -1 is Activity.RESULT_OK. A member pick sends only when exactly one record comes back, using
     * that record's uin and name with the action remembered at click time. A return from role
     * setup (999) re-reads the own card and hides the tips container once roleID is positive;
     * otherwise the header stays.
     */
    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((resultCode == -1) && (requestCode == 1300))
        {
            ArrayList results = data.getParcelableArrayListExtra("result_set");
            if ((results != null) && (results.size() == 1))
                sendAction(this.sessionInfo.uin, ((ResultRecord)results.get(0)).uin, ((ResultRecord)results.get(0)).name, this.selectedAction);
        }
        if ((requestCode == 999) && (this.tipsView != null))
        {
            Card card = ((FriendsManager)this.app.getManager(43)).findCard(this.app.getCurrentAccountUin());
            if ((card != null) && (card.roleID > 0))
            {
                FrameLayout tipsContainer = (FrameLayout)this.tipsView.findViewById(com.tencent.qqlite.R.id.tips_container);
                tipsContainer.setVisibility(View.GONE);
            }
        }
    }
}
