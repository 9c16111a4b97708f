/*
 * Background task that saves one activity record through AcademyUtil.saveActivityInfo, then sets
 * AcademyUtil.dataReady once that save returns.
 */
package com.tencent.qqacademy;

class QQAcademyDataCodec$ActivityInfoSaver
  implements Runnable
{
	final QQAcademyDataCodec codec;
	final AcademyUtil.ActivityInfo activityInfo;

	QQAcademyDataCodec$ActivityInfoSaver(QQAcademyDataCodec codec, AcademyUtil.ActivityInfo activityInfo) {
		this.codec = codec;
		this.activityInfo = activityInfo;
	}

	@Override
	public void run() {
		AcademyUtil.saveActivityInfo(activityInfo);
		AcademyUtil.dataReady = true;
	}
}
