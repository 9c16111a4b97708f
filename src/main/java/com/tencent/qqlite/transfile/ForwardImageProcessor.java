package com.tencent.qqlite.transfile;

/**
 * The processor of a picture that is forwarded to another chat: the picture is already on the
 * server, so the message is sent with its server path. The screens tell its transfers apart by
 * this kind (a forwarded picture shows state 4001).
 */
public abstract class ForwardImageProcessor extends BaseTransProcessor {
}
