package com.tencent.protofile.favorites;

import java.util.ArrayList;
import java.util.List;

public final class WeiyunCommonMessage$RichMedia {
    public List<WeiyunCommonMessage$Section> sections = new ArrayList<WeiyunCommonMessage$Section>();
}
