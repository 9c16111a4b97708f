package com.tencent.qqlite.managers;

public class TroopAssistantManager { }
