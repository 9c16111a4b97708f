package com.tencent.protofile.favorites;

import java.util.ArrayList;
import java.util.List;

public final class WeiyunCommonMessage$RichMediaSummary {
    public String title = "";
    public String desc = "";
    public String source = "";
    public boolean hasText;
    public String text = "";
    /** The pictures of the article; the first is its thumbnail. */
    public List<WeiyunCommonMessage$PicInfo> picInfos = new ArrayList<WeiyunCommonMessage$PicInfo>();
}
