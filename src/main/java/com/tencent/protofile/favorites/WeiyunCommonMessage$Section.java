package com.tencent.protofile.favorites;

import java.util.ArrayList;
import java.util.List;

public final class WeiyunCommonMessage$Section {
    public List<WeiyunCommonMessage$Item> items = new ArrayList<WeiyunCommonMessage$Item>();
}
