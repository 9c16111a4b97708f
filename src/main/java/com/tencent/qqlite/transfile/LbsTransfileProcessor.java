package com.tencent.qqlite.transfile;

/**
 * The processor of a picture of a chat with a nearby stranger (types 1001 and 2000); the screens
 * tell its transfers apart by this kind and retry them through it.
 */
public abstract class LbsTransfileProcessor extends BaseTransProcessor {
}
