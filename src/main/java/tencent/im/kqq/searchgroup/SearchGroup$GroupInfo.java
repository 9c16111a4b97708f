package tencent.im.kqq.searchgroup;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SearchGroup$GroupInfo extends MessageMicro<SearchGroup$GroupInfo> {
    public final PBUInt64Field groupCode = PBField.initUInt64(0L);
    public final PBUInt64Field groupUin = PBField.initUInt64(0L);
    public final PBStringField groupName = PBField.initString("");
    public final PBStringField groupIntro = PBField.initString("");
    public final PBStringField groupLocation = PBField.initString("");
    public final PBUInt32Field memberCount = PBField.initUInt32(0);
    public final PBUInt32Field groupFlag = PBField.initUInt32(0);
    public final PBBoolField joinAllowed = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34, 42, 48, 56, 64},
            new String[] {"groupCode", "groupUin", "groupName", "groupIntro", "groupLocation", "memberCount", "groupFlag", "joinAllowed"},
            new Object[] {0L, 0L, "", "", "", 0, 0, false}, SearchGroup$GroupInfo.class);

    public long getGroupCode() { return groupCode.get(); }
    public SearchGroup$GroupInfo setGroupCode(long v) {
        groupCode.set(v);
        return this;
    }
    public long getGroupUin() { return groupUin.get(); }
    public SearchGroup$GroupInfo setGroupUin(long v) {
        groupUin.set(v);
        return this;
    }
    public String getGroupName() { return groupName.get(); }
    public SearchGroup$GroupInfo setGroupName(String v) {
        groupName.set(v);
        return this;
    }
    public boolean hasGroupName() { return groupName.has(); }
    public String getGroupIntro() { return groupIntro.get(); }
    public String getGroupLocation() { return groupLocation.get(); }
    public int getMemberCount() { return memberCount.get(); }
    public int getGroupFlag() { return groupFlag.get(); }
    public static SearchGroup$GroupInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return new SearchGroup$GroupInfo().mergeFrom(data);
    }
    public boolean isJoinAllowed() { return joinAllowed.get(); }
}
