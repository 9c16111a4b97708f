package com.tencent.qqlite.app;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.proxy.ProxyListener;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionInfo;
import com.tencent.qqlite.managers.ConversationLoadingStateManager;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.ChatImageDownloader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccostRequestHandler;
import unnamed.MessageComparator;
import unnamed.MessageProxyListener;
import unnamed.TroopSendHelper;
import AccostSvc.MsgItem;
import AccostSvc.RespClientMsg;
import AccostSvc.RespGetBlackList;
import AccostSvc.RichMsg;
import AccostSvc.SvrMsg;
import ActionMsg.MsgBody;
import IMMsgBodyPack.MarketFaceInfo;
import IMMsgBodyPack.MsgType0x210;
import IMMsgBodyPack.MsgType0x210SubMsgType0x24;
import IMMsgBodyPack.PersonInfoChange;
import IMMsgBodyPack.PersonInfoField;
import IMMsgBodyPack.PluginNum;
import IMMsgBodyPack.SlaveMasterMsg;
import MessageSvcPack.AccostMsg;
import MessageSvcPack.GroupFilterInfo;
import MessageSvcPack.GroupInfo;
import MessageSvcPack.MsgRecord;
import MessageSvcPack.RequestPushStatus;
import MessageSvcPack.SvcGetMsgInfo;
import MessageSvcPack.SvcResponseBatchGetGroupFilter;
import MessageSvcPack.SvcResponseBatchSetGroupFilter;
import MessageSvcPack.SvcResponseDelRoamMsg;
import MessageSvcPack.SvcResponseGetGroupFilter;
import MessageSvcPack.SvcResponseGetMsgV2;
import MessageSvcPack.SvcResponseGetRoamMsg;
import MessageSvcPack.SvcResponseGetRoamMsgInOneDay;
import MessageSvcPack.SvcResponseGroupMsgReadConfirm;
import MessageSvcPack.SvcResponseMsgReadedReport;
import MessageSvcPack.SvcResponseOfflineMsg;
import MessageSvcPack.SvcResponsePullDisMsg;
import MessageSvcPack.SvcResponsePullDisMsgSeq;
import MessageSvcPack.SvcResponsePullGroupMsg;
import MessageSvcPack.SvcResponsePullGroupMsgSeq;
import MessageSvcPack.SvcResponseSendGroupMsg;
import MessageSvcPack.SvcResponseSendMsg;
import MessageSvcPack.SvcResponseSendVoiceReq;
import MessageSvcPack.SvcResponseSetConfMsgRead;
import MessageSvcPack.SvcResponseSetGroupFilter;
import MessageSvcPack.SvcResponseSetRoamMsg;
import MessageSvcPack.UinPairMsg;
import MessageSvcPack.stConfMsgRecord;
import MessageSvcPack.stConfNumInfo;
import MessageSvcPack.stGroupMsgRecord;
import OnlinePushPack.DelMsgInfo;
import OnlinePushPack.MsgInfo;
import OnlinePushPack.SvcReqPushMsg;
import PushAdMsg.AdMsgInfo;
import PushNotifyPack.C2CMsgReadedNotify;
import PushNotifyPack.DisMsgReadedNotify;
import PushNotifyPack.GroupMsgReadedNotify;
import PushNotifyPack.RequestPushGroupMsg;
import PushNotifyPack.RequestPushNotify;
import PushNotifyPack.SvcRequestPushReadedNotify;
import QQService.PushCardMsg;
import QQService.PushType;
import QQService.PushVoteIncreaseInfo;
import QQService.ReqGetSecretFileStatus;
import QQService.RespGetSecretFileStatus;
import QQService.SecretFileCacheStruct;
import QQService.SecretFileReqHeader;
import QQService.SecretFileRespHeader;
import QQService.SecretInfo;
import QQService.StreamData;
import QQService.StreamInfo;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import com.google.protobuf.micro.ByteStringMicro;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.extension.pubaccount.util.PAMessageUtil;
import com.tencent.image.URLDrawable;
import com.tencent.msf.service.protocol.security.RequestCustomSig;
import com.tencent.open.appcommon.Common;
import com.tencent.open.business.viareport.OpenSdkStatic;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.FriendProxy;
import com.tencent.qqlite.app.proxy.GroupActionResp;
import com.tencent.qqlite.app.proxy.MsgProxy;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.mobileqq.data.MessageForApollo;
import com.tencent.qqlite.config.ADParser;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.OpenID;
import com.tencent.qqlite.data.PAMessage;
import com.tencent.qqlite.data.PubAccountMessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.SecretfileMsgInfo;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.data.TransFileInfo;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.config.ConfigUtil;
import com.tencent.qqlite.service.gamecenter.GameCenterPackeger;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.OffLineFileInfo;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SendPicRespStruct;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SigStruct;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.UploadStreamStruct;
import com.tencent.qqlite.servlet.GameCenterManagerImp;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.streamtransfile.StreamDataManager;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor$A9Message;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor$C2CPicMsgParseResult;
import com.tencent.qqlite.transfile.FileMsg;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.transfile.group.DiscussionTransFileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.util.GetAndPushUtil;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqlite.utils.DBUtils;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.sc.app.MsgNotifacation;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.MsgUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler.SendMessageRunnable;
import com.tencent.qqlite.utils.httputils.PkgTools;
import com.tencent.sc.qzonepush.QQService.SvcMsgInfo;
import com.tencent.sc.qzonepush.QQService.SvcMsgPush;
import friendlist.AddGroupResp;
import friendlist.DelGroupResp;
import friendlist.ReSortGroupResp;
import friendlist.RenameGroupResp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.Inflater;
import mqq.manager.AccountManager;
import mqq.manager.ServerConfigManager;
import msf.msgcomm.msg_comm;
import msf.msgsvc.msg_svc;
import protocol.KQQConfig.GetResourceReqInfo;
import tencent.im.c2c.msgtype0xa6.submsgtype0xc1.SubMsgType0xc1$MsgBody;
import tencent.im.msg.im_msg_body;
import tencent.im.s2c.msgtype0x210.submsgtype0x1a.SubMsgType0x1a$MsgBody;
import tencent.im.s2c.msgtype0x210.submsgtype0x27.SubMsgType0x27;
import tencent.im.s2c.msgtype0x210.submsgtype0x134.submsgtype0x134;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import unnamed.AccostMessageBundle;
import unnamed.AccostMessageInfo;
import unnamed.AppShareMsgTask;
import unnamed.BuddyMsgEntry;
import unnamed.BuddyPicSendTask;
import unnamed.BuddySendRetryTask;
import unnamed.BuddyTextSendTask;
import unnamed.BuddyTextSendTask2;
import unnamed.C2CMsgContent;
import unnamed.C2CTempInfo;
import unnamed.ClientPushFlags;
import unnamed.DatalineMsgTask;
import unnamed.DelayedSendRunnable;
import unnamed.DiscussionMemberAddTask;
import unnamed.DiscussionMemberDelTask;
import unnamed.DiscussionPacketSender;
import unnamed.DiscussionTextSender;
import unnamed.DiscussionTipsTask;
import unnamed.DownloadFileBatchByKeyRunnable;
import unnamed.DownloadFileBatchRunnable;
import unnamed.GroupMessageDecoder;
import unnamed.GroupPicInfo;
import unnamed.MessageSendTask;
import unnamed.MsgInfoTimeComparator;
import unnamed.MsgSeqComparator;
import unnamed.MsgTimeComparator;
import unnamed.OpenIdRequestCallback;
import unnamed.PicTransferMode;
import unnamed.PubMessageSendTask;
import unnamed.SecretFileSendTask;
import unnamed.SendMessageTask;
import unnamed.ToServiceMsgBatchRetryRunnable;
import unnamed.ToServiceMsgBatchRunnable;
import unnamed.TroopMarketFaceSendTask;
import unnamed.TroopPicSendTask;
import unnamed.TroopPttSendTask;
import unnamed.TroopTextSendTask;

public class MessageHandler extends BusinessHandler {

  /**
   * These three flags start from AppSetting.usePbProtocol when the class loads, but the
   * constructor overwrites them from shared preferences. Read them only after a handler has been
   * built.
   */
  public static boolean isSendMsgPB = AppSetting.usePbProtocol;
  public static boolean isDebugGetMsgPB = AppSetting.usePbProtocol;
  public static boolean isDebugGetLbsMsg = AppSetting.usePbProtocol;

  /**
   * 并行发消息开关
   */
  public static boolean isParallelMode = AppSetting.useParallelMode;
  /**
   * EXTRAFLAG_SAGEMSG and MSG_TYPE_SAFE share 230, and EXTRAFLAG_DISCUSS_MEMCHG and
   * MSG_TYPE_DISCUSS_UPDATE share 524. A single switch cannot hold case labels for both members of
   * a pair.
   */
  public static final int EXTRAFLAG_SAGEMSG = 230;
  public static final int EXTRAFLAG_DISCUSS_MEMCHG = 524;

  public static final String DEFAULT_GROUP_PIC_DOWNLOAD_SERVER = "http://pic.example";

  public static final int MSG_TYPE_SAFE = 230;
  public static final int MSG_TYPE_OFFLINE_FILE = 0xa9;
  public static final int MSG_TYPE_PC_OFFLINE_FILE = 0xa6;
  /**
   * MSG_TYPE_DATALINE and MSG_TYPE_NOTIFY are both 528. MSG_TYPE_PC_WINYUN_TRANS_FILE, 0x211, is
   * 529.
   */
  public static final int MSG_TYPE_DATALINE = 528;
  public static final int MSG_TYPE_PC_WINYUN_TRANS_FILE = 0x211;

  public static final int MSG_SLAVE_MASTER_MSG = 526;
  public static final int MSG_TYPE_INFO_UPDATE = 736;

  public static final int MSG_PULL_MAXRECORDNUM = 10;
  public static final int MSG_PULL_MINRECORDNUM = 3;

  /**
   * Notify codes are grouped by thousands, so a new code should stay inside its group's range and
   * must not reuse a number already taken.
   */
  public static final int NOTIFY_TYPE_COMMEN_MSG_RECEIVED = 1000;
  public static final int NOTIFY_TYPE_MSG_DEL_FRIEND = 1002;
  public static final int NOTIFY_TYPE_DEL_ROAM_CHAT_FRIEND = 1003;
  public static final int NOTIFY_TYPE_GET_ROAM_CHAT_FRIEND = 1004;
  public static final int NOTIFY_TYPE_SET_ROAM_CHAT_FRIEND = 1005;
  public static final int NOTIFY_TYPE_SET_TROOP_FILTER = 1006;
  public static final int NOTIFY_TYPE_GET_TROOP_FILTER = 1007;
  public static final int NOTIFY_TYPE_BATCH_SET_TROOP_FILTER = 1008;
  public static final int NOTIFY_TYPE_BATCH_GET_TROOP_FILTER = 1009;

  public static final int NOTIFY_TYPE_FRIENDS_LIST_REFRESH = 2000;
  public static final int NOTIFY_TYPE_TROOP_LIST_REFRESH = 2001;
  public static final int NOTIFY_TYPE_RECENT_LIST_REFRESH = 2002;
  public static final int NOTIFY_TYPE_GET_ROAM_CHAT_TROOP = 2003;
  public static final int NOTIFY_TYPE_GET_ROAM_CHAT_DISCUSSION = 2004;


  public static final int NOTIFY_TYPE_TRANSSERVICE_REQOFFFILEPACK = 3006;
  public static final int NOTIFY_TYPE_MESSAGESERVICE_SENDVOCERESP = 3003;
  public static final int NOTIFY_TYPE_MESSAGESERVICE_SENDVOCEREQ = 3007;
  public static final int NOTIFY_TYPE_BUDDY_MSG_SEND_ERROR_RSP = 3001;
  public static final int NOTIFY_TYPE_TROOP_MSG_SEND_ERROR_RSP = 3002;
  public static final int NOTIFY_TYPE_TRANSSERVICE_GROUP_UPLOADPICTURE = 3004;
  public static final int NOTIFY_TYPE_TRANSSERVICE_GROUP_DOWNLOADPICTURE = 3005;
  public static final int NOTIFY_TYPE_TRANSSERVICE_C2C_UPLOADPICTURE = 3009;
  public static final int NOTIFY_TYPE_TRANSSERVICE_C2C_DOWNLOADPICTURE = 3010;
  public static final int NOTIFY_TYPE_TRANSSERVICE_C2C_UPLOADSTREAMPTT = 3011;
  public static final int NOTIFY_TYPE_DISCUSSION_MSG_SEND_ERROR_RSP = 3008;
  public static final int NOTIFY_TYPE_TRANSSERVICE_TEMPCHAT_DOWNLOADPIC = 3012;

  public static final int NOTIFY_TYPE_GET_MSG_FIN = 4001;
  public static final int NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN = 4002;
  public static final int NOTIFY_TYPE_GET_TROOP_MSG_FIN = 4003;

  public static final int NOTIFY_TYPE_C2CPIC_REQUEST_UPLOAD = 5007;
  public static final int NOTIFY_TYPE_C2CPIC_REQUEST_DOWN = 5008;
  public static final int NOTIFY_TYPE_C2CPTT_REQUEST_DOWN = 5009;
  public static final int NOTIFY_TYPE_UPDATE_SECRETFILE_STATUS = 5010;
  public static final int NOTIFY_TYPE_C2CPTT_SET_STATE = 5011;
  public static final int NOTIFY_TYPE_C2C_ONLINEFILE = 5012;


  public static final int NOTIFY_TYPE_SEND_BUDDY_PIC = 5001;
  public static final int NOTIFY_TYPE_SEND_GET_SIG = 5002;
  public static final int NOTIFY_TYPE_SEND_GET_C2C_SIG = 5003;
  public static final int NOTIFY_TYPE_SEND_OFFLINE_FILE = 5004;
  public static final int NOTIFY_TYPE_SET_OFFLINE_FILE_STATE = 5005;
  public static final int NOTIFY_TYPE_RICH_SEND_NOTIFY_MSG = 5006;

  public static final int NOTIFY_TYPE_REQ_INSERT_BLACKLIST = 6001;
  public static final int NOTIFY_TYPE_REQ_DELETE_BLACKLIST = 6002;

  public static final int NOTIFY_TYPE_SEND_RESULT = 6003;

  /*
   * 推送上报已读消息
   */
  public static final int PUSH_READED_NOTIFY = 6004;
  public static final int NOTIFY_TYPE_GET_OFFLINE_FINISH = 6005;
  public static final int NOTIFY_TYPE_GET_OFFLINE_START = 6006;
  public static final int NOTIFY_TYPE_PC_ONLINES_STATUS = 6007;
  public static final int NOTIFY_TYPE_REFRESH_RECENT_LIST_FINISH = 6008;
  public static final int NOTIFY_TYPE_GROUP_TMP_MSG_SEND_ERROR_RSP = 6000;

  public static final int NOTIFY_TYPE_WPA_MSG_SEND_ERROR_RSP = 7000;
  public static final int NOTIFY_TYPE_PUBLICPLA_MSG_SEND_ERROR_RSP = 7001;

  public static final int NOTIFY_TYPE_DISCUSS_TEMP_MSG_SEND_ERROR_RSP = 8002;
  public static final int NOTIFY_TYPE_DISCUSS_PRIVATE_PUSH = 8001;
  public static final int NOTIFY_TYPE_DISCUSS_NAME_CHANGE_PUSH = 8000;//讨论组名称变更推送

  //文件视频业务相关
  public final static int MSG_TYPE_PTT_URL_0X7F = 0x7f;//127
  public final static int MSG_TYPE_PTT = 208;
  public final static int MSG_TYPE_VIDEO = 0xc1;
  public final static int MSG_TYPE_VIDEO_SHARP = 734;

  //Offline message update unread flag
  static final int MSG_UPDATE_C2C_UNREAD = 1;
  static final String MSG_UPDATE_UNREAD_UIN = "update_unread_uin";
  static final String MSG_UPDATE_UNREAD_TIME = "update_unread_time";

  public static final int MSG_TYPE_BUDDY = 9;
  public static final int MSG_TYPE_DISCUSS_0X53 = 83;
  public static final int MSG_TYPE_DISCUSS_0X2A = 42;

  public final static int MSG_TYPE_EMOTICON_NOTIFY = 207;

  public static final int MSG_TYPE_DISCUSS_UPDATE = 524;
  public static final int MSG_TYPE_GROUPTMP = 8;
  public static final int MSG_TYPE_WPA_TMP = 141;

  public static final String RichMsgMarker = "RichNotify";//服务推送消息标识

  static final String TAG = "MessageHandler";
  ProxyListener proxyListener = new MessageProxyListener(this);
  Comparator msgComparator = new MessageComparator(this);
  final byte channelType = 0;
  private final byte sendType = 3;
  private final byte channelType2 = 1;
  private final byte channelTypeC = 2;
  private final byte cRoamStatus = 3;
  public MessageCache messageCache;
  private String currentUin = null;
  private String lastUin = null;
  private final int retryCount = 0x6ddd0;
  private final int retryInterval = 3;
  private final int batchSize = 480000;
  public static final int BATCH_SIZE = 5;
  private final int maxRetryCount = 9;
  private int retryCount2 = 0;
  private final int maxRetryCount2 = 2;
  public static final int SEND_MESSAGE_TIMEOUT_MAX_SECOND = 480;
  /**
   * 604800 seconds is 7 × 24 × 3600.
   */
  private static final int SEVEN_DAYS = 604800;
  private static final int MAX_C2C_FILEMSG_CACHE_SIZE = 20;
  /**
   * ConcurrentHashMap rejects null keys and null values, so a put with either throws instead of
   * storing it.
   */
  private final Map extraMap = new ConcurrentHashMap();
  private final Map msgRequestMap = new ConcurrentHashMap();
  /**
   * The 20 is only the starting capacity; the list can grow past it.
   */
  ArrayList accostList = new ArrayList(20);
  private final HashMap lastSyncTimes = new HashMap();
  // 收到的消息里面有图片就把他保存起来
  ArrayList pendingRecords = new ArrayList();
  private final HashSet seenKeys = new HashSet();
  public final ConcurrentHashMap accostCache = new ConcurrentHashMap();

  public final static int MSG_TYPE_NOTIFY = 528;
  /**
   * These sets are static, so every handler instance shares them. Single calls are synchronized,
   * but iterating one needs a synchronized block on the set itself.
   */
  public static final Set systemAddFriendRequestSet = Collections
      .synchronizedSet(new HashSet());
  public static final Set systemJoinTroopRequestSet = Collections
      .synchronizedSet(new HashSet());
  public static final Set systemMemberJoinTroopRequestSet = Collections
      .synchronizedSet(new HashSet());
  HandlerThread handlerThread;

  private final int batchSize2 = 3;
  private final int batchLimit = 3;

  /**
   * A java.util.Timer starts its background thread when it is constructed, so each handler owns a
   * thread from creation onward.
   */
  private final Timer retryTimer = new Timer();

  private boolean hasPendingSync;

  private boolean gettingMsgFlag = false;
  private int sendState = 0;
  private int sendRetryCount = 0;
  private int lastMsgCount = 0;
  String currentMsg = null;
  private boolean firstC2CMsgPending = true;
  private int errorCount = 0;

  private final String buddySendTextKey = "buddy_send_text";
  private final String buddyReceiveTextKey = "buddy_receive_text";
  private final String troopSendTextKey = "troop_send_text";
  private final String troopReceiveTextKey = "troop_receive_text";
  private final String discussionSendTextKey = "discussion_send_text";
  private final String discussionReceiveTextKey = "discussion_receive_text";

  public TroopSendHelper troopHelper = new TroopSendHelper(this, null);
  /**
   * Keyed by peer uin string. Holds roam MsgRecord pages gathered by onGetRoamMsgWithBegin until
   * deleteRoamMsgsAfter consumes them.
   */
  private final HashMap roamMsgCache = new HashMap();

  private OnlineFileSessionMgrCenter fileSessionCenter;

  /**
   * The array has length zero, so any index into it throws. It also serves as the lock guarding
   * the get-message flags.
   */
  private final int[] msgTypeCodes = new int[0];

  private final int maxRetry = 2;
  private int retryCount3;
  private static final boolean ROAM_OFFLINE_FILE = false;
  private ArrayList pendingList;
  private HashMap pendingMap;
  private final int discMsgTypeLimit = 3;

  private int discMsgType = 0;
  private int errorCounter = 0;
  public static final int INVALID_RANDOM = -1;
  /**
   * Each body type here equals its SEND_MSG_BUSINESS_TYPE code minus 1000, for example PTT 2 and
   * 1002. Body type 5 is not defined.
   */
  static final byte BODY_TYEP_TXT = 0;
  private static final byte BODY_TYEP_PIC = 1;
  private static final byte BODY_TYEP_VIDEO = 3;
  private static final byte BODY_TYEP_CUSTOM = 6;
  private static final byte BODY_TYEP_PTT = 2;
  private static final byte BODY_TYEP_OFF_VIDEO = 4;

  private static final byte BODY_TYPE_ALBUM_PIC = 7;//图片
  private static final byte BODY_TYPE_CAPTURE_PIC = 8;//相机
  private static final byte BODY_TYPE_FORWARD_PIC = 9;

  private static final byte BODY_TYPE_LOC = 10;//地理位置
  private static final byte BODY_TYPE_APP_SHARE = 11;//应用共享
  private static final byte BODY_TYPE_TYPE_EMO = 12;
  private static final byte BODY_TYPE_TYPE_BILLD = 13;
  private static final byte BODY_TYPE_TYPE_TIETU = 14;//贴图
  private static final byte BODY_TYPE_AUTO_REPLY = 15;//自动回复
  static final byte BODY_TYEP_MARKFACE = 16; // mark face


  private static final String PIC_REPLACEMENT = "[图片]";

  private final int batchSize3 = 3;

  private final int buddyMsgType = 1;
  private final int troopMsgType = 2;
  private final int voiceMsgType = 1;
  private final int discussionMsgType = 1;
  /** 讨论组获取离线消息的队列 */
  private final ArrayList discussMsgQueue = new ArrayList();
  // 为 true 时不再处理成功的回包
  private boolean destroyed = false;
  /**
   * Codes 1000 to 1015, except 1005, map to body type code minus 1000 in initBodyType. FILE 1016
   * maps to 1, the same body as PIC, and MARKFACE 1020 maps to 16. Every other code here falls
   * back to 0.
   */
  public static final int SEND_MSG_BUSINESS_TYPE_TEXT = 1000;
  public static final int SEND_MSG_BUSINESS_TYPE_PIC = 1001;
  public static final int SEND_MSG_BUSINESS_TYPE_PTT = 1002;
  public static final int SEND_MSG_BUSINESS_TYPE_VIDEO = 1003;
  public static final int SEND_MSG_BUSINESS_TYPE_OFF_VIDEO = 1004;

  public static final int SEND_MSG_BUSINESS_TYPE_CUSTOM = 1006;
  public static final int SEND_MSG_BUSINESS_TYPE_ALBUM_PIC = 1007;
  public static final int SEND_MSG_BUSINESS_TYPE_CAPTURE_PIC = 1008;
  public static final int SEND_MSG_BUSINESS_TYPE_FORWARD_PIC = 1009;

  public static final int SEND_MSG_BUSINESS_TYPE_LOC = 1010;
  public static final int SEND_MSG_BUSINESS_TYPE_APP_SHARE = 1011;
  public static final int SEND_MSG_BUSINESS_TYPE_EMO = 1012;
  public static final int SEND_MSG_BUSINESS_TYPE_BILLD = 1013;
  public static final int SEND_MSG_BUSINESS_TYPE_TIETU = 1014;
  public static final int SEND_MSG_BUSINESS_TYPE_AUTO_REPLY = 1015;
  public static final int SEND_MSG_BUSINESS_TYPE_FILE = 1016;
  public static final int SEND_MSG_BUSINESS_TYPE_PTT_OFFFILE = 1017;
  public static final int SEND_MSG_BUSINESS_TYPE_PTT_PUSHTALK = 1018;
  public static final int SEND_MSG_BUSINESS_TYPE_PTT_PUSHTALKPUB = 1019;
  public static final int SEND_MSG_BUSINESS_TYPE_MARKFACE = 1020;
  public static final int SEND_MSG_BUSINESS_TYPE_PICDOWN_FILE = 1021;
  public static final int SEND_MSG_BUSINESS_TYPE_PICDOWN_PIC = 1022;
  public static final int SEND_MSG_BUSINESS_TYPE_PICDOWN_UNKNOWN = 1023;
  public static final int SEND_MSG_BUSINESS_TYPE_SECRETFILE = 1024;
  public static final int SEND_MSG_BUSINESS_TYPE_ONLINEFILE = 1025;


  private static Map businessTypeToBodyType;
  private boolean debugEnabled = false;
  AccostRequestHandler accostRequest;

  /**
   * Each call builds a new map and replaces the shared one. A caller that already holds the old
   * map keeps seeing that map.
   */
  public static void initBodyType() {
    businessTypeToBodyType = new HashMap();

    businessTypeToBodyType.put(Integer.valueOf(1000), Byte.valueOf((byte) 0));
    businessTypeToBodyType.put(Integer.valueOf(1001), Byte.valueOf((byte) 1));
    businessTypeToBodyType.put(Integer.valueOf(1002), Byte.valueOf((byte) 2));
    businessTypeToBodyType.put(Integer.valueOf(1003), Byte.valueOf((byte) 3));
    businessTypeToBodyType.put(Integer.valueOf(1004), Byte.valueOf((byte) 4));

    businessTypeToBodyType.put(Integer.valueOf(1006), Byte.valueOf((byte) 6));
    businessTypeToBodyType.put(Integer.valueOf(1007), Byte.valueOf((byte) 7));
    businessTypeToBodyType.put(Integer.valueOf(1008), Byte.valueOf((byte) 8));
    businessTypeToBodyType.put(Integer.valueOf(1009), Byte.valueOf((byte) 9));

    businessTypeToBodyType.put(Integer.valueOf(1010), Byte.valueOf((byte) 10));
    businessTypeToBodyType.put(Integer.valueOf(1011), Byte.valueOf((byte) 11));
    businessTypeToBodyType.put(Integer.valueOf(1012), Byte.valueOf((byte) 12));
    businessTypeToBodyType.put(Integer.valueOf(1013), Byte.valueOf((byte) 13));
    businessTypeToBodyType.put(Integer.valueOf(1014), Byte.valueOf((byte) 14));
    businessTypeToBodyType.put(Integer.valueOf(1015), Byte.valueOf((byte) 15));

    businessTypeToBodyType.put(Integer.valueOf(1016), Byte.valueOf((byte) 1));
    businessTypeToBodyType.put(Integer.valueOf(1020), Byte.valueOf((byte) 16));
  }


  // maps a send business type to its message body type, 0 when unknown
  public static byte getBodyType(int businessType) {
    byte bodyType = 0;
    // The map is built lazily on first use, and rebuilt if it was left empty.
    if ((businessTypeToBodyType == null) || (businessTypeToBodyType.isEmpty()))
      initBodyType();
    if ((businessTypeToBodyType != null) && (businessTypeToBodyType.containsKey(Integer.valueOf(businessType))))
      bodyType = ((Byte) businessTypeToBodyType.get(Integer.valueOf(businessType))).byteValue();
    return bodyType;
  }


  MessageHandler(QQAppInterface qqBaseApplication) {
    super(qqBaseApplication);
    fileSessionCenter = new OnlineFileSessionMgrCenter(this);
    // BaseConstants.waitDataIntervTime is a global static, so constructing a handler changes it
    // for every user of BaseConstants.
    BaseConstants.waitDataIntervTime = -1;
    messageCache = new MessageCache(qqBaseApplication);
    StreamDataManager.clearDuplicateList();
    SharedPreferences shared = qqBaseApplication.getApplication().getSharedPreferences("QQLite", 0);

    // The PB setting must be read before it is copied into the static flags and the two transfer
    // processors, so they all agree. A missing key counts as true.
    AppSetting.usePbProtocol = shared.getBoolean(AppSetting.usePbKey, true);
    isSendMsgPB = AppSetting.usePbProtocol;
    isDebugGetMsgPB = AppSetting.usePbProtocol;
    isDebugGetLbsMsg = AppSetting.usePbProtocol;
    BuddyTransfileProcessor.PbOn = AppSetting.usePbProtocol;
    ChatImageDownloader.pbOn = AppSetting.usePbProtocol;

    // A missing parallel-send key also counts as true.
    AppSetting.useParallelMode = shared.getBoolean(AppSetting.useParallelKey, true);
    isParallelMode = AppSetting.useParallelMode;
    currentUin = qqBaseApplication.getApp().getString(2131494111);
    lastUin = qqBaseApplication.getApp().getString(2131494112);
  }

  public void notifyOfflineStart() {
    // The loading state is set before the UI is notified, so a listener that reads the manager
    // during the callback already sees the new state.
    ConversationLoadingStateManager.getInstance().setState(2);
    notifyUI(NOTIFY_TYPE_GET_OFFLINE_START, true, (Object) null);
  }

  /**
   * The flag is passed on as the notify result, while the loading state moves to 3 either way.
   */
  public void notifyOfflineFinish(boolean isSuccess) {
    ConversationLoadingStateManager.getInstance().setState(3);
    notifyUI(NOTIFY_TYPE_GET_OFFLINE_FINISH, isSuccess, (Object) null);
  }

  /**
   * The first flag is logged as isPullRoamMsg. Whether the PB or the legacy request is used
   * depends on isDebugGetMsgPB, which the constructor takes from preferences. Both paths use
   * channel 3, no cookies and 0.
   */
  public void pullC2CMessage(boolean pullRoamMsg, boolean notifyConversation) {
    logVerbose("getC2CMessage:isPullRoamMsg:" + pullRoamMsg);

    if (isDebugGetMsgPB)
      getC2CMessagePb((byte) 3, null, 0, pullRoamMsg, notifyConversation, false);
    else
      getC2CMessage((byte) 3, null, 0, pullRoamMsg, notifyConversation, false);
  }

  /**
   * Channel 4 is hard-coded for this request, and onlineSyncFlag is always 1.
   */
  public void getLbsOfflineMsg(byte[] cookies, int syncFlag) {
    logVerbose("<GetMsgV4><S>--->getLbsOfflineMsg : cChannel:" + 0x4 + ",syncFlag:" + syncFlag);
    ToServiceMsg msg = createToServiceMsg("MessageSvc.GetMsgV4");
    // Arrays.toString returns "null" for a null array, so null cookies do not break this log line.
    logVerbose("--->getC2CMessage lastSeq:" + messageCache.getLastSeq() + "cChannel: "
        + 0x4 + "vCookies: " + Arrays.toString(cookies) + ",cSyncFlag:" + syncFlag);
    msg.extraData.putByte("cChannel", (byte)0x4);
    msg.extraData.putByteArray("vCookies", cookies);
    msg.extraData.putInt("cSyncFlag", syncFlag);
    msg.extraData.putByte("onlineSyncFlag", (byte) 1);

    send(msg);
  }


    /**
     * 处理LbsMessage返回包数据
     */
    private void handleGetLbsMessageResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcResponseGetMsgV2 msgStruct) {
        long currentUin = 0;
        // A null body and any non-zero reply code are both treated as a failed fetch, so nothing
        // in this page is read.
        if (msgStruct == null || msgStruct.cReplyCode != 0) {
            dispatchServiceError(toServiceMsg, fromServiceMsg);
            return;
        }
        logVerbose("<GetMsgV4><R>--->handleGetLbsMessageResp ssoSeq:" + toServiceMsg.getRequestSsoSeq() + " msgStruct.cReplyCode: " + msgStruct.cReplyCode);
        // The response's own uin wins. The login uin is only the fallback, and either string must
        // parse as a long or Long.valueOf throws.
        if (fromServiceMsg.getUin() == null) {
            currentUin = Long.valueOf(messageStore.getLoginUin());
        } else {
            currentUin = Long.valueOf(fromServiceMsg.getUin());
        }
        byte moreMsg = msgStruct.cMoreMsg;
        byte[] cookies = msgStruct.vCookies;
        ArrayList recentContactInfoList = null;
        ArrayList accostMsg = msgStruct.vAccostMsg;
        ArrayList recentContactList = new ArrayList();
        logVerbose("<---handleGetLbsMessageResp : moreMsg: " + moreMsg + "cSyncFlag:" + msgStruct.cSyncFlag);
        if (accostMsg != null && accostMsg.size() > 0) {
            QLog.d("MessageHandler", "----------handleGetC2CMessageResp accostMsg size: " + accostMsg.size());
            // Stores the accost records of this page and fills recentContactList with their message
            // infos. They are handed on below only if something was added.
            handleGetAccostMessageResp(currentUin, accostMsg, recentContactList, 0L, "handleGetLbsMessageResp");
        }
        // Non-empty cookies mean the server has more pages, so the next page is requested with
        // them. Only an absent or empty cookie array ends the sequence and fires the 4001
        // notification.
        if (cookies != null && cookies.length > 0) {
            getLbsOfflineMsg(cookies, msgStruct.cSyncFlag);
        } else {
            QLog.d("MessageHandler", "<---handleGetLbsMessageResp. final resp of LbsMessage.");
            notifyUI(4001, true, null);
        }
        if (recentContactList.size() > 0) {
            // The follow-up page request has already been sent by now, so deleting this page can
            // overlap with the next response.
            addMessagesAndNotify(recentContactInfoList, recentContactList);
        }
    }

    public void syncMessages(boolean isCycle) {
        pullC2CMessage(isCycle, true);
    }

    /**
     * 处理pending troop消息
     */
    private boolean dispatchPendingTroop() {
        // Returns false when nothing is queued, so the caller can stop chaining troop pulls.
        if (pendingList == null || pendingList.size() == 0) {
            if (isParallelMode) {
                if (!messageCache.isDestroyed()) {

                }
            }
            return false;
        }
        // The queue is FIFO. The head is removed before the pull so that a re-entrant call moves
        // on to the next troop instead of repeating this one.
        String troopUin = (String) pendingList.get(0);
        pendingList.remove(0);
        pullGroupMsgBySeq(troopUin);
        return true;
    }

    /**
     * 群消息完成
     */
    private ArrayList finishTroopMsgResponse(String troopUin, String seq) {
        // The troop is marked loaded even when no messages were cached, so an empty troop still
        // counts as finished.
        messageCache.markTroopLoaded(troopUin, true);
        ArrayList mrList = messageCache.getTroopMessages(troopUin);
        QLog.d("MessageHandler", 2, "----------handleTroopMsgResponseFinished troopUin: " + troopUin);
        ArrayList<MessageRecord> arrayList = null;
        if (mrList != null && mrList.size() > 0) {
            // The cached list is copied before it is cleared, so the returned list keeps its
            // contents. Returns null when the cache had none.
            arrayList = new ArrayList<MessageRecord>(mrList);
            messageCache.clearTroopMessages(troopUin);
            logVerbose("---------handleTroopMsgResponseFinished troopUin: " + troopUin + "lsMsgSeq: " + arrayList.get(arrayList.size() - 1).shmsgseq + " mrList size: "
                    + arrayList.size());
        }
        return arrayList;
    }

    /**
     * 处理群消息返回包
     */
    private ArrayList finishTroopMsgAndNotify(String troopUin, String strPara1, String strPara2) {
        // Marks the troop loaded first, so it counts as finished even when null is returned
        // because nothing was cached.
        messageCache.markTroopLoaded(troopUin, true);
        ArrayList mrList = messageCache.getTroopMessages(troopUin);
        QLog.d("MessageHandler", 2, "----------handleTroopMsgResponseFinishedAndNotify troopUin: " + troopUin);
        if (mrList != null && mrList.size() > 0) {
            // Copy before clearing, so the records being saved and notified are not emptied by
            // clearTroopMessages.
            ArrayList<MessageRecord> list = new ArrayList<MessageRecord>(mrList);
            messageCache.clearTroopMessages(troopUin);
            long lastSeq = list.get(list.size() - 1).shmsgseq;
            logVerbose("---------handleTroopMsgResponseFinishedAndNotify troopUin: " + troopUin + "lsMsgSeq: " + lastSeq + " mrList size: " + list.size());
            long greatestSeq = lastSeq;
            for (MessageRecord msg : list) {
                greatestSeq = msg.shmsgseq > greatestSeq ? msg.shmsgseq : greatestSeq;
            }
            messageStore.getRecordStore().saveRecords(list, messageStore.getSelfUin(), messageStore.getLastSeq());
            // The stored troop seq is that of the last record in list order.
            messageCache.setTroopLastSeq(troopUin, lastSeq);
            notifyMessageReceived(strPara2, 1000, true, "1_" + troopUin, list.size(), true);
            return list;
        }
        return null;
    }

    /**
     * 返回'获取离线文件'请求包pack
     */
    public void requestOffLineFile(String strThisUin, String uin, BuddyTransfileProcessor$A9Message a9Msg, long recentlyReadTime, short messageSeq,
            long delUin, boolean isRead) {

        QLog.d("MessageHandler", "--->>getOffLineFile--toUin: " + uin + " filePath: " + a9Msg.uin + " delUin: " + delUin);

        ToServiceMsg toServiceMsg = createToServiceMsg("TransService.ReqOffFilePack");

        toServiceMsg.extraData.putString("selfuin", app.getCurrentAccountUin());
        toServiceMsg.extraData.putString("uin", uin);
        // The path bytes come from a9Msg.uin in the platform default charset.
        toServiceMsg.extraData.putByteArray("filepath", a9Msg.uin.getBytes());
        // offfile_type 0 is used for this fetch request and 3 for the upload in sendOffLineFile,
        // over the same service command.
        toServiceMsg.extraData.putInt("offfile_type", 0);
        toServiceMsg.extraData.putLong("msgTime", recentlyReadTime);
        toServiceMsg.extraData.putShort("msgSeq", messageSeq);
        toServiceMsg.extraData.putLong("delUin", delUin);
        toServiceMsg.extraData.putByte("type", a9Msg.type);
        // retryIndex starts at 0 for the first attempt.
        toServiceMsg.extraData.putInt("retryIndex", 0);
        toServiceMsg.extraData.putString("friendUin", strThisUin);
        toServiceMsg.extraData.putBoolean("isRead", isRead);
        sendPacket(toServiceMsg);
    }

    /**
     * 返回'上传离线文件'请求包pack
     */
    public void sendOffLineFile(String toUin, byte[] filePath, int vip_level, long fileSize, byte[] sig, byte[] fileName, byte[] filemd5, BusinessObserver observer) {

        QLog.d("MessageHandler", "--->>sendOffLineFile--toUin: " + toUin + " filePath: " + Arrays.toString(filePath) + " filename:" + Arrays.toString(fileName));

        ToServiceMsg toServiceMsg = createObservedToServiceMsg("TransService.ReqOffFilePack", observer);

        toServiceMsg.extraData.putString("selfuin", app.getCurrentAccountUin());
        toServiceMsg.extraData.putString("uin", toUin);
        toServiceMsg.extraData.putByteArray("filepath", filePath);
        toServiceMsg.extraData.putInt("offfile_type", 3);
        toServiceMsg.extraData.putInt("vip_level", vip_level);
        toServiceMsg.extraData.putByteArray("sig", sig);
        toServiceMsg.extraData.putLong("filesize", fileSize);
        toServiceMsg.extraData.putByteArray("filemd5", filemd5);
        toServiceMsg.extraData.putByteArray("filename", fileName);
        toServiceMsg.extraData.putInt("retryIndex", 0);
        toServiceMsg.extraData.putString("friendUin", toUin);
        toServiceMsg.extraData.putBoolean("isRead", true);
        sendPacket(toServiceMsg);
    }

    /**
     * Keeps the first handler registered for a key. A duplicate key returns false, and then the
     * new handler's key field is never set.
     */
    private boolean registerSendHandler(long key, SendMessageHandler handler) {
        // The map holds SendMessageHandler values keyed by boxed long. Callers use the message seq
        // or dbid as the key.
        if (!lastSyncTimes.containsKey(key)) {
            lastSyncTimes.put(key, handler);
            handler.key = key;
            return true;
        }
        return false;
    }

    private boolean removeSendHandler(long key) {
        if (lastSyncTimes.containsKey(key)) {
            lastSyncTimes.remove(key);
            return true;
        }
        return false;
    }

    private SendMessageHandler getSendHandler(long key) {
        return (SendMessageHandler) lastSyncTimes.get(key);
    }

    /**
     * Cancels pending send tasks before dropping the entry. An unknown key does nothing.
     */
    private void cancelSendHandler(long key) {
        SendMessageHandler handler = getSendHandler(key);
        if (handler != null) {
            handler.cancel();
            removeSendHandler(key);
        }
    }

    public void sendBuddyText(String frienduin, String text, long msgseq, int plusOneFlag) {

        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendBuddyMessage:: content:" + Utils.getLogColorContent(text) + ",toUin: " + frienduin);

        // UTF-8 is always supported, so the catch is not expected to run. Content stays empty only
        // when text is null.
        String messageToSend = "";

        if (text != null) {
            try {
                messageToSend = new String(EmoWindow.encodeMsgBytes(text.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }

        MessageRecord record = new MessageRecord();
        record.init(Long.valueOf(app.getCurrentAccountUin()), Long.valueOf(frienduin), Long.valueOf(app.getCurrentAccountUin()), messageToSend,
                (int) (MessageCache.getMessageCorrectTime()), -1000, 0, msgseq);

        record.issend = 1;
        record.isread = true;
        // Keeps only the low 16 bits, e.g. msgseq 70000 is stored as 4464.
        record.shmsgseq = (short) msgseq;

        Random random = new Random();

        int randomValue = 0;
        // Integer.MIN_VALUE is redrawn because Math.abs(MIN_VALUE) stays negative. This way
        // randomInt is always in 0..2147483647.
        do {
            randomValue = random.nextInt();
        } while (randomValue == 0x80000000);

        int randomInt = Math.abs(randomValue);
        // A non-negative int fills only the low 31 bits, so the uid is the marker bit 56 plus the
        // random part. For example, randomInt 5 gives 0x100000000000005.
        record.msgUid = (0x100000000000000L | randomInt);

        // Offline messages are saved with extraflag 32768 and get no send tasks or handler.
        if (!hasNet) {
            record.extraflag = 32768;
        }
        long dbid = messageStore.getRecordStore().saveRecord(record, messageStore.getSelfUin());

        // Buddy text uses the session key here, while sendPubMessageText uses getSendKey.
        byte[] bmsgKey = messageCache.getSessionKey(frienduin);

        SendMessageHandler sendHandler = new SendMessageHandler();
        if (hasNet) {
            // Three attempts are posted at 0, 30000 and 60000 ms.
            for (long i = 0; i < 3; i++) {
                sendHandler.postDelayed(new BuddyTextSendTask(this, i, frienduin, text, dbid, msgseq, plusOneFlag, bmsgKey, randomInt), i * 30000); // 3次发送
            }
            // The handler is registered under msgseq so cancelSendHandler(msgseq) can stop the
            // attempts still pending. If that key is already registered, this handler stays
            // unregistered.
            registerSendHandler(msgseq, sendHandler);
        }
    }

    public void sendBuddyMessage(String strDestUin, String text, long dbid, int plusOneFlag, boolean isPlusPic, byte imageType, byte vipFont, short nColorValue, int random) {

        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendBuddyMessage: content:" + Utils.getLogColorContent(text) + ",toUin: " + strDestUin);

        String messageToSend = "";

        if (text != null) {
            try {
                messageToSend = new String(EmoWindow.encodeMsgBytes(text.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }

        MessageRecord record = new MessageRecord();
        record.init(Long.valueOf(app.getCurrentAccountUin()), Long.valueOf(strDestUin), Long.valueOf(app.getCurrentAccountUin()), messageToSend,
                (int) (MessageCache.getMessageCorrectTime()), -1000, 0, dbid);

        record.issend = 1;
        record.isread = true;
        record.shmsgseq = (short) dbid;

        // The caller's random is widened to long before the OR, so only a non-negative value keeps
        // the upper bits limited to the marker bit.
        record.msgUid = (0x100000000000000L | random);

        if (!hasNet) {
            record.extraflag = 32768;
        }
        long id = messageStore.getRecordStore().saveRecord(record, messageStore.getSelfUin());

        if (hasNet) {

            SendMessageHandler handler = new SendMessageHandler();
            // Keyed by dbid, so cancelling the retries needs the same value that is stored in
            // shmsgseq.
            registerSendHandler(dbid, handler);

            int retryCount = 9;

            for (int i = 0; i < retryCount; i++) {
                handler.addRetryTask(new BuddySendRetryTask(this, strDestUin, text, id, dbid, plusOneFlag, isPlusPic, imageType, vipFont, nColorValue, random));
            }
            for (int j = 0; j < 3; j++) {
                // Period starts are 0, 160000 and 320000 ms within a 480000 ms window.
                long bebin = (j * (480000) / 3);
                long end = (j == 0) ? 480000 : ((3 - j) * 480000 / 3 - j * 2000);
                handler.addRetryPeriod(bebin, end, "period");
            }
        }
    }

    public void sendBuddyMessageRaw(String strSel_Uin, String msgFrom, byte rawCode, long text, long histSeq, long msgSeq, int startTime, long dialogId, boolean isPlusPic,
            byte imageType, byte vipFont, short nColorValue, int random) {

        long currTime = System.currentTimeMillis();

        byte[] msgBody = buildTroopTextPacket(msgFrom, Long.valueOf(strSel_Uin).longValue(), isPlusPic, imageType, vipFont, (byte) nColorValue);

        // The arguments are positional. This call's histSeq is stored as msgSeq, and its msgSeq
        // becomes the timeout.
        ToServiceMsg msg = buildSendMsgRequest(strSel_Uin, msgFrom, msgBody, rawCode, text, histSeq, msgSeq, startTime, currTime, dialogId, random);

        QLog.d("MessageHandler", "<<<---sendBuddyMessage cmd[" + msg.getServiceCmd() + "] msgSeq[" + msg.extraData.getLong("msgSeq", 0) + "]");

        sendPacket(msg);

    }

    /**
     * 构造单聊ToSerivceMsg
     */
    public ToServiceMsg buildSendMsgRequest(String strSel_Uin, String msgFrom, byte[] msgBody, byte rawCode, long text, long msgSeq, long histSeq, int startTime, long currTime, long dialogId, int random) {

        // Going by position, the fifth argument is stored as dbid, the sixth as msgSeq, and the
        // seventh as both timeOut and the request timeout.
        ToServiceMsg msg = createToServiceMsg("MessageSvc.SendMsg");
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
        msg.extraData.putString("uin", strSel_Uin);
        msg.extraData.putLong("dbid", text);
        msg.extraData.putLong("timeOut", histSeq);
        msg.extraData.putByte("cmd", (byte) 0);
        msg.extraData.putByte("keyType", (byte) 0);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putInt("busiType", startTime);
        msg.extraData.putString("toUin", strSel_Uin);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", currTime);
        msg.extraData.putByteArray("vMsg", msgBody);
        msg.extraData.putInt("random", random);
        msg.extraData.putString("msgcontent", msgFrom);
        // dialogId is narrowed to int for retryIndex, and startTime is stored under busiType.
        msg.extraData.putInt("retryIndex", (int) dialogId);
        msg.setTimeout(histSeq);
        msg.addAttribute("_tag_LOGSTR", String.valueOf(msgSeq));
        return msg;
    }

    public void sendBuddyMessagePb(String strSel_Uin, String msgFrom, byte rawCode, long text, long msgSeq, long histSeq, int startTime, long dialogId, boolean isPlusPic, byte imageType, byte vipFont, short nColorValue, int random) {

        long currTime = System.currentTimeMillis();

        ToServiceMsg msg = createToServiceMsg("MessageSvc.PbSendMsg");
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
        msg.extraData.putString("uin", strSel_Uin);
        msg.extraData.putLong("dbid", text);
        msg.extraData.putLong("timeOut", histSeq);
        msg.extraData.putByte("cmd", (byte) 0);
        msg.extraData.putByte("keyType", (byte) 0);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putInt("busiType", startTime);
        msg.extraData.putString("toUin", strSel_Uin);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", currTime);
        msg.extraData.putInt("random", random);
        msg.extraData.putString("msgcontent", msgFrom);
        msg.extraData.putInt("retryIndex", (int) dialogId);
        msg.setTimeout(histSeq);

        msg.addAttribute("_tag_LOGSTR", String.valueOf(msgSeq));

        // The routing type is stored as an enum ordinal, so reordering the enum changes the values
        // read back from extraData.
        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.C2C.ordinal());

        QLog.d("MessageHandler", "--->sendBuddyMessage_PB: random_seq: " + "seq:" + (short) (msgSeq) + ",random:" + random + "," + "content:" + Utils.getLogColorContent(msgFrom));

        im_msg_body.RichText msgElems = new im_msg_body.RichText();

        int msgLen = appendTextAndFaces(msgElems, msgFrom);

        // When no text or face element was appended, nothing is sent and the prepared ToServiceMsg
        // is dropped.
        if (msgLen == 0) {
            return;
        }

        msg_svc.PbSendMsgReq pbSendMsgReq = buildPbSendMsgReq(MessageHandler.ROUTING_TYPE.C2C, null, strSel_Uin, msgElems, msgSeq, imageType, vipFont, nColorValue, random,
                text);

        byte[] data = pbSendMsgReq.toByteArray();
        msg.putWupBuffer(data);

        QLog.d("MessageHandler", "<<<---sendBuddyMessage cmd[" + msg.getServiceCmd() + "] msgSeq[" + msg.extraData.getLong("msgSeq", 0) + "]");
        sendPbPacket(msg);
    }

    public void sendSecretFileMessage(long msgSeq, msg_svc.SecretFileHead secretFile, long strSel_Uin, long histSeq, String snapKeyBase64, int random, boolean status,
            BusinessObserver observer) {

        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendSecretFileMessage: content:" + Utils.getLogColorContent("secretfile") + ",toUin: " + strSel_Uin);

        Random rand = new Random();

        int randomVal = 0;
        do {
            randomVal = rand.nextInt();
        } while (randomVal == 0x80000000);

        int randomInt = Math.abs(randomVal);

        // Without network, nothing is queued and no record is saved in this method.
        if (hasNet) {
            SendMessageHandler handler = new SendMessageHandler();
            // Keyed by histSeq. The freshly drawn randomInt and the caller's random are both
            // handed to every retry task.
            registerSendHandler(histSeq, handler);

            int retryCount = 9;

            for (int i = 0; i < retryCount; i++) {
                handler.addRetryTask(new SecretFileSendTask(this, secretFile, strSel_Uin, msgSeq, histSeq, randomInt, snapKeyBase64, random, status, observer));
            }
            for (int j = 0; j < 3; j++) {
                long bebin = (j * (480000) / 3);
                long end = (j == 0) ? 480000 : ((3 - j) * 480000 / 3 - j * 2000);
                handler.addRetryPeriod(bebin, end, "period");
            }
        }
    }

    public void buildSecretFileRequest(msg_svc.SecretFileHead secretFile, long strSel_Uin, long histSeq, long msgSeq, long text, long dialogId, int random, String snapKeyBase64, int retryCount,
            boolean status, BusinessObserver observer) {
        long currTime = System.currentTimeMillis();

        // histSeq is stored as dbid, and text serves as both timeOut and the request timeout.
        ToServiceMsg msg = createObservedToServiceMsg("MessageSvc.PbSendMsg", observer);
        msg.extraData.putString("uin", String.valueOf(strSel_Uin));
        msg.extraData.putLong("dbid", histSeq);
        msg.extraData.putLong("timeOut", text);
        msg.extraData.putByte("cmd", (byte) 0);
        msg.extraData.putByte("keyType", (byte) 0);
        msg.extraData.putString("toUin", String.valueOf(strSel_Uin));
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", currTime);
        msg.extraData.putInt("random", random);
        msg.extraData.putInt("retryIndex", (int) dialogId);
        msg.extraData.putString("snapFilekey", snapKeyBase64);
        // The "status" key holds the int retryCount, while "isStatus" holds the boolean.
        msg.extraData.putInt("status", retryCount);
        msg.extraData.putBoolean("isStatus", status);

        msg.setTimeout(text);

        msg.addAttribute("_tag_LOGSTR", String.valueOf(msgSeq));

        msg_svc.RoutingHead routingHead = new msg_svc.RoutingHead();
        routingHead.setSecretFile(secretFile);

        msg_comm.ContentHead contentHead = new msg_comm.ContentHead();
        // Sent as a single package: one package, index 0, division seq 0.
        contentHead.setPkgNum(1);
        contentHead.setDivSeq(0);
        contentHead.setPkgIndex(0);

        msg_svc.PbSendMsgReq pbSendMsgReq = new msg_svc.PbSendMsgReq();
        pbSendMsgReq.setRoutingHead(routingHead);
        pbSendMsgReq.setContentHead(contentHead);
        // Only the low 16 bits of msgSeq are sent.
        pbSendMsgReq.setMsgSeq((short) msgSeq);
        pbSendMsgReq.setMsgRand(random);

        // The send key is attached only when one is cached. Otherwise the request goes out without
        // it.
        byte[] lastSendKey = messageCache.getLastSendKey();

        if (lastSendKey != null) {
            ByteStringMicro remarkedPropertiesVal11 = ByteStringMicro.copyFrom(lastSendKey);
            pbSendMsgReq.setSendKey(remarkedPropertiesVal11);
        }

        msg.putWupBuffer(pbSendMsgReq.toByteArray());

        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.SecretFile.ordinal());

        sendPbPacket(msg);
    }

    public void sendPubMessageText(String frienduin, String text, long msgseq, int plusOneFlag) {
        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendPubMessage:: content:" + Utils.getLogColorContent(text) + ",toUin: " + frienduin);

        String messageToSend = "";

        if (text != null) {
            try {
                messageToSend = new String(EmoWindow.encodeMsgBytes(text.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }

        MessageRecord record = new MessageRecord();
        record.init(Long.valueOf(app.getCurrentAccountUin()), Long.valueOf(frienduin), Long.valueOf(app.getCurrentAccountUin()), messageToSend,
                (int) (MessageCache.getMessageCorrectTime()), -1000, 1008, msgseq);

        record.issend = 1;
        record.isread = true;
        record.shmsgseq = (short) msgseq;

        Random random = new Random();

        int randomValue = 0;
        do {
            randomValue = random.nextInt();
        } while (randomValue == 0x80000000);

        int randomInt = Math.abs(randomValue);
        record.msgUid = (0x100000000000000L | randomInt);

        if (!hasNet) {
            record.extraflag = 32768;
        }
        long dbid = app.getMessageFacade().addMessage(record, app.getCurrentAccountUin());

        // Public-account text uses getSendKey here, while sendBuddyText uses getSessionKey.
        byte[] bmsgKey = messageCache.getSendKey(frienduin);

        SendMessageHandler sendHandler = new SendMessageHandler();
        if (hasNet) {
            for (long i = 0; i < 3; i++) {
                sendHandler.postDelayed(new PubMessageSendTask(this, i, frienduin, text, dbid, msgseq, plusOneFlag, bmsgKey, randomInt), i * 30000); // 3次发送
            }
            registerSendHandler(msgseq, sendHandler);
        }
    }

    public void sendPubMessage(String strPubUin, String text, byte rawCode, long dbid, long msgSeq, long histSeq, int startTime, byte[] key, long msglen, int random) {

        QLog.d("MessageHandler", "--->sendPubMessage " + "sendType: " + rawCode + "msgSeq: " + msgSeq);

        ToServiceMsg msg = createToServiceMsg("MessageSvc.PbSendMsg");
        // Message type 6 marks public-account sends, and sendWpaMessage uses 5. Both go through
        // MessageSvc.PbSendMsg.
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 6);
        msg.extraData.putString("uin", strPubUin);
        msg.extraData.putString("msgcontent", text);
        msg.extraData.putByteArray("vKey", key);
        msg.extraData.putLong("dbid", dbid);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putLong("timeOut", histSeq);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putInt("busiType", startTime);
        // msglen is narrowed to int and stored as retryIndex.
        msg.extraData.putInt("retryIndex", (int) msglen);
        msg.setTimeout(histSeq);

        long subcount = msgSeq;

        im_msg_body.RichText msgElems = new im_msg_body.RichText();
        int msgLen = appendTextAndFaces(msgElems, text);

        // Empty content returns before anything is sent.
        if (msgLen == 0) {
            return;
        }

        // msgSeq is passed both as the seq and, cut to short, in the colour slot. The fixed bytes
        // 1 and 0 fill the image type and font slots.
        msg_svc.PbSendMsgReq pbSendMsgReq = buildPbSendMsgReq(MessageHandler.ROUTING_TYPE.Pub, null, strPubUin, msgElems, subcount, (byte) 1,
                (byte) 0, (short) subcount, random, dbid);

        byte[] data = pbSendMsgReq.toByteArray();

        msg.putWupBuffer(data);
        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.Pub.ordinal());
        sendPbPacket(msg);
    }

    public void sendWpaMessage(String strWpaUin, String msgFrom, byte rawCode, long dbid, long msgSeq, long text, int amount, byte[] vKey, long startTime, int random) {
        QLog.d("MessageHandler", "--->sendWpaMessage " + "sendType: " + rawCode + "msgSeq: " + msgSeq);

        ToServiceMsg msg = createToServiceMsg("MessageSvc.PbSendMsg");
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 5);
        msg.extraData.putString("uin", strWpaUin);
        msg.extraData.putString("msgcontent", msgFrom);
        msg.extraData.putByteArray("vKey", vKey);
        msg.extraData.putLong("dbid", dbid);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putLong("timeOut", text);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putInt("busiType", amount);
        // startTime is narrowed to int and stored as retryIndex, while amount goes to busiType.
        msg.extraData.putInt("retryIndex", (int) startTime);
        msg.setTimeout(text);

        long subcount = msgSeq;

        im_msg_body.RichText msgElems = new im_msg_body.RichText();
        int msgLen = appendTextAndFaces(msgElems, msgFrom);

        if (msgLen == 0) {
            return;
        }

        msg_svc.PbSendMsgReq pbSendMsgReq = buildPbSendMsgReq(MessageHandler.ROUTING_TYPE.WPA, null, strWpaUin, msgElems, subcount, (byte) 1,
                (byte) 0, (short) subcount, random, dbid);

        byte[] data = pbSendMsgReq.toByteArray();

        msg.putWupBuffer(data);
        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.WPA.ordinal());
        sendPbPacket(msg);
    }
	
	/**
	 * 自动回复
	 */
	public void sendBuddyAutoReply(String uin, String content, byte sendType, long dbId,
            long msgSeq, long timeOut, SendMessageHandler sendmsghandler, int busiType, byte cAutoReply) {
        QLog.d("MessageHandler", "--->>sendBuddyMessageAutoReply" + " sendType: "+sendType+"msgSeq: "+msgSeq);
        
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.offlinemsg");
        toServiceMsg.extraData.putString("uin", uin);
    	toServiceMsg.extraData.putString("msgcontent", content);
    	toServiceMsg.extraData.putLong("dbid", dbId);
    	toServiceMsg.extraData.putByte("sendType", sendType);
    	toServiceMsg.extraData.putLong("timeOut", timeOut);
    	toServiceMsg.extraData.putLong("msgSeq", msgSeq);
    	toServiceMsg.extraData.putByte("cAutoReply", cAutoReply);
        toServiceMsg.extraData.putLong("startTime", System.currentTimeMillis());     
        toServiceMsg.extraData.putInt("busiType", busiType);
        toServiceMsg.addAttribute("sendmsgHandler", sendmsghandler);
        toServiceMsg.setTimeout(timeOut);
        sendToService(toServiceMsg);
	}
	
	/**
	 * 发送文本
	 */
	public void sendBuddyText(String from, String to, String content, long msgSeq,
							  int busiType, boolean autoReply, byte cAutoReply,byte isTempChat,short count){
		// A null or blank recipient stores nothing and sends nothing.
		if ((to != null) && (to.trim().length() != 0)){
			
			boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
		    // A null content, or a failed encode, stores an empty string. The send tasks still
		    // receive the raw, unencoded content.
		    String newContent = "";
		    if(content != null){
		        try{
		            newContent = new String(EmoWindow.encodeMsgBytes(content.getBytes("utf-8")),"utf-8");
		        }catch(UnsupportedEncodingException e){
		        	
		        }
		    }
			Random random = new Random();
			int msgId = 0;
			// Integer.MIN_VALUE is drawn again because Math.abs would leave it negative; after
			// abs, msgId is always in 0..2^31-1.
			do{
				msgId = random.nextInt();
			}while(msgId == 0x80000000);
			
			msgId = Math.abs(msgId);
			MessageRecord newmsg = new MessageRecord();
			newmsg.init(Long.valueOf(app.getCurrentUin()), Long.valueOf(from),
					Long.valueOf(to), newContent,
					(int)MessageCache.getMessageCorrectTime(), -1000, 1000,
					msgSeq);
			newmsg.issend = 1;
			newmsg.isread = true;
			// Only the low 16 bits of msgSeq are kept.
			newmsg.shmsgseq = (short)msgSeq;
			// msgId is never negative here, so the OR sets only the low 31 bits under the fixed
			// high bit, e.g. msgId 5 gives 0x100000000000005.
			newmsg.msgUid  = 0x100000000000000L | msgId;
			// Offline, the record is still stored with this flag, and no send handler or task is
			// created.
			if (!bNetWorkSupport)
				newmsg.extraflag = 32768;
			long id = app.getMsgProxy().insertRecord(newmsg, app.getCurrentUin());

			if (bNetWorkSupport){
				SendMessageHandler sendmsghandler = new SendMessageHandler();
				registerSendHandler(msgSeq, sendmsghandler);
				
				// Nine identical tasks share one handler registered under msgSeq, so a second send
				// reusing the same msgSeq registers under the same key.
				for (int i=0;i<9;i++)
					sendmsghandler.addSendTask(new BuddyTextSendTask2(this, from, to, content, id, msgSeq, busiType,
								autoReply, cAutoReply, isTempChat, count, msgId));
				
				long period = 60*1000*8;
				int frequency = 3;
				for (int i=0; i<frequency;i++){
					// With period 480000 ms and frequency 3, the windows are (start 0, length
					// 480000), (160000, 318000) and (320000, 156000). They end at 480000, 478000
					// and 476000, each 2 s before the previous one.
					long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
					sendmsghandler.schedule(period*i/frequency, time,"period");
				}
			}
		}
	}
	
	public final void sendGroupTmpMessage(String to, String from, String content, byte cAutoReply,
											 long dbId, long timeOut, long msgSeq, int busiType,
											 boolean isDivide, byte packetNum, byte pkgIndex, short divSeq,long retryIndex,int userpicID) {
		QLog.d("MessageHandler", "--->sendGroupTmpMessage");
		if (isSendMsgPB) {
			long startTime=System.currentTimeMillis();
			ToServiceMsg toServiceMsg=createToServiceMsg("MessageSvc.PbSendMsg");
			toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 4);
			toServiceMsg.extraData.putString("uin", to);
			toServiceMsg.extraData.putLong("dbid", dbId);
			toServiceMsg.extraData.putLong("timeOut", timeOut);
			toServiceMsg.extraData.putByte("cCmd", (byte)0x02);
			toServiceMsg.extraData.putByte("keyType", (byte)0x00);
			toServiceMsg.extraData.putByte("sendType", cAutoReply);
			toServiceMsg.extraData.putLong("startTime", startTime);
			toServiceMsg.extraData.putInt("busiType", busiType);
			toServiceMsg.extraData.putString("toUin", to);
			toServiceMsg.extraData.putLong("msgSeq", msgSeq);
			toServiceMsg.extraData.putInt("retryIndex", (int)retryIndex);
			toServiceMsg.setTimeout(timeOut);
			
			im_msg_body.RichText rt = new im_msg_body.RichText();
			int i=appendTextAndFaces(rt,content);
			// With no text or face elements, the method returns without sending, and the prepared
			// ToServiceMsg is dropped.
			if(i == 0){
				return;
			}
			msg_svc.PbSendMsgReq selfPbReq=buildPbSendMsgReq(ROUTING_TYPE.GrpTmp, from, to, rt, msgSeq, packetNum, pkgIndex, divSeq,userpicID,dbId);
			//发送pbreq
			toServiceMsg.extraData.putInt("ROUNTING_TYPE", ROUTING_TYPE.GrpTmp.ordinal());
			toServiceMsg.putWupBuffer(selfPbReq.toByteArray());
			sendPbMsg(toServiceMsg);
		} else {
			long startTime = System.currentTimeMillis();
			// Here uin is the recipient and c2cUin is the sender, matching the argument order of
			// buildBuddyTextPacket.
			byte[] vMsg = buildBuddyTextPacket(content, Long.valueOf(to),Long.valueOf(from), isDivide, packetNum, pkgIndex, divSeq);
			ToServiceMsg serviceMsg = buildSendMsgPacket(to, from, content, vMsg, cAutoReply, dbId, timeOut, msgSeq, busiType, startTime,retryIndex);
			sendToService(serviceMsg);
		}
	}

	public ToServiceMsg buildSendMsgPacket(String to, String from, String content, byte[] vMsg, byte cAutoReply, long dbId, long timeOut, long msgSeq, int busiType, long startTime,long retryIndex) {
		ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.SendMsg");
		toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 4);
		toServiceMsg.extraData.putString("uin", to);
		toServiceMsg.extraData.putLong("dbid", dbId);
		toServiceMsg.extraData.putLong("timeOut", timeOut);
		toServiceMsg.extraData.putByte("cCmd", (byte)0x02);
		toServiceMsg.extraData.putByte("keyType", (byte)0x00);
		toServiceMsg.extraData.putByte("sendType", cAutoReply);
		toServiceMsg.extraData.putLong("startTime", startTime);
		toServiceMsg.extraData.putInt("busiType", busiType);
		toServiceMsg.extraData.putString("toUin", to);
		toServiceMsg.extraData.putLong("msgSeq", msgSeq);
		toServiceMsg.extraData.putString("msgcontent", content);
		toServiceMsg.extraData.putByteArray("vMsg", vMsg);
		toServiceMsg.extraData.putInt("retryIndex", (int)retryIndex);
		toServiceMsg.setTimeout(timeOut);
		return toServiceMsg;
	}

	private short encodeMsgElemsWithFlags(String content, ByteArrayOutputStream out,
			byte Atflag, byte type, byte color) {
		// A 7-byte trailer element follows the content: tag 0x7e, a 2-byte length of 4, then four
		// flag bytes. It counts as one more element.
		short elemSize = encodeMsgElems(content, out);
			//extra info
			byte smsg[] = new byte[7];
			smsg[0] = 0x7e;
			PkgTools.Word2Byte(smsg, 0x01, (short)0x04);
			smsg[0x03] = Atflag;
			smsg[0x04] = type;
			smsg[0x05] = 0x00;
			smsg[0x06] = color;

			try {
				out.write(smsg);
			} catch (IOException e) {
				e.printStackTrace();
			}

			++elemSize;

			return elemSize;
		}

		private short encodeMsgElemsWithShort(String content,
											  ByteArrayOutputStream out, byte selFlags, byte emoCode,
											  short rand) {
			short elemSize = encodeMsgElems(content, out);
			//extra info
			byte smsg[] = new byte[7];
			smsg[0] = 0x7e;
			PkgTools.Word2Byte(smsg, 0x01, (short) 0x04);
			smsg[0x03] = selFlags;
			smsg[0x04] = emoCode;
			// The last two trailer bytes hold the divSeq short instead of a zero byte and a colour
			// byte.
			PkgTools.Word2Byte(smsg, 0x05, rand);

			try {
				out.write(smsg);
			} catch (IOException e) {
				e.printStackTrace();
			}

			++elemSize;

			return elemSize;
		}

	private short encodeMsgElems(String content, ByteArrayOutputStream out) {
		short elemSize = 0;

		int index = 0;

		// Empty content writes nothing and returns 0 elements.
		for (int pos = 0; pos < content.length(); pos++){
			// Char 20 starts a two-char face element, so a 20 must never be the last char of
			// content; charAt(pos+1) would throw.
			if (content.charAt(pos) == 20){
				byte smsg[] = new byte[6];
				smsg[0] = 0x08;
				PkgTools.Word2Byte(smsg, 0x01, (short)0x03);

				index = -1;
				for(int i=0; i<EmoWindow.EMOTION_POS_ARRAY.length; ++i){
					if(EmoWindow.EMOTION_POS_ARRAY[i] == content.charAt(pos+1)){
						index = i;
						break;
					}
				}
				// When the face char is not in EMOTION_POS_ARRAY, or lies past emoCodeToIndex,
				// byte 3 stays 0.
				if((index!=-1) && (index < EmoWindow.emoCodeToIndex.length))
					smsg[0x03] = (byte)EmoWindow.emoCodeToIndex[index];

				smsg[0x04] = (byte)content.charAt(pos);
				smsg[0x05] = (byte)(EmoWindow.TransferTab_idx2code[content.charAt(pos+1)] + 0x41);
				pos++;
				++elemSize;

				try {
					out.write(smsg);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}else{
				// A text element runs up to the next char 20, or to the end of content.
				index = content.indexOf(20, pos);

				String strTmp=null;

				if(index != -1){
					strTmp = content.substring(pos, index);
				}else{
					strTmp = content.substring(pos);
				}

				// The length word counts encoded bytes in the platform default charset, not chars,
				// so it can differ from strTmp.length().
				byte[] msgTmp = strTmp.getBytes();

				byte[] smsg = new byte[3+msgTmp.length];
				smsg[0] = 0x0b;
				PkgTools.Word2Byte(smsg, 0x01, (short)msgTmp.length);

				PkgTools.copyData(smsg, 0x03, msgTmp, msgTmp.length);

				// This moves back by one because the loop's pos++ then lands on the next char 20,
				// or past the end.
				pos += strTmp.length()-1;
				++elemSize;

				try {
					out.write(smsg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return elemSize;
	}

	private byte[] buildTroopTextPacket(String content, long uMsgTime,
			boolean isDivide,byte packetNum, byte pkgIndex, byte divSeq)
	{
		byte[] cacheInfo = messageCache.getCacheBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte cHasCacheInfo;
		short wCacheLen = 0;
		short wCacheLenWithTag = 0;
		short msgInfo_len;
		int index = 0;
		byte[] msgInfo;
		byte[] msg;
		// The first byte is 1 without cache info and 2 with it. Only the cached case adds 4 tag
		// and length bytes plus the cache itself.
		if (cacheInfo == null) {
			cHasCacheInfo = 1;
		} else {
			wCacheLen = (short)cacheInfo.length;
            wCacheLenWithTag = (short)(wCacheLen + 4);
			cHasCacheInfo = 2;
		}
		short wElemCnt;

		if(isDivide){
			wElemCnt = encodeMsgElemsWithFlags(content, out, packetNum, pkgIndex, divSeq);
			msgInfo = out.toByteArray();	
			// The 8 extra bytes are the word 0x01, the 4-byte time and the element-count word
			// written below.
			msgInfo_len = (short)(msgInfo.length + 2 + 2 + 2 + 2);	
		}else{
			wElemCnt = encodeMsgElems(content, out);
			msgInfo = out.toByteArray();	
			msgInfo_len = (short)(msgInfo.length + 2 + 2 + 2 + 2);	
		}
		// Total is 5 header bytes plus msgInfo_len plus the cache part; e.g. 10 element bytes and
		// no cache give 18 + 5 = 23 bytes.
		msg = new byte[msgInfo_len + 1 + 2 + 2 + wCacheLenWithTag];
		msg[index++] = cHasCacheInfo;
		PkgTools.Word2Byte(msg, index, (short)108);	
		index += 2;
		PkgTools.Word2Byte(msg, index, msgInfo_len);
		index += 2;

		PkgTools.Word2Byte(msg, index, (short)0x01);	
		index += 2;

		PkgTools.DWord2Byte(msg, index, uMsgTime);	
		index += 4;

		PkgTools.Word2Byte(msg, index, wElemCnt);
		index += 2;

		PkgTools.copyData(msg, index, msgInfo, msgInfo.length);
		index += msgInfo.length;

		if (cacheInfo != null) {
			PkgTools.Word2Byte(msg, index, (short)0x7c);
			index += 2;

			PkgTools.Word2Byte(msg, index, wCacheLen);
			index += 2;

			PkgTools.copyData(msg, index, cacheInfo, cacheInfo.length);
		}
		return msg;
	}

	private byte[] buildBuddyTextPacket(String content, long uin, long c2cUin,
			boolean isDivide, byte packetNum, byte pkgIndex, short divSeq)
	{
		long myUin = Long.valueOf(app.getCurrentUin()).longValue();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		short wElemCnt;
		if(isDivide){
			wElemCnt = encodeMsgElemsWithShort(content, out, packetNum, pkgIndex, divSeq);
		}else{
			wElemCnt = encodeMsgElems(content, out);
		}
		
		byte[] msgInfo = out.toByteArray();	
		// The 14 extra bytes are three 4-byte uins and the element-count word; e.g. 10 element
		// bytes give 24, and the array is 29.
		short msgInfo_len = (short)(msgInfo.length+4+4+4+2);
		int index = 0;
		byte[] msg = new byte[msgInfo_len + 1 + 2 + 2];

		msg[index++] = 1;

		PkgTools.Word2Byte(msg, index, (short)110);
		index += 2;

		PkgTools.Word2Byte(msg, index, msgInfo_len);
		index += 2;

		// Field order is own uin, c2cUin, then uin; each is written into 4 bytes, as the index
		// steps show.
		PkgTools.DWord2Byte(msg, index, myUin);
		index += 4;
		
		PkgTools.DWord2Byte(msg, index, c2cUin);
		index += 4;
		
		PkgTools.DWord2Byte(msg, index, uin);
		index += 4;

		PkgTools.Word2Byte(msg, index, wElemCnt);
		index += 2;

		PkgTools.copyData(msg, index, msgInfo, msgInfo.length);

		return msg;
	}

	public void sendBuddyPic(String uin, byte[] vMsg, byte cAutoReply,
			long dbId, long msgSeq, int busiType, long startTime, BusinessObserver observer) {
		QLog.d("MessageHandler", "--->>sendBuddyMessagePic" + " sendType: "+cAutoReply+"msgSeq: "+msgSeq+",shmsgSeq:"+(short)msgSeq);
		
		// The stored record gets its new time and short seq before any send task is queued.
		messageStore.getMsgDb().updateRecordSeq(uin, 0, dbId, MessageCache.getMessageCorrectTime(),(short)msgSeq);
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		registerSendHandler(msgSeq, sendmsghandler);
		
		for (int i=0;i<9;i++)
			sendmsghandler.addSendTask(new BuddyPicSendTask(this, observer,uin, vMsg,dbId,cAutoReply,msgSeq,busiType,startTime));
	
		long period = 60*1000*8;
		int frequency = 3;
		for (int i=0; i<frequency;i++){
			long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
			sendmsghandler.schedule(period*i/frequency, time,"period");
		}
        
	}

	public void sendBuddyPicWithDefaults(String uin, byte[] vMsg, byte cAutoReply,
												long dbId, long msgSeq, int busiType, BusinessObserver observer) {
		// startTime is passed as 0.
		sendBuddyPic(uin, vMsg, cAutoReply, dbId, msgSeq, busiType, 0, observer);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
    //群信息
    //////////////////////////////////////////////////////////////////////////
	private long saveTextRecord(String peerUin, String content, long sendTime, int sendType, int MessageRecordType, boolean bNetWorkSupport)
    {
        int uMessageTime2 = (int)MessageCache.getMessageCorrectTime();

        MessageRecord newmsg = new MessageRecord();
        // The current account is stored as both owner and sender; peerUin is the conversation.
        newmsg.init(Long.valueOf(app.getCurrentUin()),Long.valueOf(peerUin), Long.valueOf(app.getCurrentUin()), content, uMessageTime2, sendType, MessageRecordType,sendTime);
        newmsg.issend = 1;        //标识消息发送出去
		newmsg.isread = true;
		if (!bNetWorkSupport)
			newmsg.extraflag = 32768;
        return app.getMsgProxy().insertRecord(newmsg, app.getCurrentUin());
    }
 	 		
	/**
	 *  发送群信息入口
	 * @param toGroupUin 群到uin
	 * @param content   文本内容
	 */
	
	public void sendTroopText(String toGroupUin, String content,long sendTime,
			int timeout, boolean autoReply, byte cAutoReply,byte isTempChat,short count){
	    logDebug("troop_send_text", "sendTroopMessage: : content:"+Utils.getLogColorContent(content)+",toGroupUin: " + toGroupUin + ",msgSeq:"+sendTime);
		
		boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
		
		String newContent = "";
		if(content != null){
			try{
		        newContent = new String(EmoWindow.encodeMsgBytes(content.getBytes("utf-8")),"utf-8");
		    }catch(UnsupportedEncodingException e){
		    }
		}
		// The troop record is stored with sendType -1000 and record type 1 whether or not the
		// network is available. The send tasks get the raw content.
		long databaseId= saveTextRecord(toGroupUin, newContent, sendTime,-1000,1, bNetWorkSupport);
			
		if (bNetWorkSupport){
			SendMessageHandler sendmsghandler = new SendMessageHandler();
			// sendTime serves as the handler key, so two sends with the same sendTime share one
			// key.
			registerSendHandler(sendTime,sendmsghandler);
			
			for (int i=0;i<9;i++)
				sendmsghandler.addSendTask(new TroopTextSendTask(this, toGroupUin, content, sendTime, databaseId, autoReply, cAutoReply, isTempChat, count));
			
			long period = 60*1000*8;
			int frequency = 3;
			for (int i=0; i<frequency;i++){
				long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
				sendmsghandler.schedule(period*i/frequency, time,"period");
			}
		}
	}

	
	public void sendTroopTxtByTlv(String troopUin, String content, byte bSubType, long remarkID,
			 long timeout,long dbId,long startTime,long retryIndex,boolean isDivide,byte packetNum,byte bUnknown,short wSeq){

		logVerbose( "--->sendTroopTxtMessageByTLV : troopUin:"+troopUin+",cBodyType:"+bSubType+",_id:"+dbId+",seq:"+remarkID+",isDivide:"+isDivide+",packetNum:"+packetNum+",pkgIndex:"+bUnknown+",divseq:"+wSeq);
  		long myStartTime = System.currentTimeMillis();

  		byte[] vMsg = encodePullPacket(content,Long.valueOf(troopUin).longValue(), isDivide, packetNum, bUnknown, wSeq);
  
  		// shareID is always 0 on this path.
  		ToServiceMsg serviceMsg = buildTroopTlvMsg(troopUin,content , vMsg, bSubType, 
  				remarkID, timeout, dbId, myStartTime,0,retryIndex);
  		
  		QLog.d("MessageHandler", "--->sendTroopTxtMessageByTLV"+" cmd[" + serviceMsg.getServiceCmd() + "]" + " msgSeq["+ serviceMsg.extraData.getLong("msgSeq", 0) + "]");
  		sendToService(serviceMsg);
	}

	public ToServiceMsg buildTroopTlvMsg(String troopUin, String content, byte[] vMsg, byte bSubType, long remarkID, 
			long timeout, long dbId, long myStartTime, long gShareID, long retryIndex) {
		ToServiceMsg toServiceMsg=createToServiceMsg("MessageSvc.SendMsg");

		toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 3);
		toServiceMsg.extraData.putByte("cCmd", (byte)0x01);
		toServiceMsg.extraData.putLong("dbid", dbId);
		toServiceMsg.extraData.putByte("cKeyType", (byte)0x00);
		toServiceMsg.extraData.putByte("cBodyType", bSubType);
		toServiceMsg.extraData.putString("uToUin", troopUin);
		toServiceMsg.extraData.putByteArray("vMsg", vMsg);
		toServiceMsg.extraData.putLong("msgSeq", remarkID);
		toServiceMsg.extraData.putLong("timeOut", timeout);
		toServiceMsg.extraData.putLong("startTime", myStartTime);
		toServiceMsg.extraData.putLong("shareID", gShareID);
		toServiceMsg.extraData.putInt("retryIndex", (int)retryIndex);
		toServiceMsg.extraData.putLong("msgtype",1000);
		toServiceMsg.setTimeout(timeout);
		toServiceMsg.addAttribute("_tag_LOGSTR", String.valueOf(remarkID));
		toServiceMsg.extraData.putString("groupuin", troopUin);
		toServiceMsg.extraData.putString("group_msg", content);
		return toServiceMsg;
	}

	private long saveMarketFaceRecord(String peerUin, MarkFaceMessage mMarkFaceMessage, int MessageRecordType, long seq,int _id)
	{
		boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());

		MarketFaceMessageRecord newmsg = new MarketFaceMessageRecord();
		newmsg.init(Long.valueOf(app.getCurrentUin()),Long.valueOf(peerUin),
				Long.valueOf(app.getCurrentUin()), "it is marketface", (int)MessageCache.getMessageCorrectTime(),
				-2007, MessageRecordType, seq);
		newmsg.issend = 1;
		newmsg.isread = true;
		if (!bNetWorkSupport)
			newmsg.extraflag = 32768;

		// -1 leaves msgUid at its default.
		if(_id!=-1)
			newmsg.msgUid = 0x100000000000000L | _id;
		newmsg.mMarkFaceMessage =  mMarkFaceMessage;
		// If serialising fails, the record is still inserted, without msgData.
		try {
			newmsg.msgData = MessagePkgUtils.getBytesFromObject(mMarkFaceMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return app.getMsgProxy().insertRecord(newmsg, app.getCurrentUin());
	}

	public void sendTroopMarketFacePic(String toUin, MarkFaceMessage mMarkFaceMessage,
			String name, long sendTime, BusinessObserver observer) {
		QLog.d("MessageHandler", "--->>sendTroopMessageForPic");
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		// Registered before the network check, so a handler with no tasks stays registered when
		// offline.
		registerSendHandler(sendTime, sendmsghandler);

		boolean bNetWorkSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
		
		byte[] vMsg = MessagePkgUtils.makeTroopMarketFaceTlv(Long.parseLong(toUin), mMarkFaceMessage,name);
		// Record type 1 marks a troop record; sendMarketFace and resendMarketFace use 3000.
		long databaseId = saveMarketFaceRecord(toUin, mMarkFaceMessage, 1, sendTime, -1);

		if (bNetWorkSupport){
			for (int i=0;i<9;i++){
				sendmsghandler.addSendTask(new TroopMarketFaceSendTask(this, databaseId, toUin, vMsg,sendTime));
			}

			long period = 60*1000*8;
			final int frequency = 3;
			for (int i=0; i<frequency;i++){
				long p = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
				sendmsghandler.schedule(period*i/frequency, p,"period");
			}
		}
	}

	public void sendTroopPic(String toUin, String picPath, long sendTime, int busiType, BusinessObserver observer) {
		QLog.d("MessageHandler", "--->>sendTroopMessageForPic");
		// The key comes from the shared MobileQQService.seq counter, not from sendTime.
		long seq = MobileQQService.seq++;
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		registerSendHandler(seq, sendmsghandler);
		
		for (int i=0;i<9;i++)
			sendmsghandler.addSendTask(new TroopPicSendTask(this, observer, toUin, picPath, seq, busiType, sendTime));
		
		long period = 60*1000*8;
		int frequency = 3;
		for (int i=0; i<frequency;i++){
			long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
			sendmsghandler.schedule(period*i/frequency, time,"period");
		}
	}

	public void sendTroopPicDefault(String toUin, String picPath, int busiType, BusinessObserver observer) {
		// sendTime is passed as 0.
		sendTroopPic(toUin, picPath, 0, busiType, observer);
	}
	/////////////////////////////////////////////////////////////////////////////////////////

	public void sendTroopPtt(String troopCode, String troopUin, String filePath, String seqstr, int seqnum, MessageObserver observer) {
		QLog.d("MessageHandler", "--->>sendTroopMessageForPtt" + " groupUin:"+troopCode+ " groupCode: " + troopUin);
		long msgSeq = MobileQQService.seq++;
		SendMessageHandler sendmsghandler = new SendMessageHandler();
		registerSendHandler(msgSeq, sendmsghandler);
		for (int i=0;i<9;i++)
			sendmsghandler.addSendTask(new TroopPttSendTask(this, observer, troopCode, filePath, seqstr,troopUin, msgSeq, seqnum));

		long period = 60*1000*8;
		int frequency = 3;
		for (int i=0; i<frequency;i++){
			long time = (i == 0) ? period : period*(frequency-i)/frequency-2000*i;
			sendmsghandler.schedule(period*i/frequency, time,"period");
		}
	}

	public void sendBuddyPtt(String to, byte[] vMsg, long dbId,
			MessageObserver observer) {
		long seq = MobileQQService.seq++;
		// Body type 2 here, 1 for voice, and 16 for market faces; all use a 30000 ms timeout.
		sendDiscussionPacket(to, vMsg, (byte)2, seq,
                30000L, dbId, 0L, observer);
	}

	public void sendBuddyVoice(String to, byte[] vMsg, long dbId,
							  MessageObserver observer) {
		long seq = MobileQQService.seq++;
		sendDiscussionPacket(to, vMsg, (byte)1, seq,
				30000L, dbId, 0L, observer);
	}

	public void resendMarketFace(String toUin,
			MarketFaceMessageRecord mMarketFaceMessageRecord, String name, long sendTime, MessageObserver observer) {
		

		// A resend inserts a new record rather than updating mMarketFaceMessageRecord.
		long databaseId = saveMarketFaceRecord(toUin, mMarketFaceMessageRecord.mMarkFaceMessage, 3000, sendTime, -1);

		if (NetworkUtil.isNetSupport(BaseApplication.getContext())){
			
			byte[] vMsg = MessagePkgUtils.makeDisMarketFaceTlv(Long.parseLong(toUin),mMarketFaceMessageRecord.mMarkFaceMessage,name);
			sendTroopMarketFaceTlv(toUin, vMsg, databaseId, sendTime, observer);
		}
	}
	
	public void sendMarketFace(String toUin,
			MarkFaceMessage mMarkFaceMessage, String name, long sendTime, MessageObserver observer) {
		long databaseId = saveMarketFaceRecord(toUin, mMarkFaceMessage, 3000, sendTime, -1);

		if (NetworkUtil.isNetSupport(BaseApplication.getContext())){
			byte[] vMsg = MessagePkgUtils.makeDisMarketFaceTlv(Long.parseLong(toUin),mMarkFaceMessage,name);
			sendTroopMarketFaceTlv(toUin, vMsg, databaseId, sendTime, observer);
		}
	}

	private void sendTroopMarketFaceTlv(String toUin, byte[] vMsg, long databaseId, long sendTime, MessageObserver observer) {
		sendDiscussionPacket(toUin, vMsg, (byte)16, sendTime,
                30000L, databaseId, 0L, observer);
	}

	public void sendTroopPacket(String to, byte[] vMsg, long seq,
			long dbId, MessageObserver observer) {
		// The caller's seq is passed on as its own argument, while a new MobileQQService.seq value
		// is drawn for the packet.
		sendDiscussionPacketReq(to, vMsg, (byte)1, MobileQQService.seq++,
                30000L, seq, dbId, 0L, observer);		
	}

  /**
   * Handles message traffic with the message service: sending discussion text and packets, pulling
   * C2C messages page by page, deleting accost messages on the server, and picture and offline-file
   * requests. The get-message flags are guarded by the msgTypeCodes monitor.
   */

    private final Map pendingRetries = new HashMap();

    private ToServiceMsg buildSendMsg(String toUin, byte[] content, byte msgType, long shmsgseq,
                                      long timeOut, long dbKey, long netStartTime, long wAppShareID, long retryCount) {
        ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.SendMsg");
        toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 2);
        toServiceMsg.extraData.putByte("cCmd", (byte) 3);
        toServiceMsg.extraData.putLong("dbid", dbKey);
        toServiceMsg.extraData.putByte("cKeyType", (byte) 0);
        toServiceMsg.extraData.putByte("cBodyType", msgType);
        toServiceMsg.extraData.putString("uToUin", toUin);
        toServiceMsg.extraData.putByteArray("vMsg", content);
        toServiceMsg.extraData.putLong("msgSeq", shmsgseq);
        toServiceMsg.extraData.putLong("timeOut", timeOut);
        toServiceMsg.extraData.putLong("startTime", netStartTime);
        toServiceMsg.extraData.putLong("shareID", wAppShareID);
        toServiceMsg.extraData.putInt("retryIndex", (int) retryCount);
        // The timeout is both stored in extras and applied to the message itself.
        toServiceMsg.setTimeout(timeOut);

        // RichNotify is set only for body types 1, 2 and 0x10.
        if (msgType == 1 || msgType == 2 || msgType == 0x10)
            toServiceMsg.extraData.putBoolean("RichNotify", true);
        return toServiceMsg;
    }

    public ToServiceMsg buildSendMsgWithObserver(String toUin, byte[] content, byte msgType,
                                                  long shmsgseq, long timeOut, long dbKey, long netStartTime, long wAppShareID, long retryCount,
                                                  MessageObserver observer) {
        ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.SendMsg", observer);
        toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 2);
        toServiceMsg.extraData.putByte("cCmd", (byte) 3);
        toServiceMsg.extraData.putLong("dbid", dbKey);
        toServiceMsg.extraData.putByte("cKeyType", (byte) 0);
        toServiceMsg.extraData.putByte("cBodyType", msgType);
        toServiceMsg.extraData.putString("uToUin", toUin);
        toServiceMsg.extraData.putByteArray("vMsg", content);
        toServiceMsg.extraData.putLong("msgSeq", shmsgseq);
        toServiceMsg.extraData.putLong("timeOut", timeOut);
        toServiceMsg.extraData.putLong("startTime", netStartTime);
        toServiceMsg.extraData.putLong("shareID", wAppShareID);
        toServiceMsg.extraData.putInt("retryIndex", (int) retryCount);

        toServiceMsg.extraData.putBoolean("RichNotify", true);
        toServiceMsg.setTimeout(timeOut);
        // Tags the request with its sequence as a string.
        toServiceMsg.addAttribute("_tag_LOGSTR", String.valueOf(shmsgseq));

        if (msgType == 1 || msgType == 2 || msgType == 0x10)
            toServiceMsg.extraData.putBoolean("RichNotify", true);
        return toServiceMsg;
    }

    // header: type 0x0004, length, 0x0804, sequence, content length, then the message elements
    private byte[] encodePullPacket(String content, long msgSequence, boolean isNewPrompt, byte irockType, byte irockId, short arkShowText) {
        ByteArrayOutputStream msgout = new ByteArrayOutputStream();

        short msgContentLen = 0;
        if (isNewPrompt)
            msgContentLen = encodeMsgElemsWithShort(content, msgout, irockType, irockId, arkShowText);
        else
            msgContentLen = encodeMsgElems(content, msgout);

        byte[] msgContent = msgout.toByteArray();

        // Length word covers everything after itself: 0x0804 (2) + sequence (4) + content length
        // (2) + content. With 20 content bytes, len = 28 and the buffer is 33.
        short len = (short) (8 + msgContent.length);
        // The extra 5 bytes are the leading 0x01, the type word and the length word, which len
        // does not count.
        byte[] buffer = new byte[len + 5];
        int position = 0;

        buffer[position++] = 0x01;
        PkgTools.Word2Byte(buffer, position, (short) 0x0004);
        position += 2;

        PkgTools.Word2Byte(buffer, position, len);
        position += 2;

        PkgTools.Word2Byte(buffer, position, (short) 0x0804);
        position += 2;

        PkgTools.DWord2Byte(buffer, position, msgSequence);
        position += 4;

        // This word is the value returned by the element encoder, not msgContent.length.
        PkgTools.Word2Byte(buffer, position, msgContentLen);
        position += 2;

        PkgTools.copyData(buffer, position, msgContent, msgContent.length);

        return buffer;
    }

    // header: type 0x0077, length, 0x0804, zero word, sequence, content length, then the message elements
    private byte[] encodeSendPacket(String content, long msgSequce, boolean isNewPrompt, byte irockType, byte irockId, short arkShowText) {
        ByteArrayOutputStream msgout = new ByteArrayOutputStream();

        short msgContentLen = 0;
        if (isNewPrompt)
            msgContentLen = encodeMsgElemsWithShort(content, msgout, irockType, irockId, arkShowText);
        else
            msgContentLen = encodeMsgElems(content, msgout);

        byte[] msgContent = msgout.toByteArray();

        // Length word covers 0x0804 (2) + zero dword (4) + sequence (4) + content length (2) +
        // content. With 20 content bytes, len = 32 and the buffer is 37.
        short len = (short) (12 + msgContent.length);
        // The extra 5 bytes are the leading 0x01, the type word and the length word, which len
        // does not count.
        byte[] buffer = new byte[len + 5];
        int position = 0;

        buffer[position++] = 0x01;
        PkgTools.Word2Byte(buffer, position, (short) 0x0077);
        position += 2;

        PkgTools.Word2Byte(buffer, position, len);
        position += 2;

        PkgTools.Word2Byte(buffer, position, (short) 0x0804);
        position += 2;

        PkgTools.DWord2Byte(buffer, position, 0L);
        position += 4;

        PkgTools.DWord2Byte(buffer, position, msgSequce);
        position += 4;

        PkgTools.Word2Byte(buffer, position, msgContentLen);
        position += 2;

        PkgTools.copyData(buffer, position, msgContent, msgContent.length);

        return buffer;
    }

    private void handleSyncMsgRsp(ToServiceMsg reqMsg, FromServiceMsg rsp, Object data) {
        // Marks a sync as pending before trying to fetch. If no fetch is running,
        // tryStartGetMsg(false) clears the flag at once. If one is in flight, the flag survives
        // and its final page calls syncMessages.
        synchronized (msgTypeCodes) {
            setNewMsgFlag(true);
        }

        if (isDebugGetMsgPB)
            getC2CMessagePb((byte) 1, null, 0, false, false, false);
        else
            getC2CMessage((byte) 1, null, 0, false, false, false);

        Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
        app.getApp().sendBroadcast(intent);
    }


    /**
     * Created on first use, then reused. The thread is started before getLooper because
     * HandlerThread.getLooper returns null for a thread that is not alive.
     */
    private AccostRequestHandler getWorkerHandler() {
        if (this.accostRequest == null) {
            if (handlerThread == null) {
                this.handlerThread = new HandlerThread("messagehandler_worker_thread");
                this.handlerThread.start();
            }
            this.accostRequest = new AccostRequestHandler(this, handlerThread.getLooper());
        }
        return accostRequest;
    }

    /**
     * Index i of each array describes the same message. A list that is null or empty adds no
     * arrays, and the request is sent even when both lists are empty.
     */
    private void delC2CMessage(ArrayList buddyMsgInfoList, ArrayList accostMsgInfoList) {
        ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.DelMsgV2");
        int pos;
        if ((buddyMsgInfoList != null) && (buddyMsgInfoList.size() > 0)) {
            long[] fromUinArray = new long[buddyMsgInfoList.size()];
            int[] msgTimeArray = new int[buddyMsgInfoList.size()];
            short[] msgSeqArray = new short[buddyMsgInfoList.size()];
            for (pos = 0; pos < buddyMsgInfoList.size(); ++pos) {
                fromUinArray[pos] = ((BuddyMsgEntry) buddyMsgInfoList.get(pos)).fromUin;
                msgTimeArray[pos] = ((BuddyMsgEntry) buddyMsgInfoList.get(pos)).msgTime;
                msgSeqArray[pos] = ((BuddyMsgEntry) buddyMsgInfoList.get(pos)).msgSeq;
                QLog.d("MessageHandler", "--->>delC2CMessage i: " + pos + " fromUin:" + fromUinArray[pos] + " msgTime: " + msgTimeArray[pos] + " msgSeq:" + msgSeqArray[pos]);
            }
            toServiceMsg.extraData.putLongArray("fromUin", fromUinArray);
            toServiceMsg.extraData.putIntArray("msgTime", msgTimeArray);
            toServiceMsg.extraData.putShortArray("msgSeq", msgSeqArray);
        }
        if ((accostMsgInfoList != null) && (accostMsgInfoList.size() > 0)) {
            long[] fromUinArray = new long[accostMsgInfoList.size()];
            long[] toUinArray = new long[accostMsgInfoList.size()];
            long[] msgIdArray = new long[accostMsgInfoList.size()];
            short[] msgTypeArray = new short[accostMsgInfoList.size()];
            for (pos = 0; pos < accostMsgInfoList.size(); ++pos) {
                fromUinArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).fromMid;
                toUinArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).toMid;
                msgIdArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).msgId;
                msgTypeArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).msgType;
                QLog.d("MessageHandler", "--->>delC2CMessage i: " + pos + " fromUin:" + fromUinArray[pos] + " msgId: " + msgIdArray[pos] + " msgType:" + msgTypeArray[pos]);
            }
            toServiceMsg.extraData.putLongArray("accostFromUin", fromUinArray);
            toServiceMsg.extraData.putLongArray("accostToUin", toUinArray);
            toServiceMsg.extraData.putLongArray("accostMsgId", msgIdArray);
            toServiceMsg.extraData.putShortArray("accostMsgType", msgTypeArray);
        }
        sendToService(toServiceMsg);
    }

    public void requestOffFilePack(String fromUin, BusinessObserver observer) {
        ToServiceMsg toserviceMsg = createServiceMsg("TransService.ReqOffFilePack", observer);

        toserviceMsg.extraData.putString("uin", fromUin);
        toserviceMsg.extraData.putInt("offfile_type", 1);
        toserviceMsg.extraData.putInt("retryIndex", 0);
        sendToService(toserviceMsg);
    }

    /**
     * Marks the C2C pull finished, lifts lastSeq to the temp sequence when that is higher, and
     * hands back a copy of the cached records. The cache list is cleared so later calls do not
     * return the same records again. Returns null when nothing is cached.
     */
    private ArrayList finishC2cResponse() {
        logVerbose("----------handleC2cMsgResponseFinished");
        messageCache.setC2cMsgFinished(true);
        int maxMsgTime = messageCache.getTempSeq();
        int lastSeq = messageCache.getLastSeq();
        QLog.d("MessageHandler", "handleC2cMsgResponseFinished: tempSeq: " + maxMsgTime + " lastSeq: " + lastSeq);
        if (maxMsgTime > lastSeq)
            messageCache.setLastSeq(maxMsgTime);
        ArrayList msgList = messageCache.getC2cMsgList();
        ArrayList ret = null;
        if ((msgList != null) && (msgList.size() > 0)) {
            ret = new ArrayList();
            ret.addAll(msgList);
            messageCache.clearC2cMsgList();
        }

        return ret;
    }

    private void getC2CMessage(byte channelType, byte[] attach, int cSyncFlag, boolean pullRoamMsg, boolean needNofityConversation, boolean newMsgInSync) {
        logVerbose("------>>getC2CMessage:cChannel:" + channelType + ",syncFlag:" + cSyncFlag + ",isPullRoamMsg:" + pullRoamMsg + ",newMsgInSync:" + newMsgInSync);

        // Only one fetch runs at a time. When one is already in flight, this call sends nothing
        // and is not queued.
        if (tryStartGetMsg(newMsgInSync)) {
            int onlineSyncFlag = 0;

            messageCache.setC2cMsgFinished(false);
            byte[] syncCookie = messageCache.getSyncCookie();
            if (!pullRoamMsg) {
                onlineSyncFlag = 1;
            }
            ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.GetMsgV4");
            logVerbose("--->>getC2CMessage lastSeq:" + messageCache.getLastSeq() + "cChannel: " + channelType + "vCookies: " + Arrays.toString(attach) + ",cSyncFlag:" + cSyncFlag + ",pullRoamMsg:" + pullRoamMsg + ",onlineSyncFlag:" + onlineSyncFlag);
            toServiceMsg.extraData.putInt("lastSeq", messageCache.getLastSeq());
            toServiceMsg.extraData.putByte("cChannel", channelType);
            toServiceMsg.extraData.putByteArray("vCookies", attach);
            toServiceMsg.extraData.putInt("cSyncFlag", cSyncFlag);
            toServiceMsg.extraData.putByteArray("vSyncCookie", syncCookie);
            toServiceMsg.extraData.putByte("onlineSyncFlag", (byte) onlineSyncFlag);
            toServiceMsg.extraData.putBoolean("needNofityConversation", needNofityConversation);
            sendToService(toServiceMsg);
        }
    }

    private void getC2CMessagePb(byte channelType, byte[] attach, int cSyncFlag, boolean pullRoamMsg, boolean needNofityConversation, boolean newMsgInSync) {
        logVerbose("<PbGetMsg><S>--->>getC2CMessage:cChannel:" + channelType + ",syncFlag:" + cSyncFlag + ",isPullRoamMsg:" + pullRoamMsg + ",newMsgInSync:" + newMsgInSync);

        // Same guard and extras as getC2CMessage. The request body is the protobuf below.
        if (tryStartGetMsg(newMsgInSync)) {
            messageCache.setC2cMsgFinished(false);

            byte[] syncCookie = messageCache.getSyncCookie();
            int onlineSyncFlag = 0;
            if (!pullRoamMsg) {
                onlineSyncFlag = 1;
            }

            ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.PbGetMsg");
            logVerbose("--->>getC2CMessage lastSeq:" + messageCache.getLastSeq() + "cChannel: " + channelType + "vCookies: " + Arrays.toString(attach) + ",cSyncFlag:" + cSyncFlag + ",pullRoamMsg:" + pullRoamMsg + ",onlineSyncFlag:" + onlineSyncFlag);
            toServiceMsg.extraData.putInt("lastSeq", messageCache.getLastSeq());
            toServiceMsg.extraData.putByte("cChannel", channelType);
            toServiceMsg.extraData.putByteArray("vCookies", attach);
            toServiceMsg.extraData.putInt("cSyncFlag", cSyncFlag);
            toServiceMsg.extraData.putByteArray("vSyncCookie", syncCookie);
            toServiceMsg.extraData.putByte("onlineSyncFlag", (byte) onlineSyncFlag);
            toServiceMsg.extraData.putBoolean("needNofityConversation", needNofityConversation);

            msg_svc.PbGetMsgReq syncRequest = new msg_svc.PbGetMsgReq();

            // The cookie field is left unset when no sync cookie is cached.
            if (null != syncCookie)
                syncRequest.setSyncCookie(ByteStringMicro.copyFrom(syncCookie));

            syncRequest.setSyncFlag(cSyncFlag);
            syncRequest.setRambleFlag(0);
            syncRequest.setContextFlag(1);
            syncRequest.setOnlineSyncFlag(onlineSyncFlag);
            syncRequest.setLatestRambleNumber(20);
            syncRequest.setOtherRambleNumber(3);

            toServiceMsg.putWupBuffer(syncRequest.toByteArray());
            sendPbReq(toServiceMsg);
        }
    }

    private void setGettingFlag(boolean getting) {
        synchronized (msgTypeCodes) {
            gettingMsgFlag = getting;
        }
    }

    private void resetGetMsgFlag() {
        QLog.d("MessageHandler", "----------resetGetMsgFlag ");
        gettingMsgFlag = false;
        hasPendingSync = false;
    }

    private void setNewMsgFlag(boolean pending) {
        hasPendingSync = pending;
    }

    private boolean hasNewMsg() {
        synchronized (msgTypeCodes) {
            QLog.d("MessageHandler", "----------handleMsgNew: " + hasPendingSync);
            return hasPendingSync;
        }
    }

    /**
     * Test and set happen under one lock, so two callers cannot both start a fetch. setGettingFlag
     * locks the same monitor again, which Java monitors allow. A started fetch replaces any
     * pending-sync flag with newMsgInSync.
     */
    private boolean tryStartGetMsg(boolean newMsgInSync) {
        synchronized (msgTypeCodes) {
            QLog.d("MessageHandler", "----------handleMsgGetting: " + gettingMsgFlag);
            if (gettingMsgFlag) {
                return false;
            } else {
                setGettingFlag(true);
                setNewMsgFlag(newMsgInSync);
                return true;
            }
        }
    }

    public void uploadOfflinePicture(String userUin, String toUin, String filename, long filesize, byte[] vFileMD5, BusinessObserver observer) {
        QLog.d("MessageHandler", "sendOfflinePicture  selfuin: " + userUin + " touin: " + toUin + " fileName: " + filename + " fileSize: " + filesize + " vFileMD5: " + HexUtil.bytes2HexStr(vFileMD5));
        // Nothing is sent when toUin is null or empty.
        if ((toUin != null) && (toUin.length() > 0)) {
            ToServiceMsg toServiceMsg = createServiceMsg("TransService.UploadPhoto", observer);
            toServiceMsg.extraData.putString("selfuin", userUin);
            toServiceMsg.extraData.putString("uin", toUin);
            toServiceMsg.extraData.putString("filename", filename);
            toServiceMsg.extraData.putLong("filesize", filesize);
            toServiceMsg.extraData.putByteArray("filemd5", vFileMD5);
            toServiceMsg.extraData.putInt("retryIndex", 0);
            sendToService(toServiceMsg);
        }
    }

    public void sendDiscussionText(final String toUin, String content, long shmsgseq, final boolean isNewPrompt,
                                     byte irockType, byte irockId, short arkShowText) {
        logDebug("discussion_send_text", "sendDiscussionMessage: : content:" + Utils.getLogColorContent(content) + ", to discussionUin: " + toUin + ",msgSeq:" + shmsgseq);

        // Checked once. Without network, the record is stored with extraflag 32768 and no send
        // handler is registered.
        boolean is_netsupo = NetworkUtil.isNetSupport(BaseApplication.getContext());
        String sendmsgstr = "";
        if (content != null) {
            try {
                // Java always supports UTF-8, so the catch is not reached. A null content leaves
                // the stored text empty. The stored text is the EmoWindow-encoded form, while the
                // senders get the raw content.
                sendmsgstr = new String(EmoWindow.encodeMsgBytes(content.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        MessageRecord record = new MessageRecord();
        // getSelfUin and toUin are parsed as longs here, so a non-numeric value throws
        // NumberFormatException before anything is stored.
        record.init(Long.valueOf(messageStore.getSelfUin()),
                Long.valueOf(toUin),
                Long.valueOf(messageStore.getSelfUin()),
                sendmsgstr,
                (int) MessageCache.getMessageCorrectTime(), -1000, 3000,
                shmsgseq);
        record.issend = 1;
        record.isread = true;
        if (!is_netsupo)
            record.extraflag = 32768;
        // Inserted before sending so every sender carries the row's dbid for later status updates.
        long dbid = messageStore.getRecordStore().insertRecord(record, messageStore.getSelfUin());

        if (is_netsupo) {
            SendMessageHandler smh = new SendMessageHandler();
            // The handler is keyed by shmsgseq. Nine senders are queued for the retry periods
            // below.
            registerSendHandler(shmsgseq, smh);
            {
                int i = 0;
                for (i = 0; i < 9; i++) {
                    smh.addSender(new DiscussionTextSender(this, toUin, content, shmsgseq, dbid,
                            isNewPrompt, irockType, irockId, arkShowText));
                }
                // three retry periods spread over 8 minutes
                for (i = 0; i < 3; i++) {
                    // With i = 0, 1, 2: startDelay is 480000, 318000 and 156000 ms, and interval
                    // is 0, 160000 and 320000 ms. Their sums are 480000, 478000 and 476000, so
                    // each later period ends 2 s earlier per step.
                    long startDelay = i == 0 ? 480000L : (3 - i) * 480000 / 3 - i * 2000;
                    long interval = 480000 * i / 3;
                    smh.addPeriod(interval, startDelay, "period");
                }
            }
        }
    }

    public void sendDiscussionMessage(String toUin, String content, byte msgType, long shmsgseq, long timeOut,
                               long dbid, long retryIndex, boolean isNewPrompt, byte irockType, byte irockId, short arkShowText) {
        long startTime = System.currentTimeMillis();

        ToServiceMsg toServiceMsg = buildSendMsg(toUin,
                encodeSendPacket(content, Long.valueOf(toUin).longValue(), isNewPrompt, irockType, irockId, arkShowText),
                msgType, shmsgseq, timeOut, dbid, startTime, 0L, retryIndex);

        QLog.d("MessageHandler", "<<<---sendDiscussionMessage" + " cmd["
                + toServiceMsg.getServiceCmd() + "] msgSeq["
                + toServiceMsg.extraData.getLong("msgSeq", 0L) + "]");
        sendToService(toServiceMsg);
    }

    private void sendDiscussionPacket(String toUin, byte[] body, byte type, long question, long timeout,
                                      long wAppShareID , long startNetTime , MessageObserver observer) {
        // The second user-data field is always 0 on this path.
        sendDiscussionPacketReq(toUin, body, type, question, timeout, wAppShareID, 0L, startNetTime, observer);
    }

    private void sendDiscussionPacketReq(final String toUin, final byte[] body, final byte msgType,
                                         final long msgSeq, final long timeOut, final long netUserSendData,
                                         final long wUSerData, final long startNetTime, MessageObserver observer) {
        SendMessageHandler smh = new SendMessageHandler();
        registerSendHandler(msgSeq, smh);
        {
            int i = 0;
            for (i = 0; i < 9; i++) {
                smh.addSender(new DiscussionPacketSender(this, toUin, body, msgType,
                        msgSeq, netUserSendData, wUSerData, observer));
            }
            // three retry periods spread over 8 minutes
            for (i = 0; i < 3; i++) {
                // Same schedule as sendDiscussionText: startDelay 480000/318000/156000 ms and
                // interval 0/160000/320000 ms for i = 0, 1, 2.
                long startDelay = i == 0 ? 480000L : (3 - i) * 480000 / 3 - i * 2000;
                long interval = 480000 * i / 3;
                smh.addPeriod(interval, startDelay, "period");
            }
        }
        QLog.d("MessageHandler", "--->>send discussion message req");
    }

    private void setMsgStatusPlain(long fromuin, long shmsgseq) {
        messageStore.getRecordStore().updateRecordStatus(fromuin, 0, shmsgseq);
    }

    private void setMsgStatusOnline(long dbKey, long shmsgseq) {
        messageStore.getRecordStore().updateRecordStatus(Long.valueOf(dbKey).longValue(), 1, shmsgseq);
    }

    private void setMsgStatusTimeout(long dbKey, long shmsgseq) {
        messageStore.getRecordStore().updateRecordStatus(dbKey, 3000, shmsgseq);
    }

    private void handleGetC2cMsgResp(ToServiceMsg reqMsg, FromServiceMsg rsp, SvcResponseGetMsgV2 msgResp) {
        String logString = (String) rsp.getAttribute("_tag_LOGSTR");

        boolean isPullRoam = false;
        // A null body or any nonzero reply code is dispatched as a service error. Nothing from the
        // response is applied.
        if ((msgResp == null) || (msgResp.cReplyCode != 0)) {
            dispatchServiceError(reqMsg, rsp);
        } else {
            logVerbose("--->>handleGetC2CMessageResp ssoSeq:" + reqMsg.getRequestSsoSeq() + " msgStruct.cReplyCode: " + msgResp.cReplyCode);
            // Falls back to the login uin when the response carries no uin.
            Long fromUin = rsp.getUin() == null ? Long.valueOf(app.getCurrentAccountUin())
                    : Long.valueOf(rsp.getUin());

            byte moreMsg = msgResp.cMoreMsg;
            byte[] vCookies = msgResp.vCookies;

            ArrayList accostMsg = msgResp.vAccostMsg;
            ArrayList uinPairMsg = msgResp.vUinPairMsg;

            ArrayList buddyMsgInfoList = new ArrayList();
            ArrayList accostMsgInfoList = new ArrayList();
            ArrayList recordList = new ArrayList();

            // A successful response resets this retry counter.
            retryCount3 = 0;
            byte onlineSyncFlag = reqMsg.extraData.getByte("onlineSyncFlag");
            boolean needNofityConversation = reqMsg.extraData.getBoolean("needNofityConversation", true);
            // onlineSyncFlag was set to 1 only when the request did not pull roam messages, so 0
            // means a roam pull.
            if (onlineSyncFlag > 0) {
                isPullRoam = false;
            } else {
                isPullRoam = true;
            }
            logVerbose("----------handleGetC2CMessageResp moreMsg: " + moreMsg + "channelType: 0cSyncFlag:" + msgResp.cSyncFlag + ",isPullRoam:" + isPullRoam + "uinPairMsg size:" + uinPairMsg.size());

            byte bUnreliable;
            // bUnreliable is 0 only when cSyncFlag is at least 2, there are no more messages and
            // no cookies came back. Bit 0x2 marks returned cookies. With cSyncFlag 1, moreMsg 0
            // and cookies present, the value is 3. A nonzero value is sent as the channel of the
            // next page.
            if ((msgResp.cSyncFlag >= 2) && (moreMsg == 0))
                bUnreliable = 0;
            else {
                bUnreliable = 1;
            }

            if ((vCookies != null) && (vCookies.length > 0)) {
                bUnreliable = (byte) (bUnreliable | 0x2);
            }
            long uLastReadTime = 0L;

            for (int i = 0; i < uinPairMsg.size(); ++i) {
                UinPairMsg pairMsg = (UinPairMsg) uinPairMsg.get(i);
                // Assigned before the empty check, so after the loop this holds the last pair's
                // read time, even for an empty pair. That value is what accost handling receives.
                uLastReadTime = pairMsg.uLastReadTime;
                ArrayList msgInfos = pairMsg.vMsgInfos;

                QLog.d("MessageHandler", "----------handleGetC2CMessageResp pkgPeerUin:" + pairMsg.lPeerUin);
                if ((msgInfos == null) || (msgInfos.size() <= 0))
                    continue;
                // Uses the first entry as received, before the sort.
                refreshFriendStatus(((SvcGetMsgInfo) msgInfos.get(0)).lFromUin);
                QLog.d("MessageHandler", "----------handleGetC2CMessageResp pkgPeerUin:" + pairMsg.lPeerUin + "msgInfos size: " + msgInfos.size() + ",uMsgCompleted:" + pairMsg.uMsgCompleted);
                boolean msgCompleted = pairMsg.uMsgCompleted != 0;

                // After sorting, entry 0 gives the pull time recorded for a peer whose messages
                // are not complete.
                Collections.sort(msgInfos, new MsgInfoTimeComparator(this));

                handleBuddyMessages(fromUin.longValue(), pairMsg.lPeerUin, msgInfos, buddyMsgInfoList,
                        pairMsg.uLastReadTime, msgCompleted, isPullRoam, logString);

                logVerbose("handleGetC2CMessageResp " + pairMsg.uMsgCompleted + ",mintime=" + ((SvcGetMsgInfo) msgInfos.get(0)).uMsgTime);
                if (!msgCompleted) {
                    messageCache.setPeerPullTime(pairMsg.lPeerUin, ((SvcGetMsgInfo) msgInfos.get(0)).uMsgTime,
                            0L);
                }

            }

            if ((accostMsg != null) && (accostMsg.size() > 0)) {
                QLog.d("MessageHandler", "----------handleGetC2CMessageResp accostMsg size: " + accostMsg.size());
                handleGetAccostMessageResp(fromUin.longValue(), accostMsg, accostMsgInfoList, uLastReadTime, logString);
            }

            // Overwritten on every page. finishC2cResponse later raises it to the cached temp
            // sequence if that is larger, and never lowers it.
            messageCache.setLastSeq(msgResp.uMsgTime);
            messageCache.setSyncCookie(msgResp.vSyncCookie);
            logVerbose("handleGetC2CMessageResp setlastSeq: " + msgResp.uMsgTime);
            // Cleared before the follow-up request so tryStartGetMsg can start the next page.
            setGettingFlag(false);
            // A pending sync carries over to the next page only for roam pulls. Otherwise the next
            // tryStartGetMsg resets it to false.
            boolean newMsgInSync = (isPullRoam) && (hasNewMsg());
            if (bUnreliable > 0)
                getC2CMessage(bUnreliable, vCookies, msgResp.cSyncFlag, isPullRoam, needNofityConversation, newMsgInSync);
            else {
                QLog.d("MessageHandler", "handleGetC2CMessageResp final resp of getC2CMesg");
                if (hasNewMsg()) {
                    QLog.d("MessageHandler", "handleGetC2CMessageResp handleMsgNew()");
                    syncMessages(false);
                }
                ArrayList msgList = finishC2cResponse();
                if ((msgList != null) && (msgList.size() > 0)) {
                    Iterator it = msgList.iterator();
                    while (it.hasNext()) {
                        MessageRecord record = (MessageRecord) it.next();
                        // Records already known are dropped before saving.
                        if (isDuplicateRecord(record))
                            continue;
                        recordList.add(record);
                    }
                }

                if (recordList.size() > 0) {
                    messageStore.getRecordStore().saveRecords(recordList, String.valueOf(fromUin),
                            hasUnreadMessage(recordList) && messageStore.needNotify());
                    if (hasUnreadMessage(recordList)) {
                        reportResultDetailed("handleGetC2CMessageResp", 1000, true, null, recordList.size(), true);
                    } else {
                        reportResult(1000, true, (Object) null);
                    }
                    // 4001 is reported on every final page, with or without records. 1000 is
                    // reported only when records were saved.
                    reportResult(4001, true, (Object) null);

                    downloadPicsForRecords(recordList);
                } else
                    reportResult(4001, true, (Object) null);


            }

            // Runs for every page, final or not, so accost entries handled in this page are
            // deleted on the server right away.
            if (accostMsgInfoList.size() > 0)
                delC2CMessage(null, accostMsgInfoList);
        }
    }

  /**
   * 消息管理
   * 此模块负责消息收发
   */

    AccostRequestHandler accostRequestHandler;

    private boolean statusFlag;

    private byte channelFlag;

    private boolean syncFlag;

    private int countLimit;

    private int counter;

    private int sendCount;


    // 一个消息包,可能包含多条消息,我们把他拆成单独的消息,分别存储
    private ArrayList analysisC2CPicMessage(AppShareMsgTask buddyMsg, long friendType, boolean isSyncMsg, ArrayList marketfaceinfos) {
        // The duplicate check is always on here, and isSyncMsg is passed as inmyScoreMall, so
        // picture records from sync messages get issend 2.
        return analysisC2CPicMessage(buddyMsg, friendType, true, isSyncMsg, marketfaceinfos);
    }

    //积分商城表情特殊处理
    private MarketFaceMessageRecord analysisMarketFaceMessage(AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase, byte[] messageContent, long index) {
        if (buddyMsg == null) {
            return null;
        }
        long senderuin = buddyMsg.senderUin;
        long frienduin = buddyMsg.friendUin;
        MarketFaceMessageRecord buddyRecord;
        MarkFaceMessage markFaceMessage = MessagePkgUtils.getMarkFaceMessage(messageContent);
        if (markFaceMessage == null) {
            return null;
        }
        markFaceMessage.index = (int) index;
        buddyRecord = new MarketFaceMessageRecord();
        // The text stored is currentMsg, the field last set by createTextMessageRecord, so it
        // holds the most recently decoded text segment of this or an earlier message.
        buddyRecord.init(friendType, frienduin, senderuin, this.currentMsg, buddyMsg.msgTime, -2007, buddyMsg.msgFlag, buddyMsg.msgSeq);
        buddyRecord.shmsgseq = buddyMsg.shMsgSeq;
        buddyRecord.msgUid = buddyMsg.msgUid;
        buddyRecord.mMarkFaceMessage = markFaceMessage;
        try {

            // If serialization throws, the record is still returned, just without msgData.
            buddyRecord.msgData = MessagePkgUtils.getBytesFromObject(markFaceMessage);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (compareDatabase && isDuplicateRecord(buddyRecord)) {
            return null;
        }
        return buddyRecord;
    }


    // 一个消息包,可能包含多条消息,我们把他拆成单独的消息,分别存储
    private ArrayList analysisC2CPicMessage(AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase, boolean inmyScoreMall, ArrayList marketfaceinfos) {
        byte[] msg = buddyMsg.msgContent;
        ArrayList result = new ArrayList();
        // Three buffers hold, in turn, the pending text, the bytes handed to picture decoding, and
        // a scratch copy used only to measure a tag.
        ByteArrayOutputStream chatMsg = new ByteArrayOutputStream();
        ByteArrayOutputStream pictureMsg = new ByteArrayOutputStream();
        ByteArrayOutputStream imageDataBuffer = new ByteArrayOutputStream();
        int imageDataLen = 0;
        boolean hasMarketfaceinfos = false; //是否有表情 默认无
        boolean subfortMessage = false;  // 正在跳过表情后面 [ ] 里的文字
        boolean isMayhaveMF = false; // 可能涉及到表情
        int curMfIndex = 0;
        if (marketfaceinfos != null && marketfaceinfos.size() > 0) {
            hasMarketfaceinfos = true;
        }

        for (int i = 0; i < msg.length; ++i) {
            // Byte 22 only marks a possible image tag. If getImageTagLength returns 0 or less, the
            // byte falls through and is treated as ordinary content.
            if (msg[i] == 22) {
                imageDataBuffer.write(msg, i, msg.length - i);
                imageDataLen = getImageTagLength(imageDataBuffer.toByteArray(), imageDataBuffer.size());
                imageDataBuffer.reset();
                if (imageDataLen > 0) {
                    pictureMsg.write(msg, i, msg.length - i);
                    // Skips the whole tag. With the tag at i = 5 and length 10, i becomes 14 and
                    // the loop's ++i resumes at 15, the first byte after the tag.
                    i += imageDataLen - 1; // 循环的 ++i 再补上最后的 1

                    // Text gathered before the tag becomes its own record first, so records keep
                    // the order of the original message.
                    if (chatMsg.size() > 0) {
                        MessageRecord buddyRecord;
                        buddyRecord = createTextMessageRecord(chatMsg, buddyMsg, friendType, compareDatabase);
                        if (buddyRecord != null) {
                            result.add(buddyRecord);

                            logDebug("buddy_receive_text", "Received buddy message: " + buddyRecord.msg);
                            logVerbose("----------analysisC2CPicMessage text friendUin: " + buddyRecord.frienduin
                                    + " msgType: " + buddyRecord.msgtype
                                    + " friendType: " + buddyRecord.istroop
                                    + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq
                                    + " msgContent: " + buddyRecord.getLogColorContent());
                        }
                        chatMsg.reset();
                    }
                    MessageRecord buddyRecord;
                    buddyRecord = saveC2CPicMessage(pictureMsg, buddyMsg, friendType, compareDatabase, inmyScoreMall);
                    if (buddyRecord != null) {
                        result.add(buddyRecord);

                        logDebugMsg(
                                "----------analysisC2CPicMessage pic friendUin: " + buddyRecord.frienduin
                                        + " msgType: " + buddyRecord.msgtype
                                        + " friendType: " + buddyRecord.istroop
                                        + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq,
                                " msgContent: " + buddyRecord.getLogColorContent());
                    }
                    pictureMsg.reset();
                    continue;
                }
            }
            if (hasMarketfaceinfos) {
                // insertIdx is compared with the byte offset in msgContent. Faces are matched in
                // list order, so each face's insertIdx has to be reached before the next face can
                // match. An offset inside a skipped image tag is never reached here.
                if (curMfIndex < marketfaceinfos.size() && i == ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).insertIdx) {
                    MessageRecord buddyRecord;
                    long index = 0;
                    if (chatMsg.size() > 0) {
                        buddyRecord = createTextMessageRecord(chatMsg, buddyMsg, friendType, compareDatabase);
                        if (buddyRecord != null) {
                            result.add(buddyRecord);
                            logDebug("buddy_receive_text", "Received buddy message: " + buddyRecord.msg);
                            logDebugMsg(
                                    "----------analysisC2CPicMessage text friendUin: " + buddyRecord.frienduin
                                            + " msgType: " + buddyRecord.msgtype
                                            + " friendType: " + buddyRecord.istroop
                                            + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq,
                                    " msgContent: " + buddyRecord.getLogColorContent());
                        }
                        chatMsg.reset();
                    }

                    {
                        index = ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).insertIdx;
                        buddyRecord = analysisMarketFaceMessage(buddyMsg, friendType, compareDatabase, ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).marketFaceBuff, index);
                    }

                    if (buddyRecord != null) {
                        result.add(buddyRecord);
                    }
                    curMfIndex++;
                    // The next '[' after a face starts the skip of its bracketed text, which is
                    // dropped up to and including the matching ']'.
                    isMayhaveMF = true;
                }
            }
            // 表情特殊处理 表情后面的 [ ] 及其中的文字不算正文
            if (isMayhaveMF && msg[i] == '[') {
                subfortMessage = true;
                isMayhaveMF = false;
                continue;
            }
            if (subfortMessage) {
                if (msg[i] == ']') subfortMessage = false;
                continue;
            }
            chatMsg.write(msg[i]);
        }

        // Text after the last picture or face is flushed here. A message with no tags and no faces
        // produces a single text record.
        if (chatMsg.size() > 0) {
            MessageRecord buddyRecord;
            buddyRecord = createTextMessageRecord(chatMsg, buddyMsg, friendType, compareDatabase);
            if (buddyRecord != null) {
                result.add(buddyRecord);
                logDebug("buddy_receive_text", "Received buddy message: " + buddyRecord.msg);
                logVerbose("----------handleGetBuddyMessageResp analysisC2CPicMessage text friendUin: " + buddyRecord.frienduin
                        + " msgType: " + buddyRecord.msgtype
                        + " friendType: " + buddyRecord.istroop
                        + " buddyMsg.shMsgSeq: " + buddyRecord.shmsgseq
                        + " msgContent: " + buddyRecord.getLogColorContent());
            }
            chatMsg.reset();
        }
        // Faces whose offset was never reached during the scan are appended after all text and
        // pictures. Null entries are skipped here.
        if (hasMarketfaceinfos && curMfIndex != marketfaceinfos.size()) { // 如果还存在 额外的表情异常
            MessageRecord buddyRecord;
            long index = 0;
            for (; curMfIndex < marketfaceinfos.size(); curMfIndex++) {
                if (marketfaceinfos.get(curMfIndex) != null) {
                    index = ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).insertIdx;
                    buddyRecord = analysisMarketFaceMessage(buddyMsg, friendType, compareDatabase, ((MarketFaceInfo) (marketfaceinfos.get(curMfIndex))).marketFaceBuff, index);
                    if (buddyRecord != null) {
                        result.add(buddyRecord);
                    }
                }
            }

        }
        return result;
    }

    // 把推送来的图片数据写到缩略图路径, 返回图片路径, 失败返回 null
    private String saveFile(String fileName, byte[] buff) {
        if (buff == null || buff.length == 0) {
            QLog.d("MessageHandler", "saveFile buff is null");
            return null;
        }
        QLog.d("MessageHandler", "saveFile buff size : " + buff.length);
        String dirPath = AppConstants.SDCARD_PATH + app.getAccount() + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dirPath + fileName + ".jpg";
        // ret.serverPath comes from the message and can contain path parts like "..". If the
        // resolved file would land outside the account directory, a timestamp name is used
        // instead.
        if (!isInsideDir(dir, new File(path))) {
            QLog.d("MessageHandler", "saveFile fileName outside dir, use time name");
            path = dirPath + FileMsg.getTransFileDateTime() + ".jpg";
        }
        // The bytes go to the thumbnail path derived from path, but path itself is what gets
        // returned and embedded in the message content.
        String thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(path));
        File thumbFile = new File(thumbPath);
        FileOutputStream fileStream = null;
        try {
            try {
                if (!thumbFile.exists()) {
                    thumbFile.createNewFile();
                }
                fileStream = new FileOutputStream(thumbFile);
                fileStream.write(buff);
                fileStream.flush();
                return path;
            } catch (Exception e) {
                if (fileStream != null) {
                    try {
                        fileStream.close();
                    } catch (Exception e1) {
                        QLog.d("MessageHandler", "fileStream close exception");
                    }
                    // Cleared so the finally block does not close this stream a second time.
                    fileStream = null;
                }
                // 写入失败, 换用以时间命名的文件再试一次
                path = dirPath + FileMsg.getTransFileDateTime() + ".jpg";
                String retryThumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(path));
                File retryFile = new File(retryThumbPath);
                try {
                    if (!retryFile.exists()) {
                        retryFile.createNewFile();
                    }
                    fileStream = new FileOutputStream(retryFile);
                    fileStream.write(buff);
                    fileStream.flush();
                    return path;
                } catch (Exception e1) {
                    return null;
                }
            }
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (Exception e) {
                    QLog.d("MessageHandler", "fileStream close exception");
                }
            }
        }
    }

    // 判断文件是否位于目录之内
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirCanonical = dir.getCanonicalPath();
            String fileCanonical = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/sd/ab" from matching the directory
            // "/sd/a".
            String prefix = dirCanonical.endsWith(File.separator) ? dirCanonical : dirCanonical + File.separator;
            return fileCanonical.startsWith(prefix);
        } catch (IOException e) {
            // An unresolvable path counts as outside, which sends saveFile to the timestamp name.
            return false;
        }
    }

    private MessageRecord saveC2CPicMessage(ByteArrayOutputStream pictureMsg, AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase, boolean inmyScoreMall) {
        boolean isPushPic = false;
        if (buddyMsg == null) {
            return null;
        }
        long senderuin = buddyMsg.senderUin;
        long frienduin = buddyMsg.friendUin;
        Map picDataMap = buddyMsg.picDataMap;
        new BuddyTransfileProcessor$C2CPicMsgParseResult();
        MessageRecord buddyRecord = new MessageRecord();
        // The bytes run from the image tag to the end of the whole message, not just the tag, and
        // are decoded from their start.
        BuddyTransfileProcessor$C2CPicMsgParseResult ret = BuddyTransfileProcessor.decodeOffLinePic(pictureMsg.toByteArray(), true);
        // An action message needs both appShareId above 0 and a non-empty actionUrl. Otherwise a
        // shared picture is handled as a plain picture.
        boolean isActionMsg = buddyMsg != null && buddyMsg.appShareId > 0L && ret.actionUrl != null && !"".equals(ret.actionUrl);
        QLog.d("MessageHandler", "----------saveC2CPicMessage ret.repeatIndex: " + ret.repeatIndex
                + " ret.serverPath: " + ret.serverPath
                + " ret.actionUrl: " + ret.actionUrl
                + "ret.fileSize:" + ret.fileSize
                + ",ret.fileName:" + ret.fileName);
        int msgType;
        String content;
        // A repeated picture points by position into pendingRecords. An index past the end or a
        // null entry yields no record.
        if (ret.repeatIndex >= 0) {
            // 重复的图片, 取之前保存的内容
            if (pendingRecords.size() <= ret.repeatIndex) {
                return null;
            }
            content = (String) pendingRecords.get(ret.repeatIndex);
            if (content == null) {
                return null;
            }
            msgType = -2000;
            isPushPic = false;
        } else {
            if (isActionMsg) {
                // -3004 and -3005 are kept as they arrive, and any other type becomes -3000. Only
                // -3005 triggers the share app id check.
                if (buddyMsg.msgType == -3004) {
                    msgType = -3004;
                } else if (buddyMsg.msgType == -3005) {
                    msgType = -3005;
                    requestShareAppIdInfo(new ArrayList(Collections.singletonList(String.valueOf(AppShareIDUtil.shareID2sdkID(buddyMsg.appShareId)))));
                } else {
                    msgType = -3000;
                }
                content = ActionMsgUtil.encode(ret.content, ret.actionUrl, buddyMsg.appShareId, buddyMsg.actionExtra);
            } else {
                PicTransferMode mode = getPicTransferMode(picDataMap != null);
                // The local copy is used only when the data was pushed with the message, the mode
                // agrees, and the map holds this server path.
                if (picDataMap != null && mode == PicTransferMode.SERVER_CLIENT_AGREEMENT && ret.serverPath != null
                        && picDataMap.containsKey(ret.serverPath)) {
                    // 图片数据随消息推送过来, 直接存到本地
                    byte[] picData = (byte[]) picDataMap.get(ret.serverPath);
                    QLog.d("C2CRcvPic0", "c2c recv pic push");
                    String localPath = saveFile(ret.serverPath, picData);
                    QLog.d("MessageHandler", "----------saveC2CPicMessage localPath: " + localPath);
                    // If saving fails, the server content is kept, but isPushPic stays true.
                    content = localPath != null
                            ? TransfileUtile.makeTransFileProtocolData(localPath, ret.fileSize, 1, false, ret.serverPath)
                            : ret.content;
                    isPushPic = true;
                    msgType = -2000;
                } else {
                    content = ret.content;
                    msgType = -2000;
                }
            }
            // This runs before the duplicate check, so a later repeatIndex still resolves to this
            // picture even when its own record is dropped as a duplicate. Only first occurrences
            // are added, so index n is the n-th distinct picture in this handler's list.
            pendingRecords.add(content);
        }
        buddyRecord.init(friendType, frienduin, senderuin, content, buddyMsg.msgTime, msgType, buddyMsg.msgFlag, buddyMsg.msgSeq);
        // shmsgseq and msgUid are copied separately because init does not take them. Every record
        // type here copies them the same way.
        buddyRecord.shmsgseq = buddyMsg.shMsgSeq;
        buddyRecord.msgUid = buddyMsg.msgUid;
        // issend 2 is set only on picture records. Text and face records built from the same
        // message keep their default.
        if (inmyScoreMall) {
            buddyRecord.issend = 2;
        }
        if (compareDatabase && isDuplicateRecord(buddyRecord)) {
            return null;
        }
        if (!isPushPic) {
            QLog.d("C2CRcvPic0", "c2c recv pic normal");
        }
        logDebugMsg("----------saveC2CPicMessage after analysis friendUin: " + frienduin
                        + " msgType: " + msgType
                        + " shMsgSeq: " + buddyRecord.shmsgseq,
                " msgContent: " + Utils.getLogColorContent(content));
        return buddyRecord;
    }

    private MessageRecord createTextMessageRecord(ByteArrayOutputStream chatMsg, AppShareMsgTask buddyMsg, long friendType, boolean compareDatabase) {
        if (buddyMsg == null) {
            return null;
        }
        long senderuin = buddyMsg.senderUin;
        long frienduin = buddyMsg.friendUin;
        try {
            // This also sets the shared currentMsg that analysisMarketFaceMessage stores as a
            // face's text. If decoding throws, the previous value is kept.
            currentMsg = new String(EmoWindow.encodeEmo(chatMsg.toByteArray()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 分享消息中以换行开头的文字不生成记录
        if (buddyMsg != null && buddyMsg.appShareId > 0L && currentMsg.startsWith("\n")) {
            return null;
        }
        MessageRecord buddyRecord = new MessageRecord();
        // -1000 is the text record type. Pictures use -2000, share actions -3000 to -3005, and
        // faces -2007.
        buddyRecord.init(friendType, frienduin, senderuin, currentMsg, buddyMsg.msgTime, -1000, buddyMsg.msgFlag, buddyMsg.msgSeq);
        buddyRecord.shmsgseq = buddyMsg.shMsgSeq;
        buddyRecord.msgUid = buddyMsg.msgUid;
        if (compareDatabase && isDuplicateRecord(buddyRecord)) {
            return null;
        }
        return buddyRecord;
    }

    private void handlePushReadedNotify(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcRequestPushReadedNotify pushReadedNotify) {
        List<Object> broadCastList = new ArrayList<Object>();
        logVerbose("handlePushReadedNotify" + pushReadedNotify.vC2CReadedNotify + "," + pushReadedNotify.vGroupReadedNotify + "," + pushReadedNotify.vDisReadedNotify);


        QLog.d("MessageHandler", "handlePushReadedNotify vC2CReadedNotify=" + pushReadedNotify.vC2CReadedNotify);
        QLog.d("MessageHandler", "handlePushReadedNotify vGroupReadedNotify=" + pushReadedNotify.vGroupReadedNotify);
        QLog.d("MessageHandler", "handlePushReadedNotify vDisMsgReadedNotify=" + pushReadedNotify.vDisReadedNotify);


        // C2C, group and discussion notifies update read state with kinds 0, 1 and 3000
        // respectively.
        if (pushReadedNotify.vC2CReadedNotify != null && pushReadedNotify.vC2CReadedNotify.size() > 0) {
            broadCastList.addAll(pushReadedNotify.vC2CReadedNotify);
            C2CMsgReadedNotify msg;
            for (int i = 0; i < pushReadedNotify.vC2CReadedNotify.size(); i++) {
                msg = (C2CMsgReadedNotify) pushReadedNotify.vC2CReadedNotify.get(i);
                QLog.d("C2CMsgReadedNotify", "curFriendUin is " + msg.lPeerUin
                        + ", lLastReadTime  is " + msg.lLastReadTime);
                String friendUin = String.valueOf(msg.lPeerUin);
                // Keyed by the peer uin as a string, with the peer's last read time as the value.
                app.getMessageFacade().updateReaded(friendUin, 0, msg.lLastReadTime);
                app.getMessageFacade().setC2CReadedTime(friendUin, msg.lLastReadTime);
            }
        }
        if (pushReadedNotify.vGroupReadedNotify != null && pushReadedNotify.vGroupReadedNotify.size() > 0) {
            broadCastList.addAll(pushReadedNotify.vGroupReadedNotify);
            GroupMsgReadedNotify msg;
            for (int i = 0; i < pushReadedNotify.vGroupReadedNotify.size(); i++) {
                msg = (GroupMsgReadedNotify) pushReadedNotify.vGroupReadedNotify.get(i);

                QLog.d("GroupMsgReadedNotify", "lGroupCode is " + msg.lGroupCode
                        + ", lMemberSeq  is " + msg.lMemberSeq);
                String friendUin = String.valueOf(msg.lGroupCode);
                app.getMessageFacade().updateReaded(friendUin, 1, msg.lMemberSeq);
                app.getMessageFacade().setGroupReadedSeq(friendUin, msg.lMemberSeq);
            }
        }
        if (pushReadedNotify.vDisReadedNotify != null && pushReadedNotify.vDisReadedNotify.size() > 0) {
            broadCastList.addAll(pushReadedNotify.vDisReadedNotify);
            DisMsgReadedNotify msg;
            for (int i = 0; i < pushReadedNotify.vDisReadedNotify.size(); i++) {
                msg = (DisMsgReadedNotify) pushReadedNotify.vDisReadedNotify.get(i);
                QLog.d("DisMsgReadedNotify", "lDisUin is " + msg.lDisUin
                        + ", lMemberSeq  is " + msg.lMemberSeq);
                String friendUin = String.valueOf(msg.lDisUin);
                // The read-state update here uses lDisMsgSeq, while the stored discussion seq
                // below uses lMemberSeq.
                app.getMessageFacade().updateReaded(friendUin, 3000, msg.lDisMsgSeq);
                app.getMessageFacade().setDiscussionReadedSeq(friendUin, msg.lMemberSeq);
            }
        }
        // One broadcast carries the raw notify objects of all three kinds in C2C, group,
        // discussion order. Nothing is sent when every list is empty or null.
        if (broadCastList != null && broadCastList.size() > 0) {
            notifyUI(6004, true, broadCastList.toArray());
        }

    }

    public void requestShareAppIdInfo(ArrayList appIdList) {
        if (appIdList == null || appIdList.size() <= 0) {
            return;
        }

        ArrayList<GetResourceReqInfo> list = new ArrayList<GetResourceReqInfo>();
        GetResourceReqInfo reqInfo = null;
        // Elements are cast to String, so a non-String entry throws ClassCastException.
        for (String keyAppId : (ArrayList<String>) appIdList) {
            AppShareID card = getAppShareId(keyAppId);
            // 一天内更新过的不再请求
            if (card != null && System.currentTimeMillis() - card.updateTime < 86400000L) {
                continue;
            }
            // seenKeys lasts as long as this handler, so each id is requested at most once, even
            // when the request fails or the id repeats within the list.
            if (seenKeys.add(keyAppId)) {
                reqInfo = new GetResourceReqInfo();
                reqInfo.uiResID = 0;
                reqInfo.strPkgName = keyAppId;
                reqInfo.uiCurVer = 0;
                reqInfo.sResType = 4; // 固定为4
                reqInfo.sLanType = 0;
                reqInfo.sReqType = 1;
                list.add(reqInfo);
                QLog.d("share_appid", "Request list add appid = " + keyAppId);
            }

        }
        // No request is sent when every id was fresh or already seen.
        if (list.size() > 0) {
            ConfigUtil.getShareAppIDInfo(app, app.getAccount(), list);
        }
    }
    private HashMap map;
    private boolean flag;
    private ArrayList list;
    private byte byteValue;
    private int intValue;
    private int otherIntValue;
    private int mutableIntValue;

    /**
     * 收到msgtype210的一些特定的业务push消息以后，根据content的类型，做相应
     * 的处理。比如修改群名称，修改好友签名等。
     * @param content
     */
    private void handleCardPush(byte[] content)
    {
        // A null payload is ignored.
        if (content == null)
        {
            return;
        }
        SubMsgType0x27.MsgBody cardPush = null;
        // A body that fails to parse is logged, and the whole push is dropped. Nothing from it is
        // applied.
        try {
            cardPush = SubMsgType0x27.MsgBody.parseFrom(content);
            if (cardPush == null) {
            	return;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }
        List<SubMsgType0x27.ForwardBody> forwards = cardPush.getForwardBodies();
        for (SubMsgType0x27.ForwardBody card : forwards) {
            // Op type 1 bodies carry no content and are skipped. Bodies without a msg type are
            // skipped as well, and unknown msg types fall through to the default case.
            if (card.hasOpType() && card.getOpType() == 1) {
                QLog.d("cardpush", "push a no content，如何处理？");
                continue;
            }
            if (!card.hasMsgType()) {
            	continue;
            }
            // The friend manager is fetched once for each forward body, and every case below uses
            // it.
            FriendsManagerImp fmi = (FriendsManagerImp) app.getManager("FRIEND_MANAGER");
            switch (card.getMsgType()) {
            case 0: // AddGroup
                if(card.hasAddGroup()){ // AddGroup                   
                    SubMsgType0x27.AddGroup addGroup = (SubMsgType0x27.AddGroup)card.getAddGroup();
                    Groups group = new Groups();
                    if (addGroup.hasGroupId()) {
                        group.group_id = addGroup.getGroupId();
                    }
                    if (addGroup.hasGroupName()) {
                        group.group_name = addGroup.getGroupName().toStringUtf8();
                    }
                    if (addGroup.hasSortId()) {
                        // The sort id is narrowed to a byte, so 200 is stored as -56. The group id
                        // and name keep their defaults when absent.
                        group.seqid = (byte)addGroup.getSortId();
                    }
                    QLog.d("cardpush", "push a AddGroup  = id:" + group.group_id + " name : " + group.group_name + " sortid: " + group.seqid);
                    fmi.saveGroup(group);
                    //notify
                    friendlist.AddGroupResp  addGroupResp = new AddGroupResp();
                    addGroupResp.dwToUin = Long.valueOf(app.getCurrentUin());
                    // The narrowed sort id fills both dwSequence and cSortId, and cGroupId is the
                    // group id cut to one byte.
                    addGroupResp.dwSequence = group.seqid;
                    addGroupResp.cGroupId = (byte)group.group_id;
                    addGroupResp.cSortId = group.seqid;
                    GroupActionResp ga = new GroupActionResp(0, "", addGroupResp);
                    app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(18, true, ga);
                }
                break;
            case 1: // DelGroup
                if(card.hasDelGroup()){
                    SubMsgType0x27.DelGroup delGroup = (SubMsgType0x27.DelGroup)card.getDelGroup();
                    if(delGroup.hasGroupId()){
                        //notify
                        Groups groups = fmi.getGroup("" + delGroup.getGroupId());
                        QLog.d("cardpush", "push a DelGroup  = id:" + delGroup.getGroupId());
                        DelGroupResp delGroupResp  = new DelGroupResp();
                        delGroupResp.dwToUin = Long.valueOf(app.getCurrentUin());
                        delGroupResp.dwSequence = groups.seqid;
                        delGroupResp.cGroupid = (byte)delGroup.getGroupId();   
                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                        flh.onDelGroupResp(delGroupResp);
                    }
                }
                break;
            case 2: // ModGroupName
                if (card.hasModGroupName()) {
                    SubMsgType0x27.ModGroupName gn = (SubMsgType0x27.ModGroupName) card.getModGroupName();
                    if (gn.hasGroupId() && gn.hasGroupName()) {
                        
                        fmi.setGroupName(gn.getGroupId(), gn.getGroupName().toStringUtf8());
                        QLog.d("cardpush", "push a ModGroupName  = id:" + gn.getGroupId() + " name:" + gn.getGroupName().toStringUtf8());
                        RenameGroupResp renameGroupResp = new RenameGroupResp();
                        // The response carries the group id in dwToUin, not an account uin.
                        renameGroupResp.dwToUin = gn.getGroupId();
                        String groupName = new String(gn.getGroupName().toStringUtf8());
                        renameGroupResp.sGroupName = groupName;
                        GroupActionResp ga = new GroupActionResp(0, "", renameGroupResp);
                        app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(19, true, ga);
                    }
                }
                break;
            case 3: // ModGroupSort
                if (card.hasModGroupSort()) {
                    List<SubMsgType0x27.GroupSort> sorts = card.getModGroupSort().getGroupSorts();
                    if (sorts == null) {
                        break;
                    }
                    for (SubMsgType0x27.GroupSort gs : sorts) {
                        if (gs.hasGroupId() && gs.hasSortId()) {
                            fmi.setGroupSeqId(gs.getGroupId(), (byte)gs.getSortId());
                            QLog.d("cardpush", "push a ModGroupSort  = id:" + gs.getGroupId() + " sortid:" + gs.getSortId());
                            ReSortGroupResp resortGroupResp = new ReSortGroupResp();
                            // Again dwToUin holds the group id and dwSequence the sort id. One UI
                            // notification is sent for each sorted group.
                            resortGroupResp.dwToUin = gs.getGroupId();
                            resortGroupResp.dwSequence = gs.getSortId();
                            GroupActionResp ga = new GroupActionResp(0, "",resortGroupResp);
                            app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(22, true, ga);
                        }
                    }
                }
                
                break;
            case 4: // ModFriendGroup
                if (card.hasModFriendGroup()) {
                    List<SubMsgType0x27.FriendGroup> fgs = card.getModFriendGroup().getFriendGroups();
                    if (fgs == null) {
                        break;
                    }
                    for (SubMsgType0x27.FriendGroup group : fgs ) {                       
                        // Only the first group id and the first seq id of each entry are used.
                        // Entries with no uin or no group id are skipped.
                        if (group.hasFriendUin() && group.getGroupIdCount() > 0) {
                            long friendUin = group.getFriendUin();
                            int groupId = (int)group.getGroupId(0);
                            int seqId = 0;
                            if (group.getSeqIdCount() > 0)
                                seqId = (int)group.getSeqId(0);                                
                            fmi.updateFriendGroup("" + friendUin, groupId);
                            // notify
                            QLog.d("cardpush", "push a ModFriendGroup  = id:" + friendUin + " newgroupid:" + groupId);
                            // Group id and seq id are narrowed to bytes for the UI, so values
                            // above 127 wrap negative. For example, 200 becomes -56.
                            app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(9, true, new Object[] {"" + friendUin, Byte.valueOf((byte)groupId), Byte.valueOf((byte)seqId)});
                        }
                    }
                }
                
                break;
            case 5: // DelFriend
                if (card.hasDelFriend()) {
                    List<Long> froUins = card.getDelFriend().getUins();
                    // Each removed friend is deleted and announced on its own.
                    for (Long l : froUins) {
                        long friendUin = l.longValue();
                        fmi.removeFriend("" + friendUin);
                        QLog.d("cardpush", "push a DelFriend  = id:" + friendUin);
                        // notify
                        app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(15, true, Long.valueOf(friendUin));
                    }
                }
                
                break;
            case 20: // ModProfile   
                    if (card.hasModProfile()) {
                        SubMsgType0x27.ModProfile profile = (SubMsgType0x27.ModProfile) card.getModProfile();
                    if (profile.hasUin()) {
                        long uin = profile.getUin();
                        List<SubMsgType0x27.ProfileInfo> infos = profile.getProfileInfos();
                        for (SubMsgType0x27.ProfileInfo inf : infos) {
                            if (inf.hasField() && inf.hasValue()) {
                                switch (inf.getField()) {
                                case 20002: //nick
                                    ByteStringMicro nick = inf.getValue();
                                    QLog.d("cardpush", "push a ModProfile Nick = " + nick.toStringUtf8());
                                    fmi.setFriendName("" + uin, nick.toStringUtf8());
                                    Card card1 = fmi.getCard(uin + "");
                                    if (card1 != null) {
                                        card1.strNick = nick.toStringUtf8();
                                        fmi.saveCard(card1);
                                        app.getBusinessHandler(QQAppInterface.CARD_HANLDER).notifyUI(1, true, card1);
                                    }
                                    // Friend-list listeners are notified even when no card is
                                    // cached, because the friend name was already set above.
                                    app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(3, true, new Object[] { "" + uin, Boolean.valueOf(true)});
                                    break;
                                case 20009: //sex
                                    ByteStringMicro sex = inf.getValue();
                                    if (sex == null || sex.size() < 1) {
                                        break;
                                    }
                                    // Converts the pushed sex code to the card's encoding: 1
                                    // becomes 0, 2 becomes 1, and 0 becomes 2. Any other value is
                                    // stored unchanged. Only the first byte is read, and an empty
                                    // value is skipped above.
                                    byte s = sex.byteAt(0); 
                                    if (s == 1) {
                                        s = 0;
                                    } else if (s == 2) {
                                        s = 1;
                                    }else if (s == 0) {
                                        s = 2;
                                    }
                                    QLog.d("cardpush", "push a ModProfile Sex = " + s);
                                    card1 = fmi.getCard(uin + "");
                                    if (card1 != null) {
                                        card1.shGender = s;
                                        fmi.saveCard(card1);
                                        app.getBusinessHandler(QQAppInterface.CARD_HANLDER).notifyUI(1, true, card1);
                                    }
                                    break;
                                case 20015: //head
                                    ByteStringMicro head = inf.getValue();
                                    // Only a value of exactly two bytes is accepted. Any other
                                    // length leaves the face unchanged.
                                    if (head != null && head.size() == 2) {
                                        // Builds the face id from exactly two big-endian bytes.
                                        // The low byte is masked with 0xFF so its sign bit cannot
                                        // spill into the upper bits, and the cast to short drops
                                        // the sign-extended high bits. For example, bytes 0x01,
                                        // 0x2C give 0x012C = 300, and 0x80, 0x00 give -32768.
                                        int val = (((int)head.byteAt(0) << 8) | (0x00FF & (int)head.byteAt(1)));
                                        short faceId = (short)val;
                                        QLog.d("cardpush", "push a ModProfile Head = " + faceId);
                                        fmi.setFriendFace("" + uin, faceId);
                                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                                        // A null observer is passed, so no caller callback is
                                        // attached to this update.
                                        flh.updateFriendFace(uin + "", faceId, (FriendListObserver) null);
                                        card1 = fmi.getCard(uin + "");
                                        if (card1 != null) {
                                            card1.nFaceID = faceId;  
                                            fmi.saveCard(card1);
                                            app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(4, true, new Object[] { "" + uin, card1, null});
                                            app.getBusinessHandler(QQAppInterface.CARD_HANLDER).notifyUI(1, true, card1);
                                        }
                                    } 
                                    break;
                                case 20059://save bubble ID
                                    // ByteBuffer reads big-endian by default, so the first four
                                    // bytes form the bubble id. For example, 00 00 00 05 gives 5.
                                    // Any bytes after the fourth are ignored.
                                    ByteBuffer buff = ByteBuffer.wrap(inf.getValue().toByteArray());
                                    IntBuffer intBuff = buff.asIntBuffer();
                                    // With fewer than four bytes the IntBuffer has no whole int
                                    // left, so the push is dropped rather than read past the end.
                                    if (intBuff.remaining() < 1) {
                                        break;
                                    }
                                    int bid =intBuff.get(0);
                                    notifySvipHandler(bid);
                                    ((SVIPHandler) this.app.getBusinessHandler(QQAppInterface.SVIP_HANDLER)).notifyUI(2, true, Integer.valueOf(bid));
                                    QLog.d("vip", "bubble id = " + bid);
                                    break;
                                case 23105: //Q Vip
                                    QLog.d("vip", "vip update uin=" + uin);
                                    ByteStringMicro bsm = inf.getValue();
                                    if (bsm == null || bsm.size() < 1) {
                                        break;
                                    }
                                    // Reads two flags from the first byte. Bit 0x08 sets
                                    // superQqInfo and bit 0x80 sets qqVipInfo. Masking after the
                                    // byte is widened still isolates bit 7, so a negative byte
                                    // such as 0x88 sets both flags.
                                    boolean supre = ( bsm.byteAt(0) & 0x08) != 0;
                                    Friends friend = (Friends) fmi.findFriend(Long.toString(uin)).clone();
                                    QLog.d("vip", "bit info =" + bsm.byteAt(0));
                                    // A set flag is stored as 1 << 24 (16777216) and a clear flag
                                    // as 0.
                                    friend.qqVipInfo = (( bsm.byteAt(0) & 0x80) != 0) ? (1 << 24) : 0;
                                    friend.superQqInfo =  supre ? (1 << 24) : 0;
                                    fmi.saveFriend(friend);
                                    ((SVIPHandler) this.app.getBusinessHandler(QQAppInterface.SVIP_HANDLER)).notifyUI(1, true, null);
                                    break;
                                case 23107: //Super Vip
                                    QLog.d("vip", "svip update uin=" + uin);
                                    bsm = inf.getValue();
                                    // Index 5 is read below, so at least six bytes are required.
                                    // Shorter values leave the friend untouched.
                                    if (bsm == null || bsm.size() < 6) {
                                        break;
                                    }
                                    String uid = Long.toString(uin);
                                    friend = (Friends) fmi.findFriend(uid).clone();
                                    // Only bit 0x20 of the sixth byte decides the super VIP state.
                                    // It is stored as 1 << 24 or 0, like the other VIP fields.
                                    boolean isSVip = (bsm.byteAt(5) & 0x20) != 0;
                                    friend.superVipInfo = isSVip  ? (1 << 24) : 0;
                                    fmi.saveFriend(friend);
                                    QLog.d("vip", "isSVip=" + isSVip + "friend.superVipInfo=" + friend.superVipInfo );
                                    // The SVIP handler is told about this change only when the
                                    // pushed uin is the logged-in account.
                                    if (this.app.getAccount().equals(uid)) {
                                        ((SVIPHandler) this.app.getBusinessHandler(QQAppInterface.SVIP_HANDLER)).notifyUI(1, true, null);
                                    }  
                                    break;
                                default:
                                    QLog.d("cardpush", "push a unknow field Uint32Field = " + inf.getField());
                                    break; 
                                }
                            }
                        }
                    }
                }
                break;
            case 21: // ModCustomFace
                if (card.hasModCustomFace()) {
                    SubMsgType0x27.ModCustomFace mcf = (SubMsgType0x27.ModCustomFace) card.getModCustomFace();
                    if (mcf.hasType() && mcf.hasUin()) {
                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                        // Type 0 resets a friend's face through the handler with face id 0, and
                        // type 1 refreshes a troop face. Other types are ignored.
                        if (mcf.getType() == 0) {
                            long uin = mcf.getUin();
                            QLog.d("cardpush", "push a ModCustomFace  :0  Normal user uin = " + uin);
                            flh.updateFriendFace(uin + "", 0, (FriendListObserver) null);
                            this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(3, true, new Object[] { "" + uin, Boolean.valueOf(true)});
                        }else if (mcf.getType() == 1) { //群
                            long troopUin = mcf.getTroopUin();
                            QLog.d("cardpush", "push a ModCustomFace  :1 Troop uin = " + troopUin);
                            flh.updateTroopFace(troopUin + "");
                        }
                    }
                }
                break;
            case 40: // ModFriendRemark
                if (card.hasModFriendRemark()) {
                    List<SubMsgType0x27.FriendRemark> remarks = card.getModFriendRemark().getFriendRemarks();
                    for (SubMsgType0x27.FriendRemark remark :remarks) {
                        if (!remark.hasType()) {
                            continue;
                        }
                        if (remark.getType() == 0) { //friend
                            QLog.d("cardpush", "push a ModFriendRemark  : 0 Friend uin = " + remark.getUin() 
                                    + "备注 = " + remark.getRemark().toStringUtf8());
                            // The remark is stored with flag 1, and the same flag is sent in the
                            // notification below.
                            fmi.setRemark(remark.getUin() + "", remark.getRemark().toStringUtf8(), (byte)1);
                            //update memory
                            Card card1 = fmi.getCard(remark.getUin() + "");
                            if (card1 != null) {
                                card1.strReMark = remark.getRemark().toStringUtf8();
                                fmi.saveCard(card1);
                            }
                            app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(3, true, new Object[] { "" + remark.getUin(), Boolean.valueOf(true)});
                            app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(27, true, new Object[] {"" + remark.getUin(), remark.getRemark().toStringUtf8(), Byte.valueOf((byte)1)});
                        }else if (remark.getType() == 1) { //troop
                            if (remark.hasTroopCode()) {
                                QLog.d("cardpush", "push a ModFriendRemark  : 1 troop remarkuin = "
                                        + remark.getUin() + " troopcode = " + remark.getTroopCode() + " remark = " + remark.getRemark().toStringUtf8() + 
                                        "目前群备注在android上没看到有地方显示？");
                            }else {
                                QLog.d("cardpush", "push a ModFriendRemark  : 1 troop remark uin = "
                                        + remark.getUin() + " remark = " + remark.getRemark().toStringUtf8() + 
                                        "目前群备注在android上没看到有地方显示？");                               
                            }
                        }
                    }
                }
                break;
            case 60: // ModLongNick
                // The uin is read without a has-check, so an absent uin yields the default value
                // as the key.
                if (card.hasModLongNick()) {                   
                    SubMsgType0x27.ModLongNick mn = (SubMsgType0x27.ModLongNick) card.getModLongNick();
                    QLog.d("cardpush", "push a ModLongNick  = " + mn.getLongNick().toStringUtf8());
                    fmi.setSignature("" + mn.getUin(), mn.getLongNick().toStringUtf8());
                    Card card1 = fmi.getCard(mn.getUin() + "");
                    if (card1 != null) {
                        card1.strSign = mn.getLongNick().toStringUtf8();
                        QLog.d("cardpush", "save strSign  = " + mn.getLongNick().toStringUtf8());
                        fmi.saveCard(card1);
                    }
                    app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(3, true, new Object[] { "" + mn.getUin(), Boolean.valueOf(true)});
                    String[] signs = new String[1];
                    signs[0] = mn.getUin()+"";
                    this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(2, true, signs);
                }
                break;
            case 80: //ModGroupProfile
                if (card.hasModGroupProfile()) {
                    SubMsgType0x27.ModGroupProfile mgp = (SubMsgType0x27.ModGroupProfile) card.getModGroupProfile();
                    if (mgp.hasTroopCode()) {
                        List<SubMsgType0x27.GroupProfileInfo> infos = mgp.getGroupProfileInfos();
                        long troopcode = mgp.getTroopCode();
                        for (SubMsgType0x27.GroupProfileInfo inf : infos) {
                            if (inf.hasField() && inf.hasValue()) {
                                // Field 1 renames the troop and field 2 changes its face. Other
                                // fields are ignored.
                                if (inf.getField() == 1 ) { //TroopName
                                    QLog.d("cardpush", "push a ModGroupProfile 1--TroopName  = " + inf.getValue().toStringUtf8());
                                    
                                    TroopInfo troopInfo = fmi.getTroop("" + troopcode);
                                    if (troopInfo != null) {
                                        troopInfo.troopname = inf.getValue().toStringUtf8();
                                        fmi.updateTroopInfo(troopInfo);
                                        // The UI is notified only when the troop is known locally.
                                        app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(5, false, null);
                                    }
                                }
                                else if (inf.getField() == 2) {//TroopFace
                                    ByteStringMicro head = inf.getValue();
                                    if (head != null && head.size() == 2) {
                                        
                                        // Same two-byte big-endian decoding as the friend face.
                                        // For example, bytes 0x00, 0xFF give 255, not -1, because
                                        // of the 0xFF mask on the low byte.
                                        int val = (((int)head.byteAt(0) << 8) | (0x00FF & (int)head.byteAt(1)));
                                        short troopface = (short)val;
                                        TroopInfo troopInfo = fmi.getTroop("" + troopcode);
                                        if (troopInfo != null) {
                                            troopInfo.troopface = troopface;
                                            QLog.d("cardpush", "push a ModGroupProfile 2--TroopHead(2bytes) = " + troopface);
                                            fmi.updateTroopInfo(troopInfo);
                                        }
                                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                                        // The troop face is refreshed even when no local TroopInfo
                                        // exists.
                                        flh.updateTroopFace(troopcode + ""); 
                                    }
                                }
                            }
                        }
                    }
                    
                }
                break;
            case 81: // ModGroupMemberProfile
                if (card.hasModGroupMemberProfile()) {
                    SubMsgType0x27.ModGroupMemberProfile gmp = (SubMsgType0x27.ModGroupMemberProfile) card.getModGroupMemberProfile();
                    // Member uin and troop uin are both needed to address the card info. Without
                    // either, the whole push body is skipped.
                    if (!gmp.hasTroopUin() || !gmp.hasMemberUin()) {
                        break;
                    }
                    long troopCode = gmp.getTroopCode();
                    long troopUin = gmp.getTroopUin();
                    long uin = gmp.getMemberUin();
                    // The card info is looked up by troop uin, while the friend proxy calls below
                    // key the member by troop code. Both ids come from the same push. The troop
                    // code has no has-check, so an absent troop code reaches the proxy as its
                    // default value.
                    TroopMemberCardInfo info = DBUtils.getDBUtils().getTroopMemberCardInfo(app, ""  + troopUin, "" + uin);
                    FriendProxy friendProxy = app.getFriendProxy();
                    for (SubMsgType0x27.GroupMemberProfileInfo pinfo : (List<SubMsgType0x27.GroupMemberProfileInfo>) gmp.getMemberProfileInfos()) {
                        if (pinfo.hasField() && pinfo.hasValue()) {
                            if (pinfo.getField() == 1) {
                                QLog.d("cardpush", "push a ModGroupMemberProfile 1--Nick = " + pinfo.getValue().toStringUtf8() + " info.getBytesValue().size() = " + pinfo.getValue().size() );
                                QQProfileItem.dumpHex("cardpush", pinfo.getValue().toByteArray(), pinfo.getValue().size());
                                friendProxy.setTroopMemberName(uin + "", troopCode + "", pinfo.getValue().toStringUtf8());
                                if (info != null) {
                                    info.name = pinfo.getValue().toStringUtf8();
                                }
                            }
                            else if (pinfo.getField() == 2) {
                                // The member sex is accepted only as a single byte and is stored
                                // as sent, without the remapping used for friend cards.
                                if (pinfo.getValue().size()== 1) {
                                    byte s = pinfo.getValue().byteAt(0);
                                    QLog.d("cardpush", "push a ModGroupMemberProfile 2--sex = " + (int)s);
                                    friendProxy.setTroopMemberSex(uin + "", troopCode + "", s);
                                    if (info != null) {
                                        info.sex = s;
                                    }
                                }
                            }
                            else if (pinfo.getField() == 3) {
                                // Phone and email go only into the card info. They are never sent
                                // to the friend proxy, so they are kept only through the save
                                // below.
                                String phone = pinfo.getValue().toStringUtf8();
                                
                                QLog.d("cardpush", "push a ModGroupMemberProfile 3--phone = " + phone );
                                if (info != null) {
                                    info.tel = phone;
                                }
                            }
                            else if (pinfo.getField() == 4) {
                                String email = pinfo.getValue().toStringUtf8();
                                QLog.d("cardpush", "push a ModGroupMemberProfile 4--email= " + email );
                                if (info != null) {
                                    info.email = email;
                                }
                            }
                            else if (pinfo.getField() == 5) {
                                String nameinTroop = pinfo.getValue().toStringUtf8();
                                QLog.d("cardpush", "push a ModGroupMemberProfile 5--remark= " + nameinTroop);
                                friendProxy.setTroopMemberRemark(uin + "", troopCode + "", nameinTroop);
                                if (info != null) {
                                    info.memo = nameinTroop;
                                }
                            }
                        }
                        // This block sits inside the loop, so it runs once for each profile entry.
                        // It saves and notifies after that entry's change is applied, and does
                        // nothing when no card info was found.
                        if (info != null) {
                            DBUtils.getDBUtils().saveTroopMemberCardInfo(app, info);
                            ArrayList<TroopMemberCardInfo> arrInfo = new ArrayList<TroopMemberCardInfo>();
                            arrInfo.add(info);
                            this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(31, true, arrInfo);
                            this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER).notifyUI(32, true, new Object[] {arrInfo, true});
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }
  private HashMap requestMap;
  private byte flagByte;
  private String lastKey;
  private int maxCount;
  private int[] typeArray;
  ArrayList msgElemList = new ArrayList();
  private HashSet filterKeys;
  private int pushCount;
  private int limitValue;
  private int stateValue;
  
  /**
   * Handles one online push batch of C2C, discussion and system messages: decodes each, acks them
   * all, then stores the records or parks them as pending.
   */
  private void handleC2COnlinePushMsgResp(ToServiceMsg request, FromServiceMsg response, SvcReqPushMsg pushMsg)
  {
    logVerbose("handleC2COnlinePushMsgResp");
    String logTag = (String)response.getAttribute("_tag_LOGSTR");
    ArrayList msgRecords = new ArrayList();
    ArrayList msgInfos = pushMsg.vMsgInfos;
    // Read once before the loop, so the pending-or-store decision below uses the state at the
    // start of the batch, not after it.
    boolean getMsgFinished = this.messageCache.isGetMsgFinished();
    if ((msgInfos != null) && (msgInfos.size() > 0))
    {
      QLog.d("MessageHandler", "handleC2COnlinePushMsgResp bFinished: " + getMsgFinished);
      if (!getMsgFinished) {
        // Until the initial fetch finishes, the push time is saved so later processing can relate
        // to it.
        this.messageCache.saveOnlineMsgTime((int)pushMsg.uMsgTime);
      }
      ArrayList delMsgInfos = new ArrayList();
      String noAutoReplyUins = BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + this.app.getCurrentAccountUin(), "");
      long selfUin = pushMsg.lUin;
      int svrIp = pushMsg.svrip;
      ArrayList appSharePkgNames = new ArrayList();
      for (MsgInfo msgInfo : (ArrayList<MsgInfo>)msgInfos)
      {
        try
        {
          new ArrayList();
          short msgInfoType = msgInfo.shMsgType;
          long senderUin = msgInfo.lFromUin;
          long friendUin = msgInfo.lFromUin;
          boolean isSelfMsg;
          // Compares the sender with the account uin from the response, falling back to the app's
          // uin when the response carries none. A non-numeric uin throws and is handled by the
          // per-message catch.
          if ((response.getUin() == null ? Long.valueOf(this.app.getLongAccountUin()) : Long.valueOf(response.getUin())).longValue() == senderUin) {
            isSelfMsg = true;
          } else {
            isSelfMsg = false;
          }
          // Every message is queued for acknowledgement before its type is looked at, so messages
          // later skipped with continue (filtered autoreply, unknown type, inner type 169/166/529)
          // or failing with an exception are still acked.
          DelMsgInfo delMsgInfo = new DelMsgInfo();
          refreshFriendStatus(msgInfo.lFromUin);
          delMsgInfo.lFromUin = msgInfo.lFromUin;
          delMsgInfo.shMsgSeq = msgInfo.shMsgSeq;
          delMsgInfo.uMsgTime = msgInfo.uMsgTime;
          delMsgInfo.vMsgCookies = msgInfo.vMsgCookies;
          delMsgInfos.add(delMsgInfo);
          // Discussion types 42, 83 and 127 skip this seq log and are decoded in their own branch
          // below.
          if ((42 != msgInfoType) && (83 != msgInfoType) && (127 != msgInfoType)) {
            logMsgTrace(logTag, msgInfo.shMsgSeq, String.valueOf(selfUin), String.valueOf(msgInfo.lFromUin));
          }
          logVerbose("----------handleC2COnlinePushMsgResp  before analysis msgInfo.lFromUin: " + msgInfo.lFromUin + " msgInfo.shMsgType: " + (int)msgInfo.shMsgType + " msgInfo.uRealMsgTime: " + msgInfo.uRealMsgTime + " msgInfo.shMsgSeq: " + (int)msgInfo.shMsgSeq + ", msgInfo.lMsgUid" + msgInfo.lMsgUid);
          boolean isRead;
          int extraFlag;
          String msgContent;
          int friendType;
          int msgType;
          if (9 == msgInfoType)
          {
            GetAndPushUtil.addPushUinToLastTime(msgInfo.lFromUin);
            if (msgInfo.strMsg.equals("autoreply"))
            {
              // The trailing comma stops prefix matches: "NAR123," is not found inside "NAR1234,".
              if (noAutoReplyUins.contains("NAR" + friendUin + ",")) {
                continue;
              }
              msgContent = BaseApplication.getContext().getString(2131493716) + " " + new String(msgInfo.vMsg);
              isRead = false;
              extraFlag = -1;
              friendType = 0;
              msgType = -10000;
            }
            else
            {
              new ArrayList();
              AppShareMsgTask appShareMsgTask = new AppShareMsgTask(this, pushMsg.mPreviews, msgInfo.vMsg, friendUin, senderUin, msgInfo.uRealMsgTime, msgInfo.uMsgTime, msgInfo.uAppShareID, msgInfo.shMsgSeq, 0, msgInfo.lMsgUid);
              ActionMsgUtil.AppShareCookie appShareCookie = ActionMsgUtil.decodeAppShareCookie(msgInfo.vAppShareCookie);
              appShareMsgTask.setAppShareCookie(appShareCookie.shareType, appShareCookie.shareData);
              ArrayList decodedRecords = decodeC2CMsg(appShareMsgTask, selfUin, isSelfMsg, null);
              if ((decodedRecords != null) && (decodedRecords.size() > 0))
              {
                preprocessMsgList((List)decodedRecords);
                msgRecords.addAll(decodedRecords);
              }
              // msgElemList is instance state filled during decoding. It is cleared after each
              // decode so elements do not leak into the next message.
              this.msgElemList.clear();
              onC2CMsgFromUin(senderUin);
              isRead = false;
              extraFlag = -1;
              // msgContent stays null because the decoded records were already appended. The
              // generic record builder below only runs for branches that set msgContent.
              msgContent = null;
              friendType = 0;
              msgType = -1000;
            }
          }
          else
          {
            if (169 == msgInfoType)
            {
              QLog.d("MessageHandler", "------->msgFilter-handleC2COnlinePushMsgResp receive msg size:" + msgInfos.size());
              if (!msgFilter(0, String.valueOf(friendUin), String.valueOf(senderUin), msgInfo.uMsgTime, msgInfo.shMsgSeq))
              {
                // A type 169 message that passes msgFilter is taken out of the ack list; only ones
                // msgFilter rejects stay acknowledged.
                delMsgInfos.remove(delMsgInfo);
                if (!isRepeatedOfflineFileMsg(new String(msgInfo.vMsg) + msgInfo.uMsgTime))
                {
                  long[] senderUins = { msgInfo.lFromUin };
                  QLog.d("MessageHandler", "---->handleC2COnlinePushMsgResp, new file msg, about to call handleOffLineFileResp");
                  handleOffLineFileMsg(String.valueOf(friendUin), selfUin, senderUins, msgInfo.vMsg, msgInfo.uMsgTime, msgInfo.shMsgSeq, false);
                  msgInfo.lFromUin = senderUins[0];
                }
                else
                {
                  QLog.d("MessageHandler", "rcv a repeated offline file push msg");
                }
                onC2CMsgFromUin(senderUin);
              }
              continue;
            }
            if (208 == msgInfoType)
            {
              isRead = false;
              extraFlag = -1;
              msgContent = null;
              friendType = 0;
              msgType = -1000;
            }
            else if (8 == msgInfoType)
            {
              GetAndPushUtil.addPushUinToLastTime(msgInfo.lFromUin);
              byte[] uinBytes = new byte[4];
              // The sender uin is the first 4 payload bytes, copied only when the payload is
              // longer than 4 bytes. Otherwise it is read from the freshly allocated buffer.
              if (msgInfo.vMsg.length > 4) {
                PkgTools.copyData(uinBytes, 0, msgInfo.vMsg, 0, 4);
              }
              senderUin = PkgTools.getLongData(uinBytes, 0);
              if (msgInfo.vMsg.length >= 9)
              {
                // Text starts at offset 8 and stops one byte before the end. A 20-byte payload
                // gives 11 text bytes, offsets 8 to 18.
                byte[] textBytes = new byte[msgInfo.vMsg.length - 9];
                PkgTools.copyData(textBytes, 0, msgInfo.vMsg, 8, textBytes.length);
                msgContent = new String(EmoWindow.encodeEmo(textBytes), "utf-8");
              }
              else
              {
                msgContent = null;
              }
              isRead = false;
              extraFlag = -1;
              friendType = 1000;
              msgType = -1000;
            }
            else if ((42 != msgInfoType) && (83 != msgInfoType) && (127 != msgInfoType))
            {
              if (230 == msgInfoType)
              {
                GetAndPushUtil.addPushUinToLastTime(msgInfo.lFromUin);
                msgContent = new String(EmoWindow.encodeEmo(msgInfo.vMsg), "utf-8");
                Friends friend = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriendByUin("" + friendUin);
                // Senders not found or not marked as friends are stored with friendType 1000,
                // friends with 0.
                friendType = ((friend != null) && (friend.isFriend())) ? 0 : 1000;
                isRead = true;
                extraFlag = 230;
                msgType = -1002;
              }
              else if (SystemMsg.isSystemMessage(msgInfoType))
              {
                handleFriendSystemMsg(selfUin, msgInfo.lFromUin, msgInfoType);
                // System and troop system messages are all filed under friend uin 9998, whatever
                // the sender.
                friendUin = 9998L;
                msgContent = HexUtil.bytes2HexStr(EmoWindow.encodeEmo(msgInfo.vMsg));
                isRead = false;
                extraFlag = -1;
                friendType = 0;
                // Maps the system type onto a descending msgType range: 187 gives -1006 and 190
                // gives -1009.
                msgType = -1006 - (msgInfoType - 187);
              }
              else if (SystemMsg.isTroopSystemMessage(msgInfoType))
              {
                handleTroopSysMsg(selfUin, msgInfoType, msgInfo.vMsg, msgInfo.lFromUin);
                friendUin = 9998L;
                msgContent = HexUtil.bytes2HexStr(msgInfo.vMsg);
                msgType = SystemMsg.getTroopSystemMsgType(msgInfoType);
                isRead = false;
                extraFlag = 32769;
                friendType = 0;
              }
              else if (524 == msgInfoType)
              {
                handleMsgType0x20c(msgInfo, selfUin);
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else if (736 == msgInfoType)
              {
                handlePersonInfoChange(msgInfo);
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else if (msgInfoType == 526)
              {
                JceInputStream jceStream = new JceInputStream(msgInfo.vMsg);
                jceStream.setServerEncoding("utf-8");
                SlaveMasterMsg slaveMasterMsg = new SlaveMasterMsg();
                slaveMasterMsg.readFrom(jceStream);
                QLog.d("MessageHandler", "<---VIPBubbleID : decode SlaveMasterMsg : id=" + slaveMasterMsg.uSuperQQBubbleId);
                if (slaveMasterMsg != null)
                {
                  // These inner types are dropped here, but the outer message was already queued
                  // for ack.
                  if ((slaveMasterMsg.uMsgType == 169L) || (slaveMasterMsg.uMsgType == 166L) || (slaveMasterMsg.uMsgType == 529L)) {
                    continue;
                  }
                  new ArrayList();
                  ArrayList decodedRecords = decodeC2CMsg(new AppShareMsgTask(this, pushMsg.mPreviews, slaveMasterMsg.vOrigMsg, slaveMasterMsg.lToUin, slaveMasterMsg.lFromUin, msgInfo.uRealMsgTime, msgInfo.uMsgTime, msgInfo.uAppShareID, msgInfo.shMsgSeq, 0, msgInfo.lMsgUid), pushMsg.lUin, isSelfMsg, slaveMasterMsg.vMarketFace);
                  if ((decodedRecords != null) && (decodedRecords.size() > 0))
                  {
                    preprocessMsgList((List)decodedRecords);
                    long bubbleId = slaveMasterMsg.uSuperQQBubbleId;
                    // 4294967295 (0xffffffff) marks a missing bubble id. The id cached for the
                    // first record's friend uin is used for every record instead.
                    if (bubbleId == 4294967295L)
                    {
                      bubbleId = this.app.getMessageFacade().getVipBubbleId(((MessageRecord)decodedRecords.get(0)).frienduin);
                      QLog.e("MessageHandler", "<---MSG_SLAVE_MASTER_MSG: invalid bubbleID 0xffffffff, get one from cache:" + bubbleId);
                    }
                    for (int index = 0; index < decodedRecords.size(); index++)
                    {
                      MessageRecord record = (MessageRecord)decodedRecords.get(index);
                      record.isread = true;
                      record.issend = 2;
                      record.vipBubbleID = bubbleId;
                    }
                    msgRecords.addAll(decodedRecords);
                  }
                  this.msgElemList.clear();
                }
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else if (207 == msgInfoType)
              {
                logEmoticonPush(msgInfo.vMsg);
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else
              {
                if (528 != msgInfoType)
                {
                  QLog.w("MessageHandler", "~~~~~handleC2COnlinePushMsgResp msgtype: unknow msgType!!!");
                  continue;
                }
                QLog.d("cardpush", "get a push message MsgType0x210");
                MsgType0x210 msgType0x210 = GameCenterPackeger.decodeOnlinePushMsgType0x210(msgInfo.vMsg);
                // Subtype 36 updates game center plugin counts, 39 is a card push and 40 goes to
                // the public account handler. Other subtypes are acked and ignored.
                if ((msgType0x210 != null) && (msgType0x210.uSubMsgType == 36L) && (msgType0x210.stMsgInfo0x24 != null))
                {
                  MsgType0x210SubMsgType0x24 subMsg0x24 = msgType0x210.stMsgInfo0x24;
                  if ((subMsg0x24 != null) && (subMsg0x24.vPluginNumList != null))
                  {
                    List pluginNumList = subMsg0x24.vPluginNumList;
                    if ((pluginNumList != null) && (pluginNumList.size() > 0))
                    {
                      GameCenterManagerImp gameCenterManager = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
                      if (gameCenterManager != null) {
                        for (PluginNum pluginNum : (List<PluginNum>)pluginNumList)
                        {
                          if (pluginNum != null) {
                            gameCenterManager.updatePluginNum(pluginNum.dwID, pluginNum.cFlag != 0, pluginNum.dwNUm);
                          }
                        }
                      }
                    }
                  }
                }
                else if ((msgType0x210 != null) && (msgType0x210.uSubMsgType == 39L) && (msgType0x210.vProtobuf != null))
                {
                  QLog.d("cardpush", "get a push message");
                  handleCardPush(msgType0x210.vProtobuf);
                }
                else if ((msgType0x210 != null) && (msgType0x210.uSubMsgType == 40L) && (msgType0x210.vProtobuf != null))
                {
                  QLog.d("Hyim", "get a push message for public account handler");
                  ((PublicAccountHandler)this.app.getBusinessHandler(QQAppInterface.HANDLER_PUBLIC_ACCOUNT)).handlePublicAccountPush(msgType0x210.vProtobuf);
                }
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
            }
            else
            {
              ArrayList discussionRecords = analyseDiscussionMsg(msgInfo, msgInfo.vMsg, logTag);
              ArrayList validRecords = new ArrayList();
              if ((discussionRecords != null) && (discussionRecords.size() > 0))
              {
                preprocessMsgList((List)discussionRecords);
                int size = discussionRecords.size();
                for (int index = 0; index < size; index++)
                {
                  MessageRecord record = (MessageRecord)discussionRecords.get(index);
                  logVerbose("----------handleDiscussionOnlinePushMsgResp after analysis  mr.senderuin: " + record.senderuin + " mr.msgtype: " + record.msgtype + " mr.frienduin: " + record.frienduin + " mr.shmsgseq: " + record.shmsgseq + " mr.time:" + record.time + " mr.msg: " + record.getLogColorContent());
                  // An echo of our own discussion message either updates the stored sent record's
                  // seq and time and advances the discussion last seq, or is dropped when
                  // checkSelfSentMsg matches. Either way it is not added again.
                  if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
                  {
                    MessageRecord sentRecord = this.app.getMessageFacade().findSentMsg(record.frienduin, 3000, record);
                    if (sentRecord != null)
                    {
                      this.app.getMessageFacade().updateMsgSeqAndTime(record.frienduin, 3000, sentRecord.msgId, record.shmsgseq, record.time);
                      this.messageCache.setDiscussionLastSeq(record.frienduin, record.shmsgseq);
                      continue;
                    }
                    if (checkSelfSentMsg(record.frienduin, record)) {
                      continue;
                    }
                  }
                  if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
                  {
                    record.isread = true;
                    record.issend = 2;
                  }
                  validRecords.add(record);
                  // The sender remark is applied only via the record at index 0. If that record
                  // was dropped as an own echo, the remark is not updated for this message.
                  if ((index == 0) && (msgInfo.vRemarkOfSender != null) && (msgInfo.vRemarkOfSender.length > 0)) {
                    updateDiscussionRemark(msgInfo.vRemarkOfSender, record.frienduin, record.senderuin);
                  }
                }
              }
              if ((validRecords != null) && (validRecords.size() > 0))
              {
                try
                {
                  // frienduin must parse as a number. Otherwise the push-time update is skipped
                  // silently and processing continues.
                  GetAndPushUtil.addPushUinToLastTime(Long.valueOf(((MessageRecord)validRecords.get(0)).frienduin));
                }
                catch (Exception e) {}
                // Discussion records are kept only after sync is done; before that they are
                // dropped from this batch although still acked. A discussion whose own fetch is
                // unfinished gets its records parked per discussion.
                if (this.app.msgSyncManager.isSyncDone())
                {
                  if (!this.messageCache.isDiscussionMsgFinished(((MessageRecord)validRecords.get(0)).frienduin))
                  {
                    this.messageCache.addPendingDiscussionMsgs(((MessageRecord)validRecords.get(0)).frienduin, validRecords);
                    QLog.d("MessageHandler", "handleC2COnlinePushMsgResp Discussion getmsg Unfinished---discussionUin:  " + ((MessageRecord)validRecords.get(0)).frienduin);
                  }
                  else
                  {
                    msgRecords.addAll(validRecords);
                  }
                }
              }
              isRead = false;
              extraFlag = -1;
              msgContent = null;
              friendType = 0;
              msgType = -1000;
            }
          }
          if (msgContent != null)
          {
            MessageRecord record = new MessageRecord();
            record.init(selfUin, friendUin, senderUin, msgContent, msgInfo.uRealMsgTime, msgType, friendType, msgInfo.uMsgTime);
            record.shmsgseq = msgInfo.shMsgSeq;
            record.isread = isRead;
            record.msgUid = msgInfo.lMsgUid;
            if (extraFlag > 0) {
              record.extraflag = extraFlag;
            }
            // Built records are added only if not already known, so a repeated push does not
            // create a second entry.
            if (!isDuplicateRecord(record)) {
              msgRecords.add(record);
            }
            logDebugMsg("----------handleC2COnlinePushMsgResp after analysis friendUin: " + friendUin + " msgType: " + msgType + " friendType: " + friendType + " shMsgSeq: " + (int)msgInfo.shMsgSeq, " msgContent: " + Utils.getLogColorContent(msgContent));
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          if (msgInfo.vMsg != null) {
            QLog.w("MessageHandler", "~~~~~handleC2COnlinePushMsgResp Exception msgInfo.vMsg: " + HexUtil.bytes2HexStr(msgInfo.vMsg));
          }
        }
        if (msgInfo.uAppShareID > 0L) {
          appSharePkgNames.add(AppShareIDUtil.toPkgName(msgInfo.uAppShareID));
        }
      }
      if (appSharePkgNames.size() > 0) {
        handleAppSharePkgNames(appSharePkgNames);
      }
      // The ack goes out once, after the whole batch is parsed and before any record is stored,
      // and carries every entry still left in delMsgInfos.
      sendDelMsgResponse(selfUin, delMsgInfos, svrIp, response.getRequestSsoSeq());
      if (msgRecords.size() > 0)
      {
        Iterator iterator = msgRecords.iterator();
        // 1 when every record belongs to a discussion
        int allDiscussion;
        while (true)
        {
          if (!iterator.hasNext())
          {
            allDiscussion = 1;
            break;
          }
          if (((MessageRecord)iterator.next()).istroop != 3000)
          {
            allDiscussion = 0;
            break;
          }
        }
        // While the initial message fetch is unfinished, a batch with any non-discussion record is
        // parked as pending as a whole. Batches made only of discussion records are stored at
        // once.
        if ((!getMsgFinished) && (allDiscussion == 0))
        {
          this.messageCache.addPendingMsgs(msgRecords);
        }
        else
        {
          boolean hasUnread = hasUnreadMessage(msgRecords);
          boolean inCurrentChat = isInCurrentConversation(msgRecords);
          // The notification flag is set only when there is unread content and the app is in the
          // background.
          this.app.getMessageFacade().addMessages(msgRecords, String.valueOf(selfUin), (hasUnread) && (this.app.isBackground()));
          Map lastSeqMap = new HashMap();
          int allDiscussionRecords = 1;
          for (MessageRecord record : (ArrayList<MessageRecord>)msgRecords)
          {
            if (record.istroop == 3000)
            {
              // Keeps the highest seq per discussion. The first record of a discussion is also
              // compared with the cached last seq so the stored value never goes backwards. For
              // example, with cached 100 and records 98 then 105, the result is 105.
              if (lastSeqMap.containsKey(record.frienduin))
              {
                lastSeqMap.put(record.frienduin, record.shmsgseq > ((Long)lastSeqMap.get(record.frienduin)).longValue() ? record.shmsgseq : ((Long)lastSeqMap.get(record.frienduin)).longValue());
                continue;
              }
              lastSeqMap.put(record.frienduin, Math.max(record.shmsgseq, this.messageCache.getDiscussionLastSeq(record.frienduin)));
              continue;
            }
            allDiscussionRecords = 0;
          }
          for (String discussionUin : (Set<String>)lastSeqMap.keySet()) {
            this.messageCache.setDiscussionLastSeq(discussionUin, ((Long)lastSeqMap.get(discussionUin)).longValue());
          }
          // Last message time only advances when the batch holds at least one non-discussion
          // record.
          if (allDiscussionRecords == 0) {
            this.messageCache.setLastMsgTime((int)pushMsg.uMsgTime);
          }
          // A new-message notice is used when something is unread and the user is not in that chat
          // or the app is backgrounded. Otherwise only a plain refresh is sent.
          if ((hasUnread) && ((!inCurrentChat) || (this.app.isBackground()))) {
            notifyUIWithNewMsg("handleGetBuddyMessageResp", 1000, true, null, msgRecords.size(), true);
          } else {
            notifyUIUpdate(1000, true, (Object)null);
          }
        }
      }
      // Called whenever the push had messages, even if no record survived.
      onPushMsgHandled(msgRecords);
    }
  }
  
  private void logEmoticonPush(byte[] payload)
  {
    // Only a 21-byte payload starting with 3 is logged, as four 4-byte fields at offsets 1, 5, 9
    // and 13.
    if ((payload != null) && (payload.length == 21) && (payload[0] == 3)) {
      QLog.d("Emoticon", "uin:" + PkgTools.getLongData(payload, 1) + " epId=" + PkgTools.getLongData(payload, 5) + " expireTime=" + PkgTools.getLongData(payload, 9) + " flag=" + PkgTools.getLongData(payload, 13));
    }
  }
  
  /**
   * True when at least one record is neither sent by us nor already read. A null list gives false.
   */
  private boolean hasUnreadMessage(ArrayList msgList)
  {
    boolean hasUnread = false;
    if (msgList != null)
    {
      Iterator iterator = msgList.iterator();
      MessageRecord record;
      do
      {
        if (!iterator.hasNext()) {
          return false;
        }
        record = (MessageRecord)iterator.next();
      } while ((record.isSend()) || (record.isread));
      hasUnread = true;
    }
    return hasUnread;
  }
  
  /**
   * True only while a chat is open and some record matches both its uin and its chat type.
   */
  private boolean isInCurrentConversation(ArrayList msgList)
  {
    boolean inConversation = false;
    if ((msgList != null) && (this.app.getMessageFacade().isChatting()))
    {
      Iterator iterator = msgList.iterator();
      MessageRecord record;
      do
      {
        if (!iterator.hasNext()) {
          return false;
        }
        record = (MessageRecord)iterator.next();
      } while ((!record.frienduin.equals(this.app.getMessageFacade().getCurrentChatUin())) || (record.istroop != this.app.getMessageFacade().getCurrentChatType()));
      inConversation = true;
    }
    return inConversation;
  }
  
  /**
   * Saves the member only when the remark changed. Source 129 marks a remark equal to the member
   * name, 128 any other.
   */
  private void updateDiscussionRemark(byte[] remarkBytes, String discussionUin, String memberUin)
  {
    FriendsManagerImp friendsManager = (FriendsManagerImp)this.app.getManager("FRIEND_MANAGER");
    DiscussionMemberInfo memberInfo = friendsManager.getDiscussionMember(discussionUin, memberUin);
    if (memberInfo != null)
    {
      String remark = new String(remarkBytes);
      if ((memberInfo.inteRemark == null) || (!memberInfo.inteRemark.equals(remark)))
      {
        memberInfo.inteRemark = remark;
        if ((remark != null) && (remark.equals(memberInfo.memberName))) {
          memberInfo.inteRemarkSource = 129L;
        } else {
          memberInfo.inteRemarkSource = 128L;
        }
        friendsManager.saveDiscussionMember(memberInfo);
      }
    }
  }
  
  /**
   * For cType 0, each refresh runs at most once per push however many matching fields arrive.
   * cType 1 is only logged.
   */
  private void handlePersonInfoChange(MsgInfo msgInfo)
  {
    QLog.d("MessageHandler", "Recieved user info update");
    JceInputStream jceStream = new JceInputStream(msgInfo.vMsg);
    jceStream.setServerEncoding("utf-8");
    PersonInfoChange personInfoChange = new PersonInfoChange();
    personInfoChange.readFrom(jceStream);
    if (personInfoChange.cType == 0)
    {
      Iterator iterator = personInfoChange.vChgField.iterator();
      boolean infoChanged = false;
      boolean detailChanged = false;
      while (iterator.hasNext())
      {
        long field = ((PersonInfoField)iterator.next()).uField;
        if ((field == 20015L) || (field == 10009L)) {
          infoChanged = true;
        } else if ((field == 20002L) || (field == 20009L) || (field == 20031L) || (field == 20019L)) {
          detailChanged = true;
        }
      }
      if (this.app != null)
      {
        FriendListHandler friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
        if (infoChanged) {
          friendListHandler.requestFriendInfo(this.app.getLongAccountUin(), 0, (FriendListObserver)null);
        }
        if (detailChanged) {
          friendListHandler.requestSelfInfo(this.app.getLongAccountUin());
        }
      }
    }
    else if (personInfoChange.cType == 1)
    {
      QLog.d("MessageHandler", "group data update push");
    }
  }
  
  /**
   * Synchronized so the check and insert of a key are atomic. The key has the form
   * "self|from|type", for example "10001|20002|33". The first sighting returns false and records
   * it, and later ones return true. Keys are never removed here.
   */
  private synchronized boolean memberChangeMsgFilter(long selfUin, long fromUin, short msgType)
  {
    String key = selfUin + "|" + fromUin + "|" + (int)msgType;
    boolean filtered;
    if (this.messageCache.getMemberChangeKeys().contains(key))
    {
      QLog.w("MessageHandler", "memberChangeMsgFilter key: " + key);
      filtered = true;
    }
    else
    {
      this.messageCache.addMemberChangeKey(key);
      filtered = false;
    }
    return filtered;
  }

    /** Message type 0x20c (524): a discussion's members changed. */
    private void handleMsgType0x20c(MsgInfo msg, long myUin) {
        handleDiscussionMemberChange(msg, myUin);
    }

    private void handleDiscussionMemberChange(MsgInfo msg, long myUin) {
        byte[] content = msg.vMsg;
        long lFromUin = msg.lFromUin;

        long discussionUin = PkgTools.getLongData(content, 0);
        byte memberOperation = content[4];

        if (messageCache.isDiscussionIgnored(String.valueOf(discussionUin))) {
            return;
        } else {

        DiscussionHandler dis = (DiscussionHandler) app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER);
        FriendsManagerImp friendsManagerImp = (FriendsManagerImp) app.getManager("FRIEND_MANAGER");

        QLog.d("MessageHandler", "handleDiscussionMemchangeMsg cOpType: " + memberOperation);
        switch (memberOperation) {
        // a member joined: collect the new members per inviter and show the tips after a delay
        case 0x01: {
            long invitorUin = PkgTools.getLongData(content, 5);
            long discussionOwnerUin = PkgTools.getLongData(content, 9);
            String key = String.valueOf(discussionUin) + "_" + String.valueOf(invitorUin);
            QLog.d("MessageHandler", "handleDiscussionMemchangeMsg discussionUin: " + discussionUin + " memberUin: " + discussionOwnerUin);

            if (memberChangeMsgFilter(discussionOwnerUin, discussionUin, msg.shMsgSeq)) {
                break;
            }

            dis.addMember(String.valueOf(invitorUin), discussionUin);
            ensureDiscussionFriend(discussionUin);
            dis.refreshMemberList(discussionUin);

            int cuMemNum = friendsManagerImp.getDiscussionMemberCount(discussionUin + "");

            if (!friendsManagerImp.hasDiscussionMember(String.valueOf(discussionUin), String.valueOf(discussionOwnerUin))) {
                QLog.d("MessageHandler", "handleDiscussionUpdateMsg add discussion " + discussionUin + " member number by 1 " + discussionOwnerUin + " num: " + cuMemNum);

                friendsManagerImp.setDiscussionMemberCount(discussionUin + "", ++cuMemNum);
            }

            if (accostCache.containsKey(key)) {
                ArrayList list = (ArrayList) accostCache.get(key);
                if (!list.contains(String.valueOf(discussionOwnerUin))) {
                    list.add(String.valueOf(discussionOwnerUin));
                    dis.addMember(String.valueOf(discussionOwnerUin), discussionUin);
                }

            } else {
                ArrayList list = new ArrayList();
                list.add(String.valueOf(discussionOwnerUin));

                dis.addMember(String.valueOf(discussionOwnerUin), discussionUin);
                accostCache.put(key, list);
                retryTimer.schedule(new DiscussionMemberAddTask(this, invitorUin, msg, list, myUin, discussionUin, memberOperation, key), 2000L);
            }

            break;
        }

        // a member left the discussion
        case 0x02: {
            long nMemberUin = PkgTools.getLongData(content, 5);
            QLog.d("MessageHandler", "handleDiscussionMemchangeMsg discussionUin: " + discussionUin + " memberUin: " + nMemberUin);

            String senderUin = String.valueOf(nMemberUin);
            if (memberChangeMsgFilter(nMemberUin, discussionUin, msg.shMsgSeq)) {
                break;
            }

            ensureDiscussionFriend(discussionUin);
            dis.refreshMemberList(discussionUin);
            String defMessage = friendsManagerImp.getDiscussionMemberName(String.valueOf(discussionUin), senderUin);
            String message = app.getApplication().getString(2131493360, defMessage);
            if (!senderUin.equals(app.getCurrentAccountUin())) {
                EntityManager entityManager = app.getEntityManagerFactory().createEntityManager();
                DiscussionMemberInfo disMemberInfo = (DiscussionMemberInfo) entityManager.find(DiscussionMemberInfo.class, String.valueOf(discussionUin), String
                        .valueOf(nMemberUin));
                if (disMemberInfo != null) {
                    entityManager.remove(disMemberInfo);
                }
                entityManager.close();

                int cuMemNum = friendsManagerImp.getDiscussionMemberCount(discussionUin + "");
                friendsManagerImp.setDiscussionMemberCount(discussionUin + "", cuMemNum - 1);

                addOnlinePushRecord(msg, myUin, lFromUin, lFromUin, message);
            }

            break;
        }

        case 0x03: {
            FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
            RecentUser user = fm.findRecentUser(Long.toString(discussionUin), 3000);
            if (user == null) {
                RecentUser recent = fm.getRecentUser(Long.toString(discussionUin), 3000);
                recent.uin = Long.toString(discussionUin);
                recent.lastmsgtime = msg.uRealMsgTime;
                recent.type = 3000;
                fm.saveRecentUser(recent);
            }
            break;
        }

        // the discussion was renamed
        case 0x06: {
            long senderUin = PkgTools.getLongData(content, 5);
            long senderTime = PkgTools.getLongData(content, 9);
            PkgTools.getLongData(content, 13);
            short discasionNameLen = PkgTools.getShortData(content, 17);
            if (discasionNameLen < 0 || discasionNameLen > content.length - 19) {
                break;
            }
            byte[] tmpbuf = new byte[discasionNameLen];
            PkgTools.getBytesData(content, 19, tmpbuf, discasionNameLen);
            String dicasionName = new String(tmpbuf);

            QLog.d("MessageHandler", "cOptye:" + memberOperation
                    + "dwCmdUin =" + senderUin
                    + " dwCmdTime=" + senderTime
                    + " strName=" + dicasionName);

            String defMessage;
            if (senderUin != myUin) {
                String senderUinStr = String.valueOf(senderUin);
                defMessage = friendsManagerImp.getDiscussionMemberName(String.valueOf(discussionUin), senderUinStr);
                defMessage = app.getApplication().getString(2131494002, defMessage, dicasionName);
            } else {
                defMessage = app.getApplication().getString(2131494001, dicasionName);
            }

            dis.updateDiscussionName(String.valueOf(discussionUin), dicasionName);
            addOnlinePushRecord(msg, myUin, discussionUin, senderUin, defMessage);
            break;
        }

        case 0x09: {
            short uiMasterLen = PkgTools.getShortData(content, 5);
            if (uiMasterLen != 0) {

                short uiGroupIdLen = PkgTools.getShortData(content, 7);
                int idx = 9;
                ArrayList uinList = new ArrayList();
                for (int i = 0; i < uiGroupIdLen; i++) {
                    long uin = PkgTools.getLongData(content, idx);
                    idx += 4;
                    uinList.add(uin);
                }

                short uiTipsLen = PkgTools.getShortData(content, idx);
                idx += 2;
                if (uiTipsLen < 0 || uiTipsLen > content.length - idx) {
                    break;
                }

                byte[] tipsData = new byte[uiTipsLen];

                PkgTools.getBytesData(content, idx, tipsData, uiTipsLen);
                String sTips = new String(tipsData);
                QLog.d("MessageHandler", "cOptye:9 +uinList.size()=" + uinList.size());

                for (Iterator it = uinList.iterator(); it.hasNext();) {
                    QLog.d("MessageHandler", "cOptye:9 +遍历uin uin=" + (Long) it.next());
                }
                QLog.d("MessageHandler", "cOptye:9 +sTips=" + sTips + "+lUin=" + myUin);

                retryTimer.schedule(new DiscussionTipsTask(this, uinList, myUin, discussionUin, sTips, msg, lFromUin), 2000L);
            }
        }
            break;

        case 0x0B: {
            long ownerUin = PkgTools.getLongData(content, 5);
            PkgTools.getLongData(content, 9);
            short count = PkgTools.getShortData(content, 13);

            int idx = 15;

            ensureDiscussionFriend(discussionUin);
            dis.refreshMemberList(discussionUin);

            ArrayList uinList = new ArrayList();
            for (int i = 0; i < count; i++) {
                String uin = String.valueOf(PkgTools.getLongData(content, idx));
                uinList.add(uin);
                dis.addMember(uin, discussionUin);
                idx += 4;
            }

            retryTimer.schedule(new DiscussionMemberDelTask(this, ownerUin, myUin, discussionUin, msg, lFromUin, uinList, memberOperation), 2000L);

            FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
            RecentUser user = fm.findRecentUser(Long.toString(discussionUin), 3000);
            if (user == null) {
                RecentUser recent = fm.getRecentUser(Long.toString(discussionUin), 3000);
                recent.uin = Long.toString(discussionUin);
                recent.lastmsgtime = msg.uRealMsgTime;
                recent.type = 3000;
                fm.saveRecentUser(recent);
            }

            break;
        }

        default:
            break;
        }
        }
    }

    public void addOnlinePushRecord(MsgInfo msg, long receUin, long senUin,
            long actionUin, String msgContent) {
        MessageRecord record = new MessageRecord();
        record.init(receUin, senUin, senUin, msgContent,
                msg.uRealMsgTime, -1004, 3000, msg.uMsgTime);
        record.isread = true;
        record.extraflag = 524;

        logDebugMsg("----------handleC2COnlinePushMsgResp after analysis "
                + "friendUin: " + senUin + " msgType: -1004 friendType: 3000" + " shMsgSeq: " + msg.shMsgSeq, " msgContent: " + Utils.getLogColorContent(msgContent));

        if (!isDuplicateRecord(record)) {
            app.getMessageFacade().addMessage(record, String.valueOf(receUin));
        }
    }

    public void showWelcomeTips(long discussionOwnerUin, MsgInfo msg,
            ArrayList params, long actionUin, String key, byte cOpType) {
        FriendManager friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
        StringBuffer defMess = new StringBuffer();
        int length = params.size();
        for (int i = 0; i < length; i++) {
            String uinStr = (String) params.get(i);
            boolean noSpaceMode = Long.valueOf(uinStr) == actionUin;
            String newAddMemberName;
            if (noSpaceMode) {
                newAddMemberName = app.getApplication().getString(2131493366);
            } else {
                newAddMemberName = friendManager.getDiscussionMemberName(key, uinStr);
            }
            if (i == 0) {
                defMess.append(newAddMemberName);
            } else {
                defMess.append("、" + newAddMemberName);
            }
        }
        ArrayList records = new ArrayList();

        MessageRecord record = new MessageRecord();

        String msgTips;
        if (cOpType == 11) {
            msgTips = app.getApplication().getString(2131493367, defMess.toString());
        } else {
            boolean iAmOwner = discussionOwnerUin == actionUin;
            StringBuffer toast = new StringBuffer();
            if (iAmOwner) {
                toast.append(app.getApplication().getString(2131493365));
            } else {
                toast.append(friendManager.getDiscussionMemberName(key, String.valueOf(discussionOwnerUin)))
                    .append(app.getApplication().getString(2131493364));
            }
            toast.append(app.getApplication().getString(2131493359, defMess.toString()));
            msgTips = toast.toString();
        }
        record.init(actionUin, msg.lFromUin, msg.lFromUin,
              msgTips,
              msg.uRealMsgTime, -1004, 3000, msg.uMsgTime);

        record.shmsgseq = msg.shMsgSeq;
        record.isread = true;
        record.extraflag = 524;

        if (!isDuplicateRecord(record)) {
            records.add(record);
        }

        logDebugMsg("----------handleC2COnlinePushMsgResp after analysis(showWelcomeTips) "
                + "friendUin: " + record.frienduin + " msgType: -1004 friendType: 3000" + " shMsgSeq: " + msg.shMsgSeq, " msgContent: " + record.getLogColorContent());

        if (records.size() > 0) {
            app.getMessageFacade().addMessages(records, String.valueOf(actionUin));
        }
    }

    private void sendDelMsgResponse(long lUin, ArrayList pendingList,
            int svripStr, int seqStr) {
        ToServiceMsg toServiceMsg = createToServiceMsg("OnlinePush.RespPush");
        if (pendingList != null && pendingList.size() > 0) {
            toServiceMsg.extraData.putSerializable("delMsgInfos", pendingList);
            toServiceMsg.extraData.putInt("svrip", svripStr);
            toServiceMsg.extraData.putInt("seq", seqStr);
            toServiceMsg.extraData.putLong("lUin", lUin);
            toServiceMsg.setNeedCallback(false);
            send(toServiceMsg);
        }
    }

    /** 解析讨论组消息*/
    private ArrayList analyseDiscussionMsg(MsgInfo msg, byte[] content, String key) {
        ArrayList records = new ArrayList();
        stConfMsgRecord stConfMsg = new stConfMsgRecord();
        String myUin = app.getCurrentAccountUin();

        short msgtype = msg.shMsgType;
        long discussionVipBubbleId = 0L;

        int idx = 0;
        long groupUin = PkgTools.getLongData(content, idx);
        idx += 4;

        byte confType = content[idx];
        idx += 1;

        long confUin = PkgTools.getLongData(content, idx);

        if (messageCache.isDiscussionIgnored(String.valueOf(confUin))) {
            return null;
        }
        ensureDiscussionFriend(confUin);

        idx += 4;
        long sendUin = PkgTools.getLongData(content, idx);
        idx += 4;
        long msgSeq = PkgTools.getLongData(content, idx);
        idx += 4;
        long msgTime = PkgTools.getLongData(content, idx);
        idx += 4;
        long infoSeq = PkgTools.getLongData(content, idx);

        idx += 4;

        byte[] msgBody = new byte[content.length - idx];
        System.arraycopy(content, idx, msgBody, 0, msgBody.length);

        stConfMsg.lGroupUin = groupUin;
        stConfMsg.cConfType = confType;
        stConfMsg.lConfUin = confUin;
        stConfMsg.lSendUin = sendUin;
        stConfMsg.uMsgSeq = msgSeq;
        stConfMsg.uMsgTime = msgTime;
        stConfMsg.uInfoSeq = infoSeq;
        stConfMsg.uAppShareID = msg.uAppShareID;

        logMsgTrace(key, stConfMsg.uMsgSeq, myUin, String.valueOf(stConfMsg.lConfUin));

        if (127 == msgtype) {// PTT_URL
            MessageRecord message = new MessageRecord();

            message.init(Long.valueOf(myUin), stConfMsg.lConfUin,
                    stConfMsg.lSendUin, "PTT_URL", msg.uRealMsgTime,
                    -2006, 3000, msg.uMsgTime);

            message.shmsgseq = stConfMsg.uMsgSeq;
            message.isread = true;
            if (!isDuplicateRecord(message)) {
                logDebug("discussion_receive_text", "Received discussion message: PTT_URL");

                logDebugMsg("----------handleC2COnlinePushMsgResp(0x7F) after analysis "
                        + "friendUin: " + stConfMsg.lConfUin + " senderUin: " + stConfMsg.lSendUin
                        + " msgType: -2006 friendType: 3000"
                        + " shMsgSeq: " + msg.shMsgSeq + " msgSeq: " + msgSeq, " msgContent: "
                        + Utils.getLogColorContent(currentMsg));

                records.add(message);
            }
        } else if (msgtype == 0x53) {

            PkgTools.getShortData(msgBody, 0);
            PkgTools.getShortData(msgBody, 2);
            byte antiMode = msgBody[4];
            byte attr = msgBody[5];
            PkgTools.getShortData(msgBody, 6);
            PkgTools.getLongData(msgBody, 8);

            short Length = PkgTools.getShortData(msgBody, 36);
            PkgTools.getUTFString(msgBody, 38, Length);
            int pos = Length + 38;

            Length = PkgTools.getShortData(msgBody, pos);
            pos += 2;
            PkgTools.getUTFString(msgBody, pos, Length);

            pos += Length;
            if (pos < 0 || pos > msgBody.length) {
                return records;
            }
            byte[] realMsgBody = new byte[msgBody.length - pos];
            System.arraycopy(msgBody, pos, realMsgBody, 0, realMsgBody.length);
            try {
                pos = 0;

                long index = 0L;
                boolean justHasPic = false;

                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                ArrayList graylist = new ArrayList();

                byte elemType;
                short tmplen;
                while (pos < realMsgBody.length - 1) {
                    String temp = "";
                    elemType = realMsgBody[pos];
                    pos++;
                    tmplen = PkgTools.getShortData(realMsgBody, pos);
                    pos += 2;
                    if (tmplen < 0 || tmplen > realMsgBody.length - pos) {
                        break;
                    }
                    byte[] tmpbuf = new byte[tmplen];
                    System.arraycopy(realMsgBody, pos, tmpbuf, 0, tmplen);

                    for (int j = 0; j < tmpbuf.length; j++) {
                        temp = temp + HexUtil.byte2HexStr(tmpbuf[j]) + ",";
                    }

                    QLog.d("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg : elemtype: " + elemType + " elemData: " + temp + ",elemDataSize" + tmplen + ",bytes:" + Arrays.toString(tmpbuf));
                    switch (elemType) {
                        case 0x01:// Text Msg
                            byte[] btext = decodeTextElem(tmpbuf);
                            if (justHasPic && elemType == 0x01) {
                                // text that directly follows a market face is skipped
                            } else if (btext != null) {
                                if (btext.length > 0) {
                                    buffer.write(btext);
                                }
                            }
                            justHasPic = false;
                            break;
                        case 0x02:// Qqface Msg
                            byte[] bqface = decodeFaceElem(tmpbuf);
                            if (bqface != null) {
                                if (bqface.length > 0) {
                                    buffer.write(bqface);
                                }
                            }
                            justHasPic = false;
                            break;
                        case 0x03:// Image or PTT
                            if (buffer.size() > 0) {
                                MessageRecord messageText = new MessageRecord();
                                String msg2 = new String(EmoWindow
                                        .encodeEmo(buffer.toByteArray()),
                                        "utf-8");
                                messageText.init(Long.valueOf(myUin),
                                        stConfMsg.lConfUin,
                                        stConfMsg.lSendUin, msg2,
                                        msg.uRealMsgTime,
                                        -1000,
                                        3000, msg.uMsgTime);
                                messageText.shmsgseq = stConfMsg.uMsgSeq;
                                if (!isDuplicateRecord(messageText)) {
                                    logDebug("discussion_receive_text", "Received discussion message: " + msg2);
                                    logDebugMsg("----------handleC2COnlinePushMsgResp(0x53) after analysis "
                                            + "friendUin: " + stConfMsg.lConfUin + " senderUin: " + stConfMsg.lSendUin
                                            + " msgType: -1000 friendType: 3000"
                                            + " shMsgSeq: " + msg.shMsgSeq + " msgSeq: " + msgSeq, " msgContent: "
                                            + Utils.getLogColorContent(msg2));
                                    records.add(messageText);
                                }
                                buffer.reset();
                            }
                            MessageRecord imgMessage = decodePicOrPtt(tmpbuf, stConfMsg, graylist);
                            if (imgMessage != null && !isDuplicateRecord(imgMessage)) {
                                records.add(imgMessage);
                            }
                            justHasPic = false;
                            break;
                        case 0x0C:// market face
                            justHasPic = true;
                            flushEmoToListWithInfo(buffer, stConfMsg, myUin, msg, records);

                            MarketFaceMessageRecord marketFaceMessage = MessagePkgUtils.decodeMarketFace(
                                    myUin, tmpbuf, stConfMsg,
                                    -2007, app, index);
                            index++;
                            if (marketFaceMessage != null && !isDuplicateRecord(marketFaceMessage)) {
                                records.add(marketFaceMessage);
                            }
                            break;
                        case 0x0E://VIPBubbleID
                            if (tmpbuf[0] == 1) {
                                discussionVipBubbleId = PkgTools.getLongData(tmpbuf, 3);
                                QLog.d("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg id=" + discussionVipBubbleId);
                            }
                            break;
                        default:
                            break;
                    }
                    pos += tmplen;
                }

                // text left in the buffer after the last element
                if (buffer.size() > 0) {

                    MessageRecord messageText2 = new MessageRecord();
                    String msg3 = new String(EmoWindow
                            .encodeMsgBytes(buffer.toByteArray()),
                            "utf-8");

                    messageText2.init(Long.valueOf(myUin),
                            stConfMsg.lConfUin, stConfMsg.lSendUin,
                            msg3, msg.uRealMsgTime,
                            -1000, 3000,
                            msg.uMsgTime);
                    messageText2.shmsgseq = stConfMsg.uMsgSeq;
                    if (!isDuplicateRecord(messageText2)) {
                        logDebug("discussion_receive_text", "Received discussion message: " + msg3);
                        logDebugMsg("----------handleC2COnlinePushMsgResp(0x53) after analysis "
                                + "friendUin: " + stConfMsg.lConfUin
                                + " msgType: -1000 friendType: 3000"
                                + " shMsgSeq: " + msg.shMsgSeq + " msgSeq: " + msgSeq, " msgContent: "
                                + Utils.getLogColorContent(msg3));
                        records.add(messageText2);
                    }
                    buffer.close();
                }

                // an app share merges its picture record with the text record that follows a line break
                if (msg.uAppShareID > 0L && records.size() > 1) {
                    MessageRecord picRecord = null;
                    MessageRecord textRecord = null;
                    for (int i = 0; i < records.size(); i++) {
                        MessageRecord record = (MessageRecord) records.get(i);
                        if (record.msgtype == -2000) {
                            picRecord = record;
                        } else if (record.msgtype == -1000 && record.msg.startsWith("\n")) {
                            record.msg = record.msg.substring(1);
                            textRecord = record;
                        }
                    }
                    if (picRecord != null && textRecord != null) {
                        records.remove(textRecord);
                        ActionMsgUtil.AppShareCookie cookie = ActionMsgUtil.decodeAppShareCookie(msg.vAppShareCookie);
                        picRecord.msgtype = cookie.shareType;
                        picRecord.msg = ActionMsgUtil.encode(picRecord.msg, textRecord.msg, msg.uAppShareID, cookie.actionData);
                    }
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (records != null && records.size() > 0) {
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    MessageRecord msgr = (MessageRecord) it.next();
                    msgr.vipBubbleID = discussionVipBubbleId;
                }
            }
        } else if (msgtype == 0x2A) {
            QLog.e("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg: No vipBubbleId--MSG_TYPE_DISCUSS_0X2A");

            int totalLen = Math.min(PkgTools.getShortData(msgBody, 0), msgBody.length - 2);
            int offset = 0;

            PkgTools.getShortData(msgBody, 2);

            byte antiMode = msgBody[4];
            byte attr = msgBody[5];
            PkgTools.getShortData(msgBody, 6);
            PkgTools.getLongData(msgBody, 8);
            byte[] tmpbuf2 = new byte[Math.max(totalLen - 10, 0)];

            System.arraycopy(msgBody, 12, tmpbuf2, 0, tmpbuf2.length);

            ArrayList pic = new ArrayList();
            ByteArrayOutputStream buffer2 = new ByteArrayOutputStream();
            while (offset < tmpbuf2.length) {
                GroupTransFileProcessor.ParseResult parseResult = DiscussionTransFileProcessor
                        .parseDiscussionMsg0x1516(tmpbuf2, offset,
                                tmpbuf2.length - offset,
                                String.valueOf(stConfMsg.lConfUin),
                                stConfMsg.uMsgTime, pic);
                if (parseResult != null && parseResult.consumedLength > 0) {
                    offset += parseResult.consumedLength;
                    if (buffer2.size() > 0) {
                        MessageRecord messageText5 = decodeOnlinePushMsg(new AppShareMsgTask(this, buffer2.toByteArray(), confUin, sendUin,
                                msgTime, msgTime, 0L, stConfMsg.uMsgSeq, 3000, 0L));
                        buffer2.reset();

                        if (messageText5 != null) {
                            records.add(messageText5);
                        }
                    }
                    MessageRecord messageText6 = decodeOnlinePushTextMsg(new AppShareMsgTask(this, parseResult.resultType, parseResult.picUrl, null, null,
                            confUin, sendUin, msgTime, msgTime, 0L, stConfMsg.uMsgSeq, 3000, 0L));

                    if (messageText6 != null)
                        records.add(messageText6);
                } else {
                    buffer2.write(tmpbuf2[offset]);
                    offset++;
                }

            }

            // bytes left in the buffer after the last parsed element
            if (buffer2.size() > 0) {
                MessageRecord messageText4 = decodeOnlinePushMsg(new AppShareMsgTask(this, buffer2.toByteArray(), confUin, sendUin,
                        msgTime, msgTime, 0L, stConfMsg.uMsgSeq, 3000, 0L));

                buffer2.reset();
                if (messageText4 != null) {
                    records.add(messageText4);
                }
            }
        } else {
            records = null;
        }
        return records;

    }
	
	/**
	 * Turns buffered text and face bytes into one -1000 record, using the message time for both
	 * time fields. The stream is reset even when the record is a duplicate, so its bytes never
	 * leak into the next record. Nothing happens when the stream is empty.
	 */
	private void flushEmoToList (ByteArrayOutputStream emoStream, String uin, stConfMsgRecord confMsg, ArrayList retVal) throws UnsupportedEncodingException {
		if (emoStream.size() > 0) {
			MessageRecord msgObj = new MessageRecord();
			String emojiMsg = new String(EmoWindow.encodeEmo(emoStream.toByteArray()), "utf-8");
			msgObj.init(Long.valueOf(uin), confMsg.lConfUin, confMsg.lSendUin, emojiMsg, confMsg.uMsgTime, -1000, 3000, confMsg.uMsgTime);
			msgObj.shmsgseq = confMsg.uMsgSeq;
			boolean bflag = isDuplicateRecord(msgObj);
			if (!bflag) {
				retVal.add(msgObj);
			}
			emoStream.reset();
		}
	}
	
	/**
	 * Same as flushEmoToList, but the first time is info.uRealMsgTime and the second is
	 * info.uMsgTime.
	 */
	private void flushEmoToListWithInfo (ByteArrayOutputStream emoStream, stConfMsgRecord confMsg, String uin, MsgInfo info, ArrayList retVal) throws UnsupportedEncodingException {
		if (emoStream.size() > 0) {
			MessageRecord msgObj = new MessageRecord();
			String emojiMsg = new String(EmoWindow.encodeEmo(emoStream.toByteArray()), "utf-8");
			msgObj.init(Long.valueOf(uin), confMsg.lConfUin, confMsg.lSendUin, emojiMsg, info.uRealMsgTime, -1000, 3000, info.uMsgTime);
			msgObj.shmsgseq = confMsg.uMsgSeq;
            boolean bflag = isDuplicateRecord(msgObj);
			if (!bflag) {  
				retVal.add(msgObj);
			}
			emoStream.reset();
		}
	}
	
    /**
     * State -1: if a friend entry exists under this id, the state becomes 1. Otherwise info is
     * requested, the discussion is marked loaded, and the state becomes 0. State 0: info is
     * requested again only when not a member. Any other state is left alone.
     */
    private void ensureDiscussionFriend (long discussionId){
    	String discussionIdString = String.valueOf(discussionId);
    	DiscussionHandler handler;
    	handler = (DiscussionHandler) app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER);
		switch (handler.getDiscussionState(discussionIdString)){
			case -1:
				FriendManager friendManager = (FriendManager)app.getManager("FRIEND_MANAGER");
				if (null != friendManager.getFriendByUin(discussionIdString)){
					handler.setDiscussionState(discussionIdString, 1);
				} else {
					handler.requestDiscussionInfo(Long.valueOf(discussionIdString).longValue());
					handler.setDiscussionLoaded(discussionIdString, true);
					handler.setDiscussionState(discussionIdString, 0);
				} 
				break;
			case 0:
				if (!handler.isDiscussionMember(discussionIdString)){
					handler.requestDiscussionInfo(Long.valueOf(discussionIdString).longValue());
					handler.setDiscussionLoaded(discussionIdString, true);
				}
				break;
		}
    }
    
    /**
     * Returns null for a duplicate. If UTF-8 is unavailable, the text stays empty rather than the
     * call failing.
     */
    private MessageRecord decodeOnlinePushMsg(AppShareMsgTask task){
    	MessageRecord messageRecord;
    	messageRecord = new MessageRecord();
		String emojiMsg = "";
		try {
			emojiMsg = new String(EmoWindow.encodeEmo(task.msgContent), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		messageRecord.init(Long.valueOf(app.getCurrentUin()), task.friendUin, task.senderUin, emojiMsg, task.msgTime, -1000, task.msgFlag, task.msgSeq);
		messageRecord.shmsgseq = task.shMsgSeq;
		if (!isDuplicateRecord(messageRecord)) {
			logDebugMsg("----------handleC2COnlinePushMsgResp(0x2a) after analysis friendUin: " +
					messageRecord.frienduin + " senderUin: " + messageRecord.senderuin +
					" msgType: -1000" + 
					" friendType: 3000" +
					" shMsgSeq: " + messageRecord.shmsgseq, " msgContent: " + messageRecord.getLogColorContent());
		} 
		else {
			messageRecord = null;
		}
		return messageRecord;
    }
    
    /**
     * Same as decodeOnlinePushMsg, but it keeps task.msg and task.msgType unchanged and always
     * uses friend type 3000.
     */
    private MessageRecord decodeOnlinePushTextMsg(AppShareMsgTask task){
    	MessageRecord messageRecord;
		messageRecord = new MessageRecord();
		messageRecord.init(Long.valueOf(app.getCurrentUin()), task.friendUin, task.senderUin, 
				task.msg, task.msgTime, task.msgType, 3000, task.msgSeq);
		messageRecord.shmsgseq = task.shMsgSeq;
		if (!isDuplicateRecord(messageRecord)) {
			logDebugMsg("----------handleC2COnlinePushMsgResp(0x2a) after analysis friendUin: " +
					messageRecord.frienduin + " senderUin: " + messageRecord.senderuin + 
					" msgType: " + messageRecord.msgtype +
					" friendType: 3000" + 
					" shMsgSeq: " + messageRecord.shmsgseq, " msgContent: " + messageRecord.getLogColorContent());
		} 
		else {
			messageRecord = null;
		}
    	return messageRecord;
    }
    
    private ArrayList decodeDiscussionMsgContent (stConfMsgRecord confMsg, int msgType, boolean isEgglacheValid) {
		ArrayList ret = new ArrayList();
		int dataVersion = confMsg.wType;
		long vipBubbleId = 0; 
		byte[] vMsg = confMsg.vMsg;
		// Type 127 produces a single "PTT_URL" record that is already marked read.
		if( 127 == dataVersion ){
			MessageRecord msg = new MessageRecord();
			msg.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, "PTT_URL", confMsg.uMsgTime, -2006, 3000, confMsg.uMsgTime);
			msg.shmsgseq = confMsg.uMsgSeq;
			msg.isread = true;
			if(!isDuplicateRecord(msg)){
				logDebug("discussion_receive_text", "Received discussion message: " + currentMsg);
				logDebugMsg("decodeGetDiscussionMsgContent", " msgContent: " + Utils.getLogColorContent(currentMsg));
				ret.add(msg);
			}
		} else if (83 == dataVersion){
			// The fixed header runs up to offset 34, where the two-byte friend name length sits,
			// so at least 36 bytes are required. Bytes 14 to 33 are not read.
			if (vMsg == null || vMsg.length < 36) {
				return ret;
			}
			int cmdtype = PkgTools.getShortData(vMsg, 0);
			byte version = vMsg[2];
			byte flag1 = vMsg[3];
			int errCode = PkgTools.getShortData(vMsg, 4);
			long uin = PkgTools.getLongData(vMsg, 6);
			int dataoffset = 34;
			short friendlen = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset += 2;
			if (!isTlvInBounds(vMsg, dataoffset, friendlen)) {
				return ret;
			}
			String friendname = PkgTools.getUTFString(vMsg, dataoffset, friendlen);
			dataoffset += friendlen;
			if (!isTlvInBounds(vMsg, dataoffset, 2)) {
				return ret;
			}
			short msgtype = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset = dataoffset+2;
			if (!isTlvInBounds(vMsg, dataoffset, msgtype)) {
				return ret;
			}
			String msgXml = PkgTools.getUTFString(vMsg, dataoffset, msgtype);
			dataoffset = dataoffset+msgtype;
			// Every bounds check above passed, so dataoffset is at most vMsg.length and this
			// length cannot be negative. The remaining bytes are the element TLVs.
			byte[] msgContent = new byte[vMsg.length - dataoffset];
		    System.arraycopy(vMsg, dataoffset, msgContent, 0, msgContent.length);
			
			try {
				int tlvtype = -1;
				short leb0 = 0;
				short leb1 = 0;
				int off = 0;
				byte[] payload = null;
				ByteArrayOutputStream emoStream = new ByteArrayOutputStream();
				ArrayList mPBBlks = new ArrayList();
				String logMessage = "";
				long marketFaceIndex = 0;
				boolean doneWithFace = false;
				int face_count = 0;
				// Each element needs a type byte and a two-byte length, so a single trailing byte
				// is ignored. The type is read as a signed byte, so types above 127 match no case.
				while (off < msgContent.length - 1) {
					logMessage = ""; 
					tlvtype = msgContent[off++];
					if (!isTlvInBounds(msgContent, off, 2)) {
						break;
					}
					leb1 = PkgTools.getShortData(msgContent, off);
					leb0 = 2;
					off += leb0;
					if (!isTlvInBounds(msgContent, off, leb1)) {
						break;
					}
					payload = new byte[leb1];
					System.arraycopy(msgContent, off, payload, 0, leb1);
					for (int i = 0; i < payload.length; i++){
						logMessage += HexUtil.byte2HexStr(payload[i]) + ",";  
					}
					QLog.d("MessageHandler", "<---VIPBubbleID : decodeGetDiscussionMsgContent :" + "elemtype: " + tlvtype + " elemData: "+logMessage+",byte[] :"+Arrays.toString(payload));
					off += leb1;
					switch (tlvtype) {
						case 1:
							byte[] emoTxt = decodeTextElem(payload);
							// text right after a market face is skipped
							if (!doneWithFace || tlvtype != 1) {
								if (emoTxt != null && emoTxt.length > 0) {
									emoStream.write(emoTxt);
								}
							}
							// Clearing the flag here means only the first text element after a
							// market face is dropped.
							doneWithFace = false;
							break;
						case 2:
							byte[] emotxt = decodeFaceElem(payload);
							doneWithFace = false;
							if (emotxt != null && emotxt.length > 0) {
								emoStream.write(emotxt);
							}
							break;
						case 3:
							// Pending text is flushed before the picture record so the records
							// keep the sender's order. The stream is reset even when the text is a
							// duplicate, so its bytes never join later text.
							if (emoStream.size() > 0) {
								MessageRecord emoMsg = new MessageRecord();
								String emoTxt1 = new String(EmoWindow.encodeEmo(emoStream.toByteArray()), "utf-8");
								emoMsg.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, emoTxt1, confMsg.uMsgTime, -1000, 3000, confMsg.uMsgTime);
								emoMsg.shmsgseq = confMsg.uMsgSeq;
								if (!isDuplicateRecord(emoMsg)){
									logDebug("discussion_receive_text", "Received discussion message: " + emoTxt1);
									logDebugMsg("decodeGetDiscussionMsgContent", " msgContent: " + Utils.getLogColorContent(emoTxt1));
									ret.add(emoMsg);
								}
								emoStream.reset();
							}
							MessageRecord picMsg = decodePicOrPtt(payload, confMsg, mPBBlks);
							if( picMsg != null && !isDuplicateRecord(picMsg) ){
								ret.add(picMsg);
								
							}
							doneWithFace = false;
							break;
						case 12:
							// Pending text is flushed for the same ordering reason.
							// marketFaceIndex counts faces within this message and starts at 0.
							flushEmoToList(emoStream, app.getCurrentUin(), confMsg, ret);
							MarketFaceMessageRecord marketfaceMsg = MessagePkgUtils.decodeMarketFace(app.getCurrentUin(), payload, confMsg, -2007, app, marketFaceIndex++);
							if( marketfaceMsg != null && !isDuplicateRecord(marketfaceMsg)){
								ret.add(marketfaceMsg);
							}
							doneWithFace = true;
							break;
						case 14:
							// The id is an 8-byte long at offset 3, so 11 bytes are the minimum,
							// and the first byte must be 1.
							if( payload.length >= 11 && payload[0] == 1 ){
								vipBubbleId = PkgTools.getLongData(payload, 3);
								QLog.d("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg id="+vipBubbleId);
							}
							break;
					}
				}
				
				// process left emoji if any
				if (emoStream.size() > 0) {
					MessageRecord emoMsg = new MessageRecord();
					String emoTxt2 = new String(EmoWindow.encodeMsgBytes(emoStream.toByteArray()), "utf-8");
					emoMsg.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, emoTxt2, confMsg.uMsgTime, -1000, 3000, confMsg.uMsgTime);
					emoMsg.shmsgseq = confMsg.uMsgSeq;
					if(!isDuplicateRecord(emoMsg)){
						logDebug("discussion_receive_text", "Received discussion message: " + emoTxt2);
						logDebugMsg("decodeGetDiscussionMsgContent", " msgContent: " + Utils.getLogColorContent(emoTxt2));
						ret.add(emoMsg);
					}
					// The stream is not used after this point, so it is closed rather than reset.
					emoStream.close();
				}
				
				// 应用分享合并 
				if( confMsg.uAppShareID > 0 && ret.size() > 1 ){
					MessageRecord textElem = null;
					MessageRecord shareElem = null;
					for( int i=0; i<ret.size(); i++){
						MessageRecord tmpRecord = (MessageRecord)ret.get(i);
						if( tmpRecord.msgtype == -2000 ){
							shareElem = tmpRecord;
						} else if( tmpRecord.msgtype == -1000 && tmpRecord.msg.startsWith("\n")){
							tmpRecord.msg = tmpRecord.msg.substring(1);
							textElem = tmpRecord;
						}
					}
					if( shareElem != null && textElem != null ){
						ret.remove(textElem);
						ActionMsgUtil.AppShareCookie cookie = ActionMsgUtil.decodeAppShareCookie(confMsg.vAppShareCookie);
						shareElem.msgtype = cookie.shareType;
						shareElem.msg = ActionMsgUtil.encode(shareElem.msg, textElem.msg, confMsg.uAppShareID, cookie.actionData);  
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				QLog.d("MessageHandler", "discussionMsgRecordHandle decodeGetDiscussionMsgContent IOException,"+e.toString());
			} catch (BufferUnderflowException e){
				StringWriter Info = new StringWriter();
				PrintWriter printWriter = new PrintWriter(Info);
				e.printStackTrace(printWriter);
				QLog.d("MessageHandler", "discussionMsgRecordHandle decodeGetDiscussionMsgContent BufferUnderflowException,"+Info.toString());
			}
		} else if ( 42 == dataVersion){
			QLog.e("MessageHandler", "<---VIPBubbleID : decodeGetDiscussionMsgContent: No vipBubbleId--MSG_TYPE_DISCUSS_0X2A");  
			// The header is 2 + 1 + 1 + 2 + 8 = 14 bytes. Everything after it is content.
			if (vMsg == null || vMsg.length < 14) {
				return ret;
			}
			int dataoffset = 0;
			int cmdtype = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset += 2;
			byte version = vMsg[dataoffset++];
			byte flag1 = vMsg[dataoffset++];
			int errCode = PkgTools.getShortData(vMsg, dataoffset);
			dataoffset += 2;
			long uin = PkgTools.getLongData(vMsg, dataoffset);
			dataoffset += 8;
			byte[] msgContent = new byte[vMsg.length - dataoffset];
		    System.arraycopy(vMsg, dataoffset, msgContent, 0, msgContent.length);
		    dataoffset = 0;
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			ArrayList mPBBlks = new ArrayList();
		    // Every pass moves forward by at least one byte. A successful parse must report a
		    // positive length, and any other byte is buffered as raw text. This guarantees the
		    // loop ends.
		    while(dataoffset < msgContent.length) {
		    	GroupTransFileProcessor.ParseResult parseResult = DiscussionTransFileProcessor.parseDiscussionMsg0x1516(msgContent,
		                dataoffset, msgContent.length - dataoffset, String.valueOf(confMsg.lConfUin), confMsg.uMsgTime,  mPBBlks);
		        if (parseResult != null && parseResult.consumedLength > 0) {

		            dataoffset += parseResult.consumedLength;

		            // Raw bytes buffered before a parsed element become their own record first, so
		            // the order is preserved.
		            if (byteOutStream.size() > 0 ) {
		            	MessageRecord emoMsg = null;
		            	AppShareMsgTask task = new AppShareMsgTask(this, byteOutStream.toByteArray(), confMsg.lConfUin, confMsg.lSendUin, confMsg.uMsgTime, confMsg.uMsgTime, 0, confMsg.uMsgSeq, 3000, 0L);
		            	emoMsg = decodeOnlinePushMsg(task);
		            	if (emoMsg != null){
							ret.add(emoMsg);
						}
						byteOutStream.reset();
					}
					MessageRecord messageRecord;
					AppShareMsgTask task = new AppShareMsgTask(this, parseResult.resultType, parseResult.picUrl, null, null, confMsg.lConfUin, confMsg.lSendUin, confMsg.uMsgTime, confMsg.uMsgTime, 0, confMsg.uMsgSeq, 3000, 0L);
					messageRecord = decodeOnlinePushTextMsg(task);
					if (messageRecord != null){
						ret.add(messageRecord);
					}
		        }else {
					byteOutStream.write(msgContent[dataoffset]);
					dataoffset++;
				}
			}
		  
			// process left emoji if any
			if (byteOutStream.size() > 0) {
				MessageRecord emoMsg = null;
				AppShareMsgTask task = new AppShareMsgTask(this, byteOutStream.toByteArray(), confMsg.lConfUin, confMsg.lSendUin, confMsg.uMsgTime, confMsg.uMsgTime, 0, confMsg.uMsgSeq, 3000, 0L);
		    	emoMsg = decodeOnlinePushMsg(task);
				if (emoMsg != null){
					ret.add(emoMsg);
				}
				byteOutStream.reset(); 
			}
		}
		// The bubble id is applied after merging, so every returned record gets it. It stays 0
		// unless a type-14 element was seen, which can only happen for type 83.
		Iterator iterator = ret.iterator();
		
		while (iterator.hasNext()){
			MessageRecord mr = (MessageRecord)iterator.next();
			mr.vipBubbleID = vipBubbleId;  
		}
		return ret;
	}
	
	/**
	 * A TLV field of the given length fits at offset. The check is written as length <=
	 * data.length - offset so that offset + length cannot overflow int. Lengths read with
	 * getShortData are signed shorts, so a two-byte length with its high bit set comes back
	 * negative and is rejected here. An offset equal to data.length passes only with length 0.
	 */
	private static boolean isTlvInBounds(byte[] data, int offset, int length) {
		return length >= 0 && offset >= 0 && offset <= data.length && length <= data.length - offset;
	}
	
	private MessageRecord decodePicOrPtt( byte[] picContent, stConfMsgRecord confMsg, ArrayList mPBBlks ) {
		MessageRecord messageRecord = null;
		if( picContent.length < 1 ){
			return messageRecord;
		}
		int tlvtype = 0;
		int dataoffset = 0;
		short tlvlength = 0;
		byte[] payload;
		String filename = null;
		String string_url = null;
		String fileid = null;
		// The type is masked with 0xff so that type 255 compares as 255 rather than -1.
		for( dataoffset = 0; dataoffset < picContent.length - 1; ){
			tlvtype = picContent[dataoffset] & 0xff;                             
            dataoffset += 1;
            if (!isTlvInBounds(picContent, dataoffset, 2)) {
            	break;
            }
            tlvlength = PkgTools.getShortData(picContent, dataoffset);
            dataoffset += 2;
            if (!isTlvInBounds(picContent, dataoffset, tlvlength)) {
            	break;
            }
            if( tlvtype == 2 ){
            	filename = PkgTools.getUTFString(picContent, dataoffset, tlvlength);
            	QLog.d("MessageHandler", "decodePicOrPtt, fileName:"+filename);
            } else if ( tlvtype == 4 && tlvlength >= 8 ){
            	fileid = Long.toHexString(PkgTools.getLongData(picContent, dataoffset));
            	QLog.d("MessageHandler", "decodePicOrPtt, fileId:"+fileid);
            } else if ( tlvtype == 8 ){
            	string_url = PkgTools.getUTFString(picContent, dataoffset, tlvlength);
            	QLog.d("MessageHandler", "decodePicOrPtt, pskKey:"+string_url);
            } else if ( tlvtype == 255 ){
            	// A type-255 element decides the result on its own. Success or failure returns at
            	// once, and any later TLVs are not read.
            	payload = new byte[ tlvlength ];
            	System.arraycopy(picContent, dataoffset, payload, 0, tlvlength); 
            	GroupTransFileProcessor.ParseResult parseResult = DiscussionTransFileProcessor.parseDiscussionMsg0x1516( payload, 0, tlvlength, String.valueOf(confMsg.lConfUin), confMsg.uMsgTime, mPBBlks );
            	if( parseResult != null && parseResult.consumedLength > 0 ){
                    logDebugMsg("decodePicOrPtt success result.type: " + parseResult.resultType +
                            " result repeatPicIndex: " + parseResult.picIndex, " result.body: " + parseResult.picUrl);
                    messageRecord = new MessageRecord();
                    // currentMsg is a field, so this also overwrites the text other code logs.
                    currentMsg = parseResult.picUrl;
                    messageRecord.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, currentMsg, 
                    		confMsg.uMsgTime, parseResult.resultType, 3000, confMsg.uMsgTime);
                    messageRecord.shmsgseq = confMsg.uMsgSeq;
                    logDebugMsg( "decodePicOrPtt messagerecord discussionUin: " + messageRecord.frienduin + " senderUin: " +  messageRecord.senderuin
                    		 + " time: " + messageRecord.time + " seq: " + messageRecord.shmsgseq, " msgContent: " + Utils.getLogColorContent(currentMsg) );
                    return messageRecord;
            	} else {
            		QLog.w("MessageHandler", "decodePicOrPtt failed!");
            		return null;
            	}
            }
            
            dataoffset += tlvlength;
        }
		
		// Without a type-255 element, a picture record is built only when a non-empty file name
		// was present. Otherwise the result is null.
		if (filename != null && filename.length() > 0 ){
			GroupTransFileProcessor.ProtocolResult result = GroupTransFileProcessor.getGroupPicUrl(filename, string_url, fileid, String.valueOf(confMsg.lConfUin), confMsg.uMsgTime);
	        currentMsg = result.protocolData;
		    messageRecord = new MessageRecord();
		    messageRecord.init(Long.valueOf(app.getCurrentUin()), confMsg.lConfUin, confMsg.lSendUin, currentMsg, 
		    		confMsg.uMsgTime, result.resultCode, 3000, confMsg.uMsgTime);
			messageRecord.shmsgseq = confMsg.uMsgSeq;
		}
	
		return messageRecord;
	}
	
	/**
	 * Returns the value of the last type-1 TLV, or null if there is none. Other TLV types are
	 * stepped over by their length.
	 */
	private byte[] decodeTextElem(byte[] elemData){
		int dataoffset = 0;
        byte tlvtype = 0;
        short tlvlength = 0;
        String logMessage = "";
        
        byte[] payload = null;
        if (elemData.length < 1) {
            return payload;
        }
        while (dataoffset < elemData.length - 1) {
            tlvtype = elemData[dataoffset];
            dataoffset += 1;
            if (!isTlvInBounds(elemData, dataoffset, 2)) {
                break;
            }
            tlvlength = PkgTools.getShortData(elemData, dataoffset);
            dataoffset += 2;
            if (!isTlvInBounds(elemData, dataoffset, tlvlength)) {
                break;
            }
            if (tlvtype == 1) {
                payload = new byte[ tlvlength ];
                System.arraycopy(elemData, dataoffset, payload, 0, tlvlength);
                for (int i = 0; i < payload.length; i++) {
                	logMessage += HexUtil.byte2HexStr(payload[i]) + ",";
                }
            }
            dataoffset += tlvlength;
        }
        return payload;
	}
	
	/**
	 * Returns the encoded bytes of the last type-1 element with a non-empty value, or null when
	 * there is none.
	 */
	private byte[] decodeFaceElem(byte[] faceData){
		int dataoffset = 0;
		int faceCode = -1;
		int faceIndex = -1;
        int dstCode = -1;
        int tlvtype = 0;
        int tlvlength = 0;
        byte[] payload = null;
        if (faceData.length < 1)
        {
            return payload;
        }
        while (dataoffset < faceData.length - 1)
        {
            tlvtype = faceData[dataoffset];
            dataoffset += 1;
            if (!isTlvInBounds(faceData, dataoffset, 2))
            {
                break;
            }
            tlvlength = PkgTools.getShortData(faceData, dataoffset);
            dataoffset += 2;
            if (!isTlvInBounds(faceData, dataoffset, tlvlength))
            {
                break;
            }
            if (tlvtype == 1 && tlvlength > 0)
            {
                byte[] faceElem = new byte[tlvlength];
                System.arraycopy(faceData, dataoffset, faceElem, 0, tlvlength);

                faceCode = faceElem[0] & 0xff;
                QLog.d("MessageHandler", 2, "<---decodeFaceTlvElem: face Index:" + faceCode);
                
                faceIndex = -1;
                // The wire face code is first mapped to its position in emoCodeToIndex, and that
                // position is then mapped through EMOTION_POS_ARRAY. A code not found in the table
                // leaves faceIndex at -1.
                for (int i = 0; i < EmoWindow.emoCodeToIndex.length; i++) {
                    if (faceCode == EmoWindow.emoCodeToIndex[i]) {
                        faceIndex = i;
                        break;
                    }
                }
                dstCode = -1;
                if (faceIndex != -1 && faceIndex < EmoWindow.EMOTION_POS_ARRAY.length)
                {
                    dstCode = EmoWindow.EMOTION_POS_ARRAY[faceIndex];
                }

                // Three bytes hold the 0x14 marker plus at most two code bytes. For example, c =
                // 200 gives 0x14, 0xC3, 0x88: (200 >> 6) | 0xC0 = 0xC3 and (200 & 0x3F) | 0x80 =
                // 0x88. A code below 128, such as 50, gives just 0x14, 0x32.
                ByteBuffer out = ByteBuffer.allocate(3);
                short c = 0;
                c = (short) (dstCode & 0xff);
                out.put((byte) 0x14);
                if (c >= 0)
                {
                    QLog.d("MessageHandler", "-----emotion----- index:" + faceCode + 
                            ",code:" + c);
                    // one byte below 128, otherwise a two-byte UTF-8 style sequence
                    if (c < 128)
                    {
                        out.put((byte) c);
                    } 
                    else
                    {
                        out.put((byte) ((c >> 6) & 0x1F | 0xC0));
                        out.put((byte) ((c >> 0) & 0x3F | 0x80));
                    }
                }

                // Only the bytes actually written are copied out, so the result is two or three
                // bytes long.
                payload = new byte[out.position()];
                out.flip();
                out.get(payload);
            }
            dataoffset += tlvlength;
        }
        return payload;
	}

	private void handleOffLineFileMsg(String senderuin, long time, long[] mr_uin, byte[] messageData, long uSeq, short msgType, boolean savemessageflag) {
		long oprType = mr_uin[0];
	    // mr_uin must hold at least one element. Its first value is passed both as the target uin
	    // and as oprType. Nothing is requested when analysis returns null.
	    BuddyTransfileProcessor$A9Message a9Msg = BuddyTransfileProcessor.analysisOffLineFileMsg(messageData, mr_uin);
	    if (null != a9Msg) {
	    	app.getMessageHandler().requestOffLineFile(senderuin, String.valueOf(mr_uin[0]), a9Msg, uSeq, msgType, oprType, savemessageflag);	
	    }
	}
    
	private void handleTroopSysMsg(long from_uin, int subType, byte[] message, long uSeq) {
        // Only subtypes 85 and 36 are handled. A missing troop is created from the troop code
        // carried in the message, with uSeq stored as troopcode. The result is reported whether or
        // not the troop already existed.
        if (subType == 85 || subType == 36) {
        	FriendsManagerImp friendManager = (FriendsManagerImp)app.getManager("FRIEND_MANAGER");
        	TroopInfo tgi = friendManager.getTroop(String.valueOf(SystemMsg.getTroopCodeFromTroopSysMsg(message)));
        	if (tgi == null) {
        		tgi = new TroopInfo();
        		tgi.troopuin = String.valueOf(SystemMsg.getTroopCodeFromTroopSysMsg(message));
        		tgi.troopcode = String.valueOf(uSeq);
        		friendManager.saveTroop(tgi);
        		FriendListHandler friendListHandler = (FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
        		friendListHandler.updateTroopInfo(tgi.troopuin, (byte)1, tgi.dwTimeStamp, 0);
			}
        	
            reportResultSimple(2001, true, null, true);
        }
    }

  // This section holds accost message handling, friend status
  // changes, send-result callbacks and the record writes that go with them.
  private int netType;

  private void handleFriendSystemMsg(long selfUin, long friendUin, short msgType)
  {
    String friendUinStr = String.valueOf(friendUin);
    if (msgType == 188 || msgType == 189)
    {
      PhoneContactManager contactManager = (PhoneContactManager)this.app.getManager("CONTACT_MANAGER");
      if (contactManager != null)
        contactManager.onFriendListChanged();
      boolean isFriend = ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).isFriend(friendUinStr);
      EntityManager entityManager = this.app.getEntityManagerFactory(String.valueOf(selfUin)).createEntityManager();
      if (isFriend)
      {
        // A saved auto-remark is applied only when the uin is already a friend.
        String remark = this.app.getApp().getSharedPreferences("auto_remark_" + this.app.getCurrentUin(), 0).getString(friendUinStr, null);
        if (remark != null)
          ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).setFriendRemark(friendUinStr, remark);
      }
      entityManager.close();
    }
    FriendListHandler friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
    // message types from 187 on map to system message types from -1006 downwards
    int systemMsgType = -1006 - (msgType - 187);
    if (systemMsgType != -1007 && systemMsgType != -1008 && systemMsgType != -1010)
      friendListHandler.requestFriendInfo(friendUinStr);
    else
      friendListHandler.refreshFriendList(true);
  }

  private void handlePushAccostMsg(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data)
  {
    if (data != null)
    {
      String logStr = (String)fromMsg.getAttribute("_tag_LOGSTR");
      SvrMsg svrMsg = (SvrMsg)data;
      // A push with no stMsg is logged and not acknowledged.
      if (svrMsg.stMsg == null)
      {
        QLog.d("MessageHandler", "handlePushAccostMsg sMsg.stMsg is null");
      }
      else
      {
        String selfUin;
        if (fromMsg.getUin() == null)
          selfUin = this.app.getCurrentUin();
        else
          selfUin = fromMsg.getUin();
        // Blacklist state is checked before tracing, so every push is logged, even blocked ones.
        boolean inBlackList = isFriendInBlackList(fromMsg.getUin(), String.valueOf(svrMsg.stMsg.lFromMID));
        logMsgTrace(logStr, svrMsg.stMsg.uMsgID, selfUin, String.valueOf(svrMsg.stMsg.lFromMID));
        if (!inBlackList)
        {
          GetAndPushUtil.addPushUinToLastTime(svrMsg.stMsg.lFromMID);
          switch (svrMsg.stMsg.shMsgType)
          {
          case 5:
          {
            // A resent push is dropped when a record with this message id as its seq already
            // exists for the sender in the 1001 table. First-time pushes are not checked.
            if (svrMsg.bResend == 1 && hasMessageWithSeq(selfUin, String.valueOf(svrMsg.stMsg.lFromMID), svrMsg.stMsg.uMsgID))
              break;
            RichMsg richMsg = parseRichMsg(svrMsg.stMsg.strMsg);
            if (richMsg != null && richMsg.VecMsg != null)
            {
              ArrayList items = richMsg.VecMsg;
              AccostMessageBundle bundle = new AccostMessageBundle(this, svrMsg.stMsg.lFromMID, svrMsg.stMsg.eAccostType, svrMsg.stMsg.uMsgID, svrMsg.stMsg.iMsgTime, items, richMsg.sAction);
              // Sender details are copied only when the rich message carries a sender.
              if (richMsg.stSender != null)
              {
                QLog.d("MessageHandler", "handlePushAccostMsg richMsg.stSender is null");
                bundle.senderUin = richMsg.stSender.lMobileUin;
                bundle.sig = richMsg.stSender.sig;
                bundle.nickname = richMsg.stSender.nickname;
              }
              bundle.fromMid = svrMsg.stMsg.lFromMID;
              handleAccostMsgItemResp(Long.valueOf(selfUin).longValue(), bundle, false);
            }
            break;
          }
          case 9:
          {
            RichMsg richMsg = parseRichMsg(svrMsg.stMsg.strMsg);
            if (richMsg != null)
            {
              AccostMessageBundle bundle = new AccostMessageBundle(this, svrMsg.stMsg.lFromMID, richMsg.VecMsg);
              handleVoteIncreaseCards(Long.valueOf(selfUin).longValue(), bundle);
            }
            break;
          }
          default:
            break;
          }
        }
        // The acknowledgement is sent for blacklisted senders and unhandled types as well. It is
        // skipped only when data or stMsg is null.
        sendAccostRequest(svrMsg);
      }
    }
  }

  private boolean isFriendInBlackList(String selfUin, String friendUin)
  {
    Friends friends = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriend(friendUin);
    // Friends in group -1002 are treated as blacklisted. An unknown uin is not blacklisted.
    return friends != null && friends.groupid == -1002;
  }

  private boolean hasMessageWithSeq(String selfUin, String peerUin, long msgSeq)
  {
    boolean found = false;
    Cursor cursor = this.app.getEntityManagerFactory(String.valueOf(selfUin)).createEntityManager().query(false, MessageRecord.getTableName(peerUin, 1001), null, "msgseq=?", new String[] { String.valueOf(msgSeq) }, null, null, null, null);
    if (cursor != null)
    {
      // The cursor is read only for its row count and is closed before returning.
      int count = cursor.getCount();
      cursor.close();
      if (count > 0)
        found = true;
    }
    return found;
  }

  /**
   * Decoding errors are swallowed and the partly read object is returned. A non-null result does
   * not mean every field was filled, so callers still check VecMsg.
   */
  private RichMsg parseRichMsg(byte[] data)
  {
    RichMsg richMsg = null;
    try
    {
      richMsg = new RichMsg();
      JceInputStream stream = new JceInputStream(data);
      stream.setServerEncoding("utf-8");
      richMsg.readFrom(stream);
    }
    catch (Exception e)
    {
    }
    return richMsg;
  }

  private void handleGetAccostMessageResp(long selfUin, ArrayList accostMsgs, ArrayList msgInfos, long unusedTime, String logStr)
  {
    for (int index = 0; index < accostMsgs.size(); index++)
    {
      AccostMsg accostMsg = (AccostMsg)accostMsgs.get(index);
      AccostMessageInfo info = new AccostMessageInfo(this, null);
      info.fromMid = accostMsg.lFromMID;
      info.toMid = accostMsg.lToMID;
      info.msgId = accostMsg.uMsgID;
      info.msgType = accostMsg.shMsgType;
      // Every received message goes into msgInfos, including blacklisted senders and unhandled
      // types.
      msgInfos.add(info);
      boolean inBlackList = isFriendInBlackList(String.valueOf(selfUin), String.valueOf(accostMsg.lFromMID));
      logMsgTrace(logStr, accostMsg.uMsgID, String.valueOf(selfUin), String.valueOf(accostMsg.lToMID));
      QLog.d("MessageHandler", "----------handleGetAccostMessageResp fromBlackList: " + inBlackList + "accostMsg.shMsgType: " + (int)accostMsg.shMsgType);
      if (!inBlackList)
      {
        switch (accostMsg.shMsgType)
        {
        case 5:
        {
          RichMsg richMsg = parseRichMsg(accostMsg.strMsg);
          if (richMsg != null)
          {
            ArrayList items = richMsg.VecMsg;
            // An eAccostType of 0 falls back to iAccostType. Messages with no items are skipped.
            if (items != null && items.size() > 0)
              handleAccostMsgItemResp(selfUin, new AccostMessageBundle(this, accostMsg.lFromMID, accostMsg.eAccostType == 0 ? accostMsg.iAccostType : accostMsg.eAccostType, accostMsg.uMsgID, accostMsg.iMsgTime, items, richMsg.sAction), false);
          }
          break;
        }
        default:
          break;
        }
      }
    }
  }

  private void handleVoteIncreaseCards(long selfUin, AccostMessageBundle bundle)
  {
    ArrayList items = bundle.items;
    try
    {
      for (int i = 0; i < items.size(); i++)
      {
        MsgItem item = (MsgItem)items.get(i);
        // Only items with cType -56 are decoded as card pushes. An exception on any item stops
        // processing of the remaining items.
        if (-56 == item.cType)
        {
          JceInputStream cardStream = new JceInputStream(item.MsgContent);
          cardStream.setServerEncoding("utf-8");
          PushCardMsg pushCardMsg = new PushCardMsg();
          pushCardMsg.readFrom(cardStream);
          if (PushType.PUSH_TYPE_VOTE_INCR.value() == pushCardMsg.ePushType)
          {
            JceInputStream infoStream = new JceInputStream(pushCardMsg.vPushInfo);
            infoStream.setServerEncoding("utf-8");
            PushVoteIncreaseInfo voteInfo = new PushVoteIncreaseInfo();
            voteInfo.readFrom(infoStream);
            // Only a positive increment is passed on to the card handler.
            if (voteInfo.iIncrement > 0)
            {
              CardHandler cardHandler = (CardHandler)this.app.getBusinessHandler(QQAppInterface.CARD_HANLDER);
              if (cardHandler != null)
                cardHandler.handleVoteIncrease(voteInfo, String.valueOf(selfUin), String.valueOf(bundle.toUin));
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void addFriendRequestByOldVersion(long selfUin, boolean isread, AccostMessageBundle bundle)
  {
    ArrayList records = new ArrayList();
    long addUin = bundle.senderUin;
    int isSelf = addUin == selfUin ? 1 : 0;
    SystemMsg systemMsg = new SystemMsg();
    StringBuffer buffer = new StringBuffer();
    for (int j = 0; j < bundle.items.size(); j++)
    {
      // Item contents are joined with newlines, with none after the last item. new String uses the
      // platform default charset.
      MsgItem item = (MsgItem)bundle.items.get(j);
      buffer.append(new String(item.MsgContent));
      if (j < bundle.items.size() - 1)
        buffer.append("\n");
    }
    systemMsg.sMsg = buffer.toString();
    systemMsg.auth = bundle.sig;
    systemMsg.lToMobile = bundle.fromMid;
    systemMsg.strNickName = bundle.nickname;
    QLog.d("MessageHandler", "addFriendRequestByOldVersion, addUin=" + bundle.senderUin + ", msgUid=" + bundle.msgUid + ", msg=" + systemMsg.sMsg);
    Friends friends = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriend(String.valueOf(addUin));
    String friendName;
    if (friends != null)
    {
      friendName = ContactUtils.getFriendName(friends);
    }
    else
    {
      ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).requestFriendInfo(String.valueOf(addUin));
      friendName = null;
    }
    if (friendName != null && friendName.length() != 0)
      systemMsg.message = friendName + BaseApplication.getContext().getString(2131493581);
    else
      systemMsg.message = addUin + BaseApplication.getContext().getString(2131493581);
    JceOutputStream stream = new JceOutputStream();
    stream.setServerEncoding("UTF-8");
    systemMsg.writeTo(stream);
    String hex = HexUtil.bytes2HexStr(stream.toByteArray());
    if (hex != null)
    {
      MessageRecord record = new MessageRecord();
      // Friend requests are stored against peer 9998 as type -1011, with the fixed sequence 187.
      record.init(selfUin, 9998L, addUin, hex, 0L, -1011, 0, bundle.time);
      record.shmsgseq = 187L;
      record.msgUid = bundle.msgUid;
      if (isread)
        record.isread = true;
      record.issend = isSelf != 0 ? 1 : 0;
      if (!isDuplicateRecord(record))
        records.add(record);
      else
        QLog.d("MessageHandler", "addFriendRequestByOldVersion, the message is remove by msgFilter, addUin=" + bundle.senderUin + ", msgUid=" + record.msgUid + ", msg=" + systemMsg.sMsg);
    }
    if (records.size() > 0)
    {
      this.app.getMessageFacade().addMessagesToCache(String.valueOf(9998L), 0, records, true);
      this.app.getMessageFacade().addMessages(records, String.valueOf(selfUin));
      reportResultDetailed("addFriendRequestByOldVersion", 1000, true, String.valueOf(9998L), records.size(), true);
      downloadPicsForRecords(records);
    }
    // The 9998 cache is marked for refresh even when the record was filtered out as a duplicate.
    this.messageCache.setNeedRefresh(String.valueOf(9998L), 0, true);
  }

  private void handleAccostMsgItemResp(long selfUin, AccostMessageBundle bundle, boolean isread)
  {
    ArrayList records = new ArrayList();
    ArrayList items = bundle.items;
    String action = bundle.extra;
    int msgType = -1000;
    for (int j = 0; j < items.size(); j++)
    {
      MsgItem item = (MsgItem)items.get(j);
      String content = new String(item.MsgContent);
      byte cType = item.cType;
      String msgText;
      try
      {
        QLog.d("MessageHandler", "----------handleAccostMsgItemResp msgItem.cType:" + (int)item.cType);
        switch (cType)
        {
        case 1:
          msgText = new String(EmoWindow.encodeEmo(item.MsgContent), "utf-8");
          msgType = -1000;
          break;
        case 3:
          // Images whose key is a known emoticon key become -2001; any other image becomes -2000.
          if (EmoWindow.fileKeyToPosition(content) != -1)
          {
            msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 65538, false, content);
            msgType = -2001;
          }
          else if (EmoWindow.billd2FileKeyToPosition(content) != -1)
          {
            msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 65538, false, null);
            msgType = -2001;
          }
          else
          {
            msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 1, false, content);
            msgType = -2000;
          }
          break;
        case 4:
          msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 2, false);
          msgType = -2002;
          break;
        // A type-19 item turns the whole bundle into an old-style friend request. Records built
        // from earlier items are dropped by this return.
        case 19:
          addFriendRequestByOldVersion(selfUin, isread, bundle);
          return;
        default:
          msgText = null;
          break;
        }
      }
      catch (Exception e)
      {
        if (item.MsgContent != null)
          QLog.w("MessageHandler", "----------handleAccostMsgItemResp msgItem.MsgContent:" + HexUtil.bytes2HexStr(item.MsgContent));
        msgText = null;
      }
      if (msgText != null)
      {
        QLog.d("MessageHandler", "----------handleAccostMsgItemResp accostMsg.eAccostType" + bundle.accostType + "accostMsg.msgId: " + bundle.msgUid + "msgConten: " + Utils.getLogColorContent(msgText));
        MessageRecord record = new MessageRecord();
        long senderUin = bundle.toUin;
        // accostType 1 records the sender as 9999. Type 201 wraps the text with the action and
        // remaps -2000 to -1032, -2002 to -1031 and anything else to -1003.
        if (bundle.accostType == 1)
        {
          senderUin = 9999L;
        }
        else if (bundle.accostType == 201)
        {
          msgText = ActionMsgUtil.encode(msgText, action);
          if (msgType == -2000)
            msgType = -1032;
          else if (msgType == -2002)
            msgType = -1031;
          else
            msgType = -1003;
        }
        else if (bundle.accostType == 6)
        {
          reportOpenSdkParams(action, selfUin, false);
          msgText = ActionMsgUtil.encode(msgText, action);
          msgType = -3001;
        }
        else if (action != null && action.length() > 0)
        {
          msgText = ActionMsgUtil.encode(msgText, action);
          msgType = -3000;
        }
        // Accost records are stored with type 1001 and the accost message id as their sequence,
        // which the resend check queries.
        record.init(selfUin, senderUin, bundle.toUin, msgText, bundle.time, msgType, 1001, 0L);
        record.shmsgseq = bundle.msgUid;
        record.isread = isread;
        if (!isDuplicateRecord(record))
          records.add(record);
      }
    }
    if (records.size() > 0)
    {
      boolean hasUnread = hasUnreadMessage(records);
      boolean inCurrentChat = isInCurrentConversation(records);
      // Notification is requested only when some record is unread and accost notification is on.
      this.app.getMessageFacade().addMessages(records, String.valueOf(selfUin), hasUnread && this.app.isNotifyPromptEnabled());
      // A detailed report is sent when there is unread content and either the chat is not
      // currently open or accost notification is on. Otherwise only a plain result is dispatched.
      if (hasUnread && (!inCurrentChat || this.app.isNotifyPromptEnabled()))
        reportResultDetailed("handleAccostMsgItemResp", 1000, true, "0_" + String.valueOf(bundle.toUin), records.size(), true);
      else
        dispatchResult(1000, true, "0_" + String.valueOf(bundle.toUin));
    }
  }

  private void handleSendC2CMessageResp(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data)
  {
    String serviceCmd = toMsg.getServiceCmd();
    byte replyCode = 0;
    long svrMsgTime = 0L;
    long svrMsgSeq;
    long msgRandom;
    if (serviceCmd.equals("MessageSvc.offlinemsg"))
    {
      replyCode = ((SvcResponseOfflineMsg)data).cReplyCode;
      svrMsgTime = ((SvcResponseOfflineMsg)data).uDateTime;
      svrMsgSeq = ((SvcResponseOfflineMsg)data).shMsgSeq;
      msgRandom = 0L;
    }
    else if (serviceCmd.equals("MessageSvc.SendMsg"))
    {
      replyCode = ((SvcResponseSendMsg)data).cReplyCode;
      svrMsgTime = ((SvcResponseSendMsg)data).uSendTime;
      svrMsgSeq = ((SvcResponseSendMsg)data).shMsgSeq;
      msgRandom = ((SvcResponseSendMsg)data).uMsgRandom;
    }
    else
    {
      // For any other command, replyCode stays 0, so the reply is treated as a success with zero
      // time and sequence.
      msgRandom = 0L;
      svrMsgSeq = 0L;
    }
    String peerUin = toMsg.extraData.getString("uin");
    long dbid = toMsg.extraData.getLong("dbid");
    // The reply code is put on the reply before updateSendResult runs.
    fromMsg.extraData.putLong("ServerReplyCode", replyCode);
    updateSendResult(toMsg, fromMsg);
    long msgSeq = toMsg.extraData.getLong("msgSeq");
    SendMessageHandler sendHandler = getSendHandler(msgSeq);
    if (sendHandler != null)
    {
      // If a retry was queued, return without failing or cancelling the handler. Otherwise -1
      // falls through to the failure branch below.
      if (replyCode == -1)
      {
        if (shouldRetrySend(sendHandler, "server"))
          return;
      }
      // -15 is handled the same as 0 (success). Any other nonzero code marks the message failed
      // and releases its send handler.
      if (replyCode != 0 && replyCode != -15)
      {
        logVerbose("----->>handleSendC2CMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + (int)replyCode + ",sendC2CMessage failed : peerUin:" + peerUin + ",dbid:" + dbid);
        // Failure payload order: peer uin, 0, reply code, send handler attribute, timeout, dbid.
        Object[] failInfo = { toMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(replyCode), toMsg.getAttribute("sendmsgHandler"), Long.valueOf(toMsg.extraData.getLong("timeOut")), Long.valueOf(toMsg.extraData.getLong("dbid")) };
        markSendFailed(failInfo, fromMsg.getUin());
        reportResultSimple(3001, true, failInfo, true);
        if (toMsg.extraData.getBoolean("RichNotify", false))
        {
          int retryIndex = toMsg.extraData.getInt("retryIndex", 0);
          MessageObserver$StatictisInfo statInfo = new MessageObserver$StatictisInfo();
          statInfo.resultCode = 2900;
          statInfo.detailReason = replyCode;
          statInfo.retryCount = retryIndex;
          forwardResult(toMsg, 5006, false, new Object[] { statInfo });
        }
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
      else
      {
        // The key is string concatenation of dbid, peerUin and "0" (dbid 42, peerUin "10001" gives
        // "42100010"). It must match the key built in the Pb reply handler and wherever the
        // message was added to the sending map.
        MessageCache.getMsgSending().remove(dbid + peerUin + 0);
        dispatchResult(6003, true, new String[] { peerUin, dbid + peerUin + 0 });
        if (toMsg.extraData.getBoolean("RichNotify", false))
          forwardResult(toMsg, 5006, true, null);
        // (short)msgSeq logs only the low 16 bits of the local sequence.
        logVerbose("----->>handleSendC2CMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + (int)replyCode + ",peerUin:" + peerUin + ",dbid:" + dbid + ",svrMsgTime:" + svrMsgTime + ",svrShMsgSeq:" + svrMsgSeq + ",random(for svr.SendMsg):" + msgRandom + ", shmsgseqLocal=" + (short)msgSeq);
        updateExtraFlag(peerUin, 0, dbid, svrMsgTime);
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
    }
  }

  private void handleSendBuddyMessagePbResp(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data)
  {
    logVerbose("<PbSendMsg><R><---handleSendBuddyMessageResp_PB.");
    String serviceCmd = toMsg.getServiceCmd();
    long dbid = toMsg.extraData.getLong("dbid");
    long msgSeq = toMsg.extraData.getLong("msgSeq");
    String peerUin = toMsg.extraData.getString("uin");
    msg_svc.PbSendMsgResp resp = null;
    try
    {
      resp = msg_svc.PbSendMsgResp.parseFrom((byte[])data);
    }
    catch (Exception e)
    {
      QLog.e("MessageHandler", "<---handleSendBuddyMessageResp_PB:invalid.", e);
      QLog.e("MessageHandler", "<---handleSendBuddyMessageResp_PB:data:" + (data == null ? "null" : Arrays.toString((byte[])data)));
    }
    int replyCode;
    // A reply with no parsable result is treated as failure code 4.
    if (resp != null && resp.hasResult())
    {
      if (resp.getResult() != 0)
        replyCode = resp.getResult();
      else
        replyCode = 0;
    }
    else
    {
      QLog.e("MessageHandler", "<---handleSendBuddyMessageResp_PB:server did not return a valid result code, use 4 instead.");
      replyCode = 4;
    }
    logVerbose("<PbSendMsg><R><---handleSendBuddyMessageResp_PB: ---cmd:" + serviceCmd + "----replyCode:" + replyCode + ",sendC2CMessage resp : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
    fromMsg.extraData.putLong("ServerReplyCode", replyCode);
    updateSendResult(toMsg, fromMsg);
    SendMessageHandler sendHandler = getSendHandler(msgSeq);
    // Without a registered send handler, no failure or success result is dispatched.
    if (sendHandler == null)
    {
      logVerbose("<PbSendMsg><R><---handleSendBuddyMessageResp_PB: ---cmd:" + serviceCmd + ",no SendMessageHandler found.");
    }
    else
    {
      // In the Pb reply, 255 is the retry trigger. If the retry is not taken, the code falls
      // through to the failure branch.
      if (replyCode == 255)
      {
        if (shouldRetrySend(sendHandler, "server"))
          return;
      }
      if (replyCode != 0 && replyCode != -15)
      {
        Object[] failInfo = { toMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(replyCode), toMsg.getAttribute("sendmsgHandler"), Long.valueOf(toMsg.extraData.getLong("timeOut")), Long.valueOf(toMsg.extraData.getLong("dbid")) };
        markSendFailed(failInfo, fromMsg.getUin());
        reportResultSimple(3001, true, failInfo, true);
        if (toMsg.extraData.getBoolean("RichNotify", false))
        {
          int retryIndex = toMsg.extraData.getInt("retryIndex", 0);
          MessageObserver$StatictisInfo statInfo = new MessageObserver$StatictisInfo();
          statInfo.resultCode = 2900;
          statInfo.detailReason = replyCode;
          statInfo.retryCount = retryIndex;
          forwardResult(toMsg, 5006, false, new Object[] { statInfo });
        }
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
      else
      {
        MessageCache.getMsgSending().remove(dbid + peerUin + "0");
        // resp is non-null here. A null or result-less resp forces replyCode 4, which always takes
        // the failure branch.
        if (resp.hasSendTime())
        {
          // The server time is a 32-bit unsigned value carried in an int. Masking keeps it
          // non-negative, so -1 becomes 4294967295.
          long sendTime = resp.getSendTime() & 0xffffffffL;
          updateExtraFlag(peerUin, 0, dbid, sendTime);
          QLog.d("MessageHandler", "updateSendMsgTime: sendBuddyPb: respData.uSendTime:" + sendTime + ",peerUin:" + peerUin);
        }
        dispatchResult(6003, true, new String[] { peerUin, dbid + peerUin + "0" });
        if (toMsg.extraData.getBoolean("RichNotify", false))
          forwardResult(toMsg, 5006, true, null);
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
    }
  }

  /**
   * Handles send responses for several session types, each with its own type code in cache keys and
   * extra-flag updates: 0 for secret files, 1000 for group temp, 1008 for pub and 1005 for WPA. It
   * also handles offline-file results.
   */
	
    /**
     * Handles the send result of a secret file. It resolves the reply code, then either waits for
     * a retry or ends the send as success or failure. Success codes are 0 and -15 here, where the
     * other PB handlers accept 0 and 241.
     */
    private void handleSecretFileSendResp(ToServiceMsg request, FromServiceMsg response, Object data)
    {
        QLog.e("MessageHandler", "<PbSendMsg><R><---handleSendSecretfileMessageResp.");
        // The default is true, so this handler does nothing unless the request explicitly stored
        // isStatus=false.
        boolean isStatus = request.extraData.getBoolean("isStatus", true);
        if (isStatus)
        {
            QLog.e("MessageHandler", "isStatus return");
            return;
        }

        String cmd = request.getServiceCmd();
        long uniseq = request.extraData.getLong("dbid");  
        long msgSeq = request.extraData.getLong("msgSeq");
        String uinname = request.extraData.getString("uin");
        String snapFileKey = request.extraData.getString("snapFilekey");
        int status = request.extraData.getInt("status");
        	
        // -1 is never kept. Every path below sets either the server result or 4.
        int replyCode = -1;
        msg_svc.PbSendMsgResp respData = null;
        try
        {
            respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
        }
        catch (Exception e)
        {
            QLog.e("MessageHandler", "<---handleSendSecretfileMessageResp : invalid.", e);
        }
        // A parse failure or a missing result field is treated as reply code 4. So the success
        // branch below is reached only when respData was parsed, and respData.hasSendTime() cannot
        // hit null there.
        if (respData != null && respData.hasResult())
        {
            if (respData.getResult() != 0)
            {
                replyCode = respData.getResult();
            }
            else
            {
            	replyCode = 0;            	
            }
        }
        else
        {
            QLog.e("MessageHandler", "<---handleSendSecretfileMessageResp:server did not return a valid result code, use 4 instead.");
            replyCode = 4;
        }
        
        logVerbose("<PbSendMsg><R><---handleSendSecretfileMessageResp: ---cmd:" + cmd + "----replyCode:" + replyCode + ",sendC2CMessage waitRetryResult : peerUin:"
                + uinname + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

        // The code is stored in the response extras before updateSendResult, so it is already
        // present when that call sees the response.
        response.extraData.putLong("ServerReplyCode", replyCode);
        updateSendResult(request, response);
        SendMessageHandler content = getSendHandler(msgSeq);
        
        // With no live handler for this msgSeq, nothing else happens: no retry, no cache removal,
        // no failure mark.
        if (content == null)
        {
            logVerbose("<PbSendMsg><R><---handleSendSecretfileMessageResp: ---cmd:" + cmd + ",no SendMessageHandler found.");
            return;
        }

        // If 255 is returned but shouldRetrySend refuses, the code falls to the failure branch,
        // because 255 is not a success code.
        boolean isRetCodeNeedRetry = (replyCode == 255);
        if (isRetCodeNeedRetry && shouldRetrySend(content, "server"))
        {
            // do nothing, whole flow maybe Retry, just wait it
        }
        else if ((replyCode == 0) || (replyCode == -15))
        {
        	
            // success
            MessageCache.getMsgSending().remove(uniseq + uinname + "" + 0);
            if (respData.hasSendTime())
            {
                long sendTime = respData.getSendTime();
                // The server send time is read as an unsigned 32-bit value, so -1 becomes
                // 4294967295 instead of a negative time.
                long longSendTime = sendTime & 0xffffffffL;
                updateExtraFlag(uinname, 0, uniseq, longSendTime);
            }
            reportResult(6003, true, new String[] { uinname, uniseq + uinname + "" + 0 });
            app.getSentInfoCache().update(uinname, uniseq);
            QQMessageFacade.Message msg = app.getMessageFacade().getLastMessage(uinname, 0);
            if (msg != null)
            {
                if (msg.msgId == uniseq)
                {
                	// The cached last message is patched only if it is this message. setExtraFlag
                	// below sets the same flag value for the stored record.
                	msg.extraflag = 0x00008002;
                }
            }
            app.getMessageFacade().setExtraFlag(uinname, 0, uniseq, 0x00008002);
            
            QLog.d("secretfile", 2, "handleSendSecretfileMessageResp dbid:" + uniseq + ",status:" + status );
            // Success applies the status the request carried in its extras. Failure below always
            // applies 2.
            app.getMessageFacade().setSendStatus(uinname, uniseq, status);
            
            reportResult(5010, true,new Object[]{ Long.valueOf(uniseq), Integer.valueOf(status), uinname, snapFileKey });
            reportC2CSendStat(request, response, true);
            cancelSendHandler(msgSeq);
        }
        else
        {            
            // All send handlers build this array in the same order: uin, session type, reply code,
            // send handler, timeout, dbid. markMessageSendFailed and reportResultSimple get the
            // same array.
            Object[] originalData = new Object[] {                    
                    request.extraData.getString("uin"),
                    Integer.valueOf(0),
                    Integer.valueOf(replyCode),
                    request.getAttribute("sendmsgHandler"),
                    Long.valueOf(request.extraData.getLong("timeOut")),
                    Long.valueOf(request.extraData.getLong("dbid"))
            };
            //markFailed
            markSendFailed(originalData, response.getUin());
            reportResultSimple(3001, true, originalData, true);
            
            MessageCache.getMsgSending().remove(uniseq + uinname + "" + 0);
            app.getMessageFacade().setSendStatus(uinname, uniseq, 2);
            
            reportResult(5010, true,new Object[]{ Long.valueOf(uniseq), Integer.valueOf(2), uinname, snapFileKey });
            reportC2CSendStat(request, response, true);
            cancelSendHandler(msgSeq);
        }
    }
    
    /**
     * Handles the non-PB group temp response. It only reports success, and a failure here ends
     * with only the statistics report.
     */
    private void handleSendGroupTmpResp(ToServiceMsg request, FromServiceMsg response, Object data)
    {
        SvcResponseSendMsg respData = (SvcResponseSendMsg) data;
        boolean success = false;
        QLog.d("MessageHandler", "---->>" + "handleSendGroupTmpMessageResp: replyCode:" + (int) respData.cReplyCode);
        if ((respData.cReplyCode == 0) && (response.getResultCode() == 1000))
        {

            long msgSeq = request.extraData.getLong("msgSeq");
            long msgUniSeq = request.extraData.getLong("dbid");
            String frinendUin = request.extraData.getString("uin");
            cancelSendHandler(msgSeq);
            // The key ends in the session type 1000. For dbid 12 and uin "100" it is "121001000".
            MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000);
            reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000 });
            // uSendTime is passed as is, with no unsigned masking like the PB handlers use.
            updateExtraFlag(frinendUin, 1000, msgUniSeq, respData.uSendTime);
            QLog.d("MessageHandler", "-----handleSendGroupTmpMessageResp: dbid:" + msgUniSeq + ",time:" + respData.uSendTime + ",shMsgSeq:" + respData.shMsgSeq + ",random:" + respData.uMsgRandom);            
            success = true;
        }
        reportGrpTmpSendStat(request, response, success);
    }

	/**
	 * Handles the PB group temp response. Success codes are 0 and 241, and the session type is
	 * 1000.
	 */
	private void handleSendGroupTmpPbResp(ToServiceMsg request, FromServiceMsg response, Object data)
	{
		logVerbose("<PbSendMsg><R><---handleSendGroupTmpMessageResp_PB");
		long uniseq = request.extraData.getLong("dbid");
		long msgSeq = request.extraData.getLong("msgSeq");
		String uin = request.extraData.getString("uin");
		String cmd = request.getServiceCmd();

		int replyCode = -1;
		msg_svc.PbSendMsgResp respData = null;
		try
		{
			respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
		}
		catch (Exception e)
		{
			QLog.e("MessageHandler", "<---handleSendGroupTmpMessageResp_PB:invalid.", e);
			// The raw bytes are logged to help diagnose responses that fail to parse. data is cast
			// to byte[] only when it is not null.
			QLog.e("MessageHandler", new StringBuilder().append("<---handleSendGroupTmpMessageResp_PB:data:").append(data == null ? "null" : Arrays.toString((byte[]) data)).toString());
		}

		if ((respData != null) && (respData.hasResult()))
		{
			if (respData.getResult() != 0)
			{
				replyCode = respData.getResult();
			}
			else
			{
				replyCode = 0;
			}
		}
		else
		{
			QLog.e("MessageHandler", "<---handleSendGroupTmpMessageResp_PB :server did not return a valid result code, use 4 instead.");
			replyCode = 4;
		}

		logVerbose("<PbSendMsg><R><---handleSendGroupTmpMessageResp_PB: ---cmd:" + cmd + "----replyCode:" + replyCode + ",sendMessage resp : peerUin:" + uin + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

		response.extraData.putLong("ServerReplyCode", replyCode);
		updateSendResult(request, response);
		SendMessageHandler content = getSendHandler(msgSeq);

		if (content == null)
		{
			logVerbose("<PbSendMsg><R><---handleSendGroupTmpMessageResp_PB: ---cmd:" + cmd + ",no SendMessageHandler found.");
			return;
		}

		boolean isRetCodeNeedRetry = replyCode == 255;
		if ((isRetCodeNeedRetry) && (shouldRetrySend(content, "server")))
		{
		}// do nothing, whole flow maybe Retry, just wait it
		else if ((replyCode == 0) || (replyCode == 241))
		{
			// success
			if (respData.hasSendTime())
			{
				long sendTime = respData.getSendTime();
				long longSendTime = sendTime & 0xffffffffL;
				updateExtraFlag(uin, 1000, uniseq, longSendTime);
				QLog.d("MessageHandler", "updateSendMsgTime: sendGrpTemp: respData.uSendTime:" + longSendTime + ",peerUin:" + uin);
			}
			if (request.extraData.getBoolean("RichNotify", false))
			{
				forwardResult(request, 5006, true, null);
			}
			cancelSendHandler(msgSeq);
			MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000);
			reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1000 });
			reportGrpTmpSendStat(request, response, true);
		}
		else
		{
			// The handler is cancelled before the message is marked failed, so no retry can start
			// after the failure is recorded.
			Object[] originalData = new Object[] {
			request.extraData.getString("uin"), Integer.valueOf(1000), Integer.valueOf(replyCode), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")),
			Long.valueOf(request.extraData.getLong("dbid")) };
			cancelSendHandler(msgSeq);
			
			//markFailed
			markSendFailed(originalData, response.getUin());
			reportResultSimple(6000, false, originalData, true);
			// Rich-message senders get a failure statistic with result code 2900. The server reply
			// code goes in detailReason and the request's retry index goes in retryCount, which
			// defaults to 0.
			if (request.extraData.getBoolean("RichNotify", false))
            {
                int retryCount = request.extraData.getInt("retryIndex", 0);

                MessageObserver$StatictisInfo sti = new MessageObserver$StatictisInfo();
                sti.resultCode = 2900;
                sti.detailReason = replyCode;
                sti.retryCount = retryCount;
                forwardResult(request, 5006, false, new Object[]{sti});
            }
            reportGrpTmpSendStat(request, response, false);		
		}
	}

	/**
	 * Handles the PB public-account send response, with session type 1008.
	 */
	private void handleSendPubResp(ToServiceMsg request, FromServiceMsg response, Object data)
	{
		QLog.d("MessageHandler", "<PbSendMsg><R><---handleSendPubMessageResp");
		String cmd = request.getServiceCmd();
		long uniseq = request.extraData.getLong("dbid");
		long msgSeq = request.extraData.getLong("msgSeq");
		String uin = request.extraData.getString("uin");

		int replyCode = -1;
		msg_svc.PbSendMsgResp respData = null;
		try
		{
			respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
		}
		catch (Exception e)
		{
			QLog.e("MessageHandler", "<---handleSendPubMessageResp::invalid.", e);
		}

		if ((respData != null) && (respData.hasResult()))
		{
			if (respData.getResult() != 0)
			{
				replyCode = respData.getResult();
			}
			else
			{
				replyCode = 0;
			}
		}
		else
		{
			QLog.e("MessageHandler", "server did not return a valid result code, use 4 instead.");
			replyCode = 4;
		}

		logVerbose("<PbSendMsg><R><---handleSendPubMessageResp: ---cmd:" + cmd + "----replyCode:" + replyCode + ",sendC2CMessage resp : peerUin:" + uin + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

		response.extraData.putLong("ServerReplyCode", replyCode);

		updateSendResult(request, response);
		SendMessageHandler content = getSendHandler(msgSeq);

		if (content == null)
		{
			logVerbose("<PbSendMsg><R><---handleSendPubMessageResp: ---cmd:" + cmd + ",no SendMessageHandler found.");
			return;
		}

		boolean isRetCodeNeedRetry = replyCode == 255;
		if ((isRetCodeNeedRetry) && (shouldRetrySend(content, "server")))
		{
			// do nothing, whole flow maybe Retry, just wait it
		}
		else if ((replyCode == 0) || (replyCode == 241))
		{
			// success
			if (respData.hasSendTime())
			{
				long sendTime = respData.getSendTime();
				long longSendTime = sendTime & 0xffffffffL;
				updateExtraFlag(uin, 1008, uniseq, longSendTime);
				QLog.d("MessageHandler", "updateSendMsgTime: sendpub: respData.uSendTime:" + longSendTime + ",peerUin:" + uin);
			}
			cancelSendHandler(msgSeq);
			MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1008);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                forwardResult(request, 5006, true, null);
            }
            
			reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1008 });
		}
		else
		{
			Object[] originalData = new Object[] {
			request.extraData.getString("uin"), Integer.valueOf(1008), Integer.valueOf(0), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")),
			Long.valueOf(request.extraData.getLong("dbid")) };

			// A failure is finalized only when the request's timeout is exactly 480000 ms. Any
			// other timeout returns here and leaves the send handler in place, so the message
			// keeps its sending state.
			if (480000L != request.extraData.getLong("timeOut") || getSendHandler(msgSeq) == null)
				return;
			cancelSendHandler(msgSeq);
			markSendFailed(originalData, response.getUin());
			reportResultSimple(7001, false, originalData, true);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                int retryCount =  request.extraData.getInt("retryIndex",0);
                MessageObserver$StatictisInfo sti = new MessageObserver$StatictisInfo();
                sti.resultCode = 2900;
                sti.detailReason = replyCode ;
                sti.retryCount = retryCount;
                forwardResult(request, 5006, false, new Object[]{sti});
            }
			return;
		}
	}

	/**
	 * Handles the PB WPA send response, with session type 1005. It uses the same reply-code rules
	 * as the group temp PB handler.
	 */
	private void handleSendWpaResp(ToServiceMsg request, FromServiceMsg response, Object data)
	{
		QLog.d("MessageHandler", "<PbSendMsg><R><---handleSendWPAMessageResp");
		String serviceCmd = request.getServiceCmd();
		long uniseq = request.extraData.getLong("dbid");
		long msgSeq = request.extraData.getLong("msgSeq");
		String uinname = request.extraData.getString("uin");

		int replyCode = -1;
		msg_svc.PbSendMsgResp respData = null;
		try
		{
			respData = msg_svc.PbSendMsgResp.parseFrom((byte[]) data);
		}
		catch (Exception e)
		{
			QLog.e("MessageHandler", "<---handleSendWPAMessageResp::invalid.", e);
			QLog.e("MessageHandler", new StringBuilder().append("<---handleSendWPAMessageResp:data:").append(data == null ? "null" : Arrays.toString((byte[]) data)).toString());
		}

		if ((respData != null) && (respData.hasResult()))
		{
			if (respData.getResult() != 0)
			{
				replyCode = respData.getResult();
			}
			else
			{
				replyCode = 0;
			}
		}
		else
		{
			QLog.e("MessageHandler", "<---handleSendWPAMessageResp:server did not return a valid result code, use 4 instead.");
			replyCode = 4;
		}

		logVerbose("<PbSendMsg><R><---handleSendWPAMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + replyCode + ",sendC2CMessage waitRetryResult : peerUin:" + uinname + ",dbid:" + uniseq + ",msgSeq:" + msgSeq);

		response.extraData.putLong("ServerReplyCode", replyCode);

		updateSendResult(request, response);
		SendMessageHandler content = getSendHandler(msgSeq);

		if (content == null)
		{
			logVerbose("<PbSendMsg><R><---handleSendWPAMessageResp: ---cmd:" + serviceCmd + ",no SendMessageHandler found.");
			return;
		}

		boolean isRetCodeNeedRetry = replyCode == 255;
		if ((isRetCodeNeedRetry) && (shouldRetrySend(content, "server")))
		{
		}// do nothing, whole flow maybe Retry, just wait it
		else if ((replyCode == 0) || (replyCode == 241))
		{
			// success
			if (respData.hasSendTime())
			{
				long sendTime = respData.getSendTime();
				long longSendTime = sendTime & 0xffffffffL;
				updateExtraFlag(uinname, 1005, uniseq, longSendTime);
				QLog.d("MessageHandler", "updateSendMsgTime: sendwpa: respData.uSendTime:" + longSendTime + ",peerUin:" + uinname);
			}
			cancelSendHandler(msgSeq);
			MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1005);
			reportResult(6003, true, new String[] { request.extraData.getString("uin"), request.extraData.getLong("dbid") + request.extraData.getString("uin") + "" + 1005 });
			reportWpaSendStat(request, response, true);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                forwardResult(request, 5006, true, null);
            }
		}
		else
		{
			Object[] originalData = new Object[] {
			request.extraData.getString("uin"), Integer.valueOf(1005), Integer.valueOf(replyCode), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")),
			Long.valueOf(request.extraData.getLong("dbid")) };
			cancelSendHandler(msgSeq);
			markSendFailed(originalData, response.getUin());

			reportResultSimple(7000, false, originalData, true);
			if (request.extraData.getBoolean("RichNotify", false))
            {
                int retryCount = request.extraData.getInt("retryIndex",0);
                MessageObserver$StatictisInfo sti = new MessageObserver$StatictisInfo();
                sti.resultCode = 2900;
                sti.detailReason = replyCode;
                sti.retryCount = retryCount;
                forwardResult(request, 5006, false, new Object[]{sti});
            }
            reportWpaSendStat(request, response, false);
            
		}
	}

	/**
	 * Forwards an offline-file send result as 5003. Only a null info counts as an error here, and
	 * retCode is not checked.
	 */
	private void handleOfflineFileSendResult(ToServiceMsg toServiceMsg,FromServiceMsg fromServiceMsg,MessageFactoryReceiver.OffLineFileInfo info)
	{
		if (info == null)
			dispatchServiceError(toServiceMsg, fromServiceMsg);
		else
		{
            int retryCount = toServiceMsg.extraData.getInt("retryIndex",0);
            MessageObserver$StatictisInfo reportInfo = new MessageObserver$StatictisInfo();
            reportInfo.resultCode = fromServiceMsg.getResultCode();
            reportInfo.retryCount = retryCount;
            forwardResult(toServiceMsg, 5003,true, new Object[]{info.payload,reportInfo});
		}
        
	}
	
	private void handleSendOfflineFileResp(ToServiceMsg request, FromServiceMsg response, MessageFactoryReceiver.OffLineFileInfo info)
	{

		// A null info and a nonzero retCode both go to the service error path.
		if (info == null || info.retCode != 0)
		{
			QLog.d("wk", "handleSendOfflineFileResp-->handleError");
			dispatchServiceError(request, response);
		}
		else
		{
			QLog.d("wk", "handleSendOfflineFileResp-->notify NOTIFY_TYPE_SEND_OFFLINE_FILE");
			int retryCount = request.extraData.getInt("retryIndex",0);
            MessageObserver$StatictisInfo reportInfo = new MessageObserver$StatictisInfo();
            reportInfo.resultCode = response.getResultCode();
            reportInfo.retryCount = retryCount;
			forwardResult(request, 5004,true, new Object[]{info, reportInfo});
		}

	}

	/**
	 * On failure this only logs and forwards nothing, so observers of 5005 hear only about
	 * success.
	 */
	private void handleSetOfflineFileState(ToServiceMsg request, FromServiceMsg response, MessageFactoryReceiver.OffLineFileInfo info)
	{

		if (info == null || info.retCode != 0)
		{
			QLog.d("wk", "handleSetOfflineFileState-->handleError");
		}
		else
		{
			QLog.d("wk", "handleSetOfflineFileState-->notify NOTIFY_TYPE_SEND_OFFLINE_FILE");
			int retryCount = request.extraData.getInt("retryIndex",0);
            MessageObserver$StatictisInfo reportInfo = new MessageObserver$StatictisInfo();
            reportInfo.resultCode = response.getResultCode();
            reportInfo.retryCount = retryCount;
			forwardResult(request, 5005,true,  new Object[]{info, reportInfo});
		}

	}

	/**
	 * Turns an offline-file fetch response into a message record. Images, AMR voice and other
	 * files get message types -2000, -2002 and -2005.
	 */
	private void handleGetOffLineFileResp(ToServiceMsg request, FromServiceMsg response, MessageFactoryReceiver.OffLineFileInfo  reponseInfo)
	{
		if (reponseInfo == null)
		{
			dispatchServiceError(request, response);
			return;
		}
		long dwDstIp = reponseInfo.serverIp;
		long time = reponseInfo.time;
		long dwFileSize = reponseInfo.fileSize;
		long senderUin=reponseInfo.senderUin;
		String strFileKey= reponseInfo.fileKey;
    	String strFileName = reponseInfo.fileName;
    	int  fileType = reponseInfo.fileType;
        String friendUin = request.extraData.getString("friendUin");
        boolean is_read = request.extraData.getBoolean("isRead");
		
		// The download link is the server IP in dotted form plus the file key as rkey.
		String strFileLink = "http://" + PkgTools.int2IP(dwDstIp) + "/?ver=2&rkey="
				+ strFileKey;

				QLog.d("MessageHandler", "<<---handleGetOffLineFileResp serverPath: " + strFileLink + " strFileName: " + strFileName + " time: " + reponseInfo.time + " seq: " + (int) reponseInfo.seq);			

				ArrayList serverList = new ArrayList();
				BuddyMsgEntry server = new BuddyMsgEntry(this,null);
				server.msgUid = reponseInfo.msgUid;
	            // Only the low 32 bits of the time are kept in the entry.
	            server.time = (int)reponseInfo.time;
	            server.seq = reponseInfo.seq;
	            logVerbose("friendUin:" + friendUin + "  struct.senderUin: " + reponseInfo.senderUin + " struct.time: " + reponseInfo.time + " struct.seq: " + (int) reponseInfo.seq);
	            serverList.add(server);
	            
                int extraFlag = -2005;
	            
	            String protocolData = null;
                if (isImageFile(strFileName, fileType))
                {//如果是图片,直接用用图片处理流程
                    protocolData = TransfileUtile.makeTransFileProtocolData(strFileLink,
                        dwFileSize, 1, false, strFileLink);
                    extraFlag = -2000;
    
                }
                else if (isAmrFile(strFileName, fileType))
                {   
                    String seq4SefLabel = null;
                    // The label drops the last 4 characters, which is the extension, and keeps
                    // only the part after the last underscore. For example, "abc.amr" gives "abc"
                    // and "x_123.amr" gives "123". Names shorter than 4 characters, or with an
                    // underscore inside the last 4, throw on substring.
                    if (!strFileName.contains("_")) {
                        seq4SefLabel = strFileName.substring(0, strFileName.length() - 4);
                    }
                    else {
                        seq4SefLabel = strFileName.substring(strFileName.lastIndexOf("_") + 1, strFileName.length() - 4);
                    }
                    // The key is concatenated, not added. For sender 10001 and label "123" it is
                    // "10001123".
                    String key = senderUin + seq4SefLabel;
                    QLog.d("MessageHandler", "isPttSuffix offfile key：" + key);
                        
                    // The second arrival of a key is dropped and the key is cleared, so a third
                    // arrival with the same key is accepted again.
                    if (StreamDataManager.containInDuplicateList(key))
                    {
                        QLog.d("MessageHandler", "is Duplicate key：" + key);
                        StreamDataManager.removeDuplicateInfoFromList(key);                            
                        return;
                    }
                    else
                    {
                        StreamDataManager.addDuplicateInfoToList(key);
                    }
                    
                    protocolData = TransfileUtile.makeTransFileProtocolData(strFileLink, dwFileSize, 2, false);
                    extraFlag = -2002;
                        
                }
                else
                {
                	QLog.d("wk", "rcv offline file：" + strFileLink+" fileSize:"+dwFileSize);
                    protocolData = TransfileUtile.makeTransFileProtocolData(
                        BuddyTransfileProcessor.getTransferFilePath(app.getApplication(), strFileName, 0, null), dwFileSize,
                        0,false, strFileLink);    
                    extraFlag = -2005;
                }
                
                if (protocolData != null)
                {
                    MessageRecord msg = new MessageRecord();
                    msg.selfuin = request.getUin();
                    msg.frienduin = friendUin;
                    msg.senderuin = String.valueOf(senderUin);
                    msg.isread = is_read;
                    msg.time = time;
                    msg.msgtype = extraFlag;
                    msg.istroop = 0;
                    msg.msg = protocolData;
                    msg.msgseq = reponseInfo.seq;
                    msg.shmsgseq = reponseInfo.seq;
                    
                    // A file sent from this account on another client counts as read and sent,
                    // with issend 2.
                    if ((app.getAccount()).equals(msg.senderuin))
                    {
                    	msg.isread = true;
                    	msg.issend = 2;
                    }
                    
                    // Only generic files get a TransFileInfo row. It starts with transferred size
                    // 0 and status 2008, and its uuid holds the request's "filepath" bytes.
                    if (-2005 == extraFlag){
                    	byte[] iFileExt= request.extraData.getByteArray("filepath");
                    	
                    	EntityManager emOffFile = app.getEntityManagerFactory().createEntityManager();
                    	TransFileInfo info = (TransFileInfo)emOffFile.find(TransFileInfo.class, String.valueOf(time),String.valueOf(msg.msgseq),app.getAccount(),msg.frienduin);
                        info = new TransFileInfo();
                        info.selfUin = app.getAccount();
                        info.friendUin = msg.frienduin;
                        info.transferedSize=0l;
                        info.status = 2008;
                        info.mr_seq = (long) msg.shmsgseq;
                        info.mr_time = time;
                        info.fileName = strFileName;
                        info.uuid = iFileExt;
                        emOffFile.persist(info);
                        // The entity manager is closed after persisting so each response opens and
                        // releases its own.
                        emOffFile.close();	
                    }
                    
                    app.getMessageFacade().addMessage(msg, app.getAccount());
                    reportNamedResult("handleGetOffLineFileResp", 1000, true , "0_" + msg.frienduin ,true);
                }
			
	}
	
	/**
	 * Stores a local generic-file record sent by this account. It returns 0 when action is null.
	 * Otherwise it returns the value from addMessage.
	 */
	public long saveOfflineFileRecord(String friendUin, String action ,int sessionType)
	{
		long res = 0;
		MessageRecord msg = null;
		if (action!=null){
			// The record is built with file size 0.
			String protocolData = TransfileUtile.makeTransFileProtocolData(action,(long) 0, 0, true);
			   msg = new MessageRecord();
	            msg.selfuin = app.getAccount();
	            msg.frienduin = friendUin;
	            msg.senderuin = app.getAccount();
	            msg.msg = protocolData;
	            msg.msgtype = -2005;
	            msg.isread = true;
	            msg.issend = 1;
	            msg.istroop = sessionType;
	            res = app.getMessageFacade().addMessage(msg, app.getAccount());
        }
		return res;
	}

    private void handleSendMessageResp(ToServiceMsg request, FromServiceMsg response, Object respData)
    {
        boolean bOk = false;
        logVerbose("handleSendTroopMessageResp enter");
        String groupUin = request.extraData.getString("groupuin");
        String serviceCmd = request.getServiceCmd();
        long dbId = request.extraData.getLong("dbid");
        byte replyCode;
        if (serviceCmd.equals("MessageSvc.SendGroupMsg"))
        {
            replyCode = ((SvcResponseSendGroupMsg)respData).cReplyCode;
            long sendTime = ((SvcResponseSendGroupMsg)respData).uSendTime;
        }
        else if (serviceCmd.equals("MessageSvc.SendMsg"))
        {
            replyCode = ((SvcResponseSendMsg)respData).cReplyCode;
            long sendTime = ((SvcResponseSendMsg)respData).uSendTime;
        }
        else
        {
            // An unrecognised command leaves the reply code at 0, which the switch below treats as
            // success.
            replyCode = 0;
        }

        logVerbose("---------handleSendTroopMessageResp replyCode:" + replyCode + " retStr:");
        response.extraData.putLong("ServerReplyCode", replyCode);
        updateSendResult(request, response);
        long msgSeq = request.extraData.getLong("msgSeq");
        SendMessageHandler sendHandler = getSendHandler(msgSeq);
        if (sendHandler != null)
        {
            // A reply code of -1 may hand the message to the retry path; returning here skips
            // every report and keeps the send handler registered for the next attempt.
            if ((replyCode == -1) && (shouldRetrySend(sendHandler, "server")))
            {
                return;
            }
            // Both response handlers build this six-element array in the same order: group uin, 1,
            // reply code, handler attribute, timeout, dbid. The failure and report calls receive
            // it unchanged.
            Object[] sendResult = { groupUin, Integer.valueOf(1), Integer.valueOf(replyCode), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")), Long.valueOf(dbId) };
            switch(replyCode)
            {
                case -15:
                case 0:
                    bOk = true;
                    break;
                // Codes 1 to 3 drop the troop and its recent entry, but updateFriendsAfterSend
                // always returns false, so the send is still reported as failed.
                case 1:
                case 2:
                case 3:
                {
                    bOk = updateFriendsAfterSend(groupUin, sendResult);
                    break;
                }
                default:
                    break;
            }
            handleSendResult(bOk, sendResult, request, response, replyCode, msgSeq);
        }
    }

    private boolean updateFriendsAfterSend(String troopUin, Object[] sendResult) {
        FriendsManagerImp friendsManager = (FriendsManagerImp) this.app.getManager("FRIEND_MANAGER");
        friendsManager.removeTroop(troopUin);
        RecentUser recentUser = friendsManager.getOrCreateRecentUser(troopUin, 1);
        if (recentUser != null) {
            friendsManager.removeRecentUser(recentUser);
        }
        reportResultSimple(1002, true, sendResult, true);
        reportResultSimple(2001, true, sendResult, true);
        reportResultSimple(2002, true, sendResult, true);
        return false;
    }

    private void handleSendResult(boolean success, Object[] sendResult, ToServiceMsg request, FromServiceMsg response, int replyCode, long msgSeq)
    {
        if (success)
        {
            // The sending key is dbid followed by group uin followed by "1"; dbid 42 in group
            // "12345" gives "42123451". The 6003 report carries the same string.
            MessageCache.getMsgSending().remove(request.extraData.getLong("dbid") + request.extraData.getString("groupuin") + "1");
            reportResult(6003, true, new String[]{request.extraData.getString("groupuin"), request.extraData.getLong("dbid") + request.extraData.getString("groupuin") + "1" });
        }
        else
        {
            markSendFailed(sendResult, response.getUin());
            reportResultSimple(3002, false, sendResult, true);
        }
        if (request.extraData.getBoolean("RichNotify", false))
        {
            int retryIndex = request.extraData.getInt("retryIndex", 0);
            MessageObserver$StatictisInfo statInfo = new MessageObserver$StatictisInfo();
            if (success)
            {
                statInfo.resultCode = response.getResultCode();
                statInfo.retryCount = retryIndex;
            }
            else
            {
                // On failure the statistics use the fixed error code 2900 and keep the server
                // reply code; on success they use the transport result code.
                statInfo.resultCode = 2900;
                statInfo.detailReason = replyCode;
                statInfo.retryCount = retryIndex;
            }
            forwardResult(request, 5006, success, new Object[] { statInfo });
        }
        // The group statistics and handler cancellation run for both outcomes, so a handler is
        // released once a final result is known.
        reportGroupSendStat(request, response, true);
        cancelSendHandler(msgSeq);
    }


    private void handleSendMessageRespTlv(ToServiceMsg request, FromServiceMsg response, Object respData)
    {
        boolean bOk = true;
        QLog.d("ann", "handleSendTroopMessageResp enter");
        String groupUin = request.extraData.getString("groupuin");
        request.getServiceCmd();
        byte replyCode = ((SvcResponseSendMsg)respData).cReplyCode;

        QLog.d("MessageHandler", "---------handleSendTroopMessageRespTLV replyCode:" + replyCode + " retStr:");

        response.extraData.putLong("ServerReplyCode", replyCode);
        updateSendResult(request, response);
        long msgSeq = request.extraData.getLong("msgSeq");
        long dbId = request.extraData.getLong("dbid");
        SendMessageHandler sendHandler = getSendHandler(msgSeq);
        if (sendHandler != null)
        {
            // As in the non-TLV handler, a retryable -1 returns before any report so the send
            // handler stays alive.
            if ((replyCode == -1) && (this.shouldRetrySend(sendHandler, "server")))
                return;

            Object[] sendResult = { groupUin, Integer.valueOf(1), Integer.valueOf(replyCode), request.getAttribute("sendmsgHandler"), Long.valueOf(request.extraData.getLong("timeOut")), Long.valueOf(dbId) };
            switch(replyCode)
            {
            case -15:
            case 0:
                break;
            // In the TLV response, codes 101 to 103 take the path that codes 1 to 3 take in the
            // other handler, and every unlisted code counts as failure.
            case 101:
            case 102:
            case 103:
                bOk = updateFriendsAfterSend(groupUin, sendResult);
                break;
            default:
                bOk = false;
                break;
            }
            handleSendResult(bOk,sendResult,request,response,replyCode,msgSeq);
        }
    }

    /** A send that failed (reason) goes again while its handler has retries left. */
    private boolean resendIfPossible(SendMessageHandler handler, String reason) {
        return shouldRetrySend(handler, reason);
    }

    private boolean shouldRetrySend(SendMessageHandler sendHandler, String reason)
    {
        // The retry window is 480 s with a 5 s margin, so the wait budget passed on is 480000 -
        // elapsed - 5000 ms; at 100000 ms elapsed that is 375000 ms. From 450000 ms on, no wait is
        // requested and the answer depends only on hasPendingAttempt.
        long elapsed = sendHandler.elapsedSince(System.currentTimeMillis());
        boolean bRetry;
        // A retry is only scheduled while the message is still inside its 480 s send window
        if ((elapsed < 450000L ? !sendHandler.tryRetryWait(0L, 480000L - elapsed - 5000L, reason) : true) && sendHandler.hasPendingAttempt())
        {
            QLog.d("KLT", "<<<---retrySendMessage No unfinished retry attampt.");
            bRetry = false;
        }
        else
        {
            QLog.d("KLT", "<<<---retrySendMessage Wait SendMessage Retry");
            bRetry = true;
        }
        return bRetry;
    }

    private void updateRecentInfo(String selfUin, String troopUin, String memberUin, String memberCard){
        messageStore.getRecentManager().updateTroopMemberCard(memberUin, troopUin, memberCard);
    }

    /** True when a record was new (MessageStore.saveMessages). */
    private boolean storeMessageList(List records){
        return messageStore.getRecentManager().saveMessages(records);
    }

    /** A C2C message came from uin: the sender counts as online. */
    private void onC2CMsgFromUin(long uin) {
        refreshFriendStatus(uin);
    }

    private void refreshFriendStatus(long uin) {
        // Only uins above 10000 are checked; a status of 20 or at most 0 is reset to 10.
        if(uin>10000L){
            String uinText=String.valueOf(uin);
            FriendsManagerImp friendsManager=(FriendsManagerImp)app.getManager("FRIEND_MANAGER");
            if((friendsManager.getFriendStatus(uinText)==20) || (friendsManager.getFriendStatus(uinText)<=0) ){
                friendsManager.setFriendStatusCode(uinText,10);
            }
        }
    }

    private void handleTroopMessagePush(ToServiceMsg request, FromServiceMsg response, RequestPushGroupMsg push){
        if(push!=null){
            String logStr=(String)response.getAttribute("_tag_LOGSTR");
            // The group code is recorded as pushed before the message content is analysed.
            GetAndPushUtil.addPushUinToLastTime(push.lGroupCode);
            String troopUin=String.valueOf(push.lGroupCode);
            String senderUin=String.valueOf(push.lSendUin);
            updateRecentInfo(request.getUin(), troopUin,senderUin, push.strGroupCard);
            ArrayList filteredRecords=new ArrayList();
            ArrayList analysedRecords=analyseTroopMessage(new GroupMessageDecoder(this, push),push.cGroupType,push.vMarketFace);
            // Duplicate sequence numbers are removed before the empty check, so an all-duplicate
            // push behaves like an empty one.
            removeDuplicateSeqMessages(analysedRecords);
            if((analysedRecords!=null) && (analysedRecords.size()!=0)){
                boolean bFinished=messageCache.isFinished(troopUin);
                logMsgTrace(logStr, push.lsMsgSeq,String.valueOf(push.lUin),troopUin);
                logVerbose("<<---handleTroopMessagePush troopUin: " + troopUin + " bFinished: " + bFinished + " lsMsgSeq: " + push.lsMsgSeq);
                // filteredRecords is created above and never null; filterTroopMessages fills it
                // from the analysed records.
                if(filteredRecords!=null)
                    filterTroopMessages(analysedRecords,filteredRecords);
                ArrayList newRecords=new ArrayList();
                if((filteredRecords!=null)&&(filteredRecords.size()>0)){
                    int cnt=filteredRecords.size();
                    for(int m=0;m<cnt;m++){
                        MessageRecord record=(MessageRecord)filteredRecords.get(m);
                        logVerbose("----------handleTroopMessagePush after analysis mr.senderuin: " + record.senderuin + " mr.msgtype: " + record.msgtype + " mr.frienduin: " + record.frienduin + " mr.shmsgseq: " + record.shmsgseq + " mr.time:" + record.time  + " mr.msg: " + record.getLogColorContent());
                        // Own messages echoed back by the server are bound to the local record instead of being added again
                        if((record.senderuin!=null)&&(record.senderuin.equalsIgnoreCase(app.getCurrentUin()))){
                            MessageRecord sentRecord=app.getMessageFacade().findSentMsg(record.frienduin,1,record);
                            if(sentRecord!=null){
                                app.getMessageFacade().updateMsgSeqAndTime(record.frienduin,1,sentRecord.msgId,record.shmsgseq,record.time);
                                messageCache.setLastSeq(troopUin,record.shmsgseq);
                                continue;
                            }
                            // Each key's second "-" separated part is a local message id. A record
                            // matches when its text, with dashes removed, contains the mapped
                            // value; for -3000 action messages, the decoded body is checked only
                            // when it has a share app id.
                            Iterator keyIterator = messageCache.getSeqKeyMap().keySet().iterator();
                            boolean bond=false;
                            while(keyIterator.hasNext()){
                                boolean bStartWith;
                                String seqKey=(String)keyIterator.next();
                                if((record.msg!=null)&&(record.msg.replaceAll("-","").contains((CharSequence)messageCache.getSeqKeyMap().get(seqKey)))){
                                    bStartWith=true;
                                }
                                else if(record.msgtype==-3000){
                                    MsgBody msgBody=ActionMsgUtil.decode(record.msg);
                                    bStartWith=(msgBody.shareAppID>0L)&&(msgBody.msg.contains((CharSequence)messageCache.getSeqKeyMap().get(seqKey)));
                                }
                                else{
                                    bStartWith=false;
                                }

                                if(!bStartWith)
                                    continue;
                                String temp[] = seqKey.split("-");
                                MessageRecord msgRecord = app.getMessageFacade().getMessageById(record.frienduin, 1, Long.valueOf(temp[1]).longValue());
                                if (msgRecord == null)
                                    continue;
                                bond = true;
                                app.getMessageFacade().updateMsgSeqAndTime(record.frienduin, 1, msgRecord.msgId, record.shmsgseq, record.time);
                                // The key is removed once bound, so a later echo cannot bind to
                                // the same local record.
                                messageCache.removeKey(seqKey);
                                messageCache.setLastSeq(troopUin, record.shmsgseq);
                                break;
                            }
                            if (bond){
                                continue;
                            }
                        }
                        // Own messages that matched nothing are still stored, but as already read
                        // and with issend set to 2.
                        if((record.senderuin!=null)&&(record.senderuin.equalsIgnoreCase(app.getCurrentUin()))){
                            record.isread=true;
                            record.issend=2;
                        }
                        newRecords.add(record);
                    }
                }
                if(messageStore.switchConfig.isEnabled()){
                    // Until the group's message sync is finished, pushed records are only cached;
                    // they are saved and announced only after it finishes.
                    if(!bFinished){
                        messageCache.addMessages(troopUin,newRecords);
                    }
                    else{
                        boolean bUnread = hasUnreadMessage(newRecords);
                        boolean bHasChat=isInCurrentConversation(newRecords);
                        // The unread flag passed on is set only when there is an unread record and
                        // the user is logged in.
                        app.getMessageFacade().addMessages(newRecords, String.valueOf(request.getUin()), bUnread && app.isLoggedIn());
                        if((analysedRecords!=null)&&(analysedRecords.size()>0))
                            messageCache.setLastSeq(troopUin,push.lsMsgSeq);
                        // Group type 127 is saved and its sequence advanced, but gets no
                        // notification, app-share request, picture download or sync broadcast.
                        if (push.cGroupType != 127) {
                            if(bUnread&&((!bHasChat)||(app.isLoggedIn()))){
                                reportResultDetailed("handleTroopMessagePush",1000,true,"1_"+troopUin,newRecords.size(),true);
                            }
                            else{
                                reportResult(1000,true,"1_"+troopUin);
                            }
                            if(push.uAppShareID>0L){
                                pushAppShareId(Long.valueOf(push.uAppShareID));
                            }
                            downloadPicsForRecords(newRecords);
                            Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
                            app.getApp().sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    private void pushAppShareId(Long shareId)
    {
        ArrayList shareIds = new ArrayList();
        shareIds.add(shareId);
        pushAppShareIds(shareIds);
    }

    /**
     * Each share id is converted to a package name, and all of them go out in one request.
     */
    private void pushAppShareIds(ArrayList shareIds)
    {
        ArrayList pkgNames = new ArrayList();
        Iterator idIterator = shareIds.iterator();
        while (true)
        {
            if (!idIterator.hasNext())
            {
                requestShareAppIdInfo(pkgNames);
                return;
            }
            Long shareId = (Long)idIterator.next();
            pkgNames.add(AppShareIDUtil.toPkgName(shareId.longValue()));
        }
    }

    /**
     * Returns the trimmed text between the first start tag and the first end tag, e.g. "<GPicHost>
     * h.example </GPicHost>" gives "h.example". It returns null when any argument is null or
     * empty, or when the end tag does not come after the start tag.
     */
    private String extractBetween(String text, String startTag, String endTag)
    {
        String result = null;
        if ((text != null) && (text.length() > 0) && (startTag != null) && (startTag.length() > 0) && (endTag != null) && (endTag.length() > 0))
        {
            int i = text.indexOf(startTag);
            int j = text.indexOf(endTag);
            if ((i >= 0) && (j > i))
            {
                result = text.substring(i + startTag.length(), j).trim();
            }
        }
        return result;
    }

    public String buildGroupPicUrl(List picInfos, int index){
        String url = null;
        if((picInfos==null) || (index>=picInfos.size())){
        }
        else{
            String host;
            if((((GroupPicInfo)picInfos.get(index)).hostBytes!=null) && (((GroupPicInfo)picInfos.get(index)).hostBytes.length>0)){
                host=PkgTools.utf8Byte2String(((GroupPicInfo)picInfos.get(index)).hostBytes,0,((GroupPicInfo)picInfos.get(index)).hostBytes.length);
                url = host;
                if(!host.startsWith("http://")){
                    url="http://"+host;
                }
            }
            else{
                ServerConfigManager serverConfigManager = (ServerConfigManager)this.app.getManager("serverconfig.manager");
                host=extractBetween(serverConfigManager.getServerConfig("0",ServerConfigManager.ConfigType.common),"<GPicHost>", "</GPicHost>");
                if((host!=null) &&(host.length()>0)){
                    url=host;
                    if(!host.startsWith("http://")){
                        url ="http://"+host;
                    }
                }
                else{
                    url="http://grouppic.example";
                }

            }
            if((url.length()>0)&&(((GroupPicInfo)picInfos.get(index)).pathBytes!=null)&&(((GroupPicInfo)picInfos.get(index)).pathBytes.length>0)){
                String path = PkgTools.utf8Byte2String(((GroupPicInfo) picInfos.get(index)).pathBytes, 0, ((GroupPicInfo) picInfos.get(index)).pathBytes.length);
                if ((path != null) && (path.length() > 0)) {
                    QLog.d("photo", "gPicInfo make url host: " + url);
                    QLog.d("photo", "gPicInfo make url path: " + path);
                    if (url.endsWith("/") && path.startsWith("/") && url.length() > 1) {
                        url = url.substring(0, url.length() - 1) + path;
                    } else if ((url.endsWith("/") == false) && (path.startsWith("/")== false))
                        url = url + "/" + path;
                    else
                        url = url + path;

                    if (url.endsWith("/"))
                        url = url + "0";
                    else
                        url = url + "/0";
                    QLog.d("photo", "gPicInfo make url: " + url);
                }else{
                    url = null;
                }

            }else{
                url = null;
            }
        }
        return url;

    }

  /** 消息模块回包处理类 */
    private byte typeByte;
    private Map handlerMap;
    private int fetchCacheCount;
    private int fetchHistoryCount;
    private int fetchGroupCount;
    private int maxMsgNum;
    private int maxThreadNum;
    private int syncSeq;

    /**
     * 解析一条群消息
     *
     */
    private ArrayList analyseTroopMessage(GroupMessageDecoder decoder, byte notifyType, ArrayList pictures) {
        // Splits one group message into records in display order. Plain text runs become -1000
        // records, a 21 or 22 byte opens a media segment, and market faces (-2007) are cut in at
        // their insert index. Every record carries the decoder's troop, sender, time and shmsgSeq,
        // so all pieces of one message share one sequence number.
        int afterMarketFace = 0;
        ArrayList decodedList;
        byte[] msgBytes = decoder.msgBytes;
        int msgBytesLen = msgBytes.length;
        
        ArrayList mediaTypeResultList = new ArrayList();
        decodedList = new ArrayList();
        ByteArrayOutputStream decodedMsg = new ByteArrayOutputStream();
        
        long selfUin;
        // A positive decodeUin wins. Otherwise the store's self uin string is parsed as a long.
        if(decoder.decodeUin > 0L)
        	selfUin = decoder.decodeUin;
        else
        	selfUin = Long.valueOf(messageStore.getSelfUin());

        boolean lBuffFlag = false, containMarketFace;
        int pictureIndex = 0, i = 0;
        QLog.d("bubbleID", "ananlysisTroopMessage----");
        // Faces are consumed strictly in list order against the byte position k. For example, with
        // faces at insertIdx 10 and 5, the face at 10 matches first. The face at 5 can then no
        // longer match, so it is only added after the loop.
        containMarketFace = (null != pictures) && (pictures.size() > 0);
        QLog.d("MessageHandler", "GroupMsgHex:" + HexUtil.bytes2HexStr(decoder.msgBytes));
        int k = 0;
        for(;;) {
        	if(k >= msgBytesLen) break;
            GroupTransFileProcessor.ParseResult parseResult = null;
            MessageRecord textMessage;
            if (msgBytes[k] != 21 && msgBytes[k] != 22) {
            	if(containMarketFace && pictureIndex < pictures.size()){
		    		// insertIdx is compared with k, a raw byte offset into msgBytes, not a
		    		// character count.
		    		long index = ((PushNotifyPack.MarketFaceInfo)pictures.get(pictureIndex)).insertIdx;
        			if(k == index){
				    	// Pending text is flushed before the face so the text before it keeps its
				    	// place in decodedList.
				    	if(decodedMsg.size() > 0){
			                try {
			                    /**
			                     * 将EncodeEmo编码为XML并解码为String编码
			                     */
			                    String text = new String(EmoWindow.encodeEmo(decodedMsg.toByteArray()), "utf-8");
			
			                    textMessage = new MessageRecord();
			                    textMessage.init(selfUin, decoder.troopUin, decoder.senderUin, text,
			                            decoder.msgTime, -1000, 1, decoder.msgTime);
			                    textMessage.shmsgseq = decoder.shmsgSeq;
	
			                    decodedList.add(textMessage);
			
			                    decodedMsg.reset();
			
			                    logDebugMsg("<<---ananlysisTroopMessage text Message troopUin: "
			                            + textMessage.frienduin + "senderUin: " + textMessage.senderuin
			                            + " time: " + textMessage.time + " seq: " + textMessage.shmsgseq, 
			                            " msgContent: " + Utils.getLogColorContent(text));
			                } catch (UnsupportedEncodingException e) {
			                    e.printStackTrace();
			                }
				    	}
				    	
        				MarketFaceMessageRecord facemarketMsg = new MarketFaceMessageRecord();
        				facemarketMsg.init(selfUin, decoder.troopUin, decoder.senderUin, "it is facemarket",
                            decoder.msgTime, -2007, 1, decoder.msgTime);
	                    facemarketMsg.shmsgseq = decoder.shmsgSeq;
					    MarkFaceMessage mfm = MessagePkgUtils.getMarkFaceMessage(((PushNotifyPack.MarketFaceInfo)pictures.get(pictureIndex)).marketFaceBuff);
					    facemarketMsg.mMarkFaceMessage = mfm;
						try {
							facemarketMsg.msgData = MessagePkgUtils.getBytesFromObject(mfm);
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
        				// If the face buffer does not decode, no record is added, but the face
        				// still counts as consumed and afterMarketFace is still set.
        				if(mfm != null){
        					mfm.index = (int) index;
        					decodedList.add(facemarketMsg);
        				}
        				afterMarketFace = 1;
        				pictureIndex++;
        			}
        		}
            	// afterMarketFace stays set after a face until the next '[' byte, even if other bytes come
            	// first. From that '[' up to and including the matching ']', the bytes are dropped
            	// from the text.
            	if (afterMarketFace != 0){
                	 if (msgBytes[k] == '[')
                	 {
                	afterMarketFace = 0;
                	lBuffFlag =true;
                	k++;
            		continue;
                	 }
                }
            	// Inside the dropped span. If no ']' follows, the rest of the message text is
            	// lost.
            	if (lBuffFlag){
                	if (msgBytes[k] == ']')
                	 {
                		lBuffFlag = false;
                	 }
                	k++;
                	continue;
                }
            	decodedMsg.write(decoder.msgBytes[k]);
            	k++;
            	continue;
            }
        
            parseResult = GroupTransFileProcessor.parseGroupMsg0x1516(msgBytes, k, msgBytesLen - k,
                    String.valueOf(decoder.troopUin), decoder.msgTime, mediaTypeResultList, decoder.appShareId > 0L);
            // A segment counts only when it consumed at least one byte. Otherwise the 21 or 22
            // marker is kept as ordinary text and k moves by one, so the loop always advances.
            boolean hasMediaContent = parseResult != null && parseResult.consumedLength > 0;
            if (decodedMsg.size() > 0 && hasMediaContent){
                try {
                    /**
                     * 将EncodeEmo编码为XML并解码为String编码
                     */
                    String text = new String(EmoWindow.encodeEmo(decodedMsg.toByteArray()), "utf-8");

                    textMessage = new MessageRecord();
                    textMessage.init(selfUin, decoder.troopUin, decoder.senderUin, text,
                            decoder.msgTime, -1000, 1,
                            decoder.msgTime);
                    textMessage.shmsgseq = decoder.shmsgSeq;

                    decodedList.add(textMessage);

                    decodedMsg.reset();

                    logDebugMsg("<<---ananlysisTroopMessage text Message troopUin: "
                            + textMessage.frienduin + "senderUin: " + textMessage.senderuin
                            + " time: " + textMessage.time + " seq: " + textMessage.shmsgseq, 
                            " msgContent: " + Utils.getLogColorContent(text));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (hasMediaContent){
                MessageRecord mediaMessage;
                       
                logDebugMsg("<<---ananlysisTroopMessage media message" + " result.type: "
                        + parseResult.resultType + " result repeatPicIndex: " + parseResult.picIndex,
                        " result.body: " + parseResult.picUrl);
                // Skips the whole segment. The continue below avoids the single-byte step.
                k += parseResult.consumedLength;
                mediaMessage = new MessageRecord();
                String messageContent = null;
                String picUrl = null;
                // App share takes precedence over picture handling. The parsed type is replaced by
                // resultTypeOverride, or by -3000 when that is zero.
                if ((decoder.appShareId > 0L) && (parseResult.actionText != null) && (!"".equals(parseResult.actionText))) {
                    ActionMsgUtil.AppShareCookie appShareCookie = ActionMsgUtil
                            .decodeAppShareCookie(decoder.cookieBytes);
                    messageContent = ActionMsgUtil.encode(parseResult.picUrl,
                            parseResult.actionText, decoder.appShareId, appShareCookie.cookieData);
                    if (decoder.resultTypeOverride != 0) {
                        parseResult.resultType = decoder.resultTypeOverride;
                    } else {
                        parseResult.resultType = -3000;
                    }
                } else if ((decoder.picUrls != null) && (decoder.picUrls.size() > 0) && (parseResult.resultType == -2000)) {
	                
                    // A repeated picture reuses an earlier URL slot without using up a new one.
                    // For example, pictures A, B and a repeat of A with repeatPicIndex 0 take URL
                    // slots 0, 1 and 0, and i ends at 2.
                    int picIndex;
                    if (parseResult.picIndex >= 0) {
                        picIndex = parseResult.picIndex;
                    } else {
                        picIndex = i;
                        i += 1;
                    }
                    
                    picUrl = buildGroupPicUrl(decoder.picUrls, picIndex);
                    // A null or empty URL falls back to the raw segment body.
                    if ((picUrl != null) && (picUrl.length() > 0)) {
                    	messageContent = TransfileUtile.makeTransFileProtocolData(picUrl, 0L, 1, false, picUrl);
                        
                    } else {
                        messageContent = parseResult.picUrl;
                    }
                    // This report is sent for every picture handled in this branch, whether or not
                    // a URL was found.
                    HashMap data = new HashMap();
                    data.put("param_FailCode", String.valueOf(9007));
                    data.put("param_FailUrl", picUrl);
                    StatisticCollector.getInstance(BaseApplication.getContext()).report(null, "actGroupMsgWithUrlInBody",false, 0L, 0L, data, "");
                }
                 else {
                    messageContent = parseResult.picUrl;
                }
                mediaMessage.init(selfUin, decoder.troopUin, decoder.senderUin,
                        messageContent, decoder.msgTime, parseResult.resultType, 1, decoder.msgTime);
                mediaMessage.shmsgseq = decoder.shmsgSeq;
                decodedList.add(mediaMessage);
                logDebugMsg("<<---ananlysisTroopMessage media Message troopUin: "
                        + mediaMessage.frienduin + " senderUin: " + mediaMessage.frienduin
                        + " time: " + mediaMessage.time + " seq: " + mediaMessage.shmsgseq,
                        " msgContent: " + Utils.getLogColorContent(messageContent));
                continue;
            }else{
            	decodedMsg.write(decoder.msgBytes[k]);
            	k++;
            }
        }//end of 0x1516 parsing

        if (decodedMsg.size() > 0)
        {
            try {
                String text = new String(EmoWindow.encodeEmo(decodedMsg.toByteArray()), "utf-8");

                MessageRecord textMessage = new MessageRecord();
                textMessage.init(selfUin, decoder.troopUin, decoder.senderUin, text,
                        decoder.msgTime, -1000, 1,
                        decoder.msgTime);
                textMessage.shmsgseq = decoder.shmsgSeq;

                // With notifyType 127 only the last text run becomes a -2006 record. Its text is
                // replaced by "PTT_URL" and it is marked read. Earlier text records are
                // unaffected.
                if(notifyType == 127)
                {
                	textMessage.msg = "PTT_URL";
                	textMessage.msgtype = -2006;
                	textMessage.isread = true;
                }
                decodedList.add(textMessage);

                decodedMsg.reset();

                logDebugMsg("<<---ananlysisTroopMessage text Message troopUin: "
                        + textMessage.frienduin + "senderUin: " + textMessage.frienduin
                        + " time: " + textMessage.time + " seq: " + textMessage.shmsgseq,
                        " msgContent: " + Utils.getLogColorContent(text));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Faces never reached in the loop are appended after all other records, in list order.
        // Null entries and faces whose buffer does not decode add nothing.
        if( containMarketFace && (pictureIndex != pictures.size())){
        	for(int j = pictureIndex; j < pictures.size(); j++){
        		if (pictures.get(j) != null)
        		{
		    		long index = ((PushNotifyPack.MarketFaceInfo)pictures.get(j)).insertIdx;
           		    MarketFaceMessageRecord facemarketMsg = new MarketFaceMessageRecord();
   				    facemarketMsg.init(selfUin, decoder.troopUin, decoder.senderUin, "it is facemarket",
                        decoder.msgTime, -2007, 1, decoder.msgTime);
                    facemarketMsg.shmsgseq = decoder.shmsgSeq;
					MarkFaceMessage mfm = MessagePkgUtils.getMarkFaceMessage(((PushNotifyPack.MarketFaceInfo)pictures.get(j)).marketFaceBuff);
        			if(mfm != null){
        				facemarketMsg.mMarkFaceMessage = mfm;
    					try {
							facemarketMsg.msgData = MessagePkgUtils.getBytesFromObject(mfm);
						} 
    					catch (Exception e)
						{
							e.printStackTrace();
						}
        				mfm.index = (int) index;
        				decodedList.add(facemarketMsg);
        			}
        		}
        	}
        }

        // The bubble id is applied to every record, including media and face records.
        Iterator iter = decodedList.iterator();
        while(iter.hasNext()){
        	((MessageRecord)iter.next()).vipBubbleID = decoder.vipBubbleId;
        }
        return decodedList;
    }

    /**
     * 按shmsgseq比较，返回newData中不在oldData中的部分
     * 
     */
    private ArrayList diffMessageRecords(ArrayList oldData, ArrayList newData){
        // Returns the records of newData whose shmsgseq appears nowhere in oldData, in newData
        // order. It returns null when either list is null. Because all pieces of one message share
        // shmsgseq, a message is kept or dropped as a whole. Duplicates within newData are all
        // kept. The cost is old size times new size.
        ArrayList diff = null;
        
        if ((oldData == null) || (newData == null))
            return null;
        
        diff = new ArrayList();
        Iterator newRecordIter = newData.iterator();
        while (newRecordIter.hasNext())
        {
            MessageRecord pushMr = (MessageRecord)newRecordIter.next();
            QLog.d("MessageHandler", "pushMr: " + pushMr);
            boolean hasFound = false;
            Iterator oldRecordIter = oldData.iterator();
            while (oldRecordIter.hasNext())
            {
                MessageRecord getMr = (MessageRecord)oldRecordIter.next();
                QLog.d("MessageHandler", "getMr: " + getMr);
                if (pushMr.shmsgseq == getMr.shmsgseq)
                {
                    hasFound = true;
                    QLog.d("MessageHandler", "shmsgseq: " + pushMr.shmsgseq);
                    break;
                }
           }
            if (!hasFound)
            	diff.add(pushMr);
        }
        return diff;
    }

    private void onGroupFilterFallback(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
    }

    private void handleBatchGetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg,
            SvcResponseBatchGetGroupFilter responseBatchGetGroupFilter)
    {
        // lastFilterTime is written only by the batch-set reply, and zero means none has arrived.
        // Once it is set, a batch-get reply is ignored unless the clock is now earlier than that
        // time.
        long get_time = System.currentTimeMillis();
        long prev_time = messageCache.getLastFilterTime();
        if (get_time >= prev_time && prev_time != 0)
            return;
        
        if (null == responseBatchGetGroupFilter || 0 != responseBatchGetGroupFilter.cReplyCode)
        {
            this.onGroupFilterFallback(toServiceMsg, fromServiceMsg);
            return;
        }
        
        ArrayList filterList = responseBatchGetGroupFilter.vGroupFilterInfo;
        // groupCodes and options are parallel arrays, and index i describes the same group in
        // both.
        String[] groupCodes = new String[filterList.size()];
        int[] options = new int[filterList.size()];
        
        for (int i = 0; i < filterList.size(); i++) {
            GroupFilterInfo filterInfo = (GroupFilterInfo) filterList.get(i);
            groupCodes[i] = String.valueOf(filterInfo.lGroupCode);
            options[i] = filterInfo.cOp;
            QLog.d("MessageHandler", "----------handleBatchGetGroupFilterResp groupUin["+i+"]: " + groupCodes[i] + "option["+i+"]: " + options[i]);
        }
        this.reportResultSimple(1009, true,
                new Object[] { toServiceMsg.getUin(), groupCodes, options }, true);
    }
    
    private void handleBatchSetGroupFilterError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        QLog.d("MessageHandler", "----------handleBatchSetGroupFilterError");
        // The result echoes what the request asked for, taken from its extraData, not what the
        // server returned.
        String[] groupCodes = toServiceMsg.extraData.getStringArray("group_codes");
        int[] options = toServiceMsg.extraData.getIntArray("group_ops");
        
        Object[] result = { toServiceMsg.getUin(), groupCodes, options };
        this.reportResultSimple(1008, false, result, true);
    }

    private void handleBatchSetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, 
            SvcResponseBatchSetGroupFilter svcResponse)
    {
        long get_time = System.currentTimeMillis();
        // The time is stored before the reply code is checked, so a failed batch set also
        // suppresses later batch-get results.
        messageCache.setLastFilterTime(get_time);
        
        if (svcResponse == null || svcResponse.cReplyCode != 0)
        {
            this.handleBatchSetGroupFilterError(toServiceMsg, fromServiceMsg);
        }
        else
        {
            String[] groupCodes = toServiceMsg.extraData.getStringArray("group_codes");
            int[] options = toServiceMsg.extraData.getIntArray("group_ops");
            
            Object[] result = { toServiceMsg.getUin(), groupCodes, options };
            this.reportResultSimple(1008, true, result, true);
        }
    }

    private void handleGetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, 
            SvcResponseGetGroupFilter getGroupFilter)
    {
    }

    private void handleSetGroupFilterResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg,
            SvcResponseSetGroupFilter svcResponse)
    {
        if (null == svcResponse || 0 != svcResponse.cReplyCode)
        {
            this.onSetGroupFilterFailed(toServiceMsg, fromServiceMsg);
            return;
        }
        
        Object[] result = new Object[3];
        result[0] = toServiceMsg.getUin();
        result[1] = toServiceMsg.extraData.getString("groupuin");
        
        boolean shield = toServiceMsg.extraData.getBoolean("shield");
        // The shield flag is reported as 1 or 0.
        result[2] = shield ? 1 : 0;
        this.reportResultSimple(1006, true, result, true);
    }

    private void onSetGroupFilterFailed(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
    }
    
    private void handleSendMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // sendRetryCount is one counter for the whole handler, not one per message, and it is
        // reset only when giving up. After two retries the next error reports 5002.
        if (sendRetryCount < 2){
        	retrySend(toServiceMsg);
            sendRetryCount++;
        }
        else
        {
            this.reportResultSimple(5002, false, null, true);
            sendRetryCount = 0;
        }
    }

    private void handleSendMessageFailure(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        if (SendMessageHandler.procResponse(toServiceMsg, fromServiceMsg) != 0)
        {
            int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
            MessageObserver$StatictisInfo staticticInfo = new MessageObserver$StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            // Result 1000 is reported as 2900, with the server reply code as detail. The fixed
            // default is used when that extra is absent.
            if (fromServiceMsg.getResultCode() == 1000)
            {
            	staticticInfo.resultCode = 2900;
            	long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
            	staticticInfo.detailReason = replyCode;
            }
            this.forwardResult(toServiceMsg, 3004, false, new Object[] { staticticInfo });
        }
    }

    private void handleSendFileFailure(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        if (SendMessageHandler.procResponse(toServiceMsg, fromServiceMsg) != 0)
        {
            int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
            
            MessageObserver$StatictisInfo staticticInfo = new MessageObserver$StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            if (fromServiceMsg.getResultCode() == 1000)
            {
                staticticInfo.resultCode = 2900;
                long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
                staticticInfo.detailReason = replyCode;
            }
            this.forwardResult(toServiceMsg, 3005, false, new Object[] { staticticInfo });
        }
    }

    private void handleSendRetry(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // Up to three retries are made. After that the counter is reset and no result is reported.
        if (retryCount2 < 3){
            this.retrySend(toServiceMsg);
            retryCount2++;
        }
        else
        {
           retryCount2 = 0;
        }
    }

    private void handleOffFilePackError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // The count lives in the request's extraData, so it is per message. For example, the first
        // failure retries with 1, the second with 2, and the third reports with retryCount 2.
        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
        QLog.d("wk", "handleReqOffFilePackError, count: " + retryIndex);
        if (retryIndex < 2){
        	retryIndex++;
            toServiceMsg.extraData.putInt("retryIndex", retryIndex);
            retrySend(toServiceMsg);
            
        }
        else
        {
            MessageObserver$StatictisInfo staticticInfo = new MessageObserver$StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            if (fromServiceMsg.getResultCode() == 1000)
            {
            	staticticInfo.resultCode = 2900;
            	long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
            	staticticInfo.detailReason = replyCode;
            }
            String to_uin = toServiceMsg.extraData.getString("uin");
            
            // offfile_type selects the result id: 0 gives 3006 with the uin only, 1 gives 5003, 2
            // gives 5005 and 3 gives 5004. Any other type reports nothing.
            if (toServiceMsg.extraData.getInt("offfile_type") == 0)
            {
                forwardResult(toServiceMsg, 3006, false, to_uin);
            }
            else if (toServiceMsg.extraData.getInt("offfile_type") == 1)
            {
                forwardResult(toServiceMsg, 5003, false, new Object[] { to_uin, staticticInfo });
            }
            else if (toServiceMsg.extraData.getInt("offfile_type") == 2)
            {
                forwardResult(toServiceMsg, 5005, false, new Object[] { to_uin, staticticInfo });
            }
            else if (toServiceMsg.extraData.getInt("offfile_type") == 3)
            {
                forwardResult(toServiceMsg, 5004, false, new Object[] { to_uin, staticticInfo });
            }
        }
    }

    private void handleUploadRetryError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
        // Up to three retries are made per request. Then statistics are reported and 5001 is
        // forwarded.
        if (retryIndex < 3)
        {
        	retryIndex++;
            toServiceMsg.extraData.putInt("retryIndex", retryIndex);
            retrySend(toServiceMsg);
            
        }
        else
        {
            reportRetrySendStatistics(toServiceMsg, fromServiceMsg);
            MessageObserver$StatictisInfo staticticInfo = new MessageObserver$StatictisInfo();
            staticticInfo.resultCode = fromServiceMsg.getResultCode();
            staticticInfo.retryCount = retryIndex;
            
            if (fromServiceMsg.getResultCode() == 1000)
            {
                staticticInfo.resultCode = 2900;
                long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
                staticticInfo.detailReason = replyCode;
            }
            forwardResult(toServiceMsg, 5001, false, new Object[] { staticticInfo });
        }
    }

    private void handleRetryTimeout(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // errorCounter is shared across requests like sendRetryCount. Three retries are made, then
        // 3007 is reported and the counter is reset.
        if (errorCounter < 3)
        {
        	retrySend(toServiceMsg);
            errorCounter++;
            
        }
        else
        {
            this.forwardResult(toServiceMsg, 3007, false, null);
            errorCounter = 0;
        }
    }

    /** The temporary chat's picture download failed or timed out: its observer hears it (3012). */
    private void handleTmpChatPicDownloadError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        handleMsgNotifyError(toServiceMsg, fromServiceMsg);
    }

    private void handleTmpChatPicDownloadTimeout(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        handleMsgNotifyError(toServiceMsg, fromServiceMsg);
    }

    private void handleMsgNotifyError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        this.forwardResult(toServiceMsg, 3012, false, null);
    }

    private void handleReportError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        // No retry here; the failure is reported once with the request's retry count.
        MessageObserver$StatictisInfo staticticInfo = new MessageObserver$StatictisInfo();
        staticticInfo.resultCode = fromServiceMsg.getResultCode();
        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
        staticticInfo.retryCount = retryIndex;
        
        if (fromServiceMsg.getResultCode() == 1000)
        {
            staticticInfo.resultCode = 2900;
            long replyCode = fromServiceMsg.extraData.getLong("ServerReplyCode", 2139062142L);
            staticticInfo.detailReason = replyCode;
        }
        this.forwardResult(toServiceMsg, 3010, false, new Object[] { staticticInfo });
    }

    private void handlePushADMessage(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, AdMsgInfo adMsgInfo)
    {
        if (adMsgInfo == null)
            return;
        
        // Only ads addressed to the logged-in account are handled, compared as strings ignoring
        // case.
        if (String.valueOf(adMsgInfo.uDstUin).equalsIgnoreCase(toServiceMsg.getUin()))
        {
            long longTime = adMsgInfo.utime;
            String push_msg = adMsgInfo.strMsgContent;
            // Type 513 ads are stored only for ad type 0 or 2 with one of the listed content
            // types. Type 9 ads are stored unconditionally. Both appear as coming from 10000.
            if (adMsgInfo.uMsgType == 513)
            {
                int adType = ADParser.parseADType(push_msg);
                String adTypeName = ADParser.parseADContentType(push_msg);

                switch (adType)
                {
                    case 0:
                    case 2:
                        if(adTypeName != null && (adTypeName.equals("WAP")
                                || adTypeName.equals("WAPI")
                                || adTypeName.equals("TMTWAP")
                                || adTypeName.equals("TMTWAPI")
                                || adTypeName.equals("LOCAL")))
                        {
                            MessageRecord message = new MessageRecord();
                            message.selfuin = messageStore.getSelfUin();
                            message.frienduin = String.valueOf(10000L);
                            message.senderuin = String.valueOf(10000L);
                            message.msg = push_msg;
                            message.time = longTime;
                            message.msgtype = -2004;
                            message.istroop = 0;

                            // A duplicate skips both the save and the notification.
                            if (!isDuplicateRecord(message))
                            {
                                messageStore.getRecordStore().save(message,messageStore.getSelfUin());
                                this.reportResultSimple(1000,true,
                                        "0_" + String.valueOf(adMsgInfo.uSrcUin), true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            else if (adMsgInfo.uMsgType == 9)
            {
                MessageRecord message = new MessageRecord();
                message.selfuin = app.getCurrentAccountUin();
                message.frienduin = String.valueOf(10000L);
                message.senderuin = String.valueOf(10000L);
                message.msg = push_msg;
                message.time = longTime;
                message.msgtype = -2003;
                message.istroop = 0;

                if (!isDuplicateRecord(message))
                {
                    app.getMsgProxy().insertRecord(message,app.getCurrentAccountUin());
                    this.reportNamedResult("handlePushADMessageResp", 1000, true,
                            "0_" + String.valueOf(adMsgInfo.uSrcUin), true);
                }
            }
        }
    }

    private void handleGetRoamMessageError(ToServiceMsg toServiceMsg)
    {
        // Up to two resyncs are made with the request's cRambleFlag. Then pending data is flushed
        // and the buddy error path reports 4001.
        resetGetMsgFlag();
        if (retryCount3 < 2){
            boolean cRambleFlag = (toServiceMsg.extraData.getByte("cRambleFlag")>0);
            syncMessages(cRambleFlag);
            retryCount3++;
        }
        else
        {
            messageStore.pendingStore.flush();
            handleGetBuddyMessageError();
        }
    }

    private void handleGetBuddyMessageError()
    {
        resetGetMsgFlag();
        // The counter is reset so the next sync gets its retries again.
        retryCount3 = 0;
        ArrayList arrayList = finishC2cResponse();

        if(arrayList != null && arrayList.size()>0)
        {
        }
        setGettingFlag(false);
        QLog.d("MessageHandler", "handleGetBuddyMessageError ");
        this.dispatchResult(4001, false, (Object) null);
    }

    private void handleGetLbsMessageTimeout(ToServiceMsg toServiceMsg)
    {
        QLog.e("MessageHandler", "<GetMsgV4><E>handleGetLbsOfflineMessageTimeOut ");
        // A timeout is treated the same as an error, which only logs.
        handleGetLbsMessageError();
    }

    private void handleGetLbsMessageError()
    {
        QLog.e("MessageHandler", "<GetMsgV4><E>handleGetLbsOfflineMessageError ");
    }

  /**
   * Turns failed outgoing requests into message state and UI notifications. Each failed request is
   * matched to its service command and routed to a handler.
   */
    private int discNumErrorCount;
    private int retryLimit;
    private int pendingCount;
    private int timeoutMode;

    /**
     * If there is no SendMessageHandler for msgSeq, the send was already finished or cancelled.
     * Nothing is marked then, so a late error cannot fail a message twice.
     */
    private void handleSendBuddyMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendBuddyMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendHandler(msgSeq);
        if (handler != null) {
            // For result code 2901 a resend is tried first. Returning here keeps the message out
            // of the failed state while the retry is in flight.
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            // A timeOut of 480000 forces the failure path even when retries remain. Otherwise
            // failure waits until the handler reports that its retries are finished. When neither
            // holds, this error is absorbed and the next attempt decides.
            if (480000 == timeOut || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                // The failed flag is set before notifyUI, so observers that reload the message
                // already see it flagged.
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3001, false, objArr, true);
                if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                    // Statistics go out only when the sender asked for RichNotify. A missing
                    // retryIndex is reported as 0 retries.
                    int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
                    MessageObserver$StatictisInfo statictisInfo = new MessageObserver$StatictisInfo();
                    statictisInfo.resultCode = fromServiceMsg.getResultCode();
                    statictisInfo.retryCount = retryIndex;
                    notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                }
                reportC2CSendStat(toServiceMsg, fromServiceMsg, false);
                // The handler is cancelled last. Until then, getSendMessageHandler still finds it
                // for the steps above.
                cancelSendHandler(msgSeq);
            }
        }
    }

    private void handleSendSecretfileMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendSecretfileMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
        // isStatus defaults to true. A request that lacks the key is treated as a status message
        // and returns early. The error path runs only when the sender stored false.
        if (toServiceMsg.extraData.getBoolean("isStatus", true)) {
            QLog.d("MessageHandler", "handleSendSecretfileMessageError isStatus return");
            return;
        }
        // snapFilekey is read here because it is passed to observers with the 5010 notification
        // below.
        String snapFileKey = toServiceMsg.extraData.getString("snapFilekey");
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendHandler(msgSeq);
        if (handler != null) {
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            if (480000 == timeOut || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3001, false, objArr, true);
                QLog.d("secretfile", 2, "handleSendSecretfileMessageError dbid:" + dbid + ",timeOut:" + timeOut);
                // The secret-file manager, the stored status (6) and observers are all updated.
                // This keeps the file record and the message row in step with the failure.
                app.getSecretFileManager().onSendFailed(peerUin, dbid);
                app.getMessageFacade().updateMsgStatus(peerUin, dbid, 6);
                notifyObservers(5010, true, new Object[]{Long.valueOf(dbid), Integer.valueOf(6), peerUin, snapFileKey});
                reportC2CSendStat(toServiceMsg, fromServiceMsg, false);
                cancelSendHandler(msgSeq);
            }
        }
    }

    private void handleSendPubMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendPubMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
        // Pub messages have no retry path. Only a 480000 timeOut with a live handler marks them
        // failed.
        Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1008), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
        if (480000 == timeOut && getSendHandler(msgSeq) != null) {
            // Here the handler is cancelled before marking. The order differs from the retrying
            // handlers, so nothing after this step may look the handler up again.
            cancelSendHandler(msgSeq);
            markSendFailed(objArr, fromServiceMsg.getUin());
            notifyUI(7001, false, objArr, true);
        }
    }

    private void handleSendWPAMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendWPAMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
        Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1005), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
        if (480000 == timeOut && getSendHandler(msgSeq) != null) {
            cancelSendHandler(msgSeq);
            markSendFailed(objArr, fromServiceMsg.getUin());
            notifyUI(7000, false, objArr, true);
            reportWpaSendStat(toServiceMsg, fromServiceMsg, false);
        }
    }

    private void handleSendGroupTmpMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendGroupTmpMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
        // With resend enabled, this behaves like the buddy path under type 1000. Without it, only
        // a 480000 timeOut with a live handler finalises the failure, as for WPA and Pub.
        if (isResendEnabled(toServiceMsg)) {
            onSendMsgError(toServiceMsg, fromServiceMsg);
            SendMessageHandler handler = getSendHandler(msgSeq);
            if (handler != null) {
                if (fromServiceMsg.getResultCode() == 2901) {
                    if (resendIfPossible(handler, "msf")) {
                        return;
                    }
                }
                if (480000 == timeOut || handler.isRetryFinished()) {
                    Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1000), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                    markSendFailed(objArr, fromServiceMsg.getUin());
                    notifyUI(6000, false, objArr, true);
                    if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                        int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
                        MessageObserver$StatictisInfo statictisInfo = new MessageObserver$StatictisInfo();
                        statictisInfo.resultCode = fromServiceMsg.getResultCode();
                        statictisInfo.retryCount = retryIndex;
                        notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                    }
                    reportGrpTmpSendStat(toServiceMsg, fromServiceMsg, false);
                    cancelSendHandler(msgSeq);
                }
            }
        } else {
            Object[] objArr2 = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1000), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
            if (480000 == timeOut && getSendHandler(msgSeq) != null) {
                cancelSendHandler(msgSeq);
                markSendFailed(objArr2, fromServiceMsg.getUin());
                notifyUI(6000, false, objArr2, true);
                reportGrpTmpSendStat(toServiceMsg, fromServiceMsg, false);
            }
        }
    }

    /**
     * objArr must hold a String uin at 0, an Integer type at 1 and a Long dbid at 5. Any other
     * type at those slots throws ClassCastException. The sending-cache key is dbid, uin and type
     * joined as text. For example, dbid 12, uin "100" and type 0 give "121000", which must match
     * the key used when the entry was stored.
     */
    private void markSendFailed(Object[] objArr, String accountUin) {
        String peerUin = (String) objArr[0];
        int uinType = ((Integer) objArr[1]).intValue();
        long dbid = ((Long) objArr[5]).longValue();
        MessageCache.getMsgSending().remove(dbid + peerUin + uinType);
        QQMessageFacade.Message message = app.getMessageFacade().getLastMessage(peerUin, uinType);
        // The cached last message is flagged only when it is the message that failed. The flag is
        // always written through setExtraFlag as well, so it is recorded even when another message
        // is last.
        if (message != null && message.msgId == dbid) {
            message.extraflag = 32768;
        }
        app.getMessageFacade().setExtraFlag(peerUin, uinType, dbid, 32768);
    }

    private void updateExtraFlag(String uin, int uinType, long uniseq, long extraFlagValue) {
        app.getMessageFacade().setExtraFlag(uin, uinType, uniseq, extraFlagValue);
    }

    /**
     * Same retry rules as the buddy path. The peer is read from "groupuin" and stored under type
     * 1.
     */
    private void handleSendGroupMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendHandler(msgSeq);
        if (handler != null) {
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            if (480000 == timeOut || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("groupuin"), Integer.valueOf(1), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3002, false, objArr, true);
                if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                    int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
                    MessageObserver$StatictisInfo statictisInfo = new MessageObserver$StatictisInfo();
                    statictisInfo.resultCode = fromServiceMsg.getResultCode();
                    statictisInfo.retryCount = retryIndex;
                    notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                }
                reportGroupSendStat(toServiceMsg, fromServiceMsg, false);
                cancelSendHandler(msgSeq);
            }
        }
    }

    /**
     * Matches serviceCmd without regard to case. A command with no branch here is ignored.
     * GetGroupMsgNum, GetGroupMsg, SvcRequestGetConfMsgNum and SvcRequestGetConfMsg are matched
     * only so that they do nothing. SetRoamMsgAllUser and SetRoamMsg share one handler.
     */
    private void handleError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        logVerbose("<<---handleError serviceCmd:" + fromServiceMsg.getServiceCmd());
        String serviceCmd = fromServiceMsg.getServiceCmd();
        if ("MessageSvc.GetMsgV4".equalsIgnoreCase(serviceCmd)) {
            // This is a mutable static flag, initialised from AppSetting.usePbProtocol. Changing
            // it at runtime changes the path for every later GetMsgV4 error.
            if (isDebugGetLbsMsg) {
                handleGetLbsMessageError();
            } else {
                handleGetBuddyMessageError();
            }
        } else if ("MessageSvc.PbGetMsg".equalsIgnoreCase(serviceCmd)) {
            handleGetBuddyMessageError();
        } else if ("MessageSvc.offlinemsg".equalsIgnoreCase(serviceCmd)) {
            handleSendBuddyMessageError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.SendGroupMsg".equalsIgnoreCase(serviceCmd)) {
            handleSendGroupMessageError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(serviceCmd)) {
            handleBatchSetGroupFilterError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(serviceCmd)) {
            handleBatchGetGroupFilterError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(serviceCmd)) {
            handleSetGroupFilterError(toServiceMsg, fromServiceMsg);
        } else if (!"MessageSvc.GetGroupMsgNum".equalsIgnoreCase(serviceCmd)) {
            if ("TransService.ReqTmpChatPicDownload".equalsIgnoreCase(serviceCmd)) {
                handleTmpChatPicDownloadError(toServiceMsg, fromServiceMsg);
            } else if (!"MessageSvc.GetGroupMsg".equalsIgnoreCase(serviceCmd)) {
                if ("TransService.DownloadPhoto".equalsIgnoreCase(serviceCmd)) {
                    handleDownloadPhotoError(toServiceMsg, fromServiceMsg);
                } else if ("TransService.UploadPhoto".equalsIgnoreCase(serviceCmd)) {
                    handleUploadRetryError(toServiceMsg, fromServiceMsg);
                } else if ("MessageSvc.SendVoiceReq".equalsIgnoreCase(serviceCmd)) {
                    handleRetryTimeout(toServiceMsg, fromServiceMsg);
                } else if ("MessageSvc.SendVoiceResp".equalsIgnoreCase(serviceCmd)) {
                    handleSendVoiceRespError(toServiceMsg, fromServiceMsg);
                } else if ("TransService.ReqOffFilePack".equalsIgnoreCase(serviceCmd)) {
                    handleOffFilePackError(toServiceMsg, fromServiceMsg);
                } else if ("TransService.ReqGetSign".equalsIgnoreCase(serviceCmd)) {
                    handleGetSignError(toServiceMsg, fromServiceMsg);
                } else if ("KQQGroupPic.ReqRedirect".equalsIgnoreCase(serviceCmd)) {
                    handleGroupPicRedirectError(toServiceMsg, fromServiceMsg);
                } else if ("KQQGroupPic.ReqDownUrl".equalsIgnoreCase(serviceCmd)) {
                    handleGroupPicDownUrlError(toServiceMsg, fromServiceMsg);
                } else if (!"MessageSvc.SvcRequestGetConfMsgNum".equalsIgnoreCase(serviceCmd)) {
                    if (!"MessageSvc.SvcRequestGetConfMsg".equalsIgnoreCase(serviceCmd)) {
                        if ("MessageSvc.SendMsg".equalsIgnoreCase(serviceCmd)) {
                            // getInt returns 0 when the key is missing. Any value outside 1 to 6
                            // falls through, so the error is dropped.
                            int sendMsgType = toServiceMsg.extraData.getInt("SEND_MSG_CMD_MSG_TYPE");
                            if (sendMsgType == 1) {
                                handleSendBuddyMessageError(toServiceMsg, fromServiceMsg);
                            } else if (sendMsgType == 2) {
                                handleSendDiscMessageError(toServiceMsg, fromServiceMsg);
                            } else if (sendMsgType == 3) {
                                handleSendGroupMessageError(toServiceMsg, fromServiceMsg);
                            } else if (sendMsgType == 4) {
                                handleSendGroupTmpMessageError(toServiceMsg, fromServiceMsg);
                            } else if (sendMsgType == 5) {
                                handleSendWPAMessageError(toServiceMsg, fromServiceMsg);
                            } else if (sendMsgType == 6) {
                                handleSendPubMessageError(toServiceMsg, fromServiceMsg);
                            }
                        } else if ("MessageSvc.PbSendMsg".equalsIgnoreCase(serviceCmd)) {
                            // The stored int is compared with enum ordinals. Reordering
                            // ROUTING_TYPE would send errors to the wrong handler unless the
                            // sender stores the new ordinals too. The key spelling must match the
                            // sender's spelling exactly.
                            int routingType = toServiceMsg.extraData.getInt("ROUNTING_TYPE");
                            if (routingType == ROUTING_TYPE.C2C.ordinal()) {
                                handleSendBuddyMessageError(toServiceMsg, fromServiceMsg);
                            } else if (routingType == ROUTING_TYPE.SecretFile.ordinal()) {
                                handleSendSecretfileMessageError(toServiceMsg, fromServiceMsg);
                            } else if (routingType == ROUTING_TYPE.GrpTmp.ordinal()) {
                                handleSendGroupTmpMessageError(toServiceMsg, fromServiceMsg);
                            } else if (routingType == ROUTING_TYPE.WPA.ordinal()) {
                                handleSendWPAMessageError(toServiceMsg, fromServiceMsg);
                            } else if (routingType == ROUTING_TYPE.Pub.ordinal()) {
                                handleSendPubMessageError(toServiceMsg, fromServiceMsg);
                            } else if (routingType == ROUTING_TYPE.TRANSMSG.ordinal()) {
                                handleSendTransMessageError(toServiceMsg, fromServiceMsg);
                            }
                        } else if ("AccostSvc.ClientMsg".equalsIgnoreCase(serviceCmd)) {
                            handleAccostMessageError(toServiceMsg, fromServiceMsg);
                        } else if ("ProfileService.SyncRes".equalsIgnoreCase(serviceCmd)) {
                            handleProfileSyncError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.GroupMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
                            handleGroupMsgReadConfirmError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.DisMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
                            handleDisMsgReadConfirmError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.MsgReadedReport".equalsIgnoreCase(serviceCmd)) {
                            handleMsgReadedReportError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullGroupMsgSeq".equalsIgnoreCase(serviceCmd)) {
                            handleTroopMsgNumError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullGroupMsg".equalsIgnoreCase(serviceCmd)) {
                            handleTroopMsgError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullDisMsgSeq".equalsIgnoreCase(serviceCmd)) {
                            handleDiscMsgNumError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullDisMsg".equalsIgnoreCase(serviceCmd)) {
                            handleDiscMsgError(toServiceMsg, fromServiceMsg);
                        } else if (!"MessageSvc.SetRoamMsgAllUser".equalsIgnoreCase(serviceCmd)) {
                            if (!"MessageSvc.SetRoamMsg".equalsIgnoreCase(serviceCmd)) {
                                if ("MessageSvc.GetRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
                                    onPullRoamMsgFail(toServiceMsg, fromServiceMsg);
                                }
                            } else {
                                onSetRoamMsgFailed(toServiceMsg, fromServiceMsg);
                            }
                        } else {
                            onSetRoamMsgFailed(toServiceMsg, fromServiceMsg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Profile sync errors are routed here so that they are not mistaken for unmatched commands. No
     * state changes.
     */
    private void handleProfileSyncError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
    }

    /**
     * Accost sends have no retry path. dbid defaults to -1 when it is missing. Only a non-negative
     * dbid gets the failed flag and a UI notice, so a send that never reached the database is
     * skipped. Slot 3 of objArr is null here, unlike the other handlers.
     */
    private void handleAccostMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        long dbid = toServiceMsg.extraData.getLong("dbid", -1);
        long toUin = toServiceMsg.extraData.getLong("to");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        Object[] objArr = new Object[]{String.valueOf(toUin), Integer.valueOf(1001), Integer.valueOf(0), null, Long.valueOf(timeOut), Long.valueOf(dbid)};
        String peerUin = "" + toUin;
        if (dbid >= 0) {
            app.getMessageFacade().setExtraFlag(peerUin, 1001, dbid, 32768);
            notifyUI(3001, false, objArr, true);
        }
        // The handler is dropped only on a 480000 timeOut. Other errors leave it registered.
        if (480000 == timeOut && getSendHandler(msgSeq) != null) {
            cancelSendHandler(msgSeq);
        }
    }

    /**
     * Same retry rules as the buddy path. The peer is read from "uToUin" and stored under type
     * 3000, and the UI is told with 3008.
     */
    private void handleSendDiscMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendHandler(msgSeq);
        if (handler != null) {
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            if (480000 == timeOut || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uToUin"), Integer.valueOf(3000), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3008, false, objArr, true);
                if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                    int retryIndex = toServiceMsg.extraData.getInt("retryIndex", 0);
                    MessageObserver$StatictisInfo statictisInfo = new MessageObserver$StatictisInfo();
                    statictisInfo.resultCode = fromServiceMsg.getResultCode();
                    statictisInfo.retryCount = retryIndex;
                    notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                }
                reportDiscussSendStat(toServiceMsg, fromServiceMsg, false);
                cancelSendHandler(msgSeq);
            }
        }
    }
	private byte flagOn;
	private byte flagOff;
	private int maxGetMsgRetry;
	private int getMsgRetryCount;
	private int maxOfflineRetry;
	private int maxGroupMsgRetry;
	private int maxDisMsgRetry;
	private int disMsgRetryCount;
	private int maxGroupSeqRetry;
	private int groupSeqRetryCount;
	private int maxRoamRetry;
	private int maxDisSeqRetry;
	private int disSeqRetryCount;
	private int maxPullGroupRetry;
	private int pullGroupRetryCount;
	private int maxPullDisRetry;
	private int pullDisRetryCount;
	private int maxSendRetry;

	// Routes a timed-out request to the handler for its service command.
	private void handleTimeOut(ToServiceMsg req, FromServiceMsg resp) {
		// The command is taken from the response, not the request, for both logging and routing.
		logVerbose("<<---handleTimeOut serviceCmd:" + resp.getServiceCmd());
		String serviceCmd = resp.getServiceCmd();
		// This is a separate if rather than the head of the chain below. No later branch matches
		// GetMsgV4, so it reaches exactly one timeout handler, chosen by isDebugGetLbsMsg.
		if ("MessageSvc.GetMsgV4".equalsIgnoreCase(serviceCmd)) {
			if (isDebugGetLbsMsg) {
				handleGetLbsMessageTimeout(req);
			} else {
				handleGetRoamMessageError(req);
			}
		}
		if ("MessageSvc.PbGetMsg".equalsIgnoreCase(serviceCmd)) {
			handleGetRoamMessageError(req);
		} else if ("MessageSvc.offlinemsg".equalsIgnoreCase(serviceCmd)) {
			handleSendBuddyMessageError(req, resp);
		} else if ("MessageSvc.SendGroupMsg".equalsIgnoreCase(serviceCmd)) {
			handleSendGroupMessageError(req, resp);
		} else if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(serviceCmd)) {
			handleBatchSetGroupFilterError(req, resp);
		} else if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(serviceCmd)) {
			handleBatchGetGroupFilterError(req, resp);
		} else if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(serviceCmd)) {
			handleSetGroupFilterError(req, resp);
		} else if ("TransService.ReqTmpChatPicDownload".equalsIgnoreCase(serviceCmd)) {
			handleTmpChatPicDownloadTimeout(req, resp);
		} else if (!"MessageSvc.GetGroupMsgNum".equalsIgnoreCase(serviceCmd)
				&& !"MessageSvc.GetGroupMsg".equalsIgnoreCase(serviceCmd)) {
			if ("TransService.DownloadPhoto".equalsIgnoreCase(serviceCmd)) {
				handleDownloadPhotoError(req, resp);
			} else if ("TransService.UploadPhoto".equalsIgnoreCase(serviceCmd)) {
				handleUploadRetryError(req, resp);
			} else if ("MessageSvc.SendVoiceResp".equalsIgnoreCase(serviceCmd)) {
				handleSendVoiceRespError(req, resp);
			} else if ("TransService.ReqOffFilePack".equalsIgnoreCase(serviceCmd)) {
				handleOffFilePackError(req, resp);
			} else if ("MessageSvc.SendVoiceReq".equalsIgnoreCase(serviceCmd)) {
				handleRetryTimeout(req, resp);
			} else if ("TransService.ReqGetSign".equalsIgnoreCase(serviceCmd)) {
				handleGetSignError(req, resp);
			} else if ("KQQGroupPic.ReqRedirect".equalsIgnoreCase(serviceCmd)) {
				handleGroupPicRedirectError(req, resp);
			} else if ("KQQGroupPic.ReqDownUrl".equalsIgnoreCase(serviceCmd)) {
				handleGroupPicDownUrlError(req, resp);
			} else if (!"MessageSvc.SvcRequestGetConfMsgNum".equalsIgnoreCase(serviceCmd)
					&& !"MessageSvc.SvcRequestGetConfMsg".equalsIgnoreCase(serviceCmd)) {
				if ("MessageSvc.SendMsg".equalsIgnoreCase(serviceCmd)) {
					// Only types 1 to 6 are routed. Any other value, including one that was never
					// set, is silently ignored.
					int msgType = req.extraData.getInt("SEND_MSG_CMD_MSG_TYPE");
					if (msgType == 1) {
						handleSendBuddyMessageError(req, resp);
					} else if (msgType == 2) {
						handleSendDiscMessageError(req, resp);
					} else if (msgType == 3) {
						handleSendGroupMessageError(req, resp);
					} else if (msgType == 4) {
						handleSendGroupTmpMessageError(req, resp);
					} else if (msgType == 5) {
						handleSendWPAMessageError(req, resp);
					} else if (msgType == 6) {
						handleSendPubMessageError(req, resp);
					}
				} else if ("MessageSvc.PbSendMsg".equalsIgnoreCase(serviceCmd)) {
					// The stored value is compared with enum ordinals. Reordering ROUTING_TYPE
					// constants changes which handler a timeout reaches. The key must be spelled
					// exactly as the sender wrote it, "ROUNTING_TYPE". A value outside the listed
					// constants gets no handler.
					int routingType = req.extraData.getInt("ROUNTING_TYPE");
					if (routingType == ROUTING_TYPE.C2C.ordinal()) {
						handleSendBuddyMessageError(req, resp);
					} else if (routingType == ROUTING_TYPE.SecretFile.ordinal()) {
						handleSendSecretfileMessageError(req, resp);
					} else if (routingType == ROUTING_TYPE.GrpTmp.ordinal()) {
						handleSendGroupTmpMessageError(req, resp);
					} else if (routingType == ROUTING_TYPE.WPA.ordinal()) {
						handleSendWPAMessageError(req, resp);
					} else if (routingType == ROUTING_TYPE.Pub.ordinal()) {
						handleSendPubMessageError(req, resp);
					} else if (routingType == ROUTING_TYPE.TRANSMSG.ordinal()) {
						handleSendTransMessageError(req, resp);
					}
				} else if ("AccostSvc.ClientMsg".equalsIgnoreCase(serviceCmd)) {
					handleAccostMessageError(req, resp);
				} else if ("ProfileService.SyncRes".equalsIgnoreCase(serviceCmd)) {
					handleProfileSyncError(req, resp);
				} else if ("MessageSvc.PullGroupMsgSeq".equalsIgnoreCase(serviceCmd)) {
					handleTroopMsgNumError(req, resp);
				} else if ("MessageSvc.PullGroupMsg".equalsIgnoreCase(serviceCmd)) {
					handleTroopMsgTimeout(req, resp);
				} else if ("MessageSvc.PullDisMsgSeq".equalsIgnoreCase(serviceCmd)) {
					handleDiscMsgNumError(req, resp);
				} else if ("MessageSvc.PullDisMsg".equalsIgnoreCase(serviceCmd)) {
					handleDiscMsgError(req, resp);
				} else if (!"MessageSvc.SetRoamMsgAllUser".equalsIgnoreCase(serviceCmd)
						&& !"MessageSvc.SetRoamMsg".equalsIgnoreCase(serviceCmd)) {
					if ("MessageSvc.GetRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
						onPullRoamMsgFail(req, resp);
					} else if ("MessageSvc.DelRoamMsg".equalsIgnoreCase(serviceCmd)) {
						onRoamMsgFailed(req, resp);
					}
				} else {
					onSetRoamMsgFailed(req, resp);
				}
			}
		}
	}

	/**
	 * Passes the originating request along so the UI result can be matched to it.
	 */
	private void notifyRequestResult(ToServiceMsg req, int type, boolean isSuccess, Object data) {
		notifyUIForRequest(req, type, isSuccess, data);
	}

	/**
	 * Reports a single message. The needNotify argument is not forwarded; true is passed on
	 * instead.
	 */
	private void reportResult(int type, boolean isSuccess, Object data, boolean needNotify) {
		reportResultWithCount(type, isSuccess, data, 1, true);
	}

	private void reportNamedResult(String funName, int type, boolean isSuccess, Object data, boolean needNotify) {
		reportResultWithCount(type, isSuccess, data, 1, true);
	}

	/**
	 * Any caller reaching the notification path through here has needNotify set to true.
	 */
	private void reportResultWithCount(int type, boolean isSuccess, Object data, int msgCount, boolean needNotify) {
		reportNamedResultWithCount(null, type, isSuccess, data, msgCount, true);
	}

	private void reportNamedResultWithCount(String funName, int type, boolean isSuccess, Object data, int msgCount, boolean needNotify) {
		// Only type 1000 results with a function name are logged, under the "notification" tag.
		if (type == 1000 && funName != null) {
			QLog.d("notification", "funName:" + funName + ",isSuccess:" + isSuccess);
		}
		// The notification is raised before observers are told, so UI listeners run after it is
		// shown.
		showNewMessageNotification(type, isSuccess, data, msgCount, needNotify);
		notifyUI(type, isSuccess, data);
	}

	private void showNewMessageNotification(int type, boolean isSuccess, Object data, int msgCount, boolean needNotify) {
		// Only a successful type 1000 result raises a message notification. Data that is not a
		// String yields an empty uin.
		if (type == 1000 && isSuccess) {
			String uin = data instanceof String ? (String) data : "";
			// No notification is shown while the app lifecycle reports state 3.
			if (app.lifecycle.getState() != 3) {
				app.showMessageNotification(uin, msgCount, needNotify);
			}
		}
	}

	/**
	 * Observers registered with this handler are expected to be MessageObserver instances.
	 */
	@Override
	protected Class observerClass() {
		return MessageObserver.class;
	}

	// Returns true when the command is not one this handler processes.
	private boolean isUnsupportedCmd(String cmd) {
		// The table is built on the first call and reused afterwards. Only the presence of a key
		// matters; the "00" values are never read.
		if (pendingMap == null) {
			pendingMap = new HashMap<>();
			pendingMap.put("MessageSvc.GetMsgV4", "00");
			pendingMap.put("MessageSvc.PbGetMsg", "00");
			pendingMap.put("MessageSvc.offlinemsg", "00");
			pendingMap.put("MessageSvc.DelMsgV2", "00");
			pendingMap.put("TransService.ReqOffFilePack", "00");
			pendingMap.put("MessageSvc.PushNotify", "00");
			pendingMap.put("MessageSvc.SetRoamMsgAllUser", "00");
			pendingMap.put("MessageSvc.SetRoamMsg", "00");
			pendingMap.put("MessageSvc.GetRoamMsg", "00");
			pendingMap.put("MessageSvc.GetRoamMsgInOneDay", "00");
			pendingMap.put("MessageSvc.GetRoamMsgByTime", "00");
			pendingMap.put("MessageSvc.GetRoamMsgByNum", "00");
			pendingMap.put("MessageSvc.DelRoamMsg", "00");
			pendingMap.put("MessageSvc.DelRoamMsgByDay", "00");
			pendingMap.put("MessageSvc.DelRoamMsgByTime", "00");
			pendingMap.put("MessageSvc.GetGroupMsgNum", "00");
			pendingMap.put("MessageSvc.GetGroupMsg", "00");
			pendingMap.put("MessageSvc.PushGroupMsg", "00");
			pendingMap.put("MessageSvc.SendGroupMsg", "00");
			pendingMap.put("MessageSvc.GroupMsgReadConfirm", "00");
			pendingMap.put("MessageSvc.DisMsgReadConfirm", "00");
			pendingMap.put("MessageSvc.MsgReadedReport", "00");
			pendingMap.put("MessageSvc.SetGroupFilter", "00");
			pendingMap.put("MessageSvc.GetGroupFilter", "00");
			pendingMap.put("MessageSvc.BatchSetGroupFilter", "00");
			pendingMap.put("MessageSvc.BatchGetGroupFilter", "00");
			pendingMap.put("ADMsgSvc.PushMsg", "00");
			pendingMap.put("VideoSvc.Send", "00");
			pendingMap.put("VideoCCSvc.PutInfo", "00");
			pendingMap.put("SharpSvr.c2sack", "00");
			pendingMap.put("SharpSvr.s2c", "00");
			pendingMap.put("OnlinePush.RespPush", "00");
			pendingMap.put("OnlinePush.ReqPush", "00");
			pendingMap.put("MessageSvc.PushReaded", "00");
			pendingMap.put("TransService.DownloadPhoto", "00");
			pendingMap.put("TransService.ReqTmpChatPicDownload", "00");
			pendingMap.put("MessageSvc.SendVoiceResp", "00");
			pendingMap.put("TransService.UploadPhoto", "00");
			pendingMap.put("TransService.ReqGetSign", "00");
			pendingMap.put("KQQGroupPic.ReqRedirect", "00");
			pendingMap.put("MessageSvc.SendVoiceReq", "00");
			pendingMap.put("KQQGroupPic.ReqDownUrl", "00");
			pendingMap.put("MessageSvc.SvcRequestGetConfMsg", "00");
			pendingMap.put("MessageSvc.SvcRequestGetConfMsgNum", "00");
			pendingMap.put("MessageSvc.SendMsg", "00");
			pendingMap.put("MessageSvc.PbSendMsg", "00");
			pendingMap.put("StreamSvr.RespUploadStreamMsg", "00");
			pendingMap.put("StreamSvr.PushStreamMsg", "00");
			pendingMap.put("AccostSvc.ClientMsg", "00");
			pendingMap.put("AccostSvc.SvrMsg", "00");
			pendingMap.put("AccostSvc.ReqInsertBlackList", "00");
			pendingMap.put("AccostSvc.ReqGetBlackList", "00");
			pendingMap.put("AccostSvc.ReqDeleteBlackList", "00");
			pendingMap.put("CliNotifySvc.SvcReqPush", "00");
			pendingMap.put("ProfileService.SyncRes", "00");
			pendingMap.put("MessageSvc.PullDisMsg", "00");
			pendingMap.put("MessageSvc.PullGroupMsg", "00");
			pendingMap.put("MessageSvc.PullGroupMsgSeq", "00");
			pendingMap.put("MessageSvc.PullDisMsgSeq", "00");
			pendingMap.put("MessageSvc.RequestPushStatus", "00");
			pendingMap.put("SecretFileSvc.ReqGetSecretFileStatus", "00");
		}
		// The lookup is case-sensitive, unlike the equalsIgnoreCase matching in handleTimeOut. A
		// null or unlisted cmd reports as unsupported.
		return pendingMap.get(cmd) == null;
	}

  /**
   * 处理IM发送、接收、同步 消息事件。 和LBS消息事件
   */

	private byte cmdFlag;

	private byte subCmdFlag;

	private int maxErrorCount;

	private int upperLimit;

	private int pageSize;

	private int timeoutLimit;

	private int pullCount;

	private int maxPullCount;

	private int pullState;

	private int msgLimit;

	private int cacheLimit;

	/**
	 * Routes every response by service command. Picture and voice-download commands are forwarded
	 * first, before any result-code check, so they reach observers on any result code and even
	 * after destroyed is set. All other commands pass through the unsupported, 1002/1013 and
	 * non-1000 checks, and then the destroyed check, before any success handling.
	 */
	@Override
	public void onReceive(ToServiceMsg req, FromServiceMsg resp, Object data) {

		// 发送图片回应
		String serviceCmd = resp.getServiceCmd();
		if ("LongConn.OffPicUp".equals(serviceCmd) || "LongConn.OffPicDown".equals(serviceCmd)) {
			if (SendMessageHandler.procResponse(req, resp) != 0) {
				Object[] results = new Object[] { req, resp, data };
				if ("LongConn.OffPicUp".equals(serviceCmd)) {
					forwardResult(req, 5007, true, results);
				} else {
					forwardResult(req, 5008, true, results);
				}
			}
		} else if ("OfflineFilleHandleSvr.pb_ftnPtt_CMD_REQ_APPLY_DOWNLOAD-1200".equals(serviceCmd)
				|| "PttCenterSvr.pb_pttCenter_CMD_REQ_APPLY_DOWNLOAD-1200".equals(serviceCmd)
				|| "PttCenterSvr.pb_pttCenterPub_CMD_REQ_APPLY_DOWNLOAD-1200".equals(serviceCmd)) {
			// 语音消息回调
			forwardResult(req, 5009, true, new Object[] { req, resp, data });
		} else if ("OfflineFilleHandleSvr.pb_ftnPtt_CMD_REQ_DOWNLOAD_SUCC-1000".equals(serviceCmd)
				|| "PttCenterSvr.pb_pttCenter_CMD_REQ_DOWNLOAD_SUCC-1000".equals(serviceCmd)
				|| " PttCenterSvr.pb_pttCenterPub_CMD_REQ_DOWNLOAD_SUCC-1000".equals(serviceCmd)) {
			// 语音下载回调
			forwardResult(req, 5011, true, new Object[] { req, resp, data });
		} else {
			logVerbose("<<---onReceive success ssoSeq:" + req.getRequestSsoSeq() + " serviceCmd: " + serviceCmd
					+ ",resultCode:" + resp.getResultCode());
			// Commands for which isUnsupportedCmd is true get no handling at all, not even error
			// dispatch.
			if (isUnsupportedCmd(serviceCmd)) {
				return;
			}

			// These two codes must be tested before the != 1000 check below; moved after it, they
			// would go to dispatchServiceError instead of dispatchServiceResponse.
			if (resp.getResultCode() == 1002 || resp.getResultCode() == 1013) {
				dispatchServiceResponse(req, resp);
				return;
			}

			// From here on the result code is always 1000, so later branches that test for 1000
			// always see it true.
			if (resp.getResultCode() != 1000) {
				dispatchServiceError(req, resp);
				return;
			}

			// 数据包返回成功
			if (destroyed) {
				return;
			}

			if ("MessageSvc.GetMsgV4".equalsIgnoreCase(serviceCmd)) {
				// C2C消息
				long startTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c begin " + startTime);
				SvcResponseGetMsgV2 getMsgResp = (SvcResponseGetMsgV2) data;

				// isDebugGetLbsMsg starts as AppSetting.usePbProtocol and is public and mutable.
				// When true, GetMsgV4 goes to the LBS handler and skips both addGet and the sync
				// broadcast.
				if (isDebugGetLbsMsg) {
					handleGetLbsMessageResp(req, resp, getMsgResp);
				} else {
					GetAndPushUtil.addGet();
					handleGetC2cMsgResp(req, resp, getMsgResp);

					// The broadcast is sent only after the C2C handler returns, and only on the
					// non-LBS path.
					Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
					app.getContext().sendBroadcast(intent);
				}
				long endTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c end " + endTime + " , cost =" + (endTime - startTime) + " ms");
			} else if ("MessageSvc.PbGetMsg".equalsIgnoreCase(serviceCmd)) {
				// C2C消息Pb
				long startTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c begin " + startTime);
				GetAndPushUtil.addGet();
				// An exception from the PB parser is routed to handleGetBuddyMessageError. The
				// sync broadcast below is sent whether or not parsing succeeded.
				try {

					handleC2CMessageRespPb(req, resp, data);
				} catch (Exception e) {
					e.printStackTrace();
					QLog.w("MessageHandler", 2, "handleGetC2CMessageResp_PB exception ! ", e);
					handleGetBuddyMessageError();
				}
				Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
				app.getContext().sendBroadcast(intent);
				long endTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c end " + endTime + " , cost =" + (endTime - startTime) + " ms");
			} else if ("MessageSvc.offlinemsg".equalsIgnoreCase(serviceCmd)) {
				// 离线消息
				SvcResponseOfflineMsg offlineMsg = (SvcResponseOfflineMsg) data;
				handleOfflineMsg(req, resp, offlineMsg);
			} else if ("MessageSvc.DelMsgV2".equalsIgnoreCase(serviceCmd)) {
				// 删除消息
			} else if ("TransService.ReqOffFilePack".equalsIgnoreCase(serviceCmd)) {
				// A null payload is treated as an error. A payload whose type is not 6, 3, 2 or 1
				// is silently ignored.
				if (data == null) {
					handleOffFilePackError(req, resp);
				} else {
					OffLineFileInfo fileInfo = (OffLineFileInfo) data;
					QLog.d("wk", "onReceive, MessageConstants.CMD_TRANSSERVICE_REQOFFFILEPACK: " + (int) fileInfo.type);
					if (fileInfo.type == 6) {
						handleOfflineFileSendResult(req, resp, fileInfo);
					} else if (fileInfo.type == 3) {
						handleGetOffLineFileResp(req, resp, fileInfo);
					} else if (fileInfo.type == 2) {
						handleSetOfflineFileState(req, resp, fileInfo);
					} else if (fileInfo.type == 1) {
						handleSendOfflineFileResp(req, resp, fileInfo);
					}
				}
			} else if ("TransService.ReqTmpChatPicDownload".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					handleMsgNotifyError(req, resp);
				} else {
					forwardResult(req, 3012, true, new Object[] { data });
				}
			} else if ("TransService.DownloadPhoto".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					handleReportError(req, resp);
				} else {
					// The retry count comes from the "retryIndex" extra, or 0 when that extra is
					// absent.
					MessageObserver$StatictisInfo statInfo = new MessageObserver$StatictisInfo();
					statInfo.resultCode = resp.getResultCode();
					statInfo.retryCount = req.extraData.getInt("retryIndex", 0);
					forwardResult(req, 3010, true, new Object[] { data, statInfo });
				}
			} else if ("MessageSvc.PushNotify".equalsIgnoreCase(serviceCmd)) {
				// 推送通知
				if (data instanceof RequestPushNotify) {
					RequestPushNotify notify = (RequestPushNotify) data;
					app.userActiveStatus = notify.wUserActive;
				}
				handleSyncMsgRsp(req, resp, data);
			} else if ("MessageSvc.SetRoamMsgAllUser".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.SetRoamMsg".equalsIgnoreCase(serviceCmd)) {
				// 设置漫游
				handleSetRoamMsgResp(req, resp, (SvcResponseSetRoamMsg) data);
			} else if ("MessageSvc.GetRoamMsg".equalsIgnoreCase(serviceCmd)) {
				// 获取漫游
				onGetRoamMsg(req, resp, (SvcResponseGetRoamMsg) data);
			} else if ("MessageSvc.GetRoamMsgInOneDay".equalsIgnoreCase(serviceCmd)) {
				// 获取一天内的漫游
				onGetRoamMsgInOneDay(req, resp, (SvcResponseGetRoamMsgInOneDay) data);
			} else if ("MessageSvc.GetRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
				// 时间获取漫游
				onGetRoamMsgWithBegin(req, resp, (SvcResponseGetRoamMsg) data);
			} else if ("MessageSvc.GetRoamMsgByNum".equalsIgnoreCase(serviceCmd)) {
				// 数量获取漫游
				onGetRoamMsgIgnored(req, resp, (SvcResponseGetRoamMsg) data);
			} else if ("MessageSvc.DelRoamMsg".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.DelRoamMsgByDay".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.DelRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
				// 删除漫游
				handleDelRoamMsgResp(req, resp, (SvcResponseDelRoamMsg) data);
			} else if ("MessageSvc.GetGroupMsgNum".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.GetGroupMsg".equalsIgnoreCase(serviceCmd)) {
				// 群消息返回, 不处理
			} else if ("MessageSvc.PushGroupMsg".equalsIgnoreCase(serviceCmd)) {
				// 群消息推送
				if (data instanceof RequestPushGroupMsg) {
					// A payload of any other type, null included, is dropped without handling.
					RequestPushGroupMsg groupMsg = (RequestPushGroupMsg) data;
					app.userActiveStatus = groupMsg.wUserActive;
					handleTroopMessagePush(req, resp, groupMsg);
				}
			} else if ("MessageSvc.SendGroupMsg".equalsIgnoreCase(serviceCmd)) {
				// 发送群消息响应
				handleSendGroupMsg(req, resp, (SvcResponseSendGroupMsg) data);
			} else if ("MessageSvc.GroupMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
				// 群消息已读
				onGroupMsgReadConfirm(req, resp, (SvcResponseGroupMsgReadConfirm) data);
			} else if ("MessageSvc.DisMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
				onSetConfMsgRead(req, resp, (SvcResponseSetConfMsgRead) data);
			} else if ("MessageSvc.MsgReadedReport".equalsIgnoreCase(serviceCmd)) {
				onMsgReadedReport(req, resp, (SvcResponseMsgReadedReport) data);
			} else if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleSetGroupFilterResp(req, resp, (SvcResponseSetGroupFilter) data);
			} else if ("MessageSvc.GetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleGetGroupFilterResp(req, resp, (SvcResponseGetGroupFilter) data);
			} else if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleBatchSetGroupFilterResp(req, resp, (SvcResponseBatchSetGroupFilter) data);
			} else if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleBatchGetGroupFilterResp(req, resp, (SvcResponseBatchGetGroupFilter) data);
			} else if ("ADMsgSvc.PushMsg".equalsIgnoreCase(serviceCmd)) {
				// 推送广告回调
				handlePushADMessage(req, resp, (AdMsgInfo) data);
			} else if ("OnlinePush.ReqPush".equalsIgnoreCase(serviceCmd)) {
				// C2C在线消息
				if (data instanceof SvcReqPushMsg) {
					// The sync broadcast below goes out even when the payload is not an
					// SvcReqPushMsg and nothing was handled.
					SvcReqPushMsg pushMsg = (SvcReqPushMsg) data;
					app.userActiveStatus = pushMsg.wUserActive;
					handleC2COnlinePushMsgResp(req, resp, pushMsg);
				}
				Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
				app.getContext().sendBroadcast(intent);
			} else if ("MessageSvc.PushReaded".equalsIgnoreCase(serviceCmd)) {
				handlePushReadedNotify(req, resp, (SvcRequestPushReadedNotify) data);

				Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
				app.getContext().sendBroadcast(intent);

			} else if ("TransService.UploadPhoto".equalsIgnoreCase(serviceCmd)) {
				handleSendPicResp(req, resp, (SendPicRespStruct) data);
			} else if ("TransService.ReqGetSign".equalsIgnoreCase(serviceCmd)) {
				handleSigResp(req, resp, (SigStruct) data);
			} else if ("MessageSvc.SendVoiceResp".equalsIgnoreCase(serviceCmd)) {
				// 不处理

			} else if ("KQQGroupPic.ReqRedirect".equalsIgnoreCase(serviceCmd)) {
				// A zero from procResponse means nothing is forwarded at all, neither success nor
				// failure.
				if (SendMessageHandler.procResponse(req, resp) != 0) {
					int retryIndex = req.extraData.getInt("retryIndex", 0);
					MessageObserver$StatictisInfo statInfo = new MessageObserver$StatictisInfo();
					statInfo.resultCode = resp.getResultCode();
					statInfo.retryCount = retryIndex;
					if (data == null) {
						// The result code is always 1000 here, so a null payload is always
						// reported as 2900, with detailReason read from "ServerReplyCode" or the
						// fixed default when that key is absent. It is forwarded as a failure.
						if (resp.getResultCode() == 1000) {
							statInfo.resultCode = 2900;
							statInfo.detailReason = resp.extraData.getLong("ServerReplyCode", 2139062142L);
						}
						forwardResult(req, 3004, false, new Object[] { statInfo });
					} else {
						// Observers of 3004 receive the payload first and statInfo second.
						Object results = new Object[] { data, statInfo };
						forwardResult(req, 3004, true, (Object[]) results);
					}
				}
			} else if ("KQQGroupPic.ReqDownUrl".equalsIgnoreCase(serviceCmd)) {
				if (SendMessageHandler.procResponse(req, resp) != 0) {
					int retryIndex = req.extraData.getInt("retryIndex", 0);
					MessageObserver$StatictisInfo statInfo = new MessageObserver$StatictisInfo();
					statInfo.resultCode = resp.getResultCode();
					statInfo.retryCount = retryIndex;
					if (data == null) {
						if (resp.getResultCode() == 1000) {
							statInfo.resultCode = 2900;
							statInfo.detailReason = resp.extraData.getLong("ServerReplyCode", 2139062142L);
						}
						forwardResult(req, 3005, false, new Object[] { statInfo });
					} else {
						// Observers of 3005 receive the payload first and statInfo second, the
						// same layout as 3004.
						Object results = new Object[] { data, statInfo };
						forwardResult(req, 3005, true, (Object[]) results);
					}
				}
			} else if ("MessageSvc.SendVoiceReq".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					handleRetryTimeout(req, resp);
				} else {
					handleSendVoiceResp(req, resp, (SvcResponseSendVoiceReq) data);
				}
			} else if ("StreamSvr.RespUploadStreamMsg".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					// Unlike forwardResult, reportResult gets no request, so 3011 is reported to
					// all observers. On success the payload is followed by the boxed short value.
					reportResult(3011, false, (Object) null);
				} else {
					UploadStreamStruct streamStruct = (UploadStreamStruct) data;
					short streamValue = streamStruct.value;
					reportResult(3011, true, new Object[] { streamStruct.payload, Short.valueOf(streamValue) });
				}
			} else if (!"MessageSvc.SvcRequestGetConfMsgNum".equalsIgnoreCase(serviceCmd)
					&& !"MessageSvc.SvcRequestGetConfMsg".equalsIgnoreCase(serviceCmd)) {
				if ("MessageSvc.SendMsg".equalsIgnoreCase(serviceCmd)) {
					// Only types 1 to 5 are handled; any other value, including a missing one,
					// leaves the response unhandled.
					int msgType = req.extraData.getInt("SEND_MSG_CMD_MSG_TYPE");
					if (msgType == 1) {
						handleSendC2CMessageResp(req, resp, data);
					} else if (msgType == 2) {
						handleSendDiscussionMsgResp(req, resp, data);
					} else if (msgType == 3) {
						handleSendMessageRespTlv(req, resp, data);
					} else if (msgType == 4) {
						handleSendGroupTmpResp(req, resp, data);
					} else if (msgType == 5) {
						// WPA sends from this command and from PbSendMsg share handleSendWpaResp,
						// so it must accept both payload forms.
						handleSendWpaResp(req, resp, data);
					}
				} else if ("MessageSvc.PbSendMsg".equalsIgnoreCase(serviceCmd)) {
					// Matched by enum ordinal, so the sender must store the ordinal of this same
					// ROUTING_TYPE. Reordering the enum constants would change which handler runs.
					// Values that match no constant are ignored.
					int routingType = req.extraData.getInt("ROUNTING_TYPE");
					if (routingType == ROUTING_TYPE.C2C.ordinal()) {
						handleSendBuddyMessagePbResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.SecretFile.ordinal()) {
						handleSecretFileSendResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.GrpTmp.ordinal()) {
						handleSendGroupTmpPbResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.WPA.ordinal()) {
						handleSendWpaResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.Pub.ordinal()) {
						handleSendPubResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.TRANSMSG.ordinal()) {
						handleSendTransMessageResp(req, resp, data);
					}
				} else if ("StreamSvr.PushStreamMsg".equalsIgnoreCase(serviceCmd)) {
					// The payload array is laid out as [0] Long, [1] StreamInfo, [2] StreamData,
					// [3] Long. The two longs are passed to pushStream last, in that order. A null
					// payload is ignored and no broadcast is sent.
					if (data != null) {
						Object[] streamArgs = (Object[]) data;
						long firstLong = ((Long) (streamArgs[0])).longValue();
						StreamInfo streamInfo = (StreamInfo) streamArgs[1];
						StreamData streamData = (StreamData) streamArgs[2];
						long lastLong = ((Long) (streamArgs[3])).longValue();
						app.getStreamPusher().pushStream(streamInfo, streamData, firstLong, lastLong);
						Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
						app.getContext().sendBroadcast(intent);
					}
				} else if ("AccostSvc.ClientMsg".equalsIgnoreCase(serviceCmd)) {
					handleAccostClientMsgResp(req, resp, data);
				} else if ("AccostSvc.ReqGetBlackList".equalsIgnoreCase(serviceCmd)) {
					handleBlackListResp(req, resp, data);
				} else if ("AccostSvc.SvrMsg".equals(serviceCmd)) {
					handlePushAccostMsg(req, resp, data);
				} else if ("CliNotifySvc.SvcReqPush".equals(serviceCmd)) {
					handleCliNotifyPush(req, resp, data);
				} else if ("AccostSvc.ReqInsertBlackList".equals(resp.getServiceCmd())) {
					String uin = req.extraData.getString("insertUin");
					// The result code is always 1000 here, so the friend is always moved and
					// success is reported. The uin comes from the "insertUin" extra.
					if (resp.getResultCode() == 1000) {
						((FriendsManagerImp) app.getManager("FRIEND_MANAGER"))
								.moveFriendToStrangers(uin);
					}
					reportResult(6001, resp.getResultCode() == 1000, uin);
				} else if ("AccostSvc.ReqDeleteBlackList".equals(resp.getServiceCmd())) {
					String uin = req.extraData.getString("deleteUin");
					// As with insert, this branch always moves the friend and reports success. The
					// uin comes from the "deleteUin" extra.
					if (resp.getResultCode() == 1000) {
						((FriendsManagerImp) app.getManager("FRIEND_MANAGER"))
								.moveFriendToDefault(uin);
					}
					reportResult(6002, resp.getResultCode() == 1000, uin);
				} else if ("MessageSvc.PullGroupMsgSeq".equalsIgnoreCase(serviceCmd)) {
					// 获取最近群消息
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group num begin " + startTime);
					SvcResponsePullGroupMsgSeq seqResp = (SvcResponsePullGroupMsgSeq) data;
					// Exceptions from parsing are routed to the matching error handler, so they do
					// not propagate out of this method. The timing log still runs afterwards.
					try {
						handleGetPullTroopMsgNumResp(req, resp, seqResp);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullTroopMsgNumResp exception ! ", e);
						handleTroopMsgNumError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group num end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.PullGroupMsg".equalsIgnoreCase(serviceCmd)) {
					// 群消息内容
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group begin " + startTime);
					SvcResponsePullGroupMsg pullResp = (SvcResponsePullGroupMsg) data;
					try {
						handleGetPullTroopMsgResp(req, resp, pullResp);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullTroopMsgResp exception ! ", e);
						handleTroopMsgError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.PullDisMsgSeq".equalsIgnoreCase(serviceCmd)) {
					// 讨论组消息记录
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc num begin " + startTime);
					try {
						handlePullDiscussionMsgNum(req, resp, data);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgNumberResp exception ! ", e);
						handleDiscMsgNumError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc num end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.PullDisMsg".equalsIgnoreCase(serviceCmd)) {
					// 讨论组消息
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc begin " + startTime);
					try {
						handlePullDiscussionMsgResp(req, resp, data);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgResp exception ! ", e);
						handleDiscMsgError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.RequestPushStatus".equalsIgnoreCase(serviceCmd)) {
					// A null payload is only logged. The proxy handler keeps its previous push and
					// data-line state, and no 6007 report is sent.
					if (data != null) {
						RequestPushStatus status = (RequestPushStatus) data;
						QLog.d("MessageHandler", "RequestPushStatus status:" + (int) status.cStatus + "supportdataline:" + (int) status.cDataLine);
						RegisterProxySvcPackHandler handler = (RegisterProxySvcPackHandler) app.getBusinessHandler(QQAppInterface.REGPRXYSVCPACK_HANDLER);
						int pushStatus;
						// Only status 1 maps to push status 1; 2 and every other value map to 0.
						// The value is narrowed to a byte for the 6007 report, followed by the
						// data-line flag.
						if (status.cStatus == 1) {
							pushStatus = 1;
						} else if (status.cStatus == 2) {
							pushStatus = 0;
						} else {
							pushStatus = 0;
						}
						handler.setPushStatus(pushStatus);
						handler.setDataLineStatus(status.cDataLine);
						reportResult(6007, true, new Object[] { Byte.valueOf((byte) pushStatus), Byte.valueOf(status.cDataLine) });
					} else {
						QLog.d("MessageHandler", "RequestPushStatus ret, but data is null");
					}
				} else if ("SecretFileSvc.ReqGetSecretFileStatus".equalsIgnoreCase(resp.getServiceCmd())) {
					handleGetSecretFileStatusResp(req, resp, (RespGetSecretFileStatus) data);
				}
			}
		}
	}
    private byte channelType3;
    private int maxBatchCount;

    private void handleCliNotifyPush(final ToServiceMsg toServiceMsg,
            final FromServiceMsg fromServiceMsg, Object data)
    {
        // Flags from all entries are gathered first, so one push triggers at most one C2C fetch
        // however many entries it carries. Types other than 0x1, 0x2, 0x4 and 0x200 are ignored.
        SvcMsgPush info = (SvcMsgPush)data;
        final ArrayList<SvcMsgInfo> list = info.vecMsgInfos;
        // A null or empty list ends handling with no fetch.
        if(list == null || list.size()<=0)return;
        ClientPushFlags cliPushFlags = new ClientPushFlags(this);
        long fromUin;
        int msgType;
        byte[] msgByteInfo;
        byte[] nickName;
        byte[] faceId;
        for (SvcMsgInfo svcMsgInfo : list) {
            fromUin = svcMsgInfo.lFromUin;
            msgType = svcMsgInfo.iMsgType;
            msgByteInfo = (byte[]) svcMsgInfo.msgByteInfos.get("msgByteInfo");
            nickName = (byte[]) svcMsgInfo.msgByteInfos.get("nickName");
            faceId = (byte[]) svcMsgInfo.msgByteInfos.get("faceId");
            QLog.d("MessageHandler", "handleCliNotifyPush msgType: " + msgType + " fromuin: "
                    + fromUin);
            switch (msgType) {
				case 0x2:{
				    cliPushFlags.hasType2Push = true;
				}break;
				case 0x1:{
				    cliPushFlags.hasType1Push = true;
				}break;
				case 0x4:{
				    cliPushFlags.hasType4Push = true;
				}break;
				case 0x200:{
				    byte[] discussId = (byte[]) svcMsgInfo.msgByteInfos.get("discussUIN");
				    // The discussion uin bytes are decoded with the platform default charset.
				    cliPushFlags.discussionUins.add(new String(discussId));
				    cliPushFlags.hasDiscussionPush = true;
				}break;
			}
        }
        dispatchClientPushFlags(cliPushFlags);
    }
    
    
    private void dispatchClientPushFlags(ClientPushFlags cliPush) {
        // Types 1, 2 and 4 share a single C2C fetch. The new-message flag is set under the
        // msgTypeCodes lock before the fetch starts.
        if(cliPush.hasType1Push||cliPush.hasType4Push||cliPush.hasType2Push){
            synchronized (msgTypeCodes) {
                setNewMsgFlag(true);
            }
            // isDebugGetMsgPB picks the PB protocol or the older one for the same fetch.
            if(isDebugGetMsgPB){
                getC2CMessagePb((byte)1,null,0,false,false,false);
            }else{
                getC2CMessage((byte)1,null,0,false,false,false);
            }
        }
        if(cliPush.hasDiscussionPush){
            DiscussionHandler dh = (DiscussionHandler) app
            .getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER); 
        
            for (String premise : (ArrayList<String>) cliPush.discussionUins) {
                // Discussion info is requested only when it is not cached locally, but the message
                // count is pulled for every pushed uin. Long.valueOf throws NumberFormatException
                // if the uin is not numeric.
                if (((FriendManager) app
                        .getManager("FRIEND_MANAGER")).findDiscussionInfo(premise) == null) {
                    dh.getDiscussInfo(Long.valueOf(premise).longValue());
                }
                pullDiscussionMsgNum(premise);
            }
        }
        if(cliPush.hasNotification){
            MsgNotifacation.getInstance(app).showNotification(app, 1, cliPush.notificationContent);
        }
    }

    /**
     * 发送AccostSvc.SvrMsg请求
     * */
    private void sendAccostRequest(SvrMsg reqMsg) {
        ToServiceMsg toMsg = createToServiceMsg("AccostSvc.SvrMsg");
        toMsg.extraData.putSerializable("SvrMsg", reqMsg);
        send(toMsg);
    }

    private void handleBlackListResp(ToServiceMsg toServiceMsg,
            FromServiceMsg fromServiceMsg, Object content)
    {
        // Anything other than result code 1000 with a body, or a non-zero reply code on any page,
        // reports failure once and stops paging.
        if (fromServiceMsg.getResultCode() == 1000 && content != null) {
            RespGetBlackList respGetBlackList = (RespGetBlackList) content;
            if (respGetBlackList.stHeader.eReplyCode == 0) {
                int size = respGetBlackList.vBlackListUin.size();
                if (size > 0) {
                    FriendsManagerImp friendManager = (FriendsManagerImp) app
                            .getManager("FRIEND_MANAGER");
                    for (int i = 0; i < size; i++) {
                        long uin = ((Long) respGetBlackList.vBlackListUin.get(i))
                                .longValue();
                        String id = uin + "";
                        // Uins already in the blacklist are skipped, so a page that repeats
                        // entries adds no duplicates.
                        if (!friendManager.isInBlackList(id)) {
                            friendManager.addToBlackList(id);
                        }
                    }
                }
                // The blacklist arrives in pages. lNextMid -1 marks the last page, and only then
                // is success reported. Any other value requests the next page from that mark.
                if (respGetBlackList.lNextMid == -1) {
                    if (app.accostObserver != null)
                        app.accostObserver.onGetBlackListResult(true);
                } else {
                    getBlackList(respGetBlackList.lNextMid);
                }
            } else {
                if (app.accostObserver != null)
                    app.accostObserver.onGetBlackListResult(false);
            }
        } else {
            if (app.accostObserver != null)
                app.accostObserver.onGetBlackListResult(false);
        }
    }

    private void handleSendCltMsgResp(ToServiceMsg toServiceMsg,
            FromServiceMsg fromServiceMsg, Object content)
    {
        RespClientMsg response = (RespClientMsg)content;
        if(response==null)
            handleAccostClientMsg(toServiceMsg, fromServiceMsg);
        long startTime = toServiceMsg.extraData.getLong("startTime", 0);
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        long uniSendMsgCookie = toServiceMsg.extraData.getLong("dbid",-1);
        long touin = toServiceMsg.extraData.getLong("to");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");
        cancelSendHandler(msgSeq);
        
        if(response!=null&&response.stHeader.eReplyCode!=0){
            Object[] args = new Object[] {
                    String.valueOf(touin), 1001, response.stHeader.eReplyCode,
                    null, timeOut, uniSendMsgCookie
            };
            String key = "" + touin;
            // dbid defaults to -1 when absent, and then the failure is neither flagged on the
            // stored message nor reported.
            if (uniSendMsgCookie >= 0) {
                app.getMsgStore()
                        .setMsgExtraFlag(key, 1001, uniSendMsgCookie,
                                32768);
                reportResultSimple(3001, false, args, true);
            }
        }else if(response!=null){
            // 成功后从队列中删除
            MessageCache.getMsgSending().remove("" + toServiceMsg.extraData.getLong("dbid")
                    + toServiceMsg.extraData.getLong("to") + "1001");
            forwardResult(6003, true, new String[] {
                    String.valueOf(toServiceMsg.extraData.getLong("to")),
                    "" + toServiceMsg.extraData.getLong("dbid")
                            + toServiceMsg.extraData.getLong("to") + "1001"});
        }
        // The performance record counts as success only when the transport succeeded and a body
        // was decoded. The size is 0 when there is no buffer.
        StatisticCollector.getInstance(BaseApplication.getContext()).reportPerformance(
                app.getAccount(),
                "actSendCltMsg",
                (fromServiceMsg.isSuccess() && content != null),
                System.currentTimeMillis() - startTime,
                fromServiceMsg.getWupBuffer() == null ? 0
                        : fromServiceMsg.getWupBuffer().length, null, "");
    }

    /** The statistics of a discussion send as the observers take them (5006), with the server's reply code of a failed one. */
    static class StatictisInfo extends MessageObserver$StatictisInfo {
        int serverReplyCode;
    }

    private void handleSendDiscussionMsgResp(final ToServiceMsg toMsg,
            final FromServiceMsg fromMsg, final Object data)
    {
        // A null body returns before the handler is looked up, so no result, statistic or cancel
        // happens for this send.
        if (data == null)
            return;
        boolean success = false;
        SvcResponseSendMsg response = (SvcResponseSendMsg) data;
        final byte replyCode = response.cReplyCode;
        logVerbose("---->>handleSendDiscussionMsgResp: replyCode:" + replyCode);

        // updateSendResult reads "ServerReplyCode" back from fromMsg, so it has to be stored
        // before that call.
        fromMsg.extraData.putLong("ServerReplyCode", replyCode);
        // 帮发送方添加统计信息
        updateSendResult(toMsg, fromMsg);

        long msgSeq = toMsg.extraData.getLong("msgSeq");
        SendMessageHandler handler = getSendHandler(msgSeq);
        if (handler != null) {
            boolean needRetry = false;

            // A reply code of -1 may start a resend. In that case return at once, leaving the
            // handler registered and the cached message in place for the next attempt.
            if (replyCode == -1) {
                needRetry = shouldRetrySend(handler, "server");
            }

            if (needRetry)
                return;

            // Only 0 counts as success. The listed codes and every other code fall through with
            // success left false and take the failure branch.
            switch (replyCode) {
                case 0:
                    success = true;
                    break;
                case 35:
                case 101:
                case 102:
                case 103:
                case 104:
                    success = false;
                    break;
            }

            if (success) {
                // success, delete msg cache
                MessageCache.getMsgSending().remove(
                        toMsg.extraData.getLong("dbid")
                                + toMsg.extraData.getString("uToUin")
                                + "3000");

                forwardResult(
                        6003,
                        true,
                        new String[] {
                                toMsg.extraData.getString("uToUin"),
                                toMsg.extraData.getLong("dbid")
                                        + toMsg.extraData.getString("uToUin")
                                        + "3000"
                        });

            } else {
                Object[] args = new Object[] { toMsg.extraData.getString("uToUin"),
                        3000,
                        (int) response.cReplyCode,
                        toMsg.getAttribute("sendmsgHandler"),
                        toMsg.extraData.getLong("timeOut"),
                        toMsg.extraData.getLong("dbid")
                };
                markSendFailed(args, fromMsg.getUin());
                reportResultSimple(3008, false, args, true);

                if (response.vErrMsg != null) {
                    QLog.d("MessageHandler", "send dicussion msg failed: "
                            + new String(response.vErrMsg));
                }
            }
            if (toMsg.extraData.getBoolean("RichNotify", false)) {
                int iRetryIndex = toMsg.extraData.getInt("retryIndex", 0);
                StatictisInfo stInfo = new StatictisInfo();
                if (success) {
                    stInfo.resultCode = (int) fromMsg.getResultCode();
                    stInfo.retryCount = iRetryIndex;
                } else {
                    stInfo.resultCode = (int)2900;
                    stInfo.retryCount = iRetryIndex;
                    stInfo.serverReplyCode = (int) replyCode;
                }
                notifyRequestResult(toMsg, 5006, success, new Object[] {
                        stInfo
                });
            }

            // 发送回包的时候上报
            reportDiscussSendStat(toMsg, fromMsg, true);

            // Cancel the send handler only after the statistics report, because reportSendStat
            // looks the handler up by msgSeq to read its retry details and total time; cancelling
            // first would report the raw startTime duration with no retry info.
            cancelSendHandler(msgSeq);
        }

    }

    private void updateSendResult(ToServiceMsg msg, FromServiceMsg failMsg) {
        ToServiceMsg req = msg;
        FromServiceMsg rsp = failMsg;

        if (req == null || rsp == null) {
            QLog.d("WMJ", "req or resp is null");
            return;
        }

        if (!req.extraData.containsKey("msgSeq")) {
            QLog.d("WMJ", "no msgSeq");
            return;
        }

        long seq = req.extraData.getLong("msgSeq");
        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        long lResultCode = rsp.getResultCode();
        // Long.MAX_VALUE is the default when no server code was stored, so it can be told apart
        // from a real reply code of 0.
        long iServerReplyCode = rsp.extraData.getLong("ServerReplyCode",
                Long.MAX_VALUE);

        SendMessageHandler handler = getSendHandler(seq);
        if (handler != null) {
            handler.updateResult((int) iRetryIndex, lResultCode, iServerReplyCode,
                    getTimeConsume(req, rsp));
        } else {
            QLog.d("WMJ", "can not found handler");
        }
    }

    /**
     * 计算各个阶段耗时<br>
     * 发包准备发包网络 等待回包网络回包 回包处理
     */
    public static String[] getTimeConsume(ToServiceMsg req, FromServiceMsg rsp) {
        if (req == null || rsp == null) {
            return null;
        }

        String[] timeConsume = new String[7];

        long sendStartTime = req.extraData.getLong("startTime", 0);// 发包开始时间

        long sendAtAPP = rsp.extraData.getLong("timestamp_app2msf_atAppSite",
                0);// 0 时间戳app2msf消息发送到msf的时间（app侧记录）
        long sendAtMsf = rsp.extraData.getLong("timestamp_app2msf_atMsfSite",
                0);// 1 时间戳app2msf消息发送到msf的时间（msf侧记录）

        long sendAtBag = rsp.extraData.getLong("timestamp_msf2net_atMsfSite",
                0);// 2 时间戳msf2net消息从网路层的发送出去的时间（msf侧记录）

        long recvAtBag = rsp.extraData.getLong("timestamp_net2msf_atMsfSite",
                0);// 3 时间戳net2msf消息到达msf的时间（msf侧记录）
        long recvAtMsf = rsp.extraData.getLong("timestamp_msf2app_atMsfSite",
                0);// 4 时间戳msf2app消息从msf发送的app的时间（msf侧记录）
        long recvAtAPP = rsp.extraData.getLong("timestamp_msf2app_atAppSite",
                0);// 5 时间戳msf2app消息到达app的时间（app侧记录）

        long cRecvStopTime = System.currentTimeMillis();// 收包回调结束时间

        /*** 单个阶段时间计算 ***/
        timeConsume[1] = String.valueOf(cRecvStopTime - sendStartTime);
        // Slots 2 to 4 are computed even when a timestamp is missing (0), so those values can come
        // out very large or negative. Only the detail chains below skip zero timestamps.
        timeConsume[2] = String.valueOf(recvAtBag - sendAtBag);// 网络耗时
        timeConsume[3] = String.valueOf(sendAtBag - sendStartTime);// 发包耗时
        timeConsume[4] = String.valueOf(cRecvStopTime - recvAtBag);// 回包耗时

        /*** 发包阶段时间明细 ***/
        StringBuilder stringBuilder = new StringBuilder();
        long stage1 = sendStartTime;
        stringBuilder.append("handler");
        // A zero timestamp drops that stage, and the next stage is measured from the last non-zero
        // one.
        if (sendAtAPP != 0) {
            stringBuilder.append("|").append(String.valueOf(sendAtAPP -
                    sendStartTime))
                    .append("|").append("app");
            stage1 = sendAtAPP;
        }
        if (sendAtMsf != 0) {
            stringBuilder.append("|").append(String.valueOf(sendAtMsf - stage1))
                    .append("|").append("msf");
            stage1 = sendAtMsf;
        }
        if (sendAtBag != 0) {
            stringBuilder.append("|").append(String.valueOf(sendAtBag - stage1))
                    .append("|").append("net");
            stage1 = sendAtBag;
        }

        timeConsume[5] = stringBuilder.toString();
        /*** 接包阶段时间明细 ***/
        stringBuilder = new StringBuilder();
        stage1 = recvAtBag;
        stringBuilder.append("net");
        if (recvAtMsf != 0) {
            stringBuilder.append("|").append(String.valueOf(recvAtMsf - stage1))
                    .append("|").append("msf");
            stage1 = recvAtMsf;
        }
        if (recvAtAPP != 0) {
            stringBuilder.append("|").append(String.valueOf(recvAtAPP - stage1))
                    .append("|").append("app");
            stage1 = recvAtAPP;
        }
        stringBuilder.append("|").append(String.valueOf(cRecvStopTime -
                stage1)).append("|")
                .append("handler");

        timeConsume[6] = stringBuilder.toString();

        /*** 最终发包阶段时间明细 ***/
        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append("{");
        finalBuilder.append("total:").append(timeConsume[1]).append(",");
        finalBuilder.append("net:").append(timeConsume[2]).append(",");
        finalBuilder.append("send:").append(timeConsume[3]).append(",");
        finalBuilder.append("recv:").append(timeConsume[4]).append(",");
        finalBuilder.append("sendDetail:").append(timeConsume[5]).append(",");
        finalBuilder.append("recvDetail:").append(timeConsume[6]);
        finalBuilder.append("}");
        timeConsume[0] = finalBuilder.toString();
        return timeConsume;
    }

    private void reportDiscussSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;

        int type = req.extraData.getByte("cBodyType", (byte) -1);
        // Only cBodyType 0 is reported. A missing value defaults to -1 and is skipped.
        if (type != 0)
            return;

        byte[] b = req.extraData.getByteArray("vMsg");

        reportSendStat("actSendDiscussProcess", outSuc,
                b == null ? 0 : b.length, req, rsp);
    }

    private void reportC2CSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;

        // Binary picture sends are excluded from the C2C text statistics.
        if (req.extraData.getByte("binaryPic", (byte) 0) == 1)
            return;

        String content = req.extraData.getString("msgcontent");
        reportSendStat("actSendC2CProcess", outSuc, content == null
                ? 0 : content.getBytes() == null ? 0 : content.getBytes().length, req, rsp);
    }

    private void reportGroupSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;
        long type = req.extraData.getLong("msgtype", -1);
        // Only msgtype 1000 is reported. A missing value defaults to -1 and is skipped.
        if (type != 1000)
            return;

        String msg = req.extraData.getString("group_msg");
        reportSendStat("actSendGroupProcess", outSuc, msg == null
                ? 0 : msg.getBytes() == null ? 0 : msg.getBytes().length, req, rsp);
    }

    private void reportSendStat(String event, boolean isSuc,
            long size, ToServiceMsg req, FromServiceMsg rsp)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        long lResultCode = rsp.getResultCode();
        long iServerReplyCode = rsp.extraData.getLong(
                "ServerReplyCode", 0);

        // Any server reply code other than 0 and -15 replaces the transport result with 2900 and
        // is recorded separately in param_ServerReplyCode.
        if (iServerReplyCode != 0 && iServerReplyCode != -15) {
            lResultCode = (long) 2900;
            map.put("param_ServerReplyCode", "" + rsp.extraData.getLong(
                    "ServerReplyCode"));
        }

        map.put("param_FailCode", "" + lResultCode);

        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        map.put("param_retryIndex", Long.toString(iRetryIndex));

        long iEntTime = req.extraData.getLong("startTime", 0);
        long cRecvStopTime = System.currentTimeMillis();

        // A startTime below 1 means no start time was recorded, so the duration is reported as 0
        // rather than as the whole clock value.
        if (iEntTime < 1) // startTime为0表示请求没有记录开始时间
            iEntTime = 0;
        else
            iEntTime = cRecvStopTime - iEntTime;

        String detail = "";

        if (req.extraData.containsKey("msgSeq")) {
            SendMessageHandler handler = getSendHandler(req.extraData
                    .getLong("msgSeq"));
            if (handler != null) {
                detail = handler.toString();
                map.put("param_retryInfo", detail);
                // While the handler is still registered, its total time across all retries
                // replaces the single-attempt duration.
                iEntTime = handler.getTotalTime(cRecvStopTime);
            }
        }

        StatisticCollector.getInstance(
                BaseApplication.getContext()).reportPerformance(
                app.getAccount(),
                event,
                isSuc,
                iEntTime,
                size,
                map, "");

        QLog.d("WMJ",
                "Statistics TAG[" + event + "]  success["
                        + isSuc + "] duration["
                        + iEntTime + "ms]" + " retryNum["
                        + iRetryIndex + "]"
                        + " detail[" + detail + "]");
    }

    private void reportGrpTmpSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        long lResultCode = rsp.getResultCode();
        map.put("param_FailCode", "" + lResultCode);

        String content = req.extraData.getString("msgcontent");

        long iEntTime = req.extraData.getLong("startTime");
        long cRecvStopTime = System.currentTimeMillis();

        if (iEntTime < 1) // startTime为0表示请求没有记录开始时间
            iEntTime = 0;
        else
            iEntTime = cRecvStopTime - iEntTime;
        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        map.put("param_retryIndex", Long.toString(iRetryIndex));
        StatisticCollector.getInstance(
                BaseApplication.getContext())
                .reportPerformance(app.getAccount(),
                        "dim.actSendGrpTmpMsg", outSuc,
                        iEntTime,
                        content == null ? 0 : content.getBytes() == null
                                ? 0 : content.getBytes().length, map, "");

        QLog.d("MessageHandler", "TAG["
                + "dim.actSendGrpTmpMsg"
                + "]  success[" + outSuc + "] duration["
                + iEntTime + "ms]" + " retryNum["
                + iRetryIndex + "]");

    }

    private void reportWpaSendStat(ToServiceMsg req, FromServiceMsg rsp,
            boolean outSuc)
    {
        if (req == null || rsp == null)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        long lResultCode = rsp.getResultCode();
        map.put("param_FailCode", "" + lResultCode);

        String content = req.extraData.getString("msgcontent");

        long iEntTime = req.extraData.getLong("startTime");
        long cRecvStopTime = System.currentTimeMillis();

        if (iEntTime < 1) // startTime为0表示请求没有记录开始时间
            iEntTime = 0;
        else
            iEntTime = cRecvStopTime - iEntTime;
        long iRetryIndex = req.extraData.getInt("retryIndex", 0);
        map.put("param_retryIndex", Long.toString(iRetryIndex));
        StatisticCollector.getInstance(
                BaseApplication.getContext()).reportPerformance(app.getAccount(),
                "dim.actSendWpaMsg", outSuc,
                iEntTime,
                content == null ? 0 : content.getBytes() == null
                        ? 0 : content.getBytes().length, map, "");

        QLog.d("MessageHandler", "TAG["
                + "dim.actSendWpaMsg"
                + "]  success[" + outSuc + "] duration["
                + iEntTime + "ms]" + " retryNum["
                + iRetryIndex + "]");

    }

    private boolean pullNextDiscussionMsg() {
        stConfNumInfo dcInfo;
        if (discussMsgQueue.size() < 1) {
            if (isParallelMode && !messageCache.isMsgPullDone()) {
            }
            return false;
        }
        dcInfo = (stConfNumInfo) discussMsgQueue.get(0);
        // The head is removed before the pull is tried, so a failed conference is finished and
        // never retried from the queue.
        discussMsgQueue.remove(0);

        boolean isSuccess = pullDiscussionMsg(dcInfo.lConfUin,
                dcInfo.uMemberMsgSeq, dcInfo.uConfMsgSeq, false, true);
        if (!isSuccess) {
            finishDiscMsgResponse(String.valueOf(dcInfo.lConfUin),
                    "getNextPullDiscussionMsg error");
            // On failure, go straight on to the next queued conference. This returns false only
            // once the queue is empty, and the recursion depth equals the number of failures in a
            // row.
            return pullNextDiscussionMsg();
        }
        return true;
    }

    private void handleSendVoiceResp(ToServiceMsg toMsg, FromServiceMsg fromMsg,
            SvcResponseSendVoiceReq rsp)
    {
        FromServiceMsg theDummy = new FromServiceMsg(toMsg.getUin(),toMsg.getServiceCmd());

        if (rsp.cReplyCode == 0)
            theDummy.setMsgSuccess();
        else {
            theDummy.setMsgFail();
        }
        theDummy.extraData.putByte("cChannel", rsp.cChannel);
        theDummy.extraData.putByteArray("vMsg", rsp.vMsg);
        // The result is always sent as successful. Observers must check the reply code in the
        // first argument to tell whether the voice send failed.
        notifyRequestResult(toMsg, 3007,
                true, new Object[] {
                        Byte.valueOf(rsp.cReplyCode),
                        Byte.valueOf(rsp.cChannel), rsp.vMsg
                });
    }

    private void handleSendPicResp(ToServiceMsg toMsg, FromServiceMsg fromMsg,
            SendPicRespStruct content)
    {
        // A body that failed to decode is routed to the general service-error path instead of the
        // observer.
        if (content == null)
            dispatchServiceError(toMsg, fromMsg);
        else
        {
            MessageObserver$StatictisInfo stInfo = new MessageObserver$StatictisInfo();
            stInfo.resultCode = (int) fromMsg.getResultCode();
            stInfo.retryCount = (int) toMsg.extraData.getInt("retryIndex", 0);

            notifyRequestResult(toMsg, 5001, true, new Object[] {
                    content, stInfo
            });
        }
    }

    private void handleSigResp(ToServiceMsg toMsg, FromServiceMsg fromMsg,
            SigStruct content)
    {
        if (content == null)
            dispatchServiceError(toMsg, fromMsg);
        else
        {
            app.accostObserver.onReceiveSig(content.sigKey, content.sigValue);
            reportResultSimple(5002, true, null,true);
        }
    }

    public boolean handleGroupFilterError(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        // Only result code 1003 is handled here. A true return means the command was dealt with;
        // GetGroupMsgNum and GetGroupMsg are absorbed with no further action.
        if(fromMsg.getResultCode() == 1003){
            String cmd = fromMsg.getServiceCmd();
            if ("MessageSvc.GetMsgV4".equalsIgnoreCase(cmd))
            {
                handleGetRoamMessageError(toMsg);
                return true;
            }
            if ("MessageSvc.PbGetMsg".equalsIgnoreCase(cmd)) {
                handleGetRoamMessageError(toMsg);
                return true;
            }

            if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(cmd))
            {
                handleBatchSetGroupFilterError(toMsg, fromMsg);
                return true;
            }

            if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(cmd))
            {
                onGroupFilterFallback(toMsg, fromMsg);
                return true;
            }

            if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(cmd))
            {
                onSetGroupFilterFailed(toMsg, fromMsg);
                return true;
            }

            if ("MessageSvc.GetGroupMsgNum".equalsIgnoreCase(cmd)
                    || "MessageSvc.GetGroupMsg".equalsIgnoreCase(cmd))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isImageFile(String path, int datatype)
    {
        String tempPath = path.toLowerCase();
        int option = datatype;

        // Because && binds tighter than ||, this returns false when datatype is 0 or when the
        // lowercased path ends in none of the five extensions.
        if ((option == 0) || (!tempPath.endsWith(".gif"))
                && !tempPath.endsWith(".png") && !tempPath.endsWith(".jpg")
                && !tempPath.endsWith(".jpeg") && !tempPath.endsWith(".bmp"))
        {
            return false;
        }
        return true;
    }

    private boolean isAmrFile(String path, int datatype)
    {
        String tempPath = path.toLowerCase();
        int option = datatype;

        // Returns true only when datatype is non-zero and the lowercased path ends in ".amr".
        if ((option == 0) || (!tempPath.endsWith(".amr")))
        {
            return false;
        }
        return true;

    }
    
    /**
     * Only these three counters are reset; sendState and getMsgRetryCount keep their values.
     */
    public void resetCounters(){
        retryCount3 = 0;
        
        lastMsgCount = 0;
        errorCount = 0;
    }
    
    public void onDestroy()
    {
        
        // The destroyed flag is set before caches and counters are cleared. The handler thread may
        // never have been created, hence the null check.
        destroyed = true;
        resetCounters();
        resetGetMsgFlag();
        messageCache.clear();
        
        ((DiscussionHandler) app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER)).reset();
        
        ((BaseApplicationImpl)app.getApplication()).cleanUp();
        seenKeys.clear();
        if(handlerThread!=null){
            handlerThread.quit();
        }
    }
    
    public AppShareID getAppShareId(String uin) {
        return messageCache.getAppShareID(uin);
    }
    
    public OpenID getOpenId(String uin) {
        return messageCache.getOpenID(uin);
    }

    // The app-share and open ids, under the names that the chat and share screens call.
    public AppShareID findAppShareId(String uin) {
        return getAppShareId(uin);
    }

    public AppShareID findAppShareID(String uin) {
        return getAppShareId(uin);
    }

    public OpenID findOpenID(String uin) {
        return getOpenId(uin);
    }
    
    private void logMsgTrace(String messageRemark, long time,String type,String msg){
        QLog.d("MessageHandler",1,"<"+messageRemark + time);
        String detail = time + "|" + type + "|" + msg;
        // The detail line is logged only when a remark is given. The first log line always prints,
        // showing "null" for a missing remark.
        if(messageRemark!=null){
            logVerbose(messageRemark + detail);
        }
    }
    
    private void logDebugMsg(String event,String msg){
        QLog.d("MessageHandler",2,event);
    }
    
    private void logVerbose(String msg){
        QLog.d("MessageHandler",2,msg);
    }
    private ArrayList recordList;
    private byte receiveType;
    private String currentTag;

    /**
     * This runs only when the network type is 1 or the stored preference allows it; that
     * preference defaults to true when unset. Null records and records with an istroop outside the
     * listed values are skipped.
     */
    void downloadPicsForRecords(ArrayList records) {
        boolean isOnline;
        if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
            isOnline = true;
        } else {
            isOnline = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getBoolean(BaseApplication.getContext().getString(2131493216), true);
        }
        if (isOnline) {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                MessageRecord messageRecord = (MessageRecord) iterator.next();
                if (messageRecord != null) {
                    switch (messageRecord.istroop) {
                        case 0:
                        case 1000:
                        case 1005:
                        case 1007:
                        case 1008:
                            asyncDownloadPic(messageRecord);
                            break;
                        case 1:
                        case 3000:
                            asyncDownloadPic(messageRecord);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    void asyncDownloadPic(MessageRecord record) {
        int mixedType;
        // Share-app action messages and msgtypes -3001, -30002 and -30003 are mixed. They get the
        // is_mixed header and isShowDialog false.
        if (ActionMsgUtil.isShareAppActionMsg(record.msgtype) || record.msgtype == -3001 || record.msgtype == -30002 || record.msgtype == -30003) {
            mixedType = 1;
        } else {
            mixedType = 0;
        }
        boolean isShowDialog = mixedType == 0;
        String[] msgs = splitPicMsgFields(record.msg);
        // Index 4 is the server path, so at least five fields are required. Non-picture text gets
        // null from the splitter and is skipped.
        if (msgs != null && msgs.length > 4) {
            // A non-numeric field 2 throws NumberFormatException out of this method. Only subtypes
            // 1 and 65538 lead to a download.
            int subType = Integer.parseInt(msgs[2]);
            if (subType == 1 || subType == 65538) {
                String picMD5 = TransfileUtile.getPicMD5ByMsgContent(record.msg);
                QLog.d("MessageHandler", "asyncDownloadPicNew picMD5=" + picMD5 + ",urlAtServer=" + msgs[4]);
                // The server path from field 4 is passed as both URL arguments.
                URL picUrl = URLDrawableHelper.generateURL(BaseApplication.getContext(), msgs[4], msgs[4], record.istroop, isShowDialog, picMD5, record.msgtype);
                QLog.d("MessageHandler", "asyncDownloadPicNew urlObject=" + picUrl.toString());
                URLDrawable drawable = URLDrawable.getDrawable(picUrl, false);
                drawable.addHeader("my_uin", this.app.getCurrentUin());
                drawable.addHeader("peer_uin", record.frienduin);
                drawable.addHeader("msg_time", String.valueOf(record.time));
                drawable.addHeader("need_round_corner", "true");
                drawable.addHeader("msg_id", String.valueOf(record.msgId));
                if (MsgUtils.isSendFromOtherTerminal(record.issend)) {
                    drawable.addHeader("other_terim", "true");
                }
                drawable.addHeader("server_path", msgs[4]);
                if (mixedType != 0) {
                    drawable.addHeader("is_mixed", "true");
                }
                try {
                    // Looper.prepare throws on a thread that already has a Looper. The empty catch
                    // lets such threads go on to startDownload, and gives other threads a Looper
                    // first.
                    Looper.prepare();
                } catch (Exception e) {
                }
                drawable.startDownload();
            }
        }
    }

    // Picture messages start with '\u0016' and carry '|'-separated fields.
    private String[] splitPicMsgFields(String msg) {
        if (msg == null || msg.length() <= 0 || msg.charAt(0) != '\u0016') {
            return null;
        }
        return msg.split("\\|");
    }

    void notifyMessageEvent(int type, String friendUin, String content, long time, boolean needSavePreview) {
    }

    public void downloadSecretfilePic(MessageRecord msg) {
        SecretfileMsgInfo info;
        // msg.msg must have at least two '|'-separated fields, or indexing field 1 throws. Field 1
        // is used as the file key and is passed twice to downloadSecretfile.
        String[] msgFieldArray = msg.msg.split("\\|");
        EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
        String fileKey = msgFieldArray[1];
        info = (SecretfileMsgInfo) entityManager.find(SecretfileMsgInfo.class, fileKey, msg.frienduin, msg.selfuin);
        if (info != null) {
            // The flag 8 is set before the download starts. When no SecretfileMsgInfo matches the
            // key, friend and self uins, nothing is changed or downloaded.
            this.app.getMessageFacade().setSendStatus(msg.frienduin, msg.msgId, 8);
            QLog.i("secretfile", 2, "startDownloadSecretfilePic,msg id:" + msg.msgId);
            this.messageStore.getSecretfileManager().downloadSecretfile(msg.senderuin, fileKey, msg.msgId, fileKey, false, info.ttl, info.encryptKey);
        }
    }

    public void downloadTmpChatPic(String selfUin, String filekey, byte filescale, BusinessObserver msgObserver) {
        // A null or empty selfUin creates no request at all.
        if (selfUin != null && selfUin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("TransService.ReqTmpChatPicDownload", msgObserver);
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("filekey", filekey);
            msg.extraData.putByte("picscale", filescale);
            sendServiceMsg(msg);
        }
    }

    /** The file keys of the troop pictures being sent, by the troop's md5 and the message id: the keys that bind a pushed picture to the sent one. */
    public ConcurrentHashMap<String, String> getPicCache() {
        return (ConcurrentHashMap<String, String>) messageCache.getSeqKeyMap();
    }

    /** Asks where a troop (chatType 1) or discussion (2) picture of md5 and size may be uploaded; the answer: 3004. */
    public void sendGroupPicReq(int seq, long selfUin, long groupCode, byte chatType, short typeFlag, String fileName, int fileSize,
            byte[] fileMd5, byte[] sig, BusinessObserver observer) {
        ToServiceMsg msg = createServiceMsg("KQQGroupPic.ReqRedirect", observer);
        msg.extraData.putLong("selfuin", selfUin);
        msg.extraData.putLong("groupcode", groupCode);
        msg.extraData.putByte("chattype", chatType);
        msg.extraData.putShort("typeflag", typeFlag);
        msg.extraData.putString("filename", fileName);
        msg.extraData.putInt("filesize", fileSize);
        msg.extraData.putByteArray("filemd5", fileMd5);
        msg.extraData.putByteArray("sig", sig);
        msg.extraData.putInt("seq", seq);
        sendServiceMsg(msg);
    }

    /** Asks the address of the troop or discussion picture fileName in size ("0" the picture); the answer: 3005. */
    public void sendGroupUrlReq(int seq, long selfUin, long groupCode, byte chatType, String fileName, String size, BusinessObserver observer) {
        requestGroupPicUrl(seq, selfUin, groupCode, chatType, fileName, size, observer);
    }

    public void requestGroupPicUrl(int seq, long selfUin, long groupCode, byte chatType, String fileName, String size, BusinessObserver observer) {
        ToServiceMsg msg = createServiceMsg("KQQGroupPic.ReqDownUrl", observer);
        msg.extraData.putLong("selfuin", selfUin);
        msg.extraData.putLong("groupcode", groupCode);
        msg.extraData.putByte("chattype", chatType);
        msg.extraData.putString("filename", fileName);
        msg.extraData.putString("size", size);
        msg.extraData.putInt("seq", seq);
        sendServiceMsg(msg);
    }

    public void downloadPhoto(String selfUin, String uin, String filepath, BusinessObserver msgObserver) {
        if (selfUin != null && selfUin.length() > 0 && uin != null && uin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("TransService.DownloadPhoto", msgObserver);
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", uin);
            msg.extraData.putString("filepath", filepath);
            // retryIndex starts at 0. reportRetrySendStatistics reads it back with a default of 0.
            msg.extraData.putInt("retryIndex", 0);
            sendServiceMsg(msg);
        }
    }

    public void sendToService(ToServiceMsg toServiceMsg, MessageObserver fileObserver) {
        // A null message is ignored, and nothing is dispatched.
        if (toServiceMsg != null) {
            dispatchServiceMsg(toServiceMsg);
        }
    }

    public void sendMsgBatch(final int seq, final ToServiceMsg[] msgs, MessageObserver fileObserver) {
        // Only an array of exactly eight messages is sent. A null array or any other length does
        // nothing. Each of the eight runnables gets the whole array and seq.
        if (msgs != null && msgs.length == 8) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                if (fileObserver != null) msgs[i].addAttribute(KEY_OBSERVER, fileObserver); // the batch's answer goes to it
                runnables[i] = new ToServiceMsgBatchRunnable(this, msgs, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void sendMsgBatchRetry(final int seq, final ToServiceMsg[] msgs, MessageObserver fileObserver) {
        if (msgs != null && msgs.length == 8) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new ToServiceMsgBatchRetryRunnable(this, msgs, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void resendToService(ToServiceMsg msg, MessageObserver fileObserver) {
        if (msg != null) {
            dispatchServiceMsg(msg);
        }
    }

    public void sendVoiceResp(String uin, String Sender, byte channel, byte[] Msg) {
        if (uin != null && uin.length() > 0) {
            ToServiceMsg msg = new ToServiceMsg("mobileqq.service", uin, "MessageSvc.SendVoiceResp");
            msg.extraData.putString("selfuin", uin);
            msg.extraData.putString("uin", Sender);
            msg.extraData.putByte("cChannel", channel);
            msg.extraData.putByteArray("vMsg", Msg);
            sendServiceMsg(msg);
        }
    }

    public void uploadStreamMsg(String selfUin, String uin, String filePath, short packSeq) {
        if (selfUin != null && selfUin.length() > 0 && uin != null && uin.length() > 0) {
            ToServiceMsg msg = new ToServiceMsg("mobileqq.service", selfUin, "StreamSvr.UploadStreamMsg");
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", uin);
            msg.extraData.putString("filepath", filePath);
            msg.extraData.putShort("PackSeq", packSeq);
            // Only the pack whose sequence equals getPackNum(filePath) keeps its callback. With
            // getPackNum returning 5, packs 1 to 4 are sent silently and only packSeq 5 can
            // produce a response.
            if (packSeq != StreamDataManager.getPackNum(filePath)) {
                msg.setNeedCallback(false);
            }
            sendServiceMsg(msg);
        }
    }

    public void respPushStreamMsg(String selfUin, String uin, String filePath, short packSeq) {
        if (selfUin != null && selfUin.length() > 0 && uin != null && uin.length() > 0) {
            ToServiceMsg msg = new ToServiceMsg("mobileqq.service", selfUin, "StreamSvr.RespPushStreamMsg");
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", uin);
            msg.extraData.putString("filepath", filePath);
            msg.extraData.putShort("PackSeq", packSeq);
            sendServiceMsg(msg);
        }
    }

    public void downloadFileBatch(int seq, long uin, long friendUin, byte type, short retryIndex, String dwVersion, int keepalive_interval, byte[] pbHttpReqInfoBuf, byte[] vSid, BusinessObserver msgObserver) {
        // Only negative uins are rejected; zero passes. All four batch methods use the same
        // startTask arguments.
        if (uin >= 0 && friendUin >= 0) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new DownloadFileBatchRunnable(this, msgObserver, uin, friendUin, type, retryIndex, dwVersion, keepalive_interval, pbHttpReqInfoBuf, vSid, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void downloadFileBatchByKey(int seq, long uin, long friendUin, byte type, String fileKey, String dwVersion, BusinessObserver msgObserver) {
        if (uin >= 0 && friendUin >= 0) {
            SendMessageRunnable[] runnables = new SendMessageRunnable[8];
            for (int i = 0; i < 8; i++) {
                runnables[i] = new DownloadFileBatchByKeyRunnable(this, msgObserver, uin, friendUin, type, fileKey, seq);
            }
            SendMessageHandler.startTask(seq, runnables, 8, 240000, 25, 240000);
        }
    }

    public void sendOffFilePack(String selfUin, String tuin, byte result, String filepath, BusinessObserver msgObserver) {
        if (selfUin != null && selfUin.length() > 0 && tuin != null && tuin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("TransService.ReqOffFilePack", msgObserver);
            msg.extraData.putString("selfuin", selfUin);
            msg.extraData.putString("uin", tuin);
            // getBytes uses the platform default charset. A null filepath throws
            // NullPointerException.
            msg.extraData.putByteArray("filepath", filepath.getBytes());
            msg.extraData.putByte("result", result);
            msg.extraData.putInt("offfile_type", 2);
            msg.extraData.putInt("retryIndex", 0);
            sendServiceMsg(msg);
        }
    }

    public void sendVoiceReq(String uin, String Sender, byte[] vIMsg, byte[] vFtnMsg, BusinessObserver msgObserver) {
        if (uin != null && uin.length() > 0) {
            ToServiceMsg msg = createServiceMsg("MessageSvc.SendVoiceReq", msgObserver);
            msg.extraData.putString("selfuin", uin);
            msg.extraData.putString("uin", Sender);
            msg.extraData.putByteArray("vIMsg", vIMsg);
            msg.extraData.putByteArray("vFtnMsg", vFtnMsg);
            sendServiceMsg(msg);
        }
    }

    public void updateMessageCache(String uin, boolean isGroupChat) {
        this.messageCache.updateCache(uin, isGroupChat);
    }

    public boolean isMessageCached(String uin) {
        return this.messageCache.isCached(uin);
    }

    public void saveAndSendMessage(String uin, String originalMsg, byte type, String colorId, long shmsgseq) {
        boolean bNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        String msg = "";
        if (originalMsg != null) {
            try {
                // The stored text is the encoded form. If UTF-8 encoding throws, msg stays "",
                // while the send still uses the raw originalMsg.
                msg = new String(EmoWindow.encodeMsgBytes(originalMsg.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        MessageRecord record = new MessageRecord();
        long fromUin = Long.valueOf(this.app.getCurrentUin()).longValue();
        // Both uin and the current uin must be numeric strings, because Long.valueOf throws
        // NumberFormatException otherwise. The record is stored whether or not the network is
        // available.
        record.init(fromUin, Long.valueOf(uin).longValue(), fromUin, msg, (int) MessageCache.getMessageCorrectTime(), -1000, 1001, shmsgseq);
        record.shmsgseq = shmsgseq;
        record.issend = 1;
        record.isread = true;
        if (!bNet) {
            // Offline messages are stored with extraflag 32768 and never sent from here.
            record.extraflag = 32768;
        }
        long dbid = this.app.getMessageFacade().addMessage(record, this.app.getCurrentUin());
        // A message addressed to the current uin is stored but not sent. Sending also requires the
        // network check made at the start.
        if (bNet && (uin == null || !uin.equals(this.app.getCurrentUin()))) {
            sendMessageWithRetry(uin, originalMsg, type, colorId, shmsgseq, dbid);
        }
    }

    public void sendMessageWithRetry(String uin, String originalMsg, byte type, String colorId, long shmsgseq, long dbid) {
        SendMessageHandler sendHandler = new SendMessageHandler();
        for (long i = 0; i < 3; i++) {
            // This posts three attempts, at 0, 30000 and 60000 ms. Each runnable gets its index i,
            // so it can tell which attempt it is.
            sendHandler.postDelayed(new DelayedSendRunnable(this, i, uin, originalMsg, type, colorId, shmsgseq, dbid), i * 30000L);
        }
        // The handler is registered under shmsgseq only after all three posts, so a lookup by that
        // sequence finds the handler with every attempt queued.
        registerSendHandler(shmsgseq, sendHandler);
    }

    public void sendAccostMessageDefault(String uin, String originalMsg, byte type, String colorId, long shmsgseq, long dbid) {
        // The timeout works out to 480000 * 3 / 3 - 3 * 2000 = 474000 ms. hello is true while the
        // last message of type 1001 with this uin has no reply.
        sendAccostClientMsg(uin, originalMsg, type, !this.app.getMessageFacade().getLastMessage(uin, 1001).hasReply, colorId, shmsgseq, dbid, ((480000L * 3L) / 3L) - (3L * 2000L));
    }

    public void sendAccostClientMsg(String uin, String originalMsg, byte type, boolean hello, String colorId, long shmsgseq, long dbid, long timeout) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ClientMsg");
        // startTime records when the request was built, and timeOut travels in the extras as well
        // as on the message itself.
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putLong("to", Long.valueOf(uin).longValue());
        msg.extraData.putString("msg", originalMsg);
        msg.extraData.putByte("cType", type);
        msg.extraData.putBoolean("hello", hello);
        msg.extraData.putString("pyNickname", colorId);
        msg.extraData.putLong("dbid", dbid);
        msg.extraData.putLong("msgSeq", shmsgseq);
        msg.extraData.putLong("timeOut", timeout);
        msg.setTimeout(timeout);
        sendServiceMsg(msg);
    }

    public void insertBlackList(String insertUin) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ReqInsertBlackList");
        msg.extraData.putString("insertUin", insertUin);
        sendServiceMsg(msg);
    }

    public void deleteBlackList(String deleteUin) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ReqDeleteBlackList");
        msg.extraData.putString("deleteUin", deleteUin);
        sendServiceMsg(msg);
    }

    public void getBlackList(long lNextMid) {
        ToServiceMsg msg = createServiceMsg("AccostSvc.ReqGetBlackList");
        msg.extraData.putLong("lNextMid", lNextMid);
        sendServiceMsg(msg);
    }

    private PicTransferMode getPicTransferMode(boolean serverPushPreview) {
        return computePushPreviewState(serverPushPreview);
    }

    private PicTransferMode computePushPreviewState(boolean serverPushPreview) {
        // The mode stays UNKNOW only when both the server flag and the client setting are false.
        PicTransferMode pic_mode = PicTransferMode.UNKNOW;
        boolean canPushPreview = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getBoolean(BaseApplication.getContext().getString(2131493216), true);
        // Network type 1 overrides the stored preference. sendPushPicturePreviewMsg applies the
        // same rule.
        if (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
            canPushPreview = true;
        }
        logVerbose("serverPushPreview: " + serverPushPreview + " canPushPreview: " + canPushPreview);
        if (serverPushPreview && canPushPreview) {
            pic_mode = PicTransferMode.SERVER_CLIENT_AGREEMENT;
        } else if (serverPushPreview && !canPushPreview) {
            pic_mode = PicTransferMode.SERVER_ON_CLIENT_OFF;
        } else if (!serverPushPreview && canPushPreview) {
            pic_mode = PicTransferMode.SERVER_OFF_CLIENT_ON;
        }
        // Every call also sends the ProfileService sync as a side effect, whatever mode results.
        sendPushPicturePreviewMsg();
        return pic_mode;
    }

    public void sendPushPicturePreviewMsg() {
        boolean isPush = true;
        if (NetworkUtil.getNetworkType(BaseApplication.getContext()) != 1) {
            isPush = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext()).getBoolean(BaseApplication.getContext().getString(2131493216), true);
        }
        logVerbose("sendPushPicturePreviewMsg isPush: " + isPush);
        sendPushPicSwitch(isPush);
    }

    private void sendPushPicSwitch(boolean isPush) {
        byte pushPicFlag;
        // The service takes the switch as a byte, 1 for on and 0 for off.
        if (isPush) {
            pushPicFlag = 1;
        } else {
            pushPicFlag = 0;
        }
        ToServiceMsg msg = createServiceMsg("ProfileService.SyncReq");
        msg.extraData.putString("selfuin", this.app.getCurrentUin());
        msg.extraData.putByte("cIfPushPic", pushPicFlag);
        sendServiceMsg(msg);
    }

    private void reportRetrySendStatistics(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        if (toServiceMsg != null) {
            // If msfStartTime is missing, Bundle returns 0, which is below 1, so the cost is
            // reported as 0 rather than the full epoch time.
            long timeCost = toServiceMsg.extraData.getLong("msfStartTime") < 1 ? 0 : System.currentTimeMillis() - toServiceMsg.extraData.getLong("msfStartTime");
            HashMap<String, String> billMap = new HashMap<>();
            billMap.put("retrySendOfflinePictureCount", String.valueOf(toServiceMsg.extraData.getInt("retryIndex", 0)));
            // resultCode and serviceCmd are only present when a response arrived. On a timeout the
            // bill map holds just the retry count.
            if (fromServiceMsg != null) {
                billMap.put("resultCode", String.valueOf(fromServiceMsg.getResultCode()));
                billMap.put("serviceCmd", String.valueOf(fromServiceMsg.getServiceCmd()));
            }
            String msfTag = toServiceMsg.extraData.getString("msfTag");
            StatisticCollector.getInstance(BaseApplication.getContext()).reportPerformance(this.app.getCurrentUin(), msfTag, false, timeCost, 0, billMap, "");
        }
    }

    private void logDebug(String tag, String detail) {
        // These logs are emitted only while debugEnabled is set.
        if (this.debugEnabled) {
            QLog.d(tag, detail);
        }
    }

    public void getGroupMsg(String groupUin, long endSeq, long beginSeq) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetGroupMsg");
        msg.extraData.putString("groupuin", groupUin);
        msg.extraData.putLong("beginSeq", endSeq);
        msg.extraData.putLong("endSeq", beginSeq);
        msg.extraData.putByte("groupMsgRoam", (byte) 1);
        sendServiceMsg(msg);
    }

    public void getRoamMsgInOneDay(String touin, long time, short readcnt, Bundle bundle) {
        Pair pair = this.messageCache.getRoamMsgPair(Long.valueOf(touin));
        long rand = 0;
        if (pair != null) {
            rand = ((Long) pair.second).longValue();
            QLog.d("MessageHandler", "getRoamMsgInOneDay rand=" + rand);
        }
        getRoamMsgInOneDayAt(touin, time, readcnt, bundle, rand);
    }

    public void getRoamMsgInOneDayAt(String touin, long time, short readcnt, Bundle bundle, long rand) {
        // A rand of 0 means "look it up". If the cache has no pair for touin, 0 is sent as the
        // random value. touin must be numeric for Long.valueOf.
        if (rand == 0) {
            Pair pair = this.messageCache.getRoamMsgPair(Long.valueOf(touin));
            if (pair == null) {
                rand = 0;
            } else {
                rand = ((Long) pair.second).longValue();
                QLog.d("MessageHandler", "getRoamMsgInOneDay rand=" + rand);
            }
        }
        logVerbose("getRoamMsgInOneDay:" + time);
        // A time of 0 is replaced by the corrected current message time before the request is
        // built.
        if (time == 0) {
            time = MessageCache.getMessageCorrectTime();
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsgInOneDay");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("reqLastMsgTime", time);
        msg.extraData.putLong("random", rand);
        msg.extraData.putShort("readcnt", readcnt);
        if (bundle != null) {
            msg.extraData.putBundle("context", bundle);
        }
        sendServiceMsg(msg);
    }

    public void getRoamMsg(String touin, long time, short readcnt, byte[] sig, byte[] pwd) {
        // Math.random() is in [0, 1), so this gives 1 to 100001 inclusive after rounding.
        long rand = Math.round((Math.random() * 100000) + 1);
        if (time == 0) {
            time = MessageCache.getMessageCorrectTime();
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsg");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("reqLastMsgTime", time);
        msg.extraData.putLong("random", rand);
        msg.extraData.putShort("readcnt", readcnt);
        msg.extraData.putByteArray("sig", sig);
        msg.extraData.putByteArray("pwd", pwd);
        msg.extraData.putShort("readcnt", readcnt);
        sendServiceMsg(msg);
    }

    public void getRoamMsgByTime(String touin, long beginTime, long rand, short beginCnt) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsgByTime");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("lBeginTime", beginTime);
        msg.extraData.putLong("reqBeginTime", rand);
        msg.extraData.putLong("lEndTime", rand);
        msg.extraData.putShort("shMaxCnt", beginCnt);
        sendServiceMsg(msg);
    }

    public void getRoamMsgByNum(String touin, long time, short readcnt) {
        long rand = Math.round((Math.random() * 100000) + 1);
        if (time == 0) {
            time = MessageCache.getMessageCorrectTime();
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.GetRoamMsgByNum");
        msg.extraData.putString("uin", touin);
        msg.extraData.putLong("reqLastMsgTime", time);
        msg.extraData.putLong("random", rand);
        msg.extraData.putShort("readcnt", readcnt);
        sendServiceMsg(msg);
    }

    public void setRoamMsgAllUser(short shType, byte cValue) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.SetRoamMsgAllUser");
        msg.extraData.putShort("shType", shType);
        msg.extraData.putByte("cValue", cValue);
        sendServiceMsg(msg);
    }

    public void setRoamMsg(short type, ArrayList roamInfo) {
        if (roamInfo.size() > 30) {
            roamInfo.removeAll(roamInfo.subList(29, roamInfo.size() - 1));
        }
        ToServiceMsg msg = createServiceMsg("MessageSvc.SetRoamMsg");
        msg.extraData.putShort("shType", type);
        msg.extraData.putParcelable("roamInfo", new RoamInfoListWrapper(roamInfo));
        sendServiceMsg(msg);
    }

    public void delRoamMsg(String frienduin) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.DelRoamMsg");
        msg.extraData.putString("uin", frienduin);
        sendServiceMsg(msg);
    }

    public void delRoamMsgByDay(String frienduin, long time) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.DelRoamMsgByDay");
        msg.extraData.putString("uin", frienduin);
        msg.extraData.putLong("time", time);
        sendServiceMsg(msg);
    }

    public void delRoamMsgByTime(long beginTime, long time) {
        ToServiceMsg msg = createServiceMsg("MessageSvc.DelRoamMsgByTime");
        msg.extraData.putLong("lBeginTime", beginTime);
        msg.extraData.putLong("lEndTime", time);
        sendServiceMsg(msg);
    }

    private void handleSetRoamMsgResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcResponseSetRoamMsg setRoamMsgResp) {
        // Success requires a non-null response with cReplyCode 0. The type 1005 is shared with
        // both failure handlers below.
        reportResultSimple(1005, setRoamMsgResp != null && setRoamMsgResp.cReplyCode == 0, null, true);
    }

    private void onSetRoamMsgFailed(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        reportResultSimple(1005, false, null, false);
    }

    private void onRoamMsgFailed(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        reportResultSimple(1005, false, null, false);
    }

    private void handleDelRoamMsgResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcResponseDelRoamMsg rsp) {
        boolean isSuccess = false;
        // The success line is logged only when the reply code is 0.
        if (rsp != null && rsp.cReplyCode == 0) {
            isSuccess = true;
            QLog.d("MessageHandler", "handleDelRoamResp isSuccess = " + isSuccess + " , cReplyCode = " + (int) rsp.cReplyCode);
        }
        // The last argument is true for handled responses and false in the failure handlers.
        reportResultSimple(1003, isSuccess, null, true);
    }
  private byte defaultFlag;
  private byte extraFlag;
  private String cachedText;
  private int defaultLimit;
  private int[] codeArray;
  private int fixedLimit;
  private int maxLimit;
  private int minLimit;
  private int state;
  private int threshold;

  private void onGetRoamMsgInOneDay(ToServiceMsg request, FromServiceMsg response, SvcResponseGetRoamMsgInOneDay roamResp)
  {
    Bundle context = request.extraData.getBundle("context");
    QLog.d("MessageHandler", "handleGetRoamMsgInOneDay " + context);
    QLog.d("bubbleID", "handleGetRoamMsgInOneDay----");
    long lowTime = 0L;
    boolean emptiedByFilter = false;
    if (roamResp != null)
    {
      int replyCode = roamResp.cReplyCode;
      ArrayList roamMsgs = roamResp.vMsgs;
      logVerbose("handleGetRoamMsgInOneDay code=" + replyCode + ", complete=" + roamResp.cIsComplete + ", size=" + ((roamMsgs == null) ? 0 : roamMsgs.size()));
      ArrayList records;
      if (replyCode == 0)
      {
        if (roamMsgs != null)
        {
          // Sorting must come before element 0 is read, because that element supplies lowTime and
          // the roam resume point.
          Collections.sort(roamMsgs, new MsgTimeComparator(this));
          String peerUin = String.valueOf(roamResp.lPeerUin);
          long delTime = getMessageCache().getDelMark(peerUin, 0);
          Set recordKeys = new HashSet();
          if (!roamMsgs.isEmpty())
          {
            List rejectedMsgs = new ArrayList();
            Iterator msgIterator = roamMsgs.iterator();
            while (msgIterator.hasNext())
            {
              MsgRecord roamMsg = (MsgRecord)msgIterator.next();
              long fromUin = roamMsg.lFromUin;
              long msgSeq = roamMsg.wMsgSeq;
              long msgUid = roamMsg.lMsgUid;
              // Records with the same sender, seq and uid count as one. Example key:
              // key_10001_5_77.
              String recordKey = "key_" + fromUin + "_" + msgSeq + "_" + msgUid;
              // drop records repeated within the same package
              if (recordKeys.contains(recordKey))
              {
                logVerbose("handleGetRoamMsgInOneDay remove duplicated msg in one pkg: key:" + recordKey);
                rejectedMsgs.add(roamMsg);
                continue;
              }
              // drop records not newer than the local delete mark
              if (roamMsg.uMsgTime <= delTime)
              {
                logVerbose("handleGetRoamMsgInOneDay remove time = " + roamMsg.uMsgTime + ",delTime" + delTime);
                rejectedMsgs.add(roamMsg);
                continue;
              }
              recordKeys.add(recordKey);
            }
            // Rejected records are collected and removed after the loop, since removing them
            // inside the for-each loop would throw ConcurrentModificationException.
            roamMsgs.removeAll(rejectedMsgs);
            // True only when filtering emptied a list that was non-empty. In that case complete is
            // reported as true whatever cIsComplete says.
            emptiedByFilter = roamMsgs.isEmpty();
          }
          if (!roamMsgs.isEmpty())
            lowTime = ((MsgRecord)roamMsgs.get(0)).uMsgTime;
          records = new ArrayList();
          Iterator roamIterator = roamMsgs.iterator();
          while (roamIterator.hasNext())
          {
            MsgRecord keptMsg = (MsgRecord)roamIterator.next();
            logVerbose("handleGetRoamMsgInOneDay rec.uid" + keptMsg.lMsgUid + ",rec.wMsgSeq" + keptMsg.wMsgSeq);
            records.addAll(convertRoamMsg(peerUin, keptMsg));
          }
        }
        else
        {
          // A null list means there is nothing to deliver. It is passed as null to
          // notifyRoamMsgLoaded and skips handleRoamMsgList.
          records = null;
        }
      }
      else
      {
        if (replyCode == 1)
          logVerbose("code == 0x01");
        records = null;
      }
      // Without a context bundle nothing is notified at all.
      if (context != null)
      {
        boolean isInitInAIO = context.getBoolean("isInitInAIO");
        long bundleUin = context.getLong("UIN", 0L);
        boolean canUpdateEct = context.getBoolean("canUpdateEct", true);
        boolean complete;
        if (roamResp.cIsComplete != 0)
          complete = true;
        else
          complete = false;
        boolean success;
        // Reply codes 0, 1 and 4 count as success. Any other code is a failure.
        if ((replyCode != 0) && (replyCode != 1) && (replyCode != 4))
          success = false;
        else
          success = true;
        if (!isInitInAIO)
        {
          // With canUpdateEct (default true) the result goes into the message cache. Otherwise it
          // goes into the bundle as tempEct and tempRandom for the caller. When complete, the
          // marker is reset to zeros, keyed by the bundle UIN rather than lPeerUin.
          if ((success) && (canUpdateEct))
          {
            if (complete)
              this.messageCache.setLastRoamMsg(bundleUin, 0L, 0L);
            else if ((roamMsgs != null) && (!roamMsgs.isEmpty()))
              this.messageCache.setLastRoamMsg(roamResp.lPeerUin, ((MsgRecord)roamMsgs.get(0)).uMsgTime, roamResp.lRandom);
          }
          else if (!canUpdateEct)
          {
            if (complete)
            {
              context.putLong("tempEct", 0L);
              context.putLong("tempRandom", 0L);
            }
            else if ((roamMsgs != null) && (!roamMsgs.isEmpty()))
            {
              context.putLong("tempEct", ((MsgRecord)roamMsgs.get(0)).uMsgTime);
              context.putLong("tempRandom", roamResp.lRandom);
            }
          }
          if (emptiedByFilter)
            context.putBoolean("complete", true);
          else
            context.putBoolean("complete", complete);
          context.putBoolean("success", success);
          context.putLong("lowTime", lowTime);
          app.getMessageFacade().notifyRoamMsgLoaded(roamResp.lPeerUin, records, context);
          if (records != null)
            handleRoamMsgList(records);
        }
        else if ((records != null) && (!records.isEmpty()))
        {
          logVerbose("handleGetRoamMsgInOneDay isInitInAio");
          String aioPeerUin = String.valueOf(roamResp.lPeerUin);
          ArrayList newRecords = app.getMessageFacade().filterMessages(aioPeerUin, records, null);
          app.getMessageFacade().addAioMessages(aioPeerUin, 0, newRecords, complete);
          app.getMessageFacade().addMessages(newRecords, String.valueOf(roamResp.lUin));
          notifyMsgResult("handleGetRoamMsgInOneDay", 1000, true, String.valueOf(roamResp.lPeerUin), newRecords.size(), true);
        }
      }
    }
  }

  private void onGetRoamMsg(ToServiceMsg request, FromServiceMsg response, SvcResponseGetRoamMsg roamResp)
  {
    if (roamResp != null)
    {
      if (roamResp.cReplyCode == 0)
      {
        ArrayList roamMsgs = roamResp.vMsgs;
        addRoamChatHistory(String.valueOf(roamResp.lPeerUin), roamMsgs);
      }
      else if (roamResp.cReplyCode == 1)
      {
      }
    }
    // Request 1004 is reported as success for every response, including a null response or a
    // non-zero reply code.
    reportResultSimple(1004, true, null, true);
  }

  private void onGetRoamMsgIgnored(ToServiceMsg request, FromServiceMsg response, SvcResponseGetRoamMsg roamResp)
  {
  }

  private void onGetRoamMsgWithBegin(ToServiceMsg request, FromServiceMsg response, SvcResponseGetRoamMsg roamResp)
  {
    boolean success = false;
    int pagingDone = 0;
    Object[] reportData = new Object[2];
    if (roamResp != null)
    {
      if (roamResp.cReplyCode == 0)
      {
        String peerUin = String.valueOf(roamResp.lPeerUin);
        if (roamResp.vMsgs.size() > 0)
        {
          long reqBeginTime = request.extraData.getLong("reqBeginTime");
          long beginTime = request.extraData.getLong("lBeginTime");
          long lastMsgTime = roamResp.lResLastMsgTime;
          // The roam marker is updated from every non-empty page, before deciding whether to keep
          // paging.
          this.messageCache.setLastRoamMsg(roamResp.lUin, lastMsgTime, roamResp.lRandom);
          if (lastMsgTime < reqBeginTime)
          {
            // keep collecting older pages until the requested begin time is reached
            if (this.roamMsgCache.containsKey(peerUin))
            {
              ArrayList cachedMsgs = (ArrayList)this.roamMsgCache.get(peerUin);
              cachedMsgs.addAll(0, roamResp.vMsgs);
              this.roamMsgCache.put(peerUin, cachedMsgs);
            }
            else
            {
              ArrayList cachedMsgs = roamResp.vMsgs;
              this.roamMsgCache.put(peerUin, cachedMsgs);
            }
            getRoamMsgByTime(peerUin, beginTime, lastMsgTime, (short)0);
            pagingDone = 0;
          }
          else
          {
            // Paging is done. The cached pages replace the local messages in the time window, and
            // the cache entry is dropped.
            deleteRoamMsgsAfter(roamResp, peerUin, beginTime);
            pagingDone = 1;
          }
        }
        else
        {
          pagingDone = 0;
        }
        success = true;
      }
      else if (roamResp.cReplyCode == 1)
      {
        pagingDone = 1;
        // Code 1 is reported as success with no result string. Other codes carry strResult. A null
        // response reports failure with both slots null.
        reportData[0] = Boolean.valueOf(true);
        reportData[1] = null;
      }
      else
      {
        reportData[0] = Boolean.valueOf(false);
        reportData[1] = roamResp.strResult;
      }
    }
    // A report is made only on failure or when paging is done. While older pages are still being
    // requested, the next response reports. A code-0 response with no messages reports nothing.
    if ((!success) || (pagingDone != 0))
      reportResultSimple(1004, success, reportData, true);
  }

  private void onPullRoamMsgFail(ToServiceMsg request, FromServiceMsg response)
  {
    reportResultSimple(1004, false, null, true);
  }

  private void onPullRoamMsgFailNotify(ToServiceMsg request, FromServiceMsg response)
  {
    reportResultSimple(1004, false, null, true);
  }

  private void onPullTroopMsgFail(ToServiceMsg request, FromServiceMsg response)
  {
    reportResultSimple(1003, false, null, true);
  }

  private void deleteRoamMsgsAfter(SvcResponseGetRoamMsg roamResp, String peerUin, long beginTime)
  {
    ArrayList cachedMsgs = (ArrayList)this.roamMsgCache.get(peerUin);
    if ((cachedMsgs != null) && (!cachedMsgs.isEmpty()))
    {
      // removes local messages within one week (in seconds) from the begin time
      int deletedCount = app.getMsgProxy().deleteMessages(String.valueOf(roamResp.lPeerUin), 0, "time>=? and time<=?", new String[] { String.valueOf(beginTime), String.valueOf(604800L + beginTime) }, true);
      logVerbose("delChatMsgOfRoamTime: roam size=" + cachedMsgs.size());
      logVerbose("delChatMsgOfRoamTime: del size=" + deletedCount);
      ArrayList records = new ArrayList();
      for (int j = 0; j < cachedMsgs.size(); j++)
      {
        MsgRecord roamMsg = (MsgRecord)cachedMsgs.get(j);
        records.addAll(convertRoamMsg(String.valueOf(roamResp.lPeerUin), roamMsg));
      }
      app.getMessageFacade().addMessages(records, app.getCurrentAccountUin());
      Pair lastRoamMsg = this.messageCache.getLastRoamMsg(Long.valueOf(peerUin));
      // The stored roam marker is only lowered to the begin time, never raised.
      if ((lastRoamMsg != null) && (((Long)lastRoamMsg.first).longValue() > beginTime))
        this.messageCache.setLastRoamMsg(Long.valueOf(peerUin).longValue(), beginTime, roamResp.lRandom);
    }
    else
    {
      logVerbose("delChatMsgOfRoamTime: roam list is empty!");
    }
    // The entry is removed even when empty, so the next paged request for this peer starts from an
    // empty cache.
    this.roamMsgCache.remove(peerUin);
  }

  /**
   * Synchronized on this handler. Records are filtered against existing messages before being
   * stored under the current account.
   */
  private synchronized void addRoamChatHistory(String peerUin, ArrayList roamMsgs)
  {
    ArrayList records = new ArrayList();
    int i = 0;
    while (i < roamMsgs.size())
    {
      MsgRecord roamMsg = (MsgRecord)roamMsgs.get(i);
      QLog.d("MessageHandler", "addRoamChatHistroy seq=" + roamMsg.wMsgSeq + ", uid=" + roamMsg.lMsgUid);
      records.addAll(convertRoamMsg(peerUin, roamMsg));
      i++;
    }
    ArrayList newRecords = app.getMessageFacade().filterMessages(peerUin, records, null);
    app.getMessageFacade().addMessages(newRecords, app.getCurrentAccountUin());
  }

  private List convertRoamMsg(String peerUin, MsgRecord roamMsg)
  {
    Long selfUin = Long.valueOf(app.getCurrentAccountUin());
    Long peerUinValue = Long.valueOf(peerUin);
    ArrayList records = new ArrayList();
    short msgType = roamMsg.wMsgType;
    long bubbleId = roamMsg.uColorTextID;
    QLog.d("MessageHandler", "<---VIPBubbleID convertRoamMsg:" + bubbleId);
    // The binary body is preferred. The text body is encoded with the platform default charset
    // only when vMsg is null or empty.
    byte[] msgBody = ((roamMsg.vMsg != null) && (roamMsg.vMsg.length != 0)) ? roamMsg.vMsg : roamMsg.sMsg.getBytes();
    // Only type 9 produces records. Type 169 and every other type return an empty list.
    if (msgType == 9)
    {
      AppShareMsgTask msgTask = new AppShareMsgTask(this, msgBody, Long.valueOf(peerUin).longValue(), roamMsg.lFromUin, roamMsg.uRealMsgTime, roamMsg.uMsgTime, roamMsg.uAppShareID, roamMsg.wMsgSeq, 0, roamMsg.lMsgUid);
      ArrayList marketFaces = null;
      // Market faces are copied into the IMMsgBodyPack form. The list stays null when the record
      // has none.
      if ((roamMsg.vMarketFace != null) && (roamMsg.vMarketFace.size() > 0))
      {
        marketFaces = new ArrayList();
        for (int k = 0; k < roamMsg.vMarketFace.size(); k++)
          marketFaces.add(new MarketFaceInfo(((MessageSvcPack.MarketFaceInfo)roamMsg.vMarketFace.get(k)).insertIdx, ((MessageSvcPack.MarketFaceInfo)roamMsg.vMarketFace.get(k)).marketFaceBuff));
      }
      records = analysisC2CPicMessage(msgTask, selfUin.longValue(), false, false, marketFaces);
      if ((records != null) && (records.size() > 0))
      {
        int m = 0;
        while (m < records.size())
        {
          MessageRecord decoded = (MessageRecord)records.get(m);
          decoded.selfuin = app.getCurrentAccountUin();
          decoded.frienduin = peerUin;
          decoded.senderuin = String.valueOf(roamMsg.lFromUin);
          decoded.isread = true;
          // The sender is compared with the current account as strings. Records from others keep
          // the issend value set by decoding.
          if (app.getCurrentAccountUin().equals(decoded.senderuin))
            decoded.issend = 2;
          decoded.shmsgseq = roamMsg.wMsgSeq;
          decoded.time = roamMsg.uMsgTime;
          decoded.istroop = 0;
          decoded.msgUid = roamMsg.lMsgUid;
          m++;
        }
      }
      // pendingRecords is cleared after each type-9 record is decoded.
      this.pendingRecords.clear();
      onMessageProcessed(peerUinValue);
    }
    else if (msgType == 169)
    {
      QLog.i("MessageHandler", "shMsgType == MSG_TYPE_OFFLINE_FILE");
      QLog.d("MessageHandler", "------->msgFilter-convertRoamMsg.");
    }
    else if ((msgType != 193) && ((!SystemMsg.isSystemMessage(msgType)) && (SystemMsg.isTroopSystemMessage(msgType))))
    {
    }
    // 0xffffffff marks an invalid bubble id; fall back to the cached one
    if (bubbleId == 4294967295L)
    {
      bubbleId = app.getMessageFacade().getBubbleId(peerUin);
      QLog.e("MessageHandler", "<---convertRoamMsg: invalid bubbleID 0xffffffff, get one from cache:" + bubbleId);
    }
    // The bubble id, possibly taken from the cache, is applied to every decoded record.
    Iterator recordIterator = records.iterator();
    while (recordIterator.hasNext())
    {
      MessageRecord record = (MessageRecord)recordIterator.next();
      record.vipBubbleID = bubbleId;
    }
    return records;
  }

  public void sendGroupMsgReadConfirm(long groupUin, long lastReadSeq)
  {
    ToServiceMsg request = createToServiceMsg("MessageSvc.GroupMsgReadConfirm");
    request.extraData.putLong("groupuin", groupUin);
    request.extraData.putLong("lastReadSeq", lastReadSeq);
    send(request);
  }

  public void sendDisMsgReadConfirm(long discussUin, long lastReadSeq)
  {
    ToServiceMsg request = createToServiceMsg("MessageSvc.DisMsgReadConfirm");
    request.extraData.putLong("groupuin", discussUin);
    request.extraData.putLong("lastReadSeq", lastReadSeq);
    send(request);
  }

  public void sendMsgReadedReport(ArrayList msgKeys)
  {
    ToServiceMsg request = createToServiceMsg("MessageSvc.MsgReadedReport");
    request.extraData.putSerializable("vMsgKey", msgKeys);
    request.extraData.putByteArray("vSyncCookie", this.messageCache.getSyncCookie());
    request.extraData.putBoolean("bPbReadedReport", isDebugGetMsgPB);
    send(request);
  }

  private void onGroupMsgReadConfirm(ToServiceMsg request, FromServiceMsg response, SvcResponseGroupMsgReadConfirm respData)
  {
  }

  private void onSetConfMsgRead(ToServiceMsg request, FromServiceMsg response, SvcResponseSetConfMsgRead respData)
  {
  }

  private void onMsgReadedReport(ToServiceMsg request, FromServiceMsg response, SvcResponseMsgReadedReport respData)
  {
  }

  private void onGroupReadConfirmFail(ToServiceMsg request, FromServiceMsg response)
  {
  }

  private void onDisReadConfirmFail(ToServiceMsg request, FromServiceMsg response)
  {
  }

  private void onReadedReportFail(ToServiceMsg request, FromServiceMsg response)
  {
  }

  public void requestTroopMsgSeq(String troopUin)
  {
    // The pull is skipped while a pull for this troop is in flight, when the cache refuses it, or
    // when the troop mask is 3.
    if ((!this.messageCache.isGettingMsg(troopUin, 1)) && (this.messageCache.canPullTroopMsg(troopUin)) && (app.getTroopFilterType(troopUin) != 3))
      pullTroopMsgNumber(new String[] { troopUin }, app.getTroopFilterType(troopUin));
  }

  public void pullTroopMsgNumber(String[] troopUins, int maskType)
  {
    // With no troops, completion (4003) is reported at once and no request is sent.
    if ((troopUins == null) || (troopUins.length == 0))
    {
      notifyUI(4003, true, null);
      return;
    }
    long[] lastSeqs = new long[troopUins.length];
    for (int i = 0; i < troopUins.length; i++)
    {
      // The troop is marked as being fetched before sending, so requestTroopMsgSeq skips it until
      // the pull ends.
      this.messageCache.setGettingMsg(troopUins[i], 1, true);
      this.messageCache.setTroopMsgFlag(troopUins[i], false);
      this.messageCache.resetTroopSeq(troopUins[i]);
      // lastSeqAry is index-aligned with array_groupuin.
      lastSeqs[i] = this.messageCache.getLastSeq(troopUins[i]);
      QLog.d("MessageHandler", 2, "--->>getTroopMessageNum troopUinArray[" + i + "]:" + troopUins[i] + ", lastSeqAry:" + lastSeqs[i]);
    }
    logDebugMsg("getPullTroopMsgNumber troopUinArray.length: " + troopUins.length, " troopUinArray:" + Arrays.toString(troopUins) + ", lastSeqAry:" + Arrays.toString(lastSeqs));
    ToServiceMsg request = createToServiceMsg("MessageSvc.PullGroupMsgSeq");
    request.extraData.putStringArray("array_groupuin", troopUins);
    request.extraData.putLongArray("lastSeqAry", lastSeqs);
    request.extraData.putInt("mask_type", maskType);
    send(request);
  }

  /**
   * Same as pullTroopMsgNumber, except that no mask_type is sent.
   */
  public void pullTroopMsgNumberNoMask(String[] troopUins)
  {
    if ((troopUins == null) || (troopUins.length == 0))
    {
      notifyUI(4003, true, null);
      return;
    }
    long[] lastSeqs = new long[troopUins.length];
    for (int i = 0; i < troopUins.length; i++)
    {
      this.messageCache.setGettingMsg(troopUins[i], 1, true);
      this.messageCache.setTroopMsgFlag(troopUins[i], false);
      this.messageCache.resetTroopSeq(troopUins[i]);
      lastSeqs[i] = this.messageCache.getLastSeq(troopUins[i]);
      QLog.d("MessageHandler", "--->>getTroopMessageNum troopUinArray[" + i + "]:" + troopUins[i] + ", lastSeqAry:" + lastSeqs[i]);
    }
    logDebugMsg("getPullTroopMsgNumber troopUinArray.length: " + troopUins.length, " troopUinArray:" + Arrays.toString(troopUins) + ", lastSeqAry:" + Arrays.toString(lastSeqs));
    ToServiceMsg request = createToServiceMsg("MessageSvc.PullGroupMsgSeq");
    request.extraData.putStringArray("array_groupuin", troopUins);
    request.extraData.putLongArray("lastSeqAry", lastSeqs);
    send(request);
  }

  public void pullNormalTroopMsgNumber()
  {
    pullTroopMsgNumberByType(1);
  }

  public void pullAllTroopMsgNumber()
  {
    String[] troopUins = app.getAllowedTroopUins();
    if ((troopUins != null) && (troopUins.length > 0))
      QLog.d("MessageHandler", "getPullTroopMsgNum type=all 1st uin=" + troopUins[0]);
    pullTroopMsgNumberNoMask(troopUins);
  }

  public void pullTroopMsgNumberByType(int filterType)
  {
    String[] troopUins = app.getTroopUinsByType(filterType);
    if ((troopUins != null) && (troopUins.length > 0))
      QLog.d("MessageHandler", "getPullTroopMsgNum type=" + filterType + ", 1st uin=" + troopUins[0]);
    pullTroopMsgNumber(troopUins, filterType);
  }

  public boolean pullTroopMsg(String troopUin, long beginSeq, long endSeq, boolean isChat, boolean isHand)
  {
    boolean sent = false;
    // Pull num counts both ends. Begin 111 and end 120 give 10.
    logVerbose("--->>getPullTroopMsg troopUin: " + troopUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " delSeq: " + this.messageCache.getDelMark(troopUin, 1) + " pull num : " + (endSeq - beginSeq + 1L));
    ToServiceMsg request;
    // A negative begin or end seq sends nothing and returns false. Callers treat false as
    // finishing the troop.
    if ((beginSeq >= 0L) && (endSeq >= 0L))
    {
      request = createToServiceMsg("MessageSvc.PullGroupMsg");
      request.extraData.putString("groupuin", troopUin);
      request.extraData.putLong("lBeginSeq", beginSeq);
      request.extraData.putLong("lEndSeq", endSeq);
      request.extraData.putByte("groupMsgRoam", (byte)1);
      request.extraData.putByte("cVerifyType", (byte)0);
      request.extraData.putBoolean("lIsChat", isChat);
      request.extraData.putBoolean("isHand", isHand);
      request.extraData.putByte("cGetPttUrl", (byte)1);
      send(request);
      sent = true;
    }
    return sent;
  }

  public boolean pullTroopMsgWithContext(String troopUin, long beginSeq, long endSeq, boolean isRefreshHead, Bundle context, boolean refreshHead)
  {
    boolean sent = false;
    logVerbose("--->>getPullTroopMsg troopUin2: " + troopUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " delSeq: " + this.messageCache.getDelMark(troopUin, 1) + " pull num : " + (endSeq - beginSeq + 1L));
    ToServiceMsg request;
    if ((beginSeq >= 0L) && (endSeq >= 0L))
    {
      // refreshHead marks the head for refresh before sending. isRefreshHead is what travels as
      // isRefreshHead.
      if (refreshHead)
        this.messageCache.markRefreshHead(Long.valueOf(troopUin).longValue());
      request = createToServiceMsg("MessageSvc.PullGroupMsg");
      request.extraData.putString("groupuin", troopUin);
      request.extraData.putLong("lBeginSeq", beginSeq);
      request.extraData.putLong("lEndSeq", endSeq);
      request.extraData.putByte("groupMsgRoam", (byte)1);
      request.extraData.putByte("cVerifyType", (byte)0);
      request.extraData.putBoolean("isRefreshHead", isRefreshHead);
      request.extraData.putBundle("context", context);
      request.extraData.putByte("cGetPttUrl", (byte)1);
      send(request);
      sent = true;
    }
    return sent;
  }

  private void pullGroupMsgBySeq(String troopUin)
  {
    // Uin 0 is only logged. No finish or completion notice is sent for it.
    if (Long.valueOf(troopUin).longValue() == 0L)
    {
      logVerbose("getPullTroopMsg lGroupCode: " + troopUin + " lGroupCode == MessageConstants.INVALID_UIN ");
    }
    else
    {
      Object[] groupSeqs = this.messageCache.getGroupSeq(troopUin);
      // Without a stored group seq the troop is finished right away, and completion is sent under
      // the same rule as below.
      if (groupSeqs == null)
      {
        finishTroopMsgAndNotify(troopUin, app.getCurrentAccountUin(), "getPullTroopMsg seq == null");
        logVerbose("getPullTroopMsg lGroupCode: " + troopUin + " groupseq is null return");
        if ((!dispatchPendingTroop()) && (((isParallelMode) && (this.messageCache.isTroopPullFinished())) || (!isParallelMode)))
        {
          notifyUI(4003, true, null);
          logVerbose("getPullTroopMsg lGroupCode: " + troopUin + " notifyUI NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
        }
      }
      else
      {
        long memberSeq = ((Long)groupSeqs[0]).longValue();
        long groupSeq = ((Long)groupSeqs[1]).longValue();
        long lastSeq = this.messageCache.getLastSeq(troopUin);
        long delSeq = this.messageCache.getDelMark(troopUin, 1);
        Pair seqRange = getPullMsgLowSeq(troopUin, 1, lastSeq, this.messageCache.getReadSeq(troopUin), delSeq, groupSeq);
        long lowSeq = ((Long)seqRange.first).longValue() + 1L;
        long endSeq = ((Long)seqRange.second).longValue();
        long seqSpan = endSeq - lowSeq;
        long beginSeq;
        // pull at most the last 10 messages
        if (seqSpan > 10)
          beginSeq = endSeq - 10 + 1L;
        else
          beginSeq = endSeq - seqSpan;
        logVerbose("getPullTroopMsg lGroupCode: " + troopUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " lowSeq: " + lowSeq + " lastSeq:" + lastSeq + " number:" + (endSeq - beginSeq));
        // Nothing is left to pull, so the troop is finished here. The gap between the two group
        // seqs is added as unread count instead.
        if (beginSeq > endSeq)
        {
          finishTroopMsgAndNotify(troopUin, app.getCurrentAccountUin(), "getPullTroopMsg");
          long unreadCount = groupSeq - memberSeq;
          if (unreadCount > 0L)
          {
            app.getMessageFacade().addUnreadCount(troopUin, 1, (int)unreadCount);
            notifyMsgSync();
          }
          // Completion (4003) is sent only when no pending troop was dispatched. In parallel mode
          // it also waits until every troop pull has finished.
          if ((!dispatchPendingTroop()) && (((isParallelMode) && (this.messageCache.isTroopPullFinished())) || (!isParallelMode)))
          {
            notifyUI(4003, true, null);
            logVerbose("getPullTroopMsg lGroupCode: " + troopUin + " notifyUI NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
          }
        }
        else if (!pullTroopMsg(troopUin, beginSeq, endSeq, false, true))
        {
          finishTroopMsgAndNotify(troopUin, app.getCurrentAccountUin(), "getPullTroopMsg");
          if ((!dispatchPendingTroop()) && (((isParallelMode) && (this.messageCache.isTroopPullFinished())) || (!isParallelMode)))
            notifyUI(4003, true, null);
        }
      }
    }
  }

    public void pullDiscussionMsgNum(String discussionUin) {
        QLog.d("MessageHandler", 2, "--->>getPullDiscussionMsgNum uin=" + discussionUin + ", lastSeq=" +
                this.messageCache.getLastSeq(discussionUin) + ", isAlreadyPull=" + this.messageCache.isAlreadyPulled(discussionUin, 3000) +
                ", isFinished=" + this.messageCache.isPullFinished(discussionUin));
        // A discussion is requested again only when it was not already pulled for 3000 and its
        // previous pull finished. This keeps a second request from overlapping a running one.
        if (!this.messageCache.isAlreadyPulled(discussionUin, 3000) && this.messageCache.isPullFinished(discussionUin)) {
            this.messageCache.setPullFinished(discussionUin, false);
            this.messageCache.resetPullState(discussionUin);
            // The state is reset and marked pulled before send, so a second call arriving before
            // the reply is ignored.
            this.messageCache.setAlreadyPulled(discussionUin, 3000, true);
            ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsgSeq");
            toServiceMsg.extraData.putStringArray("vConfUin", new String[]{discussionUin});
            toServiceMsg.extraData.putLongArray("lastSeqAry", new long[]{this.messageCache.getLastSeq(discussionUin)});
            toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
            send(toServiceMsg);
        }
    }

    public void requestDiscussionMsgNum() {
        Cursor cursor = null;
        long[] lastSeqAry = null;
        String[] discussionUinArray = null;
        int discussionCount = 0;
        EntityManager manager = null;
        try {
            manager = this.app.getEntityManagerFactory().createEntityManager();
            cursor = manager.query(false, DiscussionInfo.class.getSimpleName(), null, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                discussionCount = cursor.getCount();
                discussionUinArray = new String[discussionCount];
                lastSeqAry = new long[discussionCount];
                int uinIndex = 0;
                do {
                    String discussionUin = cursor.getString(cursor.getColumnIndex("uin"));
                    if (discussionUin != null && discussionUin.matches("[0-9]*")) {
                        discussionUinArray[uinIndex] = discussionUin;
                        // Every discussion is reset and registered as pulling before any request
                        // is sent. The completion check therefore counts all of them.
                        this.messageCache.setPullFinished(discussionUin, false);
                        this.messageCache.resetPullState(discussionUin);
                        lastSeqAry[uinIndex] = this.messageCache.getLastSeq(discussionUin);
                        QLog.d("MessageHandler", 2, "--->>getTroopMessageNum DiscussionUinArray[" + uinIndex + "]:" + discussionUinArray[uinIndex] + ", lastSeqAry:" + lastSeqAry[uinIndex]);
                        this.messageCache.setAlreadyPulled(discussionUinArray[uinIndex], 3000, true);
                        this.messageCache.addPullingDiscussion(discussionUinArray[uinIndex]);
                        uinIndex++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // a failed query goes on with whatever was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
        // With no discussion read, no request goes out, so the finished notification 4002 is
        // raised at once.
        if (discussionUinArray != null && discussionUinArray.length != 0) {
            // This is ceiling division into packets of at most 100 uins. For example, 250 uins
            // give 3 packets.
            int pkgCount = ((discussionUinArray.length - 1) / 100) + 1;
            logVerbose("--->>get discussion msg num: " + discussionCount + ", pkgcount = " + pkgCount);
            int pkgIndex = 0;
            while (pkgIndex < pkgCount) {
                int length;
                if (pkgIndex == pkgCount - 1) {
                    // The last packet takes the remainder, so 250 uins give packets of 100, 100
                    // and 50.
                    length = discussionUinArray.length - ((pkgCount - 1) * 100);
                } else {
                    length = 100;
                }
                String[] subArray = new String[length];
                long[] subArray2 = new long[length];
                System.arraycopy(discussionUinArray, pkgIndex * 100, subArray, 0, subArray.length);
                System.arraycopy(lastSeqAry, pkgIndex * 100, subArray2, 0, subArray2.length);
                logVerbose("--->>get discussion msg num : pkg num: " + subArray.length);
                ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsgSeq");
                toServiceMsg.extraData.putStringArray("vConfUin", subArray);
                toServiceMsg.extraData.putLongArray("lastSeqAry", subArray2);
                toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
                send(toServiceMsg);
                pkgIndex++;
            }
        } else {
            notifyUI(4002, true, (Object) null);
            logVerbose("--->>get discussionUin is null or length is 0, notifyUI NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
        }
    }

    private void handleDiscussionMsgNumFinish(String currentUin) {
        logVerbose("handleGetPullDiscussionMsgNumberFinish");
        // Each reply marks only its own packet as received. Queued pulls start only once every
        // packet has answered, and until then the call just logs and waits.
        if (this.messageCache.isMsgNumAllReceived()) {
            List confNumInfos = this.messageCache.getConfNumInfos();
            this.messageCache.clearConfNumInfos();
            if (confNumInfos == null || confNumInfos.size() <= 0) {
                logVerbose("handleGetPullDiscussionMsgNumberFinish vConfNumInfo is null ! ");
            } else {
                logVerbose("handleGetPullDiscussionMsgNumberFinish vConfNumInfo size = " + confNumInfos.size());
                Iterator it = confNumInfos.iterator();
                while (it.hasNext()) {
                    stConfNumInfo confNumInfo = (stConfNumInfo) it.next();
                    if (confNumInfo != null) {
                        long lastMemberSeq;
                        Object[] memberSeqs = this.messageCache.getDisMsgMemberSeq(String.valueOf(confNumInfo.lConfUin));
                        // With no stored member seq it counts as 0, so any positive server value
                        // calls setMsgStatusTimeout.
                        if (memberSeqs == null || memberSeqs.length <= 0) {
                            lastMemberSeq = 0;
                        } else {
                            lastMemberSeq = ((Long) memberSeqs[0]).longValue();
                        }
                        if (lastMemberSeq < confNumInfo.uMemberMsgSeq) {
                            setMsgStatusTimeout(confNumInfo.lConfUin, confNumInfo.uMemberMsgSeq);
                        }
                        QLog.d("MessageHandler", "addDisMsgMemberSeq uin = " + confNumInfo.lConfUin + " memberseq = " + confNumInfo.uMemberMsgSeq + " confMsgSeq =" + confNumInfo.uConfMsgSeq);
                        this.messageCache.setDisMsgMemberSeq(String.valueOf(confNumInfo.lConfUin), new Object[]{Long.valueOf(confNumInfo.uMemberMsgSeq), Long.valueOf(confNumInfo.uConfMsgSeq)});
                        String discussionUin = String.valueOf(confNumInfo.lConfUin);
                        Pair pullMsgLowSeq = getPullMsgLowSeq(discussionUin, 3000, this.messageCache.getLastSeq(discussionUin), this.messageCache.getLocalSeq(discussionUin), this.messageCache.getDelSeq(discussionUin, 3000), confNumInfo.uConfMsgSeq);
                        // The reply pair gives the range to fetch: first is the last seq already
                        // held, second is the newest. For example, 100 and 130 give lowSeq 101,
                        // number 29 and beginSeq 121, so seqs 121..130 are pulled. 100 and 105
                        // give beginSeq 101, so all five are pulled. 100 and 100 give beginSeq
                        // 101, which is above endSeq, so nothing is pulled.
                        long lowSeq = ((Long) pullMsgLowSeq.first).longValue() + 1;
                        long endSeq = ((Long) pullMsgLowSeq.second).longValue();
                        long number = endSeq - lowSeq;
                        // at most the last 10 messages are pulled
                        long beginSeq = number > 10 ? (endSeq - 10) + 1 : (endSeq - number) + 0;
                        logVerbose("handleGetPullDiscussionMsgNumberResp discussionUin: " + confNumInfo.lConfUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " number: " + number + " recordNum: 10 pull num:" + ((endSeq - beginSeq) + 1));
                        // Nothing newer is on the server, so this discussion is finished now.
                        // Messages cached while it was pending are written out here instead of
                        // after a pull.
                        if (beginSeq > endSeq) {
                            this.messageCache.setPullFinished(discussionUin, true);
                            ArrayList cachedMsgs = this.messageCache.getCachedMsgs(discussionUin);
                            if (cachedMsgs != null) {
                                this.messageCache.removeCachedMsgs(discussionUin);
                            }
                            if (cachedMsgs != null && cachedMsgs.size() > 0) {
                                // lastSeq is moved to the highest cached seq so that later pulls
                                // start after these messages.
                                long lastSeq = this.messageCache.getLastSeq(discussionUin);
                                Iterator it2 = cachedMsgs.iterator();
                                while (it2.hasNext()) {
                                    MessageRecord messageRecord = (MessageRecord) it2.next();
                                    if (messageRecord.shmsgseq > lastSeq) {
                                        lastSeq = messageRecord.shmsgseq;
                                    }
                                }
                                boolean hasUnreadMessage = hasUnreadMessage(cachedMsgs);
                                boolean containsCurrentChat = isInCurrentConversation(cachedMsgs);
                                this.app.getMessageFacade().addMessages(cachedMsgs, this.app.getAccount(), hasUnreadMessage && this.app.isBackground());
                                this.messageCache.setLastSeq(discussionUin, lastSeq);
                                if (hasUnreadMessage && (!containsCurrentChat || this.app.isBackground())) {
                                    notifyMessageReceived("initGetPullDiscussionMsg", 1000, true, "2_" + currentUin, cachedMsgs.size(), true);
                                } else {
                                    notifyUI(1000, true, "2_" + discussionUin);
                                }
                            }
                        } else {
                            // From here on uMemberMsgSeq holds the begin seq of the queued pull.
                            // The real member seq must already be stored above, because this
                            // overwrites it on the shared object.
                            confNumInfo.uMemberMsgSeq = beginSeq;
                            this.discussMsgQueue.add(confNumInfo);
                        }
                    }
                }
            }
            // In parallel mode up to 5 discussion pulls are started at once. Completion is
            // reported only when the queue is empty and every discussion is marked pulled.
            if (isParallelMode) {
                boolean noMorePull = false;
                for (int i = 0; i < 5; i++) {
                    if (!pullNextDiscussionMsg()) {
                        noMorePull = true;
                        break;
                    }
                }
                if (noMorePull && this.messageCache.isAllDiscussionPulled()) {
                    notifyUI(4002, true, (Object) null);
                    logVerbose("handleGetPullDiscussionMsgNumberResp notifyUI NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
                }
                return;
            }
            // In serial mode one pull runs at a time, and each reply starts the next one. An empty
            // queue ends the whole round.
            if (!pullNextDiscussionMsg()) {
                notifyUI(4002, true, (Object) null);
                logVerbose("handleGetPullDiscussionMsgNumberResp notifyUI NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
            }
            return;
        }
        logVerbose("handleGetPullDiscussionMsgNumber waitting ... ");
    }

    private void handlePullDiscussionMsgNum(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object respData) {
        SvcResponsePullDisMsgSeq svcResponsePullDisMsgSeq = (SvcResponsePullDisMsgSeq) respData;
        String accountUin = String.valueOf(toServiceMsg.getUin());
        String[] stringArray = toServiceMsg.extraData.getStringArray("vConfUin");
        // A null reply or a nonzero reply code goes to the error path without marking the packet
        // received.
        if (svcResponsePullDisMsgSeq == null) {
            QLog.d("MessageHandler", 2, "<<---handlegetPullDiscussionMsgNumber is null");
            handleDiscMsgNumError(toServiceMsg, fromServiceMsg);
            return;
        }
        byte replyCode = svcResponsePullDisMsgSeq.cReplyCode;
        logVerbose("<<---handleGetDiscussionMsgNum resp.cReplyCode: " + replyCode);
        if (replyCode != (byte) 0) {
            handleDiscMsgNumError(toServiceMsg, fromServiceMsg);
            return;
        }
        List list = svcResponsePullDisMsgSeq.vConfNumInfo;
        if (list != null) {
            logVerbose("<<---handleGetDiscussionMsgNum add cache " + list.size());
            this.messageCache.addConfNumInfos(list);
        }
        // The packet is marked received even when it carried no conf info, so the finish check can
        // still complete.
        this.messageCache.markMsgNumReceived(stringArray);
        handleDiscussionMsgNumFinish(accountUin);
    }

    public boolean pullDiscussionMsg(long disUin, long beginSeq, long endSeq, boolean isChat, boolean isHand) {
        logVerbose("--->>getPullDiscussionMsg disUin: " + disUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " delSeq: " + this.messageCache.getDelSeq(String.valueOf(disUin), 3000) + " pull num:" + ((endSeq - beginSeq) + 1));
        // Negative seqs send nothing, and the false result tells the caller no request is pending.
        if (beginSeq < 0 || endSeq < 0) {
            return false;
        }
        Pair lastInfo = this.messageCache.getLastInfoSeqAndTime(String.valueOf(disUin));
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsg");
        toServiceMsg.extraData.putLong("lDisUin", disUin);
        toServiceMsg.extraData.putLong("lBeginSeq", beginSeq);
        toServiceMsg.extraData.putLong("lEndSeq", endSeq);
        // Here the last seq equals the end seq. The paging code reads lLastSeq with the returned
        // end seq as its default.
        toServiceMsg.extraData.putLong("lLastSeq", endSeq);
        toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
        toServiceMsg.extraData.putBoolean("lIsChat", isChat);
        toServiceMsg.extraData.putBoolean("isHand", isHand);
        toServiceMsg.extraData.putLong("dwLastInfoSeq", ((Long) lastInfo.first).longValue());
        toServiceMsg.extraData.putLong("dwLastGetTime", ((Long) lastInfo.second).longValue());
        toServiceMsg.extraData.putByte("cGetPttUrl", (byte) 1);
        send(toServiceMsg);
        return true;
    }

    public boolean pullDiscussionMsgWithContext(long disUin, long beginSeq, long endSeq, boolean isHeadRefresh, Bundle context,
                                                long lastSeq) {
        logVerbose("--->>getPullDiscussionMsg uin: " + disUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " delSeq: " + this.messageCache.getDelSeq(String.valueOf(disUin), 3000));
        if (beginSeq < 0 || endSeq < 0) {
            return false;
        }
        // A last seq of 0 marks the first page of a new pull, so any earlier accumulated pages for
        // this discussion are dropped.
        if (lastSeq == 0) {
            this.messageCache.clearPulledDisMsgs(disUin);
        }
        Pair lastInfo = this.messageCache.getLastInfoSeqAndTime(String.valueOf(disUin));
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsg");
        toServiceMsg.extraData.putLong("lDisUin", disUin);
        toServiceMsg.extraData.putLong("lBeginSeq", beginSeq);
        toServiceMsg.extraData.putLong("lEndSeq", endSeq);
        toServiceMsg.extraData.putLong("lLastSeq", lastSeq);
        toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
        toServiceMsg.extraData.putBoolean("isRefreshHead", isHeadRefresh);
        toServiceMsg.extraData.putBundle("context", context);
        toServiceMsg.extraData.putLong("dwLastInfoSeq", ((Long) lastInfo.first).longValue());
        toServiceMsg.extraData.putLong("dwLastGetTime", ((Long) lastInfo.second).longValue());
        toServiceMsg.extraData.putByte("cGetPttUrl", (byte) 1);
        send(toServiceMsg);
        return true;
    }

    private void handlePullDiscussionMsgResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object respData) {
        String logStr = (String) fromServiceMsg.getAttribute("_tag_LOGSTR");
        SvcResponsePullDisMsg svcResponsePullDisMsg = (SvcResponsePullDisMsg) respData;
        boolean isRefreshHead = toServiceMsg.extraData.getBoolean("isRefreshHead", false);
        long disUin = toServiceMsg.extraData.getLong("lDisUin");
        logVerbose("handleGetPullDiscussionMsgResp res.cReplyCode = " + svcResponsePullDisMsg.cReplyCode + " discussUin: " + disUin + " isRefreshHead: " + isRefreshHead);
        // A true result means another page request was sent. The pages gathered so far stay in the
        // cache, and only the final reply reads, processes and clears them.
        if (!pullNextDisMsg(toServiceMsg, svcResponsePullDisMsg)) {
            ArrayList pulledMsgs = this.messageCache.getPulledDisMsgs(svcResponsePullDisMsg.lDisUin);
            this.messageCache.setLastInfoSeqAndTime(String.valueOf(disUin), svcResponsePullDisMsg.dwLastInfoSeq, svcResponsePullDisMsg.dwLastGetTime);
            if (!isRefreshHead) {
                // A failure while storing one discussion is only logged, so the chain still moves
                // on to the next pull.
                try {
                    initPullDiscussionMsg(toServiceMsg, pulledMsgs, svcResponsePullDisMsg, logStr);
                } catch (Exception e) {
                    QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgResp initGetPullDiscussionMsg exception ! ", e);
                }
                if (isParallelMode) {
                    if (!pullNextDiscussionMsg() && this.messageCache.isAllDiscussionPulled()) {
                        notifyUI(4002, true, (Object) null);
                        logVerbose("handleGetPullDiscussionMsgResp notify NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
                    }
                } else if (!pullNextDiscussionMsg()) {
                    notifyUI(4002, true, (Object) null);
                    logVerbose("handleGetPullDiscussionMsgResp notify NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
                }
            } else {
                try {
                    refreshDiscussionHead(toServiceMsg, pulledMsgs, svcResponsePullDisMsg, logStr);
                } catch (Exception e2) {
                    QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgResp refreshDiscussionHead exception ! ", e2);
                }
            }
            // The pages are cleared after processing so the next pull for this discussion starts
            // empty.
            this.messageCache.clearPulledDisMsgs(svcResponsePullDisMsg.lDisUin);
        }
    }

    private boolean pullNextDisMsg(ToServiceMsg toServiceMsg, SvcResponsePullDisMsg svcResponsePullDisMsg) {
        long srcBeginSeq = toServiceMsg.extraData.getLong("lBeginSeq");
        long returnBeginSeq = svcResponsePullDisMsg.lReturnBeginSeq;
        long beginLastSeq = toServiceMsg.extraData.getLong("lLastSeq", svcResponsePullDisMsg.lReturnEndSeq);
        long disUin = toServiceMsg.extraData.getLong("lDisUin");
        int msgCount = (svcResponsePullDisMsg.vMsgs == null || svcResponsePullDisMsg.vMsgs.size() <= 0) ? 0 : svcResponsePullDisMsg.vMsgs.size();
        logVerbose("pullNextDisMsg disUin: " + disUin + " res.cReplyCode: " + svcResponsePullDisMsg.cReplyCode + " srcBegSeq: " + srcBeginSeq + " srcEndSeq: " + toServiceMsg.extraData.getLong("lEndSeq") + " res.lReturnBeginSeq: " + returnBeginSeq + " res.lReturnEndSeq: " + svcResponsePullDisMsg.lReturnEndSeq + " beginLastSeq: " + beginLastSeq + " res.vMsgs.size(): " + msgCount);
        // An empty page ends paging, and nothing from this page is added to the cache.
        if (svcResponsePullDisMsg.vMsgs == null || svcResponsePullDisMsg.vMsgs.size() <= 0) {
            return false;
        }
        this.messageCache.addPulledDisMsgs(disUin, svcResponsePullDisMsg.vMsgs);
        // Paging ends when the server's reply already reaches the requested begin, or when the
        // returned range is inverted. Otherwise the gap below the returned begin is requested
        // next. For example, asking for 121..130 and getting back 126..130 leads to a request for
        // 121..125.
        if (srcBeginSeq > returnBeginSeq - 1 || svcResponsePullDisMsg.lReturnBeginSeq > svcResponsePullDisMsg.lReturnEndSeq) {
            return false;
        }
        boolean isRefreshHead = toServiceMsg.extraData.getBoolean("isRefreshHead");
        // The carried last seq only grows, so every page of one pull reports the highest end seq
        // seen so far.
        return pullDiscussionMsgWithContext(disUin, srcBeginSeq, returnBeginSeq - 1, isRefreshHead, toServiceMsg.extraData.getBundle("context"), Math.max(beginLastSeq, svcResponsePullDisMsg.lReturnEndSeq));
    }

    private void refreshDiscussionHead(ToServiceMsg toServiceMsg, ArrayList arrayList, SvcResponsePullDisMsg svcResponsePullDisMsg, String logStr) {
        ArrayList arrayList2 = new ArrayList();
        boolean isHand = toServiceMsg.extraData.getBoolean("isHand");
        if (arrayList != null && arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                stConfMsgRecord confMsgRecord = (stConfMsgRecord) it.next();
                ArrayList decodeDiscussionMsgContent = decodeDiscussionMsgContent(confMsgRecord, 1, isHand);
                if (decodeDiscussionMsgContent != null) {
                    if (decodeDiscussionMsgContent.size() >= 1) {
                        removeDuplicateSeqMessages((List) decodeDiscussionMsgContent);
                        arrayList2.addAll(decodeDiscussionMsgContent);
                        logReceivedMsgSeq(logStr, confMsgRecord.uMsgSeq, this.app.getLongAccountUin(), String.valueOf(confMsgRecord.lConfUin));
                        finishTroopMsgAndNotify(confMsgRecord.vRemarkOfSender, String.valueOf(confMsgRecord.lConfUin), String.valueOf(confMsgRecord.lSendUin));
                    }
                }
            }
        }
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            MessageRecord messageRecord = (MessageRecord) it2.next();
            // Messages sent from this account get issend 2. Every message is marked read, since
            // these are history.
            if (!(messageRecord.senderuin == null || !messageRecord.senderuin.equalsIgnoreCase(this.app.getAccount()))) {
                messageRecord.issend = 2;
            }
            messageRecord.isread = true;
        }
        // The records are sorted with msgComparator before they go to addHistoryMessages.
        Collections.sort(arrayList2, this.msgComparator);
        Bundle bundle = toServiceMsg.extraData.getBundle("context");
        ArrayList arrayList3 = new ArrayList();
        this.app.getMessageFacade().addPulledMessages(arrayList2, arrayList3, bundle, true, svcResponsePullDisMsg.lReturnBeginSeq, svcResponsePullDisMsg.lReturnEndSeq);
        downloadPicsForRecords(arrayList3);
    }

    private void handleDiscussionMsgRecords(boolean isHand, ArrayList arrayList, ArrayList arrayList2, String logStr) {
        if (arrayList == null || arrayList.size() <= 0) {
            QLog.d("MessageHandler", "discussionMsgRecordHandle msgs is null or size <= 0");
            return;
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String pkgName;
            stConfMsgRecord confMsgRecord = (stConfMsgRecord) it.next();
            logReceivedMsgSeq(logStr, confMsgRecord.uMsgSeq, this.app.getLongAccountUin(), String.valueOf(confMsgRecord.lConfUin));
            logVerbose("discussionMsgRecordHandle wType: " + confMsgRecord.wType + " discussionUin: " + confMsgRecord.lConfUin + " senderUin: " + confMsgRecord.lSendUin + " uMsgSeq: " + confMsgRecord.uMsgSeq + " uMsgTime: " + confMsgRecord.uMsgTime);
            // Messages from a blocked sender are logged above and then dropped without decoding.
            if (!this.messageCache.isBlockedSender(String.valueOf(confMsgRecord.lSendUin))) {
                ArrayList decodeDiscussionMsgContent = decodeDiscussionMsgContent(confMsgRecord, 1, isHand);
                if (!(decodeDiscussionMsgContent == null || decodeDiscussionMsgContent.size() < 1)) {
                    removeDuplicateSeqMessages((List) decodeDiscussionMsgContent);
                    arrayList2.addAll(decodeDiscussionMsgContent);
                    // Only a positive share id adds a package name. All names are requested once,
                    // after the loop.
                    if (confMsgRecord.uAppShareID > 0) {
                        pkgName = AppShareIDUtil.toPkgName(confMsgRecord.uAppShareID);
                        arrayList3.add(pkgName);
                    }
                    finishTroopMsgAndNotify(confMsgRecord.vRemarkOfSender, String.valueOf(confMsgRecord.lConfUin), String.valueOf(confMsgRecord.lSendUin));
                }
            }
        }
        if (arrayList3.size() > 0) {
            requestShareAppIdInfo(arrayList3);
        }
    }

    private void appendCachedDiscussionMsgs(ArrayList arrayList, SvcResponsePullDisMsg svcResponsePullDisMsg) {
        ArrayList cachedMsgs = this.messageCache.getCachedMsgs("" + svcResponsePullDisMsg.lDisUin);
        if (cachedMsgs != null && cachedMsgs.size() > 0) {
            // Only cached records that differ from the pulled ones are appended. The cache entry
            // is removed even when none differ.
            ArrayList diffMessageRecords = diffMessageRecords(arrayList, cachedMsgs);
            if (diffMessageRecords != null && diffMessageRecords.size() > 0) {
                arrayList.addAll(diffMessageRecords);
            }
            this.messageCache.removeCachedMsgs("" + svcResponsePullDisMsg.lDisUin);
        }
    }
  
  private void initPullDiscussionMsg(ToServiceMsg request, ArrayList pulledMsgs, SvcResponsePullDisMsg pullResp, String logStr)
  {
    ArrayList records = new ArrayList();
    boolean isHand = request.extraData.getBoolean("isHand");
    String discussUin = String.valueOf(request.extraData.getLong("lDisUin"));
    if (pullResp == null)
    {
      logVerbose("<<---initGetPullDiscussionMsg discussUin: " + discussUin + " res is null!");
      onPullMsgFailed(discussUin, "initGetPullDiscussionMsg");
      return;
    }
    long beginLastSeq = request.extraData.getLong("lLastSeq", pullResp.lReturnEndSeq);
    this.messageCache.setDiscussionPulled(discussUin, true);
    long lastSeq = this.messageCache.getDiscussionLastSeq(discussUin);
    logVerbose("<<---initGetPullDiscussionMsg discussUin: " + discussUin + " res.cReplyCode: " + pullResp.cReplyCode + " lastSeq: " + lastSeq + " beginLastSeq: " + beginLastSeq);
    if (pulledMsgs != null) {
      handleDiscussionMsgRecords(isHand, pulledMsgs, records, logStr);
    }
    appendCachedDiscussionMsgs(records, pullResp);
    if ((pullResp.cReplyCode == 104) && (records.size() == 0))
    {
      long reqEndSeq = request.extraData.getLong("lEndSeq", 0L);
      QLog.d("MessageHandler", "initGetPullDiscussionMsg reply 104 !! reqEndSeq = " + reqEndSeq);
      this.messageCache.setDiscussionEndSeq(discussUin, reqEndSeq);
      return;
    }
    if (records.size() <= 0) {
      return;
    }
    // messages sent by the current account count as read and sent
    for (MessageRecord record : (ArrayList<MessageRecord>)records)
    {
      if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
      {
        record.isread = true;
        record.issend = 2;
      }
    }
    Collections.sort(records, this.msgComparator);
    ArrayList newRecords = new ArrayList();
    for (int i = records.size() - 1; i >= 0; i--)
    {
      MessageRecord record = (MessageRecord)records.get(i);
      logVerbose("----------initGetPullDiscussionMsg update send message  mr.senderuin: " + record.senderuin + " mr.msgtype: " + record.msgtype + " mr.frienduin: " + record.frienduin + " mr.shmsgseq: " + record.shmsgseq + " mr.time:" + record.time + " mr.msg: " + record.getLogColorContent());
      if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
      {
        MessageRecord sendingRecord = this.app.getMessageFacade().findSendingMessage(record.frienduin, 3000, record);
        if (sendingRecord != null)
        {
          this.app.getMessageFacade().updateMsgSeqAndTime(record.frienduin, 3000, sendingRecord.msgId, record.shmsgseq, record.time);
          this.messageCache.setDiscussionLastSeq(discussUin, record.shmsgseq);
          continue;
        }
        if (markMatchedRecord(discussUin, record)) {
          continue;
        }
      }
      newRecords.add(0, record);
    }
    long maxSeq = this.messageCache.getDiscussionLastSeq(discussUin);
    if (newRecords.size() > 0)
    {
      for (MessageRecord record : (ArrayList<MessageRecord>)newRecords) {
        maxSeq = record.shmsgseq > maxSeq ? record.shmsgseq : maxSeq;
      }
      boolean inConversation;
      boolean hasUnread;
      if (!this.app.getMessageFacade().containsMessages(discussUin, 3000, newRecords, this.app.getCurrentAccountUin()))
      {
        Object[] seqRange = this.messageCache.getDiscussionSeqRange(discussUin);
        long readSeq = ((Long)seqRange[0]).longValue();
        long rangeEndSeq = ((Long)seqRange[1]).longValue();
        long unreadCount = rangeEndSeq - readSeq;
        int j = newRecords.size();
        for (int k = 0; k < j; k++)
        {
          if ((((MessageRecord)newRecords.get(k)).senderuin != null) && (((MessageRecord)newRecords.get(k)).senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
          {
            ((MessageRecord)newRecords.get(k)).isread = true;
            ((MessageRecord)newRecords.get(k)).issend = 2;
          }
          if (((Long)seqRange[0]).longValue() >= ((MessageRecord)newRecords.get(k)).shmsgseq) {
            ((MessageRecord)newRecords.get(k)).isread = true;
          }
          if ((((MessageRecord)newRecords.get(k)).shmsgseq > readSeq) && (((MessageRecord)newRecords.get(k)).shmsgseq <= rangeEndSeq) && (((MessageRecord)newRecords.get(k)).msgtype == -2006) && (unreadCount > 0L)) {
            unreadCount -= 1L;
          }
        }
        hasUnread = hasUnreadMessage(newRecords);
        inConversation = isInCurrentConversation(newRecords);
        this.app.getMessageFacade().addMessages(newRecords, this.app.getCurrentAccountUin(), (hasUnread) && (this.app.isBackground()));
        this.app.getMessageFacade().setUnreadCount(discussUin, 3000, (int)unreadCount);
      }
      else
      {
        inConversation = false;
        hasUnread = false;
      }
      this.messageCache.setDiscussionLastSeq(discussUin, maxSeq);
      if ((hasUnread) && ((!inConversation) || (this.app.isBackground()))) {
        reportResultDetailed("initGetPullDiscussionMsg", 1000, true, "2_" + discussUin, newRecords.size(), true);
      } else {
        dispatchResult(1000, true, "2_" + discussUin);
      }
      downloadPicsForRecords(newRecords);
    }
  }
  
  private Pair getPullMsgLowSeq(String uin, int uinType, long lastSeq, long expiredSeq, long delSeq, long svrSeq)
  {
    QLog.d("MessageHandler", "getPullMsgLowSeq uin = " + uin + " ,type = " + uinType + " ,lastSeq = " + lastSeq + " ,expiredSeq = " + expiredSeq + " ,delSeq = " + delSeq + " ,svrSeq = " + svrSeq);
    expiredSeq = Math.max(delSeq, expiredSeq);
    delSeq = svrSeq - lastSeq;
    if (expiredSeq >= lastSeq)
    {
      QLog.d("MessageHandler", "return lowSeq >= lastSeq");
      return new Pair(Long.valueOf(expiredSeq), Long.valueOf(svrSeq));
    }
    if (delSeq >= 10L)
    {
      QLog.d("MessageHandler", "return pullCount >= 10");
      return new Pair(Long.valueOf(lastSeq), Long.valueOf(svrSeq));
    }
    List storedMsgs = this.app.getMsgProxy().getMessageList(uin, uinType);
    storedMsgs = MsgProxy.getContinuedList(storedMsgs, false);
    if ((storedMsgs == null) || (storedMsgs.isEmpty()))
    {
      QLog.d("MessageHandler", "return local is null! ");
      return new Pair(Long.valueOf(lastSeq), Long.valueOf(svrSeq));
    }
    delSeq = ((MessageRecord)storedMsgs.get(0)).shmsgseq;
    if (expiredSeq >= delSeq)
    {
      QLog.d("MessageHandler", "return lowSeq >= lastBreakSeq");
      return new Pair(Long.valueOf(lastSeq), Long.valueOf(svrSeq));
    }
    if (svrSeq - delSeq >= 10L)
    {
      QLog.d("MessageHandler", "return svrSeq - lastBreakSeq >= 10");
      return new Pair(Long.valueOf(lastSeq), Long.valueOf(svrSeq));
    }
    if (svrSeq > lastSeq)
    {
      lastSeq = svrSeq - 10L;
      QLog.d("MessageHandler", "return ok svrSeq > lastSeq , (" + Math.max(lastSeq, expiredSeq) + "," + svrSeq + ")");
      return new Pair(Long.valueOf(Math.max(lastSeq, expiredSeq)), Long.valueOf(svrSeq));
    }
    if (svrSeq == lastSeq)
    {
      lastSeq = svrSeq - 10L;
      delSeq -= 1L;
      QLog.d("MessageHandler", "return ok svrSeq == lastSeq , (" + Math.max(lastSeq, expiredSeq) + "," + Math.max(delSeq, expiredSeq) + ")");
      return new Pair(Long.valueOf(Math.max(lastSeq, expiredSeq)), Long.valueOf(Math.max(delSeq, expiredSeq)));
    }
    QLog.d("MessageHandler", "return svrSeq < lastSeq");
    return new Pair(Long.valueOf(lastSeq), Long.valueOf(svrSeq));
  }
  
  private void handleGetPullTroopMsgNumResp(ToServiceMsg request, FromServiceMsg response, SvcResponsePullGroupMsgSeq seqResp)
  {
    if (seqResp == null)
    {
      dispatchServiceError(request, response);
      return;
    }
    logVerbose("<<---handleGetPullTroopMsgNumResp msgStruct.cReplyCode: " + seqResp.cReplyCode);
    if (seqResp.cReplyCode != 0)
    {
      handleTroopMsgNumError(request, response);
      return;
    }
    this.lastMsgCount = 0;
    ArrayList pendingTroops = new ArrayList();
    for (int i = 0; i < seqResp.vGroupInfo.size(); i++)
    {
      GroupInfo groupInfo = (GroupInfo)seqResp.vGroupInfo.get(i);
      Object[] memberSeqs = this.messageCache.getGroupMsgMemberSeq(String.valueOf(groupInfo.lGroupCode));
      long memberSeq;
      if ((memberSeqs != null) && (memberSeqs.length > 0)) {
        memberSeq = ((Long)memberSeqs[0]).longValue();
      } else {
        memberSeq = 0L;
      }
      QLog.d("MessageHandler", "handleGetPullTroopMsgNumResp getGroupMsgMemberSeq uin = " + groupInfo.lGroupCode + " memberseq = " + groupInfo.lMemberSeq);
      if (memberSeq < groupInfo.lMemberSeq) {
        setMsgStatusOnline(groupInfo.lGroupCode, groupInfo.lMemberSeq);
      }
      QLog.d("MessageHandler", "addGroupMsgMemberSeq uin = " + groupInfo.lGroupCode + " memberseq = " + groupInfo.lMemberSeq + " groupSeq =" + groupInfo.lGroupSeq);
      this.messageCache.addGroupMsgMemberSeq(String.valueOf(groupInfo.lGroupCode), new Object[] { Long.valueOf(groupInfo.lMemberSeq), Long.valueOf(groupInfo.lGroupSeq) });
      String troopUin = String.valueOf(groupInfo.lGroupCode);
      long delSeq = this.messageCache.getDelSeq(troopUin, 1);
      long lastSeq = this.messageCache.getTroopLastSeq(troopUin);
      long expiredSeq = this.messageCache.getTroopExpiredSeq(troopUin);
      Pair seqRange = getPullMsgLowSeq(troopUin, 1, lastSeq, expiredSeq, delSeq, groupInfo.lGroupSeq);
      int k = (int)(((Long)seqRange.second).longValue() - ((Long)seqRange.first).longValue());
      logVerbose("---------handleGetPullTroopMsgNumResp troopUin: " + String.valueOf(groupInfo.lGroupCode) + " msg count: " + k);
      if (k <= 0)
      {
        ArrayList records = finishTroopMsgResponse(String.valueOf(groupInfo.lGroupCode), String.valueOf(request.getUin()));
        if ((records != null) && (records.size() > 0))
        {
          long maxSeq = this.messageCache.getTroopLastSeq(troopUin);
          for (MessageRecord record : (ArrayList<MessageRecord>)records)
          {
            if (record.shmsgseq > maxSeq) {
              maxSeq = record.shmsgseq;
            }
          }
          boolean hasUnread = hasUnreadMessage(records);
          boolean inConversation = isInCurrentConversation(records);
          this.app.getMessageFacade().addMessages(records, this.app.getCurrentAccountUin(), (hasUnread) && (this.app.isBackground()));
          this.messageCache.setTroopLastSeq(troopUin, maxSeq);
          if ((hasUnread) && ((!inConversation) || (this.app.isBackground()))) {
            reportResultDetailed("handleTroopMessagePush", 1000, true, "1_" + troopUin, records.size(), true);
          } else {
            dispatchResult(1000, true, "1_" + troopUin);
          }
        }
      }
      else
      {
        pendingTroops.add(String.valueOf(groupInfo.lGroupCode));
        logVerbose("handleGetPullTroopMsgNumResp lGroupCode: " + groupInfo.lGroupCode + " lGroupSeq: " + groupInfo.lGroupSeq + " itemInfo.lMemberSeq:" + groupInfo.lMemberSeq);
      }
    }
    this.pendingList = pendingTroops;
    if (isParallelMode)
    {
      // start up to five troop pulls at once; finished once none is left
      int j = 0;
      for (int k = 0; k < 5; k++)
      {
        if (!dispatchPendingTroop())
        {
          j = 1;
          break;
        }
      }
      if ((j != 0) && (this.messageCache.isTroopMsgPullFinished()))
      {
        dispatchResult(4003, true, null);
        logVerbose("handleGetPullTroopMsgNumResp notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
      }
      return;
    }
    if (!dispatchPendingTroop())
    {
      dispatchResult(4003, true, null);
      logVerbose("handleGetPullTroopMsgNumResp notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
    }
  }
  
  private void storeGroupMsgRecords(ToServiceMsg request, SvcResponsePullGroupMsg pullResp, ArrayList groupMsgs, String selfUin, String logStr)
  {
    ArrayList records = new ArrayList();
    if (groupMsgs != null)
    {
      List memberCards = new ArrayList();
      for (stGroupMsgRecord groupMsg : (ArrayList<stGroupMsgRecord>)groupMsgs)
      {
        if (groupMsg != null)
        {
          logMsgTrace(logStr, groupMsg.lsMsgSeq, selfUin, String.valueOf(groupMsg.lGroupCode));
          memberCards.add(new String[] { String.valueOf(groupMsg.lSendUin), String.valueOf(groupMsg.lGroupCode), (String)pullResp.mGroupNick.get(String.valueOf(groupMsg.lSendUin)) });
          ArrayList marketFaces = new ArrayList();
          if ((groupMsg.vMarketFace != null) && (groupMsg.vMarketFace.size() > 0))
          {
            for (int i = 0; i < groupMsg.vMarketFace.size(); i++)
            {
              if (groupMsg.vMarketFace != null) {
                marketFaces.add(new PushNotifyPack.MarketFaceInfo(((MessageSvcPack.MarketFaceInfo)groupMsg.vMarketFace.get(i)).insertIdx, ((MessageSvcPack.MarketFaceInfo)groupMsg.vMarketFace.get(i)).marketFaceBuff));
              }
            }
          }
          ArrayList analysedRecords = analyseTroopMessage(new GroupMessageDecoder(this, groupMsg, Long.valueOf(selfUin).longValue()), groupMsg.cGroupType, marketFaces);
          if ((analysedRecords != null) && (analysedRecords.size() != 0))
          {
            removeDuplicateSeqMessages(analysedRecords);
            if (records != null) {
              filterTroopMessages(analysedRecords, records);
            }
          }
        }
      }
      storeMessageList(memberCards);
    }
    for (MessageRecord record : (ArrayList<MessageRecord>)records)
    {
      if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin()))) {
        record.issend = 2;
      }
      record.isread = true;
    }
    Collections.sort(records, this.msgComparator);
    Bundle context = request.extraData.getBundle("context");
    ArrayList addedRecords = new ArrayList();
    this.app.getMessageFacade().addPulledMessages(records, addedRecords, context, true, pullResp.lReturnBeginSeq, pullResp.lReturnEndSeq);
    downloadPicsForRecords(addedRecords);
  }
  
  private boolean pullNextTroopMsg(ToServiceMsg request, SvcResponsePullGroupMsg pullResp) {
    boolean pulled = false;
    String troopUin = request.extraData.getString("groupuin");

    long beginSeq = request.extraData.getLong("lBeginSeq");
    long returnBeginSeq = pullResp.lReturnBeginSeq;

    logVerbose("pullNextTroopMsg troopUin: " + troopUin + " msgStruct.cReplyCode: " + pullResp.cReplyCode + " lBeginSeq: " + beginSeq + " lEndSeq: " + request.extraData.getLong("lEndSeq") + " res.lReturnBeginSeq: " + returnBeginSeq + " res.lReturnEndSeq: " + pullResp.lReturnEndSeq + " msgStruct.vMsgs.size(): " + (pullResp.vMsgs == null ? 0 : pullResp.vMsgs.size()));

    if ((pullResp.vMsgs == null) || (pullResp.vMsgs.size() <= 0)) {
      return pulled;
    }
    this.messageCache.putGroupMsgs(pullResp.lGroupCode, pullResp.vMsgs);
    this.messageCache.putGroupNicks(pullResp.lGroupCode, pullResp.mGroupNick);
    if ((beginSeq <= returnBeginSeq - 1L) && (pullResp.lReturnBeginSeq <= pullResp.lReturnEndSeq)) {
      pulled = pullTroopMsgWithContext(troopUin, beginSeq, returnBeginSeq - 1L, request.extraData.getBoolean("isRefreshHead"), request.extraData.getBundle("context"), false);
    }
    return pulled;
  }

  private long collectGroupMsgs(ArrayList groupMsgs, ArrayList newMsgList, ArrayList compareMsgList, String troopCode, String selfUin, SvcResponsePullGroupMsg pullResp, String logStr)
  {
    ArrayList<Long> shareIds = new ArrayList();
    List memberCards = new ArrayList();
    long lastSeq = this.messageCache.getTroopLastSeq(troopCode);
    for (stGroupMsgRecord groupMsg : (ArrayList<stGroupMsgRecord>)groupMsgs)
    {
      if (groupMsg == null) {
        continue;
      }
      memberCards.add(new String[] { String.valueOf(groupMsg.lSendUin), String.valueOf(groupMsg.lGroupCode), (String)pullResp.mGroupNick.get(String.valueOf(groupMsg.lSendUin)) });
      logMsgTrace(logStr, groupMsg.lsMsgSeq, selfUin, String.valueOf(groupMsg.lGroupCode));
      ArrayList marketFaces = new ArrayList();
      ArrayList rawMarketFaces = groupMsg.vMarketFace;
      if (rawMarketFaces != null) {
        for (int i = 0; i < rawMarketFaces.size(); i++)
        {
          MessageSvcPack.MarketFaceInfo rawMarketFace = (MessageSvcPack.MarketFaceInfo)rawMarketFaces.get(i);
          if (rawMarketFace == null) {
            continue;
          }
          marketFaces.add(new PushNotifyPack.MarketFaceInfo(rawMarketFace.insertIdx, rawMarketFace.marketFaceBuff));
        }
      }
      ArrayList records = analyseTroopMessage(new GroupMessageDecoder(this, groupMsg, Long.valueOf(selfUin).longValue()), groupMsg.cGroupType, marketFaces);
      if ((records == null) || (records.size() == 0)) {
        continue;
      }
      removeDuplicateSeqMessages(records);
      compareMsgList.addAll(records);
      lastSeq = groupMsg.lsMsgSeq > lastSeq ? groupMsg.lsMsgSeq : lastSeq;
      if (groupMsg.uAppShareID > 0L) {
        shareIds.add(Long.valueOf(groupMsg.uAppShareID));
      }
    }
    storeMessageList(memberCards);
    if (compareMsgList != null) {
      filterTroopMessages(compareMsgList, newMsgList);
    }
    if (shareIds.size() > 0) {
      pushAppShareIds(shareIds);
    }
    return lastSeq;
  }

    private void initTroopMsgPull(ToServiceMsg toMsg, ArrayList msgList, SvcResponsePullGroupMsg resp, String selfUin, String logStr) {
        String troopCode = toMsg.extraData.getString("groupuin");
        ArrayList pendingMsgList = finishTroopMsgResponse(troopCode, selfUin);
        ArrayList newMsgList = new ArrayList();
        ArrayList compareMsgList = new ArrayList();
        long lastPullSeq = messageCache.getTroopLastSeq(troopCode);
        if (msgList != null) {
            lastPullSeq = collectGroupMsgs(msgList, newMsgList, compareMsgList, troopCode, selfUin, resp, logStr);
        }
        if ((pendingMsgList != null) && (pendingMsgList.size() > 0)) {
            ArrayList diffedMsgList = diffMessageRecords(compareMsgList, pendingMsgList);
            if ((diffedMsgList != null) && (diffedMsgList.size() > 0)) {
                newMsgList.addAll(diffedMsgList);

                for (MessageRecord msg : (ArrayList<MessageRecord>) diffedMsgList) {
                    if (msg.shmsgseq > lastPullSeq) {
                        lastPullSeq = msg.shmsgseq;
                    }
                }
            }
        }
        if ((resp.cReplyCode == 104) && (newMsgList.size() == 0)) {
            long reqEndSeq = toMsg.extraData.getLong("lEndSeq", 0L);
            QLog.d("MessageHandler", "initGetPullTroopMsg reply 104 !! reqEndSeq = " + reqEndSeq);
            messageCache.updateTroopEndSeq(troopCode, reqEndSeq);
        } else {
            boolean needNotifyNewMsg = false;
            boolean needNotifyNewTag = false;
            ArrayList notifyList;
            if (newMsgList.size() > 0) {
                Collections.sort(newMsgList, msgComparator);
                notifyList = new ArrayList();
                for (int i = newMsgList.size() - 1; i >= 0; --i) {
                    MessageRecord msg = (MessageRecord) newMsgList.get(i);
                    logVerbose("----------initGetPullTroopMsg update send message  mr.senderuin: " + msg.senderuin + " mr.msgtype: " + msg.msgtype + " mr.frienduin: " + msg.frienduin + " mr.shmsgseq: " + msg.shmsgseq + " mr.time:" + msg.time + " mr.msg: " + msg.getLogColorContent());
                    if ((msg.senderuin != null) && (msg.senderuin.equalsIgnoreCase(app.getCurrentAccountUin()))) {
                        MessageRecord sendRecord = app.getMessageFacade().findSendingMessage(msg.frienduin, 1, msg);
                        if (sendRecord != null) {
                            app.getMessageFacade().updateMsgSeqAndTime(msg.frienduin, 1, sendRecord.msgId, msg.shmsgseq, msg.time);
                            messageCache.setTroopLastSeq(troopCode, msg.shmsgseq);
                            continue;
                        }
                        boolean updated = false;
                        Iterator cameraMsgIter = ((AbstractMap) messageCache.getSendingMsgMap()).keySet().iterator();
                        while (cameraMsgIter.hasNext()) {
                            String seqKey = (String) cameraMsgIter.next();
                            boolean isCameraMatch;
                            if ((msg.msg != null) && (msg.msg.replaceAll("-", "").contains((CharSequence) messageCache.getSendingMsgMap().get(seqKey)))) {
                                isCameraMatch = true;
                            } else if (msg.msgtype == -3000) {
                                MsgBody actionBody = ActionMsgUtil.decode(msg.msg);
                                isCameraMatch = (actionBody.shareAppID > 0L) && (actionBody.msg.contains((CharSequence) messageCache.getSendingMsgMap().get(seqKey)));
                            } else {
                                isCameraMatch = false;
                            }
                            if (!isCameraMatch) {
                                continue;
                            }
                            // the second part of the key is the id of the locally sent message
                            String[] strArr = seqKey.split("-");
                            MessageRecord sendRecord2 = app.getMessageFacade().getMessageById(msg.frienduin, 1, Long.valueOf(strArr[1]).longValue());
                            if (sendRecord2 == null) {
                                continue;
                            }
                            app.getMessageFacade().updateMsgSeqAndTime(msg.frienduin, 1, sendRecord2.msgId, msg.shmsgseq, msg.time);
                            messageCache.removeSendingMsg(seqKey);
                            updated = true;
                            messageCache.setTroopLastSeq(troopCode, msg.shmsgseq);
                            break;
                        }
                        if (updated) {
                            continue;
                        }
                    }
                    notifyList.add(0, msg);
                }
                if (notifyList.size() > 0) {
                    Object[] lastReadStruct = messageCache.getTroopReadInfo(troopCode);
                    if (lastReadStruct != null) {
                        long readedSeq = (Long) lastReadStruct[0];
                        long lastSeq = (Long) lastReadStruct[1];
                        long unreadTopSeq = lastSeq - readedSeq;
                        int k = notifyList.size();
                        for (int i = 0; i < k; i++) {
                            if ((((MessageRecord) notifyList.get(i)).senderuin != null) && (((MessageRecord) notifyList.get(i)).senderuin.equalsIgnoreCase(app.getCurrentAccountUin()))) {
                                ((MessageRecord) notifyList.get(i)).isread = true;
                                ((MessageRecord) notifyList.get(i)).issend = 2;
                            }
                            if (readedSeq >= ((MessageRecord) notifyList.get(i)).shmsgseq) {
                                ((MessageRecord) notifyList.get(i)).isread = true;
                            }
                            boolean isGroupMsg = (((MessageRecord) notifyList.get(i)).shmsgseq > readedSeq) && (((MessageRecord) notifyList.get(i)).shmsgseq <= lastSeq) && (((MessageRecord) notifyList.get(i)).msgtype == -2006) && (unreadTopSeq > 0L);
                            if (isGroupMsg) {
                                unreadTopSeq -= 1L;
                            }
                        }
                        if (!app.getMessageFacade().containsMessages(troopCode, 1, notifyList, selfUin)) {
                            needNotifyNewTag = hasUnreadMessage(notifyList);
                            needNotifyNewMsg = storeMessageList(notifyList);
                            app.getMessageFacade().addMessages(notifyList, selfUin, needNotifyNewTag && app.isNotifyPromptEnabled());
                            app.getMessageFacade().setUnreadCount(troopCode, 1, (int) unreadTopSeq);
                        }
                    }
                }
            } else {
                notifyList = newMsgList;
            }
            if (lastPullSeq >= 0L) {
                QLog.d("MessageHandler", "groupMsgRecordHandle info.lGroupCode: " + troopCode + " info.lsMsgSeq: " + lastPullSeq);
                messageCache.setTroopLastSeq(troopCode, lastPullSeq);
            }
            if (needNotifyNewTag && (!needNotifyNewMsg || app.isNotifyPromptEnabled())) {
                reportResultDetailed("initGetPullTroopMsg", 1000, true, "1_" + troopCode, notifyList.size(), true);
            } else {
                notifyResult(1000, true, "1_" + troopCode);
            }
            downloadPicsForRecords(notifyList);
        }
    }

    private void handleGetPullTroopMsgResp(ToServiceMsg toMsg, FromServiceMsg fromMsg, SvcResponsePullGroupMsg resp) {
        if (resp == null) {
            dispatchServiceError(toMsg, fromMsg);
            return;
        }
        String logStr = (String) fromMsg.getAttribute("_tag_LOGSTR");
        String selfUin;
        if (toMsg.getUin() == null) {
            selfUin = this.app.getCurrentAccountUin();
        } else {
            selfUin = toMsg.getUin();
        }

        long grpcode = Long.valueOf(toMsg.extraData.getString("groupuin")).longValue();
        this.errorCount = 0;
        boolean isRefreshHead = toMsg.extraData.getBoolean("isRefreshHead", false);
        logVerbose("<<---handleGetPullTroopMsgResp message size: " + resp.vMsgs.size() + " troopUin: " + grpcode + " isRefreshHead: " + isRefreshHead);
        if (resp.cReplyCode != 0) {
            logDebugMsg("handleGetPullTroopMsgResp msgStruct.cReplyCode = " + (int) resp.cReplyCode + " troopUin: " + grpcode, " msgStruct :" + resp.toString());
        }
        if (pullNextTroopMsg(toMsg, resp)) {
            return;
        }
        ArrayList pendingMsgList = messageCache.getTroopPendingMsgs(grpcode);
        Map nickMap = messageCache.getTroopNickMap(grpcode);
        if ((resp.mGroupNick != null) && (nickMap != null)) {
            resp.mGroupNick.putAll(nickMap);
        }
        if (isRefreshHead) {
            try {
                this.storeGroupMsgRecords(toMsg, resp, pendingMsgList, selfUin, logStr);
            } catch (Exception error1) {
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgResp refreshTroopHead exception ! ", error1);
            }
        } else {
            try {
                this.initTroopMsgPull(toMsg, pendingMsgList, resp, selfUin, logStr);
            } catch (Exception error2) {
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgResp initGetPullTroopMsg exception ! ", error2);
            }
            if (!dispatchPendingTroop()) {
                if (((MessageHandler.isParallelMode) && (messageCache.isAllTroopMsgFinished())) || (!MessageHandler.isParallelMode)) {
                    logVerbose("handleGetPullTroopMsgResp notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
                    notifyResult(4003, true, (Object) null);
                }
            }
        }
        messageCache.removeTroopPendingMsgs(grpcode);
        messageCache.removeTroopNickMap(grpcode);
    }

    private void handleTroopMsgNumError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        int i = 0;
        String [] vGrupList = toServiceMsg.extraData.getStringArray("array_groupuin");
        this.lastMsgCount = 0;
        this.notifyResult(4003, false, (Object) null);
        while(i < vGrupList.length) {
            try {
                this.finishTroopMsgAndNotify(vGrupList[i], String.valueOf(toServiceMsg.getUin()), "handleGetPullTroopMsgNumError");
            }
            catch(Exception e) {
                e.printStackTrace();
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgNumError exception ! ", e);
            }
            ++i;
        }
    }

    private void retryTroopMsgNumError(ToServiceMsg toMsg, FromServiceMsg resp) {
        if (lastMsgCount < 3) {
            pullTroopMsgNumberByType(toMsg.extraData.getInt("mask_type", 1));
            ++this.lastMsgCount;
            return;
        } else {
            this.app.requestMonitor.onRetryExhausted();
            this.handleTroopMsgNumError(toMsg, resp);
            return;
        }
    }

    private void handleTroopMsgError(ToServiceMsg toServiceMsg, FromServiceMsg fromResp) {
        if (toServiceMsg.extraData.getBoolean("isRefreshHead", false)) {
            Bundle context = toServiceMsg.extraData.getBundle("context");
            this.app.getMessageFacade().refreshHeadComplete(null, null, context, false);
        }
        else {
            String troopUin = toServiceMsg.extraData.getString("groupuin");
            this.errorCount = 0;
            try {
                this.finishTroopMsgAndNotify(troopUin, String.valueOf(toServiceMsg.getUin()), "handleGetPullTroopMsgError");
            }
            catch(Exception e) {
                e.printStackTrace();
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgError exception ! ", e);
            }

            if (!this.dispatchPendingTroop()) {
                if(MessageHandler.isParallelMode && this.messageCache.isAllTroopMsgFinished() || !MessageHandler.isParallelMode){
                    this.logVerbose("handleGetPullTroopMsgError notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
                    this.notifyResult(4003, false, (Object) null);
                }
            }
        }

        QLog.d("MessageHandler", "getPullTroopMsg failed,seqGetRoamTroopPacketListMap is:" + this.pendingRetries);
    }

    private void handleTroopMsgTimeout(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        String troopUin = toMsg.extraData.getString("groupuin");
        QLog.w("MessageHandler", "<<---handleGetPullTroopMsgTimeOut retryGetTroopMsgCount.get(" + troopUin + "):" + this.errorCount);
        if (this.errorCount < 1) {
            ++this.errorCount;
            this.pullGroupMsgBySeq(troopUin);
            return;
        } else {
            this.lastMsgCount = 0;
            this.handleTroopMsgError(toMsg, fromMsg);
            return;
        }
    }

    private void handleDiscMsgNumError(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        String[] vDiscList = toMsg.extraData.getStringArray("vConfUin");
        String myuin = String.valueOf(toMsg.getUin());
        this.logVerbose("handleGetPullDiscussionMsgNumError size = " + (vDiscList == null ? 0 : vDiscList.length));
        this.discNumErrorCount = 0;
        if (vDiscList != null) {
            int j = 0;
            while (j < vDiscList.length) {
                try {
                    this.finishDiscMsgResponse(vDiscList[j], "handleGetPullDiscussionMsgNumError");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgNumError exception ! ", e1);
                }

                ++j;
            }

            this.messageCache.markDiscussionsPulled(vDiscList);
            this.handleDiscussionMsgNumFinish(myuin);
        }

        this.notifyResult(4002, false, (Object) null);
    }

    private void retryDiscMsgNumError(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        if (discNumErrorCount < 1) {
            discNumErrorCount += 1;
            requestDiscussionMsgNum();
        } else {
            this.lastMsgCount = 0;
            this.handleDiscMsgNumError(toMsg, fromMsg);
        }
    }

    private void handleDiscMsgError(ToServiceMsg toServiceMsg, FromServiceMsg fromMsg) {
        if (toServiceMsg.extraData.getBoolean("isRefreshHead", false)) {
            Bundle context = toServiceMsg.extraData.getBundle("context");
            this.app.getMessageFacade().refreshHeadComplete(null, null, context, false);
        } else {
            Long lDisUin = toServiceMsg.extraData.getLong("lDisUin");
            this.sendState = 0;
            try {
                this.finishDiscMsgResponse(String.valueOf(lDisUin), "handleGetPullDiscussionMsgError");
            } catch (Exception e) {
                e.printStackTrace();
                QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgError exception ! ", e);
            }

            if (!this.pullNextDiscussionMsg()) {
                if ((MessageHandler.isParallelMode && this.messageCache.isAllDiscussionMsgFinished()) || !MessageHandler.isParallelMode) {
                    notifyResult(4002, false, (Object) null);
                }
            }
        }

        QLog.d("MessageHandler", "getPullDiscussionMsg failed,seqGetRoamDiscPacketListMap is:" + this.extraMap);
    }

    private void finishDiscMsgResponse(String discUin, String from) {
        ArrayList discMsgCopy;
        QLog.d("MessageHandler", 2, "handleDiscMsgResponseFinishAndNotify uin = " + discUin);

        this.messageCache.setDiscussionPullFinished(discUin, true);
        ArrayList discMsgList = this.messageCache.getDiscussionPendingMsgs(discUin);
        if ((discMsgList != null) && (discMsgList.isEmpty() == false)) {
            discMsgCopy = new ArrayList(discMsgList);

            this.messageCache.removeDiscussionPendingMsgs("" + discUin);
            long maxSeq = 0L;
            for (MessageRecord msg : (ArrayList<MessageRecord>) discMsgCopy) {
                maxSeq = msg.shmsgseq > maxSeq ? msg.shmsgseq : maxSeq;
            }
            this.app.getMessageFacade().addMessages(
                    discMsgCopy, this.app.getCurrentAccountUin(), this.app.isNotifyPromptEnabled());
            this.messageCache.setDiscussionLastSeq(discUin, maxSeq);

            this.reportResultDetailed(from, 1000, true, "2_" + discUin, discMsgCopy.size(), true);
        }
    }

    private void retryDiscMsgPull(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        if (sendState < 1) {
            sendState += 1;

            long lDisUin = toMsg.extraData.getLong("lDisUin");
            long lBeginSeq = toMsg.extraData.getLong("lBeginSeq");
            long lEndSeq = toMsg.extraData.getLong("lEndSeq");
            boolean isChat = toMsg.extraData.getBoolean("lIsChat");

            pullDiscussionMsg(lDisUin, lBeginSeq, lEndSeq, isChat, true);
            return;
        } else {
            this.lastMsgCount = 0;

            this.handleDiscMsgError(toMsg, fromMsg);
        }
    }

    public void requestOpenId(String appId) {
        if (this.getOpenId(appId) == null) {
            QLog.d("openid", "get openid key = " + appId);
            AccountManager accountManager = (AccountManager) this.app.getManager("account.manager");

            HashMap mapCust = new HashMap();
            RequestCustomSig customSig = new RequestCustomSig();
            customSig.ulCustumFlag = 8192L;
            customSig.ulSType = 1L;
            customSig.reserved = new byte[0];
            mapCust.put("RequestCustomSig", customSig);
            mapCust.put("OpenAppid", appId);
            accountManager.requestCustomSig(mapCust, new OpenIdRequestCallback(this, appId));
        }
    }

    public final void notifyMsgSync() {
        this.reportResult(2002, true, null, false);
    }

    public QQAppInterface getAppInterface() {
        return this.app;
    }

    public MessageCache getMessageCache() {
        return this.messageCache;
    }

    private void notifySvipHandler(int type) {
        ((SVIPHandler) this.app.getBusinessHandler(QQAppInterface.SVIP_HANDLER)).updateVipType(type);
    }

    private void handleC2CMessageRespPb(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data) {
        logVerbose("<PbGetMsg><R><---handleGetC2CMessageResp_PB");

        msg_svc.PbGetMsgResp pbResp;
        try {
            QLog.d("printPBuffer", HexUtil.bytes2HexStr((byte[]) data));
            pbResp = msg_svc.PbGetMsgResp.parseFrom((byte[]) data);
        } catch (Exception e) {
            QLog.e("MessageHandler", "<---handleGetC2CMessageResp_PB : decode pb:", e);
            pbResp = null;
        }
        if ((pbResp == null) || (!pbResp.hasResult()) || (pbResp.getResult() != 0)) {
            dispatchServiceError(toMsg, fromMsg);
            return;
        }
        logVerbose("<---handleGetC2CMessageResp_PB ssoSeq:" + toMsg.getRequestSsoSeq() + " msgStruct.cReplyCode: " + pbResp.getResult() + ",hasSyncCookie:" + pbResp.hasSyncCookie());

        long myUin = fromMsg.getUin() == null ? Long.valueOf(app.getAccount()) : Long.valueOf(fromMsg.getUin());
        byte[] syncCookie;
        if (pbResp.hasSyncCookie()) {
            syncCookie = pbResp.getSyncCookie().toByteArray();
        } else {
            syncCookie = null;
        }
        List uinPairMsgs = pbResp.getUinPairMsgs();
        ArrayList messageList = new ArrayList();
        retryCount3 = 0;
        int cSyncFlag;
        if (pbResp.hasSyncFlag()) {
            cSyncFlag = pbResp.getSyncFlag();
        } else {
            cSyncFlag = 2;
        }
        byte onlineSyncFlag = toMsg.extraData.getByte("onlineSyncFlag");
        boolean needNotification = toMsg.extraData.getBoolean("needNofityConversation", true);
        boolean isOnline = onlineSyncFlag > 0;
        boolean isPullRoam = !isOnline;

        logVerbose("<---handleGetC2CMessageResp_PB: channelType: 0cSyncFlag:" + cSyncFlag + ",isPullRoam:" + isPullRoam + ",uinPairMsg size:" + uinPairMsgs.size());

        byte channelType2;
        if (cSyncFlag < 2) {
            channelType2 = (byte) 1;
        } else {
            channelType2 = (byte) 0;
        }
        Set pkgUinSet = new HashSet();

        for (int msgIdx = 0; msgIdx < uinPairMsgs.size(); ++msgIdx) {
            msg_comm.UinPairMsg pkg = (msg_comm.UinPairMsg) uinPairMsgs.get(msgIdx);
            long pkgPeerUin = pkg.getPeerUin();
            long lastReadTime = pkg.getLastReadTime() & 0xffffffffL;
            List pkgMsgList = pkg.getMsgs();
            if ((pkgMsgList != null) && (pkgMsgList.size() > 0)) {
                QLog.d("MessageHandler", 2, "<---handleGetC2CMessageResp pkgPeerUin:" + pkgPeerUin + ",msgList size:" + pkgMsgList.size());

                Collections.sort(pkgMsgList, new MsgSeqComparator(this));
                refreshFriendStatus(((msg_comm.Msg) pkgMsgList.get(0)).getMsgHead().getFromUin());

                boolean pkgTopValid;
                if (pkg.hasMsgCompleted() && pkg.getMsgCompleted() != 0)
                    pkgTopValid = true;
                else
                    pkgTopValid = false;

                this.logVerbose("<---handleGetC2CMessageResp pkgPeerUin:" + pkgPeerUin + "msgList size: " + pkgMsgList.size() + ",uMsgCompleted:" + pkgTopValid + ",lastReadTime:" + lastReadTime);
                try {
                    pkgPeerUin = this.decodeC2CMessagePackage(pkgPeerUin, pkg, lastReadTime, pkgTopValid, isPullRoam);
                } catch (Exception error1) {
                    QLog.e("MessageHandler", 2, "decodeC2CMessagePackage error " + error1, error1);
                    continue;
                }
                if (!pkgTopValid) {
                    this.messageCache.setPeerPullTime(pkgPeerUin, ((msg_comm.Msg) pkgMsgList.get(0)).getMsgHead().getMsgSeq(), 0L);
                }
            }

            if (isPullRoam) {
                QLog.d("MessageHandler", 2, "update c2c unread , pkguin=" + pkgPeerUin);
                Message unreadMsg = new Message();
                unreadMsg.what = 1;
                Bundle unreadData = new Bundle();
                unreadData.putLong("update_unread_time", lastReadTime);
                unreadData.putLong("update_unread_uin", pkgPeerUin);
                unreadMsg.setData(unreadData);
                this.getWorkerHandler().sendMessage(unreadMsg);
            }
            pkgUinSet.add(String.valueOf(pkgPeerUin));
        }

        if (isPullRoam && this.app.getMessageFacade().latestMessages != null) {
            for (QQMessageFacade.Message facadeMsg : new HashSet<>(this.app.getMessageFacade().latestMessages.values())) {
                if (facadeMsg.frienduin != null && !pkgUinSet.contains(facadeMsg.frienduin)
                        && ((facadeMsg.istroop == 0) || (facadeMsg.istroop == 1005) || (facadeMsg.istroop == 1000) || (facadeMsg.istroop == 1007) || (facadeMsg.istroop == 1008))
                        && facadeMsg.unReadNum > 0) {
                    QLog.d("MessageHandler", 2, "update c2c unread , frienduin=" + facadeMsg.frienduin);
                    long friendUin;
                    try {
                        friendUin = Long.valueOf(facadeMsg.frienduin);
                        if (friendUin <= 10000L) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    Message unreadMsg = new Message();
                    unreadMsg.what = 1;
                    Bundle unreadData = new Bundle();
                    unreadData.putLong("update_unread_time", Long.MAX_VALUE);
                    unreadData.putLong("update_unread_uin", friendUin);
                    unreadMsg.setData(unreadData);
                    this.getWorkerHandler().sendMessage(unreadMsg);
                }
            }
        }
        this.messageCache.setSyncCookie(syncCookie);
        this.setGettingFlag(false);
        boolean syncContinue = false;
        if (isPullRoam && this.hasNewMsg()) {
            syncContinue = true;
        }

        if(channelType2 > 0) {
            this.getC2CMessagePb(channelType2, syncCookie, cSyncFlag, isPullRoam, needNotification, syncContinue);
        }
        else {
            QLog.d("MessageHandler", "<---handleGetC2CMessageResp_PB final resp of getC2CMesg");
            if(this.hasNewMsg()) {
                QLog.d("MessageHandler", "<---handleGetC2CMessageResp_PB handleMsgNew()");
                this.syncMessages(false);
            }

            ArrayList finalMsgList = this.finishC2cResponse();
            if((finalMsgList != null) && (finalMsgList.size() > 0)) {
                for (MessageRecord record : (ArrayList<MessageRecord>) finalMsgList) {
                    if(!this.isDuplicateRecord(record)) {
                        messageList.add(record);
                    }
                }
            }

            if(messageList.size() > 0) {
                this.app.getMessageFacade().addMessages(messageList, String.valueOf(myUin), this.hasUnreadMessage(messageList) && this.app.isNotifyPromptEnabled());
                if(this.hasUnreadMessage(messageList)) {
                    this.reportResultDetailed("handleGetC2CMessageResp_PB", 1000, true, null, messageList.size(), true);
                }
                else {
                    this.notifyResult(1000, true, (Object) null);
                }
                this.notifyResult(4001, true, (Object) null);
                this.downloadPicsForRecords(messageList);
            }
            else {
                this.notifyResult(4001, true, (Object) null);
            }
        }
    }

    private HashMap dataMap;

    private byte displayModeDefault;

    private byte displayModeExtra;

    private String lastFriendUin;

    private Map cacheMap;

    private int[] retryIntervals;

    private int maxSeqRetryCount;

    private int displayLimit;

    private int currentSeq;
    
    /**
     * Decodes one peer's message package into records, stores them and notifies the UI. It returns
     * the peer uin used as the message key.
     */
    private long decodeC2CMessagePackage(long friendUin, msg_comm.UinPairMsg msgInfo, long a3RecTime, boolean c2cNewMsg, boolean c2cOnlineMsg) {
        logVerbose("<---decodeC2CMessagePackage");
        long pukFriendUin = 0L;
        ArrayList msgRecords = new ArrayList();
        ArrayList inMsgLst = new ArrayList();
        String selfUin = this.messageStore.getSelfUin();
        List msgList = msgInfo.getMsgList();
        // An empty or missing list returns the given uin unchanged and touches no cache.
        if ((msgList == null) || (msgList.size() <= 0)) return friendUin;
        QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgList size:" + msgList.size());

        ArrayList outMsgLst = new ArrayList();
        // Keeps the first copy of each sender/seq/uid triple. Messages without a head are dropped
        // here as well.
        filterDuplicateMsgs(msgList, outMsgLst);

        long lastMsgBubbleID = -1L;
        for (int i = 0; i < outMsgLst.size(); ++i) {
            MessageRecord uMessageRecord;
            msg_comm.Msg oneMsg = (msg_comm.Msg)outMsgLst.get(i);
            msg_comm.MsgHead msgHead = oneMsg.getHead();
            if (!oneMsg.hasHead()) {
                QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msg doesn't has msgHead.");
                continue;
            }

            // The 32-bit sequence is cut to a signed 16-bit short, so 70000 becomes 4464 and 40000
            // becomes -25536.
            short shortSeq = (short)msgHead.getUint32Seq();
            long toUin = msgHead.getToUin();
            long senderUin = msgHead.getSenderUin();
            long msgTime = msgHead.getMsgTime();
            long msgUid = msgHead.getMsgUid();

            // A message counts as read, and as roamed, when its time is not later than the
            // last-read time passed in.
            boolean isReaded = msgTime <= a3RecTime;
            boolean isReaded4Dataline = isReaded;
            boolean isRoamMsg = isReaded;
            // This is recomputed for every message, so the value left after the loop belongs to
            // the last message that got this far.
            pukFriendUin = getPkgFriendUin(senderUin, toUin, msgInfo.getLastRead());

            long vipBubbleID = getVipBubbleID(oneMsg, String.valueOf(pukFriendUin));

            boolean isSend = String.valueOf(senderUin).equals(selfUin);
            // Messages sent by this account are always stored as read.
            if (isSend) {
                isRoamMsg = isReaded = true;
            }

            logVerbose("<---decodeC2CMessagePackage:defore decode msgBody: msgTime:" + msgTime + ",shortSeq:" + 
                    shortSeq + ",uint32Seq:" + msgHead.getUint32Seq() + ",msgUid:" + msgUid + ",toUin:" + 
                    toUin + ",senderUin:" + senderUin + ",friendUin:" + pukFriendUin + ",lastReadTime:" + 
                    a3RecTime + ",isReaded:" + isReaded + ",isRoamMsg:" + isRoamMsg + ",isReaded4DataLine:" + 
                    isReaded4Dataline);

            if (!oneMsg.hasBody()) {
                QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msg doesn't has the msg body.");
                continue;
            }
            QLog.d(TAG, "speciallog_msguid <<receive>> " + (short)oneMsg.getHead().getUint32Seq() + ",uint32Seq:" + msgHead.getUint32Seq() + ",msgUid:" + msgUid);
            if (oneMsg.getBody().hasRichText()) {
                im_msg_body.RichText richText = oneMsg.getBody().getRichText();
                if (richText.hasText() && (richText.getText().hasRandom())) {
                    QLog.d(TAG, "speciallog_msguid <<receive>> sendBuddyMessage_PB: random_seq: seq:" + (short)oneMsg.getHead().getUint32Seq() + ",uint32Seq:" + msgHead.getUint32Seq() + ",random:" + richText.getText().getRandom() + ",msgUid:" + msgUid);
                }
            }
            long delTime = getMessageCache().getDelTime(String.valueOf(pukFriendUin), 0);
            // Messages at or before the conversation's delete time are skipped only when they are
            // already read and this is an online push.
            if ((msgTime <= delTime) && (isReaded) && (c2cOnlineMsg)) {
                QLog.d(TAG, "filter msg by del time delTime = " + delTime + ", msgTime = " + msgTime);
                continue;
            }
            int type = msgHead.getMsgType();
            ArrayList msgContentsList = new ArrayList();

            logVerbose("<---decodeC2CMessagePackage: msgType:" + type + ",hasTemp:" + msgHead.hasTemp() + ",hasShare:" + oneMsg.hasShareInfo());
            C2CTempInfo tempInfo;
            long recordFriendUin = pukFriendUin;
            int uinType = 0;
            int extraFlag = 0;
            // Temp sessions are routed by ft. For 1000 and 1007 the temp uin replaces the sender.
            // For -1 or any other ft no content is produced, so the message yields no record.
            if ((type == 140) || (type == 141) || (msgHead.hasTemp())) {
                tempInfo = getC2CTempInfo(oneMsg);
                if (tempInfo != null) {
                    logVerbose("<---decodeC2CMsgPkg_Temp: ft:" + tempInfo.uinType + ",uin:" + tempInfo.groupUin + ",groupCode:" + tempInfo.groupCode);
                    switch (tempInfo.uinType) {
                    case 1008:
                        uinType = tempInfo.uinType;
                        decodeC2CPubAccountTempMsg(msgContentsList, oneMsg, senderUin, pukFriendUin, c2cOnlineMsg);
                        break;
                    case 1000:
                    case 1007:
                        senderUin = tempInfo.groupUin;
                        uinType = tempInfo.uinType;
                        decodeC2CTempMsg(msgContentsList, oneMsg);
                        break;
                    case 1005:
                        uinType = tempInfo.uinType;
                        decodeC2CWpaTempMsg(msgContentsList, senderUin, pukFriendUin, oneMsg, c2cOnlineMsg);
                        break;
                    case -1:
                        break;
                    }
                }
            } else if (oneMsg.hasShareInfo()){
                // Share info is checked before the buddy command path, so a shared message never
                // reaches the command switch.
                decodeAppShareMsg(msgContentsList, oneMsg, inMsgLst);
            } else if ((isBuddyMsgType(type)) && (msgHead.hasC2CCmd())) {
                int cmd = oneMsg.getHead().getCmd();
                logVerbose("<---decodeC2CMessagePackage: buddy msg: cmd:" + cmd);
                
                switch (cmd) {
                case 169:
                case 241:
                case 242:
                case 243:
                    boolean isFromMe = String.valueOf(senderUin).equals(selfUin);
                    decodeC2COfflineFileMsg(msgContentsList, cmd, oneMsg, pukFriendUin, isReaded, c2cOnlineMsg, isFromMe);
                    break;
                case 11:
                    decodeC2CMsgPkgBuddy(msgContentsList, oneMsg, pukFriendUin, c2cOnlineMsg, isReaded);
                    break;
                case 193:
                    decodeC2CMsgPkgSecretFileMsg(msgContentsList, oneMsg);
                    break;
                // Unknown commands produce no content and therefore no record.
                default:
                    break;
                }

            } else if (type == 208) {
                decodeC2CPttMsg(msgContentsList, oneMsg, pukFriendUin, isReaded);
            } else if (SystemMsg.isSystemMessage(type)) {
                // System messages are filed under the fixed peer 9998 instead of the real sender.
                recordFriendUin = 9998L;
                decodeC2CAddFriendMsg(msgContentsList, oneMsg, isReaded, isSend);
            } else if (SystemMsg.isTroopSystemMessage(type)) {
                recordFriendUin = 9998L;
                decodeC2CGroupSysMsg(msgContentsList, oneMsg, isReaded, isSend);
                // Only troop system messages get this extra flag, and it is applied after record
                // creation only when it is nonzero.
                extraFlag = 32769;
            } else if (type == 528) {
                decodeC2CMsgType0x210(msgContentsList, oneMsg, isReaded4Dataline);
            } else if (type == MSG_TYPE_PC_WINYUN_TRANS_FILE) {
                decodeC2COnlineFileMsg(oneMsg, String.valueOf(senderUin), isReaded);
            } else {
                logVerbose("<---decodeC2CMessagePackage: msg type that not support yet: type:" + type + ",hasC2CCmd:" + msgHead.hasC2CCmd());
            }

            for (Iterator it = msgContentsList.iterator(); it.hasNext();) {
                C2CMsgContent uC2CMsgContent = (C2CMsgContent)it.next();
                QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgContent:" + uC2CMsgContent.toString());
                if (uC2CMsgContent.msgType == -3006){
                    QLog.d(TAG, "<---decodeC2CMessagePackage: is PublicAccount mr...");
                    uMessageRecord = new PubAccountMessageRecord();
                    if (null != uC2CMsgContent.data){
                    	QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data is not null coming start....");
                    	if (uC2CMsgContent.data instanceof PAMessage) {
                    		QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data is PAMessage....");
                    	}else {
							QLog.e(TAG,"<---decodeC2CMessagePackage: publicAccount data is not  PAMessage....error happen");
						}
                    	// Cast or serialization failures are only logged. The record is still
                    	// built, with the failed field left unset.
                    	try {
							((PubAccountMessageRecord)uMessageRecord).mPAMessage = (PAMessage)uC2CMsgContent.data;
						} catch (Exception e) {
							QLog.e(TAG,"<---decodeC2CMessagePackage: publicAccount data ((PubAccountMessageRecord)uMessageRecord).mPAMessage = (PAMessage)uC2CMsgContent.data;  .error happen");
							e.printStackTrace();
						}
						QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data start make msgData to PAmessageData....");
						try {
							uMessageRecord.msgData = PAMessageUtil.toByteArray((PAMessage)uC2CMsgContent.data);
						} catch (Exception e) {
							QLog.e(TAG,"<---decodeC2CMessagePackage: publicAccount data uMessageRecord.msgData = ((PAMessage)uC2CMsgContent.data).toByteArray();   .error happen");
							e.printStackTrace();
						}
                    	QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data is not null coming end....");
                    }
                }else if(uC2CMsgContent.msgType == -2039){
                    uMessageRecord = new MessageForApollo();
                    uMessageRecord.msgData = (byte[]) uC2CMsgContent.data;
                    ((MessageForApollo) uMessageRecord).parse();
                }else if(uC2CMsgContent.msgType == -2007){
                    uMessageRecord = new MarketFaceMessageRecord();
                    ((MarketFaceMessageRecord)uMessageRecord).mMarkFaceMessage = (MarkFaceMessage)uC2CMsgContent.data;
                    // If serializing the face fails, msgData keeps its default and the record is
                    // still added.
                    try {
						uMessageRecord.msgData = MessagePkgUtils.getBytesFromObject((MarkFaceMessage)uC2CMsgContent.data);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }else{
                	uMessageRecord = new MessageRecord();
                }
                
                uMessageRecord.selfuin = selfUin;
                uMessageRecord.frienduin = String.valueOf(recordFriendUin);
                uMessageRecord.senderuin = String.valueOf(senderUin);
                uMessageRecord.shmsgseq = shortSeq;
                uMessageRecord.msgUid = msgUid;
                uMessageRecord.time = msgTime;
                uMessageRecord.istroop = uinType;
                uMessageRecord.msg = uC2CMsgContent.content;
                uMessageRecord.msgtype = uC2CMsgContent.msgType;
                if (isSend) {
                    uMessageRecord.issend = 2;
                    uMessageRecord.isread = true;
                }
                else {
                    uMessageRecord.isread = isReaded;
                }
                if (extraFlag != 0) {
                    uMessageRecord.extraflag = extraFlag;
                }
                QLog.d(TAG, "<---decodeC2CMessagePackage:vipBubbleID:" + vipBubbleID + ",lastMsgBubbleID:" + lastMsgBubbleID);
                // Bubble rules: an ID found in the message wins. Otherwise type -2002 takes the
                // previous message's ID in this package, or a new one from the accost cache if
                // there is none yet. Every other type gets 0.
                if(vipBubbleID != -1){
                	uMessageRecord.vipBubbleID = vipBubbleID;
                }else{
                	if(uMessageRecord.msgtype == -2002){
                		if(lastMsgBubbleID != -1){
                			uMessageRecord.vipBubbleID = lastMsgBubbleID;
                		}else{
                			vipBubbleID = this.messageStore.getAccostCache().insertBlackList(String.valueOf(recordFriendUin));
                			uMessageRecord.vipBubbleID = vipBubbleID;
                		}
                	}else{
                		uMessageRecord.vipBubbleID = 0;
                	}
                }
                logVerbose("<---decodeC2CMessagePackage: uMessageRecord:" + uMessageRecord.toString());

                // Records already known to the store are not added again.
                if (!isDuplicateRecord(uMessageRecord)) {
                    msgRecords.add(uMessageRecord);
                }
            }
            // This runs after all contents of the message, so an ID fetched at the -2002 branch
            // also carries over to later messages in the package.
            if (vipBubbleID != -1L) {
                lastMsgBubbleID = vipBubbleID;
            }
        }

        logVerbose("<---decodeC2CMessagePackage:decode msg finished, msgRecords size:" + msgRecords.size());

        // The caller's uin is kept unless a positive peer uin was derived.
        if (pukFriendUin > 0L) friendUin = pukFriendUin;
        if (msgRecords.size() > 0) {
            // Unread state is read before storing, and the cache is filled before the store and
            // the recent list, which all see the same record list.
            this.app.getMessageFacade().addMessagesToCache(String.valueOf(friendUin), 0, msgRecords, c2cNewMsg);

            boolean hasUnread = hasUnreadMessage(msgRecords);

            boolean isStoreOK = storeMessageList(msgRecords);

            // The recent list is told about unread messages only while online.
            this.app.getMessageFacade().addMessages(msgRecords, String.valueOf(selfUin), hasUnread && this.app.isLogin());

            notifyUIAfterDecode(msgRecords, friendUin, c2cOnlineMsg, hasUnread, isStoreOK);

            // This must run before updateMessageKey below, because it relies on the key not
            // existing yet for this friend. The timing log fires at most once per handler, while
            // firstC2CMsgPending is true.
            if ((!this.messageCache.hasMessageKey(String.valueOf(friendUin), 0)) && (this.firstC2CMsgPending)) {
                this.firstC2CMsgPending = false;
                QLog.i("InitCost", "First C2C msg at:" + (System.currentTimeMillis() - QQInitHandler.totalTime) + " ms");
            }

            downloadPicsForRecords(msgRecords);

            // Secret-file pictures are fetched only on network type 1 or on 3G/4G.
            if ((NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) || (NetworkUtil.is3Gor4G(BaseApplication.getContext()))) {
                for (MessageRecord uMessageRecord : (ArrayList<MessageRecord>) msgRecords) {
                    if (-2008 == uMessageRecord.msgtype) {
                        downloadSecretfilePic(uMessageRecord);
                    }

                }

            }

        }

        // The key is marked even when every message was filtered out. It is not marked when the
        // package list is empty, because the method returned earlier.
        this.messageCache.updateMessageKey(String.valueOf(friendUin), 0, true);
        return friendUin;
    }
    
    /**
     * Output keeps input order. An empty input gives an empty output.
     */
    private void filterDuplicateMsgs(List inList, List outList) {
        QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgFilter_OnePkg : inList size:" + inList.size());

        Set bufs = new HashSet();
        for (msg_comm.Msg msg : (List<msg_comm.Msg>)inList) {
            if (msg.hasHead()) {
                String key = "key_" + msg.getHead().getSenderUin() + "_" + msg.getHead().getUint32Seq() + "_" + msg.getHead().getMsgUid();

                if (bufs.contains(key)) {
                    QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgFilter_OnePkg : duplicated msg_comm.Msg pkg." + key);
                } else {
                    bufs.add(key);
                    outList.add(msg);
                    continue;
                }
            }
        }

        QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgFilter_OnePkg : outList size:" + outList.size());
    }
    
    private boolean isBuddyMsgType(int msgType) {
        return ((msgType == 9) || (msgType == 10) || (msgType == 31) || (msgType == 79) || (msgType == 97) || (msgType == 120) || (msgType == 132) || (msgType == 133) || (msgType == 166) || (msgType == 167));
    }
    
    private void notifyUIAfterDecode(ArrayList msgInfo, long friendUin, boolean isOnlineMsg, boolean isUnread, boolean storeRet) {
        QLog.d(TAG, 2, "<---decodeC2CMessagePackage:notifyUIAfterDecodeC2CMsgPkg");
        if ((msgInfo != null) && (msgInfo.size() > 0)) {
            // A detailed report goes out for unread messages when storing failed or the client is
            // online. Otherwise a plain 1000 result is sent. An empty list sends nothing.
            if ((isUnread) && ((!storeRet) || (this.app.isLogin())))
                reportResultDetailed("handleGetBuddyMessageResp", 1000, true, String.valueOf(friendUin), msgInfo.size(), true);
            else
                notifyResult(1000, true, String.valueOf(friendUin));
        }
    }
    
    /**
     * @param senderUin Msg发送的uid
     * @param toUin Msg发送到uid
     */
    private long getPkgFriendUin(long senderUin, long toUin, long lastReadTime) {
        // The peer is whichever side is not this account. If sender and receiver are both this
        // account, the receiver is returned.
        long pukFriendUin = 0L;
        String selfUin = this.app.getCurrentAccountUin();

        if (String.valueOf(senderUin).equals(selfUin)) {
            pukFriendUin = toUin;
        } else if (String.valueOf(toUin).equals(selfUin))
            pukFriendUin = senderUin;
        else {
            QLog.e(TAG, "<---decodeC2CMessagePackage: neither fromUin nor toUin is selfUin.use peerUin instead.");
            // When neither side is this account, the third argument is returned as the peer uin
            // unchanged.
            pukFriendUin = lastReadTime;
        }

        QLog.d(TAG, "<---decodeC2CMessagePackage: getPkgFriendUin:friendUin:" + pukFriendUin);
        return pukFriendUin;
    }
    
    private void decodeAppShareMsg(List resultMsgs, msg_comm.Msg msg, ArrayList inMsgLst) {
        msg_comm.AppShareInfo shareInfo = msg.getShareInfo();
        if (msg.hasShareInfo()) {
            int appID = shareInfo.getAppId();
            AppShareID appShareID = AppShareIDUtil.decodeAppShareID(shareInfo.getData());
            logVerbose("<--decodeC2CMsgPkg_AppShared appShareID:" + appShareID.toString());
            EntityManager em = this.app.getEntityManagerFactory().createEntityManager();
            AppShareID appInfo = (AppShareID)em.find(AppShareID.class, "strPkgName=?", new String[] { appShareID.strPkgName });//strPkgName为appid
            if (appInfo == null) {
                em.persist(appShareID);
                QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared Persist DB appid = " + appShareID.strPkgName);
            } else if ((appShareID.uiNewVer != appInfo.uiNewVer) || (Math.abs(appInfo.updateTime - appShareID.updateTime) > 86400000L)) {
            	//app升级，或者超过更新时间
                em.remove(appInfo);
                em.persist(appShareID);
                QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared Update DB appid = " + appShareID.strPkgName);
            } else {
                QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared Not need update DB appid = " + appShareID.strPkgName);
            }
            // The cache is refreshed with the incoming entry even when the database row was left
            // as it was.
            this.messageCache.putAppShareID(appShareID.strPkgName, appShareID);

            if ((msg.hasBody()) && (msg.getBody().hasRichText())) {
                im_msg_body.RichText richText = msg.getBody().getRichText();
                List elems = richText.getElems();
                boolean hasText = false;
                boolean hasPic = false;
                String actionUrl = null;
                String picPath = lastUin;
                im_msg_body.Text text = null;
                im_msg_body.NotOnlineImage pic = null;
                for (Iterator it = elems.iterator(); it.hasNext();) {
                    im_msg_body.Elem elem = (im_msg_body.Elem)it.next();
                    boolean hasText_pre = elem.hasText();
                    boolean hasPic_pre = elem.hasNotOnlineImage();
                    hasPic |= hasPic_pre;
                    hasText |= hasText_pre;
                    QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared hasText:" + hasText_pre + ",hasNotOnlineImage:" + hasPic_pre);

                    // An element with both an image and text is handled as an image only. Later
                    // elements overwrite earlier ones.
                    if (hasPic_pre) {
                        pic = elem.getNotOnlineImage();
                        final int picMagic = pic.getImageType();
                        String path = null;
                        if (pic.hasServerPath()) {
                            path = pic.getServerPath().toStringUtf8();
                            QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared: serverPath:" + path);
                        }
                        if (path != null) {
                            picPath = TransfileUtile.makeTransFileProtocolData(path, picMagic, 1, false, path);
                            QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared: content:" + picPath);
                        }
                    } else if (hasText_pre) {
                        text = elem.getText();
                        actionUrl = elem.getText().getText().toStringUtf8();
                        QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared actionUrl-1:" + elem.getText().getText().toStringUtf8());
                        QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared actionUrl:" + actionUrl + ",hasLink:" + text.hasLink() + ",str:" + text.getStr() + ",strC:" + text.getText().toStringUtf8());
                        QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared : bytes:" + text.getText().size() + ",cont:" + elem.getText().getText() + ",content:" + Arrays.toString(elem.getText().getText().toByteArray()));
                    }
                }
                // Image only gives type -2000 with the image path. Text only uses the action text.
                // With both, or neither, the path is encoded together with the cookie's action
                // data.
                if (hasPic && !hasText) {
                    resultMsgs.add(new C2CMsgContent(this, -2000, picPath));
                } else {
                    String content = picPath;
                    if (!hasPic && hasText) {
                        content = actionUrl;
                    }
                    
                    QLog.d(TAG, 2, "<--decodeC2CMsgPkg_AppShared: hasPicCnt:" + hasPic + ",hasTextCnt:" + hasText);
                    
                    requestOpenId(String.valueOf(AppShareIDUtil.shareID2sdkID(appID)));
                    
                    ActionMsgUtil.AppShareCookie cookie = ActionMsgUtil.decodeAppShareCookie(shareInfo.getCookie().toByteArray());
                    QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared: content:" + content);
                    String encodeMsg = ActionMsgUtil.encode(content, actionUrl, appID, cookie.actionData);
                    QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared : content:" + content + ",encodeMsg:" + encodeMsg);
                    // The record type comes from the share cookie, not from the message head.
                    resultMsgs.add(new C2CMsgContent(this, cookie.shareType, encodeMsg));
                }
            }
        }
        
    }
    
    private long getVipBubbleID(msg_comm.Msg oneMsg, String friendUin) {
        long vipBubbleID = -1L;
        QLog.d(TAG, "<---getVipBubbleID");
        // Returns 0 when there is no rich text and -1 when the rich text has no bubble element.
        // The caller treats -1 as "no ID in this message".
        if ((!oneMsg.hasBody()) || (!oneMsg.getBody().hasRichText())) {
            QLog.e(TAG, "<---getVipBubbleID: hasBody:" + oneMsg.hasBody() + ",hasRichText:" + oneMsg.getBody().hasRichText());
            vipBubbleID = 0;
            return vipBubbleID;
        }
        
        im_msg_body.RichText richText = oneMsg.getBody().getRichText();
        List elems = richText.getElems();
        for (Iterator it = elems.iterator(); it.hasNext();) {
            im_msg_body.Elem elem = (im_msg_body.Elem)it.next();
            if ((elem.hasExtraInfo()) && (elem.getVipBubble().hasBubbleId())) {
                // The mask reads the bubble id as unsigned 32 bits, so an int of -1 becomes
                // 4294967295. If several elements carry a bubble, the last one wins.
                vipBubbleID = 0xFFFFFFFFL & elem.getVipBubble().getBubbleId();
                QLog.d(TAG, 2, "<---getVipBubbleID <---VIPBubbleID : " + vipBubbleID);
            }
        }

        // 0xFFFFFFFF is treated as no usable bubble, and an ID is taken from the accost cache for
        // this friend instead.
        if (vipBubbleID == 4294967295L) {
            vipBubbleID = this.messageStore.getAccostCache().insertBlackList(friendUin);
            QLog.d(TAG, 2, "<---getVipBubbleID: invalid bubbleID 0xffffffff, get one from cache:" + vipBubbleID);
        }
        
        return vipBubbleID;
    }

  /**
   * Decodes incoming C2C message packages into MessageItem entries appended to a caller-supplied
   * list, and keeps secret-file info in the entity store.
   */
    private byte onlineStatus;
    private int sendSeq;

    /**
     * Decodes a buddy message. Auto replies produce at most one item with a localized prefix; all
     * others go through decodeC2CMsgElems.
     */
    private void decodeC2CMsgPkgBuddy(List list, msg_comm.Msg msg, long senderLongUin, boolean myself, boolean isSync) {
        // Starts true and is cleared unless the content head carries auto_reply == 1.
        boolean isAutoReply = true;
        QLog.d("MessageHandler", 2, "<---decodeC2CMsgPkg_Buddy");
        // Messages without a body, rich text or message time are ignored silently.
        if (msg.hasMsgBody() && msg.getMsgBody().hasRichText() && msg.getMsgHead().hasMsgTime()) {
            if (msg.hasContentHead()) {
                msg_comm.ContentHead contentHead = msg.getContentHead();
                if (!(contentHead.hasAutoReply() && contentHead.getAutoReply() == 1)) {
                    isAutoReply = false;
                }
                List elems = msg.getMsgBody().getRichText().getElems();
                StringBuilder stringBuilder = new StringBuilder("<---decodeC2CMsgPkg_Buddy:elems size:");
                stringBuilder.append(elems.size());
                QLog.d("MessageHandler", stringBuilder.toString());
                if (isAutoReply) {
                    QLog.d("MessageHandler", 2, "<---decodeC2CMsgPkg_Buddy:isAutoReply:" + isAutoReply);
                    if (elems.size() <= 0) {
                        return;
                    }
                    // only the first text element carries the auto reply
                    for (Object item : elems) {
                        im_msg_body.Elem elem = (im_msg_body.Elem) item;
                        if (elem.hasText()) {
                            im_msg_body.Text text = elem.getText();
                            String noAutoReply = BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + this.app.getAccount(), "");
                            // The opt-out string holds entries of the form "NAR<uin>,". The prefix
                            // and the comma keep uin 123 from matching "NAR1234," or "NAR9123,".
                            // Nothing is added for messages from this account.
                            if (!noAutoReply.contains("NAR" + senderLongUin + ",") && !myself) {
                                String content = BaseApplication.getContext().getString(2131493716) + " " + text.getStr().toStringUtf8();
                                list.add(new C2CMsgContent(this, -10000, content));
                            }
                            // Stops after the first text element whether or not the reply was
                            // added, so later elements of an auto reply are never decoded.
                            return;
                        }
                    }
                    return;
                }
                // Messages that are not auto replies get full element decoding into the caller's
                // list.
                decodeC2CMsgElems(list, elems);
                return;
            }
            QLog.e("MessageHandler", "<---decodeC2CMessagePackage: msg doesn't has the contentHead.");
        }
    }

    /**
     * Handles a secret-file status report. It creates stored info for a new incoming file, or
     * updates the status of the matching existing record and notifies the UI with code 5010.
     */
    private void decodeC2CMsgPkgSecretfileReport(List list, msg_comm.MsgType0x210 msgType0x210, msg_comm.Msg msg) {
        logVerbose("<---decodeC2CMsgPkg_SecretfileReport");
        SubMsgType0x1a$MsgBody body;
        try {
            // Parse failures are logged and the report is dropped.
            body = SubMsgType0x1a$MsgBody.parseFrom(msgType0x210.getMsgContent().toByteArray());
        } catch (Exception e) {
            QLog.e("MessageHandler", "<---decodeC2CMsgPkg_SecretfileReport parse failed.", e);
            body = null;
        }
        if (body == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("<---decodeC2CMsgPkg_Secretfile: dump secretfileSt---filekey:");
        stringBuilder.append(body.hasFileKey() ? Arrays.toString(body.getFileKey().toByteArray()) : "null,");
        stringBuilder.append("fromUin:");
        stringBuilder.append(body.hasFromUin() ? (Object) Long.valueOf(body.getFromUin()) : "null,");
        stringBuilder.append("toUin:");
        stringBuilder.append(body.hasToUin() ? (Object) Long.valueOf(body.getToUin()) : "null,");
        stringBuilder.append("status:");
        stringBuilder.append(body.hasStatus() ? (Object) Integer.valueOf(body.getStatus()) : "null,");
        stringBuilder.append("ttl:");
        stringBuilder.append(body.hasTtl() ? (Object) Integer.valueOf(body.getTtl()) : "null,");
        stringBuilder.append("type:");
        stringBuilder.append(body.hasType() ? (Object) Integer.valueOf(body.getType()) : "null,");
        stringBuilder.append("capture_times:");
        stringBuilder.append(body.hasCaptureTimes() ? (Object) Integer.valueOf(body.getCaptureTimes()) : "null,");
        stringBuilder.append("desc:");
        stringBuilder.append(body.hasDesc() ? body.getDesc() : "null.");
        QLog.d("MessageHandler", stringBuilder.toString());
        if (body.hasFileKey()) {
            String fromUin = String.valueOf(body.getFromUin());
            String toUin = String.valueOf(body.getToUin());
            // Decodes with the platform default charset. The same key string is used for both
            // lookup and storage.
            String fileKey = new String(body.getFileKey().toByteArray());
            int status = body.getStatus();
            QLog.d("secretfile", 2, "decodeC2CMsgPkg_SecretfileReport filekey: " + fileKey + " status: " + status);
            // True when the report concerns a file this account sent.
            boolean isSelf = fromUin.equals(this.app.getCurrentAccountUin());
            EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
            // Stored secret-file info is keyed by file key, sender uin and recipient uin together.
            SecretfileMsgInfo secretfileMsgInfo = (SecretfileMsgInfo) entityManager.find(SecretfileMsgInfo.class, fileKey, fromUin, toUin);
            // With no stored info, a record is created only for incoming reports. A report about
            // this account's own file that has no stored info is dropped.
            if (secretfileMsgInfo == null) {
                if (!isSelf) {
                    msg_comm.MsgHead msgHead = msg.getMsgHead();
                    MessageRecord messageRecord = new MessageRecord();
                    messageRecord.selfuin = this.app.getCurrentAccountUin();
                    messageRecord.frienduin = isSelf ? toUin : fromUin;
                    messageRecord.senderuin = fromUin;
                    messageRecord.isread = true;
                    messageRecord.time = msgHead.getMsgTime();
                    messageRecord.msgtype = -2008;
                    messageRecord.istroop = 0;
                    messageRecord.msg = status + "|" + fileKey;
                    messageRecord.msgseq = msgHead.getMsgSeq();
                    messageRecord.issend = 0;
                    messageRecord.shmsgseq = msgHead.getMsgSeq();
                    Random random = new Random();
                    int nextInt;
                    do {
                        nextInt = random.nextInt();
                    } while (nextInt == Integer.MIN_VALUE);
                    // locally generated uid, marked by the high byte
                    messageRecord.msgUid = 72057594037927936L | Math.abs(nextInt);
                    // Replaces the two-field msg set above with five fields, status|fileKey|0|4|
                    // with an empty last field. For status 2 and key "ab" this is "2|ab|0|4|".
                    messageRecord.msg = TextUtils.join("|", new String[]{String.valueOf(status), fileKey, String.valueOf(0), String.valueOf(4), ""});
                    SecretfileMsgInfo newInfo = new SecretfileMsgInfo();
                    newInfo.fromUin = fromUin;
                    newInfo.toUin = toUin;
                    newInfo.fileKey = fileKey;
                    newInfo.msgUid = messageRecord.msgUid;
                    newInfo.toUin = messageRecord.selfuin;
                    newInfo.fromUin = messageRecord.frienduin;
                    newInfo.captureTimes = body.getCaptureTimes();
                    newInfo.desc = body.getDesc();
                    newInfo.encryptKey = null;
                    newInfo.ttl = body.getTtl();
                    newInfo.type = body.getType();
                    entityManager.persist(newInfo);
                    entityManager.close();
                    QLog.d("secretfile", "rcv secretfile fileKey：" + fileKey + " info.msgUid:" + newInfo.msgUid + " info.ttl:" + newInfo.ttl + " info.path:" + newInfo.path);
                }
            } else {
                long msgUid = secretfileMsgInfo.msgUid;
                // The conversation is looked up by the peer: the sender for incoming reports, the
                // recipient for this account's own files.
                List records = this.messageStore.getMessageFacade().queryMsgItemByUid(!isSelf ? fromUin : toUin, 0, msgUid);
                if (records != null && records.size() >= 1) {
                    Iterator iterator = records.iterator();
                    MessageRecord messageRecord;
                    String[] fields;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        messageRecord = (MessageRecord) iterator.next();
                        // split drops trailing empty strings, so "2|ab|0|4|" yields four fields. A
                        // stored msg with no '|' would make fields[1] throw, so matched records
                        // must keep the status|fileKey prefix.
                        fields = messageRecord.msg.split("\\|");
                    } while (!fields[1].equals(fileKey));
                    if (isSelf) {
                        int oldStatus = Integer.valueOf(fields[0]);
                        // A report about a file this account sent only changes a record whose
                        // stored status is 0, 1 or 3. Integer.valueOf throws if the first field is
                        // not numeric.
                        if (oldStatus != 0 && oldStatus != 1 && oldStatus != 3) {
                            return;
                        }
                        this.app.getMessageFacade().updateSecretfileStatus(messageRecord, status);
                        notifyUI(5010, true, new Object[]{Long.valueOf(messageRecord.msgId), Integer.valueOf(status), messageRecord.frienduin, fileKey});
                        return;
                    }
                    this.app.getMessageFacade().updateSecretfileStatus(messageRecord, status);
                    notifyUI(5010, true, new Object[]{Long.valueOf(messageRecord.msgId), Integer.valueOf(status), messageRecord.frienduin, fileKey});
                }
            }
        }
    }

    /**
     * Decodes a received secret-file message into one -2008 item and stores its info, unless the
     * same file is already stored.
     */
    private void decodeC2CMsgPkgSecretFileMsg(List list, msg_comm.Msg msg) {
        logVerbose("<---decodeC2CMsgPkg_SecretFileMsg");
        SubMsgType0xc1$MsgBody body = null;
        if (msg.hasMsgBody() && msg.getMsgBody().hasMsgContent()) {
            try {
                body = SubMsgType0xc1$MsgBody.parseFrom(msg.getMsgBody().getMsgContent().toByteArray());
            } catch (Exception e) {
                QLog.e("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg: parse secretFileMsg failed.", e);
            }
            // body stays null when parsing throws. Without a file key there is nothing to look up
            // or store.
            if (body == null || !body.hasFileKey()) {
                QLog.e("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg: error:" + (body == null ? "null" : "noFileKey"));
                return;
            }
            StringBuilder stringBuilder = new StringBuilder("<---decodeC2CMsgPkg_SecretFileMsg: dump secretFileSt---filekey:");
            stringBuilder.append(body.hasFileKey() ? Arrays.toString(body.getFileKey().toByteArray()) : "null,");
            stringBuilder.append("fromUin:");
            stringBuilder.append(body.hasFromUin() ? (Object) Long.valueOf(body.getFromUin()) : "null,");
            stringBuilder.append("toUin:");
            stringBuilder.append(body.hasToUin() ? (Object) Long.valueOf(body.getToUin()) : "null,");
            stringBuilder.append("status:");
            stringBuilder.append(body.hasStatus() ? (Object) Integer.valueOf(body.getStatus()) : "null,");
            stringBuilder.append("ttl:");
            stringBuilder.append(body.hasTtl() ? (Object) Integer.valueOf(body.getTtl()) : "null,");
            stringBuilder.append("type:");
            stringBuilder.append(body.hasType() ? (Object) Integer.valueOf(body.getType()) : "null,");
            stringBuilder.append("capture_times:");
            stringBuilder.append(body.hasCaptureTimes() ? (Object) Integer.valueOf(body.getCaptureTimes()) : "null,");
            stringBuilder.append("encrypt_type:");
            stringBuilder.append(body.hasEncryptType() ? (Object) Integer.valueOf(body.getEncryptType()) : "null,");
            stringBuilder.append("encrypt_key:");
            stringBuilder.append(body.hasEncryptKey() ? Arrays.toString(body.getEncryptKey().toByteArray()) : "null,");
            stringBuilder.append("desc:");
            stringBuilder.append(body.hasDesc() ? body.getDesc() : "null.");
            stringBuilder.append("encrypt_prehead_length");
            stringBuilder.append(body.hasEncryptPreheadLength() ? (Object) Integer.valueOf(body.getEncryptPreheadLength()) : "null");
            QLog.d("MessageHandler", stringBuilder.toString());
            if (body.hasNotOnlineImage()) {
                im_msg_body.NotOnlineImage image = body.getNotOnlineImage();
                StringBuilder stringBuilder2 = new StringBuilder("<---decodeC2CMsgPkg_SecretFileMsg: dump secretFileSt---DownloadPath:");
                stringBuilder2.append(image.hasDownloadPath() ? Arrays.toString(image.getDownloadPath().toByteArray()) : "null,");
                stringBuilder2.append("FileLen:");
                stringBuilder2.append(image.hasFileLen() ? (Object) Integer.valueOf(image.getFileLen()) : "null,");
                stringBuilder2.append("FilePath:");
                stringBuilder2.append(image.hasFilePath() ? Arrays.toString(image.getFilePath().toByteArray()) : "null,");
                stringBuilder2.append("Flag:");
                stringBuilder2.append(image.hasFlag() ? Arrays.toString(image.getFlag().toByteArray()) : "null,");
                stringBuilder2.append("ImgType:");
                stringBuilder2.append(image.hasImgType() ? (Object) Integer.valueOf(image.getImgType()) : "null,");
                stringBuilder2.append("PicHeight:");
                stringBuilder2.append(image.hasPicHeight() ? (Object) Integer.valueOf(image.getPicHeight()) : "null,");
                stringBuilder2.append("PicWidth:");
                stringBuilder2.append(image.hasPicWidth() ? (Object) Integer.valueOf(image.getPicWidth()) : "null,");
                stringBuilder2.append("encrypt_type:");
                stringBuilder2.append(image.hasServerPath() ? Arrays.toString(image.getServerPath().toByteArray()) : "null,");
                QLog.d("MessageHandler", stringBuilder2.toString());
            } else {
                QLog.d("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg: no NotOnlineImage");
            }
            String fileKey = new String(body.getFileKey().toByteArray());
            QLog.d("secretfile", 2, "rcv secretfile msg fileKey:" + fileKey);
            EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
            // A secret file already stored under the same key and uins is skipped, so a
            // redelivered message adds no second item.
            if (((SecretfileMsgInfo) entityManager.find(SecretfileMsgInfo.class, fileKey, String.valueOf(body.getFromUin()), String.valueOf(body.getToUin()))) != null) {
                entityManager.close();
                return;
            }
            String[] fields = new String[5];
            // A newly received secret file is listed with status 7.
            fields[0] = String.valueOf(7);
            fields[1] = fileKey;
            // Integer division truncates: a ttl of 10000 gives "10" and 1500 gives "1". The item
            // text is then "7|<fileKey>|10|4|".
            fields[2] = String.valueOf(body.getTtl() / 1000);
            fields[3] = String.valueOf(4);
            fields[4] = "";
            list.add(new C2CMsgContent(this, -2008, TextUtils.join("|", fields)));
            SecretfileMsgInfo secretfileMsgInfo = new SecretfileMsgInfo();
            secretfileMsgInfo.fileKey = fileKey;
            secretfileMsgInfo.fromUin = String.valueOf(body.getFromUin());
            secretfileMsgInfo.toUin = String.valueOf(body.getToUin());
            secretfileMsgInfo.captureTimes = body.getCaptureTimes();
            secretfileMsgInfo.desc = body.getDesc();
            secretfileMsgInfo.encryptKey = body.getEncryptKey().toByteArray();
            secretfileMsgInfo.encryptType = body.getEncryptType();
            secretfileMsgInfo.msgUid = msg.getMsgHead().getMsgUid();
            // The stored path is the file key itself.
            secretfileMsgInfo.path = fileKey;
            secretfileMsgInfo.ttl = body.getTtl();
            secretfileMsgInfo.type = body.getType();
            secretfileMsgInfo.bmpHeadLen = body.getEncryptPreheadLength();
            entityManager.persist(secretfileMsgInfo);
            entityManager.close();
        } else {
            QLog.d("MessageHandler", "<---decodeC2CMsgPkg_SecretFileMsg failed:hasMsgBody:" + msg.hasMsgBody() + ",hasMsgContent:" + msg.getMsgBody().hasMsgContent());
        }
    }

    /**
     * Walks rich-text elements in order. Text, faces and online-image markers build up into one
     * text run, which is flushed as a -1000 item before offline images, most trans elements and
     * market faces, and at the end. Null or empty elems adds nothing.
     */
    private void decodeC2CMsgElems(List list, List elems) {
        QLog.d("MessageHandler", "<---decodeC2CMsgElems:");
        if (elems != null) {
            if (elems.size() > 0) {
                QLog.d("MessageHandler", 2, "<---decodeC2CMsgElems: elem size:" + elems.size());
                // set after a market face, whose following text element only explains it
                boolean filterNextText = false;
                boolean picAppended = false;
                StringBuilder textBuilder = new StringBuilder("");
                PAMessage paMessage = null;
                for (int i = 0; i < elems.size(); i++) {
                    im_msg_body.Elem elem = (im_msg_body.Elem) elems.get(i);
                    int elemType = 0;
                    // The flag stays set across non-text elements until some text element consumes
                    // it. Only one text element is dropped per market face.
                    if (filterNextText && elem.hasText()) {
                        QLog.d("MessageHandler", "<---decodeC2CMsgElems: filter the text expalin:" + elem.getText().getStr().toStringUtf8());
                        filterNextText = false;
                    } else {
                        if (elem.hasText()) {
                            im_msg_body.Text text = elem.getText();
                            if (text.hasStr()) {
                                String textContent = text.getStr().toStringUtf8();
                                if (textContent != null) {
                                    try {
                                        byte[] bytes = textContent.getBytes("utf-8");
                                        // If encoding fails, textContent keeps its original value.
                                        textContent = new String(EmoWindow.encodeMsgBytes(bytes), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                }
                                textBuilder.append(textContent);
                                QLog.d("MessageHandler", 2, "<---decodeC2CMsgElems: bytes----------" + Utils.getLogColorContent(textContent));
                            }
                            elemType = 1;
                        } else if (elem.hasFace()) {
                            elemType = 2;
                            if (elem.getFace().hasIndex()) {
                                int faceIndex = elem.getFace().getIndex();
                                int pos = 0;
                                // Linear search; pos becomes -1 when the index is not found.
                                while (true) {
                                    if (pos >= EmoWindow.emoCodeToIndex.length) {
                                        pos = -1;
                                        break;
                                    }
                                    if (faceIndex == EmoWindow.emoCodeToIndex[pos]) {
                                        break;
                                    }
                                    pos++;
                                }
                                // -1 when the face index is absent from emoCodeToIndex or its
                                // position lies past EMOTION_POS_ARRAY.
                                int emotionPos = pos != -1 && pos < EmoWindow.EMOTION_POS_ARRAY.length
                                        ? EmoWindow.EMOTION_POS_ARRAY[pos] : -1;
                                // marker byte 0x14 followed by the emotion code as a one- or two-byte UTF-8 sequence
                                ByteBuffer buffer = ByteBuffer.allocate(3);
                                // The & 255 keeps code in 0..255, so the "not found" value -1
                                // becomes 255 and is still written. 255 encodes as 0xC3 0xBF and
                                // 200 as 0xC3 0x88.
                                short code = (short) (emotionPos & 255);
                                buffer.put((byte) 20);
                                if (code >= (short) 0) {
                                    QLog.d("MessageHandler", "-----emotion----- index:" + faceIndex + ",code:" + (int) code);
                                    if (code < (short) 128) {
                                        buffer.put((byte) code);
                                    } else {
                                        buffer.put((byte) (((code >> 6) & 31) | 192));
                                        buffer.put((byte) (((code >> 0) & 63) | 128));
                                    }
                                }
                                // position() is 2 for a code below 128 and 3 otherwise; flip then
                                // limits get() to exactly those bytes.
                                byte[] bytes = new byte[buffer.position()];
                                ((Buffer) buffer).flip();
                                buffer.get(bytes);
                                try {
                                    textBuilder.append(new String(bytes, "utf-8"));
                                } catch (UnsupportedEncodingException e2) {
                                    e2.printStackTrace();
                                }
                                elemType = 2;
                            } else if (elem.getFace().hasOld()) {
                                QLog.e("MessageHandler", "<---decodeC2CMsgElems: received old face data:" + Arrays.toString(elem.getFace().getOld().toByteArray()));
                                elemType = 2;
                            }
                        } else if (elem.hasOnlineImage()) {
                            // currentUin is appended once per message however many online images
                            // or type-3 elements occur; both share this flag.
                            if (!picAppended) {
                                textBuilder.append(currentUin);
                                picAppended = true;
                            }
                            QLog.d("MessageHandler", 2, "<---decodeC2CMsgElems: received online pic.");
                            im_msg_body.OnlineImage onlineImage = elem.getOnlineImage();
                            if (onlineImage.hasGuid()) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: received online pic. guid:" + onlineImage.getGuid().toStringUtf8());
                            }
                            if (onlineImage.hasFilePath()) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: received online pic. filePath:" + onlineImage.getFilePath().toStringUtf8());
                            }
                            if (onlineImage.hasOldVerSendFile()) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: received online pic. isOldVersion:" + onlineImage.getOldVerSendFile().toStringUtf8());
                            }
                            elemType = 3;
                        } else if (elem.hasNotOnlineImage()) {
                            // Pending text is flushed first so that items keep the element order
                            // of the message.
                            if (textBuilder.length() > 0) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: save text before decode offline pic elem.");
                                list.add(new C2CMsgContent(this, -1000, textBuilder.toString()));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode offline pic elem.");
                            im_msg_body.NotOnlineImage image = elem.getNotOnlineImage();
                            int fileLen = image.getFileLen();
                            String serverPath = null;
                            String picText = currentUin;
                            // serverPath takes priority over downloadPath. With neither present no
                            // picture item is added, and pending text has already been flushed.
                            if (image.hasServerPath()) {
                                serverPath = image.getServerPath().toStringUtf8();
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: serverPath:" + serverPath);
                            } else if (image.hasDownloadPath()) {
                                serverPath = image.getDownloadPath().toStringUtf8();
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: serverPath:" + serverPath);
                            }
                            if (serverPath != null) {
                                String md5 = null;
                                if (image.hasPicMd5()) {
                                    // md5 stays null when the element carries none and is passed
                                    // on as null.
                                    md5 = HexUtil.bytes2HexStr(image.getPicMd5().toByteArray());
                                    QLog.d("MessageHandler", "<---decodeC2CMsgElems: Md5:" + image.getPicMd5().toStringUtf8() + ",hex:" + md5);
                                } else {
                                    QLog.e("MessageHandler", "<---decodeC2CMsgElems: Md5: no pic md5");
                                }
                                String content = TransfileUtile.makeTransFileProtocolData(serverPath, fileLen, 1, false, serverPath, md5, "picplatform");
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: content:" + content + ",decodeMd5:" + TransfileUtile.getPicMD5ByMsgContent(content));
                                list.add(new C2CMsgContent(this, -2000, content));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            elemType = 4;
                        } else if (elem.hasTransElem()) {
                            im_msg_body.TransElem transElem = elem.getTransElem();
                            int transType = transElem.getElemType();
                            // Type 3 does not flush pending text, because it only appends to the
                            // same text run.
                            if (textBuilder.length() > 0 && transType != 3) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: save text before decode TransElemInfo.");
                                list.add(new C2CMsgContent(this, -1000, textBuilder.toString()));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            byte[] elemValue = transElem.getElemValue().toByteArray();
                            if (elemValue == null || elemValue.length == 0) {
                                break;
                            }
                            QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode TransElemInfo.ElemType:" + transType);
                            switch (transType) {
                                case APOLLO_ELEM_TYPE: {
                                    // an avatar action: the serialized ApolloMessage; the text after it only describes it
                                    MessageForApollo apollo = new MessageForApollo();
                                    apollo.msgData = elemValue;
                                    apollo.parse();
                                    C2CMsgContent apolloItem = new C2CMsgContent(this, -2039, MessageForApollo.getApolloDescMsg(apollo));
                                    apolloItem.data = elemValue;
                                    list.add(apolloItem);
                                    filterNextText = true;
                                    break;
                                }
                                case 3:
                                    if (!picAppended) {
                                        textBuilder.append(currentUin);
                                        picAppended = true;
                                    }
                                    break;
                                case 16:
                                    // Layout: byte 0 must be 1, bytes 1-2 hold a short length,
                                    // byte 3 is the compression flag, and the payload of length-1
                                    // bytes starts at byte 4.
                                    if (elemValue[0] == (byte) 1 && elemValue.length >= 4) {
                                        short dataLength = PkgTools.getShortData(elemValue, 1);
                                        byte compressed = elemValue[3];
                                        // Rejects lengths that would read past the array. With a
                                        // 10-byte elemValue the payload may be at most 6 bytes, so
                                        // dataLength may be at most 7. A short above 32767 reads
                                        // as negative and fails the < 1 test.
                                        if (dataLength < 1 || dataLength - 1 > elemValue.length - 4) {
                                            QLog.e("MessageHandler", "<---decodeC2CMsgElems: invalid TransElemInfo length:" + dataLength + ",elemValue length:" + elemValue.length);
                                            break;
                                        }
                                        byte[] data = new byte[dataLength - 1];
                                        PkgTools.copyData(data, 0, elemValue, 4, dataLength - 1);
                                        if (compressed == (byte) 1) {
                                            data = inflateData(data);
                                        }
                                        try {
                                            // inflateData may return null or empty; the item below
                                            // is still added with whatever text has built up.
                                            if (data != null && data.length > 0) {
                                                String messageStr = new String(data, "utf-8");
                                                textBuilder.append(messageStr);
                                                paMessage = parseAccountMessage(messageStr);
                                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode TransElemInfo.ElemType:" + transType + ";messagestr = " + messageStr);
                                            }
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        // Because type 3 does not flush the builder, text gathered
                                        // before it, including the currentUin marker, ends up in
                                        // this item. paMessage keeps its last value if parsing
                                        // fails.
                                        C2CMsgContent messageItem = new C2CMsgContent(this, -3006, textBuilder.toString());
                                        messageItem.data = paMessage;
                                        list.add(messageItem);
                                        textBuilder.delete(0, textBuilder.length());
                                    }
                                    break;
                                default:
                                    break;
                            }
                            elemType = 5;
                        } else if (elem.hasMarketFace()) {
                            if (textBuilder.length() > 0) {
                                QLog.d("MessageHandler", "<---decodeC2CMsgElems: save text before decode MarketFace.");
                                list.add(new C2CMsgContent(this, -1000, textBuilder.toString()));
                                textBuilder.delete(0, textBuilder.length());
                            }
                            QLog.d("MessageHandler", "<---decodeC2CMsgElems: decode MarketFace.");
                            im_msg_body.MarketFace marketFace = elem.getMarketFace();
                            if (marketFace != null) {
                                MarkFaceMessage markFaceMessage = new MarkFaceMessage();
                                markFaceMessage.cFaceInfo = marketFace.getFaceInfo();
                                // index is the element's position within elems.
                                markFaceMessage.index = i;
                                markFaceMessage.cSubType = marketFace.getSubType();
                                markFaceMessage.dwMSGItemType = marketFace.getItemType();
                                markFaceMessage.dwTabID = marketFace.getTabId();
                                markFaceMessage.sbfKey = marketFace.getKey().toByteArray();
                                markFaceMessage.sbufID = marketFace.getFaceId().toByteArray();
                                // wSize is the serialized size of the whole MarketFace element.
                                markFaceMessage.wSize = marketFace.getSerializedSize();
                                textBuilder.append("it is marketface");
                                C2CMsgContent messageItem = new C2CMsgContent(this, -2007, textBuilder.toString());
                                messageItem.data = markFaceMessage;
                                list.add(messageItem);
                                textBuilder.delete(0, textBuilder.length());
                            }
                            filterNextText = true;
                            elemType = 6;
                        }
                        logVerbose("<---decodeC2CMsgElems:elemType:" + elemType);
                    }
                }
                // Text still pending after the last element becomes a final item.
                if (textBuilder.length() > 0) {
                    list.add(new C2CMsgContent(this, -1000, textBuilder.toString()));
                }
                StringBuilder stringBuilder3 = new StringBuilder("<---decodeC2CMsgElems: contents size:");
                stringBuilder3.append(list.size());
                QLog.d("MessageHandler", stringBuilder3.toString());
            }
        }
    }

    private void decodeC2COfflineFileMsg(List list, int c2cCmd, msg_comm.Msg msg, long friendUin, boolean isReaded, boolean isPullRoam, boolean isSelfSender) {
        logVerbose("<---decodeC2CMsgPkg_OfflineFile, c2cCmd:" + c2cCmd + ",friendUin:" + friendUin + ",isReaded:" + isReaded + ",isPullRoam:" + isPullRoam + ",isSelfSender:" + isSelfSender);
        long msgTime = msg.getMsgHead().getMsgTime();
        long fromUin = msg.getMsgHead().getFromUin();
        // The sequence is truncated to 16 bits. The duplicate checks compare the truncated value.
        short msgSeq = (short) msg.getMsgHead().getMsgSeq();
        if (msg.hasMsgBody() && msg.getMsgBody().hasRichText()) {
            // Files sent by this account, and already-read files pulled from roaming, produce
            // nothing. This check comes before the duplicate filter, so such messages never reach
            // it.
            if (isSelfSender || (isReaded && isPullRoam)) {
                return;
            }
            if (isDuplicateMsg(0, String.valueOf(friendUin), String.valueOf(fromUin), msgTime, msgSeq)) {
                QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile return null:msgFilter.");
                return;
            }
            im_msg_body.RichText richText = msg.getMsgBody().getRichText();
            im_msg_body.NotOnlineFile notOnlineFile = richText.getNotOnlineFile();
            if (!richText.hasNotOnlineFile() || !notOnlineFile.hasFileUuid()) {
                QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile : return null:hasNotOnlineFile:" + richText.hasNotOnlineFile() + "hasUUID:" + notOnlineFile.hasFileUuid());
                return;
            }
            String serverPath = notOnlineFile.getFileUuid().toStringUtf8();
            // The key is the file UUID with the message time appended, e.g. UUID "abc" at time
            // 1000 gives "abc1000". The same file pushed again at another time is therefore not
            // treated as repeated.
            String fileKey = new String(notOnlineFile.getFileUuid().toStringUtf8() + msgTime);
            QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile : serverPath:" + serverPath + ",fileKey :" + fileKey);
            String md5Hex = null;
            if (notOnlineFile.hasFileMd5()) {
                String fileMd5 = notOnlineFile.getFileMd5().toStringUtf8();
                byte[] md5Bytes = notOnlineFile.getFileMd5().toByteArray();
                if (md5Bytes != null) {
                    md5Hex = HexUtil.bytes2HexStr(md5Bytes);
                }
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile : fileMD5 :" + fileMd5 + ",bytes:" + Arrays.toString(md5Bytes) + ",hex:" + md5Hex);
            } else {
                QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile : no md5.");
            }
            if (isRepeatedKey(fileKey)) {
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile :rcv a repeated offline file push msg");
                return;
            }
            String protocolData = null;
            int msgType = -1;
            String fileName = notOnlineFile.getFileName().toStringUtf8();
            QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile : strFileName:" + fileName);
            int fileSize = notOnlineFile.getFileSize();
            // These two commands hand the file to the offline file handler and return without
            // adding to the list. Only the image and voice branches below produce items.
            if (c2cCmd == 169 || c2cCmd == 243) {
                if (notOnlineFile.getSubCmd() != 1) {
                }
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile rcv offline file：" + serverPath + " fileSize:" + fileSize);
                int fileType = notOnlineFile.getFileType();
                QLog.d(TAG, 1, "decodeC2CMsgPkg_A9:fileType=" + fileType + ", UUID=" + serverPath + ", filename=" + fileName + ", fileSize=" + fileSize);
                if (fileSize == 0) {
                    QLog.w(TAG, 1, "decodeC2CMsgPkg_A9:fileType=" + fileType + ", UUID=" + serverPath + ", filename=" + fileName + ", fileSize=" + fileSize);
                }
                app.getFileTransferHandler().onOfflineFileReceived(String.valueOf(friendUin), String.valueOf(fromUin), msgTime, msgSeq, isReaded, fileType, serverPath, fileName, fileSize);
                return;
            } else if (c2cCmd == 241 || isImageFile(fileName, c2cCmd)) {
                protocolData = TransfileUtile.makeTransFileProtocolData(serverPath, fileSize, 1, false, serverPath, md5Hex, "ftn");
                msgType = -2000;
            } else if (c2cCmd == 242 || isAmrFile(fileName, c2cCmd)) {
                if (fileName == null || fileName.equals("")) {
                    QLog.d(TAG, "offline ptt no filename");
                } else {
                    // Duplicate key: sender uin followed by the file name without its prefix and 4-char suffix
                    String pttKey = fromUin + pttKeyPart(fileName);
                    QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile isPttSuffix offfile key：" + pttKey);
                    // Each key suppresses exactly one later copy. The first arrival adds the key,
                    // and the second finds it, removes it and is dropped. decodeC2CPttMsg builds
                    // the same key, so one voice file pushed through both paths yields one item.
                    if (StreamDataManager.containInDuplicateList(pttKey)) {
                        QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile is Duplicate key：" + pttKey);
                        StreamDataManager.removeDuplicateInfoFromList(pttKey);
                        return;
                    }
                    StreamDataManager.addDuplicateInfoToList(pttKey);
                }
                protocolData = TransfileUtile.makeTransFileProtocolData(serverPath, fileSize, 2, false, serverPath, null, "ftn");
                msgType = -2002;
            } else {
                QLog.d(TAG, "<---decodeC2CMsgPkg_OfflineFile rcv unknown cmd：" + c2cCmd);
            }
            if (protocolData != null) {
                list.add(new C2CMsgContent(this, msgType, protocolData));
            }
        } else {
            QLog.e(TAG, "<---decodeC2CMsgPkg_OfflineFile return null:hasBody:" + msg.hasMsgBody() + "hasRichT:" + msg.getMsgBody().hasRichText() + "");
        }
    }

    private void decodeC2CPttMsg(List list, msg_comm.Msg msg, long friendUin, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_PTT");
        long msgTime = msg.getMsgHead().getMsgTime();
        long fromUin = msg.getMsgHead().getFromUin();
        short msgSeq = (short) msg.getMsgHead().getMsgSeq();
        if (msg.hasMsgBody() && msg.getMsgBody().hasRichText()) {
            if (isDuplicateMsg(0, String.valueOf(friendUin), String.valueOf(fromUin), msgTime, msgSeq)) {
                QLog.d(TAG, 2, "<---decodeC2CMsgPkg_PTT return null:msgFilter:");
                return;
            }
            im_msg_body.RichText richText = msg.getMsgBody().getRichText();
            im_msg_body.Ptt ptt = richText.getPtt();
            // Only voice entries with file type 4 and a UUID are decoded. Anything else is logged
            // and dropped.
            if (!richText.hasPtt() || !ptt.hasFileType() || ptt.getFileType() != 4 || !ptt.hasFileUuid()) {
                QLog.d(TAG, 2, "<---decodeC2CMsgPkg_PTT return null:hasNotOnlineFile:" + richText.hasNotOnlineFile() + "hasUUID:" + ptt.hasFileUuid() + ",hasFileType:" + ptt.hasFileType() + ",fileType:" + ptt.getFileType());
            } else if (isRepeatedKey(new String(ptt.getFileUuid().toStringUtf8() + msgTime))) {
                QLog.d(TAG, "<---decodeC2CMsgPkg_PTT :rcv a repeated offline file push msg");
            } else {
                String pttKey = ptt.getFileName().toStringUtf8();
                pttKey = String.valueOf(fromUin) + pttKeyPart(pttKey);
                QLog.d(TAG, "<---decodeC2CMsgPkg_PTT isPttSuffix offfile key：" + pttKey);
                // Same toggle and key format as the offline-file voice branch, so the two paths
                // cancel each other's second copy.
                if (StreamDataManager.containInDuplicateList(pttKey)) {
                    QLog.d(TAG, "<---decodeC2CMsgPkg_PTT is Duplicate key：" + pttKey);
                    StreamDataManager.removeDuplicateInfoFromList(pttKey);
                    return;
                }
                StreamDataManager.addDuplicateInfoToList(pttKey);
                String fileUuid = ptt.getFileUuid().toStringUtf8();
                list.add(new C2CMsgContent(this, -2002, TransfileUtile.makeTransFileProtocolData(fileUuid, ptt.getFileSize(), 2, false, ptt.getFileUuid().toStringUtf8(), null, "pttcenter")));
            }
        } else {
            QLog.d(TAG, 2, "<---decodeC2CMsgPkg_PTT return null:hasBody:" + msg.hasMsgBody() + "hasRichT:" + msg.getMsgBody().hasRichText() + "");
        }
    }

    /**
     * Returns the part of a voice file name used in duplicate keys: text after the last
     * underscore, minus the last 4 characters. For example, "abc_12345.amr" gives "12345" and
     * "voice.amr" gives "voice". When fewer than 4 characters follow the underscore, as in "a_b",
     * the whole tail "b" is kept. An empty name gives "". A null name throws.
     */
    private static String pttKeyPart(String fileName) {
        int start = fileName.contains("_") ? fileName.lastIndexOf("_") + 1 : 0;
        int end = fileName.length() - 4;
        if (end < start) {
            return fileName.substring(start);
        }
        return fileName.substring(start, end);
    }

    private void decodeC2CMsgType0x210(List list, msg_comm.Msg msg, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_MsgType0x210");
        if (!msg.hasMsgBody() || !msg.getMsgBody().hasMsgContent()) {
            return;
        }
        msg_comm.MsgType0x210 msgType0x210 = null;
        try {
            // A parse failure is logged and leaves msgType0x210 null, which the next check
            // reports.
            msgType0x210 = msg_comm.MsgType0x210.parseFrom(msg.getMsgBody().getMsgContent().toByteArray());
        } catch (Exception e) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : failed.", e);
        }
        if (msgType0x210 == null) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : msgType0x210 is null.");
        } else if (!msgType0x210.hasMsgType() || !msgType0x210.hasMsgContent()) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : msgType0x210 require more info: hasType:" + msgType0x210.hasMsgType() + ",hasMsgContent:" + msgType0x210.hasMsgContent());
        } else {
            int type = msgType0x210.getMsgType();
            logVerbose("<---decodeC2CMsgPkg_MsgType0x210 : msgType0x210 type:" + type);
            // Only subtypes 0 (dataline), 26 and 0x134 (the academy's push) are handled. Other subtypes are silently ignored.
            switch (type) {
                case 0:
                    decodeC2CDatalineMsg(list, msg, isReaded);
                    return;
                case 26:
                    decodeC2CMsgPkgSecretfileReport(list, msgType0x210, msg);
                    return;
                case 0x134:
                    if (IModule.getModule("QQAcademy") != null) {
                        Event.Params params = new Event.Params();
                        try {
                            params.put("body", new submsgtype0x134.MsgBody().mergeFrom(msgType0x210.getMsgContent().toByteArray()));
                        } catch (Exception e) {
                            QLog.e(TAG, "<---decodeC2CMsgPkg_MsgType0x210 : the 0x134 push failed.", e);
                            return;
                        }
                        IModule.post("module_event_type_qqacademy", 1, params);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A file that the peer's PC offers online, takes on the PC or cancels: the head's command
     * (0x81, 0x83, 0x85) and the content's packet go to the online file sessions. Read ones are old.
     */
    private void decodeC2COnlineFileMsg(msg_comm.Msg msg, String peerUin, boolean isReaded) {
        if (isReaded || !msg.getHead().hasC2CCmd() || !msg.getBody().hasMsgContent()) {
            return;
        }
        int cmd = msg.getHead().getCmd();
        byte[] data = msg.getBody().getMsgContent().toByteArray();
        OnlineFileSessionInfo info = cmd == OnlineFileSessionMgrCenter.ONLINEFILE_CMD_CANCEL ? OnlineFileSessionMgrCenter.decodeCancel(data)
                : OnlineFileSessionMgrCenter.decodeRequestOrAccept(data);
        if (info != null) {
            this.fileSessionCenter.dispatchOnlineFileCmd(cmd, peerUin, info, info.sortKey);
        }
    }

    public void decodeC2CDatalineMsg(List list, msg_comm.Msg msg, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_Dataline");
        // Already-read dataline messages are ignored entirely.
        if (isReaded) {
            QLog.e(TAG, "<---decodeC2CMsgPkg_Dataline: return isReaded4DataLine:" + isReaded);
            return;
        }
        // The dataline handler runs on the main thread
        Looper mainLooper = Looper.getMainLooper();
        if (Thread.currentThread() != mainLooper.getThread()) {
            new Handler(mainLooper).post(new DatalineMsgTask(this, msg));
        } else {
            ((DataLineHandler) app.getBusinessHandler(QQAppInterface.DATALINE_HANDLER)).handlePushMsgPb(msg);
        }
    }

    private void decodeC2CAddFriendMsg(List list, msg_comm.Msg msg, boolean isReaded, boolean syncOther) {
        logVerbose("<---decodeC2CMsgPkg_AddFriend");
        if (msg.hasMsgBody() && msg.getMsgBody().hasMsgContent()) {
            // Throws NumberFormatException if the current account uin is not numeric.
            long selfUin = Long.valueOf(app.getCurrentAccountUin()).longValue();
            long fromUin = msg.getMsgHead().getFromUin();
            short msgType = (short) msg.getMsgHead().getMsgType();
            byte[] content = msg.getMsgBody().getMsgContent().toByteArray();
            if (!isReaded && !syncOther) {
                handleFriendSystemMsg(selfUin, fromUin, msgType);
            }
            // Item types count down from -1006 as the head type rises from 187. For example, 187
            // gives -1006 and 189 gives -1008. The friend-status side effect runs only for unread
            // messages not synced from another device, but the item is always added.
            list.add(new C2CMsgContent(this, -1006 - (msgType - 187), HexUtil.bytes2HexStr(content)));
            return;
        }
        QLog.e(TAG, "<---decodeC2CMsgPkg_AddFriend return null:hasBody:" + msg.hasMsgBody() + ",hasMsgContent" + msg.getMsgBody().hasMsgContent() + ",isReaded:" + isReaded + "syncOther:" + syncOther);
    }

    private void decodeC2CGroupSysMsg(List list, msg_comm.Msg msg, boolean isReaded, boolean syncOther) {
        logVerbose("<---decodeC2CMsgPkg_GroupSys");
        if (msg.hasMsgBody() && msg.getMsgBody().hasMsgContent()) {
            long selfUin = Long.valueOf(app.getCurrentAccountUin()).longValue();
            long fromUin = msg.getMsgHead().getFromUin();
            short msgType = (short) msg.getMsgHead().getMsgType();
            byte[] content = msg.getMsgBody().getMsgContent().toByteArray();
            // The troop side effect has the same unread, not-synced gate. The item is added either
            // way.
            if (!isReaded && !syncOther) {
                handleTroopSysMsg(selfUin, msgType, content, fromUin);
            }
            String hexContent = HexUtil.bytes2HexStr(content);
            int troopSystemMsgType = SystemMsg.getTroopSystemMsgType(msgType);
            list.add(new C2CMsgContent(this, troopSystemMsgType, hexContent));
            return;
        }
        QLog.e(TAG, "<---decodeC2CMsgPkg_GroupSys return null:hasBody:" + msg.hasMsgBody() + ",hasMsgContent" + msg.getMsgBody().hasMsgContent() + ",isReaded:" + isReaded + "syncOther:" + syncOther);
    }

    private void decodeC2CWpaTempMsg(List list, long peerUin, long fromUin, msg_comm.Msg msg, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_WPA");
        msg_comm.MsgHead msgHead = msg.getMsgHead();
        if (!msgHead.hasC2cTmpMsgHead() || !msg.hasMsgBody() || !msg.getMsgBody().hasRichText()) {
            return;
        }
        msg_comm.C2CTmpMsgHead tmpHead = msgHead.getC2cTmpMsgHead();
        int c2cType = tmpHead.getC2cType();
        int sigType = tmpHead.getSigType();
        int serviceType = tmpHead.getServiceType();
        // Only c2cType 1 with service type 201 and a signature is accepted here. Public account
        // temp messages use service type 129 below.
        if (c2cType != 1 || serviceType != 201 || !tmpHead.hasSig()) {
            QLog.d(TAG, 2, "<---decodeC2CMsgPkg_WPATemp missing required info:c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType + ",hasSig:" + tmpHead.hasSig());
            return;
        }
        byte[] sig = tmpHead.getSig().toByteArray();
        // Key stored for replies: c2cType and serviceType followed by the signature
        byte[] wpaKey = new byte[(sig.length + 2)];
        // The byte casts keep the low 8 bits, so 201 is stored as 0xC9 and 129 as 0x81.
        wpaKey[0] = (byte) c2cType;
        wpaKey[1] = (byte) serviceType;
        PkgTools.copyData(wpaKey, 2, sig, 0, sig.length);
        // The signature is cached before the auto-reply checks, so it is stored even when the
        // message itself adds nothing.
        messageCache.putWpaSig(String.valueOf(fromUin), wpaKey);
        QLog.d(TAG, 2, "<---decodeC2CMsgPkg_WPATemp :fromUin:" + fromUin + ",c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType);
        QLog.d(TAG, "<---decodeC2CMsgPkg_WPATemp : sig length:" + sig.length);
        boolean isAutoReply = msg.hasContentHead() && msg.getContentHead().hasAutoReply() && msg.getContentHead().getAutoReply() == 1;
        List elems = msg.getMsgBody().getRichText().getElems();
        if (isAutoReply) {
            if (elems == null || elems.size() <= 0) {
                return;
            }
            im_msg_body.Text text = ((im_msg_body.Elem) elems.get(0)).getText();
            // The stored list holds entries of the form "NAR<uin>,". The trailing comma keeps
            // "NAR12," from matching inside "NAR123,". This method checks the sender uin, while
            // the public account variant checks peerUin.
            if (BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + app.getCurrentAccountUin(), "").contains("NAR" + fromUin + ",")) {
                return;
            }
            if (!isReaded) {
                // The auto-reply item is the first element's text prefixed by a localized string.
                // Read auto-replies add nothing.
                String reply = BaseApplication.getContext().getString(2131493716) + " " + text.getStr().toStringUtf8();
                list.add(new C2CMsgContent(this, -10000, reply));
                return;
            }
            return;
        }
        decodeC2CMsgElems(list, elems);
    }

    private void decodeC2CTempMsg(List list, msg_comm.Msg msg) {
        logVerbose("<---decodeC2CMsgPkg_Temp");
        if (msg.hasMsgBody() && msg.getMsgHead().hasC2cTmpMsgHead() && msg.getMsgBody().hasRichText()) {
            List elems = msg.getMsgBody().getRichText().getElems();
            // Messages without a temp head, rich text or elements add nothing.
            if (elems != null && elems.size() > 0) {
                decodeC2CMsgElems(list, elems);
            }
        }
    }

    // Returns the input unchanged if inflating fails
    private byte[] inflateData(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                output.write(buf, 0, count);
            }
            data = output.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        decompresser.end();
        return data;
    }

    private void decodeC2CPubAccountTempMsg(List list, msg_comm.Msg msg, long fromUin, long peerUin, boolean isReaded) {
        logVerbose("<---decodeC2CMsgPkg_WPA");
        msg_comm.MsgHead msgHead = msg.getMsgHead();
        if (!msgHead.hasC2cTmpMsgHead() || !msg.hasMsgBody() || !msg.getMsgBody().hasRichText()) {
            return;
        }
        msg_comm.C2CTmpMsgHead tmpHead = msgHead.getC2cTmpMsgHead();
        int c2cType = tmpHead.getC2cType();
        int sigType = tmpHead.getSigType();
        int serviceType = tmpHead.getServiceType();
        // Same layout as the WPA temp key, but requires service type 129 and caches under the
        // public account signatures.
        if (c2cType != 1 || serviceType != 129 || !tmpHead.hasSig()) {
            QLog.d(TAG, "<---decodeC2CMsgPkg_PubAccountTemp missing required info:c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType + ",hasSig:" + tmpHead.hasSig());
            return;
        }
        byte[] sig = tmpHead.getSig().toByteArray();
        // Key stored for replies: c2cType and serviceType followed by the signature
        byte[] wpaKey = new byte[(sig.length + 2)];
        wpaKey[0] = (byte) c2cType;
        wpaKey[1] = (byte) serviceType;
        PkgTools.copyData(wpaKey, 2, sig, 0, sig.length);
        messageCache.putPubAccountSig(String.valueOf(fromUin), wpaKey);
        QLog.d(TAG, "<---decodeC2CMsgPkg_PubAccountTemp :fromUin:" + fromUin + ",c2cType:" + c2cType + ",serviceType:" + serviceType + ",sigType:" + sigType);
        QLog.d(TAG, "<---decodeC2CMsgPkg_PubAccountTemp : sig length:" + sig.length);
        boolean isAutoReply = msg.hasContentHead() && msg.getContentHead().hasAutoReply() && msg.getContentHead().getAutoReply() == 1;
        List elems = msg.getMsgBody().getRichText().getElems();
        if (isAutoReply) {
            if (elems == null || elems.size() <= 0) {
                return;
            }
            im_msg_body.Text text = ((im_msg_body.Elem) elems.get(0)).getText();
            if (BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + app.getCurrentAccountUin(), "").contains("NAR" + peerUin + ",")) {
                return;
            }
            if (!isReaded) {
                String reply = BaseApplication.getContext().getString(2131493716) + " " + text.getStr().toStringUtf8();
                list.add(new C2CMsgContent(this, -10000, reply));
                return;
            }
            return;
        }
        decodeC2CMsgElems(list, elems);
    }

    public PAMessage parseAccountMessage(String xmlData) {
        PAMessage message = PAMessageUtil.fromXML(xmlData);
        if (message == null) {
            return null;
        }
        return message;
    }

    private C2CTempInfo getC2CTempInfo(msg_comm.Msg msg) {
        logVerbose("<---getC2CMsgPkgTempInfo");
        msg_comm.C2CTmpMsgHead tmpHead = msg.getMsgHead().getC2cTmpMsgHead();
        // Missing fields are only logged. The method continues with whatever the getters return.
        if (!tmpHead.hasC2cType()) {
            QLog.e(TAG, "It doesn't has a c2cType.");
        } else if (!tmpHead.hasServiceType()) {
            QLog.e(TAG, "Invalid service type, the pb data has no service type.");
        }
        int serviceType = tmpHead.getServiceType();
        QLog.d(TAG, "<---getC2CMsgPkgTempInfo: c2cType:" + tmpHead.getC2cType() + ",serviceType:" + serviceType);
        int uinType = -1;
        // Service types map 0 to 1000, 129 to 1008 and 201 to 1005. Any other value leaves uinType
        // at -1.
        switch (serviceType) {
            case 0:
                uinType = 1000;
                break;
            case 129:
                uinType = 1008;
                break;
            case 201:
                uinType = 1005;
                break;
        }
        C2CTempInfo tempInfo = new C2CTempInfo(this);
        tempInfo.uinType = uinType;
        // Group uin and code are copied only for service types 0 and 1. Otherwise both are -1.
        if (serviceType == 0 || serviceType == 1) {
            tempInfo.groupUin = tmpHead.getGroupUin();
            tempInfo.groupCode = tmpHead.getGroupCode();
        } else {
            tempInfo.groupUin = -1;
            tempInfo.groupCode = -1;
        }
        QLog.d(TAG, "<---getC2CMsgPkgTempInfo: dump info:" + tempInfo.toString());
        return tempInfo;
    }

    // Splits the string into text and face elements; returns the number of elements added
    private int appendTextAndFaces(im_msg_body.RichText entity, String content) {
        int i = 0;
        StringBuilder text = new StringBuilder();
        int count = 0;
        while (i < content.length()) {
            int index;
            if (content.charAt(i) == '\u0014') {
                // Pending text is flushed before the face so element order matches the string.
                if (text.length() > 0) {
                    im_msg_body.Text textMsg = new im_msg_body.Text();
                    textMsg.setStr(ByteStringMicro.copyFromUtf8(text.toString()));
                    im_msg_body.Elem textElem = new im_msg_body.Elem();
                    textElem.setText(textMsg);
                    entity.addElem(textElem);
                    text.delete(0, text.length());
                    count++;
                }
                index = 0;
                while (index < EmoWindow.EMOTION_POS_ARRAY.length) {
                    if (EmoWindow.EMOTION_POS_ARRAY[index] == content.charAt(i + 1)) {
                        break;
                    }
                    index++;
                }
                if (index >= EmoWindow.EMOTION_POS_ARRAY.length) {
                    index = -1;
                }
                // When the code is unknown or has no mapped index, the marker is dropped. The code
                // character is then read as ordinary text on the next pass. A recognized face
                // skips both characters.
                if (!(index == -1 || index >= EmoWindow.emoCodeToIndex.length)) {
                    QLog.d(TAG, "---faceIndex:" + EmoWindow.emoCodeToIndex[index]);
                    im_msg_body.Face face = new im_msg_body.Face();
                    face.setIndex(EmoWindow.emoCodeToIndex[index]);
                    im_msg_body.Elem faceElem = new im_msg_body.Elem();
                    faceElem.setFace(face);
                    entity.addElem(faceElem);
                    count++;
                    i++;
                }
            } else {
                text.append(content.charAt(i));
            }
            i++;
        }
        if (text.length() > 0) {
            im_msg_body.Text textMsg = new im_msg_body.Text();
            textMsg.setStr(ByteStringMicro.copyFromUtf8(text.toString()));
            im_msg_body.Elem textElem = new im_msg_body.Elem();
            textElem.setText(textMsg);
            entity.addElem(textElem);
            count++;
        }
        return count;
    }

  /**
   * Builds and sends outgoing protobuf messages and handles their replies. Sends are retried through
   * SendMessageHandler instances keyed by sequence.
   */

    /**
     * Saves a market-face record, then sends it as C2C rich text with two elements: the face and a
     * text element holding faceDesc.
     */
    public void sendC2CMarketFaceMessage(String toUin, MarkFaceMessage markFaceMsg, String faceDesc, long sendTime, BusinessObserver observer) {
        logVerbose("--->sendC2CMarketFaceMessage:toUin:" + toUin);

        im_msg_body.MarketFace marketFaceElem = new im_msg_body.MarketFace();
        if (markFaceMsg.sbufID != null) {
            marketFaceElem.setFaceId(ByteStringMicro.copyFrom(markFaceMsg.sbufID));
        }
        if (faceDesc != null) {
            marketFaceElem.setFaceName(ByteStringMicro.copyFromUtf8(faceDesc));
        }
        if (markFaceMsg.sbfKey != null) {
            marketFaceElem.setKey(ByteStringMicro.copyFrom(markFaceMsg.sbfKey));
        }
        marketFaceElem.setFaceInfo(markFaceMsg.cFaceInfo);
        marketFaceElem.setItemType(markFaceMsg.dwMSGItemType);
        marketFaceElem.setSubType(markFaceMsg.cSubType);
        marketFaceElem.setTabId(markFaceMsg.dwTabID);

        // non-negative random number; Integer.MIN_VALUE is skipped because its abs stays negative
        int randomNum;
        Random r = new Random();
        do {
            randomNum = r.nextInt();
        } while (randomNum == Integer.MIN_VALUE);
        randomNum = Math.abs(randomNum);

        im_msg_body.Text t = new im_msg_body.Text();
        t.setStr(ByteStringMicro.copyFromUtf8(faceDesc));

        im_msg_body.RichText richText = new im_msg_body.RichText();
        richText.addElem(new im_msg_body.Elem().setMarketFace(marketFaceElem));
        richText.addElem(new im_msg_body.Elem().setText(t));

        // The record is saved before sending, and the id it returns is the one the send tasks
        // carry.
        long msgId = saveMarketFaceRecord(toUin, markFaceMsg, 0, sendTime, randomNum);
        sendRichTextMessage(ROUTING_TYPE.C2C, null, toUin, richText, msgId, sendTime, randomNum, null, observer);
    }

    /** The trans elem type that carries an avatar action (MessageForApollo's data) in C2C rich text. */
    public static final int APOLLO_ELEM_TYPE = 24;

    /**
     * Sends the stored avatar action msgId to toUin as C2C rich text: a trans elem with its data,
     * then a text elem that describes it.
     */
    public void sendApolloMessage(String toUin, long msgId, byte[] msgData, String desc, BusinessObserver observer) {
        im_msg_body.TransElem trans = new im_msg_body.TransElem();
        trans.elemType.set(APOLLO_ELEM_TYPE);
        trans.elemValue.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(msgData));
        im_msg_body.Elem transElem = new im_msg_body.Elem();
        transElem.transElem = trans;
        trans.setHasFlag(true);
        im_msg_body.Text t = new im_msg_body.Text();
        t.setStr(ByteStringMicro.copyFromUtf8(desc == null ? "" : desc));
        im_msg_body.RichText richText = new im_msg_body.RichText();
        richText.addElem(transElem);
        richText.addElem(new im_msg_body.Elem().setText(t));
        sendRichTextMessage(ROUTING_TYPE.C2C, null, toUin, richText, msgId, MobileQQService.seq++, -1, null, observer);
    }

    public void sendRichTextWithRecord(MessageHandler.ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body.RichText richText, long uniseq, long sendTime, int randomNum, msg_comm.AppShareInfo appShare, BusinessObserver observer) {
        logVerbose("--->sendRichTextMessage:routingType:" + routingType + ",groupUin:" + groupUin + ",toUin:" + toUin + ",uniseq:" + uniseq
                + "msgSeq:" + sendTime + ",richText:" + richText);

        MessageRecord record = null;
        // A record is looked up only for C2C. For every other routing type the record stays null
        // and nothing is sent.
        if (routingType == ROUTING_TYPE.C2C) {
            record = this.app.getProxyManager().getMsgProxy().findMsgByUniseq(toUin, 0, uniseq);
        }
        if (record != null) {
            sendRichTextMessage(routingType, groupUin, toUin, richText, record.msgId, sendTime, randomNum, appShare, observer);
        }
    }

    public void sendRichTextMessage(MessageHandler.ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body.RichText richText, long msgId, long sendTime, int randomNum, msg_comm.AppShareInfo appShare, BusinessObserver observer) {
        logVerbose("--->sendRichTextMessage:routingType:" + routingType + ",groupUin:" + groupUin + ",toUin:" + toUin + ",_id:" + msgId
                + "msgSeq:" + sendTime + ",richText:" + richText);
        int type = 0;
        // The message type code matches the routing type: C2C 0, GrpTmp 1000, WPA 1005, Pub 1008.
        // Any other routing type leaves it at 0.
        if (routingType == ROUTING_TYPE.C2C || routingType == ROUTING_TYPE.GrpTmp || routingType == ROUTING_TYPE.WPA || routingType == ROUTING_TYPE.Pub) {
            switch(routingType) {
                case C2C:
                    type = 0;
                    break;
                case GrpTmp:
                    type = 1000;
                    break;
                case WPA:
                    type = 1005;
                    break;
                case Pub:
                    type = 1008;
                    break;
            }
            // Time and sequence are updated only for these four routing types. The sequence is
            // cast to short, so sendTime 70000 is stored as 4464.
            this.app.getMessageFacade().updateMsgSeqAndTime(toUin, type, msgId, (short) sendTime, MessageCache.getMessageCorrectTime());
        }
        // -1 asks for a fresh random number. It is drawn the same way as in
        // sendC2CMarketFaceMessage, so it is never negative.
        if (randomNum == -1) {
            Random r = new Random();
            do {
                randomNum = r.nextInt();
            } while (randomNum == Integer.MIN_VALUE);
            randomNum = Math.abs(randomNum);
        }

        boolean netSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
        // With no network, the record is flagged with 32768 and no send handler or task is
        // created.
        if (!netSupport) {
            this.app.getMessageFacade().setExtraFlag(toUin, type, msgId, 32768);
        }

        if (netSupport) {
            SendMessageHandler sendHandler = new SendMessageHandler();
            registerSendHandler(sendTime, sendHandler);
            // Nine identical tasks are queued. All of them carry the same msgId, sendTime and
            // randomNum, so every attempt sends the same message content.
            for (int i = 0; i < 9; i++) {
                sendHandler.addTask(new SendMessageTask(this, observer, routingType, toUin, msgId, sendTime, groupUin, richText, randomNum, appShare));
            }

            // three send periods spread over 480 seconds
            for (int j = 0; j < 3; j++) {
                // Period 0 starts at 0 with the full 480000 ms timeout. Period 1 starts at 160000
                // with 2*160000-2000 = 318000 ms. Period 2 starts at 320000 with 160000-4000 =
                // 156000 ms. Each later period therefore ends 2000*j ms before the 480000 mark, at
                // 478000 and 476000.
                long timeout = 480000 / 3;
                if (j == 0) {
                    timeout = 480000;
                } else {
                    timeout = ((3 - j) * timeout) - (j * 2000);
                }
                sendHandler.schedule(480000 * j / 3, timeout, "period");
            }
        }
    }

    public msg_svc.PbSendMsgReq buildPbSendMsgReq(ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body.RichText richText, long seq, int msgType, long dbid, msg_comm.AppShareInfo appShareInfo) {
        // A single-package send: one package, index 0, and a div_seq taken from the low 16 bits of
        // seq.
        return buildPbSendMsgReqFull(routingType, groupUin, toUin, richText, null, seq, (byte) 1, (byte) 0, (short) seq, msgType, dbid, appShareInfo);
    }

    private msg_svc.PbSendMsgReq buildPbSendMsgReq(ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body.RichText richText, long seq, byte packageNum, byte packageIndex, short div_seq, int msgType, long dbid) {
        return buildPbSendMsgReqFull(routingType, groupUin, toUin, richText, null, seq, packageNum, packageIndex, div_seq, msgType, dbid, null);
    }

    private msg_svc.PbSendMsgReq buildTransMsgReq(ROUTING_TYPE routingType, String toUin, TransMsgContext transMsgContext, long seq, int msgType, long dbId, msg_comm.AppShareInfo appShareInfo) {
        return buildPbSendMsgReqFull(routingType, null, toUin, null, transMsgContext, seq, (byte) 1, (byte) 0, (short) seq, msgType, dbId, appShareInfo);
    }

    /**
     * Builds a send request from a routing head, a content head and a body. The body is rich text,
     * or the raw context data for TRANSMSG. The sync cookie and the share info are added only when
     * present.
     */
    private msg_svc.PbSendMsgReq buildPbSendMsgReqFull(ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body.RichText richText, TransMsgContext transMsgCtx, long seq, byte packageNum, byte packageIndex, short div_seq, int msgType, long dbid, msg_comm.AppShareInfo appShareInfo) {
        msg_svc.PbSendMsgReq req;
        msg_svc.RoutingHead routingHead;
        msg_comm.ContentHead contentHead;
        im_msg_body.MsgBody msgBody;
        long msgUid = -1;
        // Only the low 16 bits of seq go into the request's sequence field. For example, seq 70000
        // becomes 70000 & 0xFFFF = 4464.
        int uint32Seq = ((int) seq) & 0xFFFF;

        if (routingType == ROUTING_TYPE.TRANSMSG) {
            // For TRANSMSG the uid packs 2 into the top byte, the payload length shifted left 16
            // bits, and 0xA6 into the low bits. A 10-byte payload gives 0x02000000000A00A6. The
            // value is only logged here and never set on the request.
            msgUid = (((long) 0x02L) << 56) + (((long) transMsgCtx.data.length) << 16) + (long) 0xA6L;
        } else if (richText == null || !richText.has()) {
            // For an empty or absent rich text, 1 goes in the top byte and msgType is OR-ed into
            // the low bits. For example, msgType 5 gives 0x0100000000000005.
            msgUid = (((long) 0x01L) << 56) | msgType;
        }
        logVerbose("<PbSendMsg><S>--->createPbSendMsgReq: " +
                "routingType:" + routingType + ",groupUin:" + groupUin +
                ",toUin:" + toUin + ",msgUid:" + msgUid +
                ",seq:" + seq + ",uint32Seq:" + uint32Seq +
                ",shortSeq:" + (short) seq + ",pkgNum:" + packageNum +
                ",pkgIndex:" + packageIndex + ",divSeq:" + div_seq +
                ",randomNum:" + msgType + ",dbid:" + dbid +
                ",richText:" + richText + ",msgContext:" + transMsgCtx +
                ",shareInfo:" + appShareInfo);
        // A missing payload for the routing type yields null rather than a partial request.
        // TRANSMSG needs a context, and every other type needs rich text.
        if ((routingType == ROUTING_TYPE.TRANSMSG && transMsgCtx == null)
                || (routingType != ROUTING_TYPE.TRANSMSG && richText == null)) return null;

        routingHead = new msg_svc.RoutingHead();
        boolean parseSuccess = true;
        // Every uin used below goes through Long.valueOf, so a null or non-numeric value throws
        // instead of returning null. GrpTmp, Grp, Dis and DisTmp also need a numeric groupUin.
        switch(routingType) {
            case C2C:
                msg_svc.C2C c2c = new msg_svc.C2C();
                c2c.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setC2c(c2c);
                break;
            case GrpTmp:
                msg_svc.GrpTmp grpTmp = new msg_svc.GrpTmp();
                grpTmp.setGroupUin(Long.valueOf(groupUin).longValue());
                grpTmp.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setGrpTmp(grpTmp);
                break;
            case WPA:
                byte[] serviceId = this.messageCache.getWpaSig(toUin);
                msg_svc.WPATmp wpaTmp = new msg_svc.WPATmp();
                wpaTmp.setToUin(Long.valueOf(toUin).longValue());

                if (serviceId != null) {
                    // the stored signature carries a 2-byte prefix
                    byte[] sigTmp = new byte[serviceId.length - 2];
                    PkgTools.copyData(sigTmp, 0, serviceId, 2, serviceId.length - 2);
                    QLog.d("MessageHandler", "wpa------>sig length:" + sigTmp.length);
                    wpaTmp.setSig(ByteStringMicro.copyFrom(sigTmp));
                }

                routingHead.setWpaTmp(wpaTmp);
                break;
            case Pub:
                byte[] token = this.messageCache.getPubAccountSig(toUin);
                msg_svc.PublicPlat pub = new msg_svc.PublicPlat();
                pub.setToUin(Long.valueOf(toUin).longValue());

                if (token != null) {
                    // As with the WPA signature, the first 2 bytes are dropped, and a token
                    // shorter than 2 bytes makes this allocation throw.
                    byte[] tokenTmp = new byte[token.length - 2];
                    PkgTools.copyData(tokenTmp, 0, token, 2, token.length - 2);
                    pub.setSig(ByteStringMicro.copyFrom(tokenTmp));
                }
                routingHead.setPublicPlat(pub);
                break;
            case Grp:
                msg_svc.Grp grp = new msg_svc.Grp();
                grp.setGroupCode(Long.valueOf(groupUin).longValue());
                routingHead.setGrp(grp);
                break;
            case Dis:
                msg_svc.Dis dis = new msg_svc.Dis();
                dis.setDiscussUin(Long.valueOf(groupUin).longValue());
                routingHead.setDis(dis);
                break;
            case DisTmp:
                msg_svc.DisTmp disTmp = new msg_svc.DisTmp();
                disTmp.setDiscussUin(Long.valueOf(groupUin).longValue());
                disTmp.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setDisTmp(disTmp);
                break;
            case TRANSMSG:
                msg_svc.TransMsg transMsg = new msg_svc.TransMsg();
                transMsg.setC2cCmd(transMsgCtx.cmd);
                transMsg.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setTransMsg(transMsg);
                break;
            // Routing types without a case here leave parseSuccess false, so no request is built
            // for them.
            default:
                parseSuccess = false;
                break;
        }

        if (!parseSuccess) return null;

        byte[] msgCookies = this.messageCache.getMsgCookies();

        contentHead = new msg_comm.ContentHead();
        contentHead.setPkgNum(packageNum);
        contentHead.setDivSeq(div_seq);
        contentHead.setPkgIndex(packageIndex);


        msgBody = new im_msg_body.MsgBody();
        if (routingType == ROUTING_TYPE.TRANSMSG) {
            msgBody.setMsgContent(ByteStringMicro.copyFrom(transMsgCtx.data));
        } else {
            msgBody.setRichText(richText);
        }

        req = new msg_svc.PbSendMsgReq();
        req.setRoutingHead(routingHead);
        req.setContentHead(contentHead);
        req.setMsgBody(msgBody);
        req.setMsgSeq(uint32Seq);
        // The msgType argument fills the random field. Callers pass their random number here,
        // which is why the log labels it randomNum.
        req.setMsgRand(msgType);
        if (msgCookies != null) {
            req.setSyncCookie(ByteStringMicro.copyFrom(msgCookies));
        }
        if (appShareInfo != null) {
            req.setAppShare(appShareInfo);
        }


        return req;
    }

    public void sendGetSecretFileStatus(ROUTING_TYPE routingType, int uin, ArrayList<SecretInfo> secretInfoList) {
        QLog.d("SecretFile", "<---sendGetSecretFileStatus");

        // A negative uin or a null list sends nothing.
        if (uin < 0 || secretInfoList == null) {
            return;
        }

        for (SecretInfo info : secretInfoList) {
            // The key is logged with the platform default charset, while the response handler
            // decodes it as UTF-8.
            QLog.d("SecretFile", "GetSecretFileStatus req info from uin:" + info.lFromUin + ",to uin:" + info.lToUin + ",fileKey:" + new String(info.vFileKey));
        }

        ToServiceMsg toServiceMsg = createToServiceMsg("SecretFileSvc.ReqGetSecretFileStatus");
        SecretFileReqHeader stSecretFileReqHeader = new SecretFileReqHeader(uin);
        toServiceMsg.addAttribute("secretFileReq", new ReqGetSecretFileStatus(stSecretFileReqHeader, secretInfoList));
        send(toServiceMsg);
    }

    /**
     * Applies server-side secret-file statuses to the stored messages and notifies the UI for each
     * updated one.
     */
    private void handleGetSecretFileStatusResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, RespGetSecretFileStatus resp) {
        QLog.d("MessageHandler", "<---handleBatchGetSecretfileStatusResp");
        SecretFileRespHeader stSecretFileRespHeader = resp.stHeader;
        ArrayList<SecretFileCacheStruct> vSecretFileStatus = resp.vSecretFileStatus;


        // A nonzero header code or an empty status list drops the whole response.
        if (stSecretFileRespHeader.iRet != 0 || vSecretFileStatus == null || vSecretFileStatus.size() <= 0) {
            QLog.d("MessageHandler", "GetSecretFileStatus resp is empty or failed.");
            return;
        }
        String currentAccount = app.getCurrentAccountUin();
        QLog.d("MessageHandler", "<---handleBatchGetSecretfileStatusResp currentAccount:" + currentAccount);
        // Without a current account, no entry is processed.
        if (currentAccount == null || "".equals(currentAccount)) {
            return;
        }
        for (SecretFileCacheStruct app : vSecretFileStatus) {
            QLog.d("SecretFile", 2, "req info fromUin:" + app.info.lFromUin + ",to uin:" + app.info.lToUin + ",status:" + app.status.eType);
            int status = -1;
            String fromUin = String.valueOf(app.info.lFromUin);
            String toUin = String.valueOf(app.info.lToUin);
            String fileKey = null;
            try {
                fileKey = new String(app.info.vFileKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                QLog.d("SecretFile", 2, "handleBatchGetSecretfileStatusResp parse data error", e);
                e.printStackTrace();
            }
            // Only status types 1, 3, 4 and 5 are applied. Any other value leaves status at -1,
            // and the entry is skipped.
            if(app.status.eType == 5) {
                status = 5;
            } else if(app.status.eType == 1) {
                status = 1;
            } else if(app.status.eType == 4) {
                status = 4;
            } else if(app.status.eType == 3) {
                status = 3;
            }
            if (status > 0) {
                SecretfileMsgInfo smf = (SecretfileMsgInfo) this.app.getEntityManagerFactory().createEntityManager()
                        .find(SecretfileMsgInfo.class, fileKey, fromUin, toUin);
                if (smf != null) {
                    // Matching messages are searched under toUin with type 0, and only the first
                    // match is updated.
                    List msgs = this.app.getMsgProxy().findMsgsByMsgUid(toUin, 0, smf.msgUid);
                    if (msgs != null && msgs.size() > 0) {
                        MessageRecord msg = (MessageRecord) msgs.get(0);
                        // The UI is notified before the stored status changes.
                        notifyUI(5010, true, new Object[] { Long.valueOf(msg.msgId), Integer.valueOf(status), msg.frienduin, fileKey });
                        this.app.getMessageFacade().updateSecretfileStatus(msg, status);
                    }
                }
            }
        }
    }

    /**
     * Sends a secret-file status report for the message with the given uniseq. The body always
     * carries status 4, and the status argument only appears in the log.
     */
    public void reportSecretFileStatus(String uin, long uniSeq, int status) {
        MessageRecord chatMsg = this.app.getMsgProxy().findMsgByUniseq(uin, 0, uniSeq);
        // the file key is the second '|' separated field of the message text
        String[] msg = chatMsg.msg.split("\\|");

        QLog.d("secretfile", "reportSecretfileStatus msgId:" + chatMsg.msgId + ",status:" + status + ",fileKey:" + msg[1]);

        SubMsgType0x1a$MsgBody msgBody = new SubMsgType0x1a$MsgBody();
        msgBody.setFileKey(ByteStringMicro.copyFrom(msg[1].getBytes()));
        msgBody.setExtInfo("");
        msgBody.setFromUin(Long.valueOf(chatMsg.frienduin).longValue());
        msgBody.setToUin(Long.valueOf(chatMsg.selfuin).longValue());
        msgBody.setStatus(4);

        msg_svc.SecretFileHead fileHead = new msg_svc.SecretFileHead();
        fileHead.setSecretFileMsg(msgBody);

        sendSecretFileMessage(uniSeq, fileHead, Long
                .valueOf(uin)
                .longValue(), MobileQQService.seq++, msg[1], 3, true, null);
    }

    private void reportOpenSdkParams(String action, long uin, boolean successFlag) {
        HashMap<String, String> paramsMap = Common.parseParams(action);
        String appId = paramsMap.get("appid");
        String srcTmp = paramsMap.get("via");
        // When no via is given, the default source is used.
        if (TextUtils.isEmpty(srcTmp)) {
            srcTmp = "ANDROIDQQ.PCPUSH";
        }
        // The report is sent only when the params carry an appid.
        if (appId != null) {
            OpenSdkStatic.getInstance().reportVia(String.valueOf(uin), appId, srcTmp, "100", successFlag);
        }
    }

    public final void dispatchResult(int id, boolean success, Object data)
    {
        notifyUI(id, success, data);
    }

    /**
     * Reads the send result for a TRANSMSG request and either retries, completes or fails the file
     * session.
     */
    private void handleSendTransMessageResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object respData)
    {
        QLog.d("MessageHandler", "<PbSendMsg><R><---handleSendTransMessageResp");
        byte[] data = (byte[]) respData;
        String serviceCmd = toServiceMsg.getServiceCmd();
        msg_svc.PbSendMsgResp resp = null;
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        int replyCode = 0;
        try
        {
            resp = msg_svc.PbSendMsgResp.parseFrom(data);
        } catch (Exception e) {
            QLog.e("MessageHandler", "<---handleSendTransMessageResp::invalid.", e);
            resp = null;
        }
        // A reply that fails to parse, or that has no result field, is treated as code 4.
        if ((resp != null) && (resp.hasResult()))
        {
            replyCode = resp.getResult();
            if (resp.getResult() != 0)
                replyCode = resp.getResult();
        }
        else
        {
            QLog.e("MessageHandler",  "server did not return a valid result code, use 4 instead.");
            replyCode = 4;
        }

        logVerbose("<PbSendMsg><R><---handleSendTransMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + replyCode + ",sendC2CMessage resp : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);

        fromServiceMsg.extraData.putLong("ServerReplyCode", replyCode);
        updateSendResult(toServiceMsg, fromServiceMsg);
        SendMessageHandler sendMessageHandler = getSendHandler(msgSeq);
        // Without a registered handler, the result is still recorded above, but no retry or
        // file-session callback happens.
        if (sendMessageHandler == null)
        {
            logVerbose("<PbSendMsg><R><---handleSendTransMessageResp: ---cmd:" + serviceCmd + ",no SendMessageHandler found.");
        }
        else
        {
            boolean isAskAgain = false;
            // Reply code 255 retries through the same handler when shouldRetrySend allows it. The
            // early return leaves that handler registered.
            isAskAgain = (replyCode == 255);
            if ((isAskAgain) && (shouldRetrySend(sendMessageHandler, "server")))
                return;

            // Codes 0 and 241 both count as success. Every other code is reported to the file
            // session center as a failed receive.
            if ((replyCode == 0) || (replyCode == 241))
            {
                QLog.d("MessageHandler", "<---handleSendTransMessageResp : send successfully.");
                cancelSendHandler(msgSeq);
                // The pending-send key is dbid, uin and "1008" joined as text. For example, dbid
                // 12 with uin "10001" gives "12100011008".
                String sendingKey = toServiceMsg.extraData.getLong("dbid") + toServiceMsg.extraData.getString("uin") + "1008";
                MessageCache.getMsgSending().remove(sendingKey);
                this.fileSessionCenter.dispatchRecvResult(toServiceMsg.extraData.getString("uin"), toServiceMsg.extraData.getLong("sessionid"), true);

            } else {
                QLog.e("MessageHandler","<---handleSendTransMessageResp : send failed:" + replyCode);
                this.fileSessionCenter.dispatchRecvResult(toServiceMsg.extraData.getString("uin"), toServiceMsg.extraData.getLong("sessionid"), false);
            }
        }
    }

    private void handleSendTransMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");

        logVerbose("<PbSendMsg><E><---handleSendTransMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);

        // Only an error on a send with the full 480000 ms timeout ends the handler and reports
        // failure. Errors with any other timeout leave the handler registered.
        if ((480000L == timeOut) && (getSendHandler(msgSeq) != null))
        {
            cancelSendHandler(msgSeq);
            this.fileSessionCenter.dispatchRecvResult(toServiceMsg.extraData.getString("uin"),toServiceMsg.extraData.getLong("sessionid"), false);
        }
    }
    /**
     * Sends file-transfer data as a TRANSMSG with the given timeout. The uniseq is stored as
     * msgSeq so replies can find the matching send handler.
     */
    public void sendTransMessage(String toUin, String fileUuid, long sessionid, byte[] transInfo, byte sendType, long dbid, long uniseq, long timeout, int busiType, long tries, int random)
    {
        long sendTime = System.currentTimeMillis();
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PbSendMsg");
        toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
        toServiceMsg.extraData.putString("uin", toUin);
        toServiceMsg.extraData.putLong("dbid", dbid);
        toServiceMsg.extraData.putLong("timeOut", timeout);
        toServiceMsg.extraData.putByte("cmd", (byte) 0);
        toServiceMsg.extraData.putByte("keyType", (byte) 0);
        toServiceMsg.extraData.putByte("sendType", sendType);
        toServiceMsg.extraData.putInt("busiType", busiType);
        toServiceMsg.extraData.putString("toUin", toUin);
        toServiceMsg.extraData.putLong("msgSeq", uniseq);
        toServiceMsg.extraData.putLong("startTime", sendTime);
        toServiceMsg.extraData.putLong("sessionid", sessionid);
        toServiceMsg.extraData.putInt("random", random);
        toServiceMsg.extraData.putString("msgcontent", fileUuid);
        toServiceMsg.extraData.putInt("retryIndex", (int) tries);

        toServiceMsg.setTimeout(timeout);
        toServiceMsg.addAttribute("_tag_LOGSTR", String.valueOf(uniseq));
        // The routing type is stored by ordinal, so reordering ROUTING_TYPE changes what this
        // extra means.
        toServiceMsg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.TRANSMSG.ordinal());

        TransMsgContext msgCtx = new TransMsgContext(this);
        msgCtx.cmd = 133;
        msgCtx.data = transInfo;

        // The random value becomes the request's random field, and uniseq becomes both the
        // sequence and the div_seq.
        msg_svc.PbSendMsgReq req = buildTransMsgReq(MessageHandler.ROUTING_TYPE.TRANSMSG, toUin, msgCtx, uniseq, random, dbid, null);
        toServiceMsg.putWupBuffer(req.toByteArray());
        sendPbReq(toServiceMsg);
    }
    private int constantValue;

    public boolean sendMessageWithRetry(String toUin, long id, byte[] data) {
        boolean ret = true;
        // Without network nothing is registered and seq is left unchanged.
        if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
            return false;
        }
        long seq = MobileQQService.seq;
        MobileQQService.seq++;
        SendMessageHandler handler = new SendMessageHandler();
        registerSendHandler(seq, handler);
        Random rand = new Random();
        int msgRandom = 0;
        while (true) {
            int i = rand.nextInt();
            // Math.abs of Integer.MIN_VALUE stays negative, so that value is drawn again, keeping
            // msgRandom within 0 to Integer.MAX_VALUE.
            if (i != Integer.MIN_VALUE) {
                msgRandom = Math.abs(i);
                break;
            }
        }
        String uin = new String();
        // All nine tasks share one seq and msgRandom, so every retry carries the same identifiers.
        for (int i = 0; i < 9; i++) {
            handler.addTask(new MessageSendTask(this, toUin, uin, id, data, seq, msgRandom));
        }
        // Three periods spread over 480000 ms, each later one shorter
        for (int i = 0; i < 3; i++) {
            long periodLength;
            if (i == 0) {
                periodLength = 480000L;
            } else {
                // With 480000 ms this gives periods starting at 0, 160000 and 320000 ms, lasting
                // 480000, 318000 and 156000 ms.
                periodLength = (long) (((3 - i) * 480000) / 3 - (i * 2000));
            }
            handler.addPeriod((long) ((i * 480000) / 3), periodLength, "period");
        }
        return ret;
    }

    public OnlineFileSessionMgrCenter getOnlineFileSessionMgrCenter() {
        return this.fileSessionCenter;
    }

    /** A discussion record the account sent itself: matched to the sent one, it is not added again. */
    private boolean checkSelfSentMsg(String uin, MessageRecord record) {
        return markMatchedRecord(uin, record);
    }

    /** The apps of the shared messages: their share ids are asked for. */
    private void handleAppSharePkgNames(ArrayList pkgNames) {
        requestShareAppIdInfo(pkgNames);
    }

    /**
     * Returns true only when a cached key matches the message text and the type 3000 record it
     * names exists and was updated.
     */
    private boolean markMatchedRecord(String uin, MessageRecord messageRecord) {
        boolean discRetry = false;
        Iterator it = this.messageCache.getMessageKeyMap().keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String mapKey = (String) it.next();
            boolean isDiscMsg = false;
            if (messageRecord.msg != null && messageRecord.msg.replaceAll("-", "").contains(this.messageCache.getMessageKeyMap().get(mapKey))) {
                isDiscMsg = true;
            } else if (messageRecord.msgtype == -3000) {
                MsgBody msgBody = ActionMsgUtil.decode(messageRecord.msg);
                // Action messages count only when shareAppID is positive.
                if (msgBody.shareAppID > 0 && msgBody.msg.contains(this.messageCache.getMessageKeyMap().get(mapKey))) {
                    isDiscMsg = true;
                }
            }
            if (isDiscMsg) {
                // The key holds the message id after the "-"
                String[] keyStr = mapKey.split("-");
                MessageRecord discRecord = this.app.getMessageFacade().queryMessage(messageRecord.frienduin, 3000, Long.valueOf(keyStr[1]).longValue());
                if (discRecord != null) {
                    this.app.getMessageFacade().updateMsgSeqAndTime(messageRecord.frienduin, 3000, discRecord.msgId, messageRecord.shmsgseq, messageRecord.time);
                    this.messageCache.removeMessageKey(mapKey);
                    this.messageCache.updateSeq(uin, messageRecord.shmsgseq);
                    discRetry = true;
                    // Stopping at the first update removes at most one key per call and never
                    // advances the iterator after the map has changed.
                    break;
                }
            }
        }
        return discRetry;
    }

    // The message paths of this handler reach the transport, the observers and the duplicate
    // checks through the helpers below.

    /** How a PbSendMsg request is routed: to a buddy, a troop, a discussion or a temporary session. */
    public enum ROUTING_TYPE { C2C, Grp, Dis, DisTmp, GrpTmp, WPA, Pub, SecretFile, TRANSMSG }

    /** The keys (sender, time, seq) of the messages already taken in, so a resent one is dropped. */
    private final Set receivedKeys = Collections.synchronizedSet(new HashSet());

    private ToServiceMsg createServiceMsg(String cmd) {
        return createToServiceMsg(cmd);
    }

    private ToServiceMsg createServiceMsg(String cmd, BusinessObserver observer) {
        return observer == null ? createToServiceMsg(cmd) : createToServiceMsg(cmd, observer);
    }

    private ToServiceMsg createObservedToServiceMsg(String cmd, BusinessObserver observer) {
        return createServiceMsg(cmd, observer);
    }

    /** Sends msg unless the handler was destroyed; a protobuf request goes as one. */
    private void sendServiceMsg(ToServiceMsg msg) {
        if (!destroyed) {
            send(msg);
        }
    }

    private void sendPacket(ToServiceMsg msg) {
        sendServiceMsg(msg);
    }

    private void dispatchServiceMsg(ToServiceMsg msg) {
        sendServiceMsg(msg);
    }

    public void sendToService(ToServiceMsg msg) {
        sendToService(msg, null);
    }

    private void sendPbPacket(ToServiceMsg msg) {
        if (!destroyed) {
            sendPbReq(msg);
        }
    }

    private void sendPbMsg(ToServiceMsg msg) {
        sendPbPacket(msg);
    }

    /** Sends the request again as the next attempt. */
    private void retrySend(ToServiceMsg msg) {
        msg.extraData.putInt("retryIndex", msg.extraData.getInt("retryIndex", 0) + 1);
        if (msg.extraData.getBoolean(KEY_PB_REQ, false)) {
            sendPbPacket(msg);
        } else {
            sendServiceMsg(msg);
        }
    }

    /** A reply that failed: routed by its command as an error. */
    private void dispatchServiceError(ToServiceMsg req, FromServiceMsg resp) {
        handleError(req, resp);
    }

    /** A reply that timed out (1002) or came too late (1013): routed by its command as a timeout. */
    private void dispatchServiceResponse(ToServiceMsg req, FromServiceMsg resp) {
        handleTimeOut(req, resp);
    }

    private void forwardResult(ToServiceMsg req, int type, boolean isSuccess, Object data) {
        notifyUI(req, type, isSuccess, data);
    }

    private void forwardResult(int type, boolean isSuccess, Object data) {
        notifyUI(type, isSuccess, data);
    }

    private void notifyUIForRequest(ToServiceMsg req, int type, boolean isSuccess, Object data) {
        notifyUI(req, type, isSuccess, data);
    }

    private void notifyObservers(int type, boolean isSuccess, Object data) {
        notifyUI(type, isSuccess, data);
    }

    private void notifyUIUpdate(int type, boolean isSuccess, Object data) {
        notifyUI(type, isSuccess, data);
    }

    private void notifyResult(int type, boolean isSuccess, Object data) {
        reportResult(type, isSuccess, data);
    }

    private void reportResult(int type, boolean isSuccess, Object data) {
        reportResult(type, isSuccess, data, true);
    }

    private void reportResultSimple(int type, boolean isSuccess, Object data, boolean needNotify) {
        reportResult(type, isSuccess, data, needNotify);
    }

    /** Reports count new messages of data (the conversation) under funName, raising the notification. */
    private void reportResultDetailed(String funName, int type, boolean isSuccess, String data, int count, boolean needNotify) {
        reportNamedResultWithCount(funName, type, isSuccess, data, count, needNotify);
    }

    private void notifyMessageReceived(String funName, int type, boolean isSuccess, String data, int count, boolean needNotify) {
        reportResultDetailed(funName, type, isSuccess, data, count, needNotify);
    }

    private void notifyMsgResult(String funName, int type, boolean isSuccess, String data, int count, boolean needNotify) {
        reportResultDetailed(funName, type, isSuccess, data, count, needNotify);
    }

    private void notifyUIWithNewMsg(String funName, int type, boolean isSuccess, String data, int count, boolean needNotify) {
        reportResultDetailed(funName, type, isSuccess, data, count, needNotify);
    }

    /** Whether a failed send may be tried again: not for a request that asked to be sent once. */
    private boolean isResendEnabled(ToServiceMsg req) {
        return req.extraData.getBoolean("resend", true) && req.extraData.getLong("timeOut") != 480000;
    }

    /** A send failed: its statistics are reported and the chat is told of the attempt. */
    private void onSendMsgError(ToServiceMsg req, FromServiceMsg resp) {
        reportRetrySendStatistics(req, resp);
        notifyUIForRequest(req, NOTIFY_TYPE_SEND_RESULT, false, new String[] { req.extraData.getString("uin"),
                req.extraData.getLong("dbid") + req.extraData.getString("uin") + resp.getResultCode() });
    }

    private static String messageKey(String peerUin, String senderUin, long time, long seq) {
        return peerUin + "_" + senderUin + "_" + time + "_" + seq;
    }

    /** Whether a message of this conversation, sender, time and seq was taken in already (type 0 c2c). */
    private boolean isDuplicateMsg(int type, String peerUin, String senderUin, long time, short seq) {
        return !receivedKeys.add(type + "_" + messageKey(peerUin, senderUin, time, seq));
    }

    /** true when the message is new and is to be handled. */
    private boolean msgFilter(int type, String peerUin, String senderUin, long time, short seq) {
        return !isDuplicateMsg(type, peerUin, senderUin, time, seq);
    }

    private boolean isRepeatedKey(String key) {
        return !receivedKeys.add(key);
    }

    private boolean isRepeatedOfflineFileMsg(String key) {
        return isRepeatedKey("offfile_" + key);
    }

    /** Whether the conversation holds this record already (same sender, seq, time and content). */
    private boolean isDuplicateRecord(MessageRecord record) {
        List have = app.getMsgProxy().getMessageList(record.frienduin, record.istroop);
        for (Object o : have) {
            MessageRecord h = (MessageRecord) o;
            if (h.shmsgseq == record.shmsgseq && h.time == record.time && String.valueOf(h.senderuin).equals(record.senderuin)
                    && String.valueOf(h.msg).equals(String.valueOf(record.msg))) {
                return true;
            }
        }
        return false;
    }

    /** Drops, in place, the records whose sender and seq came before in the list. */
    private void removeDuplicateSeqMessages(List list) {
        if (list == null) {
            return;
        }
        HashSet seen = new HashSet();
        for (Iterator it = list.iterator(); it.hasNext();) {
            MessageRecord r = (MessageRecord) it.next();
            if (!seen.add(r.frienduin + "_" + r.senderuin + "_" + r.shmsgseq + "_" + r.msgtype)) {
                it.remove();
            }
        }
    }

    /** The troop records of in that are neither repeated in the list nor stored already, into out. */
    private void filterTroopMessages(ArrayList in, ArrayList out) {
        ArrayList copy = new ArrayList(in);
        removeDuplicateSeqMessages(copy);
        for (Object o : copy) {
            if (!isDuplicateRecord((MessageRecord) o)) {
                out.add(o);
            }
        }
    }

    /** Records decoded from one push: the ones sent by the account count as read and sent. */
    private void preprocessMsgList(List records) {
        for (Object o : records) {
            MessageRecord r = (MessageRecord) o;
            if (r.senderuin != null && r.senderuin.equals(app.getCurrentAccountUin())) {
                r.issend = 2;
                r.isread = true;
            }
        }
    }

    /** After a push: the pictures of its records are fetched, and the new ones are kept as the cache's. */
    private void onPushMsgHandled(ArrayList records) {
        if (records != null && !records.isEmpty()) {
            downloadPicsForRecords(records);
        }
    }

    /** Roamed history was taken in: its pictures are fetched. */
    private void handleRoamMsgList(ArrayList records) {
        downloadPicsForRecords(records);
    }

    /** The pictures of one decoded message were handled: the peer's status is refreshed. */
    private void onMessageProcessed(Long peerUin) {
        if (peerUin != null) {
            refreshFriendStatus(peerUin.longValue());
        }
    }

    /**
     * The length of the picture tag at the start of data (byte 22, then a TLV: one type byte and a
     * two-byte length), 0 when data holds no whole tag.
     */
    private int getImageTagLength(byte[] data, int length) {
        if (length < 4 || data[0] != 22) {
            return 0;
        }
        int tag = 4 + (PkgTools.getShortData(data, 2) & 0xffff);
        return tag <= length ? tag : 0;
    }

    /**
     * The accost (stranger) messages of a page, whose records handleGetAccostMessageResp has stored,
     * shown and announced: their message infos are deleted on the server, as a C2C page's are.
     */
    private void addMessagesAndNotify(ArrayList buddyInfos, ArrayList accostInfos) {
        delC2CMessage(buddyInfos, accostInfos);
    }

    /** A discussion pull failed: the discussion counts as pulled, so the others go on. */
    private void onPullMsgFailed(String discussionUin, String from) {
        logVerbose("onPullMsgFailed " + from + " discussionUin: " + discussionUin);
        messageCache.setDiscussionPullFinished(discussionUin, true);
        if (messageCache.isAllDiscussionMsgFinished()) {
            reportResult(NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN, false, null);
        }
    }

    /** The answer to an offline message: the records it brings are stored and shown. */
    private void handleOfflineMsg(ToServiceMsg req, FromServiceMsg resp, SvcResponseOfflineMsg offlineMsg) {
        if (offlineMsg == null || offlineMsg.cReplyCode != 0) {
            handleSendBuddyMessageError(req, resp);
            return;
        }
        long seq = req.extraData.getLong("msgSeq");
        app.getMessageFacade().updateMsgSeqAndTime(req.extraData.getString("uin"), 0, req.extraData.getLong("dbid"),
                offlineMsg.shMsgSeq, offlineMsg.uDateTime);
        reportC2CSendStat(req, resp, true);
        cancelSendHandler(seq);
        reportResult(NOTIFY_TYPE_SEND_RESULT, true, new String[] { req.extraData.getString("uin"),
                req.extraData.getLong("dbid") + req.extraData.getString("uin") + "0" });
    }

    /** The answer to a troop message: the record gets its seq and time, or fails. */
    private void handleSendGroupMsg(ToServiceMsg req, FromServiceMsg resp, SvcResponseSendGroupMsg sendResp) {
        if (sendResp == null || sendResp.cReplyCode != 0) {
            handleSendGroupMessageError(req, resp);
            return;
        }
        String troopUin = req.extraData.getString("groupuin");
        long dbid = req.extraData.getLong("dbid");
        app.getMessageFacade().updateMsgSeqAndTime(troopUin, 1, dbid, req.extraData.getLong("msgSeq"), sendResp.uSendTime);
        reportGroupSendStat(req, resp, true);
        cancelSendHandler(req.extraData.getLong("msgSeq"));
        reportResult(NOTIFY_TYPE_SEND_RESULT, true, new String[] { troopUin, dbid + troopUin + "1" });
    }

    /** The answer to an accost (stranger) message: a send like a buddy message's. */
    private void handleAccostClientMsgResp(ToServiceMsg req, FromServiceMsg resp, Object data) {
        handleSendCltMsgResp(req, resp, data);
    }

    /** An accost message whose answer could not be read: it failed. */
    private void handleAccostClientMsg(ToServiceMsg req, FromServiceMsg resp) {
        handleAccostMessageError(req, resp);
    }

    private void handleBatchGetGroupFilterError(ToServiceMsg req, FromServiceMsg resp) {
        reportResultSimple(NOTIFY_TYPE_BATCH_GET_TROOP_FILTER, false, new Object[] { req.getUin(),
                req.extraData.getStringArray("group_codes"), req.extraData.getIntArray("group_ops") }, true);
    }

    private void handleSetGroupFilterError(ToServiceMsg req, FromServiceMsg resp) {
        reportResultSimple(NOTIFY_TYPE_SET_TROOP_FILTER, false, new Object[] { req.getUin(),
                req.extraData.getString("group_code"), Integer.valueOf(req.extraData.getInt("group_op")) }, true);
    }

    private void handleDownloadPhotoError(ToServiceMsg req, FromServiceMsg resp) {
        forwardResult(req, NOTIFY_TYPE_TRANSSERVICE_C2C_DOWNLOADPICTURE, false, null);
    }

    private void handleSendVoiceRespError(ToServiceMsg req, FromServiceMsg resp) {
        forwardResult(req, NOTIFY_TYPE_MESSAGESERVICE_SENDVOCERESP, false, null);
    }

    private void handleGetSignError(ToServiceMsg req, FromServiceMsg resp) {
        reportResultSimple(NOTIFY_TYPE_SEND_GET_SIG, false, null, true);
    }

    private void handleGroupPicRedirectError(ToServiceMsg req, FromServiceMsg resp) {
        forwardResult(req, NOTIFY_TYPE_TRANSSERVICE_GROUP_UPLOADPICTURE, false, null);
    }

    private void handleGroupPicDownUrlError(ToServiceMsg req, FromServiceMsg resp) {
        forwardResult(req, NOTIFY_TYPE_TRANSSERVICE_GROUP_DOWNLOADPICTURE, false, null);
    }

    /** Read reports are sent again twice, then dropped: the next report carries the newer state. */
    private void retryReport(ToServiceMsg req, FromServiceMsg resp) {
        if (req.extraData.getInt("retryIndex", 0) < 2) {
            retrySend(req);
        } else {
            logVerbose("read report dropped: " + resp.getServiceCmd() + " " + resp.getResultCode());
        }
    }

    private void handleGroupMsgReadConfirmError(ToServiceMsg req, FromServiceMsg resp) {
        retryReport(req, resp);
    }

    private void handleDisMsgReadConfirmError(ToServiceMsg req, FromServiceMsg resp) {
        retryReport(req, resp);
    }

    private void handleMsgReadedReportError(ToServiceMsg req, FromServiceMsg resp) {
        retryReport(req, resp);
    }

    /**
     * The messages of one peer in a c2c fetch: each is queued for deletion on the server, and the
     * new ones are decoded into the cache's c2c list; those up to the peer's last read time, and
     * the account's own, come in read.
     */
    private void handleBuddyMessages(long selfUin, long peerUin, ArrayList msgInfos, ArrayList delList, long lastReadTime,
            boolean completed, boolean isPullRoam, String logStr) {
        for (Object o : msgInfos) {
            SvcGetMsgInfo info = (SvcGetMsgInfo) o;
            BuddyMsgEntry entry = new BuddyMsgEntry(this, null);
            entry.fromUin = info.lFromUin;
            entry.msgTime = (int) info.uMsgTime;
            entry.msgSeq = info.shMsgSeq;
            delList.add(entry);
            if (!msgFilter(0, String.valueOf(peerUin), String.valueOf(info.lFromUin), info.uMsgTime, info.shMsgSeq)) {
                continue;
            }
            boolean self = info.lFromUin == selfUin;
            ArrayList records = decodeC2CMsg(new AppShareMsgTask(this, null, info.vMsg, peerUin, info.lFromUin, info.uRealMsgTime,
                    info.uMsgTime, 0L, info.shMsgSeq, 0, info.lMsgUid), selfUin, self, null);
            if (records == null) {
                continue;
            }
            for (Object r : records) {
                MessageRecord record = (MessageRecord) r;
                record.isread = self || isPullRoam || record.time <= lastReadTime;
            }
            preprocessMsgList(records);
            messageCache.getC2cMsgList().addAll(records);
        }
        logVerbose(logStr + " handleBuddyMessages peer: " + peerUin + " completed: " + completed);
    }

    /** Splits one c2c message into its text and picture records, from a friend (type 0). */
    private ArrayList decodeC2CMsg(AppShareMsgTask task, long selfUin, boolean isSelf, ArrayList marketFaces) {
        ArrayList records = analysisC2CPicMessage(task, 0L, true, false, marketFaces);
        for (int i = 0; records != null && i < records.size(); i++) {
            MessageRecord r = (MessageRecord) records.get(i);
            r.issend = isSelf ? 2 : 0;
        }
        return records;
    }

    private void logReceivedMsgSeq(String tag, long seq, long selfUin, String peerUin) {
        logMsgTrace(tag, seq, String.valueOf(selfUin), peerUin);
    }

    // The start steps (QQInitHandler) and the message jobs (MsgJobHandler) drive the fetches below.
    private boolean msgSyncing;

    /** A new fetch of the account's messages begins: the c2c state of the last one is dropped. */
    public void prepareGetMsg() {
        resetGetMsgFlag();
        messageCache.clearC2cMsgList();
        messageCache.setC2cMsgFinished(false);
    }

    /** While the account's messages are fetched, the conversation list shows it is loading. */
    public void setMsgSyncing(boolean syncing) {
        if (syncing && !msgSyncing) {
            notifyOfflineStart();
        } else if (!syncing && msgSyncing) {
            notifyOfflineFinish(true);
        }
        msgSyncing = syncing;
    }

    public void startMessageSync() {
        setMsgSyncing(true);
    }

    /** The main start steps (c2c and troop messages) are done: the loading ends. */
    public void setMainStepsDone(boolean done) {
        if (done) {
            setMsgSyncing(false);
        }
    }

    public void getOfflineMsg() {
        pullC2CMessage(false, true);
    }

    public void getLbsMsg(byte[] cookies, int syncFlag) {
        getLbsOfflineMsg(cookies, syncFlag);
    }

    public void getTroopMsg() {
        pullNormalTroopMsgNumber();
    }

    public void getAssistantMsg(int troopType) {
        pullTroopMsgNumberByType(troopType);
    }

    public void getDiscussionMsg() {
        requestDiscussionMsgNum();
    }

    /** The sync cookie that the next c2c fetch starts from; null fetches from the beginning. */
    public void setSyncKey(byte[] key, int flag) {
        messageCache.setSyncCookie(key);
    }

    public void pullMessages(boolean pullRoam, boolean notifyConversation) {
        pullC2CMessage(pullRoam, notifyConversation);
    }

    /** The troop and discussion messages that came while the account was away. */
    public void pullOfflineMessages() {
        pullNormalTroopMsgNumber();
        requestDiscussionMsgNum();
    }

    /** The job's requests are out: its net step ends. */
    public void startSyncStep() {
        setMsgSyncing(true);
        app.msgJobHandler.netStep = MsgJobHandler.END;
    }

    /** The job's pulls are out: its pull and retry steps end, and with them the job. */
    public void startPullStep() {
        MsgJobHandler job = app.msgJobHandler;
        job.pullStep = MsgJobHandler.END;
        job.retryStep = MsgJobHandler.END;
        if (job.isFinished()) {
            job.finishMsgJob();
        }
    }

    public void onMsgJobFinished(boolean wasRunning) {
        setMsgSyncing(false);
    }

    /** Answers an online file offer of uin (session sessionId) as a trans message; false when it could not be sent. */
    public boolean sendOnlineFileMessage(String uin, long sessionId, byte[] answer) {
        return !destroyed && sendMessageWithRetry(uin, sessionId, answer);
    }

    /**
     * The handler's store, under the names its pieces use: the account's records (the message
     * facade and its proxy), the recent list's member cards, the records pending in the cache, and
     * the parallel mode switch. Each part is this object.
     */
    final MessageStore messageStore = new MessageStore();

    class MessageStore {
        final MessageStore pendingStore = this, switchConfig = this;

        MessageStore getRecordStore() { return this; }
        MessageStore getRecentManager() { return this; }
        MessageStore getMsgDb() { return this; }
        MessageStore getMessageFacade() { return this; }
        MessageStore getSecretfileManager() { return this; }
        MessageStore getAccostCache() { return this; }

        String getLoginUin() { return app.getCurrentAccountUin(); }
        String getSelfUin() { return app.getCurrentAccountUin(); }

        /** New messages are told (sound, notification) while the app is in the background. */
        boolean needNotify() { return app.isBackground(); }

        boolean isEnabled() { return isParallelMode; }

        /** The last C2C seq the account's messages were taken to. */
        int getLastSeq() { return messageCache.getLastSeq(); }

        /** The bubble id kept for uin's chat (a message without a usable one takes it). */
        long insertBlackList(String uin) { return app.getMessageFacade().getBubbleId(uin); }

        /** The records that the cache holds for C2C go to the store. */
        void flush() { storeMessageList(messageCache.getC2cMsgList()); }

        long saveRecord(MessageRecord record, String selfUin) { return app.getMessageFacade().addMessage(record, selfUin); }
        long insertRecord(MessageRecord record, String selfUin) { return app.getMessageFacade().addMessage(record, selfUin); }
        long save(MessageRecord record, String selfUin) { return app.getMsgProxy().insertRecord(record, selfUin); }
        void saveRecords(ArrayList records, String selfUin, boolean notify) { app.getMessageFacade().addMessages(records, selfUin, notify); }
        /** Stores and tells the records that came while the C2C messages stood at lastSeq. */
        void saveRecords(ArrayList records, String selfUin, long lastSeq) {
            QLog.d("MessageHandler", 2, "saveRecords " + records.size() + " at c2c seq " + lastSeq);
            saveRecords(records, selfUin, true);
        }
        void updateRecordStatus(long uin, int type, long seq) { app.getMessageFacade().updateReaded(String.valueOf(uin), type, seq); }
        void updateRecordSeq(String uin, int type, long dbId, long time, short seq) { app.getMessageFacade().updateMsgSeqAndTime(uin, type, dbId, seq, time); }
        List queryMsgItemByUid(String uin, int type, long msgUid) { return app.getMsgProxy().findMsgsByMsgUid(uin, type, msgUid); }
        void updateTroopMemberCard(String memberUin, String troopUin, String card) { app.getFriendProxy().setTroopMemberName(memberUin, troopUin, card); }

        /** The secret file of the message msgId from senderUin is fetched by its key. */
        void downloadSecretfile(String senderUin, String fileKey, long msgId, String key, boolean thumb, int ttl, byte[] encryptKey) {
            downloadFileBatchByKey(MobileQQService.seq++, Long.parseLong(getSelfUin()), Long.parseLong(senderUin), (byte) 0, fileKey, null, null);
        }

        /** Stores the records not stored yet, and the members' cards (sender, troop, card) of troop messages; true when a record was new. */
        boolean saveMessages(List items) {
            boolean stored = false;
            for (Object o : items) {
                if (o instanceof String[]) {
                    updateRecentInfo(null, ((String[]) o)[1], ((String[]) o)[0], ((String[]) o)[2]);
                    continue;
                }
                MessageRecord r = (MessageRecord) o;
                if (r.getId() <= 0 && !isDuplicateRecord(r)) {
                    app.getMsgProxy().insertRecord(r);
                    stored = true;
                }
            }
            return stored;
        }
    }

    // The send service's messages of the troop files that went up (GroupTransFileProcessor.sendFinishMsg).

    /** A troop voice clip's message (body type 3). */
    public void sendGroupFileMsg(String groupUin, String groupCode, String strData, String filePath, int extraFlag, MessageObserver observer) {
        sendGroupFileMsg(groupUin, strData, (byte) 3, observer);
    }

    /** A troop picture's message with its text (extraFlag 1011). */
    public void sendGroupFileMsgExt(String groupUin, String strData, int duration, int extraFlag, MessageObserver observer) {
        sendGroupFileMsg(groupUin, strData, (byte) 2, observer);
    }

    /** A troop picture's message. */
    public void sendGroupFileMsgSimple(String groupUin, String strData, int extraFlag, MessageObserver observer) {
        sendGroupFileMsg(groupUin, strData, (byte) 2, observer);
    }

    /**
     * Sends strData as the chat's stored record (dbid) whose file key the transfer left in the picture cache (the newest
     * of that key), to the troop, or to the discussion that holds the record; observer hears the send's own answers.
     */
    private void sendGroupFileMsg(String groupUin, String strData, byte bodyType, MessageObserver observer) {
        String prefix = com.tencent.qphone.base.util.MD5.toMD5(groupUin) + "-";
        long dbid = 0;
        for (Map.Entry<String, String> e : getPicCache().entrySet()) {
            if (e.getKey().startsWith(prefix) && strData.contains(e.getValue())) {
                dbid = Math.max(dbid, Long.parseLong(e.getKey().substring(prefix.length())));
            }
        }
        ToServiceMsg msg = app.getMessageFacade().getMessageById(groupUin, 3000, dbid) != null
                ? buildSendMsg(groupUin, encodeSendPacket(strData, Long.parseLong(groupUin), false, (byte) 0, (byte) 0, (short) 0), bodyType,
                        MobileQQService.seq++, 60000L, dbid, System.currentTimeMillis(), 0L, 0L)
                : buildTroopTlvMsg(groupUin, strData, encodePullPacket(strData, Long.parseLong(groupUin), false, (byte) 1, (byte) 0, (short) 0),
                        bodyType, MobileQQService.seq++, 60000L, dbid, System.currentTimeMillis(), 0L, 0L);
        msg.extraData.putBoolean("RichNotify", true);
        msg.addAttribute(KEY_OBSERVER, observer);
        sendToService(msg);
    }
}
