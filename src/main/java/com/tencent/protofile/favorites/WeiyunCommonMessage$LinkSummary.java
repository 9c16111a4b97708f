package com.tencent.protofile.favorites;

import java.util.ArrayList;
import java.util.List;

public final class WeiyunCommonMessage$LinkSummary {
    public boolean hasUrl;
    public String url = "";
    public String title = "";
    public String description = "";
    public String siteName = "";
    public List<WeiyunCommonMessage$PicInfo> picInfos = new ArrayList<WeiyunCommonMessage$PicInfo>();
}
