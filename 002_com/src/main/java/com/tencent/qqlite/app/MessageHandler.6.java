package com.tencent.qqlite.app;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.FriendProxy;
import com.tencent.qqlite.app.proxy.GroupActionResp;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.utils.DBUtils;

import friendlist.AddGroupResp;
import friendlist.DelGroupResp;
import friendlist.ReSortGroupResp;
import friendlist.RenameGroupResp;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import tencent.im.s2c.msgtype0x210.submsgtype0x27.SubMsgType0x27;

public class MessageHandler extends com.tencent.qqlite.app.BusinessHandler
{
    private HashMap map;
    private boolean flag;
    private ArrayList list;
    private final byte byteValue;
    private final int intValue;
    private final int otherIntValue;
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
                    app.getBusinessHandler(2).notifyUI(18, true, ga);
                }
                break;
            case 1: // DelGroup
                if(card.hasDelGroup()){
                    SubMsgType0x27.DelGroup delGroup = (SubMsgType0x27.DelGroup)card.getDelGroup();
                    if(delGroup.hasGroupId()){
                        //notify
                        Groups groups = fmi.findGroup("" + delGroup.getGroupId());
                        QLog.d("cardpush", "push a DelGroup  = id:" + delGroup.getGroupId());
                        DelGroupResp delGroupResp  = new DelGroupResp();
                        delGroupResp.dwToUin = Long.valueOf(app.getCurrentUin());
                        delGroupResp.dwSequence = groups.seqid;
                        delGroupResp.cGroupid = (byte)delGroup.getGroupId();   
                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(2);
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
                        app.getBusinessHandler(2).notifyUI(19, true, ga);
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
                            app.getBusinessHandler(2).notifyUI(22, true, ga);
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
                            app.getBusinessHandler(2).notifyUI(9, true, new Object[] {"" + friendUin, Byte.valueOf((byte)groupId), Byte.valueOf((byte)seqId)});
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
                        app.getBusinessHandler(2).notifyUI(15, true, Long.valueOf(friendUin));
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
                                        app.getBusinessHandler(3).notifyUI(1, true, card1);
                                    }
                                    // Friend-list listeners are notified even when no card is
                                    // cached, because the friend name was already set above.
                                    app.getBusinessHandler(2).notifyUI(3, true, new Object[] { "" + uin, Boolean.valueOf(true)});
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
                                        app.getBusinessHandler(3).notifyUI(1, true, card1);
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
                                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(2);
                                        // A null observer is passed, so no caller callback is
                                        // attached to this update.
                                        flh.updateFriendFace(uin + "", faceId, (FriendListObserver) null);
                                        card1 = fmi.getCard(uin + "");
                                        if (card1 != null) {
                                            card1.nFaceID = faceId;  
                                            fmi.saveCard(card1);
                                            app.getBusinessHandler(2).notifyUI(4, true, new Object[] { "" + uin, card1, null});
                                            app.getBusinessHandler(3).notifyUI(1, true, card1);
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
                                    ((SVIPHandler) this.app.getBusinessHandler(14)).notifyUI(2, true, Integer.valueOf(bid));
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
                                    ((SVIPHandler) this.app.getBusinessHandler(14)).notifyUI(1, true, null);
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
                                        ((SVIPHandler) this.app.getBusinessHandler(14)).notifyUI(1, true, null);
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
                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(2);
                        // Type 0 resets a friend's face through the handler with face id 0, and
                        // type 1 refreshes a troop face. Other types are ignored.
                        if (mcf.getType() == 0) {
                            long uin = mcf.getUin();
                            QLog.d("cardpush", "push a ModCustomFace  :0  Normal user uin = " + uin);
                            flh.updateFriendFace(uin + "", 0, (FriendListObserver) null);
                            this.app.getBusinessHandler(2).notifyUI(3, true, new Object[] { "" + uin, Boolean.valueOf(true)});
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
                            app.getBusinessHandler(2).notifyUI(3, true, new Object[] { "" + remark.getUin(), Boolean.valueOf(true)});
                            app.getBusinessHandler(2).notifyUI(27, true, new Object[] {"" + remark.getUin(), remark.getRemark().toStringUtf8(), Byte.valueOf((byte)1)});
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
                    app.getBusinessHandler(2).notifyUI(3, true, new Object[] { "" + mn.getUin(), Boolean.valueOf(true)});
                    String[] signs = new String[1];
                    signs[0] = mn.getUin()+"";
                    this.app.getBusinessHandler(2).notifyUI(2, true, signs);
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
                                        app.getBusinessHandler(2).notifyUI(5, false, null);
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
                                        FriendListHandler flh = (FriendListHandler)app.getBusinessHandler(2);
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
                    FriendProxy friendproxy = app.getFriendProxy();
                    for (SubMsgType0x27.GroupMemberProfileInfo pinfo : (List<SubMsgType0x27.GroupMemberProfileInfo>) gmp.getMemberProfileInfos()) {
                        if (pinfo.hasField() && pinfo.hasValue()) {
                            if (pinfo.getField() == 1) {
                                QLog.d("cardpush", "push a ModGroupMemberProfile 1--Nick = " + pinfo.getValue().toStringUtf8() + " info.getBytesValue().size() = " + pinfo.getValue().size() );
                                QQProfileItem.dumpHex("cardpush", pinfo.getValue().toByteArray(), pinfo.getValue().size());
                                friendproxy.setTroopMemberName(uin + "", troopCode + "", pinfo.getValue().toStringUtf8());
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
                                    friendproxy.setTroopMemberSex(uin + "", troopCode + "", s);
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
                                friendproxy.setTroopMemberRemark(uin + "", troopCode + "", nameinTroop);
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
                            this.app.getBusinessHandler(2).notifyUI(31, true, arrInfo);
                            this.app.getBusinessHandler(2).notifyUI(32, true, new Object[] {arrInfo, true});
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    
}
