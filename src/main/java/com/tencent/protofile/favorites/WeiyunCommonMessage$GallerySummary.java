package com.tencent.protofile.favorites;

import java.util.ArrayList;
import java.util.List;

public final class WeiyunCommonMessage$GallerySummary {
    public List<WeiyunCommonMessage$PicInfo> picInfos = new ArrayList<WeiyunCommonMessage$PicInfo>();
}
