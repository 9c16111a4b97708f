package tencent.im.s2c.msgtype0x210.submsgtype0x27;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SubMsgType0x27 {
    private SubMsgType0x27() {
    }

    public static final class MsgBody extends MessageMicro<MsgBody> {
        public final PBRepeatMessageField<ForwardBody> forwardBodies = PBField.initRepeatMessage(ForwardBody.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10},
                new String[] {"forwardBodies"},
                new Object[] {null}, MsgBody.class);

        public java.util.List<ForwardBody> getForwardBodies() { return forwardBodies.get(); }
        public ForwardBody getForwardBodies(int i) { return forwardBodies.get(i); }
        public static MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new MsgBody().mergeFrom(data);
        }
    }

    public static final class ForwardBody extends MessageMicro<ForwardBody> {
        public final PBUInt32Field opType = PBField.initUInt32(0);
        public final PBUInt32Field msgType = PBField.initUInt32(0);
        public AddGroup addGroup = new AddGroup();
        public DelGroup delGroup = new DelGroup();
        public ModGroupName modGroupName = new ModGroupName();
        public ModGroupSort modGroupSort = new ModGroupSort();
        public ModFriendGroup modFriendGroup = new ModFriendGroup();
        public ModProfile modProfile = new ModProfile();
        public DelFriend delFriend = new DelFriend();
        public ModCustomFace modCustomFace = new ModCustomFace();
        public ModFriendRemark modFriendRemark = new ModFriendRemark();
        public ModLongNick modLongNick = new ModLongNick();
        public ModGroupProfile modGroupProfile = new ModGroupProfile();
        public ModGroupMemberProfile modGroupMemberProfile = new ModGroupMemberProfile();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106, 114},
                new String[] {"opType", "msgType", "addGroup", "delGroup", "modGroupName", "modGroupSort", "modFriendGroup", "modProfile", "delFriend", "modCustomFace", "modFriendRemark", "modLongNick", "modGroupProfile", "modGroupMemberProfile"},
                new Object[] {0, 0, null, null, null, null, null, null, null, null, null, null, null, null}, ForwardBody.class);

        public int getOpType() { return opType.get(); }
        public boolean hasOpType() { return opType.has(); }
        public int getMsgType() { return msgType.get(); }
        public boolean hasMsgType() { return msgType.has(); }
        public AddGroup getAddGroup() { return addGroup; }
        public boolean hasAddGroup() { return addGroup.has(); }
        public DelGroup getDelGroup() { return delGroup; }
        public boolean hasDelGroup() { return delGroup.has(); }
        public ModGroupName getModGroupName() { return modGroupName; }
        public boolean hasModGroupName() { return modGroupName.has(); }
        public ModGroupSort getModGroupSort() { return modGroupSort; }
        public boolean hasModGroupSort() { return modGroupSort.has(); }
        public ModFriendGroup getModFriendGroup() { return modFriendGroup; }
        public boolean hasModFriendGroup() { return modFriendGroup.has(); }
        public ModProfile getModProfile() { return modProfile; }
        public boolean hasModProfile() { return modProfile.has(); }
        public DelFriend getDelFriend() { return delFriend; }
        public boolean hasDelFriend() { return delFriend.has(); }
        public ModCustomFace getModCustomFace() { return modCustomFace; }
        public boolean hasModCustomFace() { return modCustomFace.has(); }
        public ModFriendRemark getModFriendRemark() { return modFriendRemark; }
        public boolean hasModFriendRemark() { return modFriendRemark.has(); }
        public ModLongNick getModLongNick() { return modLongNick; }
        public boolean hasModLongNick() { return modLongNick.has(); }
        public ModGroupProfile getModGroupProfile() { return modGroupProfile; }
        public boolean hasModGroupProfile() { return modGroupProfile.has(); }
        public ModGroupMemberProfile getModGroupMemberProfile() { return modGroupMemberProfile; }
        public boolean hasModGroupMemberProfile() { return modGroupMemberProfile.has(); }
        public static ForwardBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ForwardBody().mergeFrom(data);
        }
    }

    public static final class AddGroup extends MessageMicro<AddGroup> {
        public final PBUInt32Field groupId = PBField.initUInt32(0);
        public final PBUInt32Field sortId = PBField.initUInt32(0);
        public final PBBytesField groupName = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26},
                new String[] {"groupId", "sortId", "groupName"},
                new Object[] {0, 0, ByteStringMicro.EMPTY}, AddGroup.class);

        public int getGroupId() { return groupId.get(); }
        public boolean hasGroupId() { return groupId.has(); }
        public int getSortId() { return sortId.get(); }
        public boolean hasSortId() { return sortId.has(); }
        public com.google.protobuf.micro.ByteStringMicro getGroupName() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(groupName.get().toByteArray()); }
        public AddGroup setGroupName(com.google.protobuf.micro.ByteStringMicro v) {
            groupName.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasGroupName() { return groupName.has(); }
        public static AddGroup parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new AddGroup().mergeFrom(data);
        }
    }

    public static final class DelGroup extends MessageMicro<DelGroup> {
        public final PBUInt32Field groupId = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"groupId"},
                new Object[] {0}, DelGroup.class);

        public int getGroupId() { return groupId.get(); }
        public boolean hasGroupId() { return groupId.has(); }
        public static DelGroup parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new DelGroup().mergeFrom(data);
        }
    }

    public static final class ModGroupName extends MessageMicro<ModGroupName> {
        public final PBUInt32Field groupId = PBField.initUInt32(0);
        public final PBBytesField groupName = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"groupId", "groupName"},
                new Object[] {0, ByteStringMicro.EMPTY}, ModGroupName.class);

        public int getGroupId() { return groupId.get(); }
        public boolean hasGroupId() { return groupId.has(); }
        public com.google.protobuf.micro.ByteStringMicro getGroupName() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(groupName.get().toByteArray()); }
        public ModGroupName setGroupName(com.google.protobuf.micro.ByteStringMicro v) {
            groupName.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasGroupName() { return groupName.has(); }
        public static ModGroupName parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModGroupName().mergeFrom(data);
        }
    }

    public static final class ModGroupSort extends MessageMicro<ModGroupSort> {
        public final PBRepeatMessageField<GroupSort> groupSorts = PBField.initRepeatMessage(GroupSort.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10},
                new String[] {"groupSorts"},
                new Object[] {null}, ModGroupSort.class);

        public java.util.List<GroupSort> getGroupSorts() { return groupSorts.get(); }
        public GroupSort getGroupSorts(int i) { return groupSorts.get(i); }
        public static ModGroupSort parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModGroupSort().mergeFrom(data);
        }
    }

    public static final class GroupSort extends MessageMicro<GroupSort> {
        public final PBUInt32Field groupId = PBField.initUInt32(0);
        public final PBUInt32Field sortId = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
                new String[] {"groupId", "sortId"},
                new Object[] {0, 0}, GroupSort.class);

        public int getGroupId() { return groupId.get(); }
        public boolean hasGroupId() { return groupId.has(); }
        public int getSortId() { return sortId.get(); }
        public boolean hasSortId() { return sortId.has(); }
        public static GroupSort parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new GroupSort().mergeFrom(data);
        }
    }

    public static final class ModFriendGroup extends MessageMicro<ModFriendGroup> {
        public final PBRepeatMessageField<FriendGroup> friendGroups = PBField.initRepeatMessage(FriendGroup.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10},
                new String[] {"friendGroups"},
                new Object[] {null}, ModFriendGroup.class);

        public java.util.List<FriendGroup> getFriendGroups() { return friendGroups.get(); }
        public FriendGroup getFriendGroups(int i) { return friendGroups.get(i); }
        public static ModFriendGroup parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModFriendGroup().mergeFrom(data);
        }
    }

    public static final class FriendGroup extends MessageMicro<FriendGroup> {
        public final PBUInt64Field friendUin = PBField.initUInt64(0L);
        public final PBRepeatField<Integer> groupId = PBField.initRepeat(PBField.initUInt32(0));
        public final PBRepeatField<Integer> seqId = PBField.initRepeat(PBField.initUInt32(0));
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
                new String[] {"friendUin", "groupId", "seqId"},
                new Object[] {0L, null, null}, FriendGroup.class);

        public long getFriendUin() { return friendUin.get(); }
        public boolean hasFriendUin() { return friendUin.has(); }
        public java.util.List<Integer> getGroupId() { return groupId.get(); }
        public int getGroupIdCount() { return groupId.size(); }
        public Integer getGroupId(int i) { return groupId.get(i); }
        public java.util.List<Integer> getSeqId() { return seqId.get(); }
        public int getSeqIdCount() { return seqId.size(); }
        public Integer getSeqId(int i) { return seqId.get(i); }
        public static FriendGroup parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new FriendGroup().mergeFrom(data);
        }
    }

    public static final class ModProfile extends MessageMicro<ModProfile> {
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBRepeatMessageField<ProfileInfo> profileInfos = PBField.initRepeatMessage(ProfileInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"uin", "profileInfos"},
                new Object[] {0L, null}, ModProfile.class);

        public long getUin() { return uin.get(); }
        public ModProfile setUin(long v) {
            uin.set(v);
            return this;
        }
        public boolean hasUin() { return uin.has(); }
        public java.util.List<ProfileInfo> getProfileInfos() { return profileInfos.get(); }
        public ProfileInfo getProfileInfos(int i) { return profileInfos.get(i); }
        public static ModProfile parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModProfile().mergeFrom(data);
        }
    }

    public static final class ProfileInfo extends MessageMicro<ProfileInfo> {
        public final PBUInt32Field field = PBField.initUInt32(0);
        public final PBBytesField value = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"field", "value"},
                new Object[] {0, ByteStringMicro.EMPTY}, ProfileInfo.class);

        public int getField() { return field.get(); }
        public ProfileInfo setField(int v) {
            field.set(v);
            return this;
        }
        public boolean hasField() { return field.has(); }
        public com.google.protobuf.micro.ByteStringMicro getValue() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(value.get().toByteArray()); }
        public ProfileInfo setValue(com.google.protobuf.micro.ByteStringMicro v) {
            value.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasValue() { return value.has(); }
        public static ProfileInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ProfileInfo().mergeFrom(data);
        }
    }

    public static final class DelFriend extends MessageMicro<DelFriend> {
        public final PBRepeatField<Long> uins = PBField.initRepeat(PBField.initUInt64(0L));
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"uins"},
                new Object[] {null}, DelFriend.class);

        public java.util.List<Long> getUins() { return uins.get(); }
        public Long getUins(int i) { return uins.get(i); }
        public static DelFriend parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new DelFriend().mergeFrom(data);
        }
    }

    public static final class ModCustomFace extends MessageMicro<ModCustomFace> {
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt64Field troopUin = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
                new String[] {"type", "uin", "troopUin"},
                new Object[] {0, 0L, 0L}, ModCustomFace.class);

        public int getType() { return type.get(); }
        public ModCustomFace setType(int v) {
            type.set(v);
            return this;
        }
        public boolean hasType() { return type.has(); }
        public long getUin() { return uin.get(); }
        public ModCustomFace setUin(long v) {
            uin.set(v);
            return this;
        }
        public boolean hasUin() { return uin.has(); }
        public long getTroopUin() { return troopUin.get(); }
        public boolean hasTroopUin() { return troopUin.has(); }
        public static ModCustomFace parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModCustomFace().mergeFrom(data);
        }
    }

    public static final class ModFriendRemark extends MessageMicro<ModFriendRemark> {
        public final PBRepeatMessageField<FriendRemark> friendRemarks = PBField.initRepeatMessage(FriendRemark.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10},
                new String[] {"friendRemarks"},
                new Object[] {null}, ModFriendRemark.class);

        public java.util.List<FriendRemark> getFriendRemarks() { return friendRemarks.get(); }
        public FriendRemark getFriendRemarks(int i) { return friendRemarks.get(i); }
        public static ModFriendRemark parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModFriendRemark().mergeFrom(data);
        }
    }

    public static final class FriendRemark extends MessageMicro<FriendRemark> {
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField remark = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field troopCode = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 32},
                new String[] {"type", "uin", "remark", "troopCode"},
                new Object[] {0, 0L, ByteStringMicro.EMPTY, 0L}, FriendRemark.class);

        public int getType() { return type.get(); }
        public FriendRemark setType(int v) {
            type.set(v);
            return this;
        }
        public boolean hasType() { return type.has(); }
        public long getUin() { return uin.get(); }
        public FriendRemark setUin(long v) {
            uin.set(v);
            return this;
        }
        public boolean hasUin() { return uin.has(); }
        public com.google.protobuf.micro.ByteStringMicro getRemark() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(remark.get().toByteArray()); }
        public FriendRemark setRemark(com.google.protobuf.micro.ByteStringMicro v) {
            remark.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public long getTroopCode() { return troopCode.get(); }
        public boolean hasTroopCode() { return troopCode.has(); }
        public static FriendRemark parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new FriendRemark().mergeFrom(data);
        }
    }

    public static final class ModLongNick extends MessageMicro<ModLongNick> {
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField longNick = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"uin", "longNick"},
                new Object[] {0L, ByteStringMicro.EMPTY}, ModLongNick.class);

        public long getUin() { return uin.get(); }
        public ModLongNick setUin(long v) {
            uin.set(v);
            return this;
        }
        public boolean hasUin() { return uin.has(); }
        public com.google.protobuf.micro.ByteStringMicro getLongNick() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(longNick.get().toByteArray()); }
        public static ModLongNick parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModLongNick().mergeFrom(data);
        }
    }

    public static final class ModGroupProfile extends MessageMicro<ModGroupProfile> {
        public final PBUInt64Field troopUin = PBField.initUInt64(0L);
        public final PBUInt64Field troopCode = PBField.initUInt64(0L);
        public final PBRepeatMessageField<GroupProfileInfo> groupProfileInfos = PBField.initRepeatMessage(GroupProfileInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26},
                new String[] {"troopUin", "troopCode", "groupProfileInfos"},
                new Object[] {0L, 0L, null}, ModGroupProfile.class);

        public long getTroopUin() { return troopUin.get(); }
        public boolean hasTroopUin() { return troopUin.has(); }
        public long getTroopCode() { return troopCode.get(); }
        public boolean hasTroopCode() { return troopCode.has(); }
        public java.util.List<GroupProfileInfo> getGroupProfileInfos() { return groupProfileInfos.get(); }
        public GroupProfileInfo getGroupProfileInfos(int i) { return groupProfileInfos.get(i); }
        public static ModGroupProfile parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModGroupProfile().mergeFrom(data);
        }
    }

    public static final class GroupProfileInfo extends MessageMicro<GroupProfileInfo> {
        public final PBUInt32Field field = PBField.initUInt32(0);
        public final PBBytesField value = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"field", "value"},
                new Object[] {0, ByteStringMicro.EMPTY}, GroupProfileInfo.class);

        public int getField() { return field.get(); }
        public GroupProfileInfo setField(int v) {
            field.set(v);
            return this;
        }
        public boolean hasField() { return field.has(); }
        public com.google.protobuf.micro.ByteStringMicro getValue() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(value.get().toByteArray()); }
        public GroupProfileInfo setValue(com.google.protobuf.micro.ByteStringMicro v) {
            value.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasValue() { return value.has(); }
        public static GroupProfileInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new GroupProfileInfo().mergeFrom(data);
        }
    }

    public static final class ModGroupMemberProfile extends MessageMicro<ModGroupMemberProfile> {
        public final PBUInt64Field troopUin = PBField.initUInt64(0L);
        public final PBUInt64Field troopCode = PBField.initUInt64(0L);
        public final PBUInt64Field memberUin = PBField.initUInt64(0L);
        public final PBRepeatMessageField<GroupMemberProfileInfo> memberProfileInfos = PBField.initRepeatMessage(GroupMemberProfileInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34},
                new String[] {"troopUin", "troopCode", "memberUin", "memberProfileInfos"},
                new Object[] {0L, 0L, 0L, null}, ModGroupMemberProfile.class);

        public long getTroopUin() { return troopUin.get(); }
        public boolean hasTroopUin() { return troopUin.has(); }
        public long getTroopCode() { return troopCode.get(); }
        public boolean hasTroopCode() { return troopCode.has(); }
        public long getMemberUin() { return memberUin.get(); }
        public boolean hasMemberUin() { return memberUin.has(); }
        public java.util.List<GroupMemberProfileInfo> getMemberProfileInfos() { return memberProfileInfos.get(); }
        public GroupMemberProfileInfo getMemberProfileInfos(int i) { return memberProfileInfos.get(i); }
        public static ModGroupMemberProfile parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ModGroupMemberProfile().mergeFrom(data);
        }
    }

    public static final class GroupMemberProfileInfo extends MessageMicro<GroupMemberProfileInfo> {
        public final PBUInt32Field field = PBField.initUInt32(0);
        public final PBBytesField value = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"field", "value"},
                new Object[] {0, ByteStringMicro.EMPTY}, GroupMemberProfileInfo.class);

        public int getField() { return field.get(); }
        public GroupMemberProfileInfo setField(int v) {
            field.set(v);
            return this;
        }
        public boolean hasField() { return field.has(); }
        public com.google.protobuf.micro.ByteStringMicro getValue() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(value.get().toByteArray()); }
        public GroupMemberProfileInfo setValue(com.google.protobuf.micro.ByteStringMicro v) {
            value.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasValue() { return value.has(); }
        public static GroupMemberProfileInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new GroupMemberProfileInfo().mergeFrom(data);
        }
    }
}
