package com.tencent.qqlite.app.proxy;

public interface ProxyListener { }
