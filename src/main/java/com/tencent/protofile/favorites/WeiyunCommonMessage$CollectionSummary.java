package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$CollectionSummary {
    public boolean hasText;
    public WeiyunCommonMessage$TextSummary textSummary;
    public boolean hasLink;
    public WeiyunCommonMessage$LinkSummary linkSummary;
    public boolean hasRichMedia;
    public WeiyunCommonMessage$RichMediaSummary richMediaSummary;
    public boolean hasAudio;
    public WeiyunCommonMessage$AudioSummary audioSummary;
    public boolean hasExtra;
    public WeiyunCommonMessage$TextSummary extraSummary;
    public boolean hasGallery;
    public WeiyunCommonMessage$GallerySummary gallerySummary;
}
