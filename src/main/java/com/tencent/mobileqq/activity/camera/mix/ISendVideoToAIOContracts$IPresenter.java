package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.activity.camera.mix.model.SendVideoModel;

/** Sends the video its model names to the chat of the model. */
public interface ISendVideoToAIOContracts$IPresenter {
	void setModel(SendVideoModel model);

	void sendVideo();
}
