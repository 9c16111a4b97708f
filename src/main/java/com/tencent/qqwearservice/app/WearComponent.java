/*
 * Gives access to the shared DataDispatcher and to the Application that WearConnection builds its
 * client from.
 */
package com.tencent.qqwearservice.app;

import android.app.Application;

import com.tencent.qqwearservice.sender.DataDispatcher;

/**
 * 包含用于保持该应用的上下文实例
 */
public interface WearComponent {

	DataDispatcher getDataComponent(); 

	Application getApplication();
}
