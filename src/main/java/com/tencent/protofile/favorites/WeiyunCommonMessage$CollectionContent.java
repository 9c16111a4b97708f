package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$CollectionContent {
    public boolean hasText;
    public WeiyunCommonMessage$TextContent textContent;
    public boolean hasRichMedia;
    public WeiyunCommonMessage$RichMediaContent richMediaContent;
    public boolean hasAudio;
    public WeiyunCommonMessage$Audio audio;
}
