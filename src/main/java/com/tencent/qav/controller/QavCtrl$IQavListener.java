package com.tencent.qav.controller;

/** The call screen, told what the peer sends during a call. */
public interface QavCtrl$IQavListener {
    /** A magic face of type (1 a sticker) and id that the peer played. */
    void onReceiveMagicface(int type, String id);
}
