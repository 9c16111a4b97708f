/*
 * Backs a list of recent conversations, one RecentUser per row, and fills each recycled row with a
 * title, a face image, an optional status icon and a preview of the conversation's last message.
 * getView picks the name, face and status by the row's type and uin, then hands the last message
 * to bindMessageTextWithStatus or bindMessageText, which turn it into styled text through
 * buildSpannableText. The app, friend manager, handler and entity manager are shared by every row
 * and come from setAppInterface, which the constructor calls before anything else reads them.
 * Clicks reach the nested OnClickListener, which maps a row back to its RecentUser through a
 * position tag.
 */
package com.tencent.qqlite.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.DiscussionHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopAssistantData;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.QQRecorder;
import com.tencent.qqlite.utils.TimeFormatterUtils;
import com.tencent.qqlite.utils.httputils.IProcessor;
import com.tencent.qqlite.widget.MotionViewSetter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ForwardRecentListAdapter extends BaseAdapter
{
  int faceSize = 80;
  CardHandler cardHandler;
  QQAppInterface app;
  private Context context;
  private Drawable systemFace;
  private Drawable statusIconForFlag30;
  private Drawable statusIconForFlag50;
  private Drawable statusIconForFlag60;
  private Drawable systemMessageFace;
  private Drawable troopAssistantFace;
  private Drawable failIconTemplate;
  private Drawable sendFailIcon;
  private Drawable sendingIcon;
  private Drawable serviceFace;
  private View.OnClickListener onClickListener;
  private HashMap friendCache;
  private boolean clickable = false;
  private List recentList;
  private float density;
  private String imageLabel;
  private HashMap extraCache;
  private int layoutId;
  private String voiceLabel;
  private String msgbodyLabel;
  private String fileLabel;
  private EntityManager entityManager;
  private ImageWorker imageWorker;
  private FriendManager friendManager;
  
  /**
   * setAppInterface runs first because the rest of the constructor and every later bind read app
   * and friendManager. The decoder works at 100 density-independent pixels square, e.g. density
   * 2.0 gives 200 by 200 pixels, and faceSize doubles to 160 on screens below density 1.5.
   */
  public ForwardRecentListAdapter(Context context, QQAppInterface appInterface, QQServiceEntry serviceEntry, int layoutId, List recentList, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener)
  {
    this.layoutId = layoutId;
    this.recentList = recentList;
    setAppInterface(appInterface);
    this.density = context.getResources().getDisplayMetrics().density;
    this.imageWorker = new ImageWorker(context);
    this.imageWorker.setImageSize((int)(this.density * 100.0F), (int)(this.density * 100.0F));
    if (this.density < 1.5D) {
      this.faceSize = 160;
    }
    this.context = context;
    this.onClickListener = onClickListener;
    // Only a listener of the nested OnClickListener type is linked back to this adapter; it needs
    // the adapter to turn a clicked row into its RecentUser.
    if (onClickListener instanceof OnClickListener) {
      ((OnClickListener)onClickListener).adapter = this;
    }
    this.entityManager = appInterface.getOrCreateEntityManagerFactory().createEntityManager();
    this.friendCache = new HashMap();
    this.extraCache = new HashMap();
    // Both steps read recentList, so the list must be assigned above this point; an empty list
    // skips the date pass.
    computeTomorrow();
    buildDateIndex();
    this.statusIconForFlag30 = context.getResources().getDrawable(2130838684);
    this.statusIconForFlag50 = context.getResources().getDrawable(2130838682);
    this.statusIconForFlag60 = context.getResources().getDrawable(2130838688);
    this.systemFace = appInterface.toRoundDrawable(BitmapFactory.decodeResource(context.getResources(), 2130838162));
    this.systemMessageFace = appInterface.toRoundDrawable(BitmapFactory.decodeResource(context.getResources(), 2130838161));
    Bitmap troopAssistantBitmap = BitmapFactory.decodeResource(context.getResources(), 2130838163);
    this.troopAssistantFace = appInterface.toRoundDrawable(troopAssistantBitmap);
    new BitmapDrawable(troopAssistantBitmap);
    this.failIconTemplate = context.getResources().getDrawable(2130838465);
    this.sendFailIcon = context.getResources().getDrawable(2130838463);
    this.sendingIcon = context.getResources().getDrawable(2130838467);
    this.serviceFace = context.getResources().getDrawable(2130838294);
    this.imageLabel = context.getString(2131493872);
    this.voiceLabel = context.getString(2131493873);
    this.msgbodyLabel = context.getString(2131493874);
    this.fileLabel = context.getString(2131493875);
    this.cardHandler = ((CardHandler)appInterface.getBusinessHandler(QQAppInterface.CARD_HANLDER));
  }
  
  /**
   * The Calendar field numbers are DATE (5), HOUR (10), MINUTE (12) and SECOND (13), so the
   * calendar moves one day ahead with those three time fields set to zero.
   */
  private void computeTomorrow()
  {
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(5, 1);
    tomorrow.set(10, 0);
    tomorrow.set(12, 0);
    tomorrow.set(13, 0);
  }
  
  // Records the first list position of each distinct date name.
  private void buildDateIndex()
  {
    if (!this.recentList.isEmpty())
    {
      // Keys are list positions and values are date names, so a lookup by position tells whether
      // that row starts a new date.
      Hashtable dateIndex = new Hashtable();
      for (int m = 0; m < this.recentList.size(); m++)
      {
        // lastmsgtime holds seconds, and the factor of 1000 converts it to the milliseconds the
        // formatter takes.
        int dateName = TimeFormatterUtils.getDateName(((RecentUser)this.recentList.get(m)).lastmsgtime * 1000L, null);
        // The containsValue check keeps only the first row of each date name, e.g. names A, A, B
        // at positions 0, 1, 2 give {0: A, 2: B}. The check scans every value, so the loop costs
        // quadratic time in the list length.
        if (!dateIndex.containsValue(Integer.valueOf(dateName))) {
          dateIndex.put(Integer.valueOf(m), Integer.valueOf(dateName));
        }
      }
    }
  }
  
  /**
   * Builds the text as prefix plus ": ", then a one-character marker, then label and content; null
   * parts are left out. The marker character is then covered by an icon span, and failed wins over
   * sending when both are set.
   */
  private SpannableString buildSpannableText(CharSequence prefix, String label, CharSequence content, boolean failed, boolean sending)
  {
    StringBuffer buffer = new StringBuffer();
    int m;
    if (prefix != null)
    {
      CharSequence head = prefix + ": ";
      buffer.append(head);
      // m is the index where the marker lands, e.g. prefix "Ann" gives "Ann: " and m = 5, so the
      // span covers index 5 to 6; without a prefix m is 0.
      m = head.length();
    }
    else
    {
      m = 0;
    }
    if (failed) {
      buffer.append("-");
    } else if (sending) {
      // The sending marker carries a trailing space, so the icon is followed by a gap, while the
      // failed marker is a single dash.
      buffer.append("- ");
    }
    if (label != null) {
      buffer.append(label);
    }
    if (content != null) {
      buffer.append(content);
    }
    SpannableString text = new SpannableString(buffer.toString());
    if (failed)
    {
      // The failed icon takes its size from a separate template drawable, not from its own
      // intrinsic size.
      this.sendFailIcon.setBounds(0, 0, this.failIconTemplate.getIntrinsicWidth(), this.failIconTemplate.getIntrinsicHeight());
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the dash does not
      // join the icon span.
      text.setSpan(new ImageSpan(this.sendFailIcon), m, m + 1, 33);
    }
    else if (sending)
    {
      // The sending icon is drawn at two thirds of its intrinsic size, e.g. 30 by 30 becomes 20 by
      // 20 with integer division.
      this.sendingIcon.setBounds(0, 0, this.sendingIcon.getIntrinsicWidth() * 2 / 3, this.sendingIcon.getIntrinsicHeight() * 2 / 3);
      text.setSpan(new ImageSpan(this.sendingIcon), m, m + 1, 33);
    }
    return text;
  }
  
  // True while a locally sent file of this message is still being transferred.
  private boolean isTransferring(String uin, boolean sendFromLocal, long msgId)
  {
    // The processor is found by conversation uin and message id. A null result fails both
    // instanceof checks, so the method returns false.
    IProcessor processor = this.app.getTransFileController().findProcessor(uin, msgId);
    if ((processor instanceof BuddyTransfileProcessor))
    {
      // Progress must lie in 0 to 99: a negative value and exactly 100 both count as not
      // transferring, as does any message not sent from this device.
      if ((sendFromLocal) && (processor != null) && (((BuddyTransfileProcessor)processor).getProgress() >= 0) && (((BuddyTransfileProcessor)processor).getProgress() != 100)) {
        return true;
      }
    }
    else if ((processor instanceof GroupTransFileProcessor) && (sendFromLocal) && (processor != null) && (((GroupTransFileProcessor)processor).getProgress() >= 0) && (((GroupTransFileProcessor)processor).getProgress() != 100)) {
      return true;
    }
    return false;
  }
  
  /**
   * Sets the second text line to a preview of the message, with prefix ahead of the body. This
   * variant only draws markers on voice messages when the sender is the current account. It is
   * used for the troop-assistant row, where the prefix is a troop name.
   */
  private void bindMessageText(QQMessageFacade.Message message, View view, int type, String prefix)
  {
    TextView textView = (TextView)view.findViewById(android.R.id.text2);
    if (textView != null)
    {
      boolean failed;
      // The failed marker needs both a locally sent message and an extraflag of exactly 32768; any
      // other flag value clears it.
      if ((message.isSendFromLocal()) && (message.extraflag == 32768)) {
        failed = true;
      } else {
        failed = false;
      }
      boolean sending = isTransferring(message.frienduin, message.isSendFromLocal(), message.msgId);
      textView.setVisibility(View.VISIBLE);
      switch (message.fileType)
      {
      case 1: 
        if (message.msg == null)
        {
          textView.setText("");
          break;
        }
        textView.setText(buildSpannableText(prefix, this.imageLabel, null, failed, sending));
        break;
      // Voice preview shows the duration in seconds followed by a double quote, e.g. a duration of
      // 12 becomes 12".
      case 2: 
      {
        if (message.msg == null)
        {
          textView.setText("");
          break;
        }
        int duration = 0;
        // A positive fileSize is taken as the stored duration. Otherwise a local recording path is
        // read once and the result is written back into fileSize, so later binds of the same
        // message skip the file read.
        if (message.fileSize > 0) {
          duration = (int)message.fileSize;
        } else if ((message.pttUrl != null) && (!message.pttUrl.toLowerCase().startsWith("http")))
        {
          // Paths starting with http, in any letter case, are remote and are never read here, so
          // their duration stays 0 and the duration text is empty.
          duration = QQRecorder.getAmrFilePlayTime(message.pttUrl);
          message.fileSize = duration;
        }
        String durationText;
        if (duration > 0) {
          durationText = duration + "\"";
        } else {
          durationText = "";
        }
        // Status markers appear only for the current account's own voice messages and never when
        // the row type is 0; all other voice previews pass false for both markers.
        if ((message.senderuin != null) && (message.senderuin.equalsIgnoreCase(this.app.getAccount())) && (type != 0))
        {
          textView.setText(buildSpannableText(prefix, this.voiceLabel, durationText, failed, sending));
          break;
        }
        textView.setText(buildSpannableText(prefix, this.voiceLabel, durationText, false, false));
        break;
      }
      case 65536: 
        textView.setText(buildSpannableText(prefix, this.msgbodyLabel, message.getMsgbody(), failed, sending));
        break;
      // File type 65538 shows the image label and never a status marker, unlike file type 1.
      case 65538: 
        if (message.msg == null)
        {
          textView.setText("");
          break;
        }
        textView.setText(buildSpannableText(prefix, this.imageLabel, null, false, false));
        break;
      default: 
      {
        if (message.msg == null)
        {
          textView.setText("");
          break;
        }
        // For plain text, shown combines prefix and body, but it only decides whether the emoticon
        // path runs; the emoticon call gets the raw body and the sender's nickName.
        CharSequence msgbody = message.getMsgbody();
        CharSequence shown = null;
        if ((prefix != null) && (msgbody != null)) {
          shown = prefix + ": " + msgbody;
        } else if (msgbody != null) {
          shown = msgbody;
        }
        if ((message.emoMsg != null) && (shown != null))
        {
          textView.setText(EmoWindow.toShownRecentEmoSpanMsg(this.app.getApplication(), this.app.getApplication().getResources().getDisplayMetrics().density, message.nickName, msgbody.toString(), (message.isSendFromLocal()) && (message.extraflag == 32768)));
          break;
        }
        // For the conversation with uin "9998", a body ending with that resource string is rebuilt
        // around the sender's nickname. A nickname differing from the uin (case ignored) gives
        // nickname(uin) plus the suffix; an equal one gives uin plus the suffix.
        if ((String.valueOf(9998L).equalsIgnoreCase(message.frienduin)) && (msgbody != null) && (msgbody.toString().endsWith(this.context.getString(2131493581))))
        {
          String nickName = this.app.getFriendProxy().getNickName(message.senderuin, 0);
          if ((nickName != null) && (nickName.length() > 0))
          {
            if (!nickName.equalsIgnoreCase(message.senderuin))
            {
              textView.setText(buildSpannableText(prefix, null, nickName + "(" + message.senderuin + ")" + this.context.getString(2131493581), failed, sending));
              break;
            }
            textView.setText(buildSpannableText(prefix, null, message.senderuin + this.context.getString(2131493581), failed, sending));
            break;
          }
          // An empty or missing nickname leaves the original body in place.
          textView.setText(buildSpannableText(prefix, null, msgbody != null ? msgbody.toString() : null, failed, sending));
          break;
        }
        textView.setText(buildSpannableText(prefix, null, msgbody != null ? msgbody.toString() : null, failed, sending));
        break;
      }
      }
    }
  }
  
  /**
   * Same preview rules as bindMessageText with three differences: a locally sent message gets no
   * prefix, file type 0 shows the file label, and a plain-text message takes its sending marker
   * from the message cache instead of transfer progress. A null message leaves the text view
   * visible with its old text, which on a recycled row belongs to another position.
   */
  private void bindMessageTextWithStatus(QQMessageFacade.Message message, View view, int type, String senderName)
  {
    TextView textView = (TextView)view.findViewById(android.R.id.text2);
    if (textView != null)
    {
      textView.setVisibility(View.VISIBLE);
      if (message != null)
      {
        String prefix;
        if (message.isSendFromLocal()) {
          prefix = null;
        } else {
          prefix = senderName;
        }
        message.getStatus();
        boolean failed;
        if ((message.isSendFromLocal()) && (message.extraflag == 32768)) {
          failed = true;
        } else {
          failed = false;
        }
        // This transfer-based flag feeds every branch except plain text, which replaces it below.
        boolean sending = isTransferring(message.frienduin, message.isSendFromLocal(), message.msgId);
        switch (message.fileType)
        {
        case 0: 
          if (message.msg == null)
          {
            textView.setText("");
            break;
          }
          textView.setText(buildSpannableText(prefix, this.fileLabel, null, failed, sending));
          break;
        case 1: 
          if (message.msg == null)
          {
            textView.setText("");
            break;
          }
          textView.setText(buildSpannableText(prefix, this.imageLabel, null, failed, sending));
          break;
        // The voice branch computes and caches the duration like bindMessageText, but the content
        // passed on is always empty, so no duration is shown in this variant.
        case 2: 
        {
          if (message.msg == null)
          {
            textView.setText("");
            break;
          }
          int duration = 0;
          if (message.fileSize > 0) {
            duration = (int)message.fileSize;
          } else if ((message.pttUrl != null) && (!message.pttUrl.toLowerCase().startsWith("http")))
          {
            duration = QQRecorder.getAmrFilePlayTime(message.pttUrl);
            message.fileSize = duration;
          }
          if (duration > 0) {
            String durationText = duration + "\"";
          }
          if ((message.senderuin != null) && (message.senderuin.equalsIgnoreCase(this.app.getAccount())) && (type != 0))
          {
            textView.setText(buildSpannableText(prefix, this.voiceLabel, "", failed, sending));
            break;
          }
          textView.setText(buildSpannableText(prefix, this.voiceLabel, "", false, false));
          break;
        }
        case 65536: 
          textView.setText(buildSpannableText(prefix, this.msgbodyLabel, message.getMsgbody(), failed, sending));
          break;
        case 65538: 
          if (message.msg == null)
          {
            textView.setText("");
            break;
          }
          textView.setText(buildSpannableText(prefix, this.imageLabel, null, false, false));
          break;
        default: 
        {
          if (message.msg == null)
          {
            textView.setText("");
            break;
          }
          CharSequence msgbody = message.getMsgbody();
          CharSequence shown = null;
          if ((prefix != null) && (msgbody != null)) {
            shown = prefix + ": " + msgbody;
          } else if (msgbody != null) {
            shown = msgbody;
          }
          if ((message.emoMsg != null) && (shown != null))
          {
            textView.setText(EmoWindow.toShownRecentEmoSpanMsg(this.app.getApplication(), this.app.getApplication().getResources().getDisplayMetrics().density, message.nickName, msgbody.toString(), (message.isSendFromLocal()) && (message.extraflag == 32768)));
            break;
          }
          // The key is the message id, frienduin and istroop joined as strings, e.g. id 42,
          // frienduin "123" and istroop 1 give "421231"; it must match how the message cache
          // stores sending entries.
          boolean inSending = MessageCache.getMsgSending().contains(message.getId() + message.frienduin + message.istroop);
          if ((String.valueOf(9998L).equalsIgnoreCase(message.frienduin)) && (msgbody != null) && (msgbody.toString().endsWith(this.context.getString(2131493581))))
          {
            String nickName = this.app.getFriendProxy().getNickName(message.senderuin, 0);
            if ((nickName != null) && (nickName.length() > 0))
            {
              if (!nickName.equalsIgnoreCase(message.senderuin))
              {
                textView.setText(buildSpannableText(prefix, null, nickName + "(" + message.senderuin + ")" + this.context.getString(2131493581), failed, inSending));
                break;
              }
              textView.setText(buildSpannableText(prefix, null, message.senderuin + this.context.getString(2131493581), failed, inSending));
              break;
            }
            textView.setText(buildSpannableText(prefix, null, msgbody != null ? msgbody.toString() : null, failed, inSending));
            break;
          }
          textView.setText(buildSpannableText(prefix, null, msgbody != null ? msgbody.toString() : null, failed, inSending));
          break;
        }
        }
      }
    }
  }
  
  /**
   * Empties extraCache; the null guard only matters before construction finishes.
   */
  public void clearCache()
  {
    if (this.extraCache != null) {
      this.extraCache.clear();
    }
  }
  
  /**
   * Evicts the image cached under "discuss" plus the uin, so a later request for that discussion
   * face must load it again.
   */
  public void clearDiscussImage(String uin)
  {
    this.imageWorker.getImageCache().remove("discuss" + uin);
  }
  
  @Override
  public int getCount()
  {
    return this.recentList.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.recentList.get(position);
  }
  
  /**
   * Every row reports id 0, so the list has no stable ids to track rows by.
   */
  @Override
  public long getItemId(int position)
  {
    return 0L;
  }
  
  /**
   * Rebinds a recycled or new row in full. The position is tagged under key -3 for
   * OnClickListener; the face tag under 2131296342 is cleared and set again only for friend-type
   * rows, so a recycled view never hands stale face data to setAvatarBackground. With no message
   * facade, only the tags and click listener are updated.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (view == null) {
      view = View.inflate(this.context, this.layoutId, null);
    }
    view.setTag(-3, Integer.valueOf(position));
    RecentUser user = (RecentUser)this.recentList.get(position);
    view.setTag(2131296941, Integer.valueOf(position));
    if (this.onClickListener != null) {
      view.setOnClickListener(this.onClickListener);
    }
    TextView titleView = (TextView)view.findViewById(android.R.id.text1);
    ImageView faceView = (ImageView)view.findViewById(2131296331);
    if (titleView != null)
    {
      // Resets title width to MATCH_PARENT (-1) and removes any max width, undoing limits a
      // recycled view may carry.
      titleView.setMaxWidth(Integer.MAX_VALUE);
      titleView.getLayoutParams().width = -1;
    }
    String uin = user.uin;
    int type = user.type;
    String troopUin = "";
    // The QQServiceEntry.Tag already on the face view is reused and overwritten at the end; a new
    // one is made only for fresh views.
    QQServiceEntry.Tag tag = (QQServiceEntry.Tag)faceView.getTag();
    if (tag == null) {
      tag = new QQServiceEntry.Tag();
    }
    view.setTag(2131296342, null);
    view.setTag(2131297363, Integer.valueOf(type));
    QQMessageFacade.Message message = null;
    if (this.app.getMessageFacade() != null)
    {
      // Type 5000 rows show the newest troop-assistant entry: its troop uin becomes troopUin and
      // its last message is fetched with type 1. Without such data, message stays null.
      if (type == 5000)
      {
        TroopAssistantData data = TroopAssistantManager.getInstance().getLatestTroopData(this.entityManager);
        if (data != null)
        {
          troopUin = data.troopUin;
          message = this.app.getMessageFacade().getLastMessage(data.troopUin, 1);
        }
      }
      else
      {
        message = this.app.getMessageFacade().getLastMessage(uin, type);
        troopUin = "";
      }
      ImageView statusView = (ImageView)view.findViewById(2131296754);
      Drawable drawable;
      String friendName;
      switch (type)
      {
      // Friend-like types share one path. The name comes from the friend record, is replaced by
      // the troop member name for type 1000, and falls back to the app's display name when still
      // empty.
      case 0: 
      case 1000: 
      case 1001: 
      case 1003: 
      case 1005: 
      {
        Friends friends = this.friendManager.findFriend(uin);
        if ((friends != null) && (friends.uin != null) && (friends.uin.length() > 0)) {
          friendName = ContactUtils.getFriendName(friends);
        } else {
          friendName = null;
        }
        if (type == 1000)
        {
          String troopCode = this.friendManager.getTroopCode(user.troopUin);
          friendName = this.app.getTroopMemberName(uin, troopCode, user.troopUin, true);
        }
        if ((friendName == null) || ("".equals(friendName))) {
          friendName = this.app.getDisplayName(uin, true);
        }
        short faceid;
        if (friends != null) {
          faceid = friends.faceid;
        } else {
          faceid = 0;
        }
        // Status 10 and 11 pick an icon from detalStatusFlag; any other status shows no icon.
        int status = this.friendManager.getOnlineStatus(uin);
        byte detalStatusFlag;
        if (friends != null) {
          detalStatusFlag = friends.detalStatusFlag;
        } else {
          detalStatusFlag = 0;
        }
        // A missing friend record counts as faceid 0, flag 0 and online state 0.
        byte onlineState = friends != null ? friends.sqqOnLineState : (byte)0;
        boolean offline;
        if (statusView != null)
        {
          statusView.setVisibility(View.VISIBLE);
          // Status 10 and 11 both choose an icon by detalStatusFlag (30/31, 50/51, 60). Under
          // either, an unmatched flag clears the icon.
          if (status == 10)
          {
            if ((detalStatusFlag == 30) || (detalStatusFlag == 31))
            {
              statusView.setImageDrawable(this.statusIconForFlag30);
              offline = false;
            }
            else if ((detalStatusFlag == 50) || (detalStatusFlag == 51))
            {
              statusView.setImageDrawable(this.statusIconForFlag50);
              offline = false;
            }
            else if (detalStatusFlag == 60)
            {
              statusView.setImageDrawable(this.statusIconForFlag60);
              offline = false;
            }
            else
            {
              statusView.setImageDrawable(null);
              offline = false;
            }
          }
          else if (status != 11)
          {
            // offline becomes true only when the status is neither 10 nor 11, the case is not
            // status 20 with onlineState 1, and the type is neither 1000 nor 1001. For example
            // status 20, onlineState 0, type 0 gives true. Without a status view, offline is
            // always false.
            if ((status == 20) && (onlineState == 1))
            {
              statusView.setImageDrawable(null);
              offline = false;
            }
            else
            {
              statusView.setImageDrawable(null);
              offline = (type != 1001) && (type != 1000);
            }
          }
          else if ((detalStatusFlag == 30) || (detalStatusFlag == 31))
          {
            statusView.setImageDrawable(this.statusIconForFlag30);
            offline = false;
          }
          else if ((detalStatusFlag == 50) || (detalStatusFlag == 51))
          {
            statusView.setImageDrawable(this.statusIconForFlag50);
            offline = false;
          }
          else if (detalStatusFlag == 60)
          {
            statusView.setImageDrawable(this.statusIconForFlag60);
            offline = false;
          }
          else
          {
            statusView.setImageDrawable(null);
            offline = false;
          }
        }
        else
        {
          offline = false;
        }
        // The friend path passes message.nickName as the prefix, which bindMessageTextWithStatus
        // drops for locally sent messages.
        bindMessageTextWithStatus(message, view, type, message.nickName);
        drawable = this.app.getFriendFaceDrawable(faceid, uin, false, true);
        // Fixed uins "9998" and "10000" replace the name and use the shared system face; "9999"
        // and "9996" get their own name and face below.
        if (String.valueOf(9998L).equals(uin))
        {
          friendName = BaseApplicationImpl.getContext().getString(2131493644);
          drawable = this.systemFace;
        }
        else if (String.valueOf(10000L).equals(uin))
        {
          friendName = this.context.getResources().getString(2131493642);
          drawable = this.systemFace;
        }
        if (String.valueOf(9999L).equals(uin))
        {
          friendName = this.context.getString(2131493369);
          drawable = this.systemMessageFace;
          if (message.senderuin != null)
          {
            String senderuin = message.senderuin;
            Friends sender;
            // friendCache stores misses as null values too, so containsKey is true after the first
            // lookup and a missing sender is not looked up again.
            if (this.friendCache.containsKey(senderuin))
            {
              sender = (Friends)this.friendCache.get(senderuin);
            }
            else
            {
              sender = this.friendManager.findFriend(senderuin);
              this.friendCache.put(senderuin, sender);
            }
            if ((sender != null) && (sender.name != null) && (sender.name.length() > 0)) {
              String name = sender.name;
            }
          }
        }
        else if ("9996".equals(uin))
        {
          // The "9996" row casts the context to Activity, so the adapter must then be built with
          // an Activity context or the cast throws.
          friendName = ((Activity)this.context).getResources().getString(2131493658);
          drawable = this.serviceFace;
        }
        view.setTag(uin);
        // The face id and offline flag stored here let setAvatarBackground rebuild and grey the
        // face later without repeating the status logic.
        view.setTag(2131296342, new Object[] { Integer.valueOf(faceid), Boolean.valueOf(offline) });
        break;
      }
      case 1: 
      {
        TroopInfo info = this.friendManager.findTroopInfo(uin);
        String account = this.app.getAccount();
        // The preference file is named after the account and keyed by account plus uin, with a
        // default of 1; only a stored 0 shows the icon.
        if (this.context.getSharedPreferences(account, 0).getLong(account + uin, 1L) == 0L)
        {
          if (statusView != null)
          {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(2130838689);
          }
        }
        else if (statusView != null) {
          statusView.setImageDrawable(null);
        }
        drawable = this.app.getTroopFaceDrawable(uin);
        if (info != null) {
          friendName = info.troopname;
        } else {
          friendName = user.displayName;
        }
        // Name fallback order is troop name, then the row's displayName, then the uin when the
        // name is null or only whitespace.
        if ((friendName == null) || (friendName.trim().equals(""))) {
          friendName = uin;
        }
        // An empty nickName on the shared message object is replaced by the sender uin, so the
        // preview prefix shows the uin.
        if ((message.nickName == null) || (message.nickName.equals(""))) {
          message.nickName = message.senderuin;
        }
        bindMessageTextWithStatus(message, view, type, message.nickName);
        break;
      }
      case 3000: 
      {
        DiscussionInfo info = this.friendManager.findDiscussionInfo(uin);
        if ((message.nickName == null) || (message.nickName.equals(""))) {
          message.nickName = message.senderuin;
        }
        if (statusView != null) {
          statusView.setImageDrawable(null);
        }
        String displayName;
        if (info == null) {
          displayName = user.displayName;
        } else {
          displayName = info.discussionName;
        }
        // Discussion name falls back from the discussion record to the row's displayName, then to
        // a resource string when empty.
        friendName = (displayName != null) && (displayName.length() != 0) ? displayName : this.context.getResources().getString(2131493357);
        bindMessageTextWithStatus(message, view, type, message.nickName);
        drawable = ((DiscussionHandler)this.app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER)).getDiscussionFace(uin, true);
        break;
      }
      // Type 4000 gets a name and face only for uin "9995"; any other uin ends with no face and
      // the uin as title.
      case 4000: 
        if (String.valueOf(9995L).equals(uin))
        {
          friendName = this.context.getResources().getString(2131493748);
          drawable = this.systemFace;
          break;
        }
        drawable = null;
        friendName = null;
        break;
      case 5000: 
        if (String.valueOf(9994L).equals(uin))
        {
          friendName = this.context.getResources().getString(2131493740);
          drawable = this.troopAssistantFace;
          if (message != null)
          {
            // When no troop-assistant data supplied troopUin, the message's own frienduin is used,
            // and the troop name, if non-blank, becomes the preview prefix.
            if ((troopUin == null) || (troopUin.trim().length() == 0)) {
              troopUin = message.frienduin;
            }
            String troopName = this.friendManager.getTroopName(troopUin);
            bindMessageText(message, view, type, (troopName != null) && (!troopName.trim().equals("")) ? troopName : troopUin);
          }
          if (user.lastmsgtime == Long.MAX_VALUE) {}
          break;
        }
        drawable = null;
        friendName = null;
        break;
      default: 
        drawable = null;
        friendName = null;
        break;
      }
      // Every path ends with a non-empty title; a missing name falls back to the uin.
      if ((friendName == null) || ("".equals(friendName))) {
        friendName = uin;
      }
      titleView.setText(friendName);
      faceView.setBackgroundDrawable(drawable);
      // A uin that is not a number parses to 0, so it is treated like the small fixed uins: for
      // example "9998" and "abc" both clear the face foreground, while "123456" keeps it.
      long uinValue = 0L;
      try
      {
        uinValue = Long.valueOf(uin).longValue();
      }
      catch (NumberFormatException e) {}
      if (uinValue <= 10000L) {
        faceView.setImageDrawable(null);
      }
      tag.uin = uin;
      tag.name = friendName;
      tag.type = type;
      faceView.setTag(tag);
      // When clicks are off, the face stays focusable but ignores clicks and long clicks.
      if (!this.clickable)
      {
        faceView.setClickable(false);
        faceView.setFocusable(true);
        faceView.setLongClickable(false);
      }
    }
    return view;
  }
  
  public boolean isClickable()
  {
    return this.clickable;
  }
  
  /**
   * Every position is disabled, so the list's own item click and selection skip rows; clicks
   * arrive only through the listener getView puts on each row view.
   */
  @Override
  public boolean isEnabled(int position)
  {
    return false;
  }
  
  /**
   * Called by the constructor and again whenever the app interface changes; it swaps all four
   * shared helpers together so rows never mix helpers of two interfaces.
   */
  public void setAppInterface(QQAppInterface appInterface)
  {
    this.app = appInterface;
    this.cardHandler = ((CardHandler)appInterface.getBusinessHandler(QQAppInterface.CARD_HANLDER));
    this.entityManager = appInterface.getOrCreateEntityManagerFactory().createEntityManager();
    this.friendManager = ((FriendManager)appInterface.getManager("FRIEND_MANAGER"));
  }
  
  /**
   * Works only on a row view bound by getView with a friend-type row, since only those carry the
   * face id and offline flag; other rows are left unchanged.
   */
  public void setAvatarBackground(String uin, View view)
  {
    ImageView imageView = (ImageView)view.findViewById(2131296331);
    Object[] faceTag = (Object[])view.getTag(2131296342);
    if (faceTag != null)
    {
      int faceId = ((Integer)faceTag[0]).intValue();
      boolean grey = ((Boolean)faceTag[1]).booleanValue();
      // The four key variants for this uin are evicted before the face is rebuilt, so none of them
      // can return the old image afterwards.
      this.imageWorker.getImageCache().remove(uin + "true");
      this.imageWorker.getImageCache().remove(uin + "false");
      this.imageWorker.getImageCache().remove(uin + "trueround");
      this.imageWorker.getImageCache().remove(uin + "falseround");
      Bitmap faceBitmap = SkinUtils.getDrawableBitmap(this.app.getFaceDrawable(faceId, uin, grey));
      // Offline rows get a greyed copy of the bitmap, and the flag is also passed to
      // getFaceDrawable.
      Bitmap shownBitmap = grey ? ImageUtil.grey(faceBitmap) : faceBitmap;
      imageView.setBackgroundDrawable(new BitmapDrawable(shownBitmap));
    }
  }
  
  public void setClickHandler(View.OnClickListener listener) {}
  
  public void setClickable(boolean clickable)
  {
    this.clickable = clickable;
  }
  
  public void setKeyword(String keyword) {}
  
  public void setMotionViewSetter(MotionViewSetter setter) {}
  
  /**
   * Replaces the list, redoes the date pass over it, then tells the list view to rebind every
   * visible row.
   */
  public void setRecentList(List recentList)
  {
    this.recentList = recentList;
    buildDateIndex();
    notifyDataSetChanged();
  }

  /** A click on a row: hands the recent user of the row (the position getView tags under -3) to onButtonClick. */
  public static abstract class OnClickListener implements View.OnClickListener
  {
    /**
     * Set by the adapter's constructor when this listener is passed to it; while null, clicks are
     * ignored.
     */
    ForwardRecentListAdapter adapter;

    public abstract void onButtonClick(RecentUser recentUser, View v);

    @Override
    public void onClick(View v)
    {
      // A view without an Integer under key -3, such as one not bound by getView, produces no
      // callback.
      Object position = v.getTag(-3);
      if ((this.adapter != null) && ((position instanceof Integer))) {
        onButtonClick((RecentUser)this.adapter.getItem(((Integer)position).intValue()), v);
      }
    }
  }
}
