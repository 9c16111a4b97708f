package com.tencent.qqlite.service.message;

public class MessageCache { }
