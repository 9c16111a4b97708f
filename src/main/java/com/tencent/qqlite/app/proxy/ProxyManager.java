package com.tencent.qqlite.app.proxy;

public class ProxyManager { public ProxyManager(com.tencent.qqlite.app.QQAppInterface app) {} }
