package com.tencent.qqlite.utils;

public class SendMessageHandler { }
