package com.tencent.mobileqq.utils;

/** How a voice is recorded: sample rate (Hz), bit rate of the AMR-NB encoding (bit/s), and whether the earpiece mode is kept while recording. */
public class QQRecorder$RecorderParam {
	public int sampleRate;
	public int bitRate;
	public boolean inCommunicationMode;

	public QQRecorder$RecorderParam(int sampleRate, int bitRate, boolean inCommunicationMode) {
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
		this.inCommunicationMode = inCommunicationMode;
	}
}
