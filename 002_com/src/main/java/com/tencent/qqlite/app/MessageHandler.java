package com.tencent.qqlite.app;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.proxy.ProxyListener;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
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
  private final HashMap roamMsgCache = new HashMap();

  private OnlineFileSessionMgrCenter fileSessionCenter;

  /**
   * The array has length zero, so any index into it throws.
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
  private final ArrayList discussMsgQueue = new ArrayList();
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
  public static byte getBodyType(int paramInt) {
    byte b = 0;
    // The map is built lazily on first use, and rebuilt if it was left empty.
    if ((businessTypeToBodyType == null) || (businessTypeToBodyType.isEmpty()))
      initBodyType();
    if ((businessTypeToBodyType != null) && (businessTypeToBodyType.containsKey(Integer.valueOf(paramInt))))
      b = ((Byte) businessTypeToBodyType.get(Integer.valueOf(paramInt))).byteValue();
    return b;
  }


  MessageHandler(QQAppInterface qqBaseApplication) {
    super(qqBaseApplication);
    fileSessionCenter = new OnlineFileSessionMgrCenter(this);
    // BaseConstants.waitDataIntervTime is a global static, so constructing a handler changes it
    // for every user of BaseConstants.
    BaseConstants.waitDataIntervTime = -1;
    messageCache = new MessageCache(qqBaseApplication);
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
  public void notifyOfflineFinish(boolean paramBoolean) {
    ConversationLoadingStateManager.getInstance().setState(3);
    notifyUI(NOTIFY_TYPE_GET_OFFLINE_FINISH, paramBoolean, (Object) null);
  }

  /**
   * The first flag is logged as isPullRoamMsg. Whether the PB or the legacy request is used
   * depends on isDebugGetMsgPB, which the constructor takes from preferences. Both paths use
   * channel 3, no cookies and 0.
   */
  public void pullC2CMessage(boolean paramBoolean1, boolean paramBoolean2) {
    logVerbose("getC2CMessage:isPullRoamMsg:" + paramBoolean1);

    if (isDebugGetMsgPB)
      getC2CMessagePb((byte) 3, null, 0, paramBoolean1, paramBoolean2, false);
    else
      getC2CMessage((byte) 3, null, 0, paramBoolean1, paramBoolean2, false);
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
}
