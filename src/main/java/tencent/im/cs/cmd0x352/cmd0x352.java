package tencent.im.cs.cmd0x352;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class cmd0x352 {
    private cmd0x352() {
    }

    public static final class GetImgUrlReq extends MessageMicro<GetImgUrlReq> {
        public final PBUInt64Field srcUin = PBField.initUInt64(0L);
        public final PBUInt64Field dstUin = PBField.initUInt64(0L);
        public final PBBoolField isGroup = PBField.initBool(false);
        public final PBBytesField uuid = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field clientType = PBField.initUInt32(0);
        public final PBUInt32Field buildVersion = PBField.initUInt32(0);
        public final PBUInt32Field storageType = PBField.initUInt32(0);
        public final PBUInt32Field platformType = PBField.initUInt32(0);
        public final PBUInt32Field downloadSize = PBField.initUInt32(0);
        public final PBUInt32Field commandId = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 40, 48, 56, 64, 72, 80},
                new String[] {"srcUin", "dstUin", "isGroup", "uuid", "clientType", "buildVersion", "storageType", "platformType", "downloadSize", "commandId"},
                new Object[] {0L, 0L, false, ByteStringMicro.EMPTY, 0, 0, 0, 0, 0, 0}, GetImgUrlReq.class);

        public GetImgUrlReq setSrcUin(long v) {
            srcUin.set(v);
            return this;
        }
        public GetImgUrlReq setDstUin(long v) {
            dstUin.set(v);
            return this;
        }
        public GetImgUrlReq setIsGroup(boolean v) {
            isGroup.set(v);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getUuid() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(uuid.get().toByteArray()); }
        public GetImgUrlReq setUuid(com.google.protobuf.micro.ByteStringMicro v) {
            uuid.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public GetImgUrlReq setClientType(int v) {
            clientType.set(v);
            return this;
        }
        public GetImgUrlReq setBuildVersion(int v) {
            buildVersion.set(v);
            return this;
        }
        public GetImgUrlReq setStorageType(int v) {
            storageType.set(v);
            return this;
        }
        public GetImgUrlReq setPlatformType(int v) {
            platformType.set(v);
            return this;
        }
        public GetImgUrlReq setDownloadSize(int v) {
            downloadSize.set(v);
            return this;
        }
        public GetImgUrlReq setCommandId(int v) {
            commandId.set(v);
            return this;
        }
        public static GetImgUrlReq parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new GetImgUrlReq().mergeFrom(data);
        }
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        public final PBUInt32Field subCmd = PBField.initUInt32(0);
        public final PBRepeatMessageField<GetImgUrlReq> getImgUrlReq = PBField.initRepeatMessage(GetImgUrlReq.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"subCmd", "getImgUrlReq"},
                new Object[] {0, null}, ReqBody.class);

        public int getSubCmd() { return subCmd.get(); }
        public ReqBody setSubCmd(int v) {
            subCmd.set(v);
            return this;
        }
        public ReqBody addGetImgUrlReq(GetImgUrlReq v) {
            getImgUrlReq.add(v);
            return this;
        }
        public static ReqBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ReqBody().mergeFrom(data);
        }
    }

    /** The address of one picture: result 0, its servers (ip in network order, port) or its host, and the path with its key. */
    public static final class GetImgUrlRsp extends MessageMicro<GetImgUrlRsp> {
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBBytesField failMsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBRepeatField<Integer> downIp = PBField.initRepeat(PBField.initUInt32(0));
        public final PBRepeatField<Integer> downPort = PBField.initRepeat(PBField.initUInt32(0));
        public final PBBytesField downDomain = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField downPara = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24, 32, 42, 50},
                new String[] {"result", "failMsg", "downIp", "downPort", "downDomain", "downPara"},
                new Object[] {0, ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, GetImgUrlRsp.class);
    }

    public static final class RspBody extends MessageMicro<RspBody> {
        public final PBUInt32Field subCmd = PBField.initUInt32(0);
        public final PBRepeatMessageField<GetImgUrlRsp> getImgUrlRsp = PBField.initRepeatMessage(GetImgUrlRsp.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"subCmd", "getImgUrlRsp"},
                new Object[] {0, null}, RspBody.class);

        public static RspBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new RspBody().mergeFrom(data);
        }
    }
}
