package com.tencent.qqlite.app.proxy;

public class FriendProxy { }
