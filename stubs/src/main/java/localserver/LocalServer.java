// Stand-in for the messaging server, in process: keeps accounts, profiles, friends and their
// groups, troops and their members, discussions and C2C messages, and answers each command (keyed
// by the command string of the request) from that state. Protobuf commands are read from and
// answered in the wupBuffer; JCE pushes go out as a UniPacket holding one struct under its class
// name; the list commands of the friend list take and answer their columns as extras. It starts
// empty, or from the data file "data.txt" beside this class on the class path (lines
// "account uin nick", "group uin id name", "friend uin uin [group of the first]", "troop code owner name",
// "member code uin [card]", "discussion uin owner name", "dmember uin uin", "place code lat lon name": where a
// troop meets, in millionths of a degree, "mobile uin number": the phone number bound to an account). The favorites of each account
// (Favorites.*) are kept with their summary and content as the JSON text the client sends, and
// their pictures by md5 (uri "favpic://md5", fetched over HTTP from the PicServer). Each account gets a session key and signature
// (TransService.ReqGetSign); troop pictures go up to and come from the PicServer (KQQGroupPic.*),
// and so do C2C pictures (TransService.UploadPhoto, LongConn.OffPicDown, MessageSvc.SendMsg).
// Troop messages are kept for their troop and pushed to or pulled by its members (MessageSvc.SendMsg
// of type 3, PushGroupMsg, PullGroupMsgSeq, PullGroupMsg); discussion messages likewise for their
// discussion (MessageSvc.SendMsg of type 2, CliNotifySvc.SvcReqPush, PullDisMsgSeq, PullDisMsg).
// A friend request and its answer reach the other account as system messages (OnlinePush.ReqPush at once while
// it is online and when it fetches its messages, until acknowledged); troops are searched, created, placed near a location, renamed and left.
// The file manager's files (FileManager.*): offline files for friends and each account's cloud, their
// bytes on the PicServer; the data line's other end, the account's own PC, keeps what the phone sends.
// Profile cards (SummaryCard.ReqSummaryCard, ProfileService.ReqSetCard), avatars (ProfileService.UploadPortrait,
// friendlist.getFace, friendlist.getHeadInfo: served by the PicServer as face_<uin>), friend delete, status and
// troop quit and dismiss change or read the account's state. The signals of a call (SharpSvr.c2s) go to
// the other account, while it is signed in, as the push SharpSvr.s2c. The watch's troop settings answer each account's troop masks
// (its troop policies of ProfileService.SetGeneralSettings) with the troop lists, keep its top troops
// (OidbSvc.0x5d6), and remove members (friendlist.ModifyGroupInfoReq.kick). Avatars (ProfileService.SetWatchConfig, the avatar part of
// the card and its rank, capsules OidbSvc.0xe87_1 and draws OidbSvc.0xe88_1, the daily tasks' rewards
// ApolloSvc.ReportTask, ApolloSvc.GetRes and GetConfig) are kept per account. An unknown command gets an error reply.
// An account signing in on another device forces the session here offline (MessageSvc.PushForceOffline).
// Parts of their own: the sport servers and the feedback board (HTTP, SportServer, FeedbackServer),
// recognition and translation (OcrSvc.*, OcrServer), the academy's game server (OidbSvc.0xe.., AcademyServer).
package localserver;

import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.HexUtil;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor$C2CPicMsgParseResult;
import com.tencent.qqlite.utils.httputils.PkgTools;
import com.tencent.sc.qzonepush.QQService.SvcMsgInfo;
import com.tencent.sc.qzonepush.QQService.SvcMsgPush;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import AccostSvc.MsgItem;
import AccostSvc.RespClientMsg;
import AccostSvc.RespGetBlackList;
import AccostSvc.RespHeader;
import AccostSvc.RichMsg;
import MessageSvcPack.AccostMsg;
import MessageSvcPack.GroupInfo;
import MessageSvcPack.SvcResponsePullDisMsg;
import MessageSvcPack.SvcResponsePullDisMsgSeq;
import MessageSvcPack.SvcResponsePullGroupMsg;
import MessageSvcPack.SvcResponsePullGroupMsgSeq;
import MessageSvcPack.SvcResponseGetMsgV2;
import MessageSvcPack.SvcResponseSendMsg;
import MessageSvcPack.SvcResponseSetRoamMsg;
import MessageSvcPack.stConfMsgRecord;
import MessageSvcPack.stConfNumInfo;
import MessageSvcPack.stGroupMsgRecord;
import OnlinePushPack.DelMsgInfo;
import OnlinePushPack.MsgInfo;
import OnlinePushPack.SvcReqPushMsg;
import PushNotifyPack.RequestPushGroupMsg;
import PushNotifyPack.RequestPushNotify;
import msf.msgcomm.msg_comm;
import protocol.KQQConfig.GetResourceRespInfo;
import msf.msgsvc.msg_svc;
import tencent.im.cs.cmd0x352.cmd0x352;
import tencent.im.msg.im_msg_body;

public class LocalServer {
    /** Result codes of failed replies: no such command, a request that can't be served. */
    public static final int ERR_UNKNOWN_CMD = 2001, ERR_BAD_REQUEST = 2002;
    /** Online status values that the friend entity takes. */
    static final byte ONLINE = 10, OFFLINE = 20;
    /** The C2C message type and command of a buddy text. */
    static final int MSG_TYPE_BUDDY = 166, C2C_CMD_TEXT = 11, MSG_TYPE_PTT = 208;
    static final int TERM_MOBILE = 2;

    private static LocalServer instance;

    static class Account {
        final long uin;
        String nick, signature = "";
        /** The phone number bound to the account, or null. */
        String mobile;
        int face;
        boolean online;
        /** The profile card: gender (-1 unset), birthday ((year << 16) | (month << 8) | day), age; whether its likes are hidden. */
        short gender = -1;
        long birthday, zanHidden;
        int age;
        /** The uploaded avatar and when it came (seconds); the photo-wall pictures by file key. */
        byte[] portrait;
        long portraitTime;
        /** The profile tags (the client's encoded list), or null. */
        byte[] tags;
        final Map<String, byte[]> album = new LinkedHashMap<>();
        long lastLoginType;
        byte[] sessionKey, sig;
        final Map<Integer, String> groups = new TreeMap<>();
        final Map<Long, Integer> friends = new LinkedHashMap<>();
        /** The remark the account gave each friend. */
        final Map<Long, String> remarks = new LinkedHashMap<>();
        final Map<String, Bundle> favorites = new LinkedHashMap<>();
        /** The favourite emoticons that roam with the account, by resource id. */
        final Map<String, byte[]> favEmos = new LinkedHashMap<>();
        /** The account's own PC on the data line: the texts and the files (by name) it got from the phone. */
        final List<String> pcTexts = new ArrayList<>();
        final Map<String, byte[]> pcFiles = new LinkedHashMap<>();
        /** The watch troop settings: the troops stuck to the top. */
        final Set<Long> topTroops = new LinkedHashSet<>();

        Account(long uin, String nick) {
            this.uin = uin;
            this.nick = nick;
            groups.put(0, "Friends");
        }
    }

    /** A troop (members with their cards) or a discussion (cards left empty). */
    static class Room {
        final long code, owner;
        String name, memo;
        /** A troop's class in the troop catalog. */
        long classExt;
        /** Where a troop meets (millionths of a degree) and the place's name; null when it has none. */
        String location;
        int lat, lon;
        final long stamp = System.currentTimeMillis() / 1000;
        final Map<Long, String> members = new LinkedHashMap<>();
        /** The seq up to which each member confirmed reading the room. */
        final Map<Long, Long> readSeqs = new LinkedHashMap<>();

        Room(long code, long owner, String name) {
            this.code = code;
            this.owner = owner;
            this.name = name;
            members.put(owner, "");
        }
    }

    static class Msg {
        long id, from, to, uid;
        int seq, time, c2cCmd = C2C_CMD_TEXT, msgType = MSG_TYPE_BUDDY;
        byte[] content, body;
        /** Served once: gone from the account's messages once fetched (the academy's push). */
        boolean once;
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<Long, Room> troops = new LinkedHashMap<>(), discussions = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    private long nextMsgId = 1, nextFavId = 1, lastFavTime;
    final Map<String, byte[]> favPics = new LinkedHashMap<>();
    final PicServer picServer = new PicServer(this);
    /** The sport servers (HTTP), the feedback board (HTTP) and the academy's game server. */
    final SportServer sportServer = new SportServer(this);
    public final FeedbackServer feedbackServer = new FeedbackServer();
    final AcademyServer academyServer = new AcademyServer(this);
    /** The feeds: posts, likes, comments and their uploads. */
    final FeedServer feeds = new FeedServer(this);
    final TroopPageServer pages = new TroopPageServer(this);
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    public static synchronized LocalServer get() {
        if (instance == null) {
            instance = new LocalServer();
            InputStream in = LocalServer.class.getResourceAsStream("data.txt");
            if (in != null) instance.load(in);
            instance.sportServer.start();
            instance.feedbackServer.start();
            try {
                instance.pages.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Adds the state that the lines of a data file describe. */
    public synchronized void load(InputStream in) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] t = line.trim().split("\\s+");
                if (t.length < 2 || t[0].startsWith("#")) continue;
                long a = Long.parseLong(t[1]), b = t.length > 2 && !t[0].equals("account") ? Long.parseLong(t[2]) : 0;
                String rest = String.join(" ", Arrays.copyOfRange(t, Math.min(t[0].equals("account") ? 2 : 3, t.length), t.length));
                switch (t[0]) {
                    case "account": account(a).nick = rest.isEmpty() ? t[1] : rest; break;
                    case "group": account(a).groups.put((int) b, rest); break;
                    case "friend":
                        account(a).friends.put(b, rest.isEmpty() ? 0 : Integer.parseInt(rest));
                        account(b).friends.put(a, 0);
                        break;
                    case "troop": troops.put(a, new Room(a, b, rest)); break;
                    case "member": troops.get(a).members.put(b, rest); break;
                    case "discussion": discussions.put(a, new Room(a, b, rest)); break;
                    case "dmember": discussions.get(a).members.put(b, ""); break;
                    case "homework": pages.addHomework(a, t[2], rest); break;
                    case "announce": pages.addAnnouncement(a, b, rest); break;
                    case "vote": pages.addVote(a, b, rest); break;
                    case "avatar": avatar(a).roleId = (int) b; avatar(a).dressIds = "[" + rest + "]"; break;
                    case "action": actions.add(new Object[] { a, (int) b, Boolean.parseBoolean(rest.split(" ", 2)[0]), rest.split(" ", 2)[1] }); break;
                    case "mobile": account(a).mobile = t[2]; break;
                    case "plugin": plugins.add(new String[] { String.valueOf(a), String.valueOf(b), t[3], t[4], rest.split(" ", 3)[2] }); break;
                    case "follow": follows.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, rest); break;
                    case "game": gameCenter.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, Long.parseLong(rest)); break;
                    case "place": place(troops.get(a), (int) b, Integer.parseInt(t[3]), String.join(" ", Arrays.copyOfRange(t, 4, t.length))); break;
                    default: throw new IllegalArgumentException("unknown line: " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server holds the account uin; sign-in refuses any other. */
    public synchronized boolean hasAccount(long uin) {
        return accounts.containsKey(uin);
    }

    /** The account of uin, made when the data file first names it, with its number as nick. */
    Account account(long uin) {
        Account a = accounts.get(uin);
        if (a == null) accounts.put(uin, a = new Account(uin, String.valueOf(uin)));
        return a;
    }

    /** Serves one request and returns its reply. */
    public synchronized FromServiceMsg handle(ToServiceMsg req) {
        FromServiceMsg resp = new FromServiceMsg(req);
        String cmd = req.getServiceCmd();
        try {
            Account self = existing(Long.parseLong(req.getUin()));
            Bundle in = req.extraData, out = resp.extraData;
            switch (cmd) {
                case "MessageSvc.PbSendMsg": resp.putWupBuffer(pbSendMsg(self, req.getWupBuffer())); break;
                case "MessageSvc.PbGetMsg": resp.putWupBuffer(pbGetMsg(self, req.getWupBuffer())); pushSystemMsgs(self); break;
                case "RegPrxySvc.infoLogin":
                    self.online = true;
                    self.lastLoginType = TERM_MOBILE;
                    break;
                case "StatSvc.register": self.online = !"offline".equals(in.getString("status")); break;
                case "friendlist.getSelfInfo": profile(self, out); break;
                case "friendlist.setSignature": self.signature = in.getString("signature"); break;
                case "friendlist.getUserInfo": profile(existing(Long.parseLong(in.getString("uin"))), out); break;
                case "friendlist.getOnlineStatus": onlineStatus(in.getStringArray("uins"), out); break;
                case "friendlist.getFriendGroupList": friendList(self, out); break;
                case "friendlist.getLastLoginInfo": lastLogin(self, out); break;
                case "friendlist.GetTroopListReqV2": troopList(self.uin, new ArrayList<>(troops.keySet()), out); troopMasks(self, out); break;
                case "friendlist.GetMultiTroopInfoReq": troopList(0, toList(in.getLongArray("troopuins")), out); troopMasks(self, out); break;
                case "friendlist.getTroopMemberCard": memberCards(Long.parseLong(in.getString("troopuin")), out); break;
                case "friendlist.GetTroopMemberList": memberList(Long.parseLong(in.getString("troopcode")), out); break;
                case "friendlist.ModifyGroupInfoReq": modifyTroop(self, Long.parseLong(in.getString("troopcode")), in.getString("troopname"), in.getString("troopmemo")); troops.get(Long.parseLong(in.getString("troopcode"))).classExt = in.getLong("dwGroupClassExt"); break;
                case "friendlist.addFriend": requestFriend(self, existing(Long.parseLong(in.getString("uin"))), in.getString("msg")); break;
                case "friendlist.joinTroop": joinTroop(self, Long.parseLong(in.getString("troopcode"))); break;
                case "friendlist.kickTroopMember": kick(self, Long.parseLong(in.getString("troopcode")), Long.parseLong(in.getString("memberuin"))); break;
                case "QRCodeSvc.GetDiscussionList": discussionList(self, out); break;
                case "QRCodeSvc.GetDiscussionInfo": discussionInfo(self, in.getLong("discussionUin"), out); break;
                case "QRCodeSvc.decode": qrDecode(in.getString("d"), out); break;
                case "QRCodeSvc.CreateDiscussion": createDiscussion(self, in.getStringArrayList("memberUin"), out); break;
                case "friendlist.inviteTroopMember": invite(self, Long.parseLong(in.getString("troopcode")), in.getStringArrayList("uins")); break;
                case "Favorites.GetList": favList(self, in.getLong("time"), in.getInt("count"), out); break;
                case "Favorites.GetContent": out.putString("content", fav(self, in.getString("uuid")).getString("content")); break;
                case "Favorites.Add": favAdd(self, in, out); break;
                case "Favorites.Delete": fav(self, in.getString("uuid")); self.favorites.remove(in.getString("uuid")); break;
                case "Favorites.FastUploadPics": favFastUpload(in.getStringArray("md5"), in.getStringArray("uri"), out); break;
                case "Favorites.UploadPics": favUpload(in, out); break;
                case "Favorites.GetPic": out.putString("url", favPicUrl(in.getString("uri"))); break;
                case "TransService.ReqGetSign": sign(self, out); break;
                case "KQQGroupPic.ReqRedirect": groupPicRedirect(self, in, out); break;
                case "KQQGroupPic.ReqDownUrl": groupPicUrl(in.getString("filename"), out); break;
                case "TransService.UploadPhoto": c2cPicUpload(Long.parseLong(in.getString("uin")), out); break;
                case "LongConn.OffPicDown": resp.putWupBuffer(c2cPicUrl(req.getWupBuffer())); break;
                case "MessageSvc.SendMsg": resp.putWupBuffer(in.getInt("SEND_MSG_CMD_MSG_TYPE") == 3 ? troopSend(self, in)
                        : in.getInt("SEND_MSG_CMD_MSG_TYPE") == 2 ? disSend(self, in) : sendMsg(self, in)); break;
                case "MessageSvc.PullGroupMsgSeq": resp.putWupBuffer(troopSeqs(self, in.getStringArray("array_groupuin"))); break;
                case "MessageSvc.PullGroupMsg": resp.putWupBuffer(troopPull(self, in)); break;
                case "MessageSvc.PullDisMsgSeq": resp.putWupBuffer(disSeqs(self, in.getStringArray("vConfUin"))); break;
                case "MessageSvc.PullDisMsg": resp.putWupBuffer(disPull(self, in)); break;
                case "MessageSvc.GroupMsgReadConfirm": troops.get(in.getLong("groupuin")).readSeqs.merge(self.uin, in.getLong("lastReadSeq"), Math::max); break;
                case "MessageSvc.DisMsgReadConfirm": discussions.get(in.getLong("groupuin")).readSeqs.merge(self.uin, in.getLong("lastReadSeq"), Math::max); break;
                case "FileManager.Transfer": fileTransfer(self, in, out); break;
                case "friendlist.addFriendByTouch": requestFriend(self, existing(Long.parseLong(in.getString("uin"))), in.getString("msg")); break;
                case "friendlist.getFriendSystemMsg": pendingRequests(self, out); break;
                case "Bind.GetQrCode": out.putString("url", bindCode(self)); break;
                case "Bind.GetBoundList": out.putLongArray("uins", toArray(bindings.getOrDefault(self.uin, new ArrayList<>()))); break;
                case "Bind.RequestBind": requestBind(self, in.getString("url")); break;
                case "Bind.ReplyBind": replyBind(self, in.getByteArray("id"), in.getBoolean("agree")); break;
                case "Bind.ReportTime": usage.put(self.uin, in); break;
                case "friendlist.face2faceEnter": face2faceEnter(self, in.getString("digits"), out); break;
                case "friendlist.face2faceHeartbeat": face2faceHeartbeat(self, in.getString("digits"), in.getStringArray("known"), out); break;
                case "friendlist.face2faceQuit": face2faceQuit(self, in.getString("digits")); break;
                // voices: the file kept under a new uuid, fetched by it; what a voice says (see speechToText)
                case "PttSvc.Upload": out.putString("uuid", pttStore(in.getByteArray("voice"))); break;
                case "PttSvc.Download": out.putByteArray("data", pttFile(in.getString("uuid"))); break;
                case "VoiceSvc.SpeechToText": out.putString("text", speechToText(in.getByteArray("voice"))); break;
                // the favourite emoticons that roam with the account; the hot pictures (those the server holds)
                case "FavEmoRoaming.List": out.putStringArrayList("resids", new ArrayList<>(self.favEmos.keySet())); break;
                case "FavEmoRoaming.Upload": out.putString("resid", favEmoUpload(self, in.getByteArray("data"))); break;
                case "FavEmoRoaming.Get": out.putByteArray("data", favEmo(self, in.getString("resid"))); break;
                case "FavEmoRoaming.Delete": for (String r : in.getStringArrayList("resids")) self.favEmos.remove(r); break;
                case "HotPic.List": out.putStringArrayList("ids", hotPics()); break;
                case "HotPic.Get": out.putByteArray("data", hotPic(in.getString("id"))); break;
                case "FileManager.GetOfflineList": offlineList(self, in.getInt("type"), in.getInt("start"), in.getInt("count"), out); break;
                case "FileManager.GetCloudList": cloudList(self, in.getString("categoryId"), in.getInt("start"), in.getInt("count"), out); break;
                case "FileManager.GetCloudCategories": cloudCategories(self, out); break;
                case "FileManager.DeleteCloudFile": deleteCloudFile(self, in.getString("fileId"), in.getBoolean("offline")); break;
                case "TroopFile.GetList": troopFileList(self, in.getLong("troopUin"), out); break;
                case "TroopFile.Upload": troopFileUpload(self, in.getLong("troopUin"), in.getString("fileName"), in.getLong("fileSize"), out); break;
                case "TroopFile.Download": troopFileDownload(self, in.getLong("troopUin"), in.getString("fileId"), out); break;
                case "MessageSvc.QQDataText": self.pcTexts.add(new String(in.getByteArray("CMD_PARAM_SENDTEXT_TEXT"), StandardCharsets.UTF_8)); break;
                case "TransService.FileUploadReq": resp.putWupBuffer(dataLineUpload(self, in)); break;
                case "TransService.FileDownloadReq": resp.putWupBuffer(dataLineDownload(self, in.getString("CMD_PARAM_DOWNLOAD_FILEPATH"))); break;
                case "TransService.FileDeleteReq": picServer.dropRelayFile(in.getString("CMD_PARAM_DELETE_FILEPATH")); break;
                case "ConfigService.GetSplash": break; // the server offers no start pictures
                case "SummaryCard.ReqSummaryCard": card(existing(Long.parseLong(in.getString("uin"))), out); avatarCard(self, Long.parseLong(in.getString("uin")), out); break;
                case "SummaryCard.ReqCards": cards(in.getStringArray("uins"), out); break;
                case "ProfileService.ReqSetCard": setCard(self, in); break;
                case "ProfileService.GetZanStatus": out.putLong("isOpen", self.zanHidden); break;
                case "ProfileService.SetZanStatus": self.zanHidden = in.getLong("isOpen"); break;
                case "ProfileService.UploadPortrait": portrait(self, in.getByte("type"), in.getByteArray("data")); break;
                case "friendlist.getFace": out.putByteArray("data", in.getBoolean("troop") ? null : existing(Long.parseLong(in.getString("uin"))).portrait); break;
                case "friendlist.getHeadInfo": headInfo(existing(Long.parseLong(in.getString("uin"))), out); break;
                case "friendlist.delFriend": delFriend(self, existing(Long.parseLong(in.getString("uin"))), in.getByte("type")); break;
                case "StatSvc.SetStatus": self.online = in.getByte("status") != OFFLINE; break;
                case "ProfileService.GroupMngReq.quit": joinedTroop(self, Long.parseLong(in.getString("troopuin"))).members.remove(self.uin); break;
                case "ProfileService.GroupMngReq.dismiss": dismiss(self, Long.parseLong(in.getString("troopuin"))); break;
                // recognition and translation (OcrServer), the academy's packets (AcademyServer)
                case "OcrSvc.ImageTranslate": OcrServer.imageTranslate(in, out); break;
                case "OcrSvc.TextTranslate": OcrServer.textTranslate(in, out); break;
                case "OidbSvc.0xe0f": case "OidbSvc.0xe10": case "OidbSvc.0xe11": case "OidbSvc.0xe12": case "OidbSvc.0xe14": case "OidbSvc.0xe56":
                    resp.putWupBuffer(academyServer.answer(self, cmd, req.getWupBuffer())); break;
                case "SharpSvr.c2s": callSignal(self, existing(Long.parseLong(in.getString("toUin"))), in); break;
                case "ProfileService.SetWatchConfig": avatar(self.uin).setConfig(in.getString("config")); break;
                case "OidbSvc.0xe87_1": resp.putWupBuffer(capsules(self, req.getWupBuffer())); break;
                case "OidbSvc.0xe88_1": resp.putWupBuffer(gain(self, req.getWupBuffer())); break;
                case "ApolloSvc.GetRes": out.putByteArray("data", avatarRes(in.getString("name"))); break;
                case "ApolloSvc.GetConfig": out.putString("actionConfig", actionConfig()); break;
                case "ApolloSvc.ReportTask": avatar(self.uin).experience += in.getInt("reward"); avatar(self.uin).integration += in.getInt("reward"); break;
                // chat settings and troops
                case "QRCodeSvc.ChangeDiscussionName": discussionMember(self, in.getLong("discussionUin")).name = in.getString("name"); break;
                case "QRCodeSvc.GetDiscussionShareUrl": out.putString("url", QR_URL + "d/" + discussionMember(self, in.getLong("discussionUin")).code); break;
                case "QRCodeSvc.QuitDiscussion": discussionMember(self, in.getLong("discussionUin")).members.remove(self.uin); break;
                case "friendlist.ModifyGroupCardReq": modifyCards(self, Long.parseLong(in.getString("troopuin")), in.getBundle("cards")); break;
                case "friendlist.quitTroop": quitTroop(self, Long.parseLong(in.getString("troopuin"))); break;
                case "friendlist.disbandTroop": disband(self, Long.parseLong(in.getString("troopuin"))); break;
                case "friendlist.setFriendRemark": setRemark(self, Long.parseLong(in.getString("uin")), in.getString("remark")); break;
                case "account.BindMobile": bindMobile(self, in.getString("mobile")); break;
                case "account.VerifyBindCode": verifyBind(self, in.getString("code")); break;
                case "account.UploadContacts": matchContacts(self, in.getStringArray("mobile"), out); break;
                case "friendlist.answerAddFriend": answerFriend(self, Long.parseLong(in.getString("uin")), in.getBoolean("accept")); break;
                case "OnlinePush.RespPush": ackSystemMsgs(self, (List<?>) in.getSerializable("delMsgInfos")); break;
                case "friendlist.createTroop": troopList(self.uin, List.of(createTroop(self, in.getString("groupName"), in.getString("description"))), out); break;
                case "friendlist.searchTroop": searchTroop(in.getString("keyword"), in.getInt("type"), in.getInt("page"), in.getInt("pageSize"), out); break;
                // watch troop settings: top, removing members
                case "OidbSvc.0x5d6": if (in.getBoolean("top")) self.topTroops.add(Long.parseLong(in.getString("troopuin"))); else self.topTroops.remove(Long.parseLong(in.getString("troopuin"))); break;
                case "friendlist.ModifyGroupInfoReq.kick": for (String m : in.getStringArrayList("members")) kick(self, in.getLong("troopcode"), Long.parseLong(m)); break;
                case "NeighborSvc.ReqGetGroupList": resp.putWupBuffer(nearby(in.getInt("latitude"), in.getInt("longitude"), in.getInt("start"))); break;
                case "QzoneNewService.getActiveFeeds": case "QzoneNewService.getPassiveFeeds": case "QzoneNewService.getMainPage":
                case "QzoneNewService.publishmood": case "QzoneNewService.like": case "QzoneNewService.addComment":
                case "QzoneNewService.delComment": case "QzoneNewService.delReply": case "QzoneNewService.delugc":
                case "QzoneNewService.getCount": case "QzoneUpload.upload": case "QzoneService.GetNewFeedCount":
                    resp.putWupBuffer(feeds.handle(self, cmd, req.getWupBuffer(), in, out)); break;
                // the account start's other steps (black list, roaming, strangers' messages, followed public accounts,
                // unread counts, configs, message settings)
                case "AccostSvc.ReqGetBlackList": resp.putWupBuffer(blackList(self, in.getLong("lNextMid"))); break;
                case "AccostSvc.ReqInsertBlackList": blackLists.computeIfAbsent(self.uin, k -> new LinkedHashSet<>()).add(Long.valueOf(in.getString("insertUin"))); break;
                case "AccostSvc.ReqDeleteBlackList": blackLists.computeIfAbsent(self.uin, k -> new LinkedHashSet<>()).remove(Long.valueOf(in.getString("deleteUin"))); break;
                case "AccostSvc.ClientMsg": resp.putWupBuffer(accost(self, existing(in.getLong("to")), in)); break;
                case "MessageSvc.GetMsgV4": resp.putWupBuffer(strangerMsgs(self)); break;
                case "MessageSvc.SetRoamMsgAllUser": roaming.put(self.uin, in.getByte("cValue")); resp.putWupBuffer(uniPacket(cmd, new SvcResponseSetRoamMsg())); break;
                case "PubAccountSvc.get_follow_list": followList(self, (int) in.getLong("seq"), out); break;
                case "GameCenterSvc.GetUnreadCount": gameCenterUnread(self, out); break;
                case "ConfigService.GetOriginConfig": case "ConfigService.GetThemeConfig": case "ConfigService.ClientReq":
                    resp.putWupBuffer(config(cmd, in.getLong("version")));
                    if (cmd.endsWith("ClientReq")) plugins(out);
                    break;
                case "friendlist.checkUpdate": break; // nothing of the account changes between the steps of its start
                case "ProfileService.SetGeneralSettings": setSettings(self, in.getStringArray("troopuins"), in.getIntArray("values"), in.getInt("value")); // answered as a get
                case "ProfileService.GetGeneralSettings": out.putBundle("settings", settings.computeIfAbsent(self.uin, k -> new Bundle())); break;
                default:
                    resp.setBusinessFail(ERR_UNKNOWN_CMD, "unknown command " + cmd);
                    return resp;
            }
            resp.setMsgSuccess();
        } catch (RuntimeException | IOException e) {
            resp.setBusinessFail(ERR_BAD_REQUEST, cmd + ": " + e);
        }
        return resp;
    }

    // ---- the account start's other steps: each account's black list, roaming switch, the messages
    // strangers sent it (AccostSvc.ClientMsg, kept until it fetches them: MessageSvc.GetMsgV4), the
    // public accounts it follows, the unread counts of its game center plugins and its message
    // settings; the configuration files (none newer than the client's).

    final Map<Long, Set<Long>> blackLists = new LinkedHashMap<>();
    final Map<Long, Byte> roaming = new LinkedHashMap<>();
    final Map<Long, List<AccostMsg>> strangerMsgs = new LinkedHashMap<>();
    /** The public accounts each account follows: uin and name. */
    final Map<Long, Map<Long, String>> follows = new LinkedHashMap<>();
    /** The unread count of each game center plugin of an account, by plugin id. */
    final Map<Long, Map<Long, Long>> gameCenter = new LinkedHashMap<>();
    /** The message settings of each account: "message.group.policy.<troop>" and the other keys, with their values. */
    final Map<Long, Bundle> settings = new LinkedHashMap<>();

    /** A page (of 50) of the black list from the mark lNextMid; -1 marks the last page. */
    private byte[] blackList(Account self, long from) {
        List<Long> all = new ArrayList<>(blackLists.getOrDefault(self.uin, Set.of()));
        int start = (int) Math.max(0, from), end = Math.min(all.size(), start + 50);
        RespGetBlackList r = new RespGetBlackList();
        r.stHeader = new RespHeader();
        r.vBlackListUin = new ArrayList<>(all.subList(Math.min(start, end), end));
        r.lNextMid = end < all.size() ? end : -1;
        return uniPacket("AccostSvc.ReqGetBlackList", r);
    }

    /** A stranger's text, kept for to unless to blacked self out. */
    private byte[] accost(Account self, Account to, Bundle in) {
        RespClientMsg r = new RespClientMsg();
        r.stHeader = new RespHeader();
        if (!blackLists.getOrDefault(to.uin, Set.of()).contains(self.uin)) {
            MsgItem item = new MsgItem();
            item.cType = 1;
            item.MsgContent = in.getString("msg").getBytes(StandardCharsets.UTF_8);
            RichMsg rich = new RichMsg();
            rich.VecMsg = new ArrayList<>(List.of(item));
            AccostMsg m = new AccostMsg();
            m.lFromMID = self.uin;
            m.lToMID = to.uin;
            m.uMsgID = nextMsgId++;
            m.shMsgType = 5;
            m.iMsgTime = (int) (System.currentTimeMillis() / 1000);
            m.strMsg = rich.toByteArray();
            strangerMsgs.computeIfAbsent(to.uin, k -> new ArrayList<>()).add(m);
        }
        return uniPacket("AccostSvc.ClientMsg", r);
    }

    /** The strangers' messages kept for self, handed over once. */
    private byte[] strangerMsgs(Account self) {
        SvcResponseGetMsgV2 r = new SvcResponseGetMsgV2();
        List<AccostMsg> kept = strangerMsgs.remove(self.uin);
        r.vAccostMsg = kept != null ? new ArrayList<>(kept) : new ArrayList<>();
        return uniPacket("MessageSvc.GetMsgV4", r);
    }

    /** A page (of 20) of the public accounts self follows, from seq. */
    private void followList(Account self, int seq, Bundle out) {
        List<Map.Entry<Long, String>> all = new ArrayList<>(follows.getOrDefault(self.uin, Map.of()).entrySet());
        List<Map.Entry<Long, String>> page = all.subList(Math.min(seq, all.size()), Math.min(all.size(), seq + 20));
        long[] uins = new long[page.size()];
        String[] names = new String[page.size()];
        for (int i = 0; i < uins.length; i++) {
            uins[i] = page.get(i).getKey();
            names[i] = page.get(i).getValue();
        }
        out.putLongArray("uin", uins);
        out.putStringArray("name", names);
        out.putLong("seq", seq + uins.length);
        out.putBoolean("hasMore", seq + uins.length < all.size());
    }

    private void gameCenterUnread(Account self, Bundle out) {
        Map<Long, Long> counts = gameCenter.getOrDefault(self.uin, Map.of());
        long[] ids = new long[counts.size()], nums = new long[counts.size()];
        boolean[] flags = new boolean[counts.size()];
        int i = 0;
        for (Map.Entry<Long, Long> e : counts.entrySet()) {
            ids[i] = e.getKey();
            nums[i] = e.getValue();
            flags[i++] = e.getValue() > 0;
        }
        out.putLongArray("ids", ids);
        out.putBooleanArray("flags", flags);
        out.putLongArray("nums", nums);
    }

    /** The plug-ins the server offers (the data file's plugin lines: id, sub type, package, icon, "name | description"). */
    final List<String[]> plugins = new ArrayList<>();

    /** The plug-ins offered, as parallel arrays: "pkgName", "icon", "name", "desc", "subType". */
    private void plugins(Bundle out) {
        String[] pkgs = new String[plugins.size()], icons = new String[pkgs.length], names = new String[pkgs.length], descs = new String[pkgs.length];
        int[] types = new int[pkgs.length];
        for (int i = 0; i < pkgs.length; i++) {
            String[] p = plugins.get(i);
            pkgs[i] = p[2];
            types[i] = Integer.parseInt(p[1]);
            icons[i] = p[3];
            names[i] = p[4].split("\\|", 2)[0].trim();
            descs[i] = p[4].contains("|") ? p[4].split("\\|", 2)[1].trim() : "";
        }
        out.putStringArray("pkgName", pkgs);
        out.putStringArray("icon", icons);
        out.putStringArray("name", names);
        out.putStringArray("desc", descs);
        out.putIntArray("subType", types);
    }

    /** The server holds no configuration file (nor app version) newer than the client's: it answers the version asked. */
    private static byte[] config(String cmd, long version) {
        GetResourceRespInfo info = new GetResourceRespInfo();
        info.uiNewVer = version;
        return uniPacket(cmd, info);
    }

    /** Troops' policies (troopUins and values), another setting (its key in troopUins), or with none named the policy of every troop that has none; answered with all the settings. */
    private void setSettings(Account self, String[] names, int[] values, int value) {
        Bundle s = settings.computeIfAbsent(self.uin, k -> new Bundle());
        if (names == null) {
            for (Room t : troops.values()) {
                String key = "message.group.policy." + t.code;
                if (t.members.containsKey(self.uin) && !s.containsKey(key)) s.putInt(key, value);
            }
            return;
        }
        for (int i = 0; i < names.length; i++) s.putInt(names[i].matches("\\d+") ? "message.group.policy." + names[i] : names[i], values[i]);
    }

    // ---- calls: the signals of an audio or video call (invite, accept, reject, close) go to the
    // other account as the push SharpSvr.s2c, which its call engine takes; none goes to an account
    // that isn't signed in, so a call to it goes unanswered.

    private void callSignal(Account self, Account to, Bundle in) {
        if (!to.online) return;
        FromServiceMsg msg = new FromServiceMsg(String.valueOf(to.uin), "SharpSvr.s2c");
        msg.extraData.putString("fromUin", String.valueOf(self.uin));
        msg.extraData.putString("type", in.getString("type"));
        msg.extraData.putBoolean("onlyAudio", in.getBoolean("onlyAudio"));
        msg.extraData.putInt("reason", in.getInt("reason"));
        msg.setMsgSuccess();
        MsfServiceSdk.get().push(msg);
    }

    // ---- files of the file manager: offline files (kept for a friend, who gets a C2C file message,
    // c2cCmd 169, and fetches the file) and the cloud of each account (its files by category); an
    // account deletes them from its lists. The bytes go up to and come from the PicServer (/file/<uuid>).

    /** The offline files: from, to, fileName, fileSize, uuid, time (ms). */
    final List<Bundle> offlineFiles = new ArrayList<>();
    /** The cloud files of each account: fileName, fileSize, uuid, time, category. */
    final Map<Long, List<Bundle>> cloudFiles = new LinkedHashMap<>();
    static final String[] CLOUD_CATEGORIES = { "picture", "music", "video", "document", "other" };
    private static final String[] CLOUD_EXTENSIONS = { ".jpg.jpeg.png.gif.bmp.webp.", ".mp3.wav.amr.m4a.aac.ogg.wma.", ".mp4.3gp.avi.mkv.mov.rmvb.wmv.flv.",
            ".doc.docx.xls.xlsx.ppt.pptx.pdf.txt." };

    /**
     * A file transfer by its operation: 0 sends a file of the device to the friend peerUin (its
     * bytes posted to uploadUrl first), 3 a cloud file and 7 an offline file to the friend; 1 and 8
     * fetch an offline file and 5 a cloud file (downloadUrl); 4 keeps an offline file in the cloud,
     * 6 a file of the device (posted to uploadUrl). The reply names the file (uuid).
     */
    private void fileTransfer(Account self, Bundle in, Bundle out) throws IOException {
        int op = in.getInt("opType");
        String uuid = in.getString("uuid");
        String name = in.getString("fileName");
        long size = in.getLong("fileSize");
        Account peer = op == 0 || op == 3 || op == 7 ? existing(Long.parseLong(in.getString("peerUin"))) : null;
        if (peer != null && (in.getInt("peerType") != 0 || !self.friends.containsKey(peer.uin))) {
            throw new IllegalArgumentException("can't send a file to " + peer.uin);
        }
        switch (op) {
            case 0: case 6: {
                String url = picServer.announceFile(id -> fileUploaded(self, peer, name, size, id));
                uuid = url.substring(url.lastIndexOf('/') + 1);
                out.putString("uploadUrl", url);
                break;
            }
            case 3: cloudFile(self, uuid); offlineFile(self, peer, name, size, uuid); break;
            case 7: offlineFileOf(self, uuid); offlineFile(self, peer, name, size, uuid); break;
            case 1: case 8: offlineFileOf(self, uuid); out.putString("downloadUrl", picServer.fileUrl(uuid)); break;
            case 5: cloudFile(self, uuid); out.putString("downloadUrl", picServer.fileUrl(uuid)); break;
            case 4: offlineFileOf(self, uuid); keepInCloud(self, name, size, uuid); break;
            default: throw new IllegalArgumentException("unknown file operation " + op);
        }
        out.putString("uuid", uuid);
    }

    /** The file posted for operation 0 (peer set) or 6 came: it goes to the peer, or to the cloud. */
    synchronized void fileUploaded(Account self, Account peer, String name, long size, String uuid) {
        if (peer != null) offlineFile(self, peer, name, size, uuid);
        else keepInCloud(self, name, size, uuid);
    }

    private Bundle offlineFileOf(Account self, String uuid) {
        for (Bundle f : offlineFiles) {
            if (f.getString("uuid").equals(uuid) && (f.getLong("from") == self.uin || f.getLong("to") == self.uin)) return f;
        }
        throw new IllegalArgumentException("no offline file " + uuid);
    }

    private Bundle cloudFile(Account self, String uuid) {
        for (Bundle f : cloudFiles.getOrDefault(self.uin, new ArrayList<>())) if (f.getString("uuid").equals(uuid)) return f;
        throw new IllegalArgumentException("no cloud file " + uuid);
    }

    /** Keeps the file for peer and sends peer the message that names it. */
    private void offlineFile(Account self, Account peer, String name, long size, String uuid) {
        Bundle f = new Bundle();
        f.putLong("from", self.uin);
        f.putLong("to", peer.uin);
        f.putString("fileName", name);
        f.putLong("fileSize", size);
        f.putString("uuid", uuid);
        f.putLong("time", System.currentTimeMillis());
        offlineFiles.add(f);
        im_msg_body.MsgBody body = new im_msg_body.MsgBody();
        body.richText.notOnlineFile.fileUuid.set(ByteStringMicro.copyFromUtf8(uuid));
        body.richText.notOnlineFile.fileName.set(ByteStringMicro.copyFromUtf8(name));
        body.richText.notOnlineFile.fileSize.set((int) size);
        msg_comm.ContentHead head = new msg_comm.ContentHead();
        head.pkgNum.set(1);
        deliver(self, peer, random.nextInt(0x7fff), random.nextInt() & 0xffffffffL, head.toByteArray(), body.toByteArray(), 169);
    }

    private void keepInCloud(Account self, String name, long size, String uuid) {
        Bundle f = new Bundle();
        f.putString("fileName", name);
        f.putLong("fileSize", size);
        f.putString("uuid", uuid);
        f.putLong("time", System.currentTimeMillis());
        String ext = name.substring(Math.max(0, name.lastIndexOf('.'))).toLowerCase() + ".";
        int c = 0;
        while (c < CLOUD_EXTENSIONS.length && (ext.length() < 3 || !CLOUD_EXTENSIONS[c].contains(ext))) c++;
        f.putString("category", CLOUD_CATEGORIES[c]);
        cloudFiles.computeIfAbsent(self.uin, k -> new ArrayList<>()).add(f);
    }

    /** Self deletes an offline file from its list (the other side keeps it), or a file of its cloud. */
    private void deleteCloudFile(Account self, String uuid, boolean offline) {
        if (offline) offlineFileOf(self, uuid).putBoolean("deletedBy" + self.uin, true);
        else cloudFiles.get(self.uin).remove(cloudFile(self, uuid));
    }

    /** A page of the offline files that self got (type 0), sent (1) or both (2), the newest first. */
    private void offlineList(Account self, int type, int start, int count, Bundle out) {
        List<Bundle> l = new ArrayList<>();
        for (Bundle f : offlineFiles) {
            if (f.getBoolean("deletedBy" + self.uin)) continue;
            if ((type != 1 && f.getLong("to") == self.uin) || (type != 0 && f.getLong("from") == self.uin)) l.add(0, f);
        }
        filePage(l, start, count, out);
    }

    /** A page of self's cloud files of the category, the newest first. */
    private void cloudList(Account self, String category, int start, int count, Bundle out) {
        List<Bundle> l = new ArrayList<>();
        for (Bundle f : cloudFiles.getOrDefault(self.uin, new ArrayList<>())) if (f.getString("category").equals(category)) l.add(0, f);
        filePage(l, start, count, out);
    }

    private static void filePage(List<Bundle> l, int start, int count, Bundle out) {
        l = l.subList(Math.min(start, l.size()), Math.min(start + count, l.size()));
        int n = l.size();
        String[] ids = new String[n], names = new String[n];
        long[] sizes = new long[n], times = new long[n];
        for (int i = 0; i < n; i++) {
            ids[i] = l.get(i).getString("uuid");
            names[i] = l.get(i).getString("fileName");
            sizes[i] = l.get(i).getLong("fileSize");
            times[i] = l.get(i).getLong("time");
        }
        out.putStringArray("fileId", ids);
        out.putStringArray("fileName", names);
        out.putLongArray("fileSize", sizes);
        out.putLongArray("time", times);
    }

    /** The count of self's cloud files of each category. */
    private void cloudCategories(Account self, Bundle out) {
        long[] counts = new long[CLOUD_CATEGORIES.length];
        for (Bundle f : cloudFiles.getOrDefault(self.uin, new ArrayList<>())) counts[Arrays.asList(CLOUD_CATEGORIES).indexOf(f.getString("category"))]++;
        out.putStringArray("name", CLOUD_CATEGORIES);
        out.putLongArray("count", counts);
    }

    // ---- troop files: kept for their troop (fileId, fileName, fileSize, uploader, time), their bytes
    // on the PicServer; only members list, upload and fetch them.

    final Map<Long, List<Bundle>> troopFiles = new LinkedHashMap<>();

    private List<Bundle> troopFiles(Account self, long code) {
        Room t = troops.get(code);
        if (t == null || !t.members.containsKey(self.uin)) throw new IllegalArgumentException("not a member of troop " + code);
        return troopFiles.computeIfAbsent(code, c -> new ArrayList<>());
    }

    private void troopFileList(Account self, long code, Bundle out) {
        List<Bundle> l = troopFiles(self, code);
        int n = l.size();
        String[] ids = new String[n], names = new String[n];
        long[] sizes = new long[n], uploaders = new long[n], times = new long[n];
        for (int i = 0; i < n; i++) {
            ids[i] = l.get(i).getString("fileId");
            names[i] = l.get(i).getString("fileName");
            sizes[i] = l.get(i).getLong("fileSize");
            uploaders[i] = l.get(i).getLong("uploader");
            times[i] = l.get(i).getLong("time");
        }
        out.putStringArray("fileId", ids);
        out.putStringArray("fileName", names);
        out.putLongArray("fileSize", sizes);
        out.putLongArray("uploader", uploaders);
        out.putLongArray("time", times);
    }

    /** Where a member posts a file for the troop; the troop lists it once it came. */
    private void troopFileUpload(Account self, long code, String name, long size, Bundle out) throws IOException {
        List<Bundle> l = troopFiles(self, code);
        out.putString("uploadUrl", picServer.announceFile(id -> troopFileUploaded(l, self, name, size, id)));
    }

    synchronized void troopFileUploaded(List<Bundle> l, Account self, String name, long size, String id) {
        Bundle f = new Bundle();
        f.putString("fileId", id);
        f.putString("fileName", name);
        f.putLong("fileSize", size);
        f.putLong("uploader", self.uin);
        f.putLong("time", System.currentTimeMillis());
        l.add(f);
    }

    private void troopFileDownload(Account self, long code, String fileId, Bundle out) throws IOException {
        for (Bundle f : troopFiles(self, code)) {
            if (f.getString("fileId").equals(fileId)) {
                out.putString("downloadUrl", picServer.fileUrl(fileId));
                return;
            }
        }
        throw new IllegalArgumentException("no file " + fileId + " in troop " + code);
    }

    // ---- data line: the account's own PC, played by the server: it keeps the texts the phone sends
    // (MessageSvc.QQDataText) and the files, which go up to the PicServer's relay (the address of
    // TransService.FileUploadReq's answer) and are the PC's once the last byte came.

    /** Where the phone's file for the PC goes: the relay's address and the key that names the upload. */
    private byte[] dataLineUpload(Account self, Bundle in) throws IOException {
        if (in.getLong("CMD_PARAM_UPLOAD_TO_UIN") != self.uin) throw new IllegalArgumentException("the data line goes to the account's own PC");
        String name = in.getString("CMD_PARAM_UPLOAD_FILE_NAME");
        QQService.FileUploadResp r = new QQService.FileUploadResp();
        r.vFileKey = new byte[16];
        random.nextBytes(r.vFileKey);
        r.uUploadIP = Integer.reverseBytes((int) PicServer.ip()) & 0xffffffffL;
        r.shUploadPort = (short) picServer.port();
        r.strFilePath = picServer.announceRelay(HexUtil.bytes2HexStr(r.vFileKey).toLowerCase(), in.getLong("CMD_PARAM_UPLOAD_FILE_SIZE"),
                data -> pcFileUploaded(self, name, data));
        r.nPackSize = PicServer.BLOCK;
        return uniPacket("TransService.FileUploadReq", r);
    }

    synchronized void pcFileUploaded(Account self, String name, byte[] data) {
        self.pcFiles.put(name, data);
    }

    // ---- watch bindings: a phone scans the watch's bind code, the watch agrees, the phone is bound ----
    /** The accounts bound to each watch account, and the bind codes (token to watch) given out. */
    final Map<Long, List<Long>> bindings = new LinkedHashMap<>();
    final Map<String, Long> watchBindCodes = new LinkedHashMap<>();
    /** The watch's last use report (times: chat, troop chat, feeds, all in ms; location) for its bound accounts. */
    final Map<Long, Bundle> usage = new LinkedHashMap<>();
    /** The bindings asked and not answered: request id to {asking account, watch}. */
    final Map<Long, long[]> bindRequests = new LinkedHashMap<>();
    private long nextBindRequest = 1;

    /** A new bind code of the watch account: QR_URL + "b/" + token. */
    private String bindCode(Account self) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        watchBindCodes.put(token, self.uin);
        return QR_URL + "b/" + token;
    }

    /** self scanned a bind code: the watch is asked (the push Bind.PushBindRequest, while it is signed in). */
    private void requestBind(Account self, String url) {
        Long watch = url != null && url.startsWith(QR_URL + "b/") ? watchBindCodes.get(url.substring(QR_URL.length() + 2)) : null;
        if (watch == null || watch == self.uin) throw new IllegalArgumentException("not a bind code: " + url);
        long id = nextBindRequest++;
        bindRequests.put(id, new long[] { self.uin, watch });
        FromServiceMsg push = new FromServiceMsg(String.valueOf(watch), "Bind.PushBindRequest");
        push.extraData.putByteArray("id", ByteBuffer.allocate(8).putLong(id).array());
        push.extraData.putString("uin", String.valueOf(self.uin));
        push.extraData.putString("nick", self.nick);
        push.extraData.putBoolean("isFriend", existing(watch).friends.containsKey(self.uin));
        push.setMsgSuccess();
        if (existing(watch).online) MsfServiceSdk.get().push(push);
    }

    /** The watch answers a binding asked of it; agreed, the asking account is bound. */
    private void replyBind(Account self, byte[] id, boolean agree) {
        long[] r = bindRequests.get(ByteBuffer.wrap(id).getLong());
        if (r == null || r[1] != self.uin) throw new IllegalArgumentException("no bind request");
        bindRequests.remove(ByteBuffer.wrap(id).getLong());
        List<Long> bound = bindings.computeIfAbsent(self.uin, k -> new ArrayList<>());
        if (agree && !bound.contains(r[0])) bound.add(r[0]);
    }

    private static long[] toArray(List<Long> list) {
        long[] a = new long[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = list.get(i);
        return a;
    }

    /** The requests the account was sent and has not answered: who asks (from) and their words. */
    private void pendingRequests(Account self, Bundle out) {
        Map<Long, String> asked = friendRequests.getOrDefault(self.uin, new LinkedHashMap<>());
        long[] from = new long[asked.size()];
        String[] words = new String[asked.size()];
        int i = 0;
        for (Map.Entry<Long, String> e : asked.entrySet()) {
            from[i] = e.getKey();
            words[i++] = e.getValue();
        }
        out.putLongArray("from", from);
        out.putStringArray("words", words);
    }

    // ---- face to face: watches whose users typed the same emoji code pair and become friends ----
    /** How long a code's room stays open (ms) after the first watch entered it. */
    static final long FACE2FACE_ROOM_MS = 60000;
    /** Answers of the face-to-face commands ("ret"): done, a code that isn't four emoji, a room that has closed. */
    static final int F2F_OK = 0, F2F_REJECTED = 1, F2F_EXPIRED = 2;

    static class Face2FaceRoom {
        final long opened = System.currentTimeMillis();
        final List<Long> members = new ArrayList<>();
    }

    final Map<String, Face2FaceRoom> face2faceRooms = new LinkedHashMap<>();

    private Face2FaceRoom openRoom(String digits) {
        Face2FaceRoom room = face2faceRooms.get(digits);
        return room != null && System.currentTimeMillis() - room.opened < FACE2FACE_ROOM_MS ? room : null;
    }

    /** The account enters the room of the code (opening it if none is open) and befriends those in it. */
    private void face2faceEnter(Account self, String digits, Bundle out) {
        if (digits == null || !digits.matches("[0-9]{4}")) {
            out.putInt("ret", F2F_REJECTED);
            return;
        }
        Face2FaceRoom room = openRoom(digits);
        if (room == null) face2faceRooms.put(digits, room = new Face2FaceRoom());
        if (!room.members.contains(self.uin)) room.members.add(self.uin);
        out.putInt("ret", F2F_OK);
        out.putInt("expire", (int) (FACE2FACE_ROOM_MS - (System.currentTimeMillis() - room.opened)));
        out.putStringArray("uins", pairNew(self, room, new String[0]));
    }

    /** The members of the room that the account doesn't know of yet (known), befriended. */
    private void face2faceHeartbeat(Account self, String digits, String[] known, Bundle out) {
        Face2FaceRoom room = openRoom(digits);
        if (room == null || !room.members.contains(self.uin)) {
            out.putInt("ret", F2F_EXPIRED);
            return;
        }
        out.putInt("ret", F2F_OK);
        out.putStringArray("uins", pairNew(self, room, known == null ? new String[0] : known));
    }

    private String[] pairNew(Account self, Face2FaceRoom room, String[] known) {
        List<String> found = new ArrayList<>();
        for (long m : room.members) {
            if (m == self.uin || Arrays.asList(known).contains(String.valueOf(m))) continue;
            Account other = existing(m);
            self.friends.putIfAbsent(other.uin, 0);
            other.friends.putIfAbsent(self.uin, 0);
            found.add(String.valueOf(m));
        }
        return found.toArray(new String[0]);
    }

    private void face2faceQuit(Account self, String digits) {
        Face2FaceRoom room = face2faceRooms.get(digits);
        if (room != null) room.members.remove(self.uin);
    }

    // ---- files that a PC offers. The account's own PC sends a file over the data line: a
    // message of type 528 (0x210, sub-type 2) names it, and its bytes wait at the relay under their
    // index until the phone fetches them (TransService.FileDownloadReq gives the address,
    // TransService.FileDeleteReq drops them). A friend's PC offers a file online: a message of type
    // 529 with command 0x81 (OnlineFileSessionMgrCenter's packet); the phone answers with a trans
    // message (command 0x85, its cancel type at byte 28: 4 taken on the phone, 5 refused), and once
    // taken the PC sends it through the server as an offline file.

    static final int MSG_TYPE_DATALINE = 528, MSG_TYPE_TRANS_FILE = 529, ONLINE_FILE_REQUEST = 0x81, ONLINE_FILE_ANSWER = 0x85;
    /** The files offered online and not answered yet, by session id: from, to, name, bytes. */
    private final Map<Long, Object[]> onlineOffers = new LinkedHashMap<>();
    private long nextSession = 1;

    /** The own PC of uin sends it a file over the data line: its session id. */
    public synchronized long pcSendFile(long uin, String name, byte[] data) {
        Account self = existing(uin);
        long session = nextSession++;
        byte[] key = new byte[16];
        random.nextBytes(key);
        IMMsgBodyPack.MsgType0x210SubMsgType0x2 file = new IMMsgBodyPack.MsgType0x210SubMsgType0x2();
        file.uDstUin = uin;
        file.lSessionId = session;
        file.lFileLen = data.length;
        file.strFileName = name.getBytes(StandardCharsets.UTF_8);
        file.strFileMd5 = file.strOriginfile_md5 = md5(data);
        file.strFileIndex = picServer.keepRelayFile(key, data).getBytes(StandardCharsets.UTF_8);
        IMMsgBodyPack.MsgType0x210 push = new IMMsgBodyPack.MsgType0x210();
        push.uSubMsgType = 2;
        push.stMsgInfo0x2 = file;
        JceOutputStream jce = new JceOutputStream();
        push.writeTo(jce);
        msg_comm.MsgType0x210 content = new msg_comm.MsgType0x210();
        content.msgType.set(0);
        content.msgContent.set(ByteStringMicro.copyFrom(jce.toByteArray()));
        im_msg_body.MsgBody body = new im_msg_body.MsgBody();
        body.msgContent.set(ByteStringMicro.copyFrom(content.toByteArray()));
        deliver(self, self, random.nextInt(0x7fff), random.nextInt() & 0xffffffffL, new msg_comm.ContentHead().toByteArray(), body.toByteArray(), 0).msgType = MSG_TYPE_DATALINE;
        return session;
    }

    /**
     * The academy's game server pushes uin its push of type (1 an activity begins, 6 a question: the content and its
     * options): a message of type 528 (0x210, sub-type 0x134), served once.
     */
    public synchronized void academyPush(long uin, int type, String content, String... options) {
        Account self = existing(uin);
        msg_comm.MsgType0x210 push = new msg_comm.MsgType0x210();
        push.msgType.set(0x134);
        push.msgContent.set(ByteStringMicro.copyFrom(academyServer.push(type, content, options)));
        im_msg_body.MsgBody body = new im_msg_body.MsgBody();
        body.msgContent.set(ByteStringMicro.copyFrom(push.toByteArray()));
        Msg m = deliver(self, self, random.nextInt(0x7fff), random.nextInt() & 0xffffffffL, new msg_comm.ContentHead().toByteArray(), body.toByteArray(), 0);
        m.msgType = MSG_TYPE_DATALINE;
        m.once = true;
    }

    /** The academy's game server ends its activity, or (running) starts it anew for a week. */
    public synchronized void academyActivity(boolean running) {
        academyServer.run(running);
    }

    /** uin signs in on another device: the session here is forced offline (MessageSvc.PushForceOffline), with the reason. */
    public synchronized void signInElsewhere(long uin) {
        FromServiceMsg push = new FromServiceMsg(String.valueOf(existing(uin).uin), "MessageSvc.PushForceOffline");
        push.extraData.putString("msg", "The account " + uin + " signed in on another device.");
        push.setMsgSuccess();
        MsfServiceSdk.get().push(push);
    }

    /** Where the file of the data line at the index waits: the relay's address and the key to ask it by. */
    private byte[] dataLineDownload(Account self, String index) throws IOException {
        QQService.FileDownloadResp r = new QQService.FileDownloadResp();
        r.vDownloadURL = picServer.relayFileKey(index);
        r.nRetCode = r.vDownloadURL == null ? 1 : 0;
        r.uDownloadIP = Integer.reverseBytes((int) PicServer.ip()) & 0xffffffffL;
        r.shDownloadPort = (short) picServer.port();
        return uniPacket("TransService.FileDownloadReq", r);
    }

    /** A friend's PC (from) offers to a file online: the session id of the offer. */
    public synchronized long offerOnlineFile(long from, long to, String name, byte[] data) {
        Account self = existing(from), peer = existing(to);
        long session = nextSession++;
        onlineOffers.put(session, new Object[] { from, to, name, data });
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_16LE), uin = String.valueOf(from).getBytes(StandardCharsets.UTF_8);
        ByteBuffer file = ByteBuffer.allocate(2 + nameBytes.length + 4 + 2 + uin.length + 4);
        file.putShort((short) nameBytes.length).put(nameBytes).putInt(data.length).putShort((short) uin.length).put(uin);
        ByteBuffer entries = ByteBuffer.allocate(3 + file.capacity() + 4);
        entries.put((byte) 4).putShort((short) file.capacity()).put(file.array()).put((byte) 15).putShort((short) 1).put((byte) 0);
        ByteBuffer p = ByteBuffer.allocate(16 + 8 + 4 + 21 + 2 + entries.capacity());
        byte[] fileKey = new byte[16];
        random.nextBytes(fileKey);
        p.put(fileKey).position(24);
        p.putInt((int) session).position(49);
        p.putShort((short) entries.capacity()).put(entries.array());
        im_msg_body.MsgBody body = new im_msg_body.MsgBody();
        body.msgContent.set(ByteStringMicro.copyFrom(p.array()));
        deliver(self, peer, random.nextInt(0x7fff), random.nextInt() & 0xffffffffL, new msg_comm.ContentHead().toByteArray(), body.toByteArray(),
                ONLINE_FILE_REQUEST).msgType = MSG_TYPE_TRANS_FILE;
        return session;
    }

    /** self answers the offer of peer's PC (packet of OnlineFileSessionMgrCenter.encodeAcceptOrRefuse); false when there is no such offer. */
    private boolean onlineFileAnswer(Account self, long peer, int cmd, byte[] packet) throws IOException {
        if (cmd != ONLINE_FILE_ANSWER || packet.length < 30) return false;
        long session = PkgTools.getLongData(packet, 22);
        Object[] offer = onlineOffers.get(session);
        if (offer == null || (Long) offer[0] != peer || (Long) offer[1] != self.uin) return false;
        onlineOffers.remove(session);
        if (PkgTools.getShortData(packet, 28) == 4) {
            // taken on the phone: the PC sends the file through the server
            byte[] data = (byte[]) offer[3];
            String uuid = java.util.UUID.randomUUID().toString();
            synchronized (picServer) {
                picServer.files.put(uuid, data);
            }
            offlineFile(existing(peer), self, (String) offer[2], data.length, uuid);
        }
        return true;
    }

    // ---- chat settings and troops ----
    /** A discussion that self is a member of. */
    private Room discussionMember(Account self, long uin) {
        Room d = discussions.get(uin);
        if (d == null || !d.members.containsKey(self.uin)) throw new IllegalArgumentException("not a member of discussion " + uin);
        return d;
    }

    /** A member sets its own card; the owner may set anyone's. */
    private void modifyCards(Account self, long code, Bundle cards) {
        Room t = troops.get(code);
        String[] members = cards.getStringArray("memberuin"), names = cards.getStringArray("name");
        for (int i = 0; i < members.length; i++) {
            long m = Long.parseLong(members[i]);
            if (t == null || !t.members.containsKey(m) || (m != self.uin && t.owner != self.uin))
                throw new IllegalArgumentException("cannot set the card of " + m + " in troop " + code);
            t.members.put(m, names[i] == null ? "" : names[i]);
        }
    }

    /** A member (not the owner, who disbands it) leaves a troop. */
    private void quitTroop(Account self, long code) {
        Room t = troops.get(code);
        if (t == null || t.owner == self.uin || t.members.remove(self.uin) == null)
            throw new IllegalArgumentException("cannot quit troop " + code);
    }

    static void place(Room t, int lat, int lon, String location) {
        t.lat = lat;
        t.lon = lon;
        t.location = location;
    }

    /** The account names a friend of its own. */
    private void setRemark(Account self, long friend, String remark) {
        if (!self.friends.containsKey(friend)) throw new IllegalArgumentException("not a friend: " + friend);
        self.remarks.put(friend, remark == null ? "" : remark);
    }

    // ---- phone contacts: a number bound by the code sent to it, contacts matched with accounts ----
    /** The number each account asked to bind and the code sent to it. */
    final Map<Long, String[]> bindCodes = new LinkedHashMap<>();
    /** The texts sent to each phone number: the stand-in for the SMS gateway (a test reads them). */
    private final Map<String, List<String>> smsOutbox = new LinkedHashMap<>();

    /** The last text sent to a phone number, or null. */
    public synchronized String lastSms(String mobile) {
        List<String> l = smsOutbox.get(mobile);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Sends a code to the number that self wants to bind; a number another account holds is refused. */
    private void bindMobile(Account self, String mobile) {
        if (mobile == null || !mobile.matches("\\+?[0-9]{5,15}")) throw new IllegalArgumentException("bad number " + mobile);
        for (Account a : accounts.values()) {
            if (a != self && mobile.equals(a.mobile)) throw new IllegalArgumentException("number taken: " + mobile);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        bindCodes.put(self.uin, new String[] { mobile, code });
        smsOutbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add("Your binding code is " + code);
    }

    /** The code sent to the number binds it to self. */
    private void verifyBind(Account self, String code) {
        String[] pending = bindCodes.get(self.uin);
        if (pending == null || !pending[1].equals(code)) throw new IllegalArgumentException("wrong code");
        bindCodes.remove(self.uin);
        self.mobile = pending[0];
    }

    /** For each number of self's phone book, the account that holds it and its nick ("" when none); self must have bound its own. */
    private void matchContacts(Account self, String[] mobiles, Bundle out) {
        if (self.mobile == null) throw new IllegalArgumentException("no number bound");
        String[] uin = new String[mobiles.length], nick = new String[mobiles.length];
        for (int i = 0; i < mobiles.length; i++) {
            uin[i] = nick[i] = "";
            for (Account a : accounts.values()) {
                if (mobiles[i].equals(a.mobile)) {
                    uin[i] = String.valueOf(a.uin);
                    nick[i] = a.nick;
                }
            }
        }
        out.putStringArray("uin", uin);
        out.putStringArray("nick", nick);
    }

    // ---- friend requests: a request and its answer reach the other account as system messages ----
    /** System message types: a request to be friends, accepted, refused. */
    static final short SYS_FRIEND_REQUEST = 187, SYS_FRIEND_ACCEPTED = 188, SYS_FRIEND_REFUSED = 190;
    /** The requests each account has not answered: by the account asked, who asks and the note. */
    final Map<Long, Map<Long, String>> friendRequests = new LinkedHashMap<>();
    /** The system messages of each account that it did not acknowledge yet (pushed again when it fetches its messages). */
    final Map<Long, List<MsgInfo>> systemMsgs = new LinkedHashMap<>();
    private short nextSystemSeq = 1;

    /** self asks other to be friends, with a note; other is told in its system messages. Asking one who asked self accepts. */
    private void requestFriend(Account self, Account other, String note) {
        if (other == self || self.friends.containsKey(other.uin)) throw new IllegalArgumentException("can't ask " + other.uin);
        Map<Long, String> asked = friendRequests.get(self.uin);
        if (asked != null && asked.containsKey(other.uin)) {
            answerFriend(self, other.uin, true);
            return;
        }
        friendRequests.computeIfAbsent(other.uin, k -> new LinkedHashMap<>()).put(self.uin, note == null ? "" : note);
        systemMsg(other, self, SYS_FRIEND_REQUEST, note, self.nick + " asks to be your friend");
    }

    /** self answers the request of from: accepted, the two become friends; either way from is told. */
    private void answerFriend(Account self, long from, boolean accept) {
        Map<Long, String> asked = friendRequests.get(self.uin);
        if (asked == null || asked.remove(from) == null) throw new IllegalArgumentException("no request from " + from);
        Account other = existing(from);
        if (accept) addFriend(self, other);
        systemMsg(other, self, accept ? SYS_FRIEND_ACCEPTED : SYS_FRIEND_REFUSED, "",
                self.nick + (accept ? " accepted your friend request" : " refused your friend request"));
    }

    /** Keeps a system message (a JCE SystemMsg, in wire form) for to, pushed at once while to is online and when it fetches its messages. */
    private void systemMsg(Account to, Account from, short type, String note, String text) {
        SystemMsg m = new SystemMsg();
        m.sMsg = note == null ? "" : note;
        m.strNickName = from.nick;
        m.message = text;
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("UTF-8");
        m.writeTo(out);
        MsgInfo info = new MsgInfo();
        info.lFromUin = from.uin;
        info.shMsgType = type;
        info.shMsgSeq = nextSystemSeq++;
        info.uMsgTime = info.uRealMsgTime = System.currentTimeMillis() / 1000;
        info.lMsgUid = nextMsgId++;
        info.vMsg = EmoWindow.encodeMsgBytes(out.toByteArray());
        systemMsgs.computeIfAbsent(to.uin, k -> new ArrayList<>()).add(info);
        if (to.online) pushSystemMsgs(to);
    }

    /** Pushes the system messages that to did not acknowledge yet. */
    private void pushSystemMsgs(Account to) {
        List<MsgInfo> list = systemMsgs.get(to.uin);
        if (list == null || list.isEmpty()) return;
        SvcReqPushMsg p = new SvcReqPushMsg();
        p.lUin = to.uin;
        p.uMsgTime = System.currentTimeMillis() / 1000;
        p.vMsgInfos = new ArrayList<>(list);
        MsfServiceSdk.get().push(push(to.uin, "OnlinePush.ReqPush", p));
    }

    /** The account acknowledged pushed messages (OnlinePushPack.DelMsgInfo): they are not pushed again. */
    private void ackSystemMsgs(Account self, List<?> acked) {
        List<MsgInfo> list = systemMsgs.get(self.uin);
        for (Object o : acked == null || list == null ? List.of() : acked) {
            DelMsgInfo d = (DelMsgInfo) o;
            list.removeIf(m -> m.lFromUin == d.lFromUin && m.shMsgSeq == d.shMsgSeq);
        }
    }

    /** A new troop of self, named; its number follows the highest one. */
    private long createTroop(Account self, String name, String memo) {
        if (name == null || name.trim().isEmpty()) throw new IllegalArgumentException("a troop needs a name");
        long code = 300000;
        for (long c : troops.keySet()) code = Math.max(code, c);
        Room t = new Room(code + 1, self.uin, name);
        t.memo = memo;
        troops.put(t.code, t);
        return t.code;
    }

    /** The troops whose number (type 1), name (2) or introduction (4) holds the keyword, a page of pageSize. */
    private void searchTroop(String keyword, int type, int page, int pageSize, Bundle out) {
        String k = keyword.trim().toLowerCase();
        if (k.isEmpty() || (type != 1 && type != 2 && type != 4)) throw new IllegalArgumentException("bad troop search " + type + " " + keyword);
        List<Room> found = new ArrayList<>();
        for (Room t : troops.values()) {
            String field = type == 1 ? String.valueOf(t.code) : type == 2 ? t.name : t.memo;
            if (field != null && field.toLowerCase().contains(k)) found.add(t);
        }
        List<Room> list = found.subList(Math.min(page * pageSize, found.size()), Math.min((page + 1) * pageSize, found.size()));
        int n = list.size();
        String[] code = new String[n], name = new String[n], memo = new String[n], location = new String[n];
        int[] count = new int[n];
        boolean[] join = new boolean[n];
        for (int i = 0; i < n; i++) {
            Room t = list.get(i);
            code[i] = String.valueOf(t.code);
            name[i] = t.name;
            memo[i] = t.memo;
            location[i] = t.location;
            count[i] = t.members.size();
            join[i] = true;
        }
        out.putStringArray("troopcode", code);
        out.putStringArray("troopname", name);
        out.putStringArray("troopmemo", memo);
        out.putStringArray("location", location);
        out.putIntArray("wMemberNum", count);
        out.putBooleanArray("joinAllowed", join);
    }

    /** How far nearby troops may be, in metres, and how many one page holds. */
    static final double NEARBY_METRES = 20000;
    static final int NEARBY_PAGE = 10;

    /** The troops with a place within NEARBY_METRES of the location, nearest first, a page from start on. */
    private byte[] nearby(int lat, int lon, int start) {
        List<Room> near = new ArrayList<>();
        for (Room t : troops.values()) if (t.location != null && metres(lat, lon, t.lat, t.lon) <= NEARBY_METRES) near.add(t);
        near.sort((x, y) -> Double.compare(metres(lat, lon, x.lat, x.lon), metres(lat, lon, y.lat, y.lon)));
        ArrayList<NearbyGroup.GroupInfo> page = new ArrayList<>();
        for (Room t : near.subList(Math.min(start, near.size()), Math.min(start + NEARBY_PAGE, near.size()))) {
            NearbyGroup.GroupInfo g = new NearbyGroup.GroupInfo();
            g.lCode = t.code;
            g.strName = t.name;
            g.strIntro = t.memo == null ? "" : t.memo;
            g.strLocation = t.location;
            g.iMemberCnt = t.members.size();
            page.add(g);
        }
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("utf-8");
        out.write(page, 0);
        return out.toByteArray();
    }

    /** The distance of two points given in millionths of a degree (haversine). */
    static double metres(int lat1, int lon1, int lat2, int lon2) {
        double p1 = Math.toRadians(lat1 / 1e6), p2 = Math.toRadians(lat2 / 1e6);
        double dp = p2 - p1, dl = Math.toRadians((lon2 - lon1) / 1e6);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The owner ends its troop. */
    private void disband(Account self, long code) {
        Room t = troops.get(code);
        if (t == null || t.owner != self.uin) throw new IllegalArgumentException("cannot disband troop " + code);
        troops.remove(code);
    }

    // ---- scanner: what a code of the app names ----
    private static final String QR_URL = "http://qrcode.example/";

    /** QR_URL + "u/" + uin names an account (type 1), QR_URL + "g/" + troop code a troop (type 2). */
    private void qrDecode(String d, Bundle out) {
        String[] p = d.startsWith(QR_URL) ? d.substring(QR_URL.length()).split("/") : new String[0];
        long id = p.length == 2 ? Long.parseLong(p[1]) : 0;
        if (p.length == 2 && p[0].equals("u")) {
            out.putInt("type", 1);
            out.putString("name", existing(id).nick);
        } else if (p.length == 2 && p[0].equals("g") && troops.containsKey(id)) {
            out.putInt("type", 2);
            out.putString("name", troops.get(id).name);
        } else {
            throw new IllegalArgumentException("unknown code " + d);
        }
        out.putString("uin", p[1]);
    }

    private Account existing(long uin) {
        Account a = accounts.get(uin);
        if (a == null) throw new IllegalArgumentException("no account " + uin);
        return a;
    }

    private static List<Long> toList(long[] a) {
        List<Long> l = new ArrayList<>();
        for (long v : a) l.add(v);
        return l;
    }

    private static void profile(Account a, Bundle out) {
        out.putString("uin", String.valueOf(a.uin));
        out.putString("name", a.nick);
        out.putString("signature", a.signature);
        out.putInt("faceid", a.face);
    }

    // ---- profile card, faces, friends and troops left ----
    /** The card of an account, in the Card columns; its photo-wall file keys joined by ";". */
    private static void card(Account a, Bundle out) {
        out.putString("strNick", a.nick);
        out.putString("strSign", a.signature);
        out.putShort("shGender", a.gender);
        out.putLong("lBirthday", a.birthday);
        out.putInt("age", a.age);
        out.putInt("nFaceID", a.face);
        out.putString("strJoinHexAlbumFileKey", String.join(";", a.album.keySet()));
        out.putByteArray("vTagInfo", a.tags);
    }

    /** The nicks ("strNick") of those of uins that the server has ("uin"). */
    private void cards(String[] uins, Bundle out) {
        List<String> found = new ArrayList<>(), nicks = new ArrayList<>();
        for (String u : uins) {
            Account a = accounts.get(Long.parseLong(u));
            if (a != null) {
                found.add(u);
                nicks.add(a.nick);
            }
        }
        out.putStringArray("uin", found.toArray(new String[0]));
        out.putStringArray("strNick", nicks.toArray(new String[0]));
    }

    /** The account changes its card: a profile ("nick", "age", "birthday", "sex", the tags "vTagInfo"), or its nick ("strNick") or birthday ("lBirthday") alone. */
    private static void setCard(Account self, Bundle in) {
        self.nick = in.getString("nick", in.getString("strNick", self.nick));
        self.age = in.getInt("age", self.age);
        self.birthday = in.containsKey("birthday") ? in.getInt("birthday") : in.containsKey("lBirthday") ? in.getInt("lBirthday") : self.birthday;
        self.gender = in.containsKey("sex") ? in.getByte("sex") : self.gender;
        self.tags = in.containsKey("vTagInfo") ? in.getByteArray("vTagInfo") : self.tags;
    }

    /** Type 0 is the avatar (its face id counts up); any other a photo-wall picture, kept under its md5. */
    private void portrait(Account self, byte type, byte[] data) {
        if (data == null || data.length == 0) throw new IllegalArgumentException("no picture");
        if (type == 0) {
            self.portrait = data;
            self.portraitTime = System.currentTimeMillis() / 1000;
            self.face++;
            picServer.pics.put("face_" + self.uin, data);
        } else {
            self.album.put(HexUtil.bytes2HexStr(md5(data)), data);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the account's avatar is served (every size the picture itself), and when it came; no url without one. */
    private void headInfo(Account a, Bundle out) throws IOException {
        if (a.portrait != null) {
            out.putString("url", "http://" + PkgTools.int2IP(PicServer.ip()) + ":" + picServer.port() + "/grouppic/face_" + a.uin + "/");
        }
        out.putLong("headImgTimestamp", a.portraitTime);
    }

    /** The friend leaves the account's list; type 2 also takes the account off the friend's. */
    private static void delFriend(Account self, Account other, byte type) {
        if (self.friends.remove(other.uin) == null) throw new IllegalArgumentException("not a friend: " + other.uin);
        if (type == 2) other.friends.remove(self.uin);
    }

    private Room joinedTroop(Account self, long code) {
        Room t = troops.get(code);
        if (t == null || !t.members.containsKey(self.uin) || t.owner == self.uin) throw new IllegalArgumentException("cannot quit troop " + code);
        return t;
    }

    /** The owner dissolves its troop. */
    private void dismiss(Account self, long code) {
        Room t = troops.get(code);
        if (t == null || t.owner != self.uin) throw new IllegalArgumentException("cannot dismiss troop " + code);
        troops.remove(code);
    }

    private void onlineStatus(String[] uins, Bundle out) {
        byte[] status = new byte[uins.length];
        for (int i = 0; i < uins.length; i++) {
            Account a = accounts.get(Long.parseLong(uins[i]));
            status[i] = a != null && a.online ? ONLINE : OFFLINE;
        }
        out.putStringArray("uin", uins);
        out.putByteArray("status", status);
    }

    private void friendList(Account self, Bundle out) {
        int n = self.friends.size(), i = 0;
        String[] uin = new String[n], name = new String[n], sign = new String[n], remark = new String[n];
        int[] group = new int[n], face = new int[n];
        for (Map.Entry<Long, Integer> e : self.friends.entrySet()) {
            Account f = account(e.getKey());
            uin[i] = String.valueOf(f.uin);
            name[i] = f.nick;
            sign[i] = f.signature;
            remark[i] = self.remarks.getOrDefault(f.uin, "");
            group[i] = e.getValue();
            face[i++] = f.face;
        }
        out.putStringArray("uin", uin);
        out.putStringArray("name", name);
        out.putStringArray("signature", sign);
        out.putStringArray("remark", remark);
        out.putIntArray("groupid", group);
        out.putIntArray("faceid", face);
        int[] ids = new int[self.groups.size()];
        String[] names = new String[ids.length];
        i = 0;
        for (Map.Entry<Integer, String> e : self.groups.entrySet()) {
            ids[i] = e.getKey();
            names[i++] = e.getValue();
        }
        out.putIntArray("group_id", ids);
        out.putStringArray("group_name", names);
    }

    private void lastLogin(Account self, Bundle out) {
        String[] uin = new String[self.friends.size()];
        long[] type = new long[uin.length];
        int i = 0;
        for (long f : self.friends.keySet()) {
            uin[i] = String.valueOf(f);
            type[i++] = account(f).lastLoginType;
        }
        out.putStringArray("uin", uin);
        out.putLongArray("lastLoginType", type);
    }

    /** The troops among codes that exist and, when member is not 0, that hold member. */
    private void troopList(long member, List<Long> codes, Bundle out) {
        List<Room> list = new ArrayList<>();
        for (long c : codes) {
            Room t = troops.get(c);
            if (t != null && (member == 0 || t.members.containsKey(member))) list.add(t);
        }
        int n = list.size();
        String[] uin = new String[n], name = new String[n], owner = new String[n], memo = new String[n];
        long[] stamp = new long[n], classExt = new long[n];
        int[] count = new int[n];
        for (int i = 0; i < n; i++) {
            Room t = list.get(i);
            classExt[i] = t.classExt;
            uin[i] = String.valueOf(t.code);
            name[i] = t.name;
            memo[i] = t.memo;
            owner[i] = String.valueOf(t.owner);
            stamp[i] = t.stamp;
            count[i] = t.members.size();
        }
        out.putStringArray("troopuin", uin);
        out.putStringArray("troopcode", uin);
        out.putStringArray("troopname", name);
        out.putStringArray("troopmemo", memo);
        out.putStringArray("troopowneruin", owner);
        out.putLongArray("dwTimeStamp", stamp);
        out.putIntArray("wMemberNum", count);
        out.putLongArray("dwGroupClassExt", classExt);
    }

    /** The members of a troop and their cards (empty when unset). */
    private void memberCards(long code, Bundle out) {
        Room t = troops.get(code);
        if (t == null) throw new IllegalArgumentException("no troop " + code);
        String[] uin = new String[t.members.size()], card = new String[uin.length];
        int i = 0;
        for (Map.Entry<Long, String> e : t.members.entrySet()) {
            uin[i] = String.valueOf(e.getKey());
            card[i++] = e.getValue();
        }
        out.putStringArray("memberuin", uin);
        out.putStringArray("name", card);
    }

    /** The members of a troop: their cards (empty when unset) and their own nicks. */
    private void memberList(long code, Bundle out) {
        Room t = troops.get(code);
        if (t == null) throw new IllegalArgumentException("no troop " + code);
        String[] uin = new String[t.members.size()], card = new String[uin.length], nick = new String[uin.length];
        int i = 0;
        for (Map.Entry<Long, String> e : t.members.entrySet()) {
            uin[i] = String.valueOf(e.getKey());
            card[i] = e.getValue();
            nick[i++] = account(e.getKey()).nick;
        }
        out.putStringArray("memberuin", uin);
        out.putStringArray("troopnick", card);
        out.putStringArray("friendnick", nick);
    }

    /** The two accounts become friends, each in the other's first group. */
    private void addFriend(Account self, Account other) {
        if (other == self) throw new IllegalArgumentException("cannot add oneself");
        self.friends.put(other.uin, 0);
        other.friends.put(self.uin, 0);
    }

    /** The account becomes a member of the troop. */
    private void joinTroop(Account self, long code) {
        Room t = troops.get(code);
        if (t == null) throw new IllegalArgumentException("no troop " + code);
        t.members.putIfAbsent(self.uin, "");
    }

    /** The owner renames its troop and changes its memo. */
    private void modifyTroop(Account self, long code, String name, String memo) {
        Room t = troops.get(code);
        if (t == null || t.owner != self.uin) throw new IllegalArgumentException("cannot modify troop " + code);
        if (name != null && !name.isEmpty()) t.name = name;
        t.memo = memo;
    }

    /** The account's mask (its policy setting) of each troop that out lists (0 where it set none). */
    private void troopMasks(Account self, Bundle out) {
        String[] uins = out.getStringArray("troopuin");
        int[] masks = new int[uins.length];
        for (int i = 0; i < uins.length; i++) masks[i] = settings.getOrDefault(self.uin, Bundle.EMPTY).getInt("message.group.policy." + uins[i], 0);
        out.putIntArray("nTroopMask", masks);
    }

    /** The owner removes a member (not itself) from its troop. */
    private void kick(Account self, long code, long member) {
        Room t = troops.get(code);
        if (t == null || t.owner != self.uin || member == self.uin || t.members.remove(member) == null)
            throw new IllegalArgumentException("cannot remove " + member + " from troop " + code);
    }

    private void discussionList(Account self, Bundle out) {
        List<Room> list = new ArrayList<>();
        for (Room d : discussions.values()) if (d.members.containsKey(self.uin)) list.add(d);
        String[] uin = new String[list.size()], name = new String[uin.length], owner = new String[uin.length];
        long[] created = new long[uin.length];
        for (int i = 0; i < uin.length; i++) {
            Room d = list.get(i);
            uin[i] = String.valueOf(d.code);
            name[i] = d.name;
            owner[i] = String.valueOf(d.owner);
            created[i] = d.stamp;
        }
        out.putStringArray("uin", uin);
        out.putStringArray("discussionName", name);
        out.putStringArray("ownerUin", owner);
        out.putLongArray("createTime", created);
    }

    /** The name and members of a discussion, for its members only. */
    private void discussionInfo(Account self, long uin, Bundle out) {
        Room d = discussions.get(uin);
        if (d == null || !d.members.containsKey(self.uin)) throw new IllegalArgumentException("not a member of discussion " + uin);
        String[] member = new String[d.members.size()], name = new String[member.length];
        int i = 0;
        for (long m : d.members.keySet()) {
            member[i] = String.valueOf(m);
            name[i++] = account(m).nick;
        }
        out.putString("discussionName", d.name);
        out.putStringArray("memberUin", member);
        out.putStringArray("memberName", name);
    }

    // --- Creating discussions and inviting to troops (SelectMemberActivity) ---

    /** A new discussion of self and the members, named after their nicks as the client names one; answers its uin and name. */
    private void createDiscussion(Account self, List<String> members, Bundle out) {
        long code = 400000;
        for (long c : discussions.keySet()) code = Math.max(code, c);
        Room d = new Room(code + 1, self.uin, self.nick);
        for (String m : members) {
            Account a = existing(Long.parseLong(m));
            d.members.put(a.uin, "");
            d.name += "、" + a.nick;
        }
        discussions.put(d.code, d);
        out.putLong("discussionUin", d.code);
        out.putString("discussionName", d.name);
    }

    /** A member of a troop adds friends of its own to it. */
    private void invite(Account self, long code, List<String> uins) {
        Room t = troops.get(code);
        if (t == null || !t.members.containsKey(self.uin)) throw new IllegalArgumentException("cannot invite to troop " + code);
        for (String u : uins) {
            if (!self.friends.containsKey(Long.parseLong(u))) throw new IllegalArgumentException("not a friend: " + u);
        }
        for (String u : uins) t.members.putIfAbsent(Long.parseLong(u), "");
    }

    /** Stores a C2C message for its receiver, tells the receiver to pull, and answers with the send time. */
    private byte[] pbSendMsg(Account self, byte[] buf) throws IOException {
        msg_svc.PbSendMsgReq req = msg_svc.PbSendMsgReq.parseFrom(buf);
        msg_svc.PbSendMsgResp resp = new msg_svc.PbSendMsgResp();
        if (req.routingHead.transMsg.has()) {
            resp.result.set(onlineFileAnswer(self, req.routingHead.transMsg.toUin.get(), req.routingHead.transMsg.c2cCmd.get(),
                    req.msgBody.msgContent.get().toByteArray()) ? 0 : 1);
            return resp.toByteArray();
        }
        Account to = req.routingHead.c2c.has() ? accounts.get(req.routingHead.c2c.toUin.get()) : null;
        if (to == null) {
            resp.result.set(1);
            resp.errmsg.set(req.routingHead.c2c.has() ? "no account " + req.routingHead.c2c.toUin.get() : "only C2C messages are served");
            return resp.toByteArray();
        }
        Msg m = deliver(self, to, req.msgSeq.get(), req.msgRand.get() & 0xffffffffL, req.contentHead.toByteArray(), req.msgBody.toByteArray());
        if (req.msgBody.richText.ptt.has()) m.msgType = MSG_TYPE_PTT;
        resp.result.set(0);
        resp.sendTime.set(m.time);
        return resp.toByteArray();
    }

    /** Stores a C2C message for its receiver and tells the receiver, when online, to pull. */
    private Msg deliver(Account self, Account to, int seq, long uid, byte[] content, byte[] body) {
        return deliver(self, to, seq, uid, content, body, C2C_CMD_TEXT);
    }

    private Msg deliver(Account self, Account to, int seq, long uid, byte[] content, byte[] body, int c2cCmd) {
        Msg m = new Msg();
        m.c2cCmd = c2cCmd;
        m.id = nextMsgId++;
        m.from = self.uin;
        m.to = to.uin;
        m.seq = seq;
        m.uid = uid;
        m.time = (int) (System.currentTimeMillis() / 1000);
        m.content = content;
        m.body = body;
        msgs.add(m);
        if (to.online) {
            RequestPushNotify notify = new RequestPushNotify();
            notify.lUin = to.uin;
            notify.strService = "MessageSvc";
            notify.strCmd = "MessageSvc.PbGetMsg";
            MsfServiceSdk.get().push(push(to.uin, "MessageSvc.PushNotify", notify));
        }
        return m;
    }

    /** A push to uin that holds one JCE struct under its class name. */
    static FromServiceMsg push(long uin, String cmd, JceStruct struct) {
        FromServiceMsg msg = new FromServiceMsg(String.valueOf(uin), cmd);
        msg.putWupBuffer(uniPacket(cmd, struct));
        msg.setMsgSuccess();
        return msg;
    }

    /** A UniPacket of cmd that holds one JCE struct under its class name. */
    static byte[] uniPacket(String cmd, JceStruct struct) {
        UniPacket p = new UniPacket();
        p.setServantName(cmd.substring(0, cmd.indexOf('.')));
        p.setFuncName(cmd.substring(cmd.indexOf('.') + 1));
        p.put(struct.getClass().getSimpleName(), struct);
        return p.encode();
    }

    /**
     * The C2C messages to self after the sync cookie (the id of the last message it got), one
     * package per sender, and the new cookie; all fit one page, so the sync ends here.
     */
    private byte[] pbGetMsg(Account self, byte[] buf) throws IOException {
        msg_svc.PbGetMsgReq req = msg_svc.PbGetMsgReq.parseFrom(buf);
        byte[] cookie = req.syncCookie.get().toByteArray();
        long last = cookie.length == 8 ? ByteBuffer.wrap(cookie).getLong() : 0;
        Map<Long, msg_comm.UinPairMsg> pairs = new LinkedHashMap<>();
        for (Msg m : msgs) {
            if (m.to != self.uin || m.id <= last) continue;
            msg_comm.UinPairMsg pair = pairs.get(m.from);
            if (pair == null) {
                pairs.put(m.from, pair = new msg_comm.UinPairMsg());
                pair.peerUin.set(m.from);
                pair.msgCompleted.set(1);
            }
            msg_comm.Msg msg = new msg_comm.Msg();
            msg.msgHead.fromUin.set(m.from);
            msg.msgHead.toUin.set(m.to);
            msg.msgHead.msgType.set(m.msgType);
            msg.msgHead.c2cCmd.set(m.c2cCmd);
            msg.msgHead.msgSeq.set(m.seq);
            msg.msgHead.msgTime.set(m.time);
            msg.msgHead.msgUid.set(m.uid);
            msg.contentHead.mergeFrom(m.content);
            msg.msgBody.mergeFrom(m.body);
            pair.msgs.add(msg);
            last = m.id;
        }
        msgs.removeIf(m -> m.once && m.to == self.uin);
        msg_svc.PbGetMsgResp resp = new msg_svc.PbGetMsgResp();
        resp.result.set(0);
        resp.syncFlag.set(2);
        resp.syncCookie.set(ByteStringMicro.copyFrom(ByteBuffer.allocate(8).putLong(last).array()));
        for (msg_comm.UinPairMsg p : pairs.values()) resp.uinPairMsgs.add(p);
        return resp.toByteArray();
    }
    private String favEmoUpload(Account self, byte[] data) {
        if (data == null || data.length == 0) throw new IllegalArgumentException("no picture");
        String resid = java.util.UUID.randomUUID().toString();
        self.favEmos.put(resid, data);
        return resid;
    }

    private static byte[] favEmo(Account self, String resid) {
        byte[] d = self.favEmos.get(resid);
        if (d == null) throw new IllegalArgumentException("no emoticon " + resid);
        return d;
    }

    /**
     * The pictures the server holds (troop and friends' pictures, favourite pictures), the newest first, then its own
     * ten (plain placeholders, hotpic/N.png beside this class), so that a page of 10 always comes.
     */
    private ArrayList<String> hotPics() {
        ArrayList<String> ids = new ArrayList<>();
        synchronized (picServer) {
            for (String k : picServer.pics.keySet()) ids.add(0, "g/" + k);
            for (String k : picServer.c2cPics.keySet()) ids.add(0, "c/" + k);
        }
        for (String k : favPics.keySet()) ids.add(0, "f/" + k);
        for (int n = 0; n < 10; n++) ids.add("h/" + n);
        return ids;
    }

    private byte[] hotPic(String id) {
        byte[] d = null;
        if (id != null && id.startsWith("g/")) synchronized (picServer) { d = picServer.pics.get(id.substring(2)); }
        else if (id != null && id.startsWith("c/")) synchronized (picServer) { d = picServer.c2cPics.get(id.substring(2)); }
        else if (id != null && id.startsWith("f/")) d = favPics.get(id.substring(2));
        else if (id != null && id.startsWith("h/")) {
            try (InputStream in = LocalServer.class.getResourceAsStream("hotpic/" + id.substring(2) + ".png")) {
                d = in == null ? null : in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (d == null) throw new IllegalArgumentException("no picture " + id);
        return d;
    }

    final Map<String, byte[]> pttFiles = new LinkedHashMap<>();

    private String pttStore(byte[] voice) {
        if (voice == null || voice.length == 0) throw new IllegalArgumentException("no voice");
        String uuid = java.util.UUID.randomUUID().toString();
        pttFiles.put(uuid, voice);
        return uuid;
    }

    private byte[] pttFile(String uuid) {
        byte[] f = pttFiles.get(uuid);
        if (f == null) throw new IllegalArgumentException("no voice " + uuid);
        return f;
    }

    /**
     * Plain stand-in for the speech recognition engine, which is not rebuilt: it does not hear
     * words, it tells what it can measure of the AMR voice (its length, 20 ms a frame) as the text.
     */
    private static String speechToText(byte[] voice) {
        if (voice == null || voice.length <= 6) throw new IllegalArgumentException("no voice");
        int frames = 0;
        // AMR-NB frame sizes by frame type (the header byte's bits 3-6); a reserved type is its header alone
        int[] sizes = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
        for (int i = 6; i < voice.length; frames++) i += sizes[(voice[i] >> 3) & 0x0f];
        return "[" + Math.max(1, Math.round(frames * 0.02f)) + "\" voice]";
    }

    /** The session key and signature of the account, made when it first asks. */
    private void sign(Account self, Bundle out) {
        if (self.sessionKey == null) {
            // letters: a troop picture's message carries the key as 16 characters of its text
            self.sessionKey = new byte[16];
            for (int i = 0; i < 16; i++) self.sessionKey[i] = (byte) ('a' + random.nextInt(26));
            random.nextBytes(self.sig = new byte[32]);
        }
        out.putByteArray("sessionKey", self.sessionKey);
        out.putByteArray("signature", self.sig);
    }

    /** Where a member of the troop (chattype 1) or discussion uploads a picture: held already (exist 1), else a new file id. */
    private void groupPicRedirect(Account self, Bundle in, Bundle out) throws IOException {
        Room r = (in.getByte("chattype") == 2 ? discussions : troops).get(in.getLong("groupcode"));
        if (r == null || !r.members.containsKey(self.uin)) throw new IllegalArgumentException("not a member of " + in.getLong("groupcode"));
        String name = in.getString("filename");
        boolean held;
        synchronized (picServer) {
            held = picServer.pics.containsKey(name);
        }
        out.putInt("replyCode", 0);
        out.putByte("exist", (byte) (held ? 1 : 0));
        out.putLong("uin", self.uin);
        out.putLong("fileId", held ? 0 : picServer.announce(self.uin, name));
        out.putLongArray("ip", new long[] { PicServer.ip() });
        out.putShortArray("port", new short[] { (short) picServer.port() });
    }

    /** The address of a troop picture; reply 4 when it isn't held. */
    private void groupPicUrl(String name, Bundle out) throws IOException {
        boolean held;
        synchronized (picServer) {
            held = picServer.pics.containsKey(name);
        }
        out.putInt("replyCode", held ? 0 : 4);
        if (held) out.putString("url", "http://" + PkgTools.int2IP(PicServer.ip()) + ":" + picServer.port() + "/grouppic/" + name);
    }

    // C2C pictures: posted to and fetched from the PicServer by their server path (uuid); the
    // message that carries one comes in the older form (MessageSvc.SendMsg, BuddyTransfileProcessor's
    // picture element) and goes to the receiver as the picture element of a protobuf message.

    /** Where a picture for the account goes: result 0, the picture's server path and the address to post it to. */
    private void c2cPicUpload(long to, Bundle out) throws IOException {
        existing(to);
        String uuid = picServer.announceC2C();
        out.putInt("result", 0);
        out.putString("uuid", uuid);
        out.putString("path", "http://" + PkgTools.int2IP(PicServer.ip()) + ":" + picServer.port() + PicServer.C2C + uuid);
    }

    /** The server (ip in network order) and path of each picture asked for; result 4 for one not held. */
    private byte[] c2cPicUrl(byte[] buf) throws IOException {
        cmd0x352.ReqBody req = cmd0x352.ReqBody.parseFrom(buf);
        cmd0x352.RspBody rsp = new cmd0x352.RspBody();
        rsp.subCmd.set(req.subCmd.get());
        for (cmd0x352.GetImgUrlReq r : req.getImgUrlReq.get()) {
            String uuid = r.uuid.get().toStringUtf8();
            cmd0x352.GetImgUrlRsp u = new cmd0x352.GetImgUrlRsp();
            boolean held;
            synchronized (picServer) {
                held = picServer.c2cPics.containsKey(uuid);
            }
            u.result.set(held ? 0 : 4);
            if (held) {
                u.downIp.add(Integer.reverseBytes((int) PicServer.ip()));
                u.downPort.add(picServer.port());
                u.downPara.set(ByteStringMicro.copyFromUtf8(PicServer.C2C + uuid));
            }
            rsp.getImgUrlRsp.add(u);
        }
        return rsp.toByteArray();
    }

    /** A C2C picture message of the older form: stored for the receiving account as a protobuf picture element; reply 1 when it is none. */
    private byte[] sendMsg(Account self, Bundle in) {
        Account to = existing(Long.parseLong(in.getString("toUin")));
        BuddyTransfileProcessor$C2CPicMsgParseResult pic = BuddyTransfileProcessor.decodeOffLinePic(in.getByteArray("vMsg"), false);
        SvcResponseSendMsg r = new SvcResponseSendMsg();
        r.shMsgSeq = (short) in.getLong("msgSeq");
        r.cReplyCode = 1;
        if (pic.resultCode == 0) {
            im_msg_body.Elem e = new im_msg_body.Elem();
            e.notOnlineImage.resId.set(ByteStringMicro.copyFromUtf8(pic.serverPath));
            e.notOnlineImage.fileLen.set((int) pic.fileSize);
            if (pic.md5 != null) e.notOnlineImage.picMd5.set(ByteStringMicro.copyFrom(HexUtil.hexStr2Bytes(pic.md5)));
            im_msg_body.MsgBody body = new im_msg_body.MsgBody();
            body.richText.elems.add(e);
            msg_comm.ContentHead head = new msg_comm.ContentHead();
            head.pkgNum.set(1);
            r.uSendTime = deliver(self, to, r.shMsgSeq, random.nextInt() & 0xffffffffL, head.toByteArray(), body.toByteArray()).time;
            r.cReplyCode = 0;
        }
        return uniPacket("MessageSvc.SendMsg", r);
    }

    // ---- troop messages: a member's message (MessageSvc.SendMsg of type 3) is kept for its troop
    // under the troop's next seq, in the form the members' decoder reads (text bytes, a face as 20
    // and its code, a picture as its 0x15 segment), and pushed (MessageSvc.PushGroupMsg) to the
    // members online; a member asks for its troops' last seqs and pulls a range of seqs.

    /** The messages of each troop, seq n at index n - 1. */
    final Map<Long, List<stGroupMsgRecord>> troopMsgs = new LinkedHashMap<>();

    private List<stGroupMsgRecord> troopMsgs(Account self, long code) {
        Room t = troops.get(code);
        if (t == null || !t.members.containsKey(self.uin)) throw new IllegalArgumentException("not a member of troop " + code);
        return troopMsgs.computeIfAbsent(code, c -> new ArrayList<>());
    }

    /** vMsg: 0x01, type, length, 0x0804, seq, element count, then elements (tag, length, data). */
    private byte[] troopSend(Account self, Bundle in) {
        long code = Long.parseLong(in.getString("uToUin"));
        List<stGroupMsgRecord> l = troopMsgs(self, code);
        ByteBuffer b = ByteBuffer.wrap(in.getByteArray("vMsg"));
        b.position(13);
        java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
        while (b.remaining() >= 3) {
            byte tag = b.get();
            byte[] e = new byte[b.getShort() & 0xffff];
            b.get(e);
            if (tag == 0x08) text.write(new byte[] { 20, e[0] }, 0, 2);
            else if (tag == 0x0b) text.write(e, 0, e.length);
        }
        stGroupMsgRecord m = new stGroupMsgRecord();
        m.lGroupCode = code;
        m.lSendUin = self.uin;
        m.lsMsgSeq = l.size() + 1;
        m.uMsgTime = System.currentTimeMillis() / 1000;
        m.vMsg = text.toByteArray();
        l.add(m);
        for (long u : troops.get(code).members.keySet()) {
            if (!account(u).online) continue;
            RequestPushGroupMsg p = new RequestPushGroupMsg();
            p.lUin = u;
            p.lGroupCode = code;
            p.lSendUin = self.uin;
            p.lsMsgSeq = m.lsMsgSeq;
            p.uMsgTime = m.uMsgTime;
            p.strGroupCard = troops.get(code).members.get(self.uin);
            p.vMsg = m.vMsg;
            MsfServiceSdk.get().push(push(u, "MessageSvc.PushGroupMsg", p));
        }
        SvcResponseSendMsg r = new SvcResponseSendMsg();
        r.shMsgSeq = (short) in.getLong("msgSeq");
        r.uSendTime = m.uMsgTime;
        return uniPacket("MessageSvc.SendMsg", r);
    }

    /** The last seq of each troop asked for, and the last seq that self read there (confirmed, or sent); 0 for a troop it isn't in. */
    private byte[] troopSeqs(Account self, String[] codes) {
        SvcResponsePullGroupMsgSeq r = new SvcResponsePullGroupMsgSeq();
        r.vGroupInfo = new ArrayList<>();
        for (String c : codes) {
            GroupInfo g = new GroupInfo();
            g.lGroupCode = Long.parseLong(c);
            Room t = troops.get(g.lGroupCode);
            boolean member = t != null && t.members.containsKey(self.uin);
            for (stGroupMsgRecord m : member ? troopMsgs(self, g.lGroupCode) : List.<stGroupMsgRecord>of()) {
                g.lGroupSeq = m.lsMsgSeq;
                if (m.lSendUin == self.uin) g.lMemberSeq = m.lsMsgSeq;
            }
            if (member) g.lMemberSeq = Math.max(g.lMemberSeq, t.readSeqs.getOrDefault(self.uin, 0L));
            r.vGroupInfo.add(g);
        }
        return uniPacket("MessageSvc.PullGroupMsgSeq", r);
    }

    /** The troop's messages from lBeginSeq to lEndSeq, with the cards (or nicks) of their senders. */
    private byte[] troopPull(Account self, Bundle in) {
        SvcResponsePullGroupMsg r = new SvcResponsePullGroupMsg();
        r.lGroupCode = Long.parseLong(in.getString("groupuin"));
        r.lReturnBeginSeq = in.getLong("lBeginSeq");
        r.lReturnEndSeq = in.getLong("lEndSeq");
        r.vMsgs = new ArrayList<>();
        r.mGroupNick = new java.util.HashMap<>();
        Room t = troops.get(r.lGroupCode);
        for (stGroupMsgRecord m : troopMsgs(self, r.lGroupCode)) {
            if (m.lsMsgSeq < r.lReturnBeginSeq || m.lsMsgSeq > r.lReturnEndSeq) continue;
            r.vMsgs.add(m);
            String card = t.members.getOrDefault(m.lSendUin, "");
            r.mGroupNick.put(String.valueOf(m.lSendUin), card.isEmpty() ? account(m.lSendUin).nick : card);
        }
        return uniPacket("MessageSvc.PullGroupMsg", r);
    }

    // ---- discussion messages: a member's message (MessageSvc.SendMsg of type 2) is kept for its
    // discussion under the discussion's next seq, in the older form (type 42) the members' decoder
    // reads: a 14-byte head (the sender at 6), then text bytes, a face as 20 and its code. The
    // members online are told (CliNotifySvc.SvcReqPush, type 0x200 naming the discussion); a
    // member asks for its discussions' last seqs and pulls a range of seqs.

    static final short DIS_MSG_OLD = 42;
    static final int NOTIFY_DISCUSSION = 0x200;

    /** The messages of each discussion, seq n at index n - 1. */
    final Map<Long, List<stConfMsgRecord>> disMsgs = new LinkedHashMap<>();

    private List<stConfMsgRecord> disMsgs(Account self, long uin) {
        Room d = discussions.get(uin);
        if (d == null || !d.members.containsKey(self.uin)) throw new IllegalArgumentException("not a member of discussion " + uin);
        return disMsgs.computeIfAbsent(uin, c -> new ArrayList<>());
    }

    /** vMsg: 0x01, type, length, 0x0804, a zero dword, seq, element count, then elements (tag, length, data). */
    private byte[] disSend(Account self, Bundle in) {
        long uin = Long.parseLong(in.getString("uToUin"));
        List<stConfMsgRecord> l = disMsgs(self, uin);
        ByteBuffer b = ByteBuffer.wrap(in.getByteArray("vMsg"));
        b.position(17);
        java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
        text.write(ByteBuffer.allocate(14).putLong(6, self.uin).array(), 0, 14);
        while (b.remaining() >= 3) {
            byte tag = b.get();
            byte[] e = new byte[b.getShort() & 0xffff];
            b.get(e);
            if (tag == 0x08) text.write(new byte[] { 20, e[0] }, 0, 2);
            else if (tag == 0x0b) text.write(e, 0, e.length);
        }
        stConfMsgRecord m = new stConfMsgRecord();
        m.lConfUin = uin;
        m.lSendUin = self.uin;
        m.uMsgSeq = l.size() + 1;
        m.uMsgTime = System.currentTimeMillis() / 1000;
        m.wType = DIS_MSG_OLD;
        m.vMsg = text.toByteArray();
        l.add(m);
        SvcMsgInfo info = new SvcMsgInfo();
        info.lFromUin = self.uin;
        info.iMsgType = NOTIFY_DISCUSSION;
        info.msgByteInfos = new java.util.HashMap<>(Map.of("discussUIN", String.valueOf(uin).getBytes(StandardCharsets.UTF_8)));
        SvcMsgPush p = new SvcMsgPush();
        p.vecMsgInfos = new ArrayList<>(List.of(info));
        for (long u : discussions.get(uin).members.keySet()) {
            if (account(u).online) MsfServiceSdk.get().push(push(u, "CliNotifySvc.SvcReqPush", p));
        }
        SvcResponseSendMsg r = new SvcResponseSendMsg();
        r.shMsgSeq = (short) in.getLong("msgSeq");
        r.uSendTime = m.uMsgTime;
        return uniPacket("MessageSvc.SendMsg", r);
    }

    /** The last seq of each discussion asked for, and the last seq that self read there (confirmed, or sent); 0 for one it isn't in. */
    private byte[] disSeqs(Account self, String[] uins) {
        SvcResponsePullDisMsgSeq r = new SvcResponsePullDisMsgSeq();
        r.vConfNumInfo = new ArrayList<>();
        for (String s : uins) {
            stConfNumInfo n = new stConfNumInfo();
            n.lConfUin = Long.parseLong(s);
            Room d = discussions.get(n.lConfUin);
            boolean member = d != null && d.members.containsKey(self.uin);
            for (stConfMsgRecord m : member ? disMsgs(self, n.lConfUin) : List.<stConfMsgRecord>of()) {
                n.uConfMsgSeq = m.uMsgSeq;
                if (m.lSendUin == self.uin) n.uMemberMsgSeq = m.uMsgSeq;
            }
            if (member) n.uMemberMsgSeq = Math.max(n.uMemberMsgSeq, d.readSeqs.getOrDefault(self.uin, 0L));
            r.vConfNumInfo.add(n);
        }
        return uniPacket("MessageSvc.PullDisMsgSeq", r);
    }

    /** The discussion's messages from lBeginSeq to lEndSeq. */
    private byte[] disPull(Account self, Bundle in) {
        SvcResponsePullDisMsg r = new SvcResponsePullDisMsg();
        r.lDisUin = in.getLong("lDisUin");
        r.lReturnBeginSeq = in.getLong("lBeginSeq");
        r.lReturnEndSeq = in.getLong("lEndSeq");
        r.vMsgs = new ArrayList<>();
        for (stConfMsgRecord m : disMsgs(self, r.lDisUin)) {
            if (m.uMsgSeq >= r.lReturnBeginSeq && m.uMsgSeq <= r.lReturnEndSeq) r.vMsgs.add(m);
        }
        return uniPacket("MessageSvc.PullDisMsg", r);
    }

    private static final String FAV_PIC = "favpic://";
    private static final String[] FAV_STRINGS = { "uuid", "groupName", "summary" };
    private static final String[] FAV_INTS = { "type", "authorType" };
    private static final String[] FAV_LONGS = { "authorUin", "groupId", "collectTime", "modifyTime" };

    private static Bundle fav(Account self, String uuid) {
        Bundle f = self.favorites.get(uuid);
        if (f == null) throw new IllegalArgumentException("no favorite " + uuid);
        return f;
    }

    /** The favorites changed after time, oldest first, at most count, as one array per column. */
    private static void favList(Account self, long time, int count, Bundle out) {
        List<Bundle> l = new ArrayList<>();
        for (Bundle f : self.favorites.values()) if (f.getLong("modifyTime") > time) l.add(f);
        l.sort((a, b) -> Long.compare(a.getLong("modifyTime"), b.getLong("modifyTime")));
        if (count > 0 && l.size() > count) l = l.subList(0, count);
        int n = l.size();
        for (String k : FAV_STRINGS) {
            String[] v = new String[n];
            for (int i = 0; i < n; i++) v[i] = l.get(i).getString(k);
            out.putStringArray(k, v);
        }
        for (String k : FAV_INTS) {
            int[] v = new int[n];
            for (int i = 0; i < n; i++) v[i] = l.get(i).getInt(k);
            out.putIntArray(k, v);
        }
        for (String k : FAV_LONGS) {
            long[] v = new long[n];
            for (int i = 0; i < n; i++) v[i] = l.get(i).getLong(k);
            out.putLongArray(k, v);
        }
    }

    /** Stores a favorite (a new one when it has no uuid); each change gets a later modify time. */
    private void favAdd(Account self, Bundle in, Bundle out) {
        String uuid = in.getString("uuid");
        if (uuid == null || uuid.isEmpty()) uuid = "fav" + nextFavId++;
        Bundle f = new Bundle(in);
        long now = lastFavTime = Math.max(System.currentTimeMillis(), lastFavTime + 1);
        f.putString("uuid", uuid);
        if (f.getLong("collectTime") == 0) f.putLong("collectTime", now);
        f.putLong("modifyTime", now);
        self.favorites.put(uuid, f);
        out.putString("uuid", uuid);
        out.putLong("collectTime", f.getLong("collectTime"));
        out.putLong("modifyTime", now);
    }

    /** Code 0 and the server's uri for each picture (by md5) already held; else 1 and the uri sent. */
    private void favFastUpload(String[] md5, String[] uri, Bundle out) {
        int[] codes = new int[md5.length];
        String[] uris = new String[md5.length];
        for (int i = 0; i < md5.length; i++) {
            boolean held = favPics.containsKey(md5[i]);
            codes[i] = held ? 0 : 1;
            uris[i] = held ? FAV_PIC + md5[i] : uri[i];
        }
        out.putIntArray("retCode", codes);
        out.putStringArray("uri", uris);
        out.putStringArray("md5", md5);
    }

    private void favUpload(Bundle in, Bundle out) {
        String[] uris = new String[in.getInt("count")];
        for (int i = 0; i < uris.length; i++) {
            byte[] pic = in.getByteArray("pic" + i);
            StringBuilder md5 = new StringBuilder();
            try {
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(pic)) md5.append(String.format("%02x", b & 0xff));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            favPics.put(md5.toString(), pic);
            uris[i] = FAV_PIC + md5;
        }
        out.putStringArray("uri", uris);
    }

    /** Where the picture of "favpic://md5" is fetched over HTTP (the PicServer's files). */
    private String favPicUrl(String uri) throws IOException {
        byte[] pic = favPic(uri);
        String id = "favpic-" + uri.substring(FAV_PIC.length(), FAV_PIC.length() + 32);
        synchronized (picServer) {
            picServer.files.put(id, pic);
        }
        return picServer.fileUrl(id);
    }

    /** The picture of "favpic://md5"; a size index after the md5 (a thumbnail) gets the same picture. */
    private byte[] favPic(String uri) {
        int end = FAV_PIC.length() + 32;
        byte[] pic = uri != null && uri.startsWith(FAV_PIC) && uri.length() >= end ? favPics.get(uri.substring(FAV_PIC.length(), end)) : null;
        if (pic == null) throw new IllegalArgumentException("no picture " + uri);
        return pic;
    }

    // ---- avatars: each account's avatar (role, dress, suits, experience and points) and its capsule,
    // which ripens CAPSULE_CYCLE seconds after it was last emptied (a new one is ripe) and holds
    // CAPSULE_GAIN of its kind (1 points, 2 experience): its owner takes what is left, each friend
    // may draw one once. The rank is the account and its friends with an avatar, by experience.
    // Avatar resources (ApolloSvc.GetRes) are the renderer's; the stand-in has none of their art and
    // serves each role, dress or action by a small placeholder naming it. The action list
    // (ApolloSvc.GetConfig) comes from the data file's "action id personNum hasSound name" lines, and
    // avatars made before from its "avatar uin role dressIds" lines.

    static final int CAPSULE_CYCLE = 36000, CAPSULE_GAIN = 10;
    final Map<Long, Avatar> avatars = new LinkedHashMap<>();
    final List<Object[]> actions = new ArrayList<>();

    static class Avatar {
        final long uin;
        int roleId, experience, integration;
        String dressIds = "[]", suitIds = "[]";
        long timeStamp, ripeAt;
        int gainType, leftGain = CAPSULE_GAIN, stolenGain;
        final List<Long> visitors = new ArrayList<>();
        final java.util.Set<Long> drawnBy = new java.util.HashSet<>();

        Avatar(long uin) {
            this.uin = uin;
            gainType = (int) (uin % 2) + 1;
        }

        void setConfig(String json) {
            try {
                org.json.JSONObject c = new org.json.JSONObject(json);
                roleId = c.getInt("roleID");
                dressIds = c.getJSONArray("dressIds").toString();
                suitIds = c.getJSONArray("suitIds").toString();
                timeStamp = c.optLong("timeStamp");
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException("bad watch config " + json);
            }
        }

        boolean ripe() {
            return System.currentTimeMillis() / 1000 >= ripeAt;
        }
    }

    Avatar avatar(long uin) {
        Avatar a = avatars.get(uin);
        if (a == null) avatars.put(uin, a = new Avatar(uin));
        return a;
    }

    /** The avatar part of a card; the account's own card also carries the rank (uins, nicks, experience, points). */
    private void avatarCard(Account self, long uin, Bundle out) {
        Avatar a = avatar(uin);
        out.putInt("roleID", a.roleId);
        out.putString("strDressIds", a.dressIds);
        out.putString("strSuitIds", a.suitIds);
        out.putInt("experience", a.experience);
        out.putInt("integration", a.integration);
        out.putLong("watchConfigTimeStamp", a.timeStamp);
        if (uin != self.uin) return;
        List<Avatar> rank = new ArrayList<>();
        rank.add(avatar(self.uin));
        for (long f : self.friends.keySet()) {
            if (accounts.containsKey(f) && avatar(f).roleId > 0) rank.add(avatar(f));
        }
        rank.sort((x, y) -> y.experience - x.experience);
        String[] uins = new String[rank.size()], nicks = new String[rank.size()];
        int[] exp = new int[rank.size()], points = new int[rank.size()], roles = new int[rank.size()];
        String[] dresses = new String[rank.size()];
        for (int i = 0; i < uins.length; i++) {
            Avatar r = rank.get(i);
            uins[i] = String.valueOf(r.uin);
            nicks[i] = existing(r.uin).nick;
            exp[i] = r.experience;
            points[i] = r.integration;
            roles[i] = r.roleId;
            dresses[i] = r.dressIds;
        }
        out.putIntArray("rankRoleIds", roles);
        out.putStringArray("rankDressIds", dresses);
        out.putStringArray("rankUins", uins);
        out.putStringArray("rankNicks", nicks);
        out.putIntArray("rankExperience", exp);
        out.putIntArray("rankIntegration", points);
    }

    private static byte[] oidbBody(byte[] pkg) throws IOException {
        tencent.im.oidb.oidb_sso$OIDBSSOPkg p = new tencent.im.oidb.oidb_sso$OIDBSSOPkg();
        p.mergeFrom(pkg);
        return p.bytes_bodybuffer.get().toByteArray();
    }

    private static byte[] oidbReply(int command, byte[] body) {
        tencent.im.oidb.oidb_sso$OIDBSSOPkg p = new tencent.im.oidb.oidb_sso$OIDBSSOPkg();
        p.uint32_command.set(command);
        p.uint32_result.set(0);
        p.bytes_bodybuffer.set(ByteStringMicro.copyFrom(body));
        return p.toByteArray();
    }

    /** 0xe87: type 1 the capsules of the uins (with their visitors when asked), type 2 their rank rows. */
    private byte[] capsules(Account self, byte[] pkg) throws IOException {
        tencent.im.oidb.cmd0xe87.Oidb_0xe87$ReqBody req = new tencent.im.oidb.cmd0xe87.Oidb_0xe87$ReqBody();
        req.mergeFrom(oidbBody(pkg));
        tencent.im.oidb.cmd0xe87.Oidb_0xe87$RspBody rsp = new tencent.im.oidb.cmd0xe87.Oidb_0xe87$RspBody();
        long now = System.currentTimeMillis() / 1000;
        for (long uin : req.rpt_uint64_uin.get()) {
            Avatar a = avatar(existing(uin).uin);
            boolean drawn = uin != self.uin && a.drawnBy.contains(self.uin);
            if (req.uint32_req_type.get() == 2) {
                tencent.im.oidb.cmd0xe87.Oidb_0xe87$RankListInfo r = new tencent.im.oidb.cmd0xe87.Oidb_0xe87$RankListInfo();
                r.uint64_uin.set(uin);
                r.bool_mature.set(a.ripe());
                r.bool_already_stolen.set(drawn);
                rsp.rpt_msg_rankinfo.add(r);
            } else {
                tencent.im.oidb.cmd0xe87.Oidb_0xe87$CapsuleInfo c = new tencent.im.oidb.cmd0xe87.Oidb_0xe87$CapsuleInfo();
                c.uint64_uin.set(uin);
                c.bool_mature.set(a.ripe());
                c.uint64_time_to_mature.set(Math.max(0, a.ripeAt - now));
                c.uint32_gain_type.set(a.gainType);
                c.uint32_left_gain.set(a.leftGain);
                c.uint32_stolen_gain.set(a.stolenGain);
                if (req.bool_want_visitor_list.get()) c.rpt_uint64_visitor_uinlist.set(new ArrayList<>(a.visitors));
                c.bool_already_stolen.set(drawn);
                rsp.rpt_msg_casule.add(c);
            }
        }
        return oidbReply(3719, rsp.toByteArray());
    }

    /** 0xe88: draws from the capsule of uin; a capsule that is not ripe, or a second draw of a friend, gains nothing. */
    private byte[] gain(Account self, byte[] pkg) throws IOException {
        tencent.im.oidb.cmd0xe88.Oidb_0xe88$ReqBody req = new tencent.im.oidb.cmd0xe88.Oidb_0xe88$ReqBody();
        req.mergeFrom(oidbBody(pkg));
        long uin = req.uint64_uin.get();
        Avatar a = avatar(existing(uin).uin), me = avatar(self.uin);
        tencent.im.oidb.cmd0xe88.Oidb_0xe88$RspBody rsp = new tencent.im.oidb.cmd0xe88.Oidb_0xe88$RspBody();
        int value = 0;
        if (a.ripe() && a.leftGain > 0) {
            if (uin == self.uin) {
                value = a.leftGain;
                a.ripeAt = System.currentTimeMillis() / 1000 + CAPSULE_CYCLE;
                a.leftGain = CAPSULE_GAIN;
                a.stolenGain = 0;
                a.drawnBy.clear();
                a.visitors.clear();
            } else if (a.drawnBy.add(self.uin)) {
                value = 1;
                a.leftGain--;
                a.stolenGain++;
                a.visitors.add(self.uin);
            }
        }
        if (value > 0) {
            if (a.gainType == 1) me.integration += value;
            else me.experience += value;
            rsp.uint64_uin.set(uin);
            rsp.uint32_gain_type.set(a.gainType);
            rsp.uint32_gain_value.set(value);
        }
        return oidbReply(3720, rsp.toByteArray());
    }

    /** A placeholder for the renderer's resource: "role/<id>/...", "dress/<id>/..." or "action/<id>/..." with a positive id. */
    private static byte[] avatarRes(String name) {
        String[] p = name == null ? new String[0] : name.split("/");
        if (p.length != 3 || !Arrays.asList("role", "dress", "action").contains(p[0]) || Long.parseLong(p[1]) <= 0) {
            throw new IllegalArgumentException("no resource " + name);
        }
        return (p[0] + " " + p[1] + " " + p[2]).getBytes(StandardCharsets.UTF_8);
    }

    /** The action list as the client's action config reads it. */
    private String actionConfig() {
        org.json.JSONArray list = new org.json.JSONArray();
        try {
            for (Object[] a : actions) {
                list.put(new org.json.JSONObject().put("actionId", a[0]).put("personNum", a[1]).put("hasSound", a[2]).put("actionName", a[3]));
            }
            return new org.json.JSONObject().put("cmshow_action_list", list).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
