package com.tencent.qqlite.app;

public class QQMessageFacade { public QQMessageFacade(QQAppInterface app) {} public static class Message extends com.tencent.qqlite.data.MessageRecord {} }
