package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;

public final class Oidb_0xe14$ActivityStrategySubTitle extends MessageMicro<Oidb_0xe14$ActivityStrategySubTitle> {
    public final PBBytesField bytes_title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_content = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18},
            new String[] {"bytes_title", "bytes_content"},
            new Object[] {ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, Oidb_0xe14$ActivityStrategySubTitle.class);
}
