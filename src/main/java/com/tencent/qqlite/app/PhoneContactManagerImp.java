package com.tencent.qqlite.app;

public class PhoneContactManagerImp implements com.tencent.qqlite.model.PhoneContactManager { public PhoneContactManagerImp(QQAppInterface app) {} }
