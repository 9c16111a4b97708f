package tencent.im.msg;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class im_msg_body {
    private im_msg_body() {
    }

    public static final class Text extends MessageMicro<Text> {
        public final PBBytesField str = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField link = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18},
                new String[] {"str", "link"},
                new Object[] {ByteStringMicro.EMPTY, ""}, Text.class);

        public com.google.protobuf.micro.ByteStringMicro getStr() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(str.get().toByteArray()); }
        public Text setStr(com.google.protobuf.micro.ByteStringMicro v) {
            str.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasStr() { return str.has(); }
        public com.google.protobuf.micro.ByteStringMicro getText() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(str.get().toByteArray()); }
        public Text setText(com.google.protobuf.micro.ByteStringMicro v) {
            str.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasText() { return str.has(); }
        public boolean hasLink() { return link.has(); }
        public static Text parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Text().mergeFrom(data);
        }
    }

    public static final class Face extends MessageMicro<Face> {
        public final PBUInt32Field index = PBField.initUInt32(0);
        public final PBBytesField old = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"index", "old"},
                new Object[] {0, ByteStringMicro.EMPTY}, Face.class);

        public int getIndex() { return index.get(); }
        public Face setIndex(int v) {
            index.set(v);
            return this;
        }
        public boolean hasIndex() { return index.has(); }
        public com.google.protobuf.micro.ByteStringMicro getOld() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(old.get().toByteArray()); }
        public boolean hasOld() { return old.has(); }
        public static Face parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Face().mergeFrom(data);
        }
    }

    public static final class OnlineImage extends MessageMicro<OnlineImage> {
        public final PBBytesField guid = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField filePath = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField oldVerSendFile = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26},
                new String[] {"guid", "filePath", "oldVerSendFile"},
                new Object[] {ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, OnlineImage.class);

        public com.google.protobuf.micro.ByteStringMicro getGuid() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(guid.get().toByteArray()); }
        public OnlineImage setGuid(com.google.protobuf.micro.ByteStringMicro v) {
            guid.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasGuid() { return guid.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFilePath() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(filePath.get().toByteArray()); }
        public boolean hasFilePath() { return filePath.has(); }
        public com.google.protobuf.micro.ByteStringMicro getOldVerSendFile() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(oldVerSendFile.get().toByteArray()); }
        public boolean hasOldVerSendFile() { return oldVerSendFile.has(); }
        public static OnlineImage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new OnlineImage().mergeFrom(data);
        }
    }

    public static final class NotOnlineImage extends MessageMicro<NotOnlineImage> {
        public final PBBytesField filePath = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field fileLen = PBField.initUInt32(0);
        public final PBBytesField downloadPath = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField oldVerSendFile = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field imgType = PBField.initUInt32(0);
        public final PBBytesField previewsImage = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField picMd5 = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field picHeight = PBField.initUInt32(0);
        public final PBUInt32Field picWidth = PBField.initUInt32(0);
        public final PBBytesField resId = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField flag = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field imageType = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 26, 34, 40, 50, 58, 64, 72, 82, 90, 96},
                new String[] {"filePath", "fileLen", "downloadPath", "oldVerSendFile", "imgType", "previewsImage", "picMd5", "picHeight", "picWidth", "resId", "flag", "imageType"},
                new Object[] {ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0}, NotOnlineImage.class);

        public com.google.protobuf.micro.ByteStringMicro getFilePath() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(filePath.get().toByteArray()); }
        public boolean hasFilePath() { return filePath.has(); }
        public int getFileLen() { return fileLen.get(); }
        public boolean hasFileLen() { return fileLen.has(); }
        public com.google.protobuf.micro.ByteStringMicro getDownloadPath() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(downloadPath.get().toByteArray()); }
        public boolean hasDownloadPath() { return downloadPath.has(); }
        public com.google.protobuf.micro.ByteStringMicro getOldVerSendFile() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(oldVerSendFile.get().toByteArray()); }
        public boolean hasOldVerSendFile() { return oldVerSendFile.has(); }
        public int getImgType() { return imgType.get(); }
        public boolean hasImgType() { return imgType.has(); }
        public com.google.protobuf.micro.ByteStringMicro getPicMd5() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(picMd5.get().toByteArray()); }
        public boolean hasPicMd5() { return picMd5.has(); }
        public int getPicHeight() { return picHeight.get(); }
        public boolean hasPicHeight() { return picHeight.has(); }
        public int getPicWidth() { return picWidth.get(); }
        public boolean hasPicWidth() { return picWidth.has(); }
        public com.google.protobuf.micro.ByteStringMicro getResId() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(resId.get().toByteArray()); }
        public com.google.protobuf.micro.ByteStringMicro getServerPath() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(resId.get().toByteArray()); }
        public boolean hasServerPath() { return resId.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFlag() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(flag.get().toByteArray()); }
        public NotOnlineImage setFlag(com.google.protobuf.micro.ByteStringMicro v) {
            flag.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasFlag() { return flag.has(); }
        public int getImageType() { return imageType.get(); }
        public static NotOnlineImage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new NotOnlineImage().mergeFrom(data);
        }
    }

    public static final class TransElem extends MessageMicro<TransElem> {
        public final PBUInt32Field elemType = PBField.initUInt32(0);
        public final PBBytesField elemValue = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"elemType", "elemValue"},
                new Object[] {0, ByteStringMicro.EMPTY}, TransElem.class);

        public int getElemType() { return elemType.get(); }
        public com.google.protobuf.micro.ByteStringMicro getElemValue() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(elemValue.get().toByteArray()); }
        public static TransElem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new TransElem().mergeFrom(data);
        }
    }

    public static final class MarketFace extends MessageMicro<MarketFace> {
        public final PBBytesField faceName = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field itemType = PBField.initUInt32(0);
        public final PBUInt32Field faceInfo = PBField.initUInt32(0);
        public final PBBytesField faceId = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field tabId = PBField.initUInt32(0);
        public final PBUInt32Field subType = PBField.initUInt32(0);
        public final PBBytesField key = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 34, 40, 48, 58},
                new String[] {"faceName", "itemType", "faceInfo", "faceId", "tabId", "subType", "key"},
                new Object[] {ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY}, MarketFace.class);

        public MarketFace setFaceName(com.google.protobuf.micro.ByteStringMicro v) {
            faceName.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public int getItemType() { return itemType.get(); }
        public MarketFace setItemType(int v) {
            itemType.set(v);
            return this;
        }
        public int getFaceInfo() { return faceInfo.get(); }
        public MarketFace setFaceInfo(int v) {
            faceInfo.set(v);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getFaceId() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(faceId.get().toByteArray()); }
        public MarketFace setFaceId(com.google.protobuf.micro.ByteStringMicro v) {
            faceId.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public int getTabId() { return tabId.get(); }
        public MarketFace setTabId(int v) {
            tabId.set(v);
            return this;
        }
        public int getSubType() { return subType.get(); }
        public MarketFace setSubType(int v) {
            subType.set(v);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getKey() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(key.get().toByteArray()); }
        public MarketFace setKey(com.google.protobuf.micro.ByteStringMicro v) {
            key.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public static MarketFace parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new MarketFace().mergeFrom(data);
        }
    }

    public static final class VipBubble extends MessageMicro<VipBubble> {
        public final PBUInt32Field bubbleId = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"bubbleId"},
                new Object[] {0}, VipBubble.class);

        public int getBubbleId() { return bubbleId.get(); }
        public boolean hasBubbleId() { return bubbleId.has(); }
        public static VipBubble parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new VipBubble().mergeFrom(data);
        }
    }

    public static final class Elem extends MessageMicro<Elem> {
        public Text text = new Text();
        public Face face = new Face();
        public OnlineImage onlineImage = new OnlineImage();
        public NotOnlineImage notOnlineImage = new NotOnlineImage();
        public TransElem transElem = new TransElem();
        public MarketFace marketFace = new MarketFace();
        public VipBubble vipBubble = new VipBubble();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34, 42, 50, 58},
                new String[] {"text", "face", "onlineImage", "notOnlineImage", "transElem", "marketFace", "vipBubble"},
                new Object[] {null, null, null, null, null, null, null}, Elem.class);

        public Text getText() { return text; }
        public Elem setText(Text v) {
            text = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasText() { return text.has(); }
        public Face getFace() { return face; }
        public Elem setFace(Face v) {
            face = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasFace() { return face.has(); }
        public OnlineImage getOnlineImage() { return onlineImage; }
        public boolean hasOnlineImage() { return onlineImage.has(); }
        public NotOnlineImage getNotOnlineImage() { return notOnlineImage; }
        public boolean hasNotOnlineImage() { return notOnlineImage.has(); }
        public TransElem getTransElem() { return transElem; }
        public boolean hasTransElem() { return transElem.has(); }
        public MarketFace getMarketFace() { return marketFace; }
        public Elem setMarketFace(MarketFace v) {
            marketFace = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasMarketFace() { return marketFace.has(); }
        public VipBubble getVipBubble() { return vipBubble; }
        public VipBubble getExtraInfo() { return vipBubble; }
        public boolean hasExtraInfo() { return vipBubble.has(); }
        public static Elem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Elem().mergeFrom(data);
        }
    }

    public static final class Attr extends MessageMicro<Attr> {
        public final PBUInt32Field random = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"random"},
                new Object[] {0}, Attr.class);

        public int getRandom() { return random.get(); }
        public boolean hasRandom() { return random.has(); }
        public static Attr parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Attr().mergeFrom(data);
        }
    }

    public static final class NotOnlineFile extends MessageMicro<NotOnlineFile> {
        public final PBUInt32Field fileType = PBField.initUInt32(0);
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField fileUuid = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField fileMd5 = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField fileName = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field fileSize = PBField.initUInt32(0);
        public final PBUInt32Field subCmd = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 34, 42, 48, 56},
                new String[] {"fileType", "sig", "fileUuid", "fileMd5", "fileName", "fileSize", "subCmd"},
                new Object[] {0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, 0}, NotOnlineFile.class);

        public int getFileType() { return fileType.get(); }
        public boolean hasFileType() { return fileType.has(); }
        public com.google.protobuf.micro.ByteStringMicro getSig() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(sig.get().toByteArray()); }
        public NotOnlineFile setSig(com.google.protobuf.micro.ByteStringMicro v) {
            sig.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSig() { return sig.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFileUuid() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileUuid.get().toByteArray()); }
        public boolean hasFileUuid() { return fileUuid.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFileMd5() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileMd5.get().toByteArray()); }
        public boolean hasFileMd5() { return fileMd5.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFileName() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileName.get().toByteArray()); }
        public NotOnlineFile setFileName(com.google.protobuf.micro.ByteStringMicro v) {
            fileName.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public int getFileSize() { return fileSize.get(); }
        public NotOnlineFile setFileSize(int v) {
            fileSize.set(v);
            return this;
        }
        public int getSubCmd() { return subCmd.get(); }
        public NotOnlineFile setSubCmd(int v) {
            subCmd.set(v);
            return this;
        }
        public static NotOnlineFile parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new NotOnlineFile().mergeFrom(data);
        }
    }

    public static final class Ptt extends MessageMicro<Ptt> {
        public final PBUInt32Field fileType = PBField.initUInt32(0);
        public final PBUInt64Field srcUin = PBField.initUInt64(0L);
        public final PBBytesField fileUuid = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField fileMd5 = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField fileName = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field fileSize = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34, 42, 48},
                new String[] {"fileType", "srcUin", "fileUuid", "fileMd5", "fileName", "fileSize"},
                new Object[] {0, 0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0}, Ptt.class);

        public int getFileType() { return fileType.get(); }
        public boolean hasFileType() { return fileType.has(); }
        public Ptt setSrcUin(long v) {
            srcUin.set(v);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getFileUuid() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileUuid.get().toByteArray()); }
        public boolean hasFileUuid() { return fileUuid.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFileMd5() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileMd5.get().toByteArray()); }
        public boolean hasFileMd5() { return fileMd5.has(); }
        public com.google.protobuf.micro.ByteStringMicro getFileName() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileName.get().toByteArray()); }
        public Ptt setFileName(com.google.protobuf.micro.ByteStringMicro v) {
            fileName.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public int getFileSize() { return fileSize.get(); }
        public Ptt setFileSize(int v) {
            fileSize.set(v);
            return this;
        }
        public static Ptt parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Ptt().mergeFrom(data);
        }
    }

    public static final class RichText extends MessageMicro<RichText> {
        public Attr attr = new Attr();
        public final PBRepeatMessageField<Elem> elems = PBField.initRepeatMessage(Elem.class);
        public NotOnlineFile notOnlineFile = new NotOnlineFile();
        public Ptt ptt = new Ptt();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34},
                new String[] {"attr", "elems", "notOnlineFile", "ptt"},
                new Object[] {null, null, null, null}, RichText.class);

        public Attr getText() { return attr; }
        public RichText setText(Attr v) {
            attr = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasText() { return attr.has(); }
        public java.util.List<Elem> getElems() { return elems.get(); }
        public Elem getElems(int i) { return elems.get(i); }
        public RichText addElem(Elem v) {
            elems.add(v);
            return this;
        }
        public NotOnlineFile getNotOnlineFile() { return notOnlineFile; }
        public boolean hasNotOnlineFile() { return notOnlineFile.has(); }
        public Ptt getPtt() { return ptt; }
        public boolean hasPtt() { return ptt.has(); }
        public static RichText parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new RichText().mergeFrom(data);
        }
    }

    public static final class MsgBody extends MessageMicro<MsgBody> {
        public RichText richText = new RichText();
        public final PBBytesField msgContent = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18},
                new String[] {"richText", "msgContent"},
                new Object[] {null, ByteStringMicro.EMPTY}, MsgBody.class);

        public RichText getRichText() { return richText; }
        public MsgBody setRichText(RichText v) {
            richText = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasRichText() { return richText.has(); }
        public com.google.protobuf.micro.ByteStringMicro getMsgContent() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(msgContent.get().toByteArray()); }
        public MsgBody setMsgContent(com.google.protobuf.micro.ByteStringMicro v) {
            msgContent.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasMsgContent() { return msgContent.has(); }
        public static MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new MsgBody().mergeFrom(data);
        }
    }
}
