package com.syteria.util;

import java.util.List;
import java.util.Map;

/** A post as the feed shows it before the server has it: its text and media, under the key of its upload task. */
public class QzoneUtil$QzoneFakeFeed {
    public String content;
    public List mediaInfos;
    public String uniKey;
    public Map extra;
}
