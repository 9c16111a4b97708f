package com.tencent.mobileqq.troop.activity;

/** What the troop file screen shows above (or instead of) its list. */
public enum TroopFileBroswerActivity$HeadViewEnum {
    DEFAULT_VIEW, LOADING_DATA_VIEW, TRY_TO_REFRESH_VIEW, NOFILE_VIEW, TAB_VIEW, LOADING_FAILED
}
